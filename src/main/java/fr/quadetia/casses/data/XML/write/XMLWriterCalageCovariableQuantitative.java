/*
 * Writes a quantitative covariate calibration as a CalageCovariableQuantitative element: the base
 * writer supplies RefG, and the beta estimate, built by its own XMLWriterEstim, is the only child.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.leyp.CalageCovariableQuantitative;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * Writer d'un calage covariable quantitatif
 * 
 *
 */
public class XMLWriterCalageCovariableQuantitative extends XMLWriterCalageCovariable {
	
	private XMLWriterEstim writerEstim;
	
	public XMLWriterCalageCovariableQuantitative(FormatteurData _formatteur){
		super(_formatteur);
		this.writerEstim = new XMLWriterEstim(_formatteur);
	}
	
	public Element write(CalageCovariableQuantitative calCov){
		Element elt = new Element("CalageCovariableQuantitative");
		super.write(calCov, elt);
		elt.addContent(this.writerEstim.write(calCov.getBeta()));
		return elt;
	}

	
	
}
