/*
 * A generic interval over comparable values, with an inclusion flag on each bound, where a null
 * bound means that side is unbounded. isVide, accepte, inclure and isSingleton read and write the
 * four public fields directly. Subclasses and ListeIntervalles also rewrite those fields, so
 * nothing in this class keeps the bounds ordered.
 */
package fr.quadetia.casses.util;



public abstract class Intervalle<T extends Comparable<? super T>> {

		
	public T valeurMin = null;
	
	public boolean inclureValeurMin = false;
	
	public T valeurMax = null;
	
	public boolean inclureValeurMax = false;
	
	public Intervalle()	{
		
		
	}
	
	public Intervalle(
		T _valeurMin,
		boolean _inclureValeurMin,
		T _valeurMax,
		boolean _inclureValeurMax) {
		
		
		valeurMin = _valeurMin;
		inclureValeurMin = _inclureValeurMin;
		valeurMax = _valeurMax;
		inclureValeurMax = _inclureValeurMax;
		
	}
	
	
	public boolean isVide() {
		
		
		// An interval with both bounds null counts as empty, not as the whole range; inclure
		// relies on this to turn a fresh interval into a singleton.
		if(isValeurMinBounded() || isValeurMaxBounded()){

			// With exactly one bound set, the interval is always non-empty.
			if(!isValeurMinBounded() || !isValeurMaxBounded()){
				return false;
			}

			// Equal bounds are non-empty only when both are included: [5;5] holds 5, while [5;5[
			// is empty.
			if(valeurMin.compareTo(valeurMax) == 0){
				
				if(inclureValeurMin && inclureValeurMax){	

					return false;

				} else {

					return true;

				}

			}
			

			
			if(valeurMax.compareTo(valeurMin)<0){
				
				return true;
				
			}
			
			return false;
			
		} else {
			
			return true;
			
		}
		
	}
	
	
	
	/**
	 * A null bound skips its test; the value itself must be non-null because compareTo is called
	 * on it.
	 */
	public boolean accepte(T valeur) {
		
		if(valeurMin != null) {

			if(inclureValeurMin){

				if(valeur.compareTo(valeurMin) < 0){		
					
					return false;
					
				}

			} else {

				if(valeur.compareTo(valeurMin) <= 0){
					
					return false;

				}

			}

		}	
		
		if(valeurMax != null) {

			if(inclureValeurMax){

				if(valeur.compareTo(valeurMax) > 0){

					return false;

				}

			} else {

				if(valeur.compareTo(valeurMax) >= 0){
					
					return false;

				}

			}

		}	
		return true;
	
	}
	
	
	/**
	 * An excluded or missing bound gets an outward bracket, so min 2 included and max 5 excluded
	 * gives "[2;5[".
	 */
	public String getFormuleIntervalle(
		String strValeurMin,
		String strValeurMax) {
		
		String strInegInf;
		
		if (valeurMin == null){
					
			strInegInf = "]";
			
		} else if(inclureValeurMin) {			
			
			strInegInf = "[";
			
		} else {
			
			strInegInf = "]";
			
		}
		
		String strInegSup;
		
		if (valeurMax == null){
			
			strInegSup = "[";			
			
		} else if(inclureValeurMax) {
			
			strInegSup = "]";
			
		} else {
			
			strInegSup = "[";			
			
		}
		
		return strInegInf + strValeurMin
			+ ';' + strValeurMax
			+ strInegSup;
			
	}	

	
	public boolean isValeurMinBounded(){
		
		
		if(valeurMin != null){
			return true;
		}
		
		return false;
		
	}
	
	
	public boolean isValeurMaxBounded(){
		
		if(valeurMax != null){
			return true;
		}
		
		return false;
		
	}	
	
	
	
	/**
	 * An empty interval, including one with no bounds at all, becomes the closed singleton [v;v].
	 * Otherwise a value at or below the minimum becomes the new included minimum, one at or above
	 * the maximum becomes the new included maximum, and a value strictly inside changes nothing.
	 */
	public void inclure(T valeur) {
		
		if(isVide()){
			
			valeurMin = valeur;
			inclureValeurMin = true;
			valeurMax = valeur;
			inclureValeurMax = true;
			
		} else {
		
			// Using <= means a value equal to an excluded minimum makes that bound included; an
			// unbounded side is never narrowed.
			if(isValeurMinBounded() && valeur.compareTo(valeurMin) <= 0){
				
				valeurMin = valeur;
				inclureValeurMin = true;
				
			} else {
			
				if(isValeurMaxBounded() && valeur.compareTo(valeurMax) >= 0){
					
					valeurMax = valeur;
					inclureValeurMax = true;
					
				}
				
			}
		
		}
		
	}


	
	
	
	public boolean isSingleton() {
		if(isVide()){
			return false;
		}
				
		// Only a closed interval with equal, non-null bounds, such as [5;5], qualifies.
		if( isValeurMinBounded() && isValeurMaxBounded() &&
				(valeurMin.compareTo(valeurMax) == 0) && 
				inclureValeurMin &&
				inclureValeurMax){

			return true;
		}
			
		return false;
	}	  

	public boolean isVideOuSingleton() {
		if (isVide() || isSingleton())
				return true;
			else
				return false;
	}

}
