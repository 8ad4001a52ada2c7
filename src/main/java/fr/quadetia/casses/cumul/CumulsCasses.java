package fr.quadetia.casses.cumul;

import fr.quadetia.casses.reseau.element.Casse;

import java.util.Collection;

/**Classe permettant de porter des informations cumulées 
 * sur un ensemble de casses.
 */
public class CumulsCasses {
	
	/**Initialise les champ à partir d'un ensemble de casses
	 * @param _casses la collection de casses considérée pour les mesures*/
	public CumulsCasses(Collection<Casse> _casses)
	{
		// Only the count is kept. The collection itself is not retained, so later changes to it
		// are not reflected.
		nombre = _casses.size();
	}

	
	/**@return le nombre de casses.*/
	public double getNombre() {
		return nombre; 
	}
	
	/**Accesseur en read-only fourni par l'instance
	 * @return la valeur relative associée au nombre de casses
	 * @param nombreTotal le nombre total de casses utilisé en diviseur
	 */
	public double getNombreRelatif(double nombreTotal) {
		// No guard on the divisor: a nombreTotal of 0 gives Infinity, or NaN when nombre is also
		// 0.
		return nombre/nombreTotal; 
	}
	
	/**Nombre de casses (attention l'affichage n'est pas forcément au format entier).*/
	private double nombre = 0;
	
}
