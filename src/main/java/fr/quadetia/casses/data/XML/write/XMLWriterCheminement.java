/*
 * Builds the Cheminement element for one calibration path. write emits the attributes, the initial
 * covariate set, the constraints and the calibrations in that order, and adds validations and
 * forecasts only when the path is finalised. The writers for calibrations, validations, forecasts
 * and constraints are created once in the constructor and reused for every path. The modality id
 * map given to the calibration writer is also used here to turn qualitative modalities into RefM
 * ids.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Writer d'un cheminement.
 * 
 *
 */
public class XMLWriterCheminement extends XMLWriter {

	XMLWriterCalage writerCalage;
	XMLWriterValidation writerValidation;
	XMLWriterPrevision writerPrevision;
	XMLWriterContraintes writerContraintes;
	/**
	 * Maps grandeur, then modality, to the string id written as RefM, both here and in the
	 * calibration writer.
	 */
	Map<GrandeurQualitative,Map<Modalite,String>> idsModalitesCovariables;
	
	public XMLWriterCheminement(Map<GrandeurQualitative,Map<Modalite,String>> _idsModalitesCovariables, 
	        FormatteurData _formatteur){
		super(_formatteur);
		this.idsModalitesCovariables = _idsModalitesCovariables;
		this.writerCalage = new XMLWriterCalage(_idsModalitesCovariables, _formatteur);
		this.writerValidation = new XMLWriterValidation(_formatteur);
		this.writerPrevision = new XMLWriterPrevision(_formatteur);
		this.writerContraintes = new XMLWriterContraintes();
	}
	
	public Element write(Cheminement ch){
		Element eltCh = new Element("Cheminement");
		// Attributs (finalisé, titre...)
		this.writeAttributs(ch, eltCh);
		// Jeu de covariables initial
		this.writeJeuCovariables(ch, eltCh);
		// Contraintes
		this.writeContraintes(ch, eltCh);
		// Calages
		this.writeCalages(ch, eltCh);
		// Validations et prévisions si cheminement finalisé
		if (ch.isFinalise()){
			// A path that is not finalised gets no Validations or Previsions element at all, not
			// even an empty one.
			this.writeValidations(ch, eltCh);
			this.writePrevisions(ch, eltCh);
		}
		return eltCh;
	}
		
	private void writeContraintes(Cheminement ch, Element chNode) {
		chNode.addContent(this.writerContraintes.write(ch.getContraintes()));
	}

	private void writeCalages(Cheminement ch, Element chNode) {
		Element eltCalages = new Element("Calages");
		List<Calage> calages = ch.getCalages();
		// An index loop is used because the index becomes the Calage Id, so ids run from 0 to n-1
		// in list order and change if calibrations are reordered or removed.
		for(int i=0; i< calages.size();i++){
			eltCalages.addContent(this.writerCalage.write(calages.get(i), i));
		}
		chNode.addContent(eltCalages);
	}

	private void writeValidations(Cheminement ch, Element chNode) {
		Element elt = new Element("Validations");
		for(Validation prev : ch.getValidations()){
			elt.addContent(this.writerValidation.write(prev));
		}
		chNode.addContent(elt);
	}
	
	private void writePrevisions(Cheminement ch, Element chNode) {
		Element elt = new Element("Previsions");
		for(Prevision prev : ch.getPrevisions()){
			elt.addContent(this.writerPrevision.write(prev));
		}
		chNode.addContent(elt);
	}
	
	private void writeAttributs(Cheminement ch, Element chNode) {		
		// Finalise is written as the string true or false.
		chNode.setAttribute("Finalise", String.valueOf(ch.isFinalise()));
		// Both static helpers skip null text, so the Titre and Commentaire children can be absent.
		this.writeTitre(ch.getTitre(),chNode);
		this.writeCommentaire(ch.getCommentaire(), chNode);	
		
		Cheminement.Mode mode = ch.getMode();
		// The Mode attribute is left out when the mode is null or is neither of the two values
		// handled here.
		if (mode != null){		
			if (mode == Cheminement.Mode.AUTOMATIQUE){
				chNode.setAttribute("Mode", "Automatique");
			}else if (mode == Cheminement.Mode.SEMI_AUTOMATIQUE){
				chNode.setAttribute("Mode", "SemiAutomatique");
			}
		}
	}

