/*
 * Collects import parameters through JDialogCSVImport and hands them to ActionImporterCSV. After
 * an unsaved-changes confirmation, the dialog opens on the last import directory. If it is
 * accepted, the réseaux file is read only in multi mode, and the tronçons file's parent becomes
 * the new last import directory. The import then runs with no anomalies file and receives the same
 * event, so it resolves the same parent frame.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.importCSV.JDialogCSVImport;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * L'action permet le lancement des opérations d'import des fichiers au format CSV, après
 * que l'utilisateur a défini les valeurs dans l'IHM correspondant aux différents
 * paramètres.
 * 
 */
public class ActionImporterCSVParametrable extends AbstractAction {

  private static final long serialVersionUID = -2327445057295277627L;
  /**
   * Set in the constructor. Its supportsReseaux result decides whether the dialog offers
   * multi-network mode.
   */
  private CassesSystem system;

  @Override
  public void actionPerformed(ActionEvent e) {
    Frame parent = UtilsIHM.getFrameForActionEvent(e);
    if (CassesSystem.getSystem().isDirty() && !UtilsActions.askForContinue(parent)) {
      return;
    }

    JDialogCSVImport dlg = new JDialogCSVImport(parent, system.supportsReseaux());

    File repDefaut = PreferencesUtilisateur.getLastImportDir();
    if (repDefaut != null) {
      dlg.setPath(repDefaut);
    }

    UtilsIHM.center(dlg, parent, false);

    dlg.setVisible(true);
    if (!dlg.isAccepted()) {
      return;
    }

    File fichierTroncons = dlg.getTronconsFile();
    File fichierCasses = dlg.getCassesFile();
    File fichierReseaux = null;
    if (dlg.isModeMulti()) {
      fichierReseaux = dlg.getReseauxFile();
    }
    // Saved before the import runs, so the directory is remembered even if the import fails or is
    // cancelled.
    PreferencesUtilisateur.setLastImportDir(fichierTroncons.getParentFile());
    ActionImporterCSV action = new ActionImporterCSV(fichierTroncons, fichierCasses,
        fichierReseaux, null, system);
    action.actionPerformed(e);

  }

  /**
   * Action
   * 
   * @param _system
   *          le système
   */
  public ActionImporterCSVParametrable(CassesSystem _system) {
    super(MessagesActionsCasses.getString("ActionImporterCSV.0") + "...");
    this.system = _system;
  }
}
