/*
 * Writes every grandeur of a ListeGrandeurs into a list node the caller provides: all qualitative
 * grandeurs first, then numeric ones, then dates. Each grandeur goes to the matching
 * single-grandeur writer. Along the way it collects, for each qualitative grandeur, the map from
 * modalite to the Id written for it. getIdsModalites exposes that map for later writers such as
 * XMLWriterIElement and XMLWriterEnvironnement. The three sub-writers are created once and reused
 * on every call.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

public class XMLWriterListeGrandeurs extends XMLWriter {

	/**
	 * Rebuilt at the start of each write, so it holds only the last list written, and it is null
	 * before the first write.
	 */
	private Map<GrandeurQualitative, Map<Modalite, String>> idsModalites;
	XMLWriterGrandeurQualitative writerGrandeurQualitative;
	XMLWriterGrandeurQuantitativeDouble writerGrandeurQuantitative;
	XMLWriterGrandeurQuantitativeDate writerGrandeurDate;

	public XMLWriterListeGrandeurs(FormatteurData _formatteur){
		super(_formatteur);
		writerGrandeurQualitative = new XMLWriterGrandeurQualitative(_formatteur);
		writerGrandeurQuantitative = new XMLWriterGrandeurQuantitativeDouble(_formatteur);
		writerGrandeurDate = new XMLWriterGrandeurQuantitativeDate(_formatteur);
	}

	// **************************************************
	//                       PRINCIPALE
	// **************************************************

	public void write (ListeGrandeurs listeGrandeurs, Element listeNode) {

		// A fresh map here keeps grandeurs from an earlier list out of the result.
		idsModalites = new HashMap<GrandeurQualitative, Map<Modalite, String>>();

		// Grandeurs Qualitatives
		@SuppressWarnings("unchecked")
		Collection<GrandeurQualitative> quals = ListeGenerique.getAllObjectsAs(listeGrandeurs.getCollection(), GrandeurQualitative.class);
		writeQualitatives(quals, listeNode);
		// Grandeurs Quantitatives
		@SuppressWarnings("unchecked")
		Collection<GrandeurQuantitativeDouble> quants = ListeGenerique.getAllObjectsAs(listeGrandeurs.getCollection(), GrandeurQuantitativeDouble.class);
		writeQuantitatives(quants, listeNode);
		// Grandeurs Quantitatives date
		@SuppressWarnings("unchecked")
		Collection<GrandeurQuantitativeDate> qDates = ListeGenerique.getAllObjectsAs(listeGrandeurs.getCollection(), GrandeurQuantitativeDate.class);
		writeQuantitativesDate(qDates, listeNode);

	}

	// **************************************************
	//                          AUXILIAIRES
	// **************************************************

	/*
	 * Grandeurs Qualitatives
	 */
	private void writeQualitatives(Collection<GrandeurQualitative> gs, Element listeNode) {
		for (GrandeurQualitative g: gs) {
			listeNode.addContent(writerGrandeurQualitative.write(g));
			// getIds must be read right after this grandeur's write, because the next write swaps
			// in a new map; since each map is new, the one stored here is never overwritten. For
			// grandeurs A and B, the result maps A to A's modalite ids and B to B's.
			idsModalites.put(g, writerGrandeurQualitative.getIds());
		}
	}

	/*
	 * Grandeurs Quantitatives double
	 */
	private void writeQuantitatives(Collection<GrandeurQuantitativeDouble> gs, Element listeNode) {
		for (GrandeurQuantitativeDouble g: gs) {
			listeNode.addContent(writerGrandeurQuantitative.write(g));
		}
	}

	/*
	 * Grandeurs Quantitatives date
	 */
	private void writeQuantitativesDate(Collection<GrandeurQuantitativeDate> gs, Element listeNode) {
		for (GrandeurQuantitativeDate g: gs) {
			listeNode.addContent(writerGrandeurDate.write(g));
		}
	}
	
	// **************************************************
	//                          GETTEURS
	// **************************************************

	public Map<GrandeurQualitative, Map<Modalite, String>> getIdsModalites() {
		return idsModalites;
	}


}
