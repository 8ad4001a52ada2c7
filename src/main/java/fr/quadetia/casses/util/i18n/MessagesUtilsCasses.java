package fr.quadetia.casses.util.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Clase qui g√®re les messages
 * 
 */
public class MessagesUtilsCasses {
  private static final String BUNDLE_NAME = "fr.quadetia.casses.i18n.utils";
  /**
   * The bundle is loaded once, at class load, with the locale current then; a later locale change
   * is not picked up.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME,
      Locales.getLocale());

  private MessagesUtilsCasses() {
  }

  /**
   * Retourne la traduction du <code>key</code> passe en parametre.
   * 
   * @param key
   * @return
   */
  public static String getString(final String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (final MissingResourceException e) {
      // A missing key returns "!key!" instead of throwing, so untranslated labels show up visibly
      // on screen.
      return '!' + key + '!';
    }

  }

}
