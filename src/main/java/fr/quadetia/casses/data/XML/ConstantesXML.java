package fr.quadetia.casses.data.XML;

/**
 * Constantes XML utilisées pour la lecture entre autres
 * des fichiers de sauvegarde.
 *
 */
public class ConstantesXML {
	
	// *************
    // Général
    // *************
	
	/**
	 * Nom de l'élément racine dans une sauvegarde de projetMulti.
	 */
	public final static String n_FichierCassesMulti = "CassesMulti";
	
	/**
	 * Version actuelle des fichiers XML ("1.0")
	 */
	public final static String versionFichier = "1.0";
	
	/**
	 * Nom de l'attribut de la version.
	 */
	public final static String a_Version = "Version";
	
	/**
	 * Nom de l'attribut donnant le format des dates utilisé dans ce fichier.
	 */
	public final static String a_FormatDates = "FormatDates";

	/**
	 * Nom de l'attribut donnant le format des doubles utilisé dans ce fichier.
	 */
	public final static String a_FormatDoubles = "FormatDoubles";


	/**
	 * Nom de l'élément racine dans une sauvegarde de projet monoréseau
	 */
	public final static String n_Projet = "Projet";

	/**
	 * Nom de l'élément commentaire du projet.
	 */
	public final static String n_Commentaire = "Commentaire";
	

	/**
	 * Date de création du projet
	 */
	public final static String a_Projet_DateCreation = "DateCreation";


	/**
	 * Nom de l'élément regroupant les imports de troncons.
	 */
	public final static String n_ImportTroncons = "ImportTroncons";

	/**
	 * Nom de l'élément regroupant les imports de casses.
	 */
	public final static String n_ImportCasses = "ImportCasses";

	/**
	 * Nom de l'élément regroupant les covariables de troncons.
	 */
	public final static String n_CovariablesTroncon = "CovariablesTroncon";
	
	/**
	 * Nom de l'élément regroupant les données de casses.
	 */
	public final static String n_DonneesCasse = "DonneesCasse";

	/**
	 * Nom de l'element réunissant les troncons.
	 */
	public final static String n_Troncons = "Troncons";

	/**
	 * Nom de l'element réunissant un troncon.
	 */
	public final static String n_Troncon = "Tr";

	
	/**
	 * Nom de l'element réunissant les casses
	 */
	public final static String n_Casses = "Casses";

	/**
	 * Nom de l'element réunissant une casse.
	 */
	public final static String n_Casse = "Casse";

	
	/**
	 * Nom de l'element réunissant les réseaux
	 */
	public final static String n_Reseaux = "Reseaux";

	/**
	 * Nom de l'element réunissant un réseau.
	 */
	public final static String n_Reseau = "Reseau";

	/**
	 * Attribut signature d'un lot de troncons/casses.
	 */
	public final static String a_Lot_Signature = "Signature";
	
	/**
	 * Nom de l'element réunissant les lots de troncons
	 */
	public final static String n_LotsTroncons = "LotsTroncons";

	/**
	 * nom de l'element réunissant un lot de troncons
	 */
	public final static String n_LotTroncons = "LotTroncons";

	/**
	 * nom de l'element réunissant les références de troncons
	 */
	public final static String n_RefsTroncon = "RefsTroncon";
	
	/**
	 * nom de l'element réunissant une reference de troncon
	 */
	public final static String n_RefTroncon = "RefTr";

	/**
	 * nom de l'element réunissant les lots de casses
	 */
	public final static String n_LotsCasses = "LotsCasses";

	/**
	 * nom de l'element réunissant un lot de casses
	 */
	public final static String n_LotCasses = "LotCasses";
	
	/**
	 * nom de l'element réunissant les références de casses
	 */
	public final static String n_RefsCasse = "RefsCasse";

	/**
	 * nom de l'element réunissant une reference de casse
	 */
	public final static String n_RefCasse = "RefCasse";

