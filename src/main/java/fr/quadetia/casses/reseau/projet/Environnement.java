package fr.quadetia.casses.reseau.projet;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Cette classe défini l'environnement de gestion des calages/validations et prévisions
 */
public class Environnement {
	
	/**
	 * Tri des environnement, par défaut, par le titre
	 */
	public static class DefaultComparator implements Comparator<Environnement> {

		@Override
		public int compare(Environnement o1, Environnement o2) {
			return o1.getTitre().compareToIgnoreCase(o2.getTitre());
		}
		
	}

	private LotCasses selectionCasses;
	private LotTroncons selectionTroncons;
	private String titre;
	private String commentaire;
	/**
	 * The next three fields are filled lazily by initialiseDatesEnregistrementEtReseaux. They stay
	 * null while no project is loaded.
	 */
	private Date dateDebutEnregistrement;
	private Date dateFinEnregistrement;
	private List<Reseau> reseaux;
	private List<SousProjet> sousProjets;
	private ListeGrandeurs covariablesTroncon;
	private ListeGrandeurs donneesCasse;

	/**
	 * La date minimale de la sélection
	 * @return
	 */
	public Date getDateDebutEnregistrement () {
		// Each lazy getter retries the initialisation as long as its field is null. If no network
		// matches, every call rescans the sections.
		if (dateDebutEnregistrement==null) initialiseDatesEnregistrementEtReseaux();
		return dateDebutEnregistrement;
	}


	/**
	 * La date maximale de la sélection
	 * @return
	 */
	public Date getDateFinEnregistrement () {
		if (dateFinEnregistrement==null) initialiseDatesEnregistrementEtReseaux();
		return dateFinEnregistrement;
	}


	/**
	 * La liste des réseaux impliqués
	 * @return
	 */
	public List<Reseau> getReseaux () {
		if (reseaux==null) initialiseDatesEnregistrementEtReseaux();
		return reseaux;	}


	/**
	 * La liste des sous-projets
	 * @return
	 */
	public List<SousProjet> getSousProjets() {
		return sousProjets;
	}
	
	/**
	 * Retourne la liste des variables associées à des tronçons
	 * @return 
	 * 		Une liste de grandeurs 
	 */
	public ListeGrandeurs getCovariablesTroncon() {
		return covariablesTroncon;
	}
	
	/**
	 * Constructeur de la classe Environnement
	 * @param _titre
	 * 			nom de l'environnement
	 * @param _lotTroncons
	 * 			lots de tronçon à inclure dans l'environnement
	 * @param _lotCasses
	 * 			liste des casses à considérer dans l'environnement
	 * @param _covariablesTroncon
	 * 			liste des covariables modélisées par l'environnement
	 * @param _donneesCasse
	 * 			liste des variables associables à une casse
	 * @throws Exception
	 * 			advenue lorsqu'aucune casse n'est associée aux tronçons
	 * 			du _lotTroncons
	 */
		public Environnement(String _titre, LotTroncons _lotTroncons, LotCasses _lotCasses, ListeGrandeurs _covariablesTroncon, ListeGrandeurs _donneesCasse) throws Exception {
	
		// The title is set first, so an invalid title throws before any other field is assigned.
		setTitre(_titre);
		selectionTroncons = _lotTroncons;
		selectionCasses = _lotCasses;
		covariablesTroncon = _covariablesTroncon;
		donneesCasse = _donneesCasse;
		sousProjets = new ArrayList<SousProjet>();
		// The environment is rejected when none of the selected sections has a break. The
		// constructor that takes sub-projects skips this check.
		Collection<TronconEnvironnement> trs = getTronconsEnvironnement();
		Collection<Casse> ks = Troncons.getCasses(trs);
		if (ks.size()==0) throw new Exception(MessagesRegles.getString("Environnement.1")); 
	}
	
