package fr.quadetia.casses.reseau.projet;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.filtres.Filtrage;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Projet est une structure de données vide représentant un administrateur d'un réseau vierge de données. Le projet tient la liste
 * des réseaux du projet, la liste des covariables et données casses possibles, ainsi que
 * les méthodes d'accès à ces réseaux et grandeurs.
 */
public abstract class Projet {

	/**
	 * titre du projet.
	 */
	private String titre = MessagesMetier.getString("Projet.0");
	/**
	 * commentaire associé au projet.
	 */
	private String commentaire;
	
	/**
	 * date de création du projet.
	 */
	private Date dateCreation;

	/**
	 * Ensemble des lots de tronçons du projet.
	 */
	private Collection<LotTroncons> selectionsTroncons = new ArrayList<LotTroncons>();

	/**
	 * Ensemble des lots de casses du projet.
	 */
	private Collection<LotCasses> selectionsCasses = new ArrayList<LotCasses>();

	/**
	 * Liste des covariables tronçons du projet.
	 */
	private ListeGrandeurs covariablesTroncon = new ListeGrandeurs();

	/**
	 * Liste des données casses du projet.
	 */
	private ListeGrandeurs donneesCasse = new ListeGrandeurs();

	/**
	 * Ensemble des environnements (curseurs de sous-projet) du projet.
	 */
	private Collection<Environnement> environnements = new ArrayList<Environnement>();

	/**
	 * Both constructors keep this list sorted with ITroncon.DefaultComparator, and lots built from
	 * it keep that order.
	 */
	protected List<Troncon> troncons = new LinkedList<Troncon>();
	
	/**
	 * nom du dernier fichier importé pour tronçons.
	 */
	private String nomFichierImportTroncons;
	
	/**
	 * nom du dernier fichier importé pour casses.
	 */
	private String nomFichierImportCasses;

	/**
	 * valeurs prises des covariables. Cette structure est partagée par l'ensemble des courbes appelées sur les données du projet pour économiser
	 * les calculs d'arrivées des covariables.
	 */
	ListeValeursPrises valeursPrisesCovariables = new ListeValeursPrises();

	/**
	 * valeurs prises des données casses. Cette structure est partagée par l'ensemble des courbes du projet pour économiser
	 * les calculs d'arrivées.
	 */
	ListeValeursPrises valeursPrisesDonneesCasses = new ListeValeursPrises();

	/**
	 * Constructeur général du projet. Ce constructeur permet de créer un projet vide de données possédant tous les champs non nuls.
	 * <p>
	 * Contrairement au constructeur utilisé pour le chargement d'un projet existant, le constructeur d'un projet créé de toutes pièces ajoute directement d'office tous les tronçons d'un ou plusieurs réseaux.
	 * </p>
	 * @param _covariablesTroncon liste des covariables tronçons du projet.
	 * @param _donneesCasse liste des données casses possibles sur les casses du projet.
	 * @param _troncons liste totale des données tronçons du projet. Chaque {@link Troncon} contient les données casses associées.
	 * @throws Exception levées si {@link #setCovariablesTronconNS(ListeGrandeurs)} et/ou {@link #setDonneesCasseNS(ListeGrandeurs)} levées.
	 * @see #setCovariablesTronconNS(ListeGrandeurs)
	 * @see #setDonneesCasseNS(ListeGrandeurs)
	 */
	public Projet(ListeGrandeurs _covariablesTroncon, ListeGrandeurs _donneesCasse, Collection<Troncon> _troncons) throws Exception {
		// Only this creation constructor sets the date. On the loading path it stays null until
		// setDateCreation is called.
		dateCreation = new Date();

		// Both lists are checked before any troncon is added. The checks also mark the mandatory
		// grandeurs and set their date completion mode.
		setCovariablesTronconNS(_covariablesTroncon);
		setDonneesCasseNS(_donneesCasse);

		troncons.addAll(_troncons);
		Collections.sort(troncons, new ITroncon.DefaultComparator());
	}

