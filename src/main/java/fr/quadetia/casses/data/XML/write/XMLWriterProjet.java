/*
 * Turns a Projet into XML under a caller-supplied node, writing its title, creation date, comment
 * and import file names, then its covariates, break data, Troncons, lots and environments, in that
 * order. The order matters because later steps read fields set by earlier ones. The covariates
 * step creates writerTroncon and idsModalitesCovariables, the DonneesCasse step attaches a casse
 * writer to writerTroncon, and the two lot steps fill the id maps that writeEnvironnements looks
 * up. writeHautNiveau separately builds a root element that records the version and the date and
 * number formats.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.util.Doubles;
import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * Objet permettant de transformer un objet Projet en son equivalent XML
 * 
 * 
 */
public class XMLWriterProjet extends XMLWriter {

  /**
   * Built once in the constructor and reused for both the covariates and DonneesCasse lists;
   * getIdsModalites is read right after each write call, before the next one.
   */
  XMLWriterListeGrandeurs writerListeGrandeurs;
  /**
   * Null until writeCovariablesTroncon runs, and it gets its casse writer only in
   * writeDonneesCasse.
   */
  XMLWriterTroncon        writerTroncon;
  XMLWriterLotTroncons    writerLotTroncons;
  XMLWriterLotCasses      writerLotCasses;
  XMLWriterEnvironnement  writerEnvironnement;

  /**
   * Maps each written lot to the string id it was written with, so environments can refer to lots
   * by id; a new map is made on each writeLotsTroncons call.
   */
  Map<LotTroncons, String> idsLotsTroncons;
  Map<LotCasses, String>   idsLotsCasses;
  /**
   * Kept from the covariates step so the environment writer can resolve modalities with the same
   * ids used for Troncons.
   */
  Map<GrandeurQualitative, Map<Modalite, String>> idsModalitesCovariables;

  public XMLWriterProjet(FormatteurData _formatteur) {
    super(_formatteur);
    writerListeGrandeurs = new XMLWriterListeGrandeurs(_formatteur);
  }

  /**
   * Steps must run in this sequence: each of the last five depends on fields set by an earlier
   * one.
   */
  public void write(Projet projet, Element projetNode) {
    writeAttributes(projet, projetNode);
    writeCovariablesTroncon(projet, projetNode);
    writeDonneesCasse(projet, projetNode);
    writeTroncons(projet, projetNode);
    writeLotsTroncons(projet, projetNode);
    writeLotsCasses(projet, projetNode);
    writeEnvironnements(projet, projetNode);
  }

  private void writeAttributes(Projet projet, Element projetNode) {
    writeTitre(projet.getTitre(), projetNode);
    projetNode.setAttribute("DateCreation", getStringDate(projet.getDateCreation()));
    writeCommentaire(projet.getCommentaire(), projetNode);
    // The ImportTroncons and ImportCasses elements are written only when the file name is
    // non-null, so a project without imports has neither.
    if (projet.getNomFichierImportTroncons() != null) {
      Element elt = new Element("ImportTroncons");
      elt.setText(projet.getNomFichierImportTroncons());
      projetNode.addContent(elt);
    }
    if (projet.getNomFichierImportCasses() != null) {
      Element elt = new Element("ImportCasses");
      elt.setText(projet.getNomFichierImportCasses());
      projetNode.addContent(elt);
    }
  }

  private void writeCovariablesTroncon(Projet projet, Element projetNode) {
    Element covariablesNode = new Element("CovariablesTroncon");
    writerListeGrandeurs.write(projet.getCovariablesTroncon(), covariablesNode);
    projetNode.addContent(covariablesNode);
    // The ids are read here, before writeDonneesCasse calls write again on the same
    // writerListeGrandeurs.
    idsModalitesCovariables = writerListeGrandeurs.getIdsModalites();
    writerTroncon = new XMLWriterTroncon(projet.getCovariablesTroncon(), idsModalitesCovariables, getFormatteur());
  }

  private void writeDonneesCasse(Projet projet, Element projetNode) {
    Element donneesNode = new Element("DonneesCasse");
    writerListeGrandeurs.write(projet.getDonneesCasse(), donneesNode);
    projetNode.addContent(donneesNode);

    // Links the casse writer to writerTroncon, so writeTroncons can nest each Troncon's casses;
    // this must happen before writeTroncons.
    writerTroncon.setWriterCasse(new XMLWriterCasse(projet.getDonneesCasse(), writerListeGrandeurs.getIdsModalites(),
        getFormatteur()));

  }

  private void writeTroncons(Projet projet, Element projetNode) {
    Element eltTroncons = new Element("Troncons");
    Collection<Troncon> troncons = projet.getCollectionTroncons();
    for (Troncon troncon : troncons) {
      eltTroncons.addContent(writerTroncon.write(troncon));
    }
    projetNode.addContent(eltTroncons);
  }

  private void writeLotsTroncons(Projet projet, Element projetNode) {
    writerLotTroncons = new XMLWriterLotTroncons(getFormatteur());
    Element eltLots = new Element("LotsTroncons");
    idsLotsTroncons = new HashMap<>();
    // Ids are the iteration position as text: three lots get "0", "1" and "2". A lot equal to an
    // earlier one in the HashMap keeps only the later id.
    int counter = 0;
    for (LotTroncons lot : projet.getSelectionsTroncons()) {
      String id = String.valueOf(counter);
      eltLots.addContent(writerLotTroncons.write(lot, id));
      idsLotsTroncons.put(lot, id);
      counter++;
    }
    projetNode.addContent(eltLots);
  }

  private void writeLotsCasses(Projet projet, Element projetNode) {
    writerLotCasses = new XMLWriterLotCasses(getFormatteur());
    Element eltLots = new Element("LotsCasses");
    idsLotsCasses = new HashMap<>();
    // Casse lot ids also start at "0", so a Troncon lot and a casse lot can share an id; only the
    // map used tells them apart.
    int counter = 0;
    for (LotCasses lot : projet.getSelectionsCasses()) {
      String id = String.valueOf(counter);
      eltLots.addContent(writerLotCasses.write(lot, id));
      idsLotsCasses.put(lot, id);
      counter++;
    }
    projetNode.addContent(eltLots);
  }

  private void writeEnvironnements(Projet projet, Element projetNode) {
    Element eltEnvs = new Element("Environnements");
    writerEnvironnement = new XMLWriterEnvironnement(idsModalitesCovariables, getFormatteur());
    for (Environnement env : projet.getEnvironnements()) {
      // A selection that was not written in the lot steps, or is null, yields null from the map,
      // and that null is passed to the environment writer.
      eltEnvs.addContent(writerEnvironnement.write(env, idsLotsTroncons.get(env.getSelectionTroncons()),
          idsLotsCasses.get(env.getSelectionCasses())));
    }
    projetNode.addContent(eltEnvs);
  }

  /**
   * The root is named by applicationKey with a fixed Version "1.0"; FormatDates comes from the
   * date formatter's pattern and the current locale, and FormatDoubles from the separator of the
   * double formatter's format.
   */
  protected Element writeHautNiveau(String applicationKey) {
    Element elt = new Element(applicationKey);
    elt.setAttribute("Version", "1.0");
    elt.setAttribute("FormatDates", FormatteurDate.getFormatCasses(getFormatteurDate().getPattern(), Locales.getLocale()));
    elt.setAttribute("FormatDoubles", String.valueOf(Doubles.getSeparator(getFormatteurDouble().getFormat())));
    return elt;
  }

}
