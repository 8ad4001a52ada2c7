package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.leyp.CalageCovariable;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * Writer de calage covariable
 * 
 *
 */
public class XMLWriterCalageCovariable extends XMLWriter {
	
	public XMLWriterCalageCovariable(FormatteurData _formatteur){
		super(_formatteur);
	}

	/**
	 * Cette fonction est un template method, elle doit être complétée pour les cas quantitative et qualitative.
	 * 
	 * @param calCov
	 * @param calCovNode
	 */
	public void write(CalageCovariable calCov, Element calCovNode){
		calCovNode.setAttribute("RefG", calCov.getGrandeur().getIdentifiant());
	}

}
