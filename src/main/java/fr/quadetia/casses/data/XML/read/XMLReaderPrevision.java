/*
 * Builds a Prevision from its element: title, forecast window from DDPP and DFPP, the Calculee
 * flag, comment, and one TronconPrevisionObserve per TrPrev child. read first creates the
 * per-tronçon reader with the window it has just read. That reader then resolves each tronçon
 * against the sub-project map handed to the constructor.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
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
 * Lecture d'une prévision.
 * 
 *
 */
public class XMLReaderPrevision extends XMLReader {
	
	Map<String, TronconSousProjet> tronconsSP;
	
	/**
	 * Rebuilt on each read call because it carries the forecast window of the prévision being
	 * read; readTroncons relies on read having set it.
	 */
	XMLReaderTronconPrevisionObserve readerTronconPrevision;
	
	public XMLReaderPrevision(Map<String, TronconSousProjet> _troncons, FormatteurData _formatteur) {
		super(_formatteur);
		this.tronconsSP = _troncons;
	}
	
	public Prevision read(Element eltPrevision) throws Exception {

		String titre = readTitre(eltPrevision);
		
		FenetreDates periodePrevision = readPeriodePrevision(eltPrevision);
		
		// Must come before the Prevision constructor below, whose arguments call readTroncons.
		readerTronconPrevision = new XMLReaderTronconPrevisionObserve(periodePrevision, tronconsSP, formatteur);
		
		Prevision prev = new Prevision(titre, readTroncons(eltPrevision), 
				periodePrevision, 
				readBoolean("Calculee", eltPrevision));
		
		prev.setCommentaire(readCommentaire(eltPrevision));
		return prev;
	}
	
	/**
	 * A missing TronconsPrevision element throws, and an empty one yields an empty collection. A
	 * failure on any TrPrev aborts the whole read.
	 */
	protected Collection<TronconPrevisionObserve> readTroncons(Element eltPrevision) throws Exception {
		Element eltTroncons = eltPrevision.getChild("TronconsPrevision");
		if (eltTroncons == null)
			throw new Exception(MessagesXML.getString("XMLReaderPrevision.0"));
    	@SuppressWarnings("unchecked")
		List<Element> eltsTroncon = eltTroncons.getChildren("TrPrev");

    	Collection<TronconPrevisionObserve> troncons = new LinkedList<TronconPrevisionObserve>();
    	for (Object obj : eltsTroncon)	
    		troncons.add(readerTronconPrevision.read((Element) obj));
    		
		return troncons;
	}
	
	/**
	 * Unlike the validation period of a sub-project, nothing here catches a failure from readDate,
	 * so it reaches the caller.
	 */
	protected FenetreDates readPeriodePrevision(Element eltPrevision) throws Exception {
		Date DDPP = readDate("DDPP", eltPrevision);
		Date DFPP = readDate("DFPP", eltPrevision);
		/* Période de prévision */
		return new FenetreDates(DDPP, DFPP);
	}
}
