package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Element;
import fr.quadetia.casses.reseau.element.ITronconConcret;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.Quantite;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.util.DatesCasses;
import fr.quadetia.casses.util.FenetreDates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A pipe seen through a sub-project. Its dates, ages and breaks are cut to where the pipe's window
 * meets the observation period and, if one is given, the validation period. Construction throws
 * when the pipe has no overlap with the observation period.
 */
public class TronconSousProjet implements ITronconConcret {

	/* Age au début de la période d'observation du sous-projet.*/
	private double ageDebutObservation;
	
	/* Age à la fin de la période d'observation du sous-projet. */
	private double ageFinObservation;
	
	/* Période d'observation du sous-projet. */
	private FenetreDates fenetreObservation;

	/* Age au début de la période de validation du sous-projet.*/
	private double ageDebutValidation;
	
	/* Age à la fin de la période de validation du sous-projet. */
	private double ageFinValidation;
	
	/* Période de validation du sous-projet. */
	private FenetreDates fenetreValidation;
	
	/* Le tronçon support de l'objet TronconSousProjet.*/
	private Troncon troncon;
	
	/* Les casses observées lors de la période d'observation du sous-projet sur le tronçon.*/
	private List<Casse> lesCassesPeriodeObservation;
	
	/* Les casses observées lors de la période de validation du sous-projet sur le tronçon.*/
	private List<Casse> lesCassesPeriodeValidation;
	
	/* L'élément contenant les modalités et quantités locales au TronconSousProjet.*/
	private Element elementLocal;
	
	/* Indique si le tronçon est hors service pendant la période d'observation.*/
	private boolean isHSPendantObservation;
	
	/* Indique si le tronçon est hors service pendant la période de validation.*/
	private boolean isHSPendantValidation;
	
	public double getAgeDebutObservation() {
		return ageDebutObservation;
	}

	public double getAgeFinObservation() { return ageFinObservation; }

	public double getAgeDebutValidation() {
		return ageDebutValidation;
	}

	public double getAgeFinValidation() { return ageFinValidation; }

	/**
	 * Donne le nombre de casses observées sur la période d'observation du sous-projet.
	 * @return Le nombre de casses sur le sous-projet.
	 */
	@Override
	public double getNombreCasses() {
		if (lesCassesPeriodeObservation!=null) {
			return lesCassesPeriodeObservation.size();
		}
		return 0.0;
	}
	
	/**
	 * Donne les casses observées sur la période d'observation du sous-projet.
	 * @return Les casses observés sur le sous-projet.
	 */
	@Override
	public List<Casse> getCasses() {
		return lesCassesPeriodeObservation;
	}
	
	/**
	 * Donne les casses observées sur la période de validation du sous-projet.
	 * @return Les casses observées sur le sous-projet.
	 */
	public List<Casse> getCassesValidation() {
		return lesCassesPeriodeValidation;
	}
	
	/**
	 * Donne le nombre de casses observées sur la période de validation du sous-projet.
	 * @return Le nombre de casses observées sur le sous-projet.
	 */
	public double getNombreCassesValidation() {
		if (lesCassesPeriodeValidation!=null) {
			return lesCassesPeriodeValidation.size();
		}
		return 0.0;
	}
	
	/**
	 * Donne les casses observées sur la période d'observation suivies de celles
	 * observées sur la période de validation du sous-projet.
	 * @return La liste des casses observées sur le sous-projet.
	 */
	public List<Casse> getAllCasses() {
		// A new list is built on each call. When the two windows overlap, a break dated inside
		// both is added twice.
		List<Casse> allCasses = new LinkedList<Casse>();
		if (lesCassesPeriodeObservation!=null) {
			for(Casse cassObs:lesCassesPeriodeObservation) {
				allCasses.add(cassObs);
			}
		}
		if (lesCassesPeriodeValidation!=null) {
			for(Casse cassVal:lesCassesPeriodeValidation) {
				allCasses.add(cassVal);
			}
		}
		return allCasses;
	}
	
