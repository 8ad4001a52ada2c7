/*
 * Swing action that opens a modal dialog showing system information, centred on the frame that
 * owns the triggering event. The formatter given at construction is passed to a new dialog each
 * time the action fires.
 */
package fr.quadetia.communCassesCriticite.action;

import fr.quadetia.communCassesCriticite.action.i18n.MessagesActions;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.misc.JDialogSystem;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action permettant d'afficher les informations systemes.
 * 
 */
public class ActionAfficherInfosSysteme extends AbstractAction {

  private static final long serialVersionUID = -1900247601996777729L;

  /**
   * Formatteur de donnees.
   */
  FormatteurData formatteur;

  /**
   * Constructeur
   * 
   * @param _formatteur
   */
  public ActionAfficherInfosSysteme(final FormatteurData _formatteur) {
    // The menu or button label comes from the actions message bundle; a missing key shows as the
    // key wrapped in exclamation marks.
    super(MessagesActions.getString("ActionAfficherInfosSysteme.0")); //$NON-NLS-1$
    formatteur = _formatteur;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(final ActionEvent e) {
    // Recuperation de la frame
    Frame parent = UtilsIHM.getFrameForActionEvent(e);
    // Creation du JDialog
    JDialogSystem jDialog = new JDialogSystem(parent, formatteur);
    // Affichage du dialog
    jDialog.setModal(true);
    UtilsIHM.center(jDialog, parent, false);
    // The dialog is modal, so this call blocks until it is closed; setModal must therefore run
    // before it.
    jDialog.setVisible(true);
  }
}
