/*
 * An interval of Double values with primitive acceptance, decimal formatting, a length and
 * equal-width partitioning. The primitive accepte treats infinite bounds, rather than null ones,
 * as open ends. partitionner divides the length evenly and ends the last class exactly at the
 * original maximum.
 */
package fr.quadetia.casses.util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IntervalleDoubles extends Intervalle<Double> {

	public IntervalleDoubles(
		Double _valeurMin,
		boolean _inclureValeurMin,
		Double _valeurMax,
		boolean _inclureValeurMax) {
		
		super(
			_valeurMin,
			_inclureValeurMin,
			_valeurMax,
			_inclureValeurMax);
		
	}
	
	
	
	public IntervalleDoubles() {
		
		super();
		
	}
		
	
	public boolean accepte(double valeur) {
		
		// Comparing against the primitive unboxes the bound, so both bounds must be non-null here;
		// infinities mark the unbounded sides.
		if(valeurMin != Double.NEGATIVE_INFINITY) {

			if(inclureValeurMin){
				
				if(valeur < valeurMin) {

					return false;

				}

			} else {

				if(valeur <= valeurMin){

					return false;

				}

			}

		}
		
		if(valeurMax != Double.POSITIVE_INFINITY) {

			if(inclureValeurMax){

				if(valeur > valeurMax){

					return false;

				}

			} else {

				if(valeur >= valeurMax){

					return false;

				}

			}

		}
		
		return true;
			
	}
	
	
	public String getFormuleIntervalle(DecimalFormat formatteur) {

		String strBorneInf = formatteur.format(valeurMin);
		String strBorneSup = formatteur.format(valeurMax);

		return super.getFormuleIntervalle(strBorneInf, strBorneSup);

	}	
	
	
	public double getLongueur(){
		
		double longueur;
		
		if(isVide()) {
			
			longueur = 0;
			
		} else {
			
			// With an infinite bound the length is infinite.
			longueur = valeurMax - valeurMin;
						
		}
		return longueur;
		
	}

	  public static List<IntervalleDoubles> partitionner(
			  IntervalleDoubles intervalle, 
			  int _nbClasses) {
		   
		   List<IntervalleDoubles> result = null;
		  
		   if (intervalle.isVide()) { 
		    result = new ArrayList<IntervalleDoubles>(0);
		   }
		   else {
		    // A singleton [v;v] yields a single class, since its length is 0.
		    if (intervalle.isSingleton()) {
		     _nbClasses = 1;
		    }
		    result = new ArrayList<IntervalleDoubles>(_nbClasses);
		    // For [0;10] with 4 classes the step is 2.5, giving [0;2.5], ]2.5;5], ]5;7.5],
		    // ]7.5;10].
		    double step = intervalle.getLongueur()/_nbClasses;
		    
		    double minCourant = intervalle.valeurMin;
		    IntervalleDoubles interv = new IntervalleDoubles();
		    interv.valeurMin = minCourant;
		    interv.inclureValeurMin = intervalle.inclureValeurMin;
		    interv.valeurMax = minCourant + step;
		    interv.inclureValeurMax = true;
		    
		    result.add(0, interv);    		    

		    // The last class takes the original maximum directly, so rounding drift from repeated
		    // additions cannot move the end.
		    for ( int i = 1 ; i < _nbClasses; i++) {
		     interv = new IntervalleDoubles();
		     interv.valeurMin = result.get(i-1).valeurMax;
		     interv.inclureValeurMin = false;
		     if (i != _nbClasses - 1) {
		    	 			interv.valeurMax = interv.valeurMin + step;
		     }
		     else
		      interv.valeurMax = intervalle.valeurMax;
		      
		     interv.inclureValeurMax = intervalle.inclureValeurMax;
		     result.add(i, interv);
		    }
		   }
		   
		   
		   return result;
		  }
	
}
