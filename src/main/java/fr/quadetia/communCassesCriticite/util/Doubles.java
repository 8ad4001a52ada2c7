/*
 * Number helpers: decimal separator lookup, a parse-error message built like the date one, a rough
 * letter check on numeric text, and scaling to percent or per mille.
 */
package fr.quadetia.communCassesCriticite.util;

import fr.quadetia.communCassesCriticite.util.i18n.MessagesUtils;

import java.text.DecimalFormat;
import java.text.ParseException;

public class Doubles 
{
	public static Character getSeparator(DecimalFormat formatteur)
	{
		return formatteur.getDecimalFormatSymbols().getDecimalSeparator();
	}
	
	/**
	 * Same layout as the date message, with a 1-based position when the offset lies inside the
	 * text. The pattern is added in its non-localized form.
	 */
	public static String formatErrorMessage(String source, ParseException e, DecimalFormat decimalFormat)
	{
		StringBuilder rep = new StringBuilder();
		if ((e.getErrorOffset() >=0) && (e.getErrorOffset() < source.length()))
		{
			int readableLoc = e.getErrorOffset() + 1; // Pour l'utilisateur.
			rep.append(String.format(MessagesUtils.getString("Doubles.3"), source, readableLoc));    //$NON-NLS-1$
		}
		else
		{
			rep.append(String.format(MessagesUtils.getString("Doubles.4"), source));    //$NON-NLS-1$
		}
		if (decimalFormat instanceof DecimalFormat)
		{
			DecimalFormat realDateFormat = (DecimalFormat) decimalFormat;
			rep.append(String.format(MessagesUtils.getString("Doubles.5"), realDateFormat.toPattern()));    //$NON-NLS-1$
		}
		return rep.toString();
	}
	
	/**
	 * Removes all whitespace first, and a null or blank input passes silently. Only the first
	 * letter is checked. "1,5 kg" becomes "1,5kg" and throws with "k" at index 3. "1E5x" stops at
	 * E and passes. A lowercase "e" is rejected.
	 */
	public static void check(String strDouble) throws ParseException
	{
		strDouble = Strings.nettoyerCompletString(strDouble);
		if (strDouble == null) return;
		for (int i = 0; i < strDouble.length(); i++)
		{
			Character c = strDouble.charAt(i);
			if (Character.isLetter(c)) // Premiere lettre rencontree
			{
				if (!c.equals('E')) // seule lettre acceptee
				{
					throw new ParseException(c.toString(), i);
				}
				return;
			}
		}
	}
	
	/** getPourcent
	 * @param val
	 * @return 1.0 renvoie 100%
	 */
	public static double getPourcent(double val)
	{
		// For example, 0.25 gives 25.0.
		return val*100.0;
	}
	
	/** getPourmille
	 * @param val
	 * @return 1.0 renvoie 1000‰
	 */
	public static double getPourmille(double val)
	{
		return val*1000.0;
	}
}
