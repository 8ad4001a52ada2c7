/*
 * Looks up the text for the exploration screens in one resource bundle. The bundle is loaded once,
 * in the locale that Locales gives when the class loads.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesExplo {
	private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.explo"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, Locales.getLocale());

	private MessagesExplo() {
	}

	public static String getString(final String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (final MissingResourceException e) {
			// A missing key comes back between exclamation marks instead of throwing, e.g. "X.9"
			// gives "!X.9!".
			return '!' + key + '!';
		}
	}
}
