/*
 * Reads the Projet element step by step, in an order the caller must keep because later steps use
 * maps filled by earlier ones. readCovariablesTroncon and readDonneesCasses give the lists that
 * readTroncons needs. readTroncons then fills mapTroncons and mapCasses, which readLotsTroncons
 * and readLotsCasses resolve references against while recording each lot under its id.
 * readEnvironnements uses those two id maps, and readAttributes copies the simple project fields
 * apart from this chain.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecture d'un projet
 * 
 *
 */
public class XMLReaderProjet extends XMLReader {	
	
	/**
	 * The XMLReaderListeGrandeurs built in the constructor serves both the covariables and the
	 * casse data; the other readers are created during the step that needs them.
	 */
	XMLReaderListeGrandeurs	readerGrandeurs;	
	XMLReaderLotTroncons	readerLotTroncons;
	XMLReaderLotCasses		readerLotCasses;
	XMLReaderEnvironnement	readerEnvironnement;
	
	/**
	 * Lots keyed by the id their reader read, filled by the two lot steps and then handed to the
	 * environnement reader.
	 */
	private Map<String, LotTroncons> idsLotsTroncons;
	private Map<String, LotCasses> idsLotsCasses;
	
	/**
	 * Built by readTroncons: tronçons by identifier, and casses by tronçon identifier and age
	 * joined with a hyphen.
	 */
	private Map<String, Troncon> mapTroncons;
	private Map<String, Casse> mapCasses;
	
	public XMLReaderProjet(FormatteurData _formatteur) {
		super(_formatteur);
		
		readerGrandeurs = new XMLReaderListeGrandeurs(_formatteur);
	}
	
	/**
	 * The element passed in is the parent of Projet; the other methods take the returned node.
	 */
	protected Element getProjetNode(Element root) throws Exception {
		Element projetNode = root.getChild("Projet");
		if (projetNode == null)
			throw new Exception (MessagesXML.getString("XMLReaderProjet.0"));
		return projetNode;
	}
	
	protected XMLReaderListeGrandeurs.Resultat readCovariablesTroncon(Element projetNode) throws Exception {

		Element elt = projetNode.getChild("CovariablesTroncon");
		
		if (elt == null)
			throw new Exception(MessagesXML.getString("XMLReaderProjet.1"));

		return readerGrandeurs.read(elt);
	}
	
	protected XMLReaderListeGrandeurs.Resultat readDonneesCasses(Element projetNode) throws Exception {

		Element elt = projetNode.getChild("DonneesCasse");
		if (elt == null)
			throw new Exception(MessagesXML.getString("XMLReaderProjet.2"));

		return  readerGrandeurs.read(elt);
	}
	
    protected Collection<Troncon> readTroncons(
    		Element projetNode, 
    		XMLReaderListeGrandeurs.Resultat covariablesTroncon , 
    		XMLReaderListeGrandeurs.Resultat donneesCasse) throws Exception {
    	
    	Element eltTroncons = projetNode.getChild("Troncons");
		if (eltTroncons == null)
			throw new Exception(MessagesXML.getString("XMLReaderProjet.3"));
    	// Tronçons are read with the covariable list and their casses with the casse data list, so
    	// both results must be read first.
    	XMLReaderTroncon readerTroncon = new XMLReaderTroncon(covariablesTroncon, formatteur);
    	readerTroncon.setReaderCasse(new XMLReaderCasse(donneesCasse, formatteur));
    	
    	Collection<Troncon> troncons = new LinkedList<Troncon>();
    	@SuppressWarnings("unchecked")
		List<Element> eltsTroncon = eltTroncons.getChildren("Tr");
    	
    	for (Object obj : eltsTroncon) {
    		troncons.add(readerTroncon.read((Element) obj));
    	}
    	// Both maps are replaced on every call, so lot readers created afterwards see only the
    	// tronçons of the latest read.
    	this.mapTroncons = Troncons.getMap(troncons);
    	createMapCasses(troncons);
    	return troncons;
    }

