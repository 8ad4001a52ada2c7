/*
 * Resolves a TrPrev element to a tronçon of the sub-project through its RefT attribute. It pairs
 * that tronçon with the forecast window and the NCasses value in a TronconPrevisionObserve. Each
 * instance is built for one window and gives it to every tronçon it reads.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Map;

import org.jdom.Element;

/**
 * Lecture d'un tronçon dans une prévision.
 * 
 *
 */
public class XMLReaderTronconPrevisionObserve extends XMLReader {
	
	/** Tronçons du sous-projet, par identifiant */
	private Map<String, TronconSousProjet> troncons;
	private FenetreDates periodePrevision;
	
	public XMLReaderTronconPrevisionObserve(FenetreDates _periodePrevision, Map<String, TronconSousProjet> _troncons, FormatteurData _formatteur) {
		super(_formatteur);
		this.periodePrevision = _periodePrevision;
		this.troncons = _troncons;
	}
	
	public TronconPrevisionObserve read(Element eltTroncon) throws Exception {

		// A missing RefT and a RefT unknown to the map both throw, aborting the whole prévision.
		String strTr = eltTroncon.getAttributeValue("RefT");
		if (strTr == null)
			throw new Exception (MessagesXML.getString("XMLReaderTronconPrevisionObserve.0"));

		/* Lecture du troncon-sous-projet associé */
		TronconSousProjet tr = this.troncons.get(strTr);
		if (tr == null)
			throw new Exception (MessagesXML.getString("XMLReaderTronconPrevisionObserve.1"));
		
		/* OK */
		return new  TronconPrevisionObserve(
				this.periodePrevision, 
				tr, 
				readDouble("NCasses", eltTroncon)
				);
	}
}