	/**
	 * Donne la modalité de la grandeur cherchée. La recherche se fait d'abord
	 * sur le tronçon, puis sur l'élément local.
	 * @param idGrandeur Identifiant (libellé) de la grandeur cherchée.
	 * @return La modalité correspondant à l'identifiant.
	 */
	@Override
	public Modalite getModalite(String idGrandeur) {
		// Pipe values take precedence. A local value set through setModalite for the same grandeur
		// stays hidden while the pipe has one.
		Modalite rep = troncon.getModalite(idGrandeur);
		if (rep!=null) {
			return rep;
		}
		return elementLocal.getModalite(idGrandeur);
	}
	
	/**
	 * Donne la quantité de la grandeur cherchée. La recherche se fait d'abord
	 * sur le tronçon, puis sur l'élément local.
	 * @param idGrandeur Identifiant (libellé) de la grandeur cherchée.
	 * @return La quantité correspondant à l'identifiant.
	 */
	@Override
	public Quantite getQuantite(String idGrandeur) {
		// Pipe first, as in getModalite, so a local quantity is only seen when the pipe has none.
		Quantite rep = troncon.getQuantite(idGrandeur);
		if (rep!=null) {
			return rep;
		}
		return elementLocal.getQuantite(idGrandeur);
	}
	
	
	/**
	 * Le constructeur du TronconSousProjet. 
	 * 
	 * @param periodeObservation La période sur laquelle on observe le sous-projet.
	 * @param _troncon Le tronçon support de la période.
	 * @param _casses Les casses observées sur la période d'observation du sous-projet.
	 * @throws Exception 
	 */
	public TronconSousProjet(FenetreDates periodeObservation, FenetreDates periodeValidation, Troncon _troncon, Collection<Casse> _casses) throws Exception {
		troncon = _troncon;
		elementLocal = new Element();
		
		// Dates must be set before breaks. The break filters read fenetreObservation and
		// fenetreValidation, which only these calls assign.
		initialiserDatesObservation(periodeObservation);
		initialiserDatesValidation(periodeValidation);//Peut être null
		initialiserCassesObservation(_casses);
		initialiserCassesValidation(_casses, periodeValidation);
	}
	
	/**
	 * Le constructeur du TronconSousProjet. 
	 * 
	 * @param periodeObservation La période sur laquelle on observe le sous-projet.
	 * @param periodeValidation La période sur laquelle on va éventuelllement valider le sous-projet.
	 * @param _troncon Le tronçon support de la période.
	 * @param _elementLocal La description local de l'élément
	 * @param _casses Les casses observées sur la période d'observation du sous-projet.
	 * @throws Exception 
	 */
	public TronconSousProjet(FenetreDates periodeObservation, FenetreDates periodeValidation, Troncon _troncon, Collection<Casse> _casses, Element _elementLocal) throws Exception {
		troncon = _troncon;
		elementLocal = _elementLocal;
		
		// Same order as the other constructor: the windows must exist before the breaks are
		// filtered.
		initialiserDatesObservation(periodeObservation);
		initialiserDatesValidation(periodeValidation);
		initialiserCassesObservation(_casses);
		initialiserCassesValidation(_casses, periodeValidation);
	}
	
	@Override
	public void setModalite(Modalite m, String idGrandeur) {
		// Only the local element is written and the pipe is never changed. See getModalite for
		// which value is returned.
		elementLocal.setModalite(m, idGrandeur);
	}
	
	
	@Override
	public void setQuantite(Quantite q, String idGrandeur) {
		elementLocal.setQuantite(q, idGrandeur);
	}
	
	@Override
	public String getIdentifiant() {
		return troncon.getIdentifiant();
	}
	
	public Date getDatePose() {
		return troncon.getDatePose();
	}
	
	public Date getDateMiseHorsService() {
		return troncon.getDateMiseHorsService();
	}
	
