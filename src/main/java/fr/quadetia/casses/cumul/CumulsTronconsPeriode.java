package fr.quadetia.casses.cumul;

import fr.quadetia.casses.reseau.element.ITronconConcret;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.util.FenetreDates;

import java.util.Collection;

/**Classe qui fait les mêmes calculs que {@link CumulsTroncons} mais ne porte que
 * les informations sur une période donnée et non sur une période cumulée.
 */
public class CumulsTronconsPeriode {
	
	/**Constructeur sans calcul, pour les sous-classes.*/
	protected CumulsTronconsPeriode() {
		
	}
	
	/**Initialise les champ à partir d'un ensemble de troncons sur une période précisée
	 * @param troncons la collection de troncons considérée pour les mesures
	 * @param periode la période considérée pour les mesures cumulées*/
	public CumulsTronconsPeriode(Collection<? extends ITronconConcret> troncons,
			FenetreDates periode)
	{
		// Only the rate over the period is computed. The count and length kept by CumulsTroncons
		// have no counterpart here.
		tauxCasses = Troncons.getTauxCasse(troncons, periode);
	}

	
	/**Accesseur en read-only fourni par l'instance
	 * @return la valeur relative associée au taux de casses des tronçons.
	 * @param tauxCassesTotal le tauxCasse total utilisé en diviseur
	 */
	public double getTauxCassesRelatif(double tauxCassesTotal) {
		return Troncons.getTauxCasseRelatif(tauxCasses, tauxCassesTotal); 
	}
	
	/**@return le taux de casses.*/
	public double getTauxCasses() {
		return tauxCasses; 
	}
	
	/**Taux de casses (attention l'affichage n'est pas forcément au format entier).*/
	double tauxCasses = 0;
}
