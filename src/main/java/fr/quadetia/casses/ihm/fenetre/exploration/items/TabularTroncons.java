package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.grandeur.Grandeur;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * TabularTroncons est une classe dérivée de ITabularIElements qui construit une table particulière basée sur une liste de tronçons pour ligne et
 * une liste de grandeurs pour colonnes.
 */
public class TabularTroncons extends ITabularIElements {

        /**
         * Row i is troncons.get(i). The list is owned by this object, not the caller's collection.
         */
        private List<ITroncon> troncons; // tableau modifiable

        /**
         * Constructeur.
         * 
         * @param _troncons
         *                liste des tronçons
         * @param _grandeurs
         *                grandeurs à explorer
         */
        public TabularTroncons( Collection<? extends ITroncon> _troncons, Collection<Grandeur> _grandeurs) {
                super(_grandeurs);
                // Uses setTroncons so the copy and the null rule live in one place.
                setTroncons(_troncons);

        }

        @Override
        protected IElement getIElement(int rowDataIndex) {
                return troncons.get(rowDataIndex);
        }

        @Override
        public int getIElementsCount() {
                return troncons.size();
        }

        @Override
        protected String getIdentite(int rowDataIndex) {
                return troncons.get(rowDataIndex).getIdentifiant();
        }

        @Override
        protected String getIdentiteDescription() {
                return "";
        }

        @Override
        String getIdentiteNom() {
                return "IDT";
        }

        /**
         * Remplace la liste des tronçons.
         * @param _troncons
         *      eléments à suivre
         */
        public void setTroncons(Collection<? extends ITroncon> _troncons) {
                // Copies the tronçons, and a null collection gives zero rows. This call fires no
                // table event, so a TabularDataModel showing this object is not notified by it.
                if (_troncons != null) {

                        troncons = new ArrayList<ITroncon>(_troncons.size());
                        troncons.addAll(_troncons);

                        
                }
                else {
                        troncons = new ArrayList<ITroncon>(0);
                }
        }

}
