/*
 * Builds a Troncon from a Tr element: trimmed Id, the base fields via the parent reader, then its
 * casses. Each casse read by the injected XMLReaderCasse is checked by validerCasse; rejected ones
 * are dropped and the others get the tronçon identifier. removeDDCNonUnique then prunes the list
 * before it is attached. setReaderCasse must be called before reading any tronçon that has a
 * Casses element.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

/**
 * Lecture XML de tronçon.
 * 
 *
 */
public class XMLReaderTroncon extends XMLReaderIElement {

	private XMLReaderCasse readerCasse;

	
	public XMLReaderTroncon(XMLReaderListeGrandeurs.Resultat covariablesTroncon, FormatteurData _formatteur) {
		super(covariablesTroncon, _formatteur);
	}

	public Troncon read(Element tronconNode) throws Exception {
		/* Identifiant */
		Troncon tr = new Troncon(readIdentifiant(tronconNode));
		/* Elément de base : titre/id/commentaire/grandeurs */
		super.read(tr, tronconNode);
		
		/* Casses */
		Collection<Casse> casses = readCasses(tronconNode);
		// Without a Casses element nothing is set on the tronçon; an empty one still attaches an
		// empty list.
		if (casses != null) {
			// Created only once a first casse is rejected, so a list with every casse valid
			// allocates nothing.
			Collection<Casse> toRemove = null;
			for (Casse casse : casses) {
				try {
					tr.validerCasse(casse);
					casse.setIdentifiantTroncon(tr.getIdentifiant());
				}
				catch (Exception e) {
					if (toRemove == null)
						toRemove = new LinkedList<Casse>();
					toRemove.add(casse);
				}
			}
			
			// Removal waits until after the loop because removing from the LinkedList while
			// iterating it would throw ConcurrentModificationException.
			if (toRemove != null)
				casses.removeAll(toRemove);
			
			/* Nettoyage */
			Troncon.removeDDCNonUnique(casses);
			
			tr.setCasses(casses);
		}
		
		/* c'est bon... */
		return tr;
	}
	
	/**
	 * Lecture de l'id
	 */
	private String readIdentifiant(Element gNode) throws Exception {
		String id = gNode.getAttributeValue("Id");
		if (id == null)
			throw new Exception (MessagesXML.getString("XMLReaderTroncon.0"));
		// Surrounding spaces are dropped, so Id=" T7 " gives T7, the key used in the tronçon and
		// casse maps.
		return id.trim();
	}


	private Collection<Casse> readCasses(Element trNode) throws Exception {
		Element eltCasses = trNode.getChild("Casses");
		if (eltCasses == null)
			return null;
		
    	@SuppressWarnings("unchecked")
		List<Element> listCasses = eltCasses.getChildren("Casse");
    	
    	Collection<Casse> casses = new LinkedList<Casse>();
    	for (Object obj : listCasses)	 {
    		Element eltCasse = (Element) obj;
    		Casse casse = readerCasse.read(eltCasse);		
    		casses.add(casse);
    	}
    		
    	
		return casses;
	}

	public void setReaderCasse(XMLReaderCasse _readerCasse) {
		this.readerCasse = _readerCasse;
		
	}
}
