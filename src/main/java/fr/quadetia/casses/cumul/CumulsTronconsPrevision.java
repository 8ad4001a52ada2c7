package fr.quadetia.casses.cumul;

import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;

import java.util.Collection;

/**Classe portant les étendues cumulées d'un ensemble de tronçons
 * en ajoutant les étendues de prévision
 */
public class CumulsTronconsPrevision extends CumulsTroncons {
	
	/**Initialise les champ à partir d'un ensemble de troncons
	 * @param _troncons la collection de troncons considérée pour les mesures*/
	public CumulsTronconsPrevision(Collection<TronconPrevisionObserve> _troncons)
	{
		// The observed figures (count, length, breaks, rate) come from the parent, computed on the
		// same collection.
		super(_troncons);
		// The predicted figures are taken from the prevision tronçons derived from the same
		// observed list.
		Collection<ITroncon> tronconsPrev = TronconPrevisionObserve.getTronconsPrevision(_troncons);
		nombreCassesPrevues = Troncons.getNombreCasses(tronconsPrev);
		tauxCassesPrevu = Troncons.getTauxCasse(tronconsPrev);
	
	}
	
	/**@return le nombre de casses prévues.*/
	public double getNombreCassesPrevues() {
		return nombreCassesPrevues; 
	}
	
	/**@return le taux de casses prévu.*/
	public double getTauxCassesPrevu() {
		return tauxCassesPrevu; 
	}
	
	
	/**Nombre de casses (attention l'affichage n'est pas forcément au format entier).*/
	private double nombreCassesPrevues = 0;
		
	
	/**Taux de casses (attention l'affichage n'est pas forcément au format entier)..*/
	private double tauxCassesPrevu = 0;


	/**Accesseur en read-only fourni par l'instance
	 * @return la valeur relative associée au nombre de casses prévues.
	 * @param nombreCassesPrevuesTotal le nombre de casses prévues total utilisé en diviseur
	 */
	public double getNombreCassesPrevuesRelatif(double nombreCassesPrevuesTotal) {
		// A zero divisor gives Infinity, or NaN when nombreCassesPrevues is also 0.
		return nombreCassesPrevues/nombreCassesPrevuesTotal; 
	}
	
	/**Accesseur en read-only fourni par l'instance
	 * @return la valeur relative associée au taux de casses prévu.
	 * @param tauxCassesPrevuTotal le tauxCassePrevu total utilisé en diviseur
	 */
	public double getTauxCassesPrevuRelatif(double tauxCassesPrevuTotal) {
		// Delegates like the observed rate does, so the observed and predicted relative rates stay
		// comparable.
		return Troncons.getTauxCasseRelatif(tauxCassesPrevu, tauxCassesPrevuTotal); 
	}

}
