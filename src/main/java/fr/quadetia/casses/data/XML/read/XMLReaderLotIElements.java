/*
 * Shared helpers for lot readers: reading the Signature value and the required Id attribute.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * Lecture XML d'un lot d'{@link fr.quadetia.casses.reseau.element.IElement}s
 * 
 *
 */
public class XMLReaderLotIElements extends XMLReader {

	/**
	 * Set by readId for subclasses to use; it keeps the value from the last lot read.
	 */
	protected String id;
	
	public XMLReaderLotIElements(FormatteurData _formatteur){
		super(_formatteur);
	}
	
	
	protected String readSignature(Element eltLot)throws Exception{
		return readString("Signature",eltLot);
	}
	
	protected void readId(Element eltLot)throws Exception{
		// Unlike grandeur identifiers, this Id is kept untrimmed.
		id=eltLot.getAttributeValue("Id");
		if (id==null)
			throw new Exception(MessagesXML.getString("XMLReaderLotIElements.0"));		
	}
	
	
}
