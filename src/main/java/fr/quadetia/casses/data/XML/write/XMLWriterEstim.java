/*
 * Writes an Estim as an Estim element: theta, ref, std, chi2 and pval become attributes formatted
 * by the inherited getStringDouble, and Etat records the estimate's state.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

public class XMLWriterEstim extends XMLWriter {
	
	public XMLWriterEstim(FormatteurData _formatteur){
		super(_formatteur);
	}

	public Element write(Estim estim) {
		Element elt = new Element("Estim");
		elt.setAttribute("theta", getStringDouble(estim.theta));
		elt.setAttribute("ref", getStringDouble(estim.ref));
		elt.setAttribute("std", getStringDouble(estim.std));
		elt.setAttribute("chi2", getStringDouble(estim.chi2));
		elt.setAttribute("pval", getStringDouble(estim.pval));
		elt.setAttribute("Etat", getEtatAsString(estim));
		return elt;
	}

	/**
	 * Initialisation is tested first, so an uninitialised estimate is Non_init whatever isFixe
	 * says; an initialised one is Fixe when fixed and Init otherwise.
	 */
	private String getEtatAsString(Estim estim) {
		if (!estim.isInitialise()) {
			return "Non_init";
		} else {
			if (!estim.isFixe()) {
				return "Init";
			} else {
				return "Fixe";
			}
		}
	}


}
