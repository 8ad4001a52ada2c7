/*
 * Read-only view of a troncon: identifier, length, casse count, and its date window with start,
 * end and duration.
 */
package fr.quadetia.casses.reseau.element;

import fr.quadetia.casses.util.FenetreDates;

import java.util.Comparator;
import java.util.Date;

public interface ITroncon extends IElement {

    String getIdentifiant();

    double getLongueur();

     double getNombreCasses();

    FenetreDates getFenetre();

    Date getDateDebutFenetre() ;

    Date getDateFinFenetre() ;

    double getDureeFenetre();

    /**
     * Orders by identifier ignoring case, so T1 and t1 compare equal.
     */
    class DefaultComparator implements Comparator<ITroncon> {
        @Override
        public int compare(ITroncon o1, ITroncon o2) {
            return o1.getIdentifiant().compareToIgnoreCase(o2.getIdentifiant());
        }

    }
}
