/*
 * Looks up localized CSV import texts by key in the fr.quadetia.casses.i18n.importCsv bundle,
 * loaded once for the locale from Locales.getLocale().
 */
package fr.quadetia.casses.data.importCSV.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesImportCsv {
    private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.importCsv"; //$NON-NLS-1$

    /**
     * If the bundle cannot be found, getBundle throws while the class initializes, and the class
     * cannot be used at all.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME, Locales.getLocale());

    private MessagesImportCsv() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
