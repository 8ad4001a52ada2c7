/*
 * Holds the single current Projet for the user interface, performs every creation, deletion and
 * refresh on it, and broadcasts each change to a list of ModelObserver listeners. A static
 * instance set through setSystem is the shared access point, and subclasses supply the XML reader
 * and writer and the multi-network CSV import. The creation, deletion and refresh services first
 * change the project, then call setDirty, which itself sends onProjetModifie to every observer,
 * and only then send the event specific to that change, so listeners get the generic notice first.
 * Loading, saving and closing keep the dirty flag and the project file path in step with the
 * project.
 */
package fr.quadetia.casses.app;

import fr.quadetia.casses.data.XML.EnregistreurXML;
import fr.quadetia.casses.data.XML.LecteurXML;
import fr.quadetia.casses.data.importCSV.RapportImport;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.mono.data.importCSV.ImportateurCSVMono;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurCombinaison;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurDiscretisationDate;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurDiscretisationDouble;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurExpressionMathematique;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurQuantification;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurRegroupement;
import fr.quadetia.casses.reseau.grandeur.filtres.Filtrage;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Contraintes;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.casses.util.IntervalleDates;
import fr.quadetia.casses.util.IntervalleDoubles;
import fr.quadetia.casses.util.ListeIntervalles;
import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.awt.Window;
import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Classe abstraite singleton correspondant au modele fonctionnel de l'IHM.
 */
public abstract class CassesSystem {

	//////////////////////////
	// 1. ATTRIBUTS

	private boolean isDirty = false;

	/**
	 * Null until setSystem is called; nothing here creates an instance lazily.
	 */
	private static CassesSystem system = null;

	/**
	 * Current project; null before any load or set and after closeProjet, while every service that
	 * reaches it through getProject expects it to be non-null.
	 */
	protected Projet projet;

	/**
	 * File the project was last loaded from or saved to; null after closeProjet or setProjet, in
	 * which case saveProjet without a file argument throws.
	 */
	protected File projectFilePath = null;

	/**
	 * Notified in list order; addObserverFirst puts a listener ahead of all existing ones, and a
	 * listener added twice receives each event twice.
	 */
	protected List<ModelObserver> observers = new LinkedList<ModelObserver>();

	//////////////////////////
	// 2. ACCESSEURS

	public Projet getProject(){
		return projet;
	}

	public File getProjectFilePath(){
		return projectFilePath;
	}

	//////////////////////////
	// 3. SERVICES de CREATION d'ELEMENTS du PROJET

	public LotTroncons creerLotTroncons(Projet _projet, String titre, Filtrage filtrage, String _commentaire)throws Exception {
		// Order matters: the lot is created in the held project, the project is marked dirty
		// (observers get onProjetModifie), then the lot's path is built and onLotTronconsCreated
		// sent; an exception from createSelectionTroncons propagates before the flag or any
		// observer is touched.
		LotTroncons lot = projet.createSelectionTroncons(titre, filtrage, _commentaire);
		setDirty(true);
		ProjetPath path = new ProjetPath(projet).create(lot);
		for (ModelObserver o: getObservers()){
			o.onLotTronconsCreated(path);
		}
		return lot;
	}


	public LotCasses creerLotCasses(Projet _projet, String titre, Filtrage filtrage, String _commentaire)throws Exception {
		// Same sequence as creerLotTroncons for a lot of casses: a failing createSelectionCasses
		// leaves the dirty flag and observers untouched.
		LotCasses lot = projet.createSelectionCasses(titre, filtrage, _commentaire);
		setDirty(true);
		ProjetPath path = new ProjetPath(projet).create(lot);
		for (ModelObserver o: getObservers()){
			o.onLotCassesCreated(path);
		}
		return lot;
	}


	//////////////////////////
	// 4. METHODES DE GESTION D'EVENEMENTS
	public boolean isDirty() {
		return isDirty;
	}

	/**
	 * Enregistre un etat modifie et notifie les observers
	 * @param _isDirty : vrai si l'etat est modifie
	 */
	protected void setDirty(boolean _isDirty) {
		// Every call, even one setting false, notifies observers with a path on the current
		// project, so saving, loading and closing also produce onProjetModifie.
		this.isDirty = _isDirty;
		ProjetPath path = new ProjetPath(projet);
		for (ModelObserver obs: getObservers()){
			obs.onProjetModifie(path);
		}
	}

