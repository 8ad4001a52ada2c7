/*
 * Closes the current project through the CassesSystem given at construction. When the global
 * system reports unsaved changes, the user is asked to confirm first, and a refusal leaves the
 * project open.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action qui ferme le projet.
 * 
 * 
 */
public class ActionFermerProjet extends AbstractAction {

  private static final long serialVersionUID = 2927855608278418320L;

  private CassesSystem system;

  /**
   * Action
   * 
   * @param _system
   *          le système
   */
  public ActionFermerProjet(CassesSystem _system) {
    super(MessagesActionsCasses.getString("ActionFermerProjet.0"));
    this.system = _system;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Frame parent = UtilsIHM.getFrameForActionEvent(e);
    // The dirty check reads the CassesSystem.getSystem() instance, while the close goes through
    // the stored system field.
    if (CassesSystem.getSystem().isDirty() && !UtilsActions.askForContinue(parent)) {
      return;
    }
    system.closeProjet();
  }

}
