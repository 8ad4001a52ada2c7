/*
 * Holds the parsing shared by the grandeur readers. Subclasses build their grandeur from
 * readIdentifiant and readTitre, then call read to set the Calculee flag and the creation type and
 * detail.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * Lecture XML d'une {@link Grandeur}
 * 
 *
 */
public class XMLReaderGrandeur extends XMLReader {

	public XMLReaderGrandeur(FormatteurData _formatteur){
		super(_formatteur);
	}
	
	protected void read(Grandeur g,Element gNode)throws Exception{
		String calculee=gNode.getAttributeValue("Calculee");
		// Calculee is required. After trimming, Boolean.valueOf gives true for "true" in any case
		// and false for any other text, so "oui" gives false.
		if (calculee==null)
			throw new Exception(MessagesXML.getString("XMLReaderGrandeur.0"));
		g.setCalculee(Boolean.valueOf(calculee.trim()));

		g.setTypeCreation(readTypeCreation(gNode));
		g.setDetailCreation(readDetailCreation(gNode));
	}
	
	/**
	 * The Id attribute is required and is returned trimmed.
	 */
	protected String readIdentifiant(Element gNode)throws Exception{
		String id=gNode.getAttributeValue("Id");
		if (id==null)
			throw new Exception(MessagesXML.getString("XMLReaderGrandeur.1"));
		return id.trim();
	}
	
	/**
	 * Optional child: returns null when TypeCreation is absent, otherwise its text untrimmed.
	 */
	protected String readTypeCreation(Element gNode){
		Element elt = gNode.getChild("TypeCreation");
		if (elt==null)
			return null;
		return elt.getText();
	}
	
	/**
	 * Same rule as readTypeCreation, applied to DetailCreation.
	 */
	protected String readDetailCreation(Element gNode){
		Element elt = gNode.getChild("DetailCreation");
		if (elt==null)
			return null;
		return elt.getText();	
	}
}