	/**
	 * date d'une casse.
	 */
	public final static String a_RefCasse_Date = "Date";

	
	/**
	 * nom de l'element réunissant les environnements. Un environnement
	 * reunit un lot de troncons et un lot de casses.
	 */
	public final static String n_Environnements = "Environnements";
	
	/**
	 * nom de l'element réunissant un environnements. Un environnement
	 * reunit un lot de troncons, un lot de casses.
	 */
	public final static String n_Environnement = "Environnement";
	
	/**
	 * Reference du lot de trocnons associé à l'environnement.
	 */
	public final static String a_Environnement_RefLotTroncons = "RefLotTroncons";

	/**
	 * Reference du lot de casses associé à l'environnement.
	 */
	public final static String a_Environnement_RefLotCasses = "RefLotCasses";

	/**
	 * nom de l'element réunissant les sous projets.
	 */
	public final static String n_SousProjets = "SousProjets";
	
	/**
	 * nom de l'element réunissant un sous projet.
	 */
	public final static String n_SousProjet = "SousProjet";
	
	/**
	 * Date Debut de la periode d'observation d'un sous-projet.
	 */
	public final static String a_SousProjet_DebutObs = "DDPO";
	
	/**
	 * Date De Fin de la periode d'observation d'un sous-projet.
	 */
	public final static String a_SousProjet_FinObs = "DFPO";
	
	/**
	 * Date Debut de la periode de validation d'un sous-projet.
	 */
	public final static String a_SousProjet_DebutVal = "DDPV";
	
	/**
	 * Date De Fin de la periode de validation d'un sous-projet.
	 */
	public final static String a_SousProjet_FinVal = "DFPV";
	
	/**
	 * nom de l'element réunissant les covariables de troncons locales d'un sous-projet.
	 */
	public final static String n_CovariablesTronconLocales = "CovariablesTronconLocales";

	/**
	 * nom de l'element réunissant les effets Troncon d'un sous-projet
	 */
	public final static String n_TronconsSousProjet = "TronconsSousProjet";

	/**
	 * nom de l'element reunissant les effets Tronon d'un sous-projet.
	 */
	public final static String n_TronconSousProjet = "TrSP";
	
	/**
	 * nom de l'element réunissant les effets Casse d'un sous-projet.
	 */
	public final static String n_CassesSousProjet = "CassesSP";

	/**
	 * nom de l'element reunissant les effets Casse d'un sous-projet.
	 */
	public final static String n_CasseSousProjet = "CasseSP";



	/**
	 * nom de l'element réunissant les Cheminement.
	 */
	public final static String n_Cheminements = "Cheminements";
	
	/**
	 * nom de l'element réunissant un Cheminement.
	 */
	public final static String n_Cheminement = "Cheminement";
	
	/**
	 * Attribut cheminement finalisé.
	 */
	public final static String a_Cheminement_Finalise = "Finalise";

	/**
	 * Attribut mode du cheminement.
	 */
	public final static String a_Cheminement_Mode = "Mode";

	
	/**
	 * Nom de l'element réunissant les contraintes de cheminement.
	 */
	public final static String n_Contraintes = "Contraintes";
	
	/**
	 * Nom de l'element contrainte de cheminement.
	 */
	public final static String n_Contrainte_Parametre = "ContrainteParametre";
	
	/**
	 * contenu de la contrainte de cheminement.
	 */
	public final static String a_Contrainte_Contenu = "Contenu";
	
	/**
	 * Nom de l'element contrainte de cheminement.
	 */
	public final static String n_Contrainte_Covariable = "ContrainteCovariable";

	/**
	 * nom de l'element réunissant les covariables de troncons globales.
	 */
	public final static String n_JeuCovariables = "JeuCovariables";
	
	/**
	 * nom de l'element réunissant prises des grandeurs quantitatives au format double.
	 */
	public final static String n_ValeursPrisesQuantitatifDouble = "ValeursPrisesQuantitatifDouble";

