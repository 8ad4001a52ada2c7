/*
 * Reads a numeric grandeur, whose constructor takes an identifier, a title and an optional unit,
 * then applies the shared creation fields.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * Lecture XML d'une {@link GrandeurQuantitativeDouble}
 * 
 *
 */
public class XMLReaderGrandeurQuantitativeDouble extends XMLReaderGrandeur {

	public XMLReaderGrandeurQuantitativeDouble(FormatteurData _formatteur){
		super(_formatteur);
	}
	
	public GrandeurQuantitativeDouble read(Element grandeurNode) throws Exception {
		GrandeurQuantitativeDouble g=new GrandeurQuantitativeDouble(
				readIdentifiant(grandeurNode),
				readTitre(grandeurNode),readUnite(grandeurNode));
		super.read(g, grandeurNode);
		return g;
	}
	
	private String readUnite(Element grandeurNode){
		String unite = grandeurNode.getAttributeValue("Unite");
		// Unite is optional: when absent the result is null, and when present it is trimmed, so "
		// mm " gives "mm".
		if (unite!=null)
			return unite.trim();
		return null;
	}
	

}
