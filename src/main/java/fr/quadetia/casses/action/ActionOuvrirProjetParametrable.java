/*
 * Lets the user choose a saved project file and opens it. After an unsaved-changes confirmation, a
 * chooser filtered on project files opens in the last project directory when one is stored. On
 * approval, the work is delegated to ActionOuvrirProjet with the same event.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.FiltreFichierProjet;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * l'action permet l'ouverture d'un projet préalablement sérialisé
 * 
 * 
 */
public class ActionOuvrirProjetParametrable extends AbstractAction {

  private static final long serialVersionUID = -5762561902646273570L;

  private CassesSystem system;

  @Override
  public void actionPerformed(ActionEvent e) {
    Frame parent = UtilsIHM.getFrameForActionEvent(e);
    if (CassesSystem.getSystem().isDirty() && !UtilsActions.askForContinue(parent)) {
      return;
    }

    // A plain JFileChooser is used here, unlike the JFileChooserSpecial used for CSV export.
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setDialogTitle(MessagesActionsCasses.getString("ActionOuvrirProjet.0"));
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.addChoosableFileFilter(new FiltreFichierProjet());

    File repDefaut = PreferencesUtilisateur.getLastProjectDir();
    if (repDefaut != null) {
      chooser.setCurrentDirectory(repDefaut);
    }

    int retVal = chooser.showOpenDialog(parent);
    if (retVal == JFileChooser.APPROVE_OPTION) {
      File fich = chooser.getSelectedFile();
      ActionOuvrirProjet action = new ActionOuvrirProjet(system, fich);
      // Cursor handling, error reporting and seeding the last project directory all happen inside
      // ActionOuvrirProjet; this action does not read its isOK result.
      action.actionPerformed(e);
    }

  }

  /**
   * Action
   * 
   * @param _system
   *          le système
   */
  public ActionOuvrirProjetParametrable(CassesSystem _system) {
    super(MessagesActionsCasses.getString("ActionOuvrirProjet.4") + "...");
    this.system = _system;
  }

}
