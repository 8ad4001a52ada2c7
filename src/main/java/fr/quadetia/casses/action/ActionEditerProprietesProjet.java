/*
 * Swing action that edits the current project of a CassesSystem in a modal JDialogEditionProjet.
 * After the dialog closes, the system is refreshed only if the dialog reports OK.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEditionProjet;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionEditerProprietesProjet extends AbstractAction{

	private CassesSystem system;
	private static final long serialVersionUID = 6889717300976988849L;
	
	public ActionEditerProprietesProjet(CassesSystem _system) {
		super(MessagesActionsCasses.getString("ActionEditerProprietesProjet.0") + "...");
		system = _system;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JDialogEditionProjet jDialog = new JDialogEditionProjet();
		// The dialog works on the object returned by getProject(), the one later passed to the
		// refresh.
		jDialog.setProjet(system.getProject());
		jDialog.setModal(true);
		Frame parent = UtilsIHM.getFrameForActionEvent(e);//on récupère la fenêtre parente
		UtilsIHM.center(jDialog, parent, false);
		jDialog.setVisible(true);
		//si ça s'est bien passé, on reconstruit tout
		if (jDialog.isOK()){
			// The refresh receives a new ProjetPath built from the same project object.
			system.rafraichirProjet(new ProjetPath(system.getProject()));
		}
	}

}
