package fr.quadetia.casses.action.start;

import javax.swing.AbstractAction;

/**
 * Une action spéciale appelée lors du démarrage de l'application. Ces actions
 * peuvent renvoyer des erreurs parfois très fortes.
 * 
 *
 */
public abstract class ActionStart extends AbstractAction {

	/**
	 * Permet de vérifier si le démarrage s'est bien déroulé.
	 * 
	 * @throws ActionStartException
	 *             une exception se produisant si le démarrage ne s'est pas bien
	 *             déroulé.
	 */
	public abstract void checkSuccess() throws ActionStartException;
}
