/*
 * Holds the attribute writing shared by the lot writers: the caller's Id, the lot's Signature,
 * then its title and comment through the inherited helpers.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.projet.LotIElements;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

public class XMLWriterLotIElements extends XMLWriter {
	
	public XMLWriterLotIElements(FormatteurData _formatteur){
		super(_formatteur);
	}

	protected void writeAttributs(LotIElements lot, String id, Element lotNode) {
		lotNode.setAttribute("Id",id);
		lotNode.setAttribute("Signature", lot.getSignature());
		writeTitre(lot.getTitre(), lotNode);
		writeCommentaire(lot.getCommentaire(), lotNode);
	}
	

}
