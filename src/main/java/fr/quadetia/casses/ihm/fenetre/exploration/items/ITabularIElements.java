package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Classe abstraite comprenant les fonctionnalités communes à tout ensemble d'éléments matérialisé sous la forme d'une table excel ou
 * autre.
 */
public abstract class ITabularIElements {

        /**
         * Column i + 1 shows grandeurs.get(i), and column 0 is the element identity. This list is
         * never null after construction.
         */
        private List<Grandeur> grandeurs; // tableau modifiable

        /**
         * Retourne l'identifiant considéré pour le nom de colonne première qui contient l'identifiant et la description de l'élément.
         * 
         * @return identifiant considéré
         */
        abstract String getIdentiteNom();

        /**
         * Retourne le libellé de la colonne première qui contient l'identifiant et la description de l'élément.
         * 
         * @return libellé de la colonne première
         */
        protected abstract String getIdentiteDescription();

        /**
         * Retourne le nombre d'éléments contenu.
         * 
         * @return nombre d'éléments
         */
        public abstract int getIElementsCount();

        /**
         * Retourne l'élément de la ligne matérialisée par l'index passé en paramètre.
         * 
         * @param rowDataIndex
         *                indice de ligne dans la table
         * @return élément matérialisé
         */
        protected abstract IElement getIElement(int rowDataIndex);

        /**
         * Retourne l'identité de la valeur présente sur la ligne d'indice rowDataIndex.
         * 
         * @param rowDataIndex
         *                indice correspond à la ligne recherché
         * @return valeur identité - <b>Attention ne PAS confondre identité et identifiant !</b>
         */
        protected abstract String getIdentite(int rowDataIndex);

        /**
         * Constructeur insuffisant, la liste des tronçons et casses doit être réellement construite dans les classes dérivées.
         * 
         * @param _grandeurs
         *                grandeurs matérialisées en colonnes
         */
        public ITabularIElements( Collection<Grandeur> _grandeurs) {
                
                // Copies into an own list, so later changes to the caller's collection do not
                // change the columns. A null collection leaves only the identity column.
                if (_grandeurs != null) {
                        
                        grandeurs = new ArrayList<Grandeur>(_grandeurs.size());
                        grandeurs.addAll(_grandeurs);
                        
                }
                else {
                        grandeurs = new ArrayList<Grandeur>(0);
                }
        }

        /**
         * Retourne la classe des valeurs de la colonne (String pour la colonne d'identité).
         * 
         * @param columnIndex
         *                indice de la colonne
         * @return classe des valeurs de la colonne
         */
        public Class<?> getColumnClass(int columnIndex) {
                // Column 0 is always String, whatever the grandeurs.
                if (columnIndex == 0) {
                        return String.class;
                }
                // Shift by one for the identity column. For example, column 3 reads
                // grandeurs.get(2), and an index past the last grandeur throws
                // IndexOutOfBoundsException.
                int grandeurIndex = columnIndex - 1;
                return grandeurs.get(grandeurIndex).getRawValueClass();
        }

        /**
         * Retourne la valeur de la cellule : l'identité pour la colonne 0, sinon la valeur brute de la grandeur pour l'élément.
         * 
         * @param rowDataIndex
         *                indice de la ligne
         * @param columnIndex
         *                indice de la colonne
         * @return valeur de la cellule
         */
        public Object getIElementValueAt(int rowDataIndex, int columnIndex) {
                if (columnIndex == 0) {
                        return getIdentite(rowDataIndex);
                }
                // The element is looked up only for grandeur columns.
                IElement elt = getIElement(rowDataIndex);
                int grandeurIndex = columnIndex - 1;
                return grandeurs.get(grandeurIndex).getRawValue(elt);
        }

        /**
         * Retourne le nombre de colonnes : la colonne d'identité plus une colonne par grandeur.
         * 
         * @return nombre de colonnes
         */
        public int getColumnCount() {

                // For example, 4 grandeurs give 5 columns.
                return 1 + grandeurs.size();
        }

        /**
         * Retourne le nom de la colonne : l'identifiant de la grandeur, ou le nom d'identité pour la colonne 0.
         * 
         * @param column
         *                indice de la colonne
         * @return nom de la colonne
         */
        public String getColumnName(int column) {
                if (column == 0) {
                        return getIdentiteNom();
                }
                int grandeurIndex = column - 1;
                return grandeurs.get(grandeurIndex).getIdentifiant();
        }

        /**
         * Retourne le libellé descriptif de la colonne de la table (si column vaut 0 - pas de libellé defini).
         * 
         * @param column
         *                indéx de la colonne
         * @return libellé descriptif de la colonne.
         */
        public String getColumnDescription(int column) {
                if (column == 0) {
                        return getIdentiteDescription();
                }
                int grandeurIndex = column - 1;
                return grandeurs.get(grandeurIndex).getTitre();
        }

        /**
         * Pour les colonnes contenant des grandeurs, retourne une clé associée au type de la grandeur (qualitatif, date ou quantitatif).
         * 
         * @param column
         *                indice de la colonne
         * @return clé associée au type de la grandeur
         */
        public String getColumnTypeKey(int column) {
                // Column 0, negative indices and grandeurs of any other type give "".
                if (column > 0) {
                        int grandeurIndex = column - 1;
                        Grandeur g = grandeurs.get(grandeurIndex);
                        if (g instanceof GrandeurQualitative) {
                                return "QUAL";
                        }
                        if (g instanceof GrandeurQuantitativeDate) {
                                return "DATE";
                        }
                        if (g instanceof GrandeurQuantitativeDouble) {
                                return "QUAN";
                        }

                }
                return "";
        }

        /**
         * Pour les colonnes contenant des grandeurs, retourne l'unité associée pour les grandeurs quantitative, "" sinon.
         * 
         * @param column
         *                indice de la colonne
         * @return unité de la grandeur
         */
        public String getColumnUnite(int column) {
                if (column > 0) {
                        int grandeurIndex = column - 1;
                        Grandeur g = grandeurs.get(grandeurIndex);
                        // Only quantitative double grandeurs carry a unit. Date and qualitative
                        // columns give "".
                        if (g instanceof GrandeurQuantitativeDouble) {
                                return ((GrandeurQuantitativeDouble) g).getUnite();
                        }

                }
                return "";
        }

}