    protected Collection<LotTroncons> readLotsTroncons(Element projetNode) throws Exception {
    	/* Lots de troncons */			
    	Element eltLotsTroncons = projetNode.getChild("LotsTroncons");
		if (eltLotsTroncons == null)
			throw new Exception (MessagesXML.getString("XMLReaderProjet.4"));
		// Captures mapTroncons as it is at this point, so readTroncons has to run first for
		// references to resolve.
		readerLotTroncons = new XMLReaderLotTroncons(this.mapTroncons, formatteur);
		
		this.idsLotsTroncons = new HashMap<String, LotTroncons>();
		@SuppressWarnings("unchecked")
		List<Element> eltLotTroncons = eltLotsTroncons.getChildren("LotTroncons");

		Collection<LotTroncons> rep = new LinkedList<LotTroncons>();
		for (Object obj : eltLotTroncons) {
			LotTroncons lot = readerLotTroncons.read((Element) obj);
			// A later lot with the same id replaces the earlier one in the map, while both stay in
			// the returned list.
			idsLotsTroncons.put(readerLotTroncons.id, lot);
			rep.add(lot);
		}

		return rep;
    }
    
    protected Collection<LotCasses> readLotsCasses(Element projetNode) throws Exception {
    	/* Lots de casses */			
    	Element eltLotsCasses = projetNode.getChild("LotsCasses");
		if (eltLotsCasses == null)
			throw new Exception (MessagesXML.getString("XMLReaderProjet.5"));
		
		// Same pattern as the tronçon lots, resolving against mapCasses instead.
		this.readerLotCasses = new XMLReaderLotCasses(this.mapCasses, formatteur);
		
		this.idsLotsCasses = new HashMap<String, LotCasses>();
		@SuppressWarnings("unchecked")
		List<Element> eltLotCasses = eltLotsCasses.getChildren("LotCasses");
		
		Collection<LotCasses> rep = new LinkedList<LotCasses>();
		for (Object obj : eltLotCasses) {
			LotCasses lot = readerLotCasses.read((Element) obj);
			this.idsLotsCasses.put(readerLotCasses.id, lot);
			rep.add(lot);
		}

		return rep;
    }
    
    protected Collection<Environnement> readEnvironnements(Element projetNode, XMLReaderListeGrandeurs.Resultat covariablesTroncon , XMLReaderListeGrandeurs.Resultat donneesCasse) throws Exception {
    	
    	Element eltEnvirs = projetNode.getChild("Environnements");
		if (eltEnvirs == null)
			throw new Exception(MessagesXML.getString("XMLReaderProjet.6"));
    	// Needs idsLotsTroncons and idsLotsCasses, so both lot steps must have run before this
    	// one.
    	this.readerEnvironnement = new XMLReaderEnvironnement(this.idsLotsTroncons, this.idsLotsCasses, covariablesTroncon, donneesCasse, formatteur);
    	
    	
    	@SuppressWarnings("unchecked")
		List<Element> listEnvirs = eltEnvirs.getChildren("Environnement");
    	Collection<Environnement> envs = new LinkedList<Environnement>();
    	
    	for (Object obj : listEnvirs)	
    		envs.add(readerEnvironnement.read((Element) obj));
    		
		return envs;
    }
    
    
    /**
     * Keys each casse as tronçon identifier, hyphen, age: a casse of tronçon T12 whose age is 35
     * is stored under T12-35. Two casses with the same key keep only the last one met.
     */
    private void createMapCasses(Collection<Troncon> _troncons) {
    	mapCasses = new HashMap<String, Casse>();
    	
    	for (Troncon t : _troncons)
    		for (Casse c : t.getCasses()) 
    			mapCasses.put(c.getIdentifiantTroncon()+"-"+c.getAgeTroncon(), c);
    }
    
    protected void readAttributes(Projet projet, Element projetNode) throws Exception {
		projet.setTitre(readTitre(projetNode));
		projet.setCommentaire(readCommentaire(projetNode));
		projet.setDateCreation(readDate("DateCreation", projetNode));
		
		// ImportTroncons and ImportCasses are optional; when absent the matching setter is not
		// called.
		Element elt = projetNode.getChild("ImportTroncons");
		if (elt != null)
			projet.setNomFichierImportTroncons(elt.getText());

		elt = projetNode.getChild("ImportCasses");
		if (elt != null)
			projet.setNomFichierImportCasses(elt.getText());
		
    }
}
