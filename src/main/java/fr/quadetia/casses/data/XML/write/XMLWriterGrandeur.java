/*
 * Fills a grandeur element, created by a subclass, with the fields every grandeur shares: Id,
 * Calculee as true or false, the title, and then the optional creation details.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

public class XMLWriterGrandeur extends XMLWriter {
	
	public XMLWriterGrandeur(FormatteurData _formatteur){
		super(_formatteur);
	}

	public void write(Grandeur g, Element grandeurNode) {
		grandeurNode.setAttribute("Id", g.getIdentifiant());
		grandeurNode.setAttribute("Calculee", String.valueOf(g.isCalculee()));
		writeTitre(g.getTitre(), grandeurNode);
		String typeCreation = g.getTypeCreation();
		// A null value writes no TypeCreation element, while an empty string still writes an empty
		// one; the same holds for DetailCreation below.
		if (typeCreation != null) {
			Element elt = new Element("TypeCreation");
			elt.setText(typeCreation);
			grandeurNode.addContent(elt);
		}
		String detailCreation = g.getDetailCreation();
		if (detailCreation != null) {
			Element elt = new Element("DetailCreation");
			elt.setText(detailCreation);
			grandeurNode.addContent(elt);
		}
		
	}
}