	/**
	 * Notification de tous les observers
	 */
	public void updateAll(){
		// Sends update instead of a specific event and leaves the dirty flag as it is, asking each
		// listener to refresh from the whole project.
		ProjetPath path = new ProjetPath(projet);
		for (ModelObserver o: getObservers()){
			o.update(path);
		}
	}

	/**
	 * All covariable services compute values on every troncon before adding the grandeur to the
	 * project. An exception from the creator or from evaluer therefore leaves the project, the
	 * dirty flag and the observers untouched.
	 * L'identifiant est vérifié avant le calcul : les valeurs sont rangées sur les tronçons sous
	 * cet identifiant, et écraseraient celles d'une covariable existante.
	 */
	public void creerCovariableParFormule(String _formule, Collection<GrandeurQuantitativeDouble> _grandeurs, String identifiantGrandeurProduite,
			String titreGrandeurProduite, String uniteGrandeurProduite) throws Exception{
		verifierIdentifiantLibre(identifiantGrandeurProduite);
		CreateurExpressionMathematique crea = new CreateurExpressionMathematique(
				_formule, _grandeurs, identifiantGrandeurProduite, titreGrandeurProduite, uniteGrandeurProduite);

		GrandeurQuantitativeDouble g = crea.getGrandeurProduite();
		Collection<Troncon> troncons = getProject().getCollectionTroncons();
		// evaluer runs over every troncon of the project; only once it returns is the grandeur
		// registered, the project marked dirty and onCovariableProjetCreee sent.
		crea.evaluer(troncons);
		getProject().addCovariableTroncon(g);

		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onCovariableProjetCreee(g);
		}
	}

	public void creerCovariableParRegroupement(GrandeurQualitative _grandeur, Collection<CreateurRegroupement.Ligne> _lignes,
			String identifiantGrandeurProduite, String titreGrandeurProduite) throws Exception{
		verifierIdentifiantLibre(identifiantGrandeurProduite);
		CreateurRegroupement crea = new CreateurRegroupement(_grandeur, _lignes, identifiantGrandeurProduite, titreGrandeurProduite);

		GrandeurQualitative g = crea.getGrandeurProduite();
		Collection<Troncon> troncons = getProject().getCollectionTroncons();
		crea.evaluer(troncons);
		getProject().addCovariableTroncon(g);

		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onCovariableProjetCreee(g);
		}
	}

	public void creerCovariableParDiscretisationDate(GrandeurQuantitativeDate _grandeurSource, ListeIntervalles<Date, IntervalleDates> _intervalles,
			List<String> _nomsModalites, String identifiantGrandeurProduite, String titreGrandeurProduite, DateFormat formatteur) throws Exception{
		verifierIdentifiantLibre(identifiantGrandeurProduite);
		CreateurDiscretisationDate createur = new CreateurDiscretisationDate(
				_grandeurSource, _intervalles, _nomsModalites, identifiantGrandeurProduite, titreGrandeurProduite, formatteur);

		Collection<Troncon> troncons = getProject().getCollectionTroncons();
		// Here and in the double discretisation the produced grandeur is read from the creator
		// after evaluer instead of before; registration and notification follow in the same order
		// as the other covariable services.
		createur.evaluer(troncons);

		GrandeurQualitative g = createur.getGrandeurProduite();
		getProject().addCovariableTroncon(g);

		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onCovariableProjetCreee(g);
		}
	}

	public void creerCovariableParDiscretisationDouble(GrandeurQuantitativeDouble _grandeurSource, ListeIntervalles<Double, IntervalleDoubles> _intervalles,
			List<String> _nomsModalites, String identifiantGrandeurProduite, String titreGrandeurProduite, DecimalFormat formatteur) throws Exception{
		verifierIdentifiantLibre(identifiantGrandeurProduite);
		CreateurDiscretisationDouble createur = new CreateurDiscretisationDouble(
				_grandeurSource, _intervalles, _nomsModalites, identifiantGrandeurProduite, titreGrandeurProduite, formatteur);

		Collection<Troncon> troncons = getProject().getCollectionTroncons();
		// Same evaluate, register, mark dirty, notify sequence as the date discretisation, with
		// numeric intervals and a DecimalFormat.
		createur.evaluer(troncons);

		GrandeurQualitative g = createur.getGrandeurProduite();
		getProject().addCovariableTroncon(g);

		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onCovariableProjetCreee(g);
		}
	}

	public void creerCovariableParQuantification(GrandeurQualitative _grandeurSource, Map<Modalite, Double> _mapModalitesSource,
			String identifiantGrandeurProduite, String titreGrandeurProduite, String uniteGrandeurProduite, DecimalFormat formatteur) throws Exception{
		verifierIdentifiantLibre(identifiantGrandeurProduite);
		CreateurQuantification createur = new CreateurQuantification(
				_grandeurSource, _mapModalitesSource, identifiantGrandeurProduite, titreGrandeurProduite, uniteGrandeurProduite, formatteur);

		GrandeurQuantitativeDouble g = createur.getGrandeurProduite();
		Collection<Troncon> troncons = getProject().getCollectionTroncons();
		createur.evaluer(troncons);
		getProject().addCovariableTroncon(g);

		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onCovariableProjetCreee(g);
		}
	}

	public void creerCovariableParCombinaison(GrandeurQualitative _grandeur1, GrandeurQualitative _grandeur2,
			String identifiantGrandeurProduite, String titreGrandeurProduite) throws Exception{
		verifierIdentifiantLibre(identifiantGrandeurProduite);
		CreateurCombinaison createur = new CreateurCombinaison(_grandeur1, _grandeur2,
				identifiantGrandeurProduite, titreGrandeurProduite);

		GrandeurQualitative g = createur.getGrandeurProduite();
		Collection<Troncon> troncons = getProject().getCollectionTroncons();
		createur.evaluer(troncons);
		getProject().addCovariableTroncon(g);

		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onCovariableProjetCreee(g);
		}
	}


	private void verifierIdentifiantLibre(String identifiant) throws Exception {
		// Looks only at the project's covariables on troncons; the exception text is the
		// ListeGrandeurs.1 rule message formatted with the rejected identifier.
		if (getProject().getCovariablesTroncon().isIdentifiantUsed(identifiant))
			throw new Exception(String.format(MessagesRegles.getString("ListeGrandeurs.1"), identifiant));
	}

	/////////////////////////////////

	public Environnement creerEnvironnement(ProjetPath _path, String _titre, String _commentaire,
			LotTroncons _lotT, LotCasses _lotC) throws Exception{
		// The project is taken from the given path rather than from the held field; the comment is
		// set after creation, then the flag and onEnvironnementCree follow with the path extended
		// by the new environment.
		Environnement environnement = _path.getProjet().createEnvironnement(_titre, _lotT, _lotC);
		environnement.setCommentaire(_commentaire);
		setDirty(true);
		ProjetPath newPath = _path.create(environnement);
		for (fr.quadetia.casses.app.ModelObserver obs: getObservers()){
			obs.onEnvironnementCree(newPath);
		}
		return environnement;
	}

	public SousProjet creerSousProjet(ProjetPath _path, String _titre, String _commentaire,
			FenetreDates _fenetre, FenetreDates _fenetreVal) throws Exception{
		// The path must already lead to an environment; both date windows are handed to it
		// unchanged.
		SousProjet sousProjet = _path.getEnvironnement().createSousProjet(_titre, _fenetre, _fenetreVal);
		sousProjet.setCommentaire(_commentaire);
		setDirty(true);
		ProjetPath newPath = _path.create(sousProjet);
		for (ModelObserver obs: getObservers()){
			obs.onSousProjetCree(newPath);
		}
		return sousProjet;
	}


	public Cheminement creerCheminement(ProjetPath _path, String _titre, String _commentaire, Collection<Grandeur> _jeuCovariables,
			List<Modalite> _jeuModalitesReference, Contraintes _contraintes) throws Exception{
		// Requires a path reaching a sous-projet; the covariable set, reference modalities and
		// constraints are passed through as given.
		Cheminement cheminement = _path.getSousProjet().createCheminement(_titre, _jeuCovariables,
				_jeuModalitesReference, _contraintes);
		cheminement.setCommentaire(_commentaire);
		setDirty(true);
		ProjetPath newPath = _path.create(cheminement);
		for (ModelObserver obs: getObservers()){
			obs.onCheminementCree(newPath);
		}
		return cheminement;
	}


	public Prevision creerPrevision(ProjetPath _path, String _titre, String _commentaire,
			FenetreDates _fenetre) throws Exception{

		Prevision prevision = _path.getCheminement().createPrevision(_titre, _fenetre);
		prevision.setCommentaire(_commentaire);

		TextReport report = new TextReport();
		// The forecast is computed synchronously before the project is marked dirty; the report is
		// local and neither returned nor kept here, and an exception from the computation
		// propagates before observers hear of the new forecast.
		prevision.lancerCalculPrevision(report);

		setDirty(true);
		ProjetPath newPath = _path.create(prevision);
		for (ModelObserver obs: getObservers()){
			obs.onPrevisionCree(newPath);
		}
		return prevision;
	}


	public Validation creerValidation(ProjetPath _path, String _titre, String _commentaire,
			FenetreDates _fenetre) throws Exception{

		Validation valid = _path.getCheminement().createValidation(_titre, _fenetre);
		valid.setCommentaire(_commentaire);

		TextReport report = new TextReport();
		// Same computation as for a forecast, followed by a second step on the validation, both
		// finished before dirty marking and onValidationCree.
		valid.lancerCalculPrevision(report);
		valid.initialiseValeursTronÁons();

		setDirty(true);
		ProjetPath newPath = _path.create(valid);
		for (ModelObserver obs: getObservers()){
			obs.onValidationCree(newPath);
		}
		return valid;
	}

	////////////////////////////////////
	// 5. SERVICES DE SUPPRESSION D'OBJETS

	public void supprimerCovariable(Grandeur grandeur) {
		// The boolean from removeCovariable gates everything: when nothing was removed, the flag
		// stays as it was and no observer is called.
		if (! getProject().removeCovariable(grandeur)){
			return;
		}
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onCovariableProjetSupprimee(grandeur);
		}
	}

	public void supprimerDonneeCasses(Grandeur grandeur) {
		// Same gate as supprimerCovariable, using the project's list of donnees casses.
		if (! getProject().removeDonneeCasse(grandeur)){
			return;
		}
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onDonneeCasseSupprimee(grandeur);
		}
	}

	public void supprimerLotTroncons(LotTroncons lot) {
		if (! getProject().removeLotTroncons(lot)){
			return;
		}
		setDirty(true);
		// The path is built from the lot object after it has been removed from the project.
		ProjetPath path = new ProjetPath(projet).create(lot);
		for (fr.quadetia.casses.app.ModelObserver o: getObservers()){
			o.onLotTronconsSupprime(path);
		}
	}

	public void supprimerLotCasses(LotCasses lot) {
		if (! getProject().removeLotCasses(lot)){
			return;
		}
		setDirty(true);
		ProjetPath path = new ProjetPath(projet).create(lot);
		for (fr.quadetia.casses.app.ModelObserver o: getObservers()){
			o.onLotCassesSupprime(path);
		}
	}

	public void supprimerEnvironnement(ProjetPath path) {
		// Path-based deletions resolve the element and its parent from the path they receive and
		// notify with that same path.
		Environnement environnement = path.getEnvironnement();
		if (! getProject().removeEnvironnement(environnement)){
			return;
		}
		setDirty(true);
		for (fr.quadetia.casses.app.ModelObserver o: getObservers()){
			o.onEnvironnementSupprime(path);
		}
	}

	public void supprimerSousProjet(ProjetPath path) {
		Environnement environnement = path.getEnvironnement();
		SousProjet sousProjet = path.getSousProjet();
		// Removal is asked of the parent taken from the path; a false return leaves the flag and
		// observers untouched.
		if (! environnement.removeSousProjet(sousProjet)){
			return;
		}
		setDirty(true);
		for (fr.quadetia.casses.app.ModelObserver o: getObservers()){
			o.onSousProjetSupprime(path);
		}
	}

	public void supprimerCheminement(ProjetPath path) {
		SousProjet sousProjet = path.getSousProjet();
		Cheminement cheminement = path.getCheminement();
		// The parent here is the sous-projet resolved from the path; a false return changes
		// nothing.
		if (! sousProjet.removeSousProjet(cheminement)){
			return;
		}
		setDirty(true);
		for (fr.quadetia.casses.app.ModelObserver o: getObservers()){
			o.onCheminementSupprime(path);
		}
	}

	public void supprimerPrevision(ProjetPath path) {
		Cheminement cheminement = path.getCheminement();
		Prevision prevision = path.getPrevision();
		// A false return from the cheminement leaves the flag unchanged and sends no event.
		if (! cheminement.removePrevision(prevision)){
			return;
		}
		setDirty(true);
		for (fr.quadetia.casses.app.ModelObserver o: getObservers()){
			o.onPrevisionSupprime(path);
		}
	}


	public void supprimerValidation(ProjetPath path) {
		Cheminement cheminement = path.getCheminement();
		Validation prevision = path.getValidation();
		// Same gate as supprimerPrevision, on the cheminement's validations.
		if (! cheminement.removeValidation(prevision)){
			return;
		}
		setDirty(true);
		for (fr.quadetia.casses.app.ModelObserver o: getObservers()){
			o.onValidationSupprime(path);
		}
	}

	////////////////////////////////////
	// 6. SERVICES DE NOTIFICATION DES OBSERVERS

	// covariable projet
	public void rafraichirCovariable(Grandeur _g){
		// Refresh services change nothing in the model; callers modify the element first, then
		// call one of them so the project is marked dirty and listeners get onProjetModifie
		// followed by the specific event.
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onCovariableProjetModifie(_g);
		}
	}

	// donnee casse
	public void rafraichirDonneeCasse(Grandeur _g){
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onDonneeCasseModifie(_g);
		}
	}

	// lot de casses
	public void rafraichirLotCasses(ProjetPath _path){
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onLotCassesModifie(_path);
		}
	}

	// lot de troncons
	public void rafraichirLotTroncons(ProjetPath _path){
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onLotTronconsModifie(_path);
		}
	}

	// projet
	public void rafraichirProjet(ProjetPath _path){
		// Listeners receive onProjetModifie twice here: once from setDirty with a path on the
		// current project, then with _path.
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onProjetModifie(_path);
		}
	}

	// environnement
	public void rafraichirEnvironnement(ProjetPath _path){
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onEnvironnementModifie(_path);
		}
	}

	// sous-projet
	public void rafraichirSousProjet(ProjetPath _path){
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onSousProjetModifie(_path);
		}
	}

	// cheminement
	public void rafraichirCheminement(ProjetPath _path){
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onCheminementModifie(_path);
		}
	}

	// prevision
	public void rafraichirPrevision(ProjetPath _path){
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onPrevisionModifie(_path);
		}
	}

	// validation
	public void rafraichirValidation(ProjetPath _path){
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onValidationModifie(_path);
		}
	}

	// reseau
	public void rafraichirReseau(Reseau reseau){
		// Takes the Reseau itself rather than a path, matching onReseauModifie.
		setDirty(true);
		for (ModelObserver o: getObservers()){
			o.onReseauModifie(reseau);
		}
	}

	//////////////////////////
	// 7. SINGLETON

	public static CassesSystem getSystem() {
		// Returns null until setSystem has been called.
		return system;
	}

	public static void setSystem(CassesSystem _system) {
		system = _system;
	}

	//////////////////////////
	// 8. METHODES DE GESTION DE COUCHE : OBSERVERS

	public void addObserverFirst(ModelObserver obs){
		// Inserted at index 0, so it is notified before every observer already registered; a later
		// addObserverFirst call goes ahead of it in turn.
		observers.add(0, obs);
	}

	public void addObserverLast(ModelObserver obs){
		observers.add(obs);
	}

	public void removeObserver(ModelObserver obs){
		// Removes one occurrence only, so an observer added twice stays registered once.
		observers.remove(obs);
	}

	protected Collection<ModelObserver> getObservers(){
		// Returns the live list, not a copy; callbacks must not add or remove observers, since the
		// LinkedList iterator in the notifying loop would then throw
		// ConcurrentModificationException.
		return observers;
	}

	///////////////////////////
	// 9. METHODES de GESTION DE BASE: I/O

	/**
	 * Fermeture du projet en annulant tout, y compris les dernieres modifications.
	 */
	public void closeProjet(){
		// Project and file are cleared before setDirty, so onProjetModifie and then
		// onProjetChanged both carry a path built on a null project, which listeners must accept.
		projet = null;
		projectFilePath = null;
		setDirty(false);
		// Notification observers
		ProjetPath path = new ProjetPath(projet);
		for (fr.quadetia.casses.app.ModelObserver obs: observers){
			obs.onProjetChanged(path);
		}
	}

	/**
	 * Rafraichit le projet a partir d'un fichier XML.
	 * @param projetFile
	 */
	public boolean loadProjet(File projetFile, TextReport report){
		// creer ou obtenir de la CassesSystem un lecteur XML
		Projet newProjet = null;
		LecteurXML lecteur = null;
		try {
			// A failure to build the reader or to read becomes a line in the report and a false
			// result; the current project, file path and flag stay as they were.
			lecteur = createLecteurXML(projetFile);
			newProjet = lecteur.lire();
		} catch (Exception e) {
			report.addLine(e.getMessage());
			return false;
		}
		if (newProjet == null){
			// A reader returning null also yields false, but adds nothing to the report.
			return false;
		}
		// remplacer le projet en memoire
		this.projet = newProjet;
		// Notification observers
		ProjetPath path = new ProjetPath(projet);
		for (fr.quadetia.casses.app.ModelObserver obs: observers){
			// onProjetChanged comes first, while the flag still holds its value from the previous
			// project.
			obs.onProjetChanged(path);
		}
		// etat non modifie
		setDirty(false);
		// The file is recorded only after setDirty has notified, so during that first
		// onProjetModifie getProjectFilePath still returns the previous file; the loop below sends
		// a second onProjetModifie once it is set.
		projectFilePath = projetFile;
		// Notification observers
		for (fr.quadetia.casses.app.ModelObserver obs: observers){
			obs.onProjetModifie(path);
		}
		return true;
	}

	/**
	 * Cree un projet mono-reseau a partir de fichiers CSV.
	 * @param structuresFile
	 * @param cassesFile
	 */
	public Projet createProjetMonoReseauFromCsv(File structuresFile, File cassesFile, RapportImport rapportImport, Window ihmParent){
		// cree le nouveau projet par import et retourne le projet lu
		Projet newProjet = ImportateurCSVMono.importDatas(structuresFile, cassesFile, rapportImport, ihmParent, PreferencesUtilisateur.getFormatteurDateIHM());
		// The imported project is returned, not installed; a caller makes it current through
		// setProjet. On a null result no file names are recorded.
		if (newProjet != null){
			newProjet.setNomFichierImportTroncons(structuresFile.getName());
			newProjet.setNomFichierImportCasses(cassesFile.getName());
		}
		return newProjet;
	}

	/**
	 * Modifie le projet en memoire
	 * @param newProjet
	 */
	public void setProjet(Projet newProjet){
		// remplacer le projet en memoire
		this.projet = newProjet;
		// Notification observers
		ProjetPath path = new ProjetPath(projet);
		for (ModelObserver obs: observers){
			obs.onProjetChanged(path);
		}
		// etat modifie
		setDirty(true);
		// Cleared after setDirty, so the first onProjetModifie still sees the former file and the
		// second sees null; until the project is saved to a file, saveProjet without a file
		// argument throws.
		projectFilePath = null;
		// Notification observers
		for (ModelObserver obs: observers){
			obs.onProjetModifie(path);
		}
	}

	/**
	 * Sauvegarde le projet
	 * @param projetFile
	 */
	public boolean saveProjet(File projetFile, FormatteurData _formatteur) throws Exception {
		// creer ou obtenir de la CassesSystem un enregistreur XML
		EnregistreurXML enreg = createEnregistreurXML(projet, projetFile, _formatteur);
		// An exception from creating or running the writer propagates with the state unchanged; a
		// false result also changes nothing.
		boolean rep = enreg.sauver();
		if (rep){
			setDirty(false);
			// On success the project becomes clean and bound to the new file, and observers get
			// onProjetModifie twice, the second time after the path has changed.
			projectFilePath = projetFile;
			ProjetPath path = new ProjetPath(projet);
			for (fr.quadetia.casses.app.ModelObserver obs: observers){
				obs.onProjetModifie(path);
			}
			return rep;
		}
		return rep;
	}

	/**
	 * Sauvegarde le projet dans son fichier courant
	 * @param _formatteur
	 */
	public boolean saveProjet(FormatteurData _formatteur) throws Exception {
		if (projectFilePath == null){
			// With no bound file, an Exception with no message is thrown before any writer is
			// created.
			throw new Exception();
		}
		// creer ou obtenir de la CassesSystem un enregistreur XML
		EnregistreurXML enreg = createEnregistreurXML(projet, projectFilePath, _formatteur);
		boolean rep = enreg.sauver();
		if (rep){
			// Only setDirty's notification is sent, since the file path is already the right one.
			setDirty(false);
		}
		return rep;
	}


	/**
	 * Subclass hook used by loadProjet, which turns anything it throws into a report line and a
	 * false result.
	 */
	public abstract LecteurXML createLecteurXML(File projetFile) throws Exception;

	/**
	 * Counterpart of createProjetMonoReseauFromCsv with an extra covariables file.
	 */
	public abstract Projet createProjetMultiReseauxFromCsv(File structuresFile, File cassesFile, File covariablesFile, RapportImport rapportImport, Window ihmParent);

	public abstract boolean supportsReseaux();

	/**
	 * Subclass hook used by both saveProjet forms, given the current project and the target file.
	 */
	public abstract EnregistreurXML createEnregistreurXML(Projet projet, File projetFile, FormatteurData _formatteur) throws Exception;

	public abstract String getSoftwareFamily();

	public abstract String getSoftwareVersionId();
}
