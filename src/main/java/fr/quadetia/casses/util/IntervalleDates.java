/*
 * A date interval that formats its bounds, measures its length in days and splits itself into
 * consecutive classes. Dates.DATE_LOINTAINE marks a far-off date. inclure ignores dates within a
 * day of it or after it, isAvecDateLointaine detects it as the upper bound, and partitionner can
 * append one extra class that ends on it.
 */
package fr.quadetia.casses.util;

import fr.quadetia.communCassesCriticite.util.Dates;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntervalleDates extends Intervalle<Date> {

	public IntervalleDates(
		Date _valeurMin,
		boolean _inclureValeurMin,
		Date _valeurMax,
		boolean _inclureValeurMax) {
		
		super(
			_valeurMin,
			_inclureValeurMin,
			_valeurMax,
			_inclureValeurMax);
		
	}
	
	public IntervalleDates() {
		
		super();
		
	}
	
	
	
	public String getFormuleIntervalle(DateFormat formatteur) {

		// A missing bound passes null, which the concatenation in the base class renders as the
		// text "null".
		String strBorneInf = valeurMin == null ? null : formatteur.format(valeurMin);
		String strBorneSup = valeurMax == null ? null : formatteur.format(valeurMax);

		return super.getFormuleIntervalle(strBorneInf, strBorneSup);

	}	
	
	
	
	public boolean isAvecDateLointaine() {
		
		// This compares references, so only the very object held in Dates.DATE_LOINTAINE matches,
		// not an equal date.
		if (valeurMax == Dates.DATE_LOINTAINE)
			return true;
		
		return false;
	}
	
	
	public double getDureeEnJours(){
		
		double duree;
		
		if(isVide()) {
				
			duree = 0;
			
		} else {
			
			// The base is the rounded day difference, adjusted for the flags: [d;d+3] gives 3+1=4
			// and ]d;d+3[ gives 3-1=2.
			duree = DatesCasses.getDureeEnJours(
				valeurMin, 
				valeurMax);
			
			
			if(!inclureValeurMin) {
				
				duree -= 1.0;
				
			}
		
			if(inclureValeurMax) {
				
				duree += 1.0;
				
			}
		
		}
		
		return duree;
		
	}

	@Override
	public void inclure(Date valeur) {

		// Dates within a day of the far-off sentinel date are ignored
		double duree = DatesCasses.getDureeEnJours(valeur, Dates.DATE_LOINTAINE);
		// The day count to the sentinel must exceed 1, so any date after it or within a day of it
		// is left out of the interval.
		if (duree > 1.0) {
		
			if(isVide()){
				
				valeurMin = valeur;
				inclureValeurMin = true;
				valeurMax = valeur;
				inclureValeurMax = true;
				
			} else {
			
				// Unlike the base class, there is no bounded check here, so this branch expects
				// both bounds to be set.
				if(valeur.compareTo(valeurMin) <= 0){
					
					valeurMin = valeur;
					inclureValeurMin = true;
					
				} else {
				
					if(valeur.compareTo(valeurMax) >= 0){
						
						valeurMax = valeur;
						inclureValeurMax = true;
						
					}
					
				}
			
			}
		
		}
	}

	
	
	  public static List<IntervalleDates> partitionner(
			  IntervalleDates intervalle, 
			  int _nbClasses,
			  boolean datelointaine) {
		   
		   List<IntervalleDates> result = null;
		 		    

		   double nbJours = intervalle.getDureeEnJours();
		   // An interval shorter than a day gives an empty list.
		   if (intervalle.getDureeEnJours() < 1) {
		    result = new ArrayList<IntervalleDates>(0);
		   }
		   else {
		    // The class count is capped at the day count, so each class spans at least one day.
		    if (nbJours < _nbClasses)
		     _nbClasses = (int)nbJours;
		    
		    result = new ArrayList<IntervalleDates>(_nbClasses);
		      
		    // The step is whole days, truncated and taken from the raw difference. For d to d+10
		    // inclusive (11 days) with 3 classes, the step is 3, giving [d;d+3], ]d+3;d+6],
		    // ]d+6;d+10]; the last class absorbs the remainder.
		    int stepJours = (int)((double) DatesCasses.getDureeEnJoursEntiers(intervalle.valeurMin,intervalle.valeurMax)/_nbClasses);

		    IntervalleDates interv = new IntervalleDates();
		    interv.valeurMin = intervalle.valeurMin;
		    interv.inclureValeurMin = intervalle.inclureValeurMin;
		    interv.valeurMax = DatesCasses.addDaysToDate(interv.valeurMin, stepJours);
		    // The first class always closes inclusively, and each later class opens exclusively at
		    // the previous maximum, so each boundary date falls in exactly one class.
		    interv.inclureValeurMax = true;
		    
		    result.add(0, interv);    		    

		    for ( int i = 1 ; i < _nbClasses; i++)   {
		     interv = new IntervalleDates();
		     interv.valeurMin = result.get(i-1).valeurMax;
		     interv.inclureValeurMin = false;
		     if (i != _nbClasses - 1)
		      interv.valeurMax = DatesCasses.addDaysToDate(interv.valeurMin, stepJours);   
		     else
		      interv.valeurMax = intervalle.valeurMax;
		      
		     // Classes after the first take the original upper flag, not a forced true.
		     interv.inclureValeurMax = intervalle.inclureValeurMax;
		     result.add(i, interv);
		    }

		    // The extra class ]DATE_LOINTAINE2;DATE_LOINTAINE] goes at index _nbClasses, so the
		    // list then has _nbClasses+1 entries.
		    if (datelointaine) {
		    	interv = new IntervalleDates();
			    interv.valeurMin = Dates.DATE_LOINTAINE2;
			    interv.inclureValeurMin = false;
				interv.valeurMax = Dates.DATE_LOINTAINE;
				interv.inclureValeurMax = true;
				result.add(_nbClasses, interv);
		    }
		   
		   }
		   
		   return result;
		  }
	
}
