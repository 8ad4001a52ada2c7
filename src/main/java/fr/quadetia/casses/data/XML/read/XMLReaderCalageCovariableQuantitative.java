/*
 * Builds a CalageCovariableQuantitative from the grandeur named by RefG, resolved as a
 * GrandeurQuantitative, and from the single estimate under the element.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitative;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQuantitative;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * Lecteur d'un calage covariable de grandeur quantitative
 * 
 * 
 */
public class XMLReaderCalageCovariableQuantitative extends XMLReaderCalageCovariable{


	/**
	 * This reader has its own estimate reader, built from the same formatter.
	 */
	XMLReaderEstim readerEstim;
	ListeGrandeurs grandeurs;
	public XMLReaderCalageCovariableQuantitative(ListeGrandeurs _grandeurs, FormatteurData _formatteur) {
		super(_formatteur);
		this.readerEstim  = new XMLReaderEstim(_formatteur);
		this.grandeurs =_grandeurs;
	}

	public CalageCovariableQuantitative read(Element eltCal) throws Exception {
		GrandeurQuantitative g = grandeurs.getAs(readReferenceGrandeur(eltCal), GrandeurQuantitative.class);
		// Unlike in XMLReaderCalage, the Estim node is a direct child of the element, with no
		// named wrapper; a missing node throws.
		Element eltEstim = eltCal.getChild("Estim");
		if (eltEstim == null) {
			throw new Exception(MessagesXML.EstimAbsent());
		}
		return new CalageCovariableQuantitative(g,
				readerEstim.read(eltEstim));
	}

	
	

}
