/*
 * Contract for turning one element's value of a quantity into display text, along with a type key
 * and a unit label.
 */
package fr.quadetia.casses.ihm.format;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Grandeur;

public interface FormatteurGrandeur {

    public Grandeur getGrandeur();

    String format(IElement elt);
    String getTypeKey();
    String getUnite();

}
