package fr.quadetia.casses.reseau.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accès statique aux textes du paquet de ressources "metier", chargé une fois pour la locale de
 * Locales.
 */
public class MessagesMetier {
	private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.metier"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, Locales.getLocale());

	private MessagesMetier() {
	}

	public static String getString(final String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (final MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String Titre() {
		return getString("TITRE"); //$NON-NLS-1$
	}

	public static String Commentaire() {
		return getString("COMMENTAIRE"); //$NON-NLS-1$
	}
}
