/*
 * Builds a Calage from a calage element by reading the Delta, Beta0, Alpha and Zeta estimates, the
 * log-likelihood, an optional computation status and the covariable calibrations. Each estimate
 * sits in a <Name><Estim/></Name> wrapper and is handed to an XMLReaderEstim. Covariable entries
 * go to the qualitative or quantitative reader built in the constructor. Two layouts are accepted:
 * a single Zeta node, whose values are converted in place, or separate Zeta0 and Zeta1 nodes. The
 * Id of the last element read is kept in a field, so getId must be called right after read.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.noyau.base.StatutCalage;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.CalageCovariable;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecteur d'un Calage.
 * 
 * 
 */
public class XMLReaderCalage extends XMLReader {
	/**
	 * Set only at the end of read and overwritten by each call; a read that throws before that
	 * point leaves the previous value.
	 */
	int id;
	XMLReaderEstim readerEstim;
	XMLReaderCalageCovariableQualitative readerQualitative;
	XMLReaderCalageCovariableQuantitative readerQuantitative ;
	public XMLReaderCalage(ListeGrandeurs _grandeurs, Map<GrandeurQualitative, Map<String, Modalite>> _idsModalites, FormatteurData _formatteur) {
		super(_formatteur);
		readerEstim = new XMLReaderEstim(_formatteur);
		readerQualitative = new XMLReaderCalageCovariableQualitative(_grandeurs,_idsModalites, _formatteur);
		readerQuantitative= new XMLReaderCalageCovariableQuantitative(_grandeurs,_formatteur);
	}


	public Calage read(Element calageNode) throws Exception {
		Estim _zeta0 = new Estim();
		Estim _zeta1 = new Estim();
		// Delta and Beta0 are read before the Zeta branch because the single-Zeta layout shifts
		// Beta0 by a term in Delta; both are required in either layout.
		Estim _delta = readEstim("Delta", calageNode); //$NON-NLS-1$
		Estim _beta0 = readEstim("Beta0", calageNode); //$NON-NLS-1$
		// Any exception in this block, most often from a missing Zeta node, switches to the
		// Zeta0/Zeta1 layout, where Zeta0 is reread from scratch and Beta0 is left as read.
		try{	
			/* Ancien format avec un seul noeud "Zeta" ; sinon lecture de "Zeta0" et "Zeta1" */
			_zeta0 = readEstim("Zeta", calageNode); //$NON-NLS-1$
			// Zeta is stored as its logarithm, and zero, which has no logarithm, is mapped to
			// NombresMagiques.lnepsilon instead. For example, a theta of 1.0 becomes 0.0.
			if (_zeta0.theta == 0.0)
				_zeta0.theta = NombresMagiques.lnepsilon;
			else
				_zeta0.theta = Math.log(_zeta0.theta);
			_zeta0.ref = NombresMagiques.lnepsilon;
			// Zeta1 keeps a freshly built Estim with its statistics set to NaN.
			_zeta1.std = Double.NaN;
			_zeta1.chi2 = Double.NaN;
			_zeta1.pval = Double.NaN;
			// For example, a Delta theta of 0.5 adds 2 × 0.5 × ln 10 ≈ 2.3026 to the Beta0 theta.
			_beta0.theta += 2.*_delta.theta*Math.log(10.) ;
		} catch (Exception e){
			_zeta0 = readEstim("Zeta0", calageNode); //$NON-NLS-1$
			_zeta1 = readEstim("Zeta1", calageNode); //$NON-NLS-1$
		}
		Calage calage = new Calage(readEstim("Alpha", calageNode),  //$NON-NLS-1$
				_delta,_zeta0,_zeta1,
				_beta0,
				readDouble("LogVraisemblance", calageNode), //$NON-NLS-1$
				readStatut(calageNode), 
				readCalagesCovariable(calageNode));
		// Read after the Calage is built, so a missing or malformed Id fails the whole read.
		id = readInteger("Id", calageNode); //$NON-NLS-1$
		// Conseil is optional, and its text is stored unchanged.
		Element eltConseil = calageNode.getChild("Conseil"); //$NON-NLS-1$
		if (eltConseil != null){
			calage.setMemoConseil(eltConseil.getText());
		}
		return calage;
	}

	private Collection<CalageCovariable> readCalagesCovariable(Element calageNode) throws Exception {
		Element elt = calageNode.getChild("CalagesCovariable"); //$NON-NLS-1$
		if (elt == null) {
			throw new Exception(MessagesXML.getString("XMLReaderCalage.0")); //$NON-NLS-1$
		}
		Collection<CalageCovariable> listeCalages = new LinkedList<CalageCovariable>();
		@SuppressWarnings("unchecked")
		List<Element> eltsQual = elt.getChildren("CalageCovariableQualitative"); //$NON-NLS-1$
		// Qualitative entries are added before quantitative ones, so the result is grouped by kind
		// whatever their order in the document; an empty container gives an empty collection.
		for (Element eltCal : eltsQual) {
			listeCalages.add(readerQualitative.read(eltCal));
		}
		@SuppressWarnings("unchecked")
		List<Element> eltsQuant = elt.getChildren("CalageCovariableQuantitative"); //$NON-NLS-1$
		for (Element eltCal : eltsQuant) {
			listeCalages.add(readerQuantitative.read(eltCal));
		}
		return listeCalages;
	}

	private Estim readEstim(String name, Element calageNode) throws Exception {
		Element elt = calageNode.getChild(name);
		if (elt == null) {
			throw new Exception(String.format(MessagesXML.getString("XMLReaderCalage.1"),name)); //$NON-NLS-1$
		}
		Element estimNode = elt.getChild("Estim"); //$NON-NLS-1$
		if (estimNode == null) {
			throw new Exception(MessagesXML.EstimAbsent());
		}
		return readerEstim.read(estimNode);
	}

	public int getId() {
		return id;
	}

	/**
	 * A missing StatutCalcul node yields null, but a present node whose Etat is absent or is not
	 * CL, CONV or NO_CONV throws. Only CONV requires NbIters.
	 */
	private StatutCalage readStatut(Element calageNode) throws Exception {
		StatutCalage rep;
		Element elt = calageNode.getChild("StatutCalcul"); //$NON-NLS-1$
		if (elt == null) {
			return null;
		}
		rep = new StatutCalage();
		String statut = elt.getAttributeValue("Etat"); //$NON-NLS-1$
		if ("CL".equals(statut)) { //$NON-NLS-1$
			rep.statut = StatutCalage.Statut.COMBINAISON_LINEAIRE;
		} else if ("CONV".equals(statut)) { //$NON-NLS-1$
			rep.statut = StatutCalage.Statut.CONVERGENT;
			rep.nbIterations = readInteger("NbIters", elt); //$NON-NLS-1$
		} else if ("NO_CONV".equals(statut)) { //$NON-NLS-1$
			rep.statut = StatutCalage.Statut.NON_CONVERGENT;
		} else {
			throw new Exception(MessagesXML.getString("XMLReaderCalage.2")); //$NON-NLS-1$
		}
		return rep;
	}

}
