/*
 * Lists breaks (Casse) as table rows. Column 0 holds each break's section identifier under the
 * header "IDT", and the base class adds one column for each quantity.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Grandeur;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Classe spécialisée sur le tableau horizontal de représentation des éléments de type CASSE.
 */
public class TabularCasses extends ITabularIElements {

        /**
         * Private copy of the breaks passed in; null input gives an empty list, so row counts
         * start at zero rather than failing.
         */
        private List<Casse> casses; // tableau modifiable

        /**
         * Constructeur.
         * 
         * @param _casses
         *                liste des casses
         * @param _grandeurs
         *                grandeurs à explorer
         */
        public TabularCasses( Collection<Casse> _casses, Collection<Grandeur> _grandeurs) {

                // Must run first; the base class copies the quantities that define the columns
                // after column 0.
                super(_grandeurs);
                if (_casses != null) {

                        casses = new ArrayList<Casse>(_casses.size());
                        casses.addAll(_casses);

                }
                else {
                        casses = new ArrayList<Casse>(0);
                }

        }

        @Override
        protected IElement getIElement(int rowDataIndex) {
                return casses.get(rowDataIndex);
        }

        @Override
        public int getIElementsCount() {
                return casses.size();
        }

        @Override
        protected String getIdentite(int rowDataIndex) {
                // The identity column shows the break's section identifier
                // (getIdentifiantTroncon).
                return casses.get(rowDataIndex).getIdentifiantTroncon();
        }

        @Override
        protected String getIdentiteDescription() {
                return "";
        }

        @Override
        String getIdentiteNom() {
                return "IDT";
        }

}
