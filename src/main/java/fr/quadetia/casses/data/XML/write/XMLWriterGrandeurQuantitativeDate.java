/*
 * Writes a date grandeur as a GrandeurDate element: the shared grandeur fields from the parent
 * writer, plus a Completee attribute set to true or false from isCompletee.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

public class XMLWriterGrandeurQuantitativeDate extends XMLWriterGrandeur {
	
	public XMLWriterGrandeurQuantitativeDate(FormatteurData _formatteur){
		super(_formatteur);
	}

	public Element write(GrandeurQuantitativeDate g) {
		Element grandeurNode = new Element("GrandeurDate");
		super.write(g, grandeurNode);
		grandeurNode.setAttribute("Completee", 
				String.valueOf(g.isCompletee()));
		return grandeurNode;
	}

}
