/*
 * Builds a sortable table model that lists quantities (Grandeur), one row for each qualitative,
 * quantitative (double) or date value set found in a ListeValeursPrises. Each row is a
 * GrandeurTableItem subclass that returns the text of a logical column from 0 to 6 through
 * getTexte. The subclass answers the columns specific to its kind and passes the other columns to
 * the base class. Rows are sorted by identifier once, in the constructor. When
 * jeuModalitesReference is null, the view shows six columns and maps view indices to logical ones
 * before reading items or headers.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class GrandeursTableModel extends AbstractSortedTableModel {
	private static final long serialVersionUID = 216831630864754263L;

	/**
	 * Abstract row. Its logical columns are 0 identifier, 1 title, 2 kind, 3 unit or format, 4
	 * reference modality, 5 computed or entered, 6 creation type. Subclasses fill columns 2 and 3,
	 * and the qualitative item also fills column 4.
	 */
	public static abstract class GrandeurTableItem {

		public static class DefaultComparator implements Comparator<GrandeurTableItem> {

			@Override
			public int compare(GrandeurTableItem o1, GrandeurTableItem o2) {
				// Compares identifiers ignoring case, so "ab" and "AB" tie; because
				// Collections.sort is stable, tied rows keep the order in which they were added.
				return o1.getGrandeur().getIdentifiant()
                                        .compareToIgnoreCase(o2.getGrandeur().getIdentifiant());
			}
		}

		public abstract Grandeur getGrandeur();

		public abstract String getDetailValeursPrises();

		/**
		 * Unknown indices, and columns 2 and 3 when a subclass does not override them, fall
		 * through to an empty string.
		 */
		public String getTexte(int indiceColonne) {
			switch (indiceColonne) {
			case 0:
				return getGrandeur().getIdentifiant();
			case 1:
				return getGrandeur().getTitre();
			case 4:
				return "";
			case 5:
				// Chooses between two message keys according to whether the quantity is computed.
				if (getGrandeur().isCalculee()) {
					return MessagesExplo.getString("GrandeursTableModel.0");
				} else {
					return MessagesExplo.getString("GrandeursTableModel.1");
				}
			case 6:
				if (getGrandeur().isCalculee()) {
					return getGrandeur().getTypeCreation();
				} else {
					return "";
				}

			default:
				break;
			}
			return "";
		}

		/**
		 * Returns null for a quantity that is not computed, so callers must handle null.
		 */
		public String getDetailCreation() {
			if (getGrandeur().isCalculee()) {
				return getGrandeur().getDetailCreation();
			} else {
				return null;
			}

		}

	}

	public static class QualitatifTableItem extends GrandeurTableItem {

		private ValeursPrisesQualitatif vp;
		/**
		 * Null when the item is built by the ListeValeursPrises constructor or when the path has
		 * no reference for this quantity; column 4 then shows an empty string.
		 */
		private Modalite reference;

		public QualitatifTableItem(ValeursPrisesQualitatif _vp, Modalite _reference) {
			vp = _vp;
			reference = _reference;
		}

		@Override
		public String getTexte(int indiceColonne) {
			switch (indiceColonne) {
			case 2:
				return MessagesMetier.getString("GRANDEUR.QUALITATIF");
			case 3:
				return "";
			case 4:

				if (reference != null) {
					return reference.getTexte();
				} else {
					return "";
				}
			default:
				break;
			}

			return super.getTexte(indiceColonne);
		}

		@Override
		public GrandeurQualitative getGrandeur() {
			return vp.getGrandeur();
		}

		@Override
		public String getDetailValeursPrises() {
			if (vp.isVide()) {
				return MessagesExplo.getString("GrandeursTableModel.3");
			} else {
				// Sorts the held value set itself before reading its modalities, so the listing
				// follows the order that sort leaves.
				vp.sort();
				Collection<Modalite> mods = vp.getModalites();

				StringBuilder builder = new StringBuilder();
				// The message is used as a format string and receives the number of modalities,
				// for example 3.
				builder.append(String.format(MessagesExplo.getString("GrandeursTableModel.4"), mods.size()));
				builder.append("\n\n");
				builder.append(MessagesExplo.getString("GrandeursTableModel.19") + " / (" +
						MessagesExplo.getString("GrandeursTableModel.20") + ")\n\n");
				for (Modalite m : mods) {

					// Each line is "text / (id)", which matches the header written just above.
					builder.append(m.getTexte() + " / (" + m.getId() + ")\n");

				}
				return builder.toString();
			}
		}

	}

	public static class QuantitatifTableItem extends GrandeurTableItem {

		private ValeursPrisesDouble vp;

		public QuantitatifTableItem(ValeursPrisesDouble _vp) {
			vp = _vp;
		}

		@Override
		public GrandeurQuantitativeDouble getGrandeur() {
			return vp.getGrandeur();
		}

		@Override
		public String getTexte(int indiceColonne) {
			switch (indiceColonne) {
			case 2:
				return MessagesMetier.getString("GRANDEUR.QUANTITATIF");
			case 3:
				return getGrandeur().getUnite();
			default:
				break;
			}

			return super.getTexte(indiceColonne);
		}

		@Override
		public String getDetailValeursPrises() {
			if (vp.isVide()) {
				return MessagesExplo.getString("GrandeursTableModel.6");
			} else {
				StringBuilder builder = new StringBuilder();
				builder.append(MessagesExplo.getString("GrandeursTableModel.7"));
				// The formatter is fetched from the user preferences on every call, so a changed
				// preference applies to the next detail text.
				builder.append(PreferencesUtilisateur.getFormatteurValeur().format(vp.getBorneMin()));
				builder.append("\n\n");
				builder.append(MessagesExplo.getString("GrandeursTableModel.8"));
				builder.append(PreferencesUtilisateur.getFormatteurValeur().format(vp.getBorneMax()));
				return builder.toString();
			}
		}
	}

	public static class DateTableItem extends GrandeurTableItem {

		private ValeursPrisesDate vp;

		public DateTableItem(ValeursPrisesDate _vp) {
			vp = _vp;
		}

		@Override
		public Grandeur getGrandeur() {
			return vp.getGrandeur();
		}

		@Override
		public String getTexte(int indiceColonne) {
			switch (indiceColonne) {
			case 2:
				return MessagesMetier.getString("GRANDEUR.DATE");
			case 3:
				// Date rows show the user's date pattern in the unit column.
				return PreferencesUtilisateur.getFormatteurDateIHM().getLocalizedPattern();
			default:
				break;
			}

			return super.getTexte(indiceColonne);
		}

		@Override
		public String getDetailValeursPrises() {
			if (vp.isVide()) {
				return MessagesExplo.getString("GrandeursTableModel.10");
			} else {
				DateFormatSafe formatteur = PreferencesUtilisateur.getFormatteurDateIHM();

				StringBuilder builder = new StringBuilder();
				builder.append(MessagesExplo.getString("GrandeursTableModel.11"));
				// The " %s" pattern puts a space between the label and the formatted date.
				builder.append(String.format(" %s", formatteur.format(vp.getBorneMin())));
				builder.append("\n\n");
				builder.append(MessagesExplo.getString("GrandeursTableModel.12"));
				builder.append(String.format(" %s", formatteur.format(vp.getBorneMax())));
				return builder.toString();
			}

		}

	}

	/**
	 * Array index equals the logical column index from 0 to 6; the header texts are resolved once,
	 * when the model is created.
	 */
	private String[] nomColonne = { MessagesMetier.getString("GRANDEUR.NOM_COURT"),
			MessagesMetier.getString("GRANDEUR.NOM_LONG"), MessagesMetier.getString("GRANDEUR.TYPE"),
			MessagesMetier.getString("GRANDEUR_QUANTITATIVE.UNITE"), MessagesMetier.getString("MODALITE_REF"),
			MessagesExplo.getString("GrandeursTableModel.17"), MessagesExplo.getString("GrandeursTableModel.18") };

	private List<GrandeurTableItem> items = new LinkedList<GrandeurTableItem>();
	/**
	 * Null means the reference-modality column is hidden; only the Cheminement constructor can set
	 * it.
	 */
	private List<Modalite> jeuModalitesReference = null;

	public GrandeursTableModel(ListeValeursPrises _vps) {
		// Items are added qualitative first, then quantitative, then dates; the sort at the end
		// discards that grouping.
		Collection<ValeursPrisesQualitatif> gQuals = ListeGenerique.getAllObjectsAs(_vps.getCollection(),
				ValeursPrisesQualitatif.class);
		for (ValeursPrisesQualitatif g : gQuals) {
			items.add(new QualitatifTableItem(g, null));
		}

		Collection<ValeursPrisesDouble> gQuants = ListeGenerique.getAllObjectsAs(_vps.getCollection(),
				ValeursPrisesDouble.class);
		for (ValeursPrisesDouble g : gQuants) {
			items.add(new QuantitatifTableItem(g));
		}

		Collection<ValeursPrisesDate> gDates = ListeGenerique.getAllObjectsAs(_vps.getCollection(),
				ValeursPrisesDate.class);
		for (ValeursPrisesDate g : gDates) {
			items.add(new DateTableItem(g));
		}

		Collections.sort(items, new GrandeurTableItem.DefaultComparator());

	}

	public GrandeursTableModel(Cheminement chem) {
		// Rows come from the path's initial covariable set rather than from a list passed in.
		ListeValeursPrises _vps = chem.getJeuCovariablesInitial();

		jeuModalitesReference = chem.getJeuModalitesReferenceInitial();

		Collection<ValeursPrisesQualitatif> gQuals = ListeGenerique.getAllObjectsAs(_vps.getCollection(),
				ValeursPrisesQualitatif.class);
		for (ValeursPrisesQualitatif g : gQuals) {

			// Looks up the reference modality for each qualitative quantity, so column 4 shows the
			// reference specific to that quantity.
			Modalite modRef = chem.getModaliteReference(g.getGrandeur());

			items.add(new QualitatifTableItem(g, modRef));
		}

		Collection<ValeursPrisesDouble> gQuants = ListeGenerique.getAllObjectsAs(_vps.getCollection(),
				ValeursPrisesDouble.class);
		for (ValeursPrisesDouble g : gQuants) {
			items.add(new QuantitatifTableItem(g));
		}

		Collection<ValeursPrisesDate> gDates = ListeGenerique.getAllObjectsAs(_vps.getCollection(),
				ValeursPrisesDate.class);
		for (ValeursPrisesDate g : gDates) {
			items.add(new DateTableItem(g));
		}

		Collections.sort(items, new GrandeurTableItem.DefaultComparator());

	}

	// Sans modalités de référence, la colonne d'indice 4 est masquée : les suivantes sont décalées.
	private int calculeColonneItem(int column) {
		// Example without references: view column 3 stays 3 (unit), view 4 becomes 5 (computed or
		// entered) and view 5 becomes 6 (creation type).
		if (jeuModalitesReference == null && column > 3) {
			return column + 1;
		}
		return column;
	}

	@Override
	public int getColumnCount() {
		if (jeuModalitesReference == null) {
			// Seven headers give six visible columns when the reference column is hidden.
			return nomColonne.length - 1;
		}
		return nomColonne.length;
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		int realIndex = calculeColonneItem(columnIndex);
		// rowIndex is a model row; an index outside the list makes get throw.
		GrandeurTableItem item = items.get(rowIndex);

		return item.getTexte(realIndex);

	}

	@Override
	public String getColumnName(int column) {
		int realIndex = calculeColonneItem(column);
		return nomColonne[realIndex];
	}

	public GrandeurTableItem getItemAt(int rowIndex) {
		return items.get(rowIndex);
	}

	/**
	 * Linear search using equals; returns -1 when no row holds the quantity.
	 */
	private int indexOf(Grandeur g) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getGrandeur().equals(g)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Items read the quantity's fields at each call, so notifying the row is enough to refresh it;
	 * a quantity that is not listed is ignored.
	 */
	public void updateGrandeur(Grandeur g) {
		int index = indexOf(g);
		if (index == -1) {
			return;
		}
		fireTableRowsUpdated(index, index);
	}
}
