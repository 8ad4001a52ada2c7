/*
 * Static date arithmetic counted in days, using a fixed day length of 24 hours in milliseconds.
 * soustraire rounds each instant to its nearest day count since the epoch and subtracts the two
 * counts, and the duration helpers are built on it. min, max and addDaysToDate cover comparison
 * and calendar shifting.
 */
package fr.quadetia.casses.util;

import java.util.Calendar;
import java.util.Date;

public class DatesCasses {
	
	static public final long ONE_HOUR =
			1000*60*60;

	static public final long millisecondsPerDay = 
		24*ONE_HOUR;
	
		
	static public final double averageDaysPerYear = 
		365.25;
	
	static public final double averageMillisecondsPerYear = 
		millisecondsPerDay * averageDaysPerYear;
	
	
	

	
	
	static public double getDateEnJours(Date date) {
		return getNombreJours(date.getTime());
	}
	
	
	static public double getNombreJours(long duree) {
		// Long-by-long division truncates before widening to double, so 36 hours gives 1.0, not
		// 1.5.
		return duree/millisecondsPerDay;
	}
	
	
	static public double getDureeEnJours(Date debut, Date fin) {
		
		
	
		// The end comes first, so an end after the start gives a positive count.
		return soustraire(fin,debut);
	}
	
	
	
	static public int getDureeEnJoursEntiers(Date debut, Date fin) {
		
		return (int) getDureeEnJours(debut, fin);
		
	}
	
	
	
	static public int getDureeFenetreEnJoursEntiers(Date debut, Date fin) {
		
		// Counts both end days, so identical dates give 1.
		return getDureeEnJoursEntiers(debut, fin) + 1;
		
	}
	
    public static Date min (Date date1, Date date2){
        // On equal dates min returns date1 and max returns date2.
        if( date1.compareTo(date2) > 0 ) {
            return date2;
        } else {
            return date1;
        }
    }

    public static Date max (Date date1, Date date2){
        if( date1.compareTo(date2) > 0 ) {
            return date1;
        } else {
            return date2;
        }
    }


    public static Date addDaysToDate(final Date source, final int nbJours) {
      final Calendar cal = Calendar.getInstance();

      // Leniency lets the addition roll over month and year ends.
      if (!cal.isLenient()) {
        cal.setLenient(true);
      }

      cal.setTime(source);

      cal.add(Calendar.DAY_OF_YEAR, nbJours);

      return cal.getTime();
    }   
    
    public static double soustraire(Date date1, Date date2)
    {
        // Rounding absorbs time-of-day offsets: an instant 1.6 days after the epoch counts as day
        // 2.
        double date1Jours = Math.round(date1.getTime() / (double) millisecondsPerDay);
        double  date2Jours = Math.round(date2.getTime() / (double) millisecondsPerDay);

        return date1Jours - date2Jours;
    }

}
