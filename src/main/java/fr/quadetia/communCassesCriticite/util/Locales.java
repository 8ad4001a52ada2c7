/*
 * Chooses the application locale from a stored language name, or from the JVM properties when no
 * name was recognized.
 */
package fr.quadetia.communCassesCriticite.util;

import java.util.ArrayList;
import java.util.Locale;

public class Locales 
{
	private static final String francais = "français";
	private static final String english = "english";
	private static final String deutsch = "deutsch";

	private static Locale locale = null;

	/**
	 * Only the three exact lowercase names match. Null or any other text leaves the current locale
	 * unchanged.
	 */
	public static void initLocale(String preferredLanguage)
	{
		if (preferredLanguage != null)
		{
			if (francais.equals(preferredLanguage))
			{
				locale = Locale.FRENCH;
			}
			else if (deutsch.equals(preferredLanguage))
			{
				locale = Locale.GERMAN;
			}
			else if (english.equals(preferredLanguage))
			{
				locale = Locale.ENGLISH;
			}
		}
	}

	public static Locale getLocale()
	{
		// Resolved lazily from user.language and user.country. When the language is missing, the
		// JVM default is used as it is.
		if (locale == null)
		{
			String language = System.getProperty("user.language");
			if (language == null)
			{
				locale = Locale.getDefault();
			}
			else
			{
				// Determination de la country/locale
				String country = System.getProperty("user.country");
				if (country == null)
				{
					locale = new Locale(language);
				}
				else
				{
					locale = new Locale(language, country);
				}
			}
		}
		
		// Each call also makes this locale the JVM default.
		if (locale != null)
		{
			Locale.setDefault(locale);
		}
		return locale;
	}

	/**
	 * Returns the same names that initLocale accepts, in French, German, English order.
	 */
	public static ArrayList<String> getLocales() 
	{
		ArrayList<String> rep = new ArrayList<>();
		rep.add(francais);
		rep.add(deutsch);
		rep.add(english);
		return rep;
	}
}