	/**
	 * nom de l'element réunissant prises des grandeurs quantitatives au format date.
	 */
	public final static String n_ValeursPrisesQuantitatifDate = "ValeursPrisesQuantitatifDate";
	

	/**
	 * Valeur Minimale de la grandeur.
	 */
	public final static String a_ValeursPrisesQuantitatif_Min = "Min";
	
	/**
	 * Valeur Maximale de la grandeur.
	 */
	public final static String a_ValeursPrisesQuantitatif_Max = "Max";

	/**
	 * nom de l'element réunissant prises des grandeurs qualitatives.
	 */
	public final static String n_ValeursPrisesQualitatif = "ValeursPrisesQualitatif";

	/**
	 * nom de l'element réunissant une prise de grandeur qualitatives.
	 */
	public final static String n_ValeursPrisesQualitatifItem = "ValeursPrisesQualitatifItem";

	
	
	

	/**
	 * nom de l'element réunissant les calages.
	 */
	public final static String n_Calages = "Calages";
	
	/**
	 * nom de l'element réunissant un calage.
	 */
	public final static String n_Calage = "Calage";
	
	/**
	 * Conseil du calage.
	 */
	public final static String n_Calage_Conseil = "Conseil";

	/**
	 * Alpha
	 */
	public final static String n_Calage_Alpha = "Alpha";

	/**
	 * Delta
	 */
	public final static String n_Calage_Delta = "Delta";
	
	/**
	 * Zeta .
	 */
	public final static String n_Calage_Zeta = "Zeta";
	
	/**
	 * Zeta0
	 */
	public final static String n_Calage_Zeta0 = "Zeta0";
	
	/**
	 * Zeta1
	 */
	public final static String n_Calage_Zeta1 = "Zeta1";
	
	/**
	 * Beta0
	 */
	public final static String n_Calage_Beta0 = "Beta0";
	

	
	/**
	 * nom de l'element réunissant la matrice de covariances.
	 */
	public final static String n_CalagesCovariable = "CalagesCovariable";


	/**
	 * Log Vraisemblance associé au calage.
	 */
	public final static String a_Calage_LogVraisemblance = "LogVraisemblance";
	
	/**
	 * Calage estimé ou importé (present si le calage est calculé à partir d'un calculDerive).
	 */
	public final static String a_Calage_Calcule = "Calcule";

	
	
	/**
	 * nom de l'element réunissant l'estimation d'une covariable.
	 */
	public final static String n_Estim = "Estim";

	/**
	 * attribut de la valeur d'une covariable calee
	 */
	public final static String a_Estim_theta = "theta";
	
	/**
	 * attribut de la valeur d'une covariable calee
	 */
	public final static String a_Estim_ref = "ref";
	
	/**
	 * attribut de la valeur d'une covariable calee
	 */
	public final static String a_Estim_std = "std";

	/**
	 * attribut du chi2 calcule associé à un coefficient de calage
	 * (test de significativite du coefficient)
	 */
	public final static String a_Estim_chi2 = "chi2";
	
	/**
	 * attribut de la probabilite associée au chi2
	 */
	public final static String a_Estim_pval = "pval";

	/**
	 * Etat de la covariable (pour le calage)
	 */
	public final static String a_Estim_Etat = "Etat";
	
	/**
	 * nom de l'element réunissant l'estimation d'une covariables quantitatives
	 * (au sens reel)
	 */
	public final static String n_CalageCovariableQuantitative = "CalageCovariableQuantitative";
	
	/**
	 * nom de l'element réunissant l'estimation d'une covariables qualitative
	 * (la ou les modalités de reference n'ont pas d'estimation de coefficient associé)
	 */
	public final static String n_CalageCovariableQualitative = "CalageCovariableQualitative";

	/**
	 * nom de l'element réunissant les libellés de modalités de reference
	 * (la ou les modalités de reference n'ont pas d'estimation de coefficient associé)
	 */
	public final static String n_ModalitesReference = "ModalitesReference";
	
