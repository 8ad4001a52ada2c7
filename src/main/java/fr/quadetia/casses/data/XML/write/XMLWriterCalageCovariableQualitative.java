/*
 * Writes a qualitative covariate calibration. The base writer sets RefG, then the reference
 * modalities and the per-modality estimates are written. Every modality appears only through the
 * string id taken from the map given at construction, keyed first by grandeur and then by
 * modality.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQualitative;
import fr.quadetia.casses.reseau.leyp.PModalite;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Map;

import org.jdom.Element;

/**
 * Calage covariable qualitatif
 * 
 *
 */
public class XMLWriterCalageCovariableQualitative extends XMLWriterCalageCovariable {
	
	private XMLWriterEstim writerEstim;	
	Map<GrandeurQualitative, Map<Modalite, String>> idsModalitesCovariables;
	
	public XMLWriterCalageCovariableQualitative(Map<GrandeurQualitative,Map<Modalite,String>> _idsModalitesCovariables, 
	        FormatteurData _formatteur){
		super(_formatteur);
		this.writerEstim = new XMLWriterEstim(_formatteur);
		this.idsModalitesCovariables = _idsModalitesCovariables;
	}
	
	public Element write(CalageCovariableQualitative calCov){
		Element elt = new Element("CalageCovariableQualitative");
		super.write(calCov, elt);
		// The ids for this calibration's grandeur are looked up once and shared by both child
		// lists.
		Map<Modalite, String> idsModalitesCovariable = this.idsModalitesCovariables.get(calCov.getGrandeur());
		this.writeModalitesReference(calCov, idsModalitesCovariable, elt);
		this.writePModalites(calCov,idsModalitesCovariable,elt);
		return elt;
	}

	private void writeModalitesReference(CalageCovariableQualitative calCov, Map<Modalite, String> idsModalites, Element calCovNode) {
		Element parent = new Element("ModalitesReference");
		// Each reference modality becomes an empty ModaliteReference element that carries only its
		// RefM, in the order given by getModalitesReference.
		for(Modalite m : calCov.getModalitesReference()){
			Element elt = new Element("ModaliteReference");
			elt.setAttribute("RefM", idsModalites.get(m));
			parent.addContent(elt);
		}
		calCovNode.addContent(parent);
	}

	private void writePModalites(CalageCovariableQualitative calCov, Map<Modalite, String> idsModalites, Element calCovNode) {
		Element elt = new Element("PModalites");
		for(PModalite pMod : calCov.getPModalites()){
			// The id is looked up from the modality the PModalite refers to and not from its
			// position in the list.
			elt.addContent(this.writePModalite(pMod, idsModalites.get(pMod.getModalite())));
		}
		calCovNode.addContent(elt);
	}
	
	/**
	 * Each PModalite pairs the RefM id with its beta estimate, written by the same estimate writer
	 * used for every modality.
	 */
	private Element writePModalite(PModalite pMod, String idModalite){
		Element elt = new Element("PModalite");
		elt.setAttribute("RefM", idModalite);
		elt.addContent(this.writerEstim.write(pMod.getBeta()));
		return elt;
	}
	
}
