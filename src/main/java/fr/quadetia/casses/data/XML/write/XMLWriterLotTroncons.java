/*
 * Writes a LotTroncons element: the shared lot attributes from the parent writer, then a
 * RefsTroncon child with one RefTr per troncon, each naming its troncon by identifiant in RefT.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;

import org.jdom.Element;

public class XMLWriterLotTroncons extends XMLWriterLotIElements {
	
	public XMLWriterLotTroncons(FormatteurData _formatteur){
		super(_formatteur);
	}


	public Element write(LotTroncons lotTroncons, String id) {
		Element eltLot = new Element ("LotTroncons");
		writeAttributs(lotTroncons, id, eltLot);
		writeRefsTroncon(lotTroncons, eltLot);
		return eltLot;
	}

	
	private void writeRefsTroncon(LotTroncons lotTroncons, Element lotNode) {
		Collection<Troncon> troncons = lotTroncons.getTroncons();
		// An empty lot still yields an empty RefsTroncon element, and references follow the order
		// of getTroncons.
		Element elt = new Element ("RefsTroncon");
		for (Troncon t: troncons) {
			Element eltRef = new Element ("RefTr");
			eltRef.setAttribute("RefT", t.getIdentifiant());
			elt.addContent(eltRef);
		}
		lotNode.addContent(elt);
	}

	
}
