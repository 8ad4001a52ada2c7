/*
 * Startup sequence: the application ID is recorded first because the preference node read next is
 * chosen from it; then the stored language is applied and the GUI locale is configured.
 */
package fr.quadetia.communCassesCriticite.main;

import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.util.Constantes;
import fr.quadetia.communCassesCriticite.util.Locales;
import fr.quadetia.communCassesCriticite.util.UserPreferences;

public class MainApp 
{
	public static void initialize(String applicationID)
	{
		Constantes.setApplicationID(applicationID);
		String langue = UserPreferences.getPreferredLanguage();
        Locales.initLocale(langue);
 
        // Configuration de la locale par defaut pour toute l'IHM.
        UtilsIHM.configureLocaleForDefaultGUI();
	}
}
