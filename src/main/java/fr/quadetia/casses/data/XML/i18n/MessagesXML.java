package fr.quadetia.casses.data.XML.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accès statique aux textes du paquet de ressources "xml", chargé une fois pour la locale de
 * Locales.
 */
public class MessagesXML {
	private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.xml"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, Locales.getLocale());

	private MessagesXML() {
	}

	public static String getString(final String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (final MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String EstimAbsent() {
		return getString("ESTIM_ABSENT"); //$NON-NLS-1$
	}
}
