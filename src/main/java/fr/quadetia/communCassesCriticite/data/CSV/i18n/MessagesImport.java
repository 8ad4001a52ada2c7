/*
 * Looks up localized import messages in a resource bundle that is loaded once, when the class
 * initializes, for the locale returned by Locales.getLocale().
 */
package fr.quadetia.communCassesCriticite.data.CSV.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesImport {

	private static final String BUNDLE_NAME = "fr.quadetia.communCassesCriticite.i18n.import";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME,
			Locales.getLocale());

	private MessagesImport() {}

	public static String getString(final String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (final MissingResourceException e) {
			// A missing key never throws; the key comes back wrapped in exclamation marks, so key
			// X yields "!X!".
			return '!' + key + '!';
		}
	}
}
