/*
 * Rebuilds a Cheminement from its element: title, optional mode, covariable set (JeuCovariables),
 * constraints, calibrations, the Finalise flag, validations, forecasts and comment. Grandeur and
 * modality ids are resolved through the ListeGrandeurs and the per-grandeur id maps given to the
 * constructor. Calibrations, validations and forecasts go to sub-readers that are built once and
 * reused for every element. The covariable set must be read first, because it fills the reference
 * modality list and supplies the grandeurs that the constraint reader works on. The section map
 * and the observation end date are passed through unchanged.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Contraintes;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/** Lecteur de chemminement
 * 
 *
 */
public class XMLReaderCheminement extends XMLReader {

	XMLReaderCalage readerCalage;
	XMLReaderValidation readerValidation;
	XMLReaderPrevision readerPrevision;
	XMLReaderContraintes readerContraintes;
	/**
	 * All of its values, not only those the element refers to, become the sections of every
	 * Cheminement read.
	 */
	Map<String, TronconSousProjet> troncons;
	ListeGrandeurs grandeurs;
	Map<GrandeurQualitative, Map<String, Modalite>> idsModalites;
	Date dateFinObservation; 
	
	/** Constructeur du lecteur. 
	 * 
	 * @param _troncons
	 * @param _grandeurs
	 * @param _idsModalites
	 * @param _dateFinObservation
	 * @param _formatteur
	 */
	public XMLReaderCheminement(Map<String,
			TronconSousProjet> _troncons, 
			ListeGrandeurs _grandeurs,
			Map<GrandeurQualitative, 
			Map<String, Modalite>> _idsModalites,
			Date _dateFinObservation, 
			FormatteurData _formatteur) {
		super(_formatteur);
		this.troncons=_troncons;
		this.grandeurs= _grandeurs;
		this.idsModalites = _idsModalites;
		// These sub-readers share this reader's grandeurs, modality maps and formatter. The
		// constraint reader is created later, in readContraintes, because it needs the grandeurs
		// of the covariable set being read.
		this.readerCalage = new XMLReaderCalage(_grandeurs,_idsModalites, _formatteur);
		this.readerValidation = new XMLReaderValidation(_troncons,_formatteur );
		this.readerPrevision = new XMLReaderPrevision(_troncons,_formatteur);
		this.dateFinObservation = _dateFinObservation;
		
	}
	
	/** Lecture du chemmement.
	 * 
	 * @param chNode
	 * @return
	 * @throws Exception
	 */
	public Cheminement read(Element chNode) throws Exception {
		String titre = readTitre(chNode);
		Cheminement.Mode mode= readMode(chNode);
		// Filled as a side effect of readValeursPrises with the reference modality of each
		// qualitative entry that declares one.
		ArrayList<Modalite> jeuModaliteReference = new ArrayList<Modalite>();
		ListeValeursPrises valeursPrises = readValeursPrises(chNode, jeuModaliteReference);
		// Must come after readValeursPrises, because the constraints are read against the
		// grandeurs collected there.
		Contraintes contraintes = readContraintes(chNode, valeursPrises.getGrandeurs().getCollection());
		List<Calage> calages =  readCalages(chNode);
		// Required. Boolean.valueOf reads any value other than true, in any letter case, as false.
		boolean isFinalise = readBoolean("Finalise", chNode); //$NON-NLS-1$
		Collection<Validation> validations = readValidations(chNode);
		Collection<Prevision> previsions = readPrevisions(chNode);
		 
		Cheminement ch = new Cheminement(titre, valeursPrises, jeuModaliteReference, calages, 
				validations,previsions, 
				troncons.values(), isFinalise,contraintes, mode, dateFinObservation);
		ch.setCommentaire(readCommentaire(chNode));
		return ch;
	}

