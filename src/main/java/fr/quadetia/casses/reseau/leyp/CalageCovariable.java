package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.leyp.calage.AccesseurZ;

import java.util.Collection;

/**
 * les calages covariables correspondent aux grandeurs à calculer ou aux accesseurs dans le cas des covariables qualitatives
 * 
 */

public abstract class CalageCovariable {

	/**
	 * renvoie la grandeur
	 * 
	 * @return la grandeur
	 */
	public abstract Grandeur getGrandeur();

	/**
	 * Retourne la plus grande p-value corrigée du modèle.
	 * 
	 * @return La p value maximale
	 */
	public abstract double getPValueCorrigeeMax();

	/**
	 * renvoie la liste accesseurs des covariables
	 * 
	 * @return les accesseurs
	 */
	public abstract Collection<AccesseurZ> getAccesseurs();

	/**
	 * Indique si ce calage covariable contient l'accesseur
	 *
	 * @param accesseur
	 *            l'accesseur recherché
	 * @return true si contient
	 */
	public abstract boolean contientAccesseur(AccesseurZ accesseur);

	/**
	 * Donne le nombre d'accesseurs Z
	 * 
	 * @return le nombre d'accesseurs Z
	 */
	public abstract int getNombreAccesseursZ();

	/**
	 * Engendre une sous structure de calage en retirant l'un des accesseurs. Les estimés sont préservés.
	 */
	public abstract CalageCovariable engendrerCalageCovariable(AccesseurZ accesseurSupprime);

}