	/**
	 * 
	 * @param _titre
	 * @param _lotTroncons
	 * @param _lotCasses
	 * @param _covariablesTroncon
	 * @param _sousProjets
	 * @throws Exception
	 */
	public Environnement(
			String _titre,
			LotTroncons _lotTroncons, 
			LotCasses _lotCasses, 
			ListeGrandeurs _covariablesTroncon,
			ListeGrandeurs _donneesCasse,
			Collection<SousProjet> _sousProjets) throws Exception {
		setTitre(_titre);
		selectionTroncons = _lotTroncons;
		selectionCasses = _lotCasses;
		covariablesTroncon = _covariablesTroncon;
		donneesCasse = _donneesCasse;
		sousProjets = new ArrayList<SousProjet>();
		// The sub-projects are copied into a new list, so later changes to the caller's collection
		// do not affect it.
		sousProjets.addAll(_sousProjets);
	}

	/**
	 * 
	 * @return
	 */
	public LotCasses getSelectionCasses() {
		return selectionCasses;
	}

	/**
	 * 
	 * @return
	 */
	public LotTroncons getSelectionTroncons() {
		return selectionTroncons;
	}

	/**
	 * Créé à partir d'un nom, d'une période d'observation, d'une période de validation
	 * et des données associées liés à l'environnement un sous-projet.
	 * @param _titre
	 * 			le titre du sous-projet
	 * @param periodeObservation
	 * 			la période d'observation du sous-projet
	 * @param periodeValidation
	 * 			la période de validation du sous-projet
	 * @return
	 * 			le sous-projet associé à ces paramètres
	 * @throws Exception
	 * 			advenue s'il existe déjà un sous-projet ou si une des périodes est
	 * 			invalide
	 */
	public SousProjet createSousProjet(String _titre,
			FenetreDates periodeObservation,
			FenetreDates periodeValidation) throws Exception {
		// Titles must be unique, compared without regard to case, through getSousProjet.
		if (getSousProjet(_titre)!=null) {
			throw new Exception(MessagesRegles.getString("Environnement.0")); }
		
		SousProjet sousProjet = new SousProjet(
				_titre,
				periodeObservation,
				periodeValidation,
				covariablesTroncon,
				donneesCasse,
				selectionTroncons.getTroncons(),
				selectionCasses.getMapCasses());
		sousProjets.add(sousProjet);
		return sousProjet;
	}

	/**
	 * 
	 * @return
	 */
	public String getTitre() {
		return titre;
	}

	private void initialiseDatesEnregistrementEtReseaux() {
		Projet projet = CassesSystem.getSystem().getProject();
		// Without a current project nothing is set, and the lazy getters return null.
		if (projet==null) return; 
		Collection<Troncon> troncons = selectionTroncons.getTroncons();
		Map<String,String> mapReseaux = new Hashtable<String,String>();
		List<Reseau> listeReseauxProjets = projet.getReseaux();
		if (listeReseauxProjets!=null) {
			// Consecutive sections of the same network skip the map lookup. The map still removes
			// duplicates when networks alternate.
			String reseau_last = "";
			reseaux=new ArrayList<Reseau>();
			for (Troncon tr:troncons) {
				String reseau = tr.getIdentifiantReseau();
				if (reseau.compareTo(reseau_last)!=0){
					// le réseau est différent du précédent
					if (!mapReseaux.containsKey(reseau)) mapReseaux.put(reseau, reseau);
					reseau_last = reseau;
				}
			}
			// Keeps, in project order, the project networks holding a selected section. The dates
			// widen to the earliest start and the latest end among them.
			for (Reseau res:listeReseauxProjets) {
				if (mapReseaux.containsKey(res.getIdentifiant())) {
					reseaux.add(res);
					if (dateDebutEnregistrement==null) dateDebutEnregistrement = res.getDebutEnregistrementCasses();
					else if(dateDebutEnregistrement.after(res.getDebutEnregistrementCasses())) dateDebutEnregistrement = res.getDebutEnregistrementCasses(); 
					if (dateFinEnregistrement==null) dateFinEnregistrement = res.getFinEnregistrementCasses();
					else if(dateFinEnregistrement.before(res.getFinEnregistrementCasses())) dateFinEnregistrement = res.getFinEnregistrementCasses();
				}
			}
		} else {
			// With no network list, the project-wide dates are used and reseaux stays null, so
			// getReseaux retries on every call.
			dateDebutEnregistrement = projet.getDebutEnregistrement();
			dateFinEnregistrement = projet.getFinEnregistrement();
		}
	}