	/**
	 * nom de l'element réunissant le libellé d'une modalité de reference
	 * (la ou les modalités de reference n'ont pas d'estimation de coefficient associé)
	 */
	public final static String n_ModaliteReference = "ModaliteReference";
	
	/**
	 * nom de l'element réunissant les probabilites associées aux covariables qualitatives.
	 * Complement à l'estimation du même coefficient.
	 */
	public final static String n_PModalites = "PModalites";
	
	/**
	 * nom de l'element réunissant les probabilites associées à une modalité d'une covariable qualitative.
	 * Complement à l'estimation du même coefficient.
	 */
	public final static String n_PModalite = "PModalite";


	/**
	 * Statut de l'algorithme de calage.
	 */
	public final static String n_Calage_Statut = "StatutCalcul";

	/**
	 * Statut de l'algorithme de calage.
	 */
	public final static String a_Calage_Statut = "Etat";

	/**
	 * Nombre d'itérations dont l'algorithme de calage a besoin.
	 */
	public final static String a_Calage_NbIters = "NbIters";

	
	
	
	/**
	 * nom de l'element réunissant les validations.
	 */
	public final static String n_Validations = "Validations";

	/**
	 * nom de l'element réunissant une validation.
	 */
	public final static String n_Validation = "Validation";

	
	/**
	 * nom de l'element réunissant les previsions.
	 */
	public final static String n_Previsions = "Previsions";

	/**
	 * nom de l'element réunissant une prevision.
	 */
	public final static String n_Prevision = "Prevision";

	/**
	 * Date Debut de la periode de prévision.
	 */
	public final static String a_Prevision_DDPP = "DDPP";
	
	/**
	 * Date De Fin de la periode de prevision sous-projet.
	 */
	public final static String a_Prevision_DFPP = "DFPP";

	/**
	 * La (pre)vision a-t-elle été calculée ?
	 */
	public final static String a_Prevision_Calculee = "Calculee";

	/**
	 * nom de l'element réunissant les troncons observes associés au calcul
	 * du risque pour cette prévision.
	 */
	public final static String n_TronconsPrevisionObserves = "TronconsPrevision";

	/**
	 * Attribut du nombre de casses observées sur le troncon
	 * pour la période courante en cours de validation.
	 */
	public final static String a_TronconPrevision_NombreCasses = "NCasses";
	
	/**
	 * nom de l'element réunissant les troncons observes associés au calcul
	 * du risque pour cette prévision.
	 */
	public final static String n_TronconPrevisionObserve = "TrPrev";

	
	
	
	// *****************************************************
    // ENTITES
    // *****************************************************
	
	
	/**
	 * Id d'une grandeur / troncon / modalite / Casse etc
	 */
	public final static String a_Id = "Id";

	/**
	 * Titre d'une grandeur / d'un modele de risque.
	 */
	public final static String n_Titre = "Titre";

	

	/**
	 * Reference d'un troncon
	 */
	public final static String a_ReferenceTroncon = "RefT";
	
	/**
	 * Reference d'une grandeur 
	 */
	public final static String a_ReferenceGrandeur = "RefG";
	
	/**
	 * Reference d'une modalite d'une grandeur
	 */
	public final static String a_ReferenceModalite = "RefM";
	
	/**
	 * Reference d'une casse
	 */
	public final static String a_ReferenceCasse = "RefC";
	
	
	/**
	 * Indicatrice de grandeur calculee et non importee. 
	 */
	public final static String a_GrandeurCalculee = "Calculee";

	/**
	 * Mode (calcul ou import) de creation d'une grandeur calculee.
	 */
	public final static String n_Grandeur_TypeCreation = "TypeCreation";

	/**
	 * Detail texte complementaire sous forme de texte de la création d'une grandeur.
	 */
	public final static String n_Grandeur_DetailCreation = "DetailCreation";
	
	
	/**
	 * Element XML grandeurs qualitatives
	 */
	public final static String n_GrandeurQualitative = "GrandeurQualitative";
	
	/**
	 * Element XML modalites
	 */
	public final static String n_Modalites = "Modalites";

