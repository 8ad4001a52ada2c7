/*
 * Starts the application by installing a default handler for uncaught exceptions and showing the
 * main window. It then runs at most one start action, built from the command-line arguments. The
 * frame is shown first so it can act as the action's event source and as the parent of any error
 * dialog.
 */
package fr.quadetia.casses.main;

import fr.quadetia.casses.action.start.ActionStart;
import fr.quadetia.casses.action.start.ActionStartException;
import fr.quadetia.casses.action.start.ActionStartFactory;
import fr.quadetia.casses.ihm.JFrameCasses;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.main.GenericUEHandler;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MainRunnable implements Runnable  {

	private String[] args;
	
	public MainRunnable(String[] _args) {
		args = _args;
	}
	
	@Override
	public void run() {
		// Un gestionnaire d'exceptions non gérées générique
		Thread.setDefaultUncaughtExceptionHandler(new GenericUEHandler());
		// Creation de la fenetre principale
		JFrame frame = new JFrameCasses();
		frame.setVisible(true);
		// Premières actions à déclencher à partir des arguments en ligne de commande
		ActionStart actionStart = null;
		try {
			actionStart = ActionStartFactory.createActionStart(args);
			if (actionStart != null) {
				// The event has the frame as source, ACTION_FIRST as id, an empty command and the
				// current time in milliseconds, with no modifiers.
				actionStart.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_FIRST, "", new Date().getTime(), 0));
				actionStart.checkSuccess();
			}
		} catch (ActionStartException e) {
			// Non-fatal start failures are dropped here, and the window stays open.
			if (e.isFatale()) {
				// The dialog appears only for a non-empty message; a fatal failure with no message
				// exits silently.
				if (e.getMessage()!=null && e.getMessage().length()>0) 
					JOptionPane.showMessageDialog(frame, e.getMessage(), MessagesIHM.Erreur(), JOptionPane.ERROR_MESSAGE);
				// The process ends with status 0 even on this fatal path.
				System.exit(0);
				
			}
		}
	}

}
