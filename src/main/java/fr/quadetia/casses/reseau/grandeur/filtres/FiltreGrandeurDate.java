/*
 * Filters elements on a date-valued quantity by testing the date read from each element against a
 * union of IntervalleDates. complementaire inverts that test, and accepteVides decides elements
 * that have no date. When the quantity's identifier is "DHS", the value Dates.DATE_LOINTAINE also
 * counts as empty, both in accepte and in the text built by getFormuleVides. The inherited
 * getFormule assembles the full formula from getFormuleIntervalles and getFormuleVides.
 */
package fr.quadetia.casses.reseau.grandeur.filtres;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.QuantiteDate;
import fr.quadetia.casses.util.IntervalleDates;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.util.Dates;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

public class FiltreGrandeurDate extends FiltreGrandeurQuantitative {

    private GrandeurQuantitativeDate grandeurQuantitative;

    private Collection<IntervalleDates> intervalles = new LinkedList<>();

    /**
     * Set only by the constructor, from the quantity's identifier; it changes both the empty test
     * and the empty-value formula.
     */
    private boolean bDHS = false;

    @Override
    public boolean accepte(IElement element) {
        if (element == null) {
            return false;
        }
        // A null quantity, or a date equal to Dates.DATE_LOINTAINE when bDHS is set, counts as
        // empty and returns accepteVides directly, so complementaire never inverts that case.
        QuantiteDate q = grandeurQuantitative.getQuantiteDate(element);
        //
        // Cas vide
        //
        if ((q == null) || (bDHS && (q.compareTo(Dates.DATE_LOINTAINE) == 0))) {

            return accepteVides;
        } else {
            if (complementaire) {
                return !accepte(q.getDate());
            } else {
                return accepte(q.getDate());
            }
        }
    }

    /**
     * Returns true as soon as one interval contains the date, so an empty interval collection
     * rejects every non-empty value.
     */
    private boolean accepte(Date valeur) {
        for (IntervalleDates interv : intervalles) {
            if (interv.accepte(valeur)) {
                return true;
            }
        }
        return false;
    }

    public void addIntervalle(IntervalleDates interv) {
        intervalles.add(interv);
    }

    public void addIntervalles(Collection<IntervalleDates> intervs) {
        intervalles.addAll(intervs);
    }

    public Collection<IntervalleDates> getIntervalles() {
        return intervalles;
    }

    @Override
    public String getFormuleIntervalles(FormatteurData format) {
        // Intervals are joined with " U " using the date pattern of the data formatter; with no
        // intervals null is returned, which the base class prints as an unbounded range.
        if (intervalles.size() > 0) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;

            for (IntervalleDates interv : intervalles) {
                if (first) {
                    first = false;
                } else {
                    builder.append(" U ");
                }
                builder.append(interv.getFormuleIntervalle(format.getDateFormat().getFormat()));

            }
            return builder.toString();
        } else {
            return null;
        }
    }

    @Override
    public String getFormuleVides(boolean accepteVides, FormatteurData format) {
        StringBuilder builder = new StringBuilder();
        IntervalleDates interv = null;
        // With bDHS the empty case is written as the IntervalleDates between Dates.DATE_LOINTAINE2
        // and Dates.DATE_LOINTAINE, preceded by " U " when empties are accepted and by " ^ NOT IN
        // " otherwise.
        if (bDHS) {
            interv = new IntervalleDates(Dates.DATE_LOINTAINE2, false, Dates.DATE_LOINTAINE, true);
            if (accepteVides) {
                builder.append(" U ");
                builder.append(interv.getFormuleIntervalle(format.getDateFormat().getFormat()));

                return builder.toString();
            } else {
                builder.append(" ^ NOT IN ");
                builder.append(interv.getFormuleIntervalle(format.getDateFormat().getFormat()));

                return builder.toString();
            }
        } else {
            if (accepteVides) {
                return " U NULL";
            } else {
                return " ^ NOT_NULL";
            }
        }
    }

    public FiltreGrandeurDate(GrandeurQuantitativeDate _grandeurQuantitative) {
        super();
        this.grandeurQuantitative = _grandeurQuantitative;
        if (this.grandeurQuantitative.getIdentifiant().compareTo("DHS") == 0) {
            bDHS = true;
        } else {
            bDHS = false;
        }
    }

    @Override
    public GrandeurQuantitativeDate getGrandeur() {
        return this.grandeurQuantitative;
    }
}
