/*
 * Builds a standalone SousProjet element: observation dates, validation dates when avecValidation
 * holds, title, comment, local covariates, deduced Troncons and Cheminements. The parent project's
 * modality ids arrive through the constructor. The covariates step then creates two writers: the
 * TronconSousProjet writer, which gets only the local ids, and the Cheminement writer, which gets
 * parent and local ids merged. That step must therefore run before the other two. Each write call
 * rebuilds both writers.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * Writer de Sousprojet
 *
 *
 */
public class XMLWriterSousProjet extends XMLWriter {

  XMLWriterListeGrandeurs                         writerCovariables;
  XMLWriterTronconSousProjet                      writerTronconSousProjet;
  XMLWriterCheminement                            writerCheminement;
  /**
   * Ids from the parent Projet's covariates; used only in the merged map given to the Cheminement
   * writer.
   */
  Map<GrandeurQualitative, Map<Modalite, String>> idsModalitesCovariablesParent;

  public XMLWriterSousProjet(Map<GrandeurQualitative, Map<Modalite, String>> idsModalitesCovariables,
      FormatteurData _formatteur) {
    super(_formatteur);
    writerCovariables = new XMLWriterListeGrandeurs(_formatteur);
    this.idsModalitesCovariablesParent = idsModalitesCovariables;

  }

  public Element write(SousProjet sousPrj) {
    Element eltSousProjet = new Element("SousProjet");
    writeAttributes(sousPrj, eltSousProjet);
    writeCovariablesTroncon(sousPrj, eltSousProjet);
    writeTronconsSousProjet(sousPrj, eltSousProjet);
    writeCheminements(sousPrj, eltSousProjet);
    return eltSousProjet;
  }

  private void writeAttributes(SousProjet sousPrj, Element sousPrjNode) {
    sousPrjNode.setAttribute("DDPO", getStringDate(sousPrj.getDebutPeriodeObservation()));
    sousPrjNode.setAttribute("DFPO", getStringDate(sousPrj.getFinPeriodeObservation()));
    // Without validation, the DDPV and DFPV attributes are left out entirely.
    if (sousPrj.avecValidation()) {
      sousPrjNode.setAttribute("DDPV", getStringDate(sousPrj.getDebutPeriodeValidation()));
      sousPrjNode.setAttribute("DFPV", getStringDate(sousPrj.getFinPeriodeValidation()));
    }
    writeTitre(sousPrj.getTitre(), sousPrjNode);
    writeCommentaire(sousPrj.getCommentaire(), sousPrjNode);
  }

  private void writeCovariablesTroncon(SousProjet sousPrj, Element projetNode) {
    Element covariablesNode = new Element("CovariablesTronconLocales");
    writerCovariables.write(sousPrj.getCovariablesTronconSousProjet(), covariablesNode);
    projetNode.addContent(covariablesNode);
    // Read right after writing the local list, so these ids match the CovariablesTronconLocales
    // just written.
    Map<GrandeurQualitative, Map<Modalite, String>> idsModalitesCovariables = writerCovariables.getIdsModalites();
    writerTronconSousProjet = new XMLWriterTronconSousProjet(sousPrj.getCovariablesTronconSousProjet(),
        idsModalitesCovariables, getFormatteur());
    // Parent ids go in first and local ids second, so when the same GrandeurQualitative is a key
    // in both maps, the local modality map replaces the parent's whole map for that key.
    Map<GrandeurQualitative, Map<Modalite, String>> idsModalitesAllCovariables = new HashMap<>();
    idsModalitesAllCovariables.putAll(idsModalitesCovariablesParent);
    idsModalitesAllCovariables.putAll(idsModalitesCovariables);
    writerCheminement = new XMLWriterCheminement(idsModalitesAllCovariables, getFormatteur());

  }

  private void writeTronconsSousProjet(SousProjet sousPrj, Element projetNode) {
    Element tronconsNode = new Element("TronconsSousProjet");
    for (TronconSousProjet tr : sousPrj.getTronconsDeduits()) {
      tronconsNode.addContent(writerTronconSousProjet.write(tr));
    }
    projetNode.addContent(tronconsNode);
  }

  private void writeCheminements(SousProjet sousPrj, Element sousPrjNode) {
    Element eltChems = new Element("Cheminements");
    for (Cheminement chem : sousPrj.getCheminements()) {
      eltChems.addContent(writerCheminement.write(chem));
    }
    sousPrjNode.addContent(eltChems);
  }

}
