package fr.quadetia.casses.cumul;

import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.element.Troncons;

import java.util.Collection;

/**Classe permettant de porter des informations cumulées sur un ensemble
 * de tronçons.
 */
public class CumulsTroncons {
	
	/**Initialise les champ à partir d'un ensemble de troncons
	 * @param _troncons la collection de troncons considérée pour les mesures*/
	public CumulsTroncons(Collection<? extends ITroncon> _troncons) {
		
		// All four figures are computed once, here. Later changes to the collection are not
		// reflected.
		nombre = _troncons.size();
		longueur = Troncons.getLongueur(_troncons);
		nombreCasses = Troncons.getNombreCasses(_troncons);
		tauxCasses = Troncons.getTauxCasse(_troncons);
	}

	
	/**@return la longueur totale des tronçons.*/
	public double getLongueur() {
		return longueur;
	}
	
	/**@return le nombre de tronçons.*/
	public double getNombre() {
		return nombre; 
	}
	
	/**@return le nombre de casses.*/
	public double getNombreCasses() {
		return nombreCasses; 
	}
	
	/**@return le taux de casses.*/
	public double getTauxCasses() {
		return tauxCasses; 
	}
	
	
	/**Longueur totale des tronçons.*/
	private double longueur = 0;
	
	/**Nombre de troncons (attention l'affichage n'est pas forcément au format entier).*/
	private double nombre = 0;
	
	/**Nombre de casses (attention l'affichage n'est pas forcément au format entier).*/
	private double nombreCasses = 0;
	
	/**Taux de casses (attention l'affichage n'est pas forcément au format entier)..*/
	private double tauxCasses = 0;

	
	/**Accesseur en read-only fourni par l'instance
	 * @return la valeur relative associée à la longueur des tronçons.
	 * @param longueurTotale la longueur totale utilisée en diviseur
	 */
	public double getLongueurRelative(double longueurTotale) {
		// Example: longueur 250 with longueurTotale 1000 gives 0.25. A zero divisor gives Infinity
		// or NaN.
		return longueur/longueurTotale; 
	}
	
	/**Accesseur en read-only fourni par l'instance
	 * @return la valeur relative associée au nombre de tronçons.
	 * @param nombreTotal le nombre de tronçons total utilisé en diviseur
	 */
	public double getNombreRelatif(double nombreTotal) {
		// A zero divisor gives Infinity, or NaN when nombre is also 0.
		return nombre/nombreTotal; 
	}
	
	/**Accesseur en read-only fourni par l'instance
	 * @return la valeur relative associée au nombre de casses.
	 * @param nombreCassesTotal le nombre de casses total utilisé en diviseur
	 */
	public double getNombreCassesRelatif(double nombreCassesTotal) {
		return nombreCasses/nombreCassesTotal; 
	}
	
	/**Accesseur en read-only fourni par l'instance
	 * @return la valeur relative associée au taux de casses.
	 * @param tauxCassesTotal le taux de casses total utilisé en diviseur
	 */
	public double getTauxCassesRelatif(double tauxCassesTotal) {
		// Delegates to Troncons.getTauxCasseRelatif rather than dividing here, unlike the other
		// relative accessors.
		return Troncons.getTauxCasseRelatif(tauxCasses, tauxCassesTotal); 
	}
}
