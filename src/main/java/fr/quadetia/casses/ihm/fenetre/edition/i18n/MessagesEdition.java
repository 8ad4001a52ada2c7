/*
 * Looks up editing messages in one resource bundle, loaded once for the application locale, so
 * that a missing key never throws to the caller.
 */
package fr.quadetia.casses.ihm.fenetre.edition.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Classe d'accès aux messages.
 * 
 */
public class MessagesEdition {
	private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.edition"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, Locales.getLocale());

	private MessagesEdition() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, so "TITRE" is shown as
			// "!TITRE!".
			return '!' + key + '!';
		}
	}
}
