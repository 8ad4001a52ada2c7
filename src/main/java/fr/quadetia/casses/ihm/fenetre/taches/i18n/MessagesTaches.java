/*
 * Looks up task-window text in a resource bundle that is loaded once, when the class initializes,
 * for the locale Locales returns. Unknown keys come back marked instead of raising an error.
 */
package fr.quadetia.casses.ihm.fenetre.taches.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesTaches {
	private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.taches"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, Locales.getLocale());

	private MessagesTaches() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key such as abc returns "!abc!", so the gap shows up on screen instead of
			// an exception.
			return '!' + key + '!';
		}
	}
}
