/*
 * Builds two cumulative curves that compare observed and predicted breaks over the validation
 * period. The tronçons are sorted once by count and once by rate, and the running sums are turned
 * into percentages. The results are stored on each TronconPrevisionObserve through its setters.
 * Only the second constructor fills these values.
 */
package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.util.FenetreDates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class Validation extends Prevision {

	public Validation(String _titre, FenetreDates prevision, Collection<TronconSousProjet> sousProjet, Calage _calage)
			throws Exception {
		super(_titre, prevision, sousProjet, _calage);
	}
	
	public Validation(String _titre, Collection<TronconPrevisionObserve> _troncons, FenetreDates prevision, boolean calculee) throws Exception {
		super(_titre, _troncons, prevision, calculee);
		// This must run after super, because it reads the tronçons through getTronconsPrevision.
		initialiseValeursTronÁons();
	}
	
	public Date getDebutPeriodeValidation() {
		return getDebutPeriodePrevision();
	}
	
	public Date getFinPeriodeValidation() {
		return getFinPeriodePrevision();
	}
	
	public void initialiseValeursTronÁons() {
		
		Collection<TronconPrevisionObserve> _troncons = getTronconsPrevision();
		
		TronconPrevisionObserve tr = null;
		int nbTroncons;
		ArrayList<TronconPrevisionObserve> troncons;
		// A null collection becomes an empty list, so both loops are skipped and no setter is
		// called.
		if (_troncons!=null) {
			nbTroncons = _troncons.size();
			troncons = new ArrayList<TronconPrevisionObserve>(nbTroncons);
			troncons.addAll(_troncons);
		}else {
			troncons = new ArrayList<>(0);
			nbTroncons = 0;
		}
		
		double nbCassesObserveTotal = 0;
		double nbCassesObserveCourant = 0;
		double nbCassesPrevuTotal = 0;
		double nbCassesPrevuCourant = 0;
		double longueurTotale = 0;
		
		// These totals are the denominators for every percentage. If no break was observed,
		// rapport is 0.0/0.0, which gives NaN.
		for(int i=0; i<nbTroncons; i++) {
			tr = troncons.get(i);
			nbCassesObserveTotal=nbCassesObserveTotal+tr.getTronconSousProjet().getNombreCassesValidation();
			nbCassesPrevuTotal=nbCassesPrevuTotal+tr.getTronconPrevision().getNombreCasses();
			longueurTotale=longueurTotale+tr.getLongueur();
		}
		
		//Première courbe
		Collections.sort(troncons, TronconPrevisionObserve.getComparateurTaux());
		// Collections.sort is stable, so tronçons that tie under the count comparator keep the
		// order set by the rate sort just before.
		Collections.sort(troncons, TronconPrevisionObserve.getComparateurNb());
		for (int i=0;i<nbTroncons;i++) {
			tr = troncons.get(i);
			nbCassesObserveCourant=nbCassesObserveCourant+tr.getTronconSousProjet().getNombreCassesValidation();
			nbCassesPrevuCourant=nbCassesPrevuCourant+tr.getTronconPrevision().getNombreCasses();
			double rapport =(1.0*nbCassesObserveCourant)/nbCassesObserveTotal;
			// x is the share of tronçons taken so far: with 4 tronçons, i=0 gives 25 and i=3 gives
			// 100.
			double x = 100.0*(i+1)/(nbTroncons);
			double yObserve = 100*rapport;
			double yPrevu = 100.0*nbCassesPrevuCourant/nbCassesPrevuTotal;
			tr.setXNb(x);
			tr.setYPrevuNb(yPrevu);
			tr.setYObserveNb(yObserve);
		}
		
		//Seconde courbe
		Collections.sort(troncons, TronconPrevisionObserve.getComparateurTaux());
		// The second curve reuses these counters, so they are reset here.
		nbCassesObserveCourant = 0;
		nbCassesPrevuCourant = 0;
		double longueurCourant = 0;
		double pourcentLongueurPlus = 0;
		
		for (int i=0;i<nbTroncons;i++) {
			tr = troncons.get(i);
			nbCassesObserveCourant=nbCassesObserveCourant+tr.getTronconSousProjet().getNombreCassesValidation();
			longueurCourant=longueurCourant+tr.getLongueur();
			nbCassesPrevuCourant=nbCassesPrevuCourant+tr.getTronconPrevision().getNombreCasses();
			double rapport =(1.0*nbCassesObserveCourant)/nbCassesObserveTotal;
			// x follows cumulative length: with lengths 100 then 300, x is 25 and then 100.
			pourcentLongueurPlus=longueurCourant/longueurTotale;
			double x = 100*pourcentLongueurPlus;
			double yObserve = 100*rapport;
			double yPrevu = 100*nbCassesPrevuCourant/nbCassesPrevuTotal;
			tr.setXLg(x);
			tr.setYPrevuLg(yPrevu);
			tr.setYObserveLg(yObserve);			
		}

	}
}
