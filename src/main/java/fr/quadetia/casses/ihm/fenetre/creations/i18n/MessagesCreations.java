package fr.quadetia.casses.ihm.fenetre.creations.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * des traductions de libellés.
 */
public class MessagesCreations {
    private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.creations";

    /**
     * Loaded once, with the locale current when the class is first initialised; later locale
     * changes are not picked up.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
	    .getBundle(BUNDLE_NAME, Locales.getLocale());

    private MessagesCreations() {
    }

    /**
     * Renvoie un libellé à partir d'une clé.
     * 
     * @param key
     *            clé de l'élément
     * @return traduction
     */
    public static String getString(String key) {
	try {
	    return RESOURCE_BUNDLE.getString(key);
	} catch (MissingResourceException e) {
	    // A missing key returns "!key!" instead of throwing, so the gap shows in the interface.
	    return '!' + key + '!';
	}
    }

}
