/*
 * Quits by dispatching a WINDOW_CLOSING event to the frame that owns the event source. The frame's
 * own window listeners and default close operation then handle it, just as when the user clicks
 * the window's close button.
 */
package fr.quadetia.casses.action;

import fr.quadetia.communCassesCriticite.action.i18n.MessagesActions;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/**
 * Action qui ferme l'application
 * 
 * 
 */
public class ActionFermerApplication extends AbstractAction {

	private static final long serialVersionUID = -117472154822706274L;

	/**
	 * Crée l'action.
	 */
	public ActionFermerApplication() {
		super(MessagesActions.getString("ActionQuitter.0"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Frame parent = UtilsIHM.getFrameForActionEvent(e);
		parent.dispatchEvent(new WindowEvent(parent, WindowEvent.WINDOW_CLOSING));
	}

}
