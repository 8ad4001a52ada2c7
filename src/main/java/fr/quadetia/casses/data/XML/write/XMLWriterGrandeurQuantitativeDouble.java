/*
 * Writes a numeric grandeur as a GrandeurQuantitative element carrying the shared grandeur fields
 * from the parent writer.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

public class XMLWriterGrandeurQuantitativeDouble extends XMLWriterGrandeur {
	
	public XMLWriterGrandeurQuantitativeDouble(FormatteurData _formatteur){
		super(_formatteur);
	}

	public Element write(GrandeurQuantitativeDouble g) {
		Element grandeurNode = new Element("GrandeurQuantitative");
		super.write(g, grandeurNode);
		String unite = g.getUnite();
		// The Unite attribute is left out when the unit is null or empty.
		if (unite!=null && unite.length() > 0) {
			grandeurNode.setAttribute("Unite", unite);
		}
		return grandeurNode;

	}

}
