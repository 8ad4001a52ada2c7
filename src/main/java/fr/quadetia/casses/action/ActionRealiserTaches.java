package fr.quadetia.casses.action;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.taches.JDialogRealisationTaches;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * l'action displays the user interface and executes task on the selected objects.
 * 
 * 
 */
public class ActionRealiserTaches extends AbstractAction {

  private static final long serialVersionUID = 8922236743169892627L;

  private CassesSystem system;

  ProjetPath path;

  /**
   * Action
   * 
   * @param _system
   *          le système
   * @param _path
   *          the path of the objets
   * @param name
   *          the name of the action
   */
  public ActionRealiserTaches(CassesSystem _system, ProjetPath _path, String name) {
    super(name);
    this.system = _system;
    this.path = _path;
    // The action is disabled without a path; actionPerformed itself does not check for null.
    setEnabled(this.path != null);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Frame parent = UtilsIHM.getFrameForActionEvent(e);
    JDialogRealisationTaches jDialog = new JDialogRealisationTaches(parent,
        this.system);
    jDialog.setModal(true);
    // The path is set before setVisible, because a modal dialog blocks there until it is closed.
    jDialog.setPath(path);
    UtilsIHM.center(jDialog, parent, true);
    jDialog.setVisible(true);
  }

}
