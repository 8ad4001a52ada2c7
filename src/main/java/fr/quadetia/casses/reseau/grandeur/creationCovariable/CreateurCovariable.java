package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Grandeur;

import java.util.Collection;

/**
 * Classe abstraite d?finissant un processus de cr?ation d'une covariable.
 */
public abstract class CreateurCovariable {

	/**
	 * Accesseur de la grandeur produite.
	 * 
	 * @return la grandeur cr??e
	 */
	public abstract Grandeur getGrandeurProduite();

	/**
	 * ?valuation d'une liste d'?l?ments, pour repr?senter les impacts de la grandeur.
	 * 
	 * @param elements
	 *            la liste sur laquelle la covariable est d?sign?e
	 * @throws Exception si l'op?ration arrive ? ?chec
	 */
	public abstract void evaluer(final Collection<? extends IElement> elements) throws Exception;
}
