/*
 * Localized UI labels read from one resource bundle, which is loaded at class initialization for
 * the locale given by Locales.getLocale(). Each named accessor looks up one fixed key through
 * getString.
 */
package fr.quadetia.communCassesCriticite.ihm.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesIHM {
    private static final String BUNDLE_NAME = "fr.quadetia.communCassesCriticite.i18n.ihm";

    /**
     * The locale is read only once, so a later change of locale does not reach these labels.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME, Locales.getLocale());

    private MessagesIHM() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key does not throw. It comes back wrapped in exclamation marks, so
            // getString("OUI") gives "!OUI!" and the gap shows on screen.
            return '!' + key + '!';
        }
    }
    
    
    public static String Annuler() {
        return getString("ANNULER");
    }


    public static String Valider() {
        return getString("VALIDER");
    }


    public static String Oui() {
        return getString("OUI");
    }


    public static String Non() {
        return getString("NON");
    }


    public static String Modifier() {
        return getString("MODIFIER");
    }


    public static String Supprimer() {
        return getString("SUPPRIMER");
    }


    public static String Attention() {
        return getString("ATTENTION");
    }


    public static String Arreter() {
        return getString("ARRETER");
    }


    public static String Continuer() {
        return getString("CONTINUER");
    }


    public static String Erreur() {
        return getString("ERREUR");
    }


    public static String OK() {
        return getString("OK");
    }


    public static String Copier() {
        return getString("COPIER");
    }
}
