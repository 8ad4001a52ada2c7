/*
 * Looks up localized strings for the creation dialogs from one resource bundle, loaded once at
 * class initialization for the locale that Locales.getLocale() gives.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesCreationsCovs {
	private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.creationsCovs"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME,
			Locales.getLocale());

	private MessagesCreationsCovs() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, so key X shows as !X! instead
			// of throwing.
			return '!' + key + '!';
		}
	}
}
