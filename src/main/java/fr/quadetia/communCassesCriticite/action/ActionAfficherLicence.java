package fr.quadetia.communCassesCriticite.action;

import fr.quadetia.communCassesCriticite.action.i18n.MessagesActions;
import fr.quadetia.communCassesCriticite.ihm.JDialogAffichageTexte;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.util.Files;
import fr.quadetia.communCassesCriticite.util.Locales;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.AbstractAction;

/**
 * Classe pour l'affichage de la licence du logiciel.
 * 
 */
public class ActionAfficherLicence extends AbstractAction {

  /**
   * Nom du fichier contenant la licence
   */
  String filename;
  /**
   * Titre de le fentre
   */
  String titre;

  private static final long serialVersionUID = 6801478713839479553L;

  /**
   * Constructeur
   * 
   * @param _filename
   * @param _titre
   */
  public ActionAfficherLicence(final String _filename, final String _titre) {
    super(MessagesActions.getString("ActionAfficherLicence.0")); //$NON-NLS-1$
    filename = _filename;
    titre = _titre;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(final ActionEvent e) {

    // Recuperation de la frame
    Window parent = UtilsIHM.getFirstFrameOrDialogForActionEvent(e);

    // Lecture du fichier
    String strLicense = getTexte();

    // Creation du JDialog
    JDialogAffichageTexte jDialog = null;
    // The dialog is owned by the nearest Frame or Dialog, so it stays above the window that
    // triggered the action.
    if (parent instanceof Frame) {
      jDialog = new JDialogAffichageTexte((Frame) parent);
    } else if (parent instanceof Dialog) {
      jDialog = new JDialogAffichageTexte((Dialog) parent);
    }
    jDialog.setText(strLicense);
    jDialog.setTitle(titre);
    jDialog.setEditable(false);

    // Affichage du dialog
    jDialog.setModal(true);
    UtilsIHM.center(jDialog, null, true);

    jDialog.setVisible(true);
  }

  /**
   * Retourne le texte a afficher d'apres le fichier et la locale courant.
   * 
   * @return
   */
  private String getTexte() {
    // Nom du fichier
    String strTrunk = "/licences/%s.txt";
    Locale loc = Locales.getLocale();
    // The language-specific file is tried first. For example, filename "gpl" with language "fr"
    // gives "/licences/gpl_fr.txt".
    String fileNameLoc = String.format(strTrunk, filename + "_" + loc.getLanguage());
    // The path starts with "/", so it is resolved from the classpath root, not from this class's
    // package.
    InputStream stream = getClass().getResourceAsStream(fileNameLoc);
    // Sinon, fichier sans suffixe de langue
    if (stream == null) {
      // The fallback is the file with no language suffix, e.g. "/licences/gpl.txt".
      fileNameLoc = String.format(strTrunk, filename);
      stream = getClass().getResourceAsStream(fileNameLoc);
    }
    if (stream == null) {
      // When neither resource exists, a translated message is shown in place of the licence text.
      return MessagesActions.getString("ActionAfficherLicence.1");
    }
    // Lecture du fichier
    String str = Files.readString(stream);

    return str;
  }
}