	/**
	 * 
	 * @return
	 */
	public Date getDebutEnregistrement() {
		// Reads the field without lazy initialisation, so it stays null until one of the lazy
		// getters has run.
		return dateDebutEnregistrement;
	}

	/**
	 * 
	 * @return
	 */
	public Date getFinEnregistrement() {
		return dateFinEnregistrement;
	}

	/**
	 * 
	 * @return
	 */
	public Collection<TronconEnvironnement> getTronconsEnvironnement() {
		Map<String,List<Casse>> casses = selectionCasses.getMapCasses();
		Collection<Troncon> troncons = selectionTroncons.getTroncons();
		Collection<TronconEnvironnement> rep = new ArrayList<TronconEnvironnement>(troncons.size());
		// Map.get gives null for a section with no entry, so such a section is built with a null
		// break list.
		for (Troncon tr:troncons) rep.add(new TronconEnvironnement(tr,casses.get(tr.getIdentifiant())));
		return rep;
	}

	/**
	 * 
	 * @return
	 */
	public String getCommentaire() {
		return commentaire;
	}

	/**
	 * 
	 * @param _commentaire
	 */
	public void setCommentaire(String _commentaire) {
		commentaire= _commentaire;
	}


	/**
	 * 
	 * @return la liste de données associables à une casse.
	 */
	public ListeGrandeurs getDonneesCasse() {
		return donneesCasse;
	}

	/**
	 * A quantity is removable only if every sub-project allows it. With no sub-projects it is
	 * always removable.
	 */
	public boolean isCovariableTronconRemovable(Grandeur g) {
		for (SousProjet sp: sousProjets) if (!sp.isCovariableTronconRemovable(g)) return false;
		return true;
	}
	public boolean isDonneeCasseRemovable(Grandeur g) {
		for (SousProjet sp: sousProjets) if (!sp.isDonneeCasseRemovable(g)) return false;
		return true;
	}
	
	/**
	 * specifie si un identifiant de covariable est deja utilise
	 * @param identifiant
	 * @return vrai si l'identifiant est deja utilise
	 */
	
	public boolean isIdentifiantCovariableTronconSousProjetUsed(String identifiant) 
	{
		for (SousProjet sp: sousProjets) 
			if (sp.isIdentifiantCovariableTronconSousProjetUsed(identifiant))
			{
				return true;
			}
		return false;
	}

	public boolean removeCovariable(Grandeur g) {
		boolean rep = true;
		// &= is used instead of && so every sub-project is still asked after one fails. The result
		// is true only if all succeeded.
		for (SousProjet sp: sousProjets) rep &= sp.removeCovariable(g);
		return rep;
	}
	
	public boolean removeDonneeCasse(Grandeur g) {
		boolean rep = true;
		for (SousProjet sp: sousProjets) rep &= sp.removeDonneeCasse(g);
		return rep;
	}

	public boolean removeSousProjet(SousProjet sousProjet) {
		// Removes by equals and returns false when the sub-project is absent.
		return sousProjets.remove(sousProjet);
	}


	/**
	 * @param _titre the titre to set
	 * @throws Exception if the titre is not contains data
	 */
	
	public void setTitre(String _titre) throws Exception {
		// The cleaned title is stored. A null result is rejected and the previous title is kept.
		_titre = Strings.nettoyerString(_titre);
		if (_titre!=null) titre = _titre;
		else throw new Exception(MessagesRegles.TitreInvalide());
	}

	/**
	 * 
	 * @param titreSP
	 * @return
	 */
	public SousProjet getSousProjet (String titreSP) {
		for (SousProjet sp : getSousProjets()) {
			// Match ignoring case, and the first match in list order wins.
			if (sp.getTitre().equalsIgnoreCase(titreSP)) return sp;
		}
		return null;
	}

}