	/**
	 * Constructeur de chargement initial de projet existant.
	 * 
	 * @param _covariablesTronc liste des covariables tronçons du projet.
	 * @param _donneesCasse liste des données casses sur les casses du projet.
	 * @param _troncons liste totale des données tronçons du projet. Chaque {@link Troncon} contient les données casses associées.
	 * @param _lotsTroncons liste des lots de tronçons du projet.
	 * @param _lotsCasses liste des lots de casses du projet.
	 * @param _environnements liste des environnements (curseurs) du projet.
	 * @throws Exception levées si {@link #setCovariablesTronconNS(ListeGrandeurs)} et/ou {@link #setDonneesCasseNS(ListeGrandeurs)} levées.
	 * @see #setCovariablesTronconNS(ListeGrandeurs)
	 * @see #setDonneesCasseNS(ListeGrandeurs)
	 */
	public Projet(ListeGrandeurs _covariablesTronc, ListeGrandeurs _donneesCasse, Collection<Troncon> _troncons, Collection<LotTroncons> _lotsTroncons, Collection<LotCasses> _lotsCasses, Collection<Environnement> _environnements)
			throws Exception {

		// Same checks as the creation constructor, but the creation date is left null.
		setCovariablesTronconNS(_covariablesTronc);
		setDonneesCasseNS(_donneesCasse);

		troncons.addAll(_troncons);
		Collections.sort(troncons, new ITroncon.DefaultComparator());

		// Loaded lots and environments are added without the title and pair checks of the create
		// methods.
		selectionsTroncons.addAll(_lotsTroncons);
		selectionsCasses.addAll(_lotsCasses);
		environnements.addAll(_environnements);
	}

	/**
	 * accesseur.
	 * 
	 * @return titre du projet.
	 */
	public String getTitre() {
		return titre;
	}

	/**
	 * Affectation du titre du projet.
	 * @param _titre titre du projet.
	 * @throws Exception levée si _titre = null ou de taille nulle.
	 */
	public void setTitre(String _titre) throws Exception {
		// Same rule as LotIElements.setTitre: the cleaned title is stored, and a null result
		// throws and keeps the previous title.
		_titre = Strings.nettoyerString(_titre);
		if (_titre != null) {
			titre = _titre;
		} else {
			throw new Exception(MessagesRegles.TitreInvalide());
		}
	}

	/**
	 * accesseur.
	 * 
	 * @return date de création du projet.
	 */
	public Date getDateCreation() {
		return dateCreation;
	}

	public void setDateCreation(Date value) {
		dateCreation = value;
	}

	/**
	 * accesseur.
	 * 
	 * @return Collection contenant les environnements (curseurs) du projet.
	 */
	public Collection<Environnement> getEnvironnements() {
		return environnements;
	}

	/**
	 * accesseur.
	 * 
	 * @return Collection contenant les lots de casses du projet.
	 */
	public Collection<LotCasses> getSelectionsCasses() {
		return selectionsCasses;
	}

	/**
	 * Création d'un lot de tronçons par le biais de sélections directes effectuées à l'écran.
	 * 
	 * @param _titre titre du lot de tronçons.
	 * @param _filtres filtre définissant le lot que l'on crée.
	 * @throws Exception levée si troncons vide ou si _titre est nul, de taille nulle ou composé d'espaces, si _titre correspond à un lot déjà présent dans le projet.
	 * @param _commentaire commentaire associé au lot.
	 * @return nouveau lot de tronçons.
	 */
	public LotTroncons createSelectionTroncons(String _titre, Filtrage _filtres, String _commentaire) throws Exception {
		// Titles are compared cleaned as setTitre stores them and ignoring case, so "Lot" blocks
		// "LOT " too. A null title passes this check and is then rejected by setTitre in the lot
		// constructor.
		if (getSelectionTroncons(Strings.nettoyerString(_titre)) != null) {
			throw new Exception(MessagesRegles.getString("Projet.20")); //$NON-NLS-1$
		}
		// The lot is added only once its constructor succeeds. An empty filter result or an
		// invalid title leaves the project unchanged.
		LotTroncons lot = new LotTroncons(_titre, _filtres, _commentaire, getCollectionTroncons());
		selectionsTroncons.add(lot);

		return lot;
	}

	/**
	 * Création d'un lot de casses par le biais de sélections directes effectuées à l'écran.
	 * 
	 * @param _titre titre du lot de casses.
	 * @param filtre filtre appliqué lors de la création du lot de casses.
	 * @param _commentaire commentaire associé au lot.
	 * @return nouveau lot de casses.
	 * @throws Exception levée si casses vide ou si _titre est nul, de taille nulle ou composé d'espaces, si _titre correspond à un lot déjà présent dans le projet.
	 */
	public LotCasses createSelectionCasses(String _titre, Filtrage filtre, String _commentaire) throws Exception {
		// Same rules as createSelectionTroncons. The casses are taken from the project's troncons.
		if (getSelectionCasses(Strings.nettoyerString(_titre)) != null) {
			throw new Exception(MessagesRegles.getString("Projet.21")); //$NON-NLS-1$
		}
		LotCasses lot = new LotCasses(_titre, filtre, _commentaire, troncons);
		selectionsCasses.add(lot);

		return lot;
	}

