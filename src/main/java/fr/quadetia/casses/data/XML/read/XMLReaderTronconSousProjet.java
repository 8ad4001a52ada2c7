/*
 * Reads one sub-project section node into a TronconSousProjet. read resolves the node's RefT
 * attribute against the lot's section map given at construction, then collects the referenced
 * breaks and a local element, and builds the result with the two date windows. The windows are
 * held in fields shared by every read call and are set only through the setters, so they should be
 * set before read; until then they are passed as null. No break is created here: each CasseSP date
 * must match a break already present on the lot section.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecteur d'un tronçon sous-projet. Permet de lire ce tronçon et ses associations aux tronçons du lot.
 */
public class XMLReaderTronconSousProjet extends XMLReader {
	
	/**
	 * Lot sections keyed by their RefT value; this reader only looks them up and never changes the
	 * map.
	 */
	Map<String, Troncon> tronconsLot;
	FenetreDates periodeObservation;
	FenetreDates periodeValidation;
	XMLReaderIElement readerIElement;
	
	public XMLReaderTronconSousProjet(Map<String,Troncon> _tronconsLot, 
							XMLReaderListeGrandeurs.Resultat _grandeurs, 
							FormatteurData _formatteur){
		super(_formatteur);
		this.tronconsLot = _tronconsLot;
		this.readerIElement = new XMLReaderIElement(_grandeurs, _formatteur);
	}
	
	public TronconSousProjet read(Element tronconNode) throws Exception{
		// 1ere étape : recherche du tronçon
		String strRefT = tronconNode.getAttributeValue("RefT");
		// A missing RefT and an unknown RefT raise the same message key, so the error does not
		// tell the two cases apart.
		if (strRefT == null){
			throw new Exception(MessagesXML.getString("XMLReaderTronconSousProjet.0"));
		}
		Troncon tr = this.tronconsLot.get(strRefT);
		if (tr == null){
			throw new Exception(MessagesXML.getString("XMLReaderTronconSousProjet.0")); //$NON-NLS-1$
		}
		// Arguments are evaluated left to right, so breaks are read before the local element, and
		// a failure in either aborts the whole read.
		return new TronconSousProjet(periodeObservation,periodeValidation,tr,readCasses(tr,tronconNode), readElementLocal(tronconNode));
	}

	/**
	 * Lit l'élément local au tronçon (qui peut être propre à un sous projet)
	 * 
	 * @param trNode
	 * @return : l'élément local au tronçon
	 * @throws Exception
	 */
	private fr.quadetia.casses.reseau.element.Element readElementLocal(Element trNode) throws Exception {
		// The local element is filled by the shared readerIElement from the same section node, so
		// it can differ for each sub-project.
		fr.quadetia.casses.reseau.element.Element eltLocal = new fr.quadetia.casses.reseau.element.Element();
		readerIElement.read(eltLocal, trNode);
		return eltLocal;
	}

	private Collection<Casse> readCasses(Troncon tr, Element tronconNode) throws Exception {
		Element eltCasses = tronconNode.getChild("CassesSP");
		Collection<Casse> casses = new LinkedList<Casse>();
		if (eltCasses == null){
			return casses; // liste vide mais ce n'est pas une erreur : un tronçon peut ne pas avoir de casse
		}
		// Breaks are collected in document order, and a CasseSP whose date matches no break of the
		// lot section makes the whole section fail.
		List<?> eltsCasse = eltCasses.getChildren("CasseSP");
		for (Object obj : eltsCasse){
			Date dateCasse = getDateCasse((Element) obj);
			Casse casse = tr.findCasseByDateCasse(dateCasse);
			if (casse == null){
				throw new Exception(MessagesXML.getString("XMLReaderTronconSousProjet.2"));
			}
			casses.add(casse);
		}
		return casses;
	}

	/**
	 * The Date attribute is required, and parsing is left to the shared formatter, whose
	 * exceptions propagate to read.
	 */
	private Date getDateCasse(Element eltCasse) throws Exception {
		String strDate = eltCasse.getAttributeValue("Date");
		if (strDate == null){
			throw new Exception(MessagesXML.getString("XMLReaderTronconSousProjet.3"));
		}
		Date dateCasse;
		dateCasse = formatteur.parseDate(strDate);
		return dateCasse;
	}

	public void setPeriodeObservation(FenetreDates _periodeObservation) {
		this.periodeObservation = _periodeObservation;
	}
	public void setPeriodeValidation(FenetreDates _periodeValidation) {
		this.periodeValidation = _periodeValidation;
	}
}