	/**
	 * element XML modalite
	 */
	public final static String n_Modalite = "Modalite";
	
	/**
	 * element XML libelle d'une modalite.
	 */
	public final static String n_LibelleModalite = "LibelleModalite";
	
	
	
	/**
	 * Element XML grandeurs quantitatives
	 */
	public final static String n_GrandeurQuantitative = "GrandeurQuantitative";
	
	/**
	 * Unite de la grandeur.
	 */
	public final static String a_GrandeurQuantitative_Unite = "Unite";
	

	/**
	 * Element XML grandeurs date
	 */
	public final static String n_GrandeurDate = "GrandeurDate";

	/**
	 * Indicatrice d'une grandeur date Completee ? On ajoute un jour 
	 * (janvier ou décembre, ou milieu d'année selon le mode de completion).
	 */
	public final static String a_GrandeurQuantitativeDate_Completee = "Completee";
	
	
	
	
	/**
	 * Element fantome qui ne correspond à rien (utiliser comme racine).
	 */
	public final static String n_Filtrage = "Filtrage";
	
	/**
	 * Element fantome qui ne correspond à rien (utiliser comme racine).
	 */
	public final static String n_Valeurs = "VGS";
	
	/**
	 * Element regroupant les modalites d'une grandeur
	 */
	public final static String n_Valeur_Modalite = "M";
	
	/**
	 * Element d'une valeur quantitative.
	 */
	public final static String n_Valeur_Quantite = "Q";
	
	/**
	 * Element d'une valeur date.
	 */
	public final static String n_Valeur_Date = "D";
	
	
	/**
	 * Modes for completing a partial date, as described on a_GrandeurQuantitativeDate_Completee:
	 * the added day falls at the start of the year, mid-year or the end of the year. Each value is
	 * a distinct literal, so any comparison against it tells the three modes apart.
	 */
	public final static String modeCompletionDateDebutAnnee = "DebutAnnee";
	public final static String modeCompletionDateMilieuAnnee = "MilieuAnnee";
	public final static String modeCompletionDateFinAnnee = "FinAnnee";

	
	// *************
    // ENUM
    // *************
	
	public final static String contrainteAlpha = "Alpha";
	/**
	 * Constraint names hold exactly the same text as the matching n_Calage_* element names
	 * ("Alpha", "Delta", "Zeta", "Zeta0", "Zeta1"). Keep both sets identical if one of them
	 * changes.
	 */
	public final static String contrainteDelta = "Delta";
	public final static String contrainteZeta = "Zeta";
	public final static String contrainteZeta0 = "Zeta0";
	public final static String contrainteZeta1 = "Zeta1";
	

	// **********************
    // Mode de cheminements
    // **********************
	public final static String  modeAutomatique = "Automatique";
	/**
	 * The two mode values for a cheminement, "Automatique" and "SemiAutomatique". They are
	 * compared as exact, case-sensitive text.
	 */
	public final static String  modeSemiAutomatique = "SemiAutomatique";
	
	  // **********************
    // Estimation
    // **********************
	/**
	 * Identifiant de l'estimation d'une covariable calée :
	 * 
	 * AC_NonInit -> Non initialise 
	 */
	public final static String estimNonInit = "Non_init";
	
	/**
	 * Identifiant de l'estimation d'une covariable calée :
	 * 
	 * AC_Init -> Initialise 
	 */
	public final static String estimInit = "Init";
	
	/**
	 * Identifiant de l'estimation d'une covariable calée :
	 * 
	 * AC_Fixe -> Fixe
	 */
	public final static String estimFixe = "Fixe";

	// Statut du calage
	
	/**
	 * Calage par combinaison lineaire.
	 */
	public final static String calageCombLin = "CL";

	/**
	 * Calcul convergent.
	 */
	public final static String calageConvergent =      "CONV";

	/**
	 * Calcul non-convergent.
	 */
	public final static String calageNonConvergent =   "NO_CONV";

}
