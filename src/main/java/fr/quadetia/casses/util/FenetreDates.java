/*
 * A date window whose start and end are both inclusive, with its length measured in whole days
 * through DatesCasses. Intersection and overlap tests take the later start and the earlier end. An
 * end before the start means an empty window, and getIntersection returns such a window when the
 * inputs are disjoint.
 */
package fr.quadetia.casses.util;

import java.util.Calendar;
import java.util.Date;

public class FenetreDates {
	
	private Date dateMin;
	
	private Date dateMax;
	

	public FenetreDates(Date _firstDay, Date _lastDay) {

		dateMin = _firstDay;
		dateMax = _lastDay;
	}
	
	
	
	public Date getDateMax() {

		return dateMax;

	}
	
	
	public Date getDateMin() {
		
		return dateMin;
		
	}
	
	
	public double getDureeEnJours(){
		
		// Adding 1 counts both end days, so a window that starts and ends on the same day lasts 1
		// day.
		return DatesCasses.getDureeEnJours(
						dateMin, 
						dateMax) + 1;
		
	}
	
	
	static public FenetreDates 
		getIntersection(FenetreDates fen1, FenetreDates fen2){
		
		
			Date debut = DatesCasses.max(
				fen1.getDateMin(), 
				fen2.getDateMin());
			
			
			Date fin = DatesCasses.min(
				fen1.getDateMax(), 
				fen2.getDateMax());
						
			return new FenetreDates(debut, fin);
		
	}
	
	public boolean contains(Date date) {
		
		
		// Both tests are strict, so a date equal to either bound is contained.
		if(dateMin.after(date)) {

			return false;
			
		}
		
		if(dateMax.before(date)){
			
							return false;
		}
		

		return true;
	
	}
	
	public boolean isVide() {
		

		// Equal bounds are not empty; only an end strictly before the start is.
		return dateMax.before(dateMin);

	 
	}
	
	public boolean intersects(FenetreDates other) {
		
		Date min2Dates = DatesCasses.max(
			getDateMin(),
			other.getDateMin());
		
		Date max2Dates = DatesCasses.min(
			getDateMax(),
			other.getDateMax());
		
		// Windows that only touch, where one ends exactly at the instant the other starts, still
		// count as intersecting.
		return !max2Dates.before(min2Dates);
		
	}
	
	
	static public FenetreDates creerFenetreAnnees(
		int anneeMin, 
		int nbAnnees) {
	
		// The time fields are zeroed, so the window starts at midnight on 1 January of anneeMin.
		Calendar date = Calendar.getInstance();
		
		date.set(Calendar.YEAR, anneeMin);
		date.set(Calendar.MONTH, 0);
		date.set(Calendar.DATE, 1);
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		
		Date debut = date.getTime();
		
		// The end keeps midnight, so anneeMin=a and nbAnnees=3 gives midnight on 1 January of a up
		// to midnight on 31 December of a+2, and contains rejects the later hours of that last
		// day.
		date.set(Calendar.YEAR, anneeMin + nbAnnees - 1);
		date.set(Calendar.MONTH, 11);
		date.set(Calendar.DATE, 31);
		Date fin = date.getTime();
		
		
		return new FenetreDates(debut, fin);
		
	}

	public boolean isMinStrictInferieurMax() {
		
		// The test is strict, so equal bounds give false.
		if ( this.dateMin.compareTo(this.dateMax) < 0 )
			return true;
		
		return false;
	}
	
}
