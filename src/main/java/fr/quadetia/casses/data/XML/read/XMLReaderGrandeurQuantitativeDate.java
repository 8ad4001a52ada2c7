/*
 * Reads a date grandeur: first the shared identifier, title and creation fields, then the required
 * Completee attribute.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * Lecture XML d'une {@link GrandeurQuantitativeDate}
 * 
 *
 */
public class XMLReaderGrandeurQuantitativeDate extends XMLReaderGrandeur {
	
	public XMLReaderGrandeurQuantitativeDate(FormatteurData _formatteur){
		super(_formatteur);
	}
	
	public GrandeurQuantitativeDate read(Element grandeurNode) throws Exception {
		GrandeurQuantitativeDate g=new GrandeurQuantitativeDate(
				readIdentifiant(grandeurNode),
				readTitre(grandeurNode));
		super.read(g, grandeurNode);
		g.setCompletee(readCompletee(grandeurNode));
		return g;
	}
	
	private boolean readCompletee(Element grandeurNode) throws Exception{
		String completee = grandeurNode.getAttributeValue("Completee");
		// Completee is required. After trimming, "true" in any case gives true and any other text
		// gives false.
		if (completee==null)
			throw new Exception(MessagesXML.getString("XMLReaderGrandeurQuantitativeDate.0"));
		return Boolean.valueOf(completee.trim());
	}
	
}
