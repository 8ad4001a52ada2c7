/*
 * Swing action that opens the credits dialog, JDialogCredits, modally and centered on the frame of
 * the triggering event.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.ihm.misc.JDialogCredits;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Une action pour afficher les remerciements.
 * 
 */
public class ActionAfficherRemerciements extends AbstractAction {

	private static final long serialVersionUID = -924342550082861152L;

	public ActionAfficherRemerciements() {
		super(MessagesActionsCasses.getString("ActionAfficherRemerciements.0"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Frame parent = UtilsIHM.getFrameForActionEvent(e);
		JDialogCredits jDialog = new JDialogCredits();
		// Centering is done before showing. Because the dialog is made modal, setVisible(true)
		// blocks until the user closes it.
		UtilsIHM.center(jDialog, parent, false);
		jDialog.setModal(true);
		jDialog.setVisible(true);
	}

}
