/*
 * Loads a project file through CassesSystem.loadProjet and gathers its messages in a TextReport. A
 * wait cursor is shown during the load, and an exception counts as a failure. A failure adds a
 * line naming the file. A non-empty report is shown in a modal text dialog, and isOK exposes the
 * outcome afterwards.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.ihm.JDialogAffichageTexte;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * L'action ouvre un projet.
 * 
 * 
 */
public class ActionOuvrirProjet extends AbstractAction {

  private static final long serialVersionUID = -5762561902646273570L;

  private CassesSystem system;

  File fichier;

  /**
   * Reset to false at the start of each run, so it reflects only the latest load.
   */
  boolean isOK;

  @Override
  public void actionPerformed(ActionEvent e) {
    Frame parent = UtilsIHM.getFrameForActionEvent(e);

    TextReport report = new TextReport();

    this.isOK = false;

    // The file's parent seeds the last project directory only when none is stored yet; an existing
    // value is left as is.
    if (PreferencesUtilisateur.getLastProjectDir() == null) {
      PreferencesUtilisateur.setLastProjectDir(fichier.getParentFile());
    }
    try {
      Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
      parent.setCursor(hourglassCursor);

      isOK = system.loadProjet(fichier, report);

    } catch (Exception e1) {
      e1.printStackTrace();
      this.isOK = false;
    } finally {
      Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
      parent.setCursor(normalCursor);
    }
    if (!this.isOK) {
      report.addLine(String.format(MessagesActionsCasses.getString("ActionOuvrirProjet.2"),
          fichier.getAbsoluteFile()));
    }
    // The dialog opens whenever the report has content, which includes load messages from a
    // successful load.
    if (!report.isEmpty()) {
      JDialogAffichageTexte jDialog = new JDialogAffichageTexte(parent);
      jDialog.setTitle(MessagesActionsCasses.getString("ActionOuvrirProjet.3"));
      jDialog.setTextReport(report);
      UtilsIHM.center(jDialog, parent, true);
      jDialog.setModal(true);
      jDialog.setVisible(true);
    }
  }

  /**
   * Action
   * 
   * @param _system
   *          le système
   * @param _fichier
   *          le fichier
   */
  public ActionOuvrirProjet(CassesSystem _system, File _fichier) {
    super(MessagesActionsCasses.getString("ActionOuvrirProjet.4"));
    this.system = _system;
    fichier = _fichier;
  }

  /**
   * @return true si l'ouverture du projet a réussi.
   */
  public boolean isOK() {
    return isOK;
  }
}
