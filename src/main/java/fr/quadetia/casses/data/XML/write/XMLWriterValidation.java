/*
 * Produces a "Validation" element from a Prevision by running the inherited writeAttributs and
 * then writeTronconsLEYP2Observes on it.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * Classe ecrivant une validation
 *
 *
 */
public class XMLWriterValidation extends XMLWriterPrevision {

  public XMLWriterValidation(FormatteurData _formatteur) {
    super(_formatteur);
  }

  @Override
  public Element write(Prevision prev) {
    Element elt = new Element("Validation");
    writeAttributs(prev, elt);
    writeTronconsLEYP2Observes(prev, elt);
    return elt;
  }

}
