/*
 * Writes a Prevision element holding the title, the comment, the start and end dates of the
 * forecast period as DDPP and DFPP, and a Calculee flag as attributes. A TronconsPrevision child
 * follows, with one element per forecast troncon. Each troncon goes to the single
 * XMLWriterTronconPrevisionObserve built in the constructor. Both helpers are protected, so
 * subclasses can override either step.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

public class XMLWriterPrevision extends XMLWriter {

	protected XMLWriterTronconPrevisionObserve writerTroncon;
	
	public XMLWriterPrevision(FormatteurData _formatteur){
		super(_formatteur);
		writerTroncon = new XMLWriterTronconPrevisionObserve(_formatteur);
	}


	// **************************************************
	//                       PRINCIPALE
	// **************************************************

	public Element write(Prevision prev) {
		Element elt = new Element("Prevision");
		writeAttributs(prev, elt);
		writeTronconsLEYP2Observes(prev,elt);
		return elt;
	}

	// **************************************************
	//                          AUXILIAIRES
	// **************************************************

	/*
	 * Troncons LEYP2 observes
	 */
	protected void writeTronconsLEYP2Observes(Prevision prev, Element prevNode) {
		Element elt = new Element("TronconsPrevision");
		// Troncons are written in the order getTronconsPrevision yields them; if there are none,
		// the TronconsPrevision element is empty.
		for (TronconPrevisionObserve troncon: prev.getTronconsPrevision()) {
			elt.addContent(writerTroncon.write(troncon));
		}
		prevNode.addContent(elt);
	}
	
	/*
	 * Attributs de divers natures
	 */
	protected void writeAttributs(Prevision prev, Element prevNode) {
		writeTitre(prev.getTitre(), prevNode);
		writeCommentaire(prev.getCommentaire(), prevNode);
		// Both period bounds are formatted by the inherited getStringDate, the same helper
		// XMLWriterIElement uses for date values.
		prevNode.setAttribute("DDPP", getStringDate(prev.getDebutPeriodePrevision()));
		prevNode.setAttribute("DFPP", getStringDate(prev.getFinPeriodePrevision()));
		prevNode.setAttribute("Calculee", String.valueOf(prev.isCalcule()));
	}


}
