/*
 * Filters elements on a numeric quantity by testing the Double read from each element against a
 * union of IntervalleDoubles. complementaire inverts that test, and accepteVides decides elements
 * with no value. The inherited getFormule builds its text from getFormuleIntervalles, which uses
 * the decimal pattern of the data formatter, and from getFormuleVides.
 */
package fr.quadetia.casses.reseau.grandeur.filtres;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.util.IntervalleDoubles;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.LinkedList;

public class FiltreGrandeurDouble extends FiltreGrandeurQuantitative {

    private GrandeurQuantitativeDouble grandeurQuantitative;

    private Collection<IntervalleDoubles> intervalles = new LinkedList<IntervalleDoubles>();

    @Override
    public boolean accepte(IElement element) {
        if (element == null) {
            return false;
        }
        Double val = grandeurQuantitative.getDouble(element);
        // A null value goes straight to accepteVides, so complementaire never flips the empty
        // case; a null element was already rejected above.
        if (val == null) {
            return accepteVides;
        } else {
            if (complementaire) {
                return !accepte(val.doubleValue());
            } else {
                return accepte(val.doubleValue());
            }
        }
    }

    /**
     * One matching interval is enough; with no intervals every non-null value fails, and
     * complementaire turns that into acceptance.
     */
    private boolean accepte(double valeur) {
        for (IntervalleDoubles interv : intervalles) {
            if (interv.accepte(valeur)) {
                return true;
            }
        }
        return false;
    }

    public void addIntervalle(IntervalleDoubles interv) {
        intervalles.add(interv);
    }

    public void addIntervalles(Collection<IntervalleDoubles> intervs) {
        intervalles.addAll(intervs);
    }

    public Collection<IntervalleDoubles> getIntervalles() {
        return intervalles;
    }

    @Override
    public String getFormuleIntervalles(FormatteurData format) {
        // Two intervals give "<first> U <second>"; returning null when there are none lets the
        // base class print an unbounded range.
        if (intervalles.size() > 0) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;

            for (IntervalleDoubles interv : intervalles) {
                if (first) {
                    first = false;
                } else {
                    builder.append(" U ");
                }
                builder.append(interv.getFormuleIntervalle(format.getDecimalFormat().getFormat()));

            }
            return builder.toString();
        } else {
            return null;
        }
    }

    @Override
    public String getFormuleVides(boolean accepteVides, FormatteurData format) {
        // Suffix placed after the intervals, and only when the quantity allows empty values: a
        // union with NULL when empties are accepted, a conjunction with NOT_NULL otherwise.
        if (accepteVides) {
            return " U NULL";
        } else {
            return " ^ NOT_NULL";
        }
    }

    public FiltreGrandeurDouble(GrandeurQuantitativeDouble _grandeurQuantitative) {
        super();
        this.grandeurQuantitative = _grandeurQuantitative;
    }

    @Override
    public GrandeurQuantitativeDouble getGrandeur() {
        return this.grandeurQuantitative;
    }

}
