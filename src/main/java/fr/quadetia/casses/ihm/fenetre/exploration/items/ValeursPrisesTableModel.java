/*
 * Supplies a sortable table model that shows, one row per grandeur, the values taken by each
 * grandeur in a ListeValeursPrises. setDonnees collects the qualitative, double and date value
 * sets, wraps each in the matching ValeursPrisesItem subclass, sorts the rows by short name and
 * notifies listeners. getValueAt asks the row's item for each of seven columns, so each subclass
 * decides which columns it fills and which stay null. Items also build the IEnTete header for
 * their grandeur. setDonnees must run before rows or cells are read, because items starts null.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ValeursPrisesTableModel extends AbstractSortedTableModel {

    /**
     * Base row wrapper: both names come from the wrapped value set's grandeur, while type, unit,
     * bounds, modality count and header are left to each kind.
     */
    public static abstract class ValeursPrisesItem {

        public static class DefaultComparator implements Comparator<ValeursPrisesItem> {

            @Override
            public int compare(final ValeursPrisesItem o1, final ValeursPrisesItem o2) {
                // Ignoring case, "abc" sorts before "Abd"; names equal ignoring case give 0, and
                // the stable Collections.sort keeps them in insertion order: qualitative, then
                // quantitative, then date.
                return o1.getNomCourt().compareToIgnoreCase(o2.getNomCourt());
            }

        }

        public abstract IValeursPrises getValeursPrises();

        public String getNomCourt() {
            return getValeursPrises().getGrandeur().getIdentifiant();
        }

        public String getNomLong() {
            return getValeursPrises().getGrandeur().getTitre();
        }

        public abstract String getType();

        public abstract String getUnite();

        /**
         * Typed Comparable<?> so one column can hold dates, doubles, counts or text; null means
         * the column does not apply to this kind.
         */
        public abstract Comparable<?> getBorneMin();

        public abstract Comparable<?> getBorneMax();

        public abstract Comparable<?> getNombreModalites();

        public abstract IEnTete createEnTete();

    }

    public static class ValeursPrisesDateItem extends ValeursPrisesItem {

        private ValeursPrisesDate vp;

        /**
         * Set from setDonnees and read only by createEnTete to choose the header class.
         */
        boolean datesParAnnees;

        public ValeursPrisesDateItem(final ValeursPrisesDate _vp, final boolean _datesParAnnees) {
            vp = _vp;
            datesParAnnees = _datesParAnnees;
        }

        @Override
        public Comparable<?> getBorneMax() {
            // An empty value set yields null bounds without asking vp for them.
            if (vp.isVide()) {
                return null;
            }
            return vp.getBorneMax();
        }

        @Override
        public Comparable<?> getBorneMin() {
            if (vp.isVide()) {
                return null;
            }
            return vp.getBorneMin();
        }

        @Override
        public Comparable<?> getNombreModalites() {
            return null;
        }

        @Override
        public String getType() {
            return MessagesMetier.getString("GRANDEUR.DATE");
        }

        @Override
        public String getUnite() {
            // Shows the pattern of the user's display date formatter, read again on each call so
            // it follows the current preference.
            return PreferencesUtilisateur.getFormatteurDateIHM().getLocalizedPattern();
        }

        @Override
        public ValeursPrisesDate getValeursPrises() {
            return vp;
        }

        @Override
        public IEnTete createEnTete() {
            // true builds an EnTeteDate; otherwise the dates get a quantitative header through
            // EnTeteQuantitatifDate.
            if (datesParAnnees) {
                return new EnTeteDate(vp);
            }
            return new EnTeteQuantitatifDate(vp);
        }

    }

    public static class ValeursPrisesQualitatifItem extends ValeursPrisesItem {

        private ValeursPrisesQualitatif vp;

        public ValeursPrisesQualitatifItem(final ValeursPrisesQualitatif _vp) {
            vp = _vp;
        }

        @Override
        public Comparable<?> getBorneMax() {
            return null;
        }

        @Override
        public Comparable<?> getBorneMin() {
            return null;
        }

        @Override
        public Comparable<?> getNombreModalites() {
            // An empty set shows a localized text instead of a count, so this column can hold a
            // String or an Integer; otherwise it returns the modality count, boxed as Integer.
            if (vp.isVide()) {
                return MessagesExplo.getString("ValeursPrisesTableModel.0");
            }
            return vp.getModalites().size();
        }

        @Override
        public String getType() {
            return MessagesMetier.getString("GRANDEUR.QUALITATIF");
        }

        @Override
        public String getUnite() {
            // Qualitative grandeurs have no unit, so the cell gets an empty string rather than
            // null.
            return "";
        }

        @Override
        public ValeursPrisesQualitatif getValeursPrises() {
            return vp;
        }

        @Override
        public IEnTete createEnTete() {
            return new EnTeteQualitatif(vp);
        }

    }

    public static class ValeursPrisesQuantitatifItem extends ValeursPrisesItem {

        private ValeursPrisesDouble vp;

        public ValeursPrisesQuantitatifItem(final ValeursPrisesDouble _vp) {
            vp = _vp;
        }

        @Override
        public Comparable<?> getBorneMax() {
            if (vp.isVide()) {
                return null;
            }
            return vp.getBorneMax();
        }

        @Override
        public Comparable<?> getBorneMin() {
            if (vp.isVide()) {
                return null;
            }
            return vp.getBorneMin();
        }

        @Override
        public Comparable<?> getNombreModalites() {
            return null;
        }

        @Override
        public String getType() {
            return MessagesMetier.getString("GRANDEUR.QUANTITATIF");
        }

        @Override
        public String getUnite() {
            // A null unit on the grandeur becomes "" so this cell is never null.
            String unite = vp.getGrandeur().getUnite();
            if (unite == null) {
                unite = "";
            }
            return unite;
        }

        @Override
        public ValeursPrisesDouble getValeursPrises() {
            return vp;
        }

        @Override
        public IEnTete createEnTete() {
            return new EnTeteQuantitatifDouble(vp);
        }

    }

    private static final long serialVersionUID = -7185135579886094042L;

    /**
     * Seven headers: the array length fixes getColumnCount, and each index must match the case
     * numbers in getValueAt and getColumnClass. The texts are resolved once, when the class loads.
     */
    private static final String[] nomColonne = {
        MessagesMetier.getString("GRANDEUR.NOM_COURT"), MessagesMetier.getString("GRANDEUR.NOM_LONG"),
        MessagesMetier.getString("GRANDEUR.TYPE"), MessagesMetier.getString("GRANDEUR_QUANTITATIVE.UNITE"),
        MessagesExplo.getString("ValeursPrisesTableModel.9"),
        MessagesExplo.getString("ValeursPrisesTableModel.10"),
        MessagesExplo.getString("ValeursPrisesTableModel.11")};

    private List<ValeursPrisesItem> items;

    @Override
    public int getColumnCount() {
        return nomColonne.length;
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // rowIndex indexes items directly; a value outside 0 to size minus 1 makes List.get throw
        // IndexOutOfBoundsException.
        final ValeursPrisesItem item = items.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return item.getNomCourt();
            case 1:
                return item.getNomLong();
            case 2:
                return item.getType();
            case 3:
                return item.getUnite();
            case 4:
                // Both bound columns wrap the value in TypeColonne.Variant, null bounds included,
                // while column 6 returns the raw value.
                return new TypeColonne.Variant(item.getBorneMin());
            case 5:
                return new TypeColonne.Variant(item.getBorneMax());
            case 6:
                return item.getNombreModalites();
            default:
                // Any column past 6 shows "N/A".
                return "N/A";
        }
    }

    public void setDonnees(final ListeValeursPrises _vps, final boolean datesParAnnees) {
        // A new list replaces the old one, so rows from an earlier call are dropped; capacity is
        // sized to the whole collection.
        items = new ArrayList<ValeursPrisesItem>(_vps.getCollection().size());
        // One pass per value-set class, each result wrapped in the matching item kind.
        Collection<ValeursPrisesQualitatif> vpqs =
                ListeGenerique.getAllObjectsAs(_vps.getCollection(), ValeursPrisesQualitatif.class);
        for (ValeursPrisesQualitatif vp : vpqs) {
            items.add(new ValeursPrisesQualitatifItem(vp));
        }
        Collection<ValeursPrisesDouble> vpqns =
                ListeGenerique.getAllObjectsAs(_vps.getCollection(), ValeursPrisesDouble.class);
        for (ValeursPrisesDouble vp : vpqns) {
            items.add(new ValeursPrisesQuantitatifItem(vp));
        }
        Collection<ValeursPrisesDate> vpds =
                ListeGenerique.getAllObjectsAs(_vps.getCollection(), ValeursPrisesDate.class);
        for (ValeursPrisesDate vp : vpds) {
            items.add(new ValeursPrisesDateItem(vp, datesParAnnees));
        }
        // Sorting after all three passes merges the kinds into one order: a qualitative "b" and a
        // date "A" end up as A, then b.
        Collections.sort(items, new ValeursPrisesItem.DefaultComparator());
        // Listeners are told once, after sorting, so the table reads the rows in their final
        // order.
        fireTableDataChanged();
    }

    @Override
    public String getColumnName(final int column) {
        return nomColonne[column];
    }

    /**
     * Uses the same index as getValueAt, giving callers the item behind a row, for instance to
     * call createEnTete.
     */
    public ValeursPrisesItem getItem(final int rowIndex) {
        return items.get(rowIndex);
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // Columns 0 to 3 are text; 4 to 6 declare TypeColonne classes; indexes must stay aligned
        // with getValueAt.
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return TypeColonne.VariantValeur.class;
            case 5:
                return TypeColonne.VariantValeur.class;
            case 6:
                return TypeColonne.Entier.class;
            default:
                return String.class;
        }
    }
}
