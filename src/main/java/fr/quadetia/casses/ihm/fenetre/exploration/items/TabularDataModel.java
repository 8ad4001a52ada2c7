package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

/**
 * TabularDataModel est une classe model de table. Cette table contient des lignes de données matérialisées par une liste d'éléments de
 * type IElement et des colonnes matérialisées par des grandeurs. <br>
 * <br>
 * Chaque colonne contient les valeurs prises par chaque élément dans une grandeur. La première colonne (colonne d'index 0) est
 * réservée pour recevoir l'identité de l'élément matérialisant la rangée (ligne dans la table).<br>
 * <br>
 * Les colonnes dont les valeurs sont de type Double sont déclarées de classe TypeColonne.Valeur.
 */
public class TabularDataModel extends AbstractSortedTableModel {

        private static final long serialVersionUID = -846034846931718339L;

        private ITabularIElements tabular;

        /**
         * Constructeur.
         * 
         * @param _tabular
         *                table représentative de l'ensemble géré.
         */
        public TabularDataModel( ITabularIElements _tabular) {
                super();
                // Every query delegates to tabular, so it must be non-null before the table reads
                // the model.
                tabular = _tabular;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
                Class<?> cls = tabular.getColumnClass(columnIndex);
                // Double columns are reported as TypeColonne.Valeur so renderers registered for
                // that class apply. Every other class is passed through unchanged.
                if (Double.class.equals(cls)) {
                  return TypeColonne.Valeur.class;
                }
                return tabular.getColumnClass(columnIndex);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getColumnName(int column) {

                return tabular.getColumnName(column);
        }

        @Override
        public int getColumnCount() {
                return tabular.getColumnCount();
        }

        @Override
        public int getRowCount() {

                return tabular.getIElementsCount();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

                // Column 0 holds the element identity, and the other columns hold the raw value of
                // each grandeur.
                return tabular.getIElementValueAt(rowIndex, columnIndex);

        }

        /**
         * Retourne les données de la table utilisées par le modèle.
         * 
         * @return données simplifiée de la table
         */
        public ITabularIElements getTabular() {
                return tabular;
        }
        
        /**
         * Remplacer le tableau vers la vue en utilisant une autre source de donnée.
         * @param _tabular
         *      données à injecter dans la vue
         */
        public void setTabular(ITabularIElements _tabular) {
                tabular = _tabular;
                // Listeners are told that every row may have changed, since the whole source was
                // replaced.
                fireTableDataChanged();
        }

}
