/*
 * Looks up localized text for covariable creation from a resource bundle loaded once, when the
 * class is initialized, for the locale returned by Locales.getLocale().
 */
package fr.quadetia.casses.reseau.grandeur.creationCovariable.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesCreationCovariable {

    private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.creationCovariable"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, Locales.getLocale());

    private MessagesCreationCovariable() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key returns the key wrapped in exclamation marks, so "titre" gives
            // "!titre!", instead of throwing.
            return '!' + key + '!';
        }
    }

}
