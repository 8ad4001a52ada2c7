/*
 * Rebuilds a LotCasses from XML. It checks the Id, reads the title, signature and comment, and
 * resolves each RefCasse reference against a map of casses read earlier.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecture XML d'un {@link LotCasses}
 * 
 *
 */
public class XMLReaderLotCasses extends XMLReaderLotIElements {

	/**
	 * Casses already read, keyed by the values that RefC attributes hold.
	 */
	Map<String, Casse> mapCasses;
	
	public XMLReaderLotCasses(Map<String, Casse> _mapCasses,FormatteurData _formatteur){
		super(_formatteur);
		mapCasses=_mapCasses;
	}
		
	public LotCasses read(Element eltLotCasses) throws Exception{
		// Runs first, so a lot without an Id fails before anything else is read; the Id is kept in
		// the inherited id field.
		readId(eltLotCasses);
		LotCasses lot=new LotCasses(readTitre(eltLotCasses),readSignature(eltLotCasses),
				readCommentaire(eltLotCasses),readRefsCasses(eltLotCasses));
		
		return lot;
	}
	
	private Collection<Casse> readRefsCasses(Element eltLot) throws Exception{
		Element eltRefs=eltLot.getChild("RefsCasse");
		if (eltRefs==null)
			throw new Exception(MessagesXML.getString("XMLReaderLotCasses.0"));
		List<?> listRefsCasses = eltRefs.getChildren("RefCasse");
		Collection<Casse> casses = new LinkedList<Casse>();
		// Every reference must resolve. An empty RefsCasse gives an empty lot, and a RefC listed
		// twice adds the same Casse twice.
		for (Object obj:listRefsCasses){
			Element eltRef=(Element)obj;
			String strRef=eltRef.getAttributeValue("RefC");
			if (strRef==null)
				throw new Exception(MessagesXML.getString("XMLReaderLotCasses.1"));
			Casse casse=mapCasses.get(strRef);
			if (casse==null)
				throw new Exception(MessagesXML.getString("XMLReaderLotCasses.2"));
			casses.add(casse);
		}
		return casses;
	}
	
	
}
