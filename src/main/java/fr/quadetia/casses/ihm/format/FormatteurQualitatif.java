/*
 * Formats a qualitative quantity by showing the text of the modality that the element holds for
 * it.
 */
package fr.quadetia.casses.ihm.format;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;

public class FormatteurQualitatif implements FormatteurGrandeur {
    private GrandeurQualitative g;

    public FormatteurQualitatif(GrandeurQualitative _g) {
        this.g = _g;
    }

    @Override
    public GrandeurQualitative getGrandeur() {
        return g;
    }

    @Override
    public String format(IElement elt) {
        Modalite m = g.getModalite(elt);
        // Returns null when the element has no modality for this quantity, without reading any
        // text.
        return m != null ? m.getTexte() : null;
    }

    @Override
    public String getTypeKey() {
        // Fixed key shared by every qualitative formatter, whatever the quantity.
        return "QUAL";
    }

    @Override
    public String getUnite() {
        // Qualitative values carry no unit, so the label is null.
        return null;
    }
}
