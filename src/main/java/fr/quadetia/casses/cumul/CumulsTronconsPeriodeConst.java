package fr.quadetia.casses.cumul;

import fr.quadetia.casses.reseau.element.ITronconConcret;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.util.FenetreDates;

import java.util.Collection;

import javax.swing.JOptionPane;

/**Classe de calcul des cumuls concernant un ensemble de troncons sur une période.  
 */
public class CumulsTronconsPeriodeConst extends CumulsTronconsPeriode {
	
	/**Initialise les champ à partir d'un ensemble de troncons sur une période précisée
	 * @param troncons la collection de troncons considérée pour les mesures
	 * @param periode la période considérée pour les mesures cumulées*/
	public CumulsTronconsPeriodeConst(Collection<? extends ITronconConcret> troncons, 
			FenetreDates periode) {
		//Si la collection est vide
		if (troncons.size()==0)
			tauxCasses = 0;
		else {
			// Both sums cover only the part of each tronçon's window that falls inside periode.
			double cumulNombreCasses = 0;
			double cumulLongueurDuree = 0;
			try {
				for (ITronconConcret troncon: troncons) {
					TronconSousProjet tr = null;
					// Elements that are neither TronconSousProjet nor TronconPrevisionObserve
					// throw ClassCastException. It is caught below and the loop stops.
					if (troncon instanceof TronconSousProjet)
						tr = (TronconSousProjet) troncon;
					else 
						tr = ((TronconPrevisionObserve) troncon).getTronconSousProjet();
					if (tr.getFenetre().intersects(periode)) {
						FenetreDates fenetre = FenetreDates.getIntersection(tr.getFenetre(), periode);
						cumulNombreCasses += tr.getNombreCassesValidation(fenetre);
						cumulLongueurDuree += tr.getLongueur()*fenetre.getDureeEnJours();
					}
				}
			} catch (Exception e) {
				// After an exception the rate is still computed, from the sums reached so far.
				JOptionPane.showMessageDialog(null, e.getMessage());
			}
			// Example: 2 breaks over length 1000 and 730.5 days gives 2 / 730500 × 365250 = 1.0.
			// If no tronçon meets the period, both sums are 0 and the result is NaN.
			tauxCasses = cumulNombreCasses/cumulLongueurDuree*365250; 
		}
	}
}
