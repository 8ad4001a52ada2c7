package fr.quadetia.casses.action.start;

/**
 * Une exception pouvant être levée lors de l'appel de
 * {@link ActionStart#actionPerformed(java.awt.event.ActionEvent)}.
 * 
 * Il est possible de différencier des "vraies" erreurs bloquantes des
 * problèmes plus mineurs grâce à la propriété fatale.
 * 
 *
 */
public class ActionStartException extends Exception {

	/**
	 * A serial's version id number.
	 */
	private static final long serialVersionUID = -3064890169638229604L;

	/**
	 * Fixed at construction. Every start action shown passes true, so all their errors stop the
	 * startup.
	 */
	private boolean fatale;

	/**
	 * Le constructeur minimal, appelant le constructeur
	 * {@link java.lang.Exception#Exception(String)}.
	 * 
	 * @param message
	 *            Le message de cette exception.
	 * @param fatale
	 *            vrai si l'erreur est fatale.
	 */
	public ActionStartException(String message, boolean fatale) {
		super(message);
		this.fatale = fatale;
	}

	/**
	 * Indique si l'erreur de démarrage est fatale, c'est-à-dire qu'il faut
	 * arrêter le démarreur. Si l'erreur n'est pas fatale, on peut continuer
	 * l'exécution.
	 * 
	 * @return vrai si l'erreur est fatale.
	 */
	public boolean isFatale() {
		// A false value lets the caller keep running despite the error.
		return fatale;
	}

}
