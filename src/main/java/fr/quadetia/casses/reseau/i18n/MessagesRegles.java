package fr.quadetia.casses.reseau.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accès statique aux textes du paquet de ressources "regles", chargé une fois pour la locale de
 * Locales.
 */
public class MessagesRegles {
	private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.regles"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, Locales.getLocale());

	private MessagesRegles() {
	}

	public static String getString(final String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (final MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String TitreInvalide() {
		return getString("TITRE_INVALIDE"); //$NON-NLS-1$
	}
}
