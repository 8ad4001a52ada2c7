package fr.quadetia.casses.reseau.leyp.calage;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Grandeur;

/**
 * Supplies one calibration covariable per section. getValeur returns NaN, not an exception, when
 * the accessor does not apply, so callers must expect NaN values.
 */
public interface AccesseurZ {

	/**
	 * Retourne la valeur de la covariable pour le troncon.
	 * Retoure NaN si l'accesseur ne concerne pas cette covariable
	 * ou si la grandeur corrspondante n'existe pas
	 * @param t le tronçon
	 * @return la valeur exprimée en cohérence avec le label () et l'unité de la covariable de calage
	 */
	public double getValeur(IElement t);

	/**
	 * Retourne l'estimé de la covariable
	 * @return
	 */
	public Estim getEstim();

	/**
	 * Retourne le label de la covariable
	 * @return
	 */
	public String getLabel();

	/**
	 * Retourne le label complet de la covariable (provenant de la grandeur pour les grandeurs)
	 * @return
	 */
	public String getLabelDetaille();

	/**
	 * Retourne la grandeur éventuelle associée à l'accesseur
	 * @return la grandeur sous-jacente si elle existe, null sinon.
	 */
	public Grandeur getGrandeur();

}
