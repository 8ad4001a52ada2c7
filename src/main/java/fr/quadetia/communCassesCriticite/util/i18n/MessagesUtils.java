/*
 * Returns localized text from one resource bundle, loaded at class initialization; a missing key
 * yields the key between exclamation marks instead of an exception.
 */
package fr.quadetia.communCassesCriticite.util.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesUtils {
    private static final String BUNDLE_NAME = "fr.quadetia.communCassesCriticite.i18n.utils";

    /**
     * Read once, so later changes to the locale are not seen.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, Locales.getLocale());

    private MessagesUtils() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (java.util.MissingResourceException e) {
            // A missing key "title" returns "!title!".
            return '!' + key + '!';
        }
    }
}
