/*
 * Displays one row per TronconPrevisionObserve of a Validation in a sortable table: an identifier,
 * sixteen validation columns (ages, observed, validation and forecast break counts, break rates
 * and the Nb and Lg values), then one column per covariable, with buttons to copy the table or
 * export it as CSV. The nested DonneesTableModel snapshots the rows and covariables at
 * construction and splits every column index into header, validation and covariable ranges to
 * answer values, names and classes the same way. The constructor builds the layout once through
 * lazy getters. setDonnees must then be called to store the ProjetPath, set the title and install
 * a model built from path.getValidation(), and the export button depends on that stored path.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Visualisation du nombre de casses et du nombre de casses prevues sur un reseau.
 *
 */
public class JPanelExploDetailValidation extends JPanel {

    /**
     * Modele de table : identifiant, colonnes de validation puis une colonne par covariable.
     */
    public static class DonneesTableModel extends AbstractSortedTableModel {

        private static final long serialVersionUID = -4030818214404069119L;
        /**
         * A single header name, so column 0 is the identifier column; the routing methods
         * hard-code that offset of 1 while getColumnCount uses this length, so the array must keep
         * exactly one entry.
         */
        private final static String[] nomColonneEnTete = {"IDT"};
        /**
         * Sixteen localized labels whose order must match cases 0 to 15 of getValuePrevisionAt and
         * getColumnClassPrevision; the length also marks where covariable columns begin, so adding
         * a label needs a matching case in both switches.
         */
        private final static String[] nomColonnePrevision = {MessagesExplo.getString("JPanelExploDetailPrevision.0"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailPrevision.1"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailPrevision.2"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailPrevision.3"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailPrevision.4"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailValidation.1"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailPrevision.5"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailPrevision.6"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailValidation.2"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailPrevision.7"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailValidation.3"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailValidation.4"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailValidation.5"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailValidation.6"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailValidation.7"), //$NON-NLS-1$
            MessagesExplo.getString("JPanelExploDetailValidation.8")}; //$NON-NLS-1$
        /**
         * Row order of the model: row i is element i of this list, filled once in the constructor.
         */
        List<TronconPrevisionObserve> troncons;
        /**
         * One column per entry after the sixteen validation columns; always assigned, possibly
         * empty, never null.
         */
        private List<Grandeur> grandeurs;

