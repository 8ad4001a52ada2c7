/*
 * An ordered linked list of adjacent intervals that keeps neighbours contiguous. Each edit that
 * moves a boundary also moves the facing bound of the neighbour and gives it the opposite
 * inclusion flag, so a boundary value belongs to exactly one side. isInsertionPossible probes by
 * rewriting a neighbour, testing it with isVide and restoring it; both insertion methods call it
 * first. regroup merges a run into its first element.
 */
package fr.quadetia.casses.util;

import java.util.LinkedList;


public class ListeIntervalles<T extends Comparable<? super T>, U extends Intervalle<T>>
	extends LinkedList<U> {


	private static final long serialVersionUID = -2359688775616554047L;

	/**
	 * With after true the new interval goes after position; otherwise it goes before it. For
	 * example, position 2 with after false gives indicePrec 1 and inserts at index 2.
	 */
	public boolean insertIntervalle(U intervalle, int position, boolean after) {
	
		int indicePrec;
		int indiceSuiv;
		
		if(!isInsertionPossible(intervalle, position, after)) return false;

		indicePrec = (after) ? position : position -1;
		indiceSuiv = indicePrec + 1;
		
		if(indicePrec >= 0) {
			
			Intervalle<T> prec = get(indicePrec);
			// The previous interval now ends where the new one starts, with the opposite flag, so
			// a new [5;… turns the previous one into …;5[.
			prec.valeurMax = intervalle.valeurMin;
			prec.inclureValeurMax = !intervalle.inclureValeurMin;
			
		}
		
		if(indiceSuiv < size()) {
				
			Intervalle<T> suiv = get(indiceSuiv);
			suiv.valeurMin = intervalle.valeurMax;
			suiv.inclureValeurMin = !intervalle.inclureValeurMax;
	
		}
		
		
		if (size() == 0)		
			add(intervalle);
		else 
			add(indiceSuiv, intervalle);
		
		
		return true;
			
	}
	
	
	public boolean removeIntervalle(int position) {
		
		
		if((position < 0) || (position >= size())) return false;
		
		int indicePrec, indiceSuiv;
		
		Intervalle<T> intervalle = get(position);
		indicePrec = position -1;
		indiceSuiv = position +1;
		
		// The gap is filled by stretching the next interval down to the removed one's minimum, or,
		// when the last interval is removed, by stretching the previous one up to its maximum.
		if(indiceSuiv < size()) {
			
			Intervalle<T> suiv = get(indiceSuiv);
			suiv.valeurMin = intervalle.valeurMin;
			suiv.inclureValeurMin = intervalle.inclureValeurMin;

		} else if(indicePrec >= 0) {
			
			Intervalle<T> prec = get(indicePrec);
			prec.valeurMax = intervalle.valeurMax;
			prec.inclureValeurMax = intervalle.inclureValeurMax;
			
		}
		
		remove(position);
		
		return true;
			
	}
	
	
	public int getContainingIntervalle(T value) {
		
		for(int i=0 ;i<size() ;i++) {
			
			// Returns the first accepting index, or -1 when none accepts; null bounds count as
			// unbounded.
			if(get(i).accepte(value)) return i;
			
		}
		
		return -1;
		
	}
	
	

	/**
	 * A null argument leaves that bound or flag unchanged; position must be within the list.
	 */
	public boolean changeIntervalle(int position, 
		T valeurMin, Boolean inclureValeurMin,
		T valeurMax, Boolean inclureValeurMax) {
	
		if(size() == 0) {
			
			return false;
			
		}

		Intervalle<T> prec = null,
			suiv = null;
		Intervalle<T> intervalle = get(position);
		
		if(position > 0) prec = get(position -1);
		if(position + 1 < size()) suiv = get(position + 1);
		
		// A new minimum at or below the previous interval's minimum, or a new maximum at or above
		// the next interval's maximum, is rejected before anything is modified.
		if( 
			(valeurMin != null && prec != null) && 
			(prec.valeurMin.compareTo(valeurMin) >= 0)) {
			
			return false;
			
		} else if ( 
			(valeurMax != null && suiv != null) &&
			(suiv.valeurMax.compareTo(valeurMax) <= 0)) {
			
			return false;
			
		}
		
		
		if(valeurMin != null) {
			
			intervalle.valeurMin = valeurMin;
				
			if(prec != null) {
								
				prec.valeurMax = valeurMin;		
				
			}
			
		}
		
		if(inclureValeurMin != null) {
			
			intervalle.inclureValeurMin = inclureValeurMin;
			
			if(prec != null) {
			
				prec.inclureValeurMax = !inclureValeurMin;
				
			}
			
		}
		
		if(valeurMax != null) {
			
			intervalle.valeurMax = valeurMax;
			
			if(suiv != null) {
			
				suiv.valeurMin = valeurMax;		
				
			}
			
		}
			
		if(inclureValeurMax != null) {
			
			intervalle.inclureValeurMax = inclureValeurMax;
			
			if(suiv != null) {
			
				suiv.inclureValeurMin = !inclureValeurMax;
				
			}
			
		}
		
		return true;
		
	}
	
	
	public boolean configureAndInsertIntervalle(U intervalle, 
		int position, boolean after) {
		
		
		if(!isInsertionPossible(intervalle, position, after)) {
			
			return false;
			
		}
		
		int indicePrec = (after) ? position : position -1;
		int indiceSuiv = indicePrec + 1;
		
		// This method fills only a gap between two existing intervals: the new one spans from the
		// previous maximum to the next minimum, with both flags flipped.
		if(indicePrec >= 0 && indiceSuiv < size()) {
			
			intervalle.valeurMin = get(indicePrec).valeurMax;
			intervalle.inclureValeurMin = !get(indicePrec).inclureValeurMax;
			
			intervalle.valeurMax = get(indiceSuiv).valeurMin;
			intervalle.inclureValeurMax = !get(indiceSuiv).inclureValeurMin;
		
			add(indiceSuiv, intervalle);
			
		} else {
			
			return false;
			
		}
		
		
		return true;
		
	}
	
	
	public boolean isInsertionPossible(U intervalle, int position,
		boolean after) {
		
		if(size() == 0) {
			
			return false;
			
		}

		int indicePrec = (after) ? position : position -1;
		int indiceSuiv = indicePrec + 1;
		
		if(indicePrec >= 0) {
			
			Intervalle<T> prec = get(indicePrec);
			
			// temporarily adjust the neighbour to test it, then restore it
			T oldVal = prec.valeurMax;
			boolean oldInc = prec.inclureValeurMax;
			
			// Example: if the previous interval is [0;5] and the new one starts at 0 with that
			// bound included, the previous one becomes [0;0[ and is empty, so the insertion is
			// refused; if the new one starts at 0 with the bound excluded, the previous one
			// becomes [0;0] and is accepted.
			prec.valeurMax = intervalle.valeurMin;
			prec.inclureValeurMax = !intervalle.inclureValeurMin;

			boolean ok = true;
			
			if(prec.isVide()){
				
				ok = false;
				
			}
						
			// The old values are restored before any return, so a failed probe leaves the list
			// unchanged.
			prec.valeurMax = oldVal;
			prec.inclureValeurMax = oldInc;
			
			if(!ok) return false;
			
		}
		
		
		if(indiceSuiv < size()) {
			
			Intervalle<T> suiv = get(indiceSuiv);
			
			T oldVal = suiv.valeurMin;
			boolean oldInc = suiv.inclureValeurMin;
			
			suiv.valeurMin = intervalle.valeurMax;
			suiv.inclureValeurMin = !intervalle.inclureValeurMax;
			
			
			boolean ok = true;
			if(suiv.isVide()) {
				
				ok = false;
				
			}
						
			suiv.valeurMin = oldVal;
			suiv.inclureValeurMin = oldInc;
			
			if(!ok) return false;
			
		}
		
		return true;
		
	}
	
	
	public boolean regroup(int firstPosition, int lastPosition) {
		
		if(!isRegroupementPossible(firstPosition, lastPosition))
		
			return false;
		
		U intervalle1 = get(firstPosition);
		U intervalle2 = get(lastPosition);
		
		// The first interval takes over the last one's upper bound and flag.
		intervalle1.valeurMax = intervalle2.valeurMax;
		intervalle1.inclureValeurMax = intervalle2.inclureValeurMax;
		
		// Clears indices firstPosition+1 through lastPosition inclusive, leaving only the widened
		// first interval.
		subList(firstPosition +1, lastPosition +1).clear();
		
		
		
		return true;
		
	}
	
	
	public boolean isRegroupementPossible(int firstPosition, int lastPosition) {
		
		// Only the list size and the outer indices are checked here.
		if(size() < 2) return false;		
		
		if((firstPosition < 0) ||
			(lastPosition >= size()))
			return false;
		
		return true;
		
	}
	
}