	/**
	 * Initial covariates are grouped by type: numeric ranges first, then date ranges, then
	 * qualitative values, whatever their order in the collection; values of any other type are not
	 * written.
	 */
	private void writeJeuCovariables(Cheminement ch, Element chNode) {
		Element elt = new Element("JeuCovariables");
		Collection<ValeursPrisesDouble> vpQuant = ListeGenerique.getAllObjectsAs(ch.getJeuCovariablesInitial().getCollection(), ValeursPrisesDouble.class);
		for(ValeursPrisesDouble vp : vpQuant){
			this.writeValeursPrisesQuantitatifDouble(vp, elt);
		}
		Collection<ValeursPrisesDate> vpDate = ListeGenerique.getAllObjectsAs(ch.getJeuCovariablesInitial().getCollection(), ValeursPrisesDate.class);
		for(ValeursPrisesDate vp : vpDate){
			this.writeValeursPrisesQuantitatifDate(vp, elt);
		}
		Collection<ValeursPrisesQualitatif> vpQual = ListeGenerique.getAllObjectsAs(ch.getJeuCovariablesInitial().getCollection(), ValeursPrisesQualitatif.class);
		for(ValeursPrisesQualitatif vp : vpQual){
			// The path supplies the reference modality for each qualitative grandeur; it may be
			// null, and RefM is then left out.
			this.writeValeursPrisesQualitatif(vp, elt, ch.getModaliteReference(vp.getGrandeur()));
		}
		chNode.addContent(elt);
	}


	private void writeValeursPrisesQuantitatifDouble(ValeursPrisesDouble vp, Element parentNode){
		Element elt = new Element("ValeursPrisesQuantitatifDouble");
		elt.setAttribute("RefG", vp.getGrandeur().getIdentifiant());
		// Numeric bounds use the shared decimal format, and date bounds below use the shared date
		// format, so a reader must parse them with matching formats.
		elt.setAttribute("Min", this.getStringDouble(vp.getBorneMin()));
		elt.setAttribute("Max",this.getStringDouble(vp.getBorneMax()));
		parentNode.addContent(elt);
	}
	
	private void writeValeursPrisesQuantitatifDate(ValeursPrisesDate vp, Element parentNode){
		Element elt = new Element("ValeursPrisesQuantitatifDate");
		elt.setAttribute("RefG", vp.getGrandeur().getIdentifiant());
		elt.setAttribute("Min", this.getStringDate(vp.getBorneMin()));
		elt.setAttribute("Max",this.getStringDate(vp.getBorneMax()));
		parentNode.addContent(elt);		
	}
	
	private void writeValeursPrisesQualitatif(ValeursPrisesQualitatif vp, Element parentNode, Modalite modaliteReference){
		Element elt = new Element("ValeursPrisesQualitatif");
		elt.setAttribute("RefG", vp.getGrandeur().getIdentifiant());
		// The grandeur's ids are fetched once and used both for the reference RefM and for each
		// ValeursPrisesQualitatifItem listing a modality taken.
		final Map<Modalite, String> idsMod = this.idsModalitesCovariables.get(vp.getGrandeur());
		if (modaliteReference != null){
			elt.setAttribute("RefM", idsMod.get(modaliteReference));
		}
		for(Modalite mod : vp.getModalites()){
			Element eltMod = new Element("ValeursPrisesQualitatifItem");
			eltMod.setAttribute("RefM", idsMod.get(mod));
			elt.addContent(eltMod);
		}
		parentNode.addContent(elt);		
	}

}
