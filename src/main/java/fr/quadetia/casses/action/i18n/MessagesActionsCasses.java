package fr.quadetia.casses.action.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Une classe permettant d'accéder à des textes internationnalisée pour le
 * package casses.action.
 *
 */
public class MessagesActionsCasses {
	private MessagesActionsCasses() {
		// a private constructor to hide the implicite public one.
	}
	
	private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.actions"; //$NON-NLS-1$

	/**
	 * Loaded once, with the locale current when the class initialises; later locale changes are
	 * not seen, and a missing bundle makes the class unusable.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, Locales.getLocale());

	/**
	 * Retourne une chaine correspondant à une clef.
	 * 
	 * @param key
	 *            La clef dont on veut obtenir le message.
	 * @return Le message correspondant à la clef s'il existe, un message
	 *         signalant qu'il n'y a pas de correspondance sinon.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in '!', e.g. "!Slave.0!", so the gap shows up in
			// the text instead of failing.
			return '!' + key + '!';
		}
	}
}
