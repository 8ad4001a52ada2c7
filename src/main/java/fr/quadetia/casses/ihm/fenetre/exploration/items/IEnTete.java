/*
 * Contract for a table header that supplies its column count, titles and classes, the cell object
 * for each row and column, and a partition of elements into groups typed by a common supertype.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.reseau.element.IElement;

import java.util.Collection;
import java.util.List;

public interface IEnTete {
        
        public abstract int getNombreColonnes();

        public abstract int getNombreLignes();

        public abstract String getTitreColonne(int indiceColonne);

        public abstract Object getObjetLigne(int indiceLigne, int indiceColonne);

        public abstract <U extends IElement, T extends U> List<Collection<U>> partitionner(
            Collection<T> elements, Class<U> classe);

        public Class<?> getColumnClass(int indiceColonne);

        
}
