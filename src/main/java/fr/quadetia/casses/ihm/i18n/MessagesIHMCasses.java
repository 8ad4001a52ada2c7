/*
 * Looks up general interface text in a resource bundle loaded once, at class initialization, for
 * the locale Locales returns. Unknown keys are returned marked rather than throwing.
 */
package fr.quadetia.casses.ihm.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesIHMCasses {
	private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.ihm"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, Locales.getLocale());

	private MessagesIHMCasses() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key such as abc gives "!abc!", which keeps the screen usable and makes the
			// gap visible.
			return '!' + key + '!';
		}
	}
}
