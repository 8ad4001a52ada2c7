/*
 * Writes a TronconSousProjet as a "TrSP" element that refers to its Troncon by RefT. A composed
 * XMLWriterIElement writes the covariate values. Then every casse from getAllCasses is listed by
 * date only, under CassesSP.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.Map;

import org.jdom.Element;

public class XMLWriterTronconSousProjet extends XMLWriter {

  XMLWriterIElement writerIElement;

  public XMLWriterTronconSousProjet(ListeGrandeurs covariablesTroncon,
      Map<GrandeurQualitative, Map<Modalite, String>> idsModalites, FormatteurData _formatteur) {
    super(_formatteur);
    writerIElement = new XMLWriterIElement(covariablesTroncon, idsModalites, _formatteur);
  }


  public Element write(TronconSousProjet troncon) {
    Element eltTr = new Element("TrSP");
    eltTr.setAttribute("RefT", troncon.getIdentifiant());
    writerIElement.write(troncon, eltTr);
    writeCasses(troncon, eltTr);
    return eltTr;

  }

  private void writeCasses(TronconSousProjet tr, Element trNode) {
    Collection<Casse> casses = tr.getAllCasses();
    // With no casses, no CassesSP element is added.
    if (casses.size() <= 0)
      return;
    Element eltCasses = new Element("CassesSP");
    for (Casse casse : casses) {
      Element eltCasse = new Element("CasseSP");
      // Only the break date is kept here, formatted by the inherited getStringDate.
      eltCasse.setAttribute("Date", getStringDate(casse.getDateCasse()));
      eltCasses.addContent(eltCasse);
    }
    trNode.addContent(eltCasses);
  }

}
