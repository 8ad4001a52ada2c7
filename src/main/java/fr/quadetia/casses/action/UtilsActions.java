package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.communCassesCriticite.util.Files;
import fr.quadetia.communCassesCriticite.util.Locales;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Window;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Classe dédiée aux actions.
 * 
 */
public class UtilsActions {

	/**
	 * Ouvre une boîte de confirmation pour indiquer que les données éditées
	 * vont être supprimées si l'utilisateur confirme.
	 * 
	 * @param parent
	 *            la fenêtre parent
	 * @return true si l'utilisateur confirme
	 */
	public static boolean askForContinue(Window parent) {
		// The three message parts are joined with newlines and then wrapped at 50 by
		// Strings.splitHTML.
		StringBuilder builder = new StringBuilder();
		builder.append(MessagesActionsCasses.getString("UtilsActions.0"));
		builder.append("\n");
		builder.append(MessagesActionsCasses.getString("UtilsActions.1"));
		builder.append("\n");
		builder.append(MessagesActionsCasses.getString("UtilsActions.2"));
		int rep = JOptionPane.showConfirmDialog(parent,
				Strings.splitHTML(builder.toString(), 50),
				MessagesActionsCasses.getString("ActionFermerApplication.3"),
				JOptionPane.YES_NO_OPTION);
		// Only YES returns true; NO or closing the dialog both return false.
		if (rep == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	/**
	 * Cherche le texte de licence dans la langue courante. Sinon, utilise le
	 * fichier sans suffixe de langue.
	 * 
	 * Le nom du fichier de licence doit être sous la forme "nomlicence_lang.txt" ou
	 * "nomlicence.txt".
	 * 
	 * @return le texte de la licence.
	 */
	public static String getTexteLicence(String name) {
		String strTrunk = "/licences/%s.txt";
		Locale loc = Locales.getLocale();

		// For example, name "nom" with a French locale gives "/licences/nom_fr.txt", falling back
		// to "/licences/nom.txt". The leading slash resolves the path from the classpath root.
		String fileNameLoc = String.format(strTrunk, name + "_" + loc.getLanguage());

		InputStream stream = UtilsActions.class.getResourceAsStream(fileNameLoc);

		if (stream == null) {
			/*
			 * La langue exacte n'est pas définie, on essaie sans suffixe de langue
			 */
			fileNameLoc = String.format(strTrunk, name);
			stream = UtilsActions.class.getResourceAsStream(fileNameLoc);
		}

		// If neither resource exists, a fixed message is returned instead of null.
		if (stream == null) {
			/*
			 * Aucun fichier trouvé : message par défaut
			 */
			return MessagesActionsCasses.getString("ActionAfficherLicence.1");
		}

		String contenu = Files.readString(stream);
		return contenu;
	}

}