	/** Lecture des contraintes.
	 * 
	 * @param chNode
	 * @param _grandeurs
	 * @return
	 */
	private Contraintes readContraintes(Element chNode, Collection<Grandeur> _grandeurs) {
		 // Rebuilt on each call and stored in the field, so the field holds the reader of the last
		 // Cheminement read.
		 this.readerContraintes = new XMLReaderContraintes(_grandeurs); 
		 return this.readerContraintes.read(chNode);
		
	}

	
	/** Lecture des calages
	 * 
	 * @param chNode
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private List<Calage> readCalages(Element chNode) throws Exception {
		Element eltCalages = chNode.getChild( "Calages"); //$NON-NLS-1$
		if (eltCalages == null) {
			throw new Exception(MessagesXML.getString("XMLReaderCheminement.0")); //$NON-NLS-1$
		}
		List<Element> eltsCalage = eltCalages.getChildren("Calage"); //$NON-NLS-1$
		List<Calage> calages = new LinkedList<Calage>();
		for (Element eltCal : eltsCalage) {
			Calage cal = this.readerCalage.read(eltCal);
			int id = this.readerCalage.getId();
			// Inserts at the position given by each calage's Id and shifts later entries.
			// LinkedList.add(int, E) throws unless the id lies between 0 and the current size. For
			// example, ids 0, 1, 2 keep document order, ids 0, 0 put the second calage before the
			// first, and a first id of 1 throws.
			calages.add(id, cal);
		}
		return calages;
	}
	
	/** Lecture des prévisions
	 * 
	 * @param chNode
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Collection<Prevision>  readPrevisions(Element chNode)  throws Exception  {
		Element eltPrevisions = chNode.getChild( "Previsions"); //$NON-NLS-1$
		// A missing Previsions node yields null, whereas a missing Validations node yields an
		// empty collection.
		if (eltPrevisions == null) return null;
		List<Element> eltsPrevision = eltPrevisions.getChildren("Prevision"); //$NON-NLS-1$
		Collection<Prevision> previsions = new LinkedList<Prevision>(); 
		for (Element eltPrev : eltsPrevision) {
			Prevision prev = this.readerPrevision.read(eltPrev);
			previsions.add(prev);
		}
		return previsions;
	}

	/** Lecture des validations
	 * 
	 * @param chNode
	 * @return
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	private Collection<Validation> readValidations(Element chNode) throws Exception {
		Element eltValidations = chNode.getChild( "Validations"); //$NON-NLS-1$
		Collection<Validation> validations = new LinkedList<Validation>(); 
		if (eltValidations == null) return validations;
		List<Element> eltValidation = eltValidations.getChildren("Validation"); //$NON-NLS-1$
		for (Element elt : eltValidation) {
			Validation val = this.readerValidation.read(elt);
			validations.add(val);
		}
		return validations;
	}

	/** Lecture de la vectrice des valeurs prises
	 * 
	 * TODO : vérifier que les valeurs mini sont différentes des valeurs maxi
	 *  (à faire dans toutes les classes liées à ListeValeursPrises)
	 * 
	 * @param chNode
	 * @param jeuModalitesReference
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private ListeValeursPrises readValeursPrises(
			Element chNode,
			ArrayList<Modalite> jeuModalitesReference) throws Exception {
		// JeuCovariables is required; an empty one gives an empty ListeValeursPrises.
		Element eltVP = chNode.getChild("JeuCovariables"); //$NON-NLS-1$
		if (eltVP == null) {
			throw new Exception(MessagesXML.getString("XMLReaderCheminement.1")); //$NON-NLS-1$
		}
		ListeValeursPrises valeursPrises = new ListeValeursPrises();
		// Entries are passed to addValeursPrises by kind: doubles, then dates, then qualitative
		// entries, whatever their interleaving in the document.
		List<Element> listeElts = eltVP.getChildren("ValeursPrisesQuantitatifDouble"); //$NON-NLS-1$
		for (Element elt : listeElts) {
			valeursPrises.addValeursPrises(readValeursPrisesQuantitatif(elt));
		}
		listeElts = eltVP.getChildren("ValeursPrisesQuantitatifDate"); //$NON-NLS-1$
		for (Element elt : listeElts) {
			valeursPrises.addValeursPrises(readValeursPrisesDate(elt));
		}
		listeElts = eltVP.getChildren("ValeursPrisesQualitatif"); //$NON-NLS-1$
		for (Element elt : listeElts) {
			valeursPrises.addValeursPrises(readValeursPrisesQualitatif(elt, jeuModalitesReference));
		}
		return valeursPrises;
	}

	/** Lecture d'une valeur prise quantive
	 * 
	 * @param node
	 * @return
	 * @throws Exception
	 */
	private ValeursPrisesDouble readValeursPrisesQuantitatif(Element node) throws Exception {
		String idGrandeur = readString("RefG", node); //$NON-NLS-1$
		// Min and Max are required and are parsed through the formatter, so their number format
		// must match it.
		final double valMin = formatteur.parseDouble(readString("Min", node)); //$NON-NLS-1$
		final double valMax =formatteur.parseDouble(readString("Max", node)); //$NON-NLS-1$
		return new ValeursPrisesDouble(grandeurs.getAs(idGrandeur, GrandeurQuantitativeDouble.class), valMin, valMax);
	}
	
