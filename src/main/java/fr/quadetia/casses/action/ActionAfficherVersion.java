/*
 * Swing action that builds a JDialogVersion owned by the event's frame and shows it modally. While
 * the dialog is being constructed, a wait cursor is shown on the frame.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.ihm.misc.JDialogVersion;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Une action pour afficher la version.
 * 
 */
public class ActionAfficherVersion extends AbstractAction {

	private static final long serialVersionUID = 4673333564551870904L;

	public ActionAfficherVersion() {
		super(MessagesActionsCasses.getString("ActionAfficherVersion.0"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Frame parent = UtilsIHM.getFrameForActionEvent(e);
		//le sablier pendant la construction de la fenêtre
		Cursor c = new Cursor(Cursor.WAIT_CURSOR);
		// parent is dereferenced here, so the event must resolve to a frame.
		parent.setCursor(c);
		JDialogVersion jDialog = new JDialogVersion(parent);
		jDialog.setModal(true);
		UtilsIHM.center(jDialog, parent, false);
		// The default cursor is restored before setVisible, because a modal setVisible blocks.
		// Restoring it afterwards would leave the wait cursor up while the dialog is open.
		c = new Cursor(Cursor.DEFAULT_CURSOR);//le curseur classique
		parent.setCursor(c);
		jDialog.setVisible(true);
	}

}
