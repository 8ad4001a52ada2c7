package fr.quadetia.casses.action.start;

/**
 * Une classe contenant les codes utilisés au démarrage de l'application. Cette
 * classe est généralement appelée par
 * {@link fr.quadetia.casses.action.start.ActionStartFactory}.
 * 
 *
 */
public class ActionStartCodes {

	/**
	 * Le mot clef à utiliser pour appeler l'application en mode slave.
	 */
	public final static String MODE_SLAVE_KEY = "S";

	/**
	 * Le mot clef à utiliser pour définir un fichier de tronçon CSV à importer.
	 */
	public final static String FICHIER_TRONCONS = "FT";

	/**
	 * Le mot clef à utiliser pour définir un fichier de casses CSV à importer.
	 */
	public final static String FICHIER_CASSES = "FC";

	/**
	 * Le mot clef à utiliser pour définir le projet casses à utiliser.
	 */
	public final static String FICHIER_PROJET = "FP";

	/**
	 * Le mot clef à utiliser pour définir le fichier d'anomalies.
	 */
	public final static String FICHIER_ANOMALIES = "FA";

	/**
	 * Le mot clef à utiliser pour définir le répertpire des projets prévisions.
	 */
	public final static String REPERTOIRE_PREVISIONS = "DP";
}
