/*
 * Writes a qualitative grandeur as a GrandeurQualitative element: the shared grandeur fields, then
 * a Modalites child listing each modalite in sorted order. While writing, it records the Id given
 * to each modalite, and getIds exposes that record for the last grandeur written.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class XMLWriterGrandeurQualitative extends XMLWriterGrandeur {

	/**
	 * A new map replaces this one on every write, so callers must read it through getIds right
	 * after each write; maps they obtained earlier are left untouched.
	 */
	Map<Modalite, String> ids;
	
	public XMLWriterGrandeurQualitative(FormatteurData _formatteur){
		super(_formatteur);
	}

	public Element  write(GrandeurQualitative g) {
		Element grandeurNode = new Element("GrandeurQualitative");
		super.write(g, grandeurNode);
		grandeurNode.addContent(writeModalites(g.getModalites()));
		return grandeurNode;
	}

	private Element writeModalites(List<Modalite> mods) {
		Element modalitesNode = new Element("Modalites");
		this.ids = new HashMap<Modalite, String>();
		// Collections.sort reorders the received list in place, before any Id is assigned.
		Collections.sort(mods, new Modalite.DefaultComparator());
		for (Modalite m: mods) {
			Element libelleModaliteNode = new Element ("LibelleModalite");
			// The Id is the modalite's rank as text, so rank 2 gives "2"; the modalite's own id
			// becomes the element text and its label a LibelleModalite child.
			String idString = String.valueOf(m.getRang());
			Element eltMod = new Element("Modalite");
			eltMod.setAttribute("Id", idString);
			eltMod.setText(m.getId());
			libelleModaliteNode.setText(m.getTexte());
			eltMod.addContent(libelleModaliteNode);
			modalitesNode.addContent(eltMod);
			this.ids.put(m,idString);
		}
		return modalitesNode;
		
	}

	public Map<Modalite,String> getIds() {
		return ids;
	}

}