	/**
	 * Crée l'environnement commun à un lot de tronçons et à un lot de casses.
	 * 
	 * @param _titre titre de l'environnement.
	 * @param _lotTroncons lot de tronçons objet de l'environnement.
	 * @param _lotCasses lot de casses object de l'environnement.
	 * @return instance créée de type Environnement.
	 * @throws Exception levée si un environnement existe déjà pour ces deux lots ou pour _titre.
	 */
	public Environnement createEnvironnement(String _titre, LotTroncons _lotTroncons, LotCasses _lotCasses) throws Exception {

		// The pair is matched by identity of the two lots. The title check ignores case.
		if (this.getEnvironnement(_lotTroncons, _lotCasses) != null) {
			throw new Exception(MessagesRegles.getString("Projet.2")); //$NON-NLS-1$
		}
		if (this.getEnvironnement(_titre) != null) {
			throw new Exception(MessagesRegles.getString("Projet.19")); //$NON-NLS-1$
		}

		// The environment receives the project's current covariable and casse data lists.
		Environnement environnement = new Environnement(_titre, _lotTroncons, _lotCasses, covariablesTroncon, donneesCasse);
		environnements.add(environnement);
		return environnement;
	}

	public abstract Date getMinDatesCasses();

	public abstract Date getMaxDatesCasses();

	public abstract Date getDebutEnregistrement();

	public abstract Date getFinEnregistrement();

	/**
	 * accesseur.
	 * 
	 * @return commentaire associé au projet.
	 */
	public String getCommentaire() {
		return commentaire;
	}

	/**
	 * accesseur.
	 * 
	 * @return liste des covariables tronçons du projet.
	 */
	public ListeGrandeurs getCovariablesTroncon() {
		return covariablesTroncon;
	}

	/**
	 * accesseur.
	 * 
	 * @return liste des données casses du projet.
	 */
	public ListeGrandeurs getDonneesCasse() {
		return donneesCasse;
	}

