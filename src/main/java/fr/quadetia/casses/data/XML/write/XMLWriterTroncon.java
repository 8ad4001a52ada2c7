/*
 * Writes one Troncon as a "Tr" element carrying its Id. The covariate values are written through
 * the XMLWriterIElement superclass, and a nested "Casses" block follows when the Troncon has
 * breaks. The casse writer comes through setWriterCasse after construction and must be set before
 * writing any Troncon that has casses.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.Map;

import org.jdom.Element;

/**
 * Classe qui sert a ecrire un troncon dans le fichier XML
 *
 *
 */
public class XMLWriterTroncon extends XMLWriterIElement {

  XMLWriterCasse writerCasse;

  public XMLWriterTroncon(ListeGrandeurs covariablesTroncon, Map<GrandeurQualitative, Map<Modalite, String>> _idsModalites,
      FormatteurData _formatteur) {
    super(covariablesTroncon, _idsModalites, _formatteur);
  }

  public void setWriterCasse(XMLWriterCasse _writerCasse) {
    this.writerCasse = _writerCasse;
  }

  public Element write(Troncon troncon) {
    Element eltTr = new Element("Tr");
    eltTr.setAttribute("Id", troncon.getIdentifiant());
    super.write(troncon, eltTr);
    // A Troncon with no casses gets no Casses element at all, not an empty one.
    if (troncon.getCasses().size() > 0)
      eltTr.addContent(writeCasses(troncon.getCasses()));
    return eltTr;

  }

  private org.jdom.Element writeCasses(Collection<Casse> casses) {
    Element eltCasses = new Element("Casses");
    for (Casse casse : casses) {
      Element eltCasse = new Element("Casse");
      // The whole Casse is written through writerCasse, unlike the sub-project writer, which keeps
      // only dates.
      writerCasse.write(casse, eltCasse);
      eltCasses.addContent(eltCasse);
    }
    return eltCasses;
  }

}
