/*
 * Holds two far-future sentinel dates and builds the user message for a date that failed to parse.
 */
package fr.quadetia.communCassesCriticite.util;

import fr.quadetia.communCassesCriticite.util.i18n.MessagesUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Dates 
{
	/**
	 * Both sentinels are midnight in the JVM's default time zone at class load.
	 */
	public static final Date DATE_LOINTAINE = new GregorianCalendar(2999, Calendar.JANUARY, 1).getTime();
	public static final Date DATE_LOINTAINE2 = new GregorianCalendar(2998, Calendar.JANUARY, 1).getTime();
	
	public static String formatErrorMessage(String source, ParseException e, DateFormat dateFormat)
	{
		StringBuilder rep = new StringBuilder();
		// An offset inside the text is shown 1-based, so offset 3 is reported as 4. A negative or
		// out-of-range offset gives the message without a position.
		if ((e.getErrorOffset() >=0) && (e.getErrorOffset() < source.length()))
		{
			int readableLoc = e.getErrorOffset() + 1; // Pour l'utilisateur.
			rep.append(String.format(MessagesUtils.getString("Dates.3"), source, readableLoc));    //$NON-NLS-1$
		}
		else
		{
			rep.append(String.format(MessagesUtils.getString("Dates.4"), source));    //$NON-NLS-1$
		}
		// Only a SimpleDateFormat exposes a pattern, shown in its localized form. For any other
		// DateFormat the message ends with the position part.
		if (dateFormat instanceof SimpleDateFormat)
		{
			SimpleDateFormat realDateFormat = (SimpleDateFormat) dateFormat;
			rep.append(String.format(MessagesUtils.getString("Dates.5"), realDateFormat.toLocalizedPattern()));    //$NON-NLS-1$
		}
		return rep.toString();
	}
}
