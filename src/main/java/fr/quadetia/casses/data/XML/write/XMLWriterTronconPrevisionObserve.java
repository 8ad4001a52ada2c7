package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * Class that writes a forecast section with its predicted break count and id
 * 
 * 
 */
public class XMLWriterTronconPrevisionObserve extends XMLWriter {

  public XMLWriterTronconPrevisionObserve(FormatteurData _formatteur) {
    super(_formatteur);
  }

  /**
   * NCasses goes through the double formatter, so its decimal separator follows the FormatDoubles
   * attribute of the root. RefT points to the section by its identifier.
   */
  public Element write(TronconPrevisionObserve troncon) {
    Element elt = new Element("TrPrev");
    elt.setAttribute("NCasses", getStringDouble(troncon.getNombreCassesPrevues()));
    elt.setAttribute("RefT", troncon.getIdentifiant());
    return elt;
  }

}
