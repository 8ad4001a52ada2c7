/*
 * Reads every grandeur declared under a container element into a Resultat. Qualitative grandeurs
 * are read first, then numeric ones, then date ones, each through its own reader sharing the same
 * formatteur. The resulting list keeps that order, and within each kind it keeps the document
 * order.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecture des grandeurs
 * 
 *
 */
public class XMLReaderListeGrandeurs extends XMLReader {

	/**
	 * Output of read, passed on to element readers: the grandeur list plus, for each qualitative
	 * grandeur, its modalities keyed by Id.
	 */
	public static class Resultat{
		public Map<GrandeurQualitative,Map<String,Modalite>> idsModalites;
		public ListeGrandeurs grandeurs;
		public Resultat(){
			idsModalites=new HashMap<GrandeurQualitative,Map<String,Modalite>>();
			grandeurs=new ListeGrandeurs();
		}
	}
	
	/**
	 * Each reader is created once in the constructor and reused for every grandeur of its kind.
	 */
	XMLReaderGrandeurQualitative readerQualitative;
	XMLReaderGrandeurQuantitativeDouble readerDouble;
	XMLReaderGrandeurQuantitativeDate readerDate;
	
	public XMLReaderListeGrandeurs(FormatteurData _formatteur){
		super(_formatteur);
		readerQualitative=new XMLReaderGrandeurQualitative(_formatteur);
		readerDouble=new XMLReaderGrandeurQuantitativeDouble(_formatteur);
		readerDate=new XMLReaderGrandeurQuantitativeDate(_formatteur);
			
	}
	
	public Resultat read(Element containerNode) throws Exception {
		
		Resultat rep=new Resultat();
		
		List<?> gsObj = containerNode.getChildren("GrandeurQualitative");
		for (Object obj:gsObj){
			Element elt = (Element)obj;
			GrandeurQualitative g=readerQualitative.read(elt);
			rep.grandeurs.add(g);
			// The map must be taken just after readerQualitative.read, because the next read by
			// that reader replaces it.
			rep.idsModalites.put(g, readerQualitative.getIdsModalites());
		}
		
		gsObj = containerNode.getChildren("GrandeurQuantitative");
		for (Object obj:gsObj){
			Element elt = (Element)obj;
			GrandeurQuantitativeDouble g=readerDouble.read(elt);
			rep.grandeurs.add(g);
		} 
		

		gsObj = containerNode.getChildren("GrandeurDate");
		for (Object obj:gsObj){
			Element elt = (Element)obj;
			GrandeurQuantitativeDate g=readerDate.read(elt);
			rep.grandeurs.add(g);
		}
		
		
		
		return rep;
	}

}