	/**
	 * Ajoute une covariable tronçon dans le projet.
	 * 
	 * @param _covariable covariable à ajouter.
	 * @throws Exception levée si un envionnement du projet utilise une covariable de même identifiant.
	 */
	public void addCovariableTroncon(Grandeur _covariable) throws Exception {
		// vérifications qu'il n'y existe pas déjà une covariable
		// utilisant cet identifiant dans le projet.
		for (Environnement env : environnements) {
			// On either failure, removeAll is called with the project's troncons before throwing.
			// This is the same call removeCovariable makes when a covariable leaves the project.
			if (env.isIdentifiantCovariableTronconSousProjetUsed(_covariable.getIdentifiant())) {
				_covariable.removeAll(getCollectionTroncons());
				throw new Exception(String.format(MessagesRegles.getString("Projet.9"), _covariable.getIdentifiant())); //$NON-NLS-1$
			}
		}
		try {
			covariablesTroncon.add(_covariable);
		} catch (Exception e) {
			_covariable.removeAll(getCollectionTroncons());
			// Only the message is kept. The original exception type and stack trace are dropped.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * vérificateur de la validité d'une liste de covariables tronçons.
	 * @param _covariablesTronc liste de covariables tronçons du projet.
	 * @throws Exception levée en cas d'erreur sur la liste c'est à dire si covariables null ou si covariables ne contient pas une des covariables obligatoires.
	 */
	public static void checkCovariablesTroncon(ListeGrandeurs _covariablesTronc) throws Exception {
		// All problems are gathered into one message and thrown once at the end, so the caller
		// sees every missing covariable. Covariables that are found are marked mandatory even when
		// the check fails overall.
		StringBuilder sb = new StringBuilder();
		boolean rep = true;

		// vérification présence des covariables obligatoires :

		// DDP :
		GrandeurQuantitativeDate DDP = null;
		try {
			// A failed lookup leaves DDP null, so both the Projet.10 and the Projet.11 messages
			// are appended for it. A null list also lands here through the caught exception.
			DDP = _covariablesTronc.getAs("DDP", GrandeurQuantitativeDate.class); //$NON-NLS-1$
		} catch (Exception e) {
			sb.append(String.format(MessagesRegles.getString("Projet.10"), "DDP")); //$NON-NLS-1$ //$NON-NLS-2$
			rep = false;
		}
		if (DDP != null) {
			DDP.setObligatoire(true);
			// config propre REFCAS DDP :
			DDP.setModeCompletion(FormatteurDate.ModeCompletion.COMPLETION_DEBUT_ANNEE);
		} else {
			sb.append(String.format(MessagesRegles.getString("Projet.11"), "DDP")); //$NON-NLS-1$ //$NON-NLS-2$
			rep = false;
		}

		// DHS :
		GrandeurQuantitativeDate DHS = null;
		try {
			// Only RuntimeException is caught here. If the lookup returns null without throwing,
			// DHS adds no message and the check does not fail for it. setVideAutorise(true) is
			// applied to DHS only.
			DHS = _covariablesTronc.getAs("DHS", GrandeurQuantitativeDate.class); //$NON-NLS-1$
		} catch (RuntimeException e) {
			sb.append(String.format(MessagesRegles.getString("Projet.10"), "DHS")); //$NON-NLS-1$ //$NON-NLS-2$
			rep = false;
		}
		if (DHS != null) {
			DHS.setObligatoire(true);
			DHS.setVideAutorise(true);
			// config propre REFCAS DHS :
			DHS.setModeCompletion(FormatteurDate.ModeCompletion.COMPLETION_DEBUT_ANNEE);
		}

		// LNG :
		GrandeurQuantitativeDouble LNG = null;
		try {
			// Same two-message rule as DDP.
			LNG = _covariablesTronc.getAs("LNG", GrandeurQuantitativeDouble.class); //$NON-NLS-1$
		} catch (Exception e) {
			sb.append(String.format(MessagesRegles.getString("Projet.10"), "LNG")); //$NON-NLS-1$ //$NON-NLS-2$
			rep = false;
		}
		if (LNG != null) {
			LNG.setObligatoire(true);
		} else {
			sb.append(String.format(MessagesRegles.getString("Projet.11"), "LNG")); //$NON-NLS-1$ //$NON-NLS-2$
			rep = false;
		}

		// MAT :
		GrandeurQualitative MAT = null;
		try {
			// Same two-message rule as DDP.
			MAT = _covariablesTronc.getAs("MAT", GrandeurQualitative.class); //$NON-NLS-1$
		} catch (Exception e) {
			sb.append(String.format(MessagesRegles.getString("Projet.10"), "MAT")); //$NON-NLS-1$ //$NON-NLS-2$
			rep = false;
		}
		if (MAT != null) {
			MAT.setObligatoire(true);
		} else {
			sb.append(String.format(MessagesRegles.getString("Projet.11"), "MAT")); //$NON-NLS-1$ //$NON-NLS-2$
			rep = false;
		}

		// setCovariablesTronconNS relies on this throw: the list is stored only after the check
		// passes.
		if (!rep) {
			throw new Exception(sb.toString());
		}

	}

	/**
	 * modificateur direct des covariables tronçons du projet.
	 * @param grandeurs liste de covariables tronçons du projet.
	 * @throws Exception levée si grandeurs ne répond pas à la spécification de {@link #checkCovariablesTroncon(ListeGrandeurs)}.
	 */
	public void setCovariablesTronconNS(ListeGrandeurs grandeurs) throws Exception {
		// On failure the previous list stays in place, although grandeurs found in the rejected
		// list were already marked mandatory.
		checkCovariablesTroncon(grandeurs);
		covariablesTroncon = grandeurs;
	}

	/**
	 * Méthode supprimant du réseau courant les tronçons qui sont en dehors des dates de fournitures des logs :
	 * ce sont ceux qui ne sont pas en service pendant au minimum un jour de la fenêtre d'enregistrement des casses.
	 */
	public abstract void removeTronconsAFenetreVide();

	public abstract List<Reseau> getReseaux();

	/**
	 * accesseur.
	 * 
	 * @return Collection contenant les tronçons du projet.
	 */
	public Collection<Troncon> getCollectionTroncons() {
		return troncons;
	}

	public void setCommentaire(String _commentaire) {
		this.commentaire = _commentaire;
	}

	/**
	 * accesseur.
	 * 
	 * @return collection contenant les lots de tronçons du projet.
	 */
	public Collection<LotTroncons> getSelectionsTroncons() {
		return selectionsTroncons;
	}

	/**
	 * vérificateur de la validité d'une liste de données casses.
	 * @param donneesCasse liste de données casses du projet.
	 * @throws Exception levée en cas d'erreur sur la liste c'est à dire si donneesCasse null ou si donneesCasse ne contient pas une des données casses obligatoires.
	 */
	public static void checkDonneesCasse(ListeGrandeurs donneesCasse) throws Exception {
		StringBuilder sb = new StringBuilder();
		boolean rep = true;

		// vérification présence des données casses du fichier :

		// DDC :
		GrandeurQuantitativeDate DDC = null;
		try {
			// DDC is the only mandatory casse data. A failed lookup appends both Projet.18 and
			// Projet.11. It uses COMPLETION_MILIEU_ANNEE, where DDP and DHS use
			// COMPLETION_DEBUT_ANNEE.
			DDC = donneesCasse.getAs("DDC", GrandeurQuantitativeDate.class); //$NON-NLS-1$
		} catch (Exception e) {
			sb.append(String.format(MessagesRegles.getString("Projet.18"), "DDC")); //$NON-NLS-1$ //$NON-NLS-2$
			rep = false;
		}
		if (DDC != null) {
			DDC.setObligatoire(true);
			DDC.setModeCompletion(FormatteurDate.ModeCompletion.COMPLETION_MILIEU_ANNEE);
		} else {
			sb.append(String.format(MessagesRegles.getString("Projet.11"), "DDC")); //$NON-NLS-1$ //$NON-NLS-2$
			rep = false;
		}

		if (!rep) {
			throw new Exception(sb.toString());
		}
	}

	/**
	 * modificateur direct des données casses du projet.
	 * @param _donneesCasse liste de données casses du projet.
	 * @throws Exception levée si _donneesCasse ne répond pas à la spécification de {@link #checkDonneesCasse(ListeGrandeurs)}.
	 */
	public void setDonneesCasseNS(ListeGrandeurs _donneesCasse) throws Exception {
		// The list is checked before assignment, so a rejected list leaves the previous one.
		checkDonneesCasse(_donneesCasse);
		donneesCasse = _donneesCasse;
	}

	/**
	 * accesseur.
	 * 
	 * @param _lotTroncons lot de tronçons cherché dans la collection d'environnements.
	 * @param _lotCasses lot de casses cherché dans la collection d'environnements.
	 * @return environnement dans la liste des environnements du projet contenant _lotTroncons et _lotCasses; null si le curseur n'est pas présent.
	 */
	public Environnement getEnvironnement(LotTroncons _lotTroncons, LotCasses _lotCasses) {
		Environnement rep = null;
		for (Environnement env : environnements) {
			// The lots are compared with ==, so only those very instances count. Two lots built
			// from the same filter are different.
			if (env.getSelectionTroncons() == _lotTroncons && env.getSelectionCasses() == _lotCasses) {
				rep = env;
				break;
			}
		}
		return rep;
	}

	/**
	 * accesseur.
	 * 
	 * @param _titre titre de l'environnement cherché dans la collection d'environnements.
	 * @return environnement dans la liste des environnements du projet contenant comme titre _titre; null si aucun environnement n'est présent.
	 */
	public Environnement getEnvironnement(String _titre) {
		for (Environnement env : environnements) {
			// Ignores case. A null title matches nothing and returns null.
			if (env.getTitre().equalsIgnoreCase(_titre)) {
				return env;
			}
		}
		return null;
	}

	/**
	 * Produit la collection des casses du projet.
	 * 
	 * @return collection des casses du projet.
	 */
	public Collection<Casse> getCollectionCasses() {
		// Built fresh on each call by walking every troncon, in troncon order. Changes to the
		// returned collection do not reach the troncons.
		Collection<Casse> rep = new LinkedList<Casse>();
		Collection<Troncon> _troncons = getCollectionTroncons();
		for (Troncon trc : _troncons) {
			for (Casse casse : trc.getCasses()) {
				rep.add(casse);
			}
		}
		return rep;
	}

	/**
	 * script de création d'un environnement par défaut (sans conditions).
	 * 
	 */
	public void creerEnvironnementDefaut() {

		LotTroncons lotTroncons = null;
		// Nothing is created once any troncon lot exists. The casse lot and the environment are
		// created only when no casse lot exists either. A lot whose creation throws stays null and
		// is still passed to createEnvironnement.
		if (selectionsTroncons.size() == 0) {
			try {
				lotTroncons = createSelectionTroncons(MessagesMetier.getString("Projet.19"), //$NON-NLS-1$
						new Filtrage(), MessagesMetier.getString("Projet.20")); //$NON-NLS-1$
			} catch (Exception e1) {
			}
			LotCasses lotCasses = null;
			if (selectionsCasses.size() == 0) {
				try {
					lotCasses = createSelectionCasses(MessagesMetier.getString("Projet.21"), //$NON-NLS-1$
							new Filtrage(), MessagesMetier.getString("Projet.22")); //$NON-NLS-1$
				} catch (Exception e) {
				}
				try {
					createEnvironnement(MessagesMetier.getString("Projet.23"), lotTroncons, lotCasses); //$NON-NLS-1$
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/* ************************ Gestion des grandeurs ****************************************** */

	/**
	 * méthode commune de récupération des valeurs prises d'une covariable tronçon.
	 * 
	 * @param _grandeur grandeur étudiée.
	 * @return valeurs prises par la grandeur parmi les tronçons du projet.
	 */
	public IValeursPrises getValeursPrisesCovariable(Grandeur _grandeur) {
		// Computed at most once per grandeur, then shared from the cache. A grandeur that is
		// neither cached nor among the project's covariables gives null.
		IValeursPrises _ea = valeursPrisesCovariables.get(_grandeur);
		if (_ea == null && covariablesTroncon.contains(_grandeur)) {
			_ea = _grandeur.createValeursPrises(troncons);
			valeursPrisesCovariables.addValeursPrises(_ea);
		}
		return _ea;
	}

	/**
	 * méthode commune de récupération des valeurs prises d'une liste de grandeur tronçon.
	 * 
	 * @param _grandeurs grandeurs étudiées.
	 * @return valeurs prises par chacune des grandeurs parmi les tronçons du projet.
	 */
	public ListeValeursPrises getValeursPrisesCovariables(Collection<Grandeur> _grandeurs) {
		// Grandeurs that give null are skipped, so the result may hold fewer entries than
		// _grandeurs. The list is new, but its entries are the shared cached objects.
		ListeValeursPrises _eas = new ListeValeursPrises();
		for (Grandeur gr : _grandeurs) {
			IValeursPrises _ea = getValeursPrisesCovariable(gr);
			if (_ea != null) {
				_eas.addValeursPrises(_ea);
			}
		}
		return _eas;
	}

	public ListeValeursPrises getValeursPrisesCovariables() {
		// Fills the cache for every covariable, then returns the cache itself rather than a copy.
		for (Grandeur gr : getCovariablesTroncon().getCollection()) {
			getValeursPrisesCovariable(gr);
		}
		return valeursPrisesCovariables;
	}

	/**
	 * méthode commune de récupération des valeurs prises d'une donnée casse.
	 * 
	 * @param _grandeur grandeur étudiée.
	 * @return valeurs prises par la grandeur parmi les casses du projet.
	 */
	public IValeursPrises getValeursPrisesDonneeCasses(Grandeur _grandeur) {
		// Same caching as getValeursPrisesCovariable. On a miss, all casses are gathered again
		// through getCollectionCasses.
		IValeursPrises _ea = valeursPrisesDonneesCasses.get(_grandeur);
		if (_ea == null && donneesCasse.contains(_grandeur)) {
			_ea = _grandeur.createValeursPrises(getCollectionCasses());
			valeursPrisesDonneesCasses.addValeursPrises(_ea);
		}
		return _ea;
	}

	/**
	 * méthode commune de récupération des valeurs prises d'une liste de donnée casse.
	 * 
	 * @param _grandeurs grandeurs étudiées.
	 * @return valeurs prises par chacune des grandeurs parmi les casses du projet.
	 */
	public ListeValeursPrises getValeursPrisesDonneesCasses(Collection<Grandeur> _grandeurs) {
		// Same skipping rule as getValeursPrisesCovariables(Collection).
		ListeValeursPrises _eas = new ListeValeursPrises();
		for (Grandeur gr : _grandeurs) {
			IValeursPrises _ea = getValeursPrisesDonneeCasses(gr);
			if (_ea != null) {
				_eas.addValeursPrises(_ea);
			}
		}
		return _eas;
	}

	public ListeValeursPrises getValeursPrisesDonneesCasses() {
		// Returns the shared cache itself after filling it.
		for (Grandeur gr : getDonneesCasse().getCollection()) {
			getValeursPrisesDonneeCasses(gr);
		}
		return valeursPrisesDonneesCasses;
	}

	/**
	 * méthode d'interrogation de la suppression possible d'une covariable tronçon.
	 * 
	 * @param _covariable covariable tronçon étudiée.
	 * @return true si la covariable peut être supprimée (elle n'est utilisée par aucun curseur), false sinon.
	 */
	public boolean isCovariableTronconRemovable(Grandeur _covariable) {
		// Mandatory grandeurs, such as those marked by checkCovariablesTroncon, are never
		// removable, whatever the environments hold.
		if (_covariable.isObligatoire()) {
			return false;
		}
		for (Environnement env : environnements) {
			if (!env.isCovariableTronconRemovable(_covariable)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * méthode d'interrogation de la suppression possible d'une donnée casse.
	 * 
	 * @param _donneeCasse donnée casse étudiée.
	 * @return true si la donnée casse peut être supprimée (elle n'est utilisée par aucun curseur), false sinon.
	 */
	public boolean isDonneeCasseRemovable(Grandeur _donneeCasse) {
		// DDC, marked mandatory by checkDonneesCasse, is never removable.
		if (_donneeCasse.isObligatoire()) {
			return false;
		}
		for (Environnement env : environnements) {
			if (!env.isDonneeCasseRemovable(_donneeCasse)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * méthode de suppression de covariable tronçon. Si la grandeur n'est pas supprimable, elle ne sera pas supprimée de la liste des covariables du projet.
	 * <p>
	 * Ne supprime que les courbes utilisant la covariable à supprimer.
	 * </p>
	 * @param _covariable covariable à supprimer.
	 * @return true en cas de succès, false sinon.
	 * @see #isCovariableTronconRemovable(Grandeur)
	 */
	public boolean removeCovariable(Grandeur _covariable) {
		if (!isCovariableTronconRemovable(_covariable)) {
			return false;
		}

		boolean rep = true;

		// This runs only after the removability check. With &=, every environment is visited even
		// after one fails. The covariable then leaves the cache and the list whatever rep is, so
		// false does not mean it is still in the project.
		_covariable.removeAll(getCollectionTroncons());
		// suppression de la covariable dans les courbes :
		for (Environnement env : environnements) {
			rep &= env.removeCovariable(_covariable);
		}

		valeursPrisesCovariables.remove(_covariable);
		covariablesTroncon.remove(_covariable);

		return rep;
	}

	/**
	 * méthode de suppression de donnée casse. Si la grandeur n'est pas supprimable, elle ne sera pas supprimée de la liste des données casses du projet.
	 * <p>
	 * Ne supprime que les courbes utilisant la donnée casse à supprimer.
	 * </p>
	 * @param _donneeCasse donnée casse à supprimer.
	 * @return true en cas de succès, false sinon.
	 * @see #isDonneeCasseRemovable(Grandeur)
	 */
	public boolean removeDonneeCasse(Grandeur _donneeCasse) {
		if (!isDonneeCasseRemovable(_donneeCasse)) {
			return false;
		}

		boolean rep = true;

		// Same order and return rule as removeCovariable. removeAll is given the project's
		// troncons.
		_donneeCasse.removeAll(getCollectionTroncons());
		// suppression de la donnée casse dans les courbes :
		for (Environnement env : environnements) {
			rep &= env.removeDonneeCasse(_donneeCasse);
		}

		valeursPrisesDonneesCasses.remove(_donneeCasse);
		donneesCasse.remove(_donneeCasse);

		return rep;
	}

	/* ****************************** Gestion des lots *************************************** */

	/**
	 * méthode d'interrogation de la faisabilité de la suppression d'un lot de tronçons.
	 * 
	 * @param _lotTroncons lot de tronçons à interroger.
	 * @return true si le lot peut être retiré (il n'utilise aucun curseur), false sinon.
	 */
	public boolean isLotTronconsRemovable(LotTroncons _lotTroncons) {
		boolean present = false;
		// The lot classes do not override equals, so presence and use are checked by identity. A
		// lot not held by this project is never reported removable.
		for (LotTroncons lot : selectionsTroncons) {
			if (lot.equals(_lotTroncons)) {
				present = true;
				break;
			}
		}
		if (!present) {
			return false;
		}
		// vérifications que le lot de tronçons n'est pas utilisé dans un
		// curseur :
		for (Environnement env : environnements) {
			if (env.getSelectionTroncons().equals(_lotTroncons)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * méthode de suppression de lot de tronçons.
	 * <p>
	 * retire le lot de la liste des lots de tronçons du projet, sans vérification.
	 * </p>
	 * @param _lotTroncons lot de tronçons à supprimer.
	 * @return true si la suppression est effectuée avec succès.
	 * @see #isLotTronconsRemovable(LotTroncons)
	 */
	public boolean removeLotTroncons(LotTroncons _lotTroncons) {
		// No check is made here. Call isLotTronconsRemovable first, or an environment can keep a
		// lot the project no longer lists.
		return selectionsTroncons.remove(_lotTroncons);
	}

	/**
	 * méthode d'interrogation de la faisabilité de la suppression d'un lot de casses.
	 * 
	 * @param _lotCasses lot de casses à interroger.
	 * @return true si le lot peut être retiré (il n'utilise aucun curseur), false sinon.
	 */
	public boolean isLotCassesRemovable(LotCasses _lotCasses) {
		boolean present = false;
		for (LotCasses lot : selectionsCasses) {
			if (lot.equals(_lotCasses)) {
				present = true;
				break;
			}
		}
		if (!present) {
			return false;
		}
		for (Environnement env : environnements) {
			if (env.getSelectionCasses().equals(_lotCasses)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * méthode de suppression d'un lot de casses.
	 * <p>
	 * retire le lot de la liste des lots de casses du projet, sans vérification.
	 * </p>
	 * @param _lotCasses lot de casses à supprimer.
	 * @return true si la suppression est effectuée avec succès.
	 * @see #isLotCassesRemovable(LotCasses)
	 */
	public boolean removeLotCasses(LotCasses _lotCasses) {
		// Same as removeLotTroncons: call isLotCassesRemovable first.
		return selectionsCasses.remove(_lotCasses);
	}

	/**
	 * méthode de suppression d'un {@link Environnement}.
	 * 
	 * @param _environnement curseur à supprimer.
	 * @return true en cas de succès de la suppression, false sinon.
	 */
	public boolean removeEnvironnement(Environnement _environnement) {
		// Removing an environment can make its lots pass isLotTronconsRemovable and
		// isLotCassesRemovable.
		return environnements.remove(_environnement);
	}

	/**
	 * Teste la faisabilité de la création d'un {@link Environnement} sur ce projet. La faisabilité est vérifiée uniquement si il existe au moins un lot de tronçons et un lot de casses.
	 * 
	 * @return true si la création est possible, false sinon.
	 */
	public boolean canCreateEnvironments() {
		// True once at least one lot of each kind exists, even if an environment already covers
		// every pair.
		if (selectionsTroncons.size() > 0 && selectionsCasses.size() > 0) {
			return true;
		}
		return false;
	}

	public abstract void updateDatesEnregistrementCasses();

	public String getNomFichierImportTroncons() {
		return nomFichierImportTroncons;
	}

	public void setNomFichierImportTroncons(String _nomFichierImportTroncons) {
		this.nomFichierImportTroncons = _nomFichierImportTroncons;
	}

	public String getNomFichierImportCasses() {
		return nomFichierImportCasses;
	}

	public void setNomFichierImportCasses(String _nomFichierImportCasses) {
		this.nomFichierImportCasses = _nomFichierImportCasses;
	}
	
	public abstract void setNomFichierImportReseaux(String nomFichierImportReseaux);
	
	public abstract String getNomFichierImportReseaux();
	
	public LotTroncons getSelectionTroncons(String titreLot) {
		for (LotTroncons lot : getSelectionsTroncons()) {
			// Ignores case, so createSelectionTroncons treats "Lot" and "lot" as the same title. A
			// null title matches nothing.
			if (lot.getTitre().equalsIgnoreCase(titreLot)) {
				return lot;
			}
		}
		return null;
	}

	public LotCasses getSelectionCasses(String titreLot) {
		for (LotCasses lot : getSelectionsCasses()) {
			// Same case-insensitive match, for casse lots.
			if (lot.getTitre().equalsIgnoreCase(titreLot)) {
				return lot;
			}
		}
		return null;
	}

}
