package fr.quadetia.casses.ihm.navigation.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accès statique aux textes du paquet de ressources "navigation", chargé une fois pour la locale de
 * Locales.
 */
public class MessagesNavigation {
	private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.navigation"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, Locales.getLocale());

	private MessagesNavigation() {
	}

	public static String getString(final String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (final MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String EditionCovariable() {
		return getString("EDITION_COVARIABLE"); //$NON-NLS-1$
	}

	public static String EditionDonneeCasses() {
		return getString("EDITION_DONNEE_CASSES"); //$NON-NLS-1$
	}
}