        /**
         * @param _prevision
         * @param _covariables
         */
        public DonneesTableModel(Validation _prevision, ListeGrandeurs _covariables) {
            super();
            // Copies the validation's sections into a new list, so later changes to the
            // Validation's list do not alter this model's rows.
            this.troncons = new ArrayList<TronconPrevisionObserve>(_prevision.getTronconsPrevision().size());
            for (TronconPrevisionObserve tr : _prevision.getTronconsPrevision()) {
                this.troncons.add(tr);
            }
            // With no covariable an empty list is still created, giving 17 columns and no
            // covariable range; a null ListeGrandeurs would throw on size().
            if (_covariables.size() > 0) {
                this.grandeurs = new ArrayList<Grandeur>(_covariables.size());
                this.grandeurs.addAll(_covariables.getCollection());
            } else {
                this.grandeurs = new ArrayList<Grandeur>(0);
            }
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            // With 2 covariables the table has 1 + 16 + 2 = 19 columns.
            return nomColonneEnTete.length + nomColonnePrevision.length + this.grandeurs.size();
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {
            return this.troncons.size();
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Three ranges: column 0 is the identifier, columns 1 to 16 become validation indexes
            // 0 to 15, and higher columns are covariables; with 4 covariables, column 20 becomes
            // 19, then 19 - 16 = 3, the fourth covariable.
            if (columnIndex == 0) {
                return this.getValueEnTeteAt(rowIndex, columnIndex);
            }
            columnIndex--;
            if (columnIndex < nomColonnePrevision.length) {
                return this.getValuePrevisionAt(rowIndex, columnIndex);
            }
            columnIndex -= nomColonnePrevision.length;
            return this.getValueCovariableAt(rowIndex, columnIndex);
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(int column) {
            // Same index split as getValueAt, so names and values of a column always match.
            if (column == 0) {
                return this.getColumnNameEnTete(column);
            }
            column--;
            if (column < nomColonnePrevision.length) {
                return this.getColumnNamePrevision(column);
            }
            column -= nomColonnePrevision.length;
            return this.getColumnNameCovariable(column);
        }

        /**
         * @param rowIndex
         * @param columnIndex
         * @return
         */
        public Object getValueEnTeteAt(int rowIndex, int columnIndex) {
            // columnIndex is ignored; the value is the section identifier.
            return this.troncons.get(rowIndex).getIdentifiant();
        }

        /**
         * @param rowIndex
         * @param columnIndex
         * @return
         */
        public Object getValuePrevisionAt(int rowIndex, int columnIndex) {
            // Cases 0 to 3 are ages, 4 to 6 break counts (observed, validation, forecast), 7 to 9
            // break rates, 10 to 15 the Nb and Lg getters of the section.
            TronconPrevisionObserve tr = this.troncons.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return tr.getAgeDebutObservation();
                case 1:
                    return tr.getAgeFinObservation();
                case 2:
                    return tr.getAgeDebutPrevision();
                case 3:
                    return tr.getAgeFinPrevision();
                case 4:
                    return tr.getNombreCasses();
                case 5:
                    // The validation break count is read from the section returned by
                    // getTronconSousProjet, not from the row itself.
                    return tr.getTronconSousProjet().getNombreCassesValidation();
                case 6:
                    return tr.getNombreCassesPrevues();
                case 7:
                    // Rate from the row's own data via Troncons.getTauxCasse(tr).
                    return Troncons.getTauxCasse(tr);
                case 8:
                    // Validation rate: the same section, but with the validation break count and
                    // the forecast window duration passed explicitly to Troncons.getTauxCasse.
                    return Troncons.getTauxCasse(tr, tr.getTronconSousProjet().getNombreCassesValidation(),
                            tr.getDureeFenetrePrevision());
                case 9:
                    // Forecast rate computed from the section returned by getTronconPrevision.
                    return Troncons.getTauxCasse(tr.getTronconPrevision());
                case 10:
                    // Cases 10 to 12 return the X, observed Y and forecast Y values ending in Nb;
                    // cases 13 to 15 the same three ending in Lg.
                    return tr.getXNb();
                case 11:
                    return tr.getYObserveNb();
                case 12:
                    return tr.getYPrevuNb();
                case 13:
                    return tr.getXLg();
                case 14:
                    return tr.getYObserveLg();
                case 15:
                    return tr.getYPrevuLg();

                default:
                    // Only reached by a direct call with an index outside 0 to 15, since
                    // getValueAt sends larger indexes to the covariable range.
                    return "N/A";
            }
        }

        /**
         * @param rowIndex
         * @param columnIndex
         * @return
         */
        public Object getValueCovariableAt(int rowIndex, int columnIndex) {
            // The column's Grandeur computes the raw value from the row's section on each call;
            // nothing is cached in the model.
            return this.grandeurs.get(columnIndex).getRawValue(this.troncons.get(rowIndex));
        }

        /**
         * @param column
         * @return
         */
        public String getColumnNameEnTete(int column) {
            return nomColonneEnTete[column];
        }

        /**
         * @param column
         * @return
         */
        public String getColumnNamePrevision(int column) {
            return nomColonnePrevision[column];
        }

        /**
         * @param column
         * @return
         */
        public String getColumnNameCovariable(int column) {
            // Covariable columns are titled with the Grandeur identifier, not a localized label.
            return this.grandeurs.get(column).getIdentifiant();
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Same three-range split as getValueAt; the class returned decides how the table
            // renders and sorts the column.
            if (columnIndex == 0) {
                return this.getColumnClassEnTete(columnIndex);
            }
            columnIndex--;
            if (columnIndex < nomColonnePrevision.length) {
                return this.getColumnClassPrevision(columnIndex);
            }
            columnIndex -= nomColonnePrevision.length;
            return this.getColumnClassCovariable(columnIndex);
        }

        /**
         * @param columnIndex
         * @return
         */
        private Class<?> getColumnClassCovariable(int columnIndex) {
            // Double covariables are reported as TypeColonne.Valeur so they share the typing of
            // the computed columns; any other raw class is returned as is.
            Class<?> cls = this.grandeurs.get(columnIndex).getRawValueClass();
            if (Double.class.equals(cls)) {
                return TypeColonne.Valeur.class;
            }
            return cls;
        }

        /**
         * @param columnIndex
         * @return
         */
        private Class<?> getColumnClassPrevision(int columnIndex) {
            // Indexes 0 to 4 (four ages and the observed break count) are TypeColonne.Entier; 5 to
            // 15, including the validation break count, are TypeColonne.Valeur, in the order used
            // by getValuePrevisionAt.
            switch (columnIndex) {
                case 0:
                    return TypeColonne.Entier.class;
                case 1:
                    return TypeColonne.Entier.class;
                case 2:
                    return TypeColonne.Entier.class;
                case 3:
                    return TypeColonne.Entier.class;
                case 4:
                    return TypeColonne.Entier.class;
                case 5:
                    return TypeColonne.Valeur.class;
                case 6:
                    return TypeColonne.Valeur.class;
                case 7:
                    return TypeColonne.Valeur.class;
                case 8:
                    return TypeColonne.Valeur.class;
                case 9:
                    return TypeColonne.Valeur.class;
                case 10:
                    return TypeColonne.Valeur.class;
                case 11:
                    return TypeColonne.Valeur.class;
                case 12:
                    return TypeColonne.Valeur.class;
                case 13:
                    return TypeColonne.Valeur.class;
                case 14:
                    return TypeColonne.Valeur.class;
                case 15:
                    return TypeColonne.Valeur.class;
                default:
                    return String.class;
            }
        }

        /**
         * @param columnIndex
         * @return
         */
        private Class<?> getColumnClassEnTete(int columnIndex) {
            return String.class;
        }

    }