	private void initialiserDatesObservation(FenetreDates periodeObservation) throws Exception {
		
		// Pour pouvoir s'instancier, le tronçon doit avoir une
		// période d'observation qui doit être non vide. 
		
		if(troncon.getDateFinFenetre().compareTo(periodeObservation.getDateMin())<=0) {
			throw new Exception(MessagesRegles.getString("TronconSousProjet.0")); //$NON-NLS-1$
		}
		if(troncon.getDateDebutFenetre().compareTo(periodeObservation.getDateMax())>=0) {
			throw new Exception(MessagesRegles.getString("TronconSousProjet.1")); //$NON-NLS-1$
		}

		// Calcul l'intersection entre la période le sous-projet et la
		// période du tronçon.
		
		fenetreObservation=FenetreDates.getIntersection(periodeObservation, troncon.getFenetre());
		// The intersection is still checked for emptiness after the two bound tests.
		if(fenetreObservation.isVide()){
			throw new Exception(MessagesRegles.getString("TronconSousProjet.2")); //$NON-NLS-1$
		}
		
		
		// Calcul les âges de l'intersection entre la période du sous-projet et
		// la période du tronçon. On se base sur la date de pose du tronçon.
		Date DDP=troncon.getDatePose();
		// Ages are offsets from the laying date, taken at both ends of the cut window, not of the
		// requested period.
		ageDebutObservation=DatesCasses.soustraire(fenetreObservation.getDateMin(), DDP);
		ageFinObservation=DatesCasses.soustraire(fenetreObservation.getDateMax(), DDP);
		
		// Calcul si le tronçon est hors service ou non.
		Date DHS=troncon.getDateMiseHorsService();
		isHSPendantObservation=false;
		if(DHS != null ) {
			// The out-of-service date is tested against the whole requested period, not against
			// the window cut to the pipe.
			if(periodeObservation.contains(DHS)) {
				isHSPendantObservation=true;
			}
		}
	}
	
	private void initialiserDatesValidation(FenetreDates periodeValidation) throws Exception {
		// Si une période de validation est donnée, le tronçon doit avoir
		// une période de validation qui doit être non vide. 
		if (periodeValidation!=null) {
			if(troncon.getDateFinFenetre().compareTo(periodeValidation.getDateMin())<=0) {
				throw new Exception(MessagesRegles.getString("TronconSousProjet.0")); //$NON-NLS-1$
			}
			if(troncon.getDateDebutFenetre().compareTo(periodeValidation.getDateMax())>=0) {
				throw new Exception(MessagesRegles.getString("TronconSousProjet.1")); //$NON-NLS-1$
			}
	
			// Calcul l'intersection entre la période le sous-projet et la
			// période du tronçon.
			
			fenetreValidation=FenetreDates.getIntersection(periodeValidation, troncon.getFenetre());
			if(fenetreValidation.isVide()){
				throw new Exception(MessagesRegles.getString("TronconSousProjet.2")); //$NON-NLS-1$
			}
			
			
			// Calcul les âges de l'intersection entre la période du sous-projet et
			// la période du tronçon. On se base sur la date de pose du tronçon.
			Date DDP=troncon.getDatePose();
			ageDebutValidation=DatesCasses.soustraire(fenetreValidation.getDateMin(), DDP);
			ageFinValidation=DatesCasses.soustraire(fenetreValidation.getDateMax(), DDP);
			
			// Calcul si le tronçon est hors service ou non.
			Date DHS=troncon.getDateMiseHorsService();
			isHSPendantValidation=false;
			if(DHS != null ) {
				// As for observation, this uses the whole validation period, not
				// fenetreValidation.
				if(periodeValidation.contains(DHS)) {
					isHSPendantValidation=true;
				}
			}
		} else {//Pas de période de validation donc valeur par défaut
			isHSPendantValidation = false;
			ageDebutValidation = Double.NaN;
			ageFinValidation = Double.NaN;
		}
	}
	
	private void initialiserCassesObservation(Collection<Casse> _casses) {
		
		// Parcourir toutes les casses et prendre les casses sur la 
		// période du sous-projet.
		
		if (_casses!=null) {	
			lesCassesPeriodeObservation=new ArrayList<Casse>(_casses.size());
			
			for(Casse casse:_casses){
				if(fenetreObservation.contains(casse.getDateCasse())){
					lesCassesPeriodeObservation.add(casse);
				}
			}
		}
	}
	
	private void initialiserCassesValidation(Collection<Casse> _casses, FenetreDates periodeValidation) {
		
		// Parcourir toutes les casses et prendre les casses sur la 
		// période de validation du sous-projet.
		
		if (_casses!=null && periodeValidation != null) {	
			lesCassesPeriodeValidation=new ArrayList<Casse>(_casses.size());
			
			for(Casse casse:_casses){
				if(fenetreValidation.contains(casse.getDateCasse())){
					lesCassesPeriodeValidation.add(casse);
				}
			}
		}
	}
	
