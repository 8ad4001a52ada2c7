/*
 * Writes a LotCasses element: the shared lot attributes from the parent writer, then a RefsCasse
 * child with one RefCasse per casse of the lot.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;

import org.jdom.Element;

public class XMLWriterLotCasses extends XMLWriterLotIElements {
	
	public XMLWriterLotCasses(FormatteurData _formatteur){
		super(_formatteur);
	}

	public Element write(LotCasses lot, String id) {
		Element eltLot = new Element ("LotCasses");
		writeAttributs(lot, id, eltLot);
		writeRefsCasse(lot, eltLot);
		return eltLot;
	}

	private void writeRefsCasse(LotCasses lot, Element lotNode) {
		Collection<Casse> casses = lot.getCasses();
		Element elt = new Element ("RefsCasse");
		for (Casse c: casses) {
			Element eltRef = new Element ("RefCasse");
			eltRef.setAttribute("RefC",
					c.getIdentifiantTroncon() + "-" + c.getAgeTroncon());
			elt.addContent(eltRef);
		}
		lotNode.addContent(elt);
		
	}

}
