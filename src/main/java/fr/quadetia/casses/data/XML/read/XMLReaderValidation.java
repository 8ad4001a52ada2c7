/*
 * Reads a validation, which is a forecast whose sections are observed. It reuses the title, period
 * and comment readers inherited from XMLReaderPrevision and overrides section reading. The section
 * reader depends on the forecast period just parsed, so read builds it first and readTroncons then
 * uses it through the inherited field.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecteur d'une validation. Une validation est une prévision observée.
 *
 */
public class XMLReaderValidation extends XMLReaderPrevision {

	public XMLReaderValidation(Map<String,TronconSousProjet> _troncons, 
							FormatteurData _formatteur) {
		super(_troncons, _formatteur);
	}
	
	@Override
	public Validation read(Element eltPrevision) throws Exception {
		String titre = super.readTitre(eltPrevision);
		FenetreDates periodePrevision = super.readPeriodePrevision(eltPrevision);
		// This field is replaced on each call, so each validation's sections are read with that
		// validation's own period.
		this.readerTronconPrevision = new XMLReaderTronconPrevisionObserve(periodePrevision, tronconsSP, formatteur);
		Validation val = new Validation(titre, readTroncons(eltPrevision), 
								periodePrevision, 
								readBoolean("Calculee", eltPrevision)); //$NON-NLS-1$
		val.setCommentaire(super.readCommentaire(eltPrevision));
		return val;
	}
	
	@Override
	protected Collection<TronconPrevisionObserve> readTroncons(Element eltPrevision) throws Exception{
		// Unlike a section with no CassesSP, a missing TronconsPrevision container is an error,
		// while an empty container gives an empty collection.
		Element eltTroncons = eltPrevision.getChild("TronconsPrevision");
		if (eltTroncons == null){
			throw new Exception(MessagesXML.getString("XMLReaderPrevision.0")); //$NON-NLS-1$
		}
		List<?> eltsTroncon = eltTroncons.getChildren("TrPrev");
		Collection<TronconPrevisionObserve> troncons = new LinkedList<TronconPrevisionObserve>();
		for (Object obj : eltsTroncon){
		    troncons.add(this.readerTronconPrevision.read((Element) obj));
		}
		return troncons;
	}

}