    private static final long serialVersionUID = -6358720049719975700L;
    private JPanelPath jPanelPath = null;
    private JScrollPane jScrollPaneDonnees = null;
    private JTableSortedCasses jTableDonnees = null;
    private JPanel jPanelCommandes = null;
    private JButton jButtonExporter = null;
    /**
     * Assigned only by setDonnees and read by exporterValidation, so it is null until setDonnees
     * has run.
     */
    private ProjetPath path;
    private JButton jButtonCopierTable = null;

    /**
     * This is the default constructor
     */
    public JPanelExploDetailValidation() {
        super();
        // Builds every child component at construction; later calls to the lazy getters return
        // those same instances.
        this.initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Three stacked rows in one column: title at gridy 0, table at gridy 1 and buttons at
        // gridy 2; only the table has weighty 1.0 and fill BOTH, so it absorbs all extra vertical
        // space while the title and buttons only stretch horizontally.
        GridBagConstraints gridBagConstraintsCommandes = new GridBagConstraints();
        gridBagConstraintsCommandes.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraintsCommandes.weightx = 1.0D;
        gridBagConstraintsCommandes.weighty = 0.0D;
        gridBagConstraintsCommandes.gridx = 0;
        gridBagConstraintsCommandes.gridy = 2;
        GridBagConstraints gridBagConstraintsPath = new GridBagConstraints();
        gridBagConstraintsPath.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraintsPath.weightx = 1.0D;
        gridBagConstraintsPath.gridx = 0;
        gridBagConstraintsPath.gridy = 0;
        gridBagConstraintsPath.anchor = GridBagConstraints.WEST;
        gridBagConstraintsPath.insets = UtilsIHM.getDefaultInsets();
        GridBagConstraints gridBagConstraintsDonnees = new GridBagConstraints();
        gridBagConstraintsDonnees.fill = GridBagConstraints.BOTH;
        gridBagConstraintsDonnees.gridx = 0;
        gridBagConstraintsDonnees.gridy = 1;
        gridBagConstraintsDonnees.weightx = 1.0;
        gridBagConstraintsDonnees.weighty = 1.0;
        gridBagConstraintsDonnees.anchor = GridBagConstraints.WEST;
        gridBagConstraintsDonnees.insets = UtilsIHM.getDefaultInsets();
        this.setLayout(new GridBagLayout());
        this.add(this.getJPanelPath(), gridBagConstraintsPath);
        this.add(this.getJScrollPaneDonnees(), gridBagConstraintsDonnees);
        this.add(this.getJPanelCommandes(), gridBagConstraintsCommandes);
    }

