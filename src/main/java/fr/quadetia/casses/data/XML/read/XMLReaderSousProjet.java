/*
 * Reads a sous-projet element into a SousProjet, combining the project-wide covariables and casse
 * data given at construction with covariables local to the sub-project. read fills shared state in
 * a fixed order: local covariables, then the merged modalité map, then the tronçons. The
 * cheminements come last because their reader needs the tronçon map by identifier. The observation
 * window is mandatory, while the validation window becomes null when it cannot be read.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecture d'un sous-projet.
 */
public class XMLReaderSousProjet extends XMLReader {
	
	/**
	 * Project-wide covariables; their grandeurs and modalité ids are merged with the local ones on
	 * each read.
	 */
	XMLReaderListeGrandeurs.Resultat covariablesGlobales;
	ListeGrandeurs donneesCasse;
	
	/**
	 * Rebuilt on every read with the global entries put first, so a GrandeurQualitative present in
	 * both lists ends up with its local modalités.
	 */
	Map<GrandeurQualitative, Map<String, Modalite>> idsModalites;
	
	/**
	 * Filled by readTroncons and given to the cheminement reader, which is why readTroncons runs
	 * first.
	 */
	Map<String, TronconSousProjet> mapTronconsSP;
	Map<String, Troncon> mapTroncons;
	
	XMLReaderTronconSousProjet readerTronconSP;
	XMLReaderCheminement	   readerCheminement;
	XMLReaderListeGrandeurs    readerListeGrandeurs;
	
	public XMLReaderSousProjet(
			XMLReaderListeGrandeurs.Resultat _covariablesGlobales,
			ListeGrandeurs _donneesCasse, Map<String, Troncon> _tronconsLot, FormatteurData _formatteur) {

		super(_formatteur);
		this.covariablesGlobales = _covariablesGlobales;
		this.donneesCasse = _donneesCasse;
		this.mapTroncons = _tronconsLot;
		this.readerListeGrandeurs = new XMLReaderListeGrandeurs(_formatteur);
	}
	
	public SousProjet read(Element sousProjetNode) throws Exception {
		
		String titre = readTitre(sousProjetNode);
		
		FenetreDates periodeObservation = readPeriodeObservation(sousProjetNode);	
		FenetreDates periodeValidation  = readPeriodeValidation(sousProjetNode);

		XMLReaderListeGrandeurs.Resultat covariablesLocales = readCovariables(sousProjetNode);
		
		
		idsModalites = new HashMap<GrandeurQualitative, Map<String, Modalite>>();
		idsModalites.putAll(this.covariablesGlobales.idsModalites);
		idsModalites.putAll(covariablesLocales.idsModalites);
		
		Collection<TronconSousProjet> tronconsSP = readTroncons(sousProjetNode, covariablesLocales, periodeObservation, periodeValidation);
		
		// The end of the observation window is passed to the cheminement reader as its
		// end-of-observation date.
		Collection<Cheminement> cheminements = readCheminements(sousProjetNode, covariablesLocales, periodeObservation.getDateMax());

		/* Lecture ok => on crée le sous-projet */
		SousProjet rep =  new SousProjet(titre, periodeObservation, periodeValidation, 
				this.covariablesGlobales.grandeurs, covariablesLocales.grandeurs, this.donneesCasse, 
				tronconsSP, cheminements);		
		rep.setCommentaire(readCommentaire(sousProjetNode));
		return rep;
	}
	
	
    private Collection<TronconSousProjet> readTroncons(Element sousProjetNode, 
    		XMLReaderListeGrandeurs.Resultat covariablesLocales, FenetreDates periodeObservation, FenetreDates periodeValidation) throws Exception {
    	/** ON a besoin de la période d'observation*/
    	readerTronconSP = new XMLReaderTronconSousProjet(this.mapTroncons, covariablesLocales, formatteur);
    	readerTronconSP.setPeriodeObservation(periodeObservation);
    	readerTronconSP.setPeriodeValidation(periodeValidation);
  		
    	
    	Element eltTroncons = sousProjetNode.getChild("TronconsSousProjet");
		if (eltTroncons == null)
			throw new Exception (MessagesXML.getString("XMLReaderSousProjet.0"));
		Collection<TronconSousProjet> troncons = new LinkedList<TronconSousProjet>();
		@SuppressWarnings("unchecked")
		List<Element> eltsTroncons = eltTroncons.getChildren("TrSP");

		for (Object obj : eltsTroncons)	
			troncons.add(readerTronconSP.read((Element) obj));
		
		// A repeated identifier keeps only the last tronçon in the map, though all of them remain
		// in the returned collection.
		mapTronconsSP = new HashMap<String, TronconSousProjet>();
		for (TronconSousProjet tr : troncons)
			mapTronconsSP.put(tr.getIdentifiant(), tr);
	
		return troncons;
    }
    
    private XMLReaderListeGrandeurs.Resultat readCovariables(Element sousProjetNode) throws Exception {
    	
    	Element eltCovs = sousProjetNode.getChild("CovariablesTronconLocales");
		if (eltCovs == null)
			throw new Exception (MessagesXML.getString("XMLReaderSousProjet.1"));
		return readerListeGrandeurs.read(eltCovs);	
    }
    
    private Collection<Cheminement> readCheminements(Element sousProjetNode, 
    		XMLReaderListeGrandeurs.Resultat covariablesLocales, 
    		Date _dateFinObservation) throws Exception {
    	Element eltChems = sousProjetNode.getChild("Cheminements");
    	if (eltChems == null)
    		throw new Exception(MessagesXML.getString("XMLReaderSousProjet.2"));
    	
    	// Global grandeurs are added before local ones in this combined list.
    	ListeGrandeurs grandeurs = new ListeGrandeurs();
    	grandeurs.addAll(covariablesGlobales.grandeurs);
    	grandeurs.addAll(covariablesLocales.grandeurs);
    	readerCheminement = new XMLReaderCheminement(this.mapTronconsSP, grandeurs, this.idsModalites, _dateFinObservation, formatteur);
    	
    	Collection<Cheminement> chems = new LinkedList<Cheminement>();
    	@SuppressWarnings("unchecked")
		List<Element> eltsChem = eltChems.getChildren("Cheminement");

    	for (Object obj : eltsChem) 
    		chems.add(readerCheminement.read((Element) obj));

		return chems;
    }

	
    private FenetreDates readPeriodeObservation(Element sousProjetNode) throws Exception {

		Date DDPO = readDate("DDPO", sousProjetNode);
		Date DFPO = readDate("DFPO", sousProjetNode);

		return new FenetreDates(DDPO, DFPO);
    }
    
    /**
     * Any exception while reading DDPV or DFPV, or while building the window, is swallowed and
     * gives null, so a sub-project without a validation period still loads.
     */
    private FenetreDates readPeriodeValidation(Element sousProjetNode) throws Exception {
        try {
    		Date DDPV = readDate("DDPV", sousProjetNode);
    		Date DFPV = readDate("DFPV", sousProjetNode);

    		return new FenetreDates(DDPV, DFPV);
        }
        catch (Exception e) {
        	return null;
        }

    }
}
