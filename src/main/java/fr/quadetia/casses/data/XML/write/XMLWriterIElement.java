/*
 * Writes the values an IElement holds for the grandeurs of a list, as a VGS child added to a node
 * the caller supplies. The constructor splits the list's grandeurs by type once. Write then emits
 * M elements for qualitative values, Q for numbers and D for dates, each naming its grandeur in
 * RefG. A qualitative value is written as the modalite Id taken from the map built by
 * XMLWriterListeGrandeurs, so that map must come from writing the same grandeurs.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.jdom.Element;

public class XMLWriterIElement extends XMLWriter {

	Collection<GrandeurQualitative> gQuals;
	Collection<GrandeurQuantitativeDouble> gQuants;
	Collection<GrandeurQuantitativeDate> gQuantsDate;
	/**
	 * Must hold an entry for every grandeur in gQuals, because write looks it up without a null
	 * check.
	 */
	Map<GrandeurQualitative, Map<Modalite, String>> idsModalites;

	public XMLWriterIElement(ListeGrandeurs grandeurs, 
			Map<GrandeurQualitative, Map<Modalite, String>> _idsModalites, 
			FormatteurData _formatteur) {
		super(_formatteur);
		this.idsModalites = _idsModalites;
		gQuals = ListeGenerique.getAllObjectsAs(grandeurs.getCollection(), 
				GrandeurQualitative.class);
		gQuants = ListeGenerique.getAllObjectsAs(grandeurs.getCollection(), 
				GrandeurQuantitativeDouble.class);
		gQuantsDate = ListeGenerique.getAllObjectsAs(grandeurs.getCollection(), 
				GrandeurQuantitativeDate.class);
	}

	public void write(IElement iElement, Element eNode) {
		// ecriture des valeurs
		Element eltValeurs = new Element("VGS");
		for (GrandeurQualitative g: gQuals) {
			// A null modalite, or one missing from the grandeur's map, gives a null id, which is
			// skipped below only when the grandeur allows empty values.
			Modalite m = iElement.getModalite(g.getIdentifiant());
			writeRefModalite(g, idsModalites.get(g).get(m), eltValeurs);
		}
		for (GrandeurQuantitativeDouble g: gQuants) {
			writeDouble(g, iElement, eltValeurs);
		}
		for (GrandeurQuantitativeDate g: gQuantsDate) {
			writeDate(g, iElement, eltValeurs);
		}
		eNode.addContent(eltValeurs);
	}

	private void writeRefModalite(GrandeurQualitative grandeur, String idModalite, Element containerNode) {
		// A missing value is left out only for grandeurs that allow empty values; writeDouble and
		// writeDate below apply the same rule.
		if (grandeur.isVideAutorise() && idModalite == null) {
			return;
		}
		Element elt = new Element ("M");
		elt.setAttribute("RefG", grandeur.getIdentifiant());
		elt.setAttribute("RefM", idModalite);
		containerNode.addContent(elt);
	}
	
	private void writeDouble(GrandeurQuantitativeDouble grandeur,
			IElement e, Element containerNode) {
		Double val = grandeur.getDouble(e);
		if (grandeur.isVideAutorise() && val == null) {
			return;
		}
		Element elt = new Element("Q");
		elt.setAttribute("RefG", grandeur.getIdentifiant());
		elt.setText(getStringDouble(val));
		containerNode.addContent(elt);
	}
	
	private void writeDate(GrandeurQuantitativeDate grandeur,
			IElement e, Element containerNode) {
		Date date = grandeur.getDate(e);
		if (grandeur.isVideAutorise() && date == null) {
			return;
		}
		Element elt = new Element("D");
		elt.setAttribute("RefG", grandeur.getIdentifiant());
		elt.setText(getStringDate(date));
		containerNode.addContent(elt);
	}

}