	@Override
	public void removeModalite(String idGrandeur) {
		elementLocal.removeModalite(idGrandeur);
	}

	@Override
	public void removeQuantite(String idGrandeur) {
		elementLocal.removeQuantite(idGrandeur);
	}

	@Override
	public double getLongueur() {
		return troncon.getLongueur();
	}

	public Modalite getMateriau() {
		return troncon.getMateriau();
	}

	@Override
	public Date getDateDebutFenetre() {
		return fenetreObservation.getDateMin();
	}

	@Override
	public Date getDateFinFenetre() {
		return fenetreObservation.getDateMax();
	}

	@Override
	public double getDureeFenetre() {
		return fenetreObservation.getDureeEnJours();
	}

	@Override
	public FenetreDates getFenetre() {
		return troncon.getFenetre();
	}

	@Override
	public Collection<Casse> getCasses(FenetreDates periode) {
		// Returns null, not an empty collection, when there is no break in the observation window.
		if (hasCasses()) {
			return Casse.getCasses(lesCassesPeriodeObservation, periode);	
		}else {
			return null;
		}
	}

	@Override
	public boolean hasCasses() {
		if (getNombreCasses()>0) {
			return true;
		}
		return false;
	}

	@Override
	public double getNombreCasses(FenetreDates periode) {
		if (lesCassesPeriodeObservation!=null) {
			return Casse.getNombreCasses(lesCassesPeriodeObservation, periode);
		}
		return 0;
	}
	
	/**
	 * @return Vrai si le tronçon est hors-service pendant la période d'observation, faux sinon.
	 */
	public boolean getHSPendantObservation() {
		return isHSPendantObservation;
	}
	
	// Méthodes liées à la période de validation.
	
	/**
	 * La date de début de la période de validation du tronçon.
	 * @return La date de début, null s'il n'y a pas de période de validation.
	 */
	public Date getDateDebutFenetreValidation() {
		if (fenetreValidation!=null) {
			return fenetreValidation.getDateMin();
		}else {
			return null;
		}
	}
	
	/**
	 * La date de fin de la période de validation du tronçon.
	 * @return La date de fin, null s'il n'y a pas de période de validation.
	 */
	public Date getDateFinFenetreValidation() {
		if (fenetreValidation!=null) {
			return fenetreValidation.getDateMax();
		}else {
			return null;
		}
	}
	
	/**
	 * La durée de la période de validation.
	 * @return La durée en jours, NaN s'il n'y a pas de période de validation.
	 */
	public double getDureeFenetreValidation() {
		if (fenetreValidation!=null) {
			return fenetreValidation.getDureeEnJours();
		}else {
			return Double.NaN;
		}	
	}
	
	/**
	 * Les casses observées sur le tronçon et pendant la période
	 * fournie en entrée.
	 * @param periode Fenêtre de temps à prendre en compte
	 * @return La liste des casses observées sur la période fournie
	 * en entrée.
	 */
	public Collection<Casse> getCassesValidation(FenetreDates periode) {
		// Returns null, not an empty collection, when there is no validation break.
		if (hasCassesValidation()) {
			return Casse.getCasses(lesCassesPeriodeValidation, periode);		
		}else {
			return null;
		}
	}
	
	/**
	 * Indique si des casses ont été observées sur le tronçon pendant la période
	 * de validation du tronçon.
	 * @return Vrai si le nombre de casses est positif, faux sinon.
	 */
	public boolean hasCassesValidation() {
		if (getNombreCassesValidation()>0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Le nombre de casses observées sur le tronçon pendant la période
	 * fournie en entrée.
	 * @param periode Fenêtre de temps à prendre en compte.
	 * @return Le nombre de casses observées sur la période.
	 */
	public double getNombreCassesValidation(FenetreDates periode) {
		if (lesCassesPeriodeValidation!=null) {
			return Casse.getNombreCasses(lesCassesPeriodeValidation, periode);
		}
		return 0;
	}
	
	/**
	 * Indique si le tronçon est hors-service pendant la période
	 * de validation du sous-projet.
	 * @return Vrai si le tronçon est hors-service, faux sinon.
	 */
	public boolean getHSPendantValidation() {
		return isHSPendantValidation;
	}
	
	
}
