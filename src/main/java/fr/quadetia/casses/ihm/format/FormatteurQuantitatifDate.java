/*
 * Formats a date-valued quantity for an element using the date format given at construction. The
 * unit label is derived from that same format's pattern and the current locale.
 */
package fr.quadetia.casses.ihm.format;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.QuantiteDate;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.util.Locales;

public class FormatteurQuantitatifDate implements FormatteurGrandeur {
    private GrandeurQuantitativeDate g;
    private DateFormatSafe dateFormat;

    /**
     * The format object is stored as given, so one instance can be shared by several formatters.
     */
    public FormatteurQuantitatifDate(GrandeurQuantitativeDate _g, DateFormatSafe _dateFormat) {
        this.g = _g;
        this.dateFormat = _dateFormat;
    }

    @Override
    public GrandeurQuantitativeDate getGrandeur() {
        return g;
    }

    @Override
    public String format(IElement elt) {
        QuantiteDate q = g.getQuantiteDate(elt);
        // Returns null when the element has no date for this quantity, and the formatter is not
        // called.
        return q != null ? dateFormat.format(q.getDate()) : null;
    }

    @Override
    public String getTypeKey() {
        return "DATE";
    }

    @Override
    public String getUnite() {
        // The label is built from the pattern of the same format that format() uses, so the unit
        // always describes the displayed dates.
        return FormatteurDate.getFormatCasses(dateFormat.getPattern(), Locales.getLocale());
    }
}
