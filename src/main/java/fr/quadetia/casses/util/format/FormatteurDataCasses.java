/*
 * Lazily builds and caches one shared FormatteurData; it pairs a day/month/year date format in the
 * application locale with a number format that ignores the locale, and later calls return the same
 * instance.
 */
package fr.quadetia.casses.util.format;

import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.format.DecimalFormatSafe;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.util.Locales;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;

public class FormatteurDataCasses {

    private static FormatteurData formatteurInterne = null;
	
	public static FormatteurData getFormatteurInterne(){
	  if (formatteurInterne==null){
	    SimpleDateFormat dateFormat = new SimpleDateFormat(FormatteurDate.getDefaultCompatibleDateFormat(), Locales.getLocale());
	    // The number format drops grouping, uses '.' as the decimal point and fixed "Infinity" and
	    // "NaN" texts, so 1234567.5 comes out as "1234567.5" in any locale, with up to 20 digits
	    // on each side of the point.
	    DecimalFormat decimalFormat = new DecimalFormat();
	    decimalFormat.setGroupingUsed(false);
	    DecimalFormatSymbols defs = decimalFormat.getDecimalFormatSymbols();
	    defs.setDecimalSeparator('.');
	    defs.setInfinity("Infinity");
	    defs.setNaN("NaN");
	    decimalFormat.setDecimalFormatSymbols(defs);
	    decimalFormat.setMaximumFractionDigits(20);
	    decimalFormat.setMaximumIntegerDigits(20);
	    formatteurInterne = new FormatteurData(new DateFormatSafe(dateFormat), new DecimalFormatSafe(decimalFormat));
	  }
	  return formatteurInterne;
	}
}
