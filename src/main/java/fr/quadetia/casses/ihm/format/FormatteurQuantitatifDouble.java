/*
 * Formats a numeric quantity with the decimal format given at construction. The unit label is the
 * one the quantity itself declares.
 */
package fr.quadetia.casses.ihm.format;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.communCassesCriticite.format.DecimalFormatSafe;

public class FormatteurQuantitatifDouble implements FormatteurGrandeur {
    private GrandeurQuantitativeDouble g;
    private DecimalFormatSafe decimalFormat;

    public FormatteurQuantitatifDouble(GrandeurQuantitativeDouble _g, DecimalFormatSafe _decimalFormat) {
        this.g = _g;
        this.decimalFormat = _decimalFormat;
    }

    @Override
    public GrandeurQuantitativeDouble getGrandeur() {
        return g;
    }

    @Override
    public String format(IElement elt) {
        Double val = g.getDouble(elt);
        // A null value means the element has no value for this quantity, and it yields null text
        // instead of a formatted number.
        return val != null ? decimalFormat.format(val) : null;
    }

    @Override
    public String getTypeKey() {
        return "QUAN";
    }

    @Override
    public String getUnite() {
        // The unit comes from the quantity, not from the decimal format.
        return g.getUnite();
    }
}