	/** Lecture d'une valeur prise date
	 * 
	 * @param node
	 * @return
	 * @throws Exception
	 */
	private ValeursPrisesDate readValeursPrisesDate(Element node) throws Exception {
		String idGrandeur = readString("RefG", node); //$NON-NLS-1$
		// Same layout as the double case, with the dates parsed by the formatter.
		final Date valMin = formatteur.parseDate(readString("Min", node)); //$NON-NLS-1$
		final Date valMax =formatteur.parseDate(readString("Max", node)); //$NON-NLS-1$
		return new ValeursPrisesDate(grandeurs.getAs(idGrandeur, GrandeurQuantitativeDate.class), valMin, valMax);
	}
	
	/** Lecture d'une valeur prisse qualitative
	 * 
	 * @param node
	 * @return
	 * @throws Exception
	 */
	private ValeursPrisesQualitatif readValeursPrisesQualitatif(Element node, ArrayList<Modalite> jeuModalitesReference) throws Exception {
		String idGrandeur = readString("RefG", node); //$NON-NLS-1$
		// RefM is optional here and marks the reference modality; it is read raw, not through
		// readString.
		String idModaliteRef = node.getAttributeValue("RefM"); //$NON-NLS-1$
		ValeursPrisesQualitatif vp = new ValeursPrisesQualitatif(grandeurs.getAs(idGrandeur, GrandeurQualitative.class));
		// Modalities are resolved through the id map of the grandeur just looked up, and each
		// item's RefM is required.
		Map<String, Modalite> idsMods = this.idsModalites.get(vp.getGrandeur());
		if (idModaliteRef != null) {
			// At most one reference modality is added per qualitative entry.
			jeuModalitesReference.add(idsMods.get(idModaliteRef));
		}
		@SuppressWarnings("unchecked")
		List<Element> eltsMod = node.getChildren("ValeursPrisesQualitatifItem"); //$NON-NLS-1$
		for (Element eltMod:eltsMod) {
			String idMod = readString("RefM", eltMod); //$NON-NLS-1$
			vp.addModalite(idsMods.get(idMod));
		}
		return vp;
	}	

	/** Lecture du mode
	 * 
	 * @param chNode
	 * @return
	 */
	private Cheminement.Mode readMode(Element chNode) {
		// A missing attribute, or any value other than Automatique or SemiAutomatique, gives null
		// rather than an error.
		String mode =  chNode.getAttributeValue("Mode");
		if (mode==null) return null;
		if ("Automatique".equals(mode)) {
			return Cheminement.Mode.AUTOMATIQUE; 
		}
		else if ("SemiAutomatique".equals(mode)) {
			return Cheminement.Mode.SEMI_AUTOMATIQUE;
		}
		else {
			return null;
		}
	}


}
