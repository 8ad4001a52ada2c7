/*
 * Turns a calibration into a Calage element. write sets the Id from the index the caller passes,
 * then appends attributes and advice, the five named estimates, the covariate calibrations and the
 * calculation status, in that fixed child order. Estimate content comes from one XMLWriterEstim,
 * and covariate calibrations go to the qualitative and quantitative writers built in the
 * constructor. The qualitative writer receives the modality id map so that it can write modality
 * references.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQualitative;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQuantitative;
import fr.quadetia.casses.reseau.leyp.ListeCalagesCovariable;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.Map;

import org.jdom.Element;

/**
 * Writer d'un calage.
 * 
 *
 */
public class XMLWriterCalage extends XMLWriter {

	XMLWriterEstim writerEstim;
	XMLWriterCalageCovariableQualitative writerCalageQualitatif;
	XMLWriterCalageCovariableQuantitative writerCalageQuantitatif;
	
	public XMLWriterCalage(Map<GrandeurQualitative,Map<Modalite,String>> idsModalitesCovariables,
	        FormatteurData _formatteur){
		super(_formatteur);
		this.writerEstim = new XMLWriterEstim(_formatteur);
        // The modality id map is passed on unchanged; the qualitative writer turns modalities into
        // RefM ids with it.
        this.writerCalageQualitatif = new XMLWriterCalageCovariableQualitative(idsModalitesCovariables, _formatteur);
        this.writerCalageQuantitatif = new XMLWriterCalageCovariableQuantitative(_formatteur);
	}
	
	public Element write(Calage cal, int index){
		Element elt = new Element("Calage");
		// XMLWriterCheminement passes the list position, so the first calibration gets Id "0", the
		// second "1", and so on.
		elt.setAttribute("Id",String.valueOf(index));
		this.writeAttributs(cal, elt);
		this.writeEstims(cal, elt);
		this.writeCalagesCovariable(cal, elt);
		this.writeStatut(cal, elt);
		return elt;
	}

	private void writeAttributs(Calage cal, Element eltCalage) {
		// The log-likelihood is written with the shared decimal format; the Conseil child appears
		// only when a memo exists.
		eltCalage.setAttribute("LogVraisemblance", this.getStringDouble(cal.getLogVraisemblance()));
		String memoConseil = cal.getMemoConseil();
		if (memoConseil != null){
			Element eltConseil = new Element("Conseil");
			eltConseil.setText(memoConseil);
			eltCalage.addContent(eltConseil);
		}
	}

	private void writeEstims(Calage cal, Element eltCalage) {
		writeEstim(cal.getAlpha(), "Alpha",eltCalage);
		writeEstim(cal.getDelta(), "Delta",eltCalage);
		writeEstim(cal.getZeta0(), "Zeta0",eltCalage);
		writeEstim(cal.getZeta1(), "Zeta1",eltCalage);
		writeEstim(cal.getBeta0(), "Beta0",eltCalage);		
	}

	/**
	 * Each estimate is wrapped in an element named by its label, for example an Alpha element
	 * holding the estimate element from writerEstim.
	 */
	private void writeEstim(Estim e, String label, Element containerNode) {
		Element elt = new Element(label);
		elt.addContent(this.writerEstim.write(e));
		containerNode.addContent(elt);
	}

	/**
	 * All qualitative calibrations are written before all quantitative ones, whatever their order
	 * in the list, and the CalagesCovariable element is added even when it is empty.
	 */
	private void writeCalagesCovariable(Calage cal, Element eltCalage) {
		Element eltCalagesCov = new Element("CalagesCovariable");
		ListeCalagesCovariable liste = cal.getCalagesCovariables();
		// Calages covariables qualitatifs
		Collection<CalageCovariableQualitative> calsCovQual = ListeGenerique.getAllObjectsAs(liste.getCollection(), CalageCovariableQualitative.class);
		for(CalageCovariableQualitative calCov : calsCovQual){
			eltCalagesCov.addContent(this.writerCalageQualitatif.write(calCov));
		}
		// Calages covariables quantitatifs
		Collection<CalageCovariableQuantitative> calsCovQuant = ListeGenerique.getAllObjectsAs(liste.getCollection(), CalageCovariableQuantitative.class);
		for(CalageCovariableQuantitative calCov : calsCovQuant){
			eltCalagesCov.addContent(this.writerCalageQuantitatif.write(calCov));
		}	
		eltCalage.addContent(eltCalagesCov);
	}

	private void writeStatut(Calage cal, Element eltCalage) {
		// With no status, no StatutCalcul element is written.
		if (cal.getStatutCalcul() == null){
			return;
		}
		Element eltStatut = new Element("StatutCalcul");
		switch(cal.getStatutCalcul().statut){
			// Only a convergent status also records its iteration count in NbIters.
			case CONVERGENT:
				eltStatut.setAttribute("Etat", "CONV");
				eltStatut.setAttribute("NbIters",String.valueOf(cal.getStatutCalcul().nbIterations));
				break;
			case NON_CONVERGENT:
				eltStatut.setAttribute("Etat", "NO_CONV");
				break;
			case COMBINAISON_LINEAIRE:
				eltStatut.setAttribute("Etat", "CL");
				break;
		}
		eltCalage.addContent(eltStatut);		
	}
	
	
}
