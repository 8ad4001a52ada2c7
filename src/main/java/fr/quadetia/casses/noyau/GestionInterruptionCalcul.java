package fr.quadetia.casses.noyau;

/** il s'agit d'un utilitaire qui permet de savoir à tout moment si une interruption
 * d'un calcul en cours a été demandée.
 *
 */
public class GestionInterruptionCalcul {

	private volatile boolean interruption_Demandee =false;
			
	public GestionInterruptionCalcul(){
		this.interruption_Demandee =false;
	}
	
	/** permet que calcul long sera interrompu le plus vite possible
	 */
	public void demandeInterruption(){
		this.interruption_Demandee =true;
	}
	
	/**retourne vrai si une interruption prématurée a été demandée
	 * @return
	 */
	public boolean demandeInterruptionEnCours(){
		return interruption_Demandee;
	}

}
