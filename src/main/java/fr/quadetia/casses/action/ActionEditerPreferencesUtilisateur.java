/*
 * Swing action that opens the user-preferences dialog modally, centered on the frame of the
 * triggering event.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.ihm.prefs.JDialogPreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Une action pour editer les préférences de l'utilisateur.
 *
 */
public class ActionEditerPreferencesUtilisateur extends AbstractAction{

	private static final long serialVersionUID = 8301052254708201416L;

	public ActionEditerPreferencesUtilisateur() {
		// The trailing "..." is appended to the localized label, marking an entry that opens a
		// dialog.
		super(MessagesActionsCasses.getString("ActionEditerPreferencesUtilisateur.0")+"...");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Frame parent = UtilsIHM.getFrameForActionEvent(e);
		JDialogPreferencesUtilisateur jDialog = new JDialogPreferencesUtilisateur(parent);
		UtilsIHM.center(jDialog, parent, false);
		jDialog.setModal(true);
		jDialog.setVisible(true);
	}
}
