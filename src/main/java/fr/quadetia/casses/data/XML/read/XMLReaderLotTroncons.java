/*
 * Turns a lot-of-tronçons element into a LotTroncons whose members are the existing Troncon
 * objects, looked up by reference. The id, title, signature and comment come from helpers of the
 * parent reader. readRefsTroncons resolves each RefTr entry against the map given at construction,
 * so that map must already hold every tronçon of the project.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecture XML d'un lot de tronçons.
 * 
 *
 */
public class XMLReaderLotTroncons extends XMLReaderLotIElements {
	/**
	 * Tronçons of the project keyed by identifier; a RefT value must match a key exactly to
	 * resolve.
	 */
	Map<String, Troncon> mapTroncons;
	
	public XMLReaderLotTroncons(Map<String, Troncon>  _mapTroncons, FormatteurData _formatteur) {

		super(_formatteur);
		this.mapTroncons = _mapTroncons;
	}

	/**
	 * The result of readId is not kept here; XMLReaderProjet reads this reader's id field right
	 * after each call to key the lot, so readId must stay in this method.
	 */
	public LotTroncons read(Element eltLotTroncons) throws Exception {
		/* Id */
		readId(eltLotTroncons);
		/* Lecture du lot */
		LotTroncons lot = new LotTroncons(readTitre(eltLotTroncons), 
				readSignature(eltLotTroncons), 
				readCommentaire(eltLotTroncons), 
				readRefsTroncons(eltLotTroncons));
		
		/* Ok, terminé */
		return lot;
	}
	
	private Collection<Troncon> readRefsTroncons(Element eltLot) throws Exception {
		Element eltRefs = eltLot.getChild("RefsTroncon");
		if (eltRefs == null)
			throw new Exception (MessagesXML.getString("XMLReaderLotTroncons.0"));
		
    	@SuppressWarnings("unchecked")
		List<Element> listRefsTroncons = eltRefs.getChildren("RefTr");
    	
    	Collection<Troncon> troncons = new LinkedList<Troncon>();
    	
		// A missing RefT or an unknown reference aborts the whole lot. A reference listed twice is
		// added twice, and an empty RefsTroncon gives an empty lot.
		for (Element eltRef : listRefsTroncons) { 
			String strRef = eltRef.getAttributeValue("RefT");
			if (strRef == null)
				throw new Exception(MessagesXML.getString("XMLReaderLotTroncons.1"));
			
			Troncon tr = mapTroncons.get(strRef);
			if (tr == null)
				throw new Exception(MessagesXML.getString("XMLReaderLotTroncons.2"));
			troncons.add(tr);
		}
	
		return troncons;
	}
}
