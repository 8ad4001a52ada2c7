package fr.quadetia.communCassesCriticite.action.i18n;

import fr.quadetia.communCassesCriticite.util.Locales;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class which manages messages.
 * 
 */
public class MessagesActions {

  private static final String BUNDLE_NAME = "fr.quadetia.communCassesCriticite.i18n.actions";

  /**
   * The bundle is loaded once, at class init, with the locale current then.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME,
      Locales.getLocale());

  private MessagesActions() {
  }

  /**
   * Return the message associated to the passed key.
   * 
   * @param key
   * @return
   */
  public static String getString(final String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (final MissingResourceException e) {
      // A missing key yields "!key!" rather than an exception.
      return '!' + key + '!';
    }
  }
}