    /**
     * This method initializes jScrollPaneDonnees
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPaneDonnees() {
        // Created once, wrapping the single table from getJTableDonnees so both getters share it.
        if (this.jScrollPaneDonnees == null) {
            this.jScrollPaneDonnees = new JScrollPane();
            this.jScrollPaneDonnees.setViewportView(this.getJTableDonnees());
        }
        return this.jScrollPaneDonnees;
    }

    /**
     * This method initializes jTableDonnees
     * 
     * @return JTableSortedCasses
     */
    private JTableSortedCasses getJTableDonnees() {
        if (this.jTableDonnees == null) {
            this.jTableDonnees = new JTableSortedCasses();
        }
        return this.jTableDonnees;
    }

    /**
     * @param pathAsString
     * @param _path
     * @param covariables
     */
    public void setDonnees(String pathAsString, ProjetPath _path, ListeGrandeurs covariables) {
        // The path is stored first because the model below is filled from path.getValidation().
        this.path = _path;
        this.setTitre(pathAsString);
        // A new model replaces the previous one on each call, so rows and covariable columns are
        // both reloaded.
        this.getJTableDonnees().setInitialModel(new DonneesTableModel(path.getValidation(), covariables));
        // Run after setInitialModel, so the column configuration is applied to the table once it
        // holds the new model.
        TypeColonne.configurerColonnes(this.getJTableDonnees());
    }

    /**
     * This method initializes jPanelCommandes
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelCommandes() {
        // Copy and export buttons side by side in a FlowLayout, copy first.
        if (this.jPanelCommandes == null) {
            this.jPanelCommandes = new JPanel();
            this.jPanelCommandes.setLayout(new FlowLayout());
            this.jPanelCommandes.add(this.getJButtonCopierTable(), null);
            this.jPanelCommandes.add(this.getJButtonExporter(), null);
        }
        return this.jPanelCommandes;
    }

    /**
     * This method initializes jButtonExporter
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonExporter() {
        if (this.jButtonExporter == null) {
            this.jButtonExporter = new JButton();
            this.jButtonExporter.setText(MessagesExplo.getString("JPanelExploDetailPrevision.8")); //$NON-NLS-1$
            this.jButtonExporter.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Delegates to the enclosing panel so the export uses the path stored by the
                    // latest setDonnees.
                    JPanelExploDetailValidation.this.exporterValidation();
                }
            });
        }
        return this.jButtonExporter;
    }

    /**
     * Exporte la validation au format CSV.
     */
    private void exporterValidation() {
        // A new export action is created per click for the current path, so a later setDonnees is
        // taken into account.
        ActionExporterCSV action = ActionExporterCSV.creerExporterValidation(this.path);
        // Invokes the action directly with a built event: this panel as source, an empty command,
        // the current time as timestamp and no modifiers.
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "", new Date().getTime(), 0));
    }

    /**
     * This method initializes jPanelPath
     * 
     * @return JPanelPath
     */
    private JPanelPath getJPanelPath() {
        if (this.jPanelPath == null) {
            this.jPanelPath = new JPanelPath();
        }
        return this.jPanelPath;
    }

    /**
     * This method initializes jButtonCopierTable
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonCopierTable() {
        if (this.jButtonCopierTable == null) {
            this.jButtonCopierTable = new JButton();
            // The label comes from the common IHM bundle, unlike the export label, which comes
            // from MessagesExplo.
            this.jButtonCopierTable.setText(MessagesIHMCasses.getString("COPIER_TABLEAU")); //$NON-NLS-1$
            this.jButtonCopierTable.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Copies whatever model the table holds at click time, so the copy follows the
                    // latest setDonnees.
                    CassesTransfertHandler.copyTableModelToclipboard(JPanelExploDetailValidation.this.getJTableDonnees()
                            .getModel());
                }
            });
        }
        return this.jButtonCopierTable;
    }

    /**
     * @param _titre
     */
    public void setTitre(String _titre) {
        // The title is written into the JPanelPath text area, the top row of the layout.
        this.getJPanelPath().getJTextAreaPath().setText(_titre);
    }

}
