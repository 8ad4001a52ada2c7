/*
 * Swing action that saves the CassesSystem's current project, using the export formatter chosen in
 * the user preferences. A wait cursor is shown during the save, and a confirmation naming the
 * project file appears only when the save returns true.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ActionEnregisterProjet extends AbstractAction{

	private CassesSystem system;
	private static final long serialVersionUID = 2112141440524585953L;
	
	public ActionEnregisterProjet(CassesSystem _system) {
		super(MessagesActionsCasses.getString("ActionEnregistrer.0"));
		system = _system;
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Frame parent = UtilsIHM.getFrameForActionEvent(e);//on récupère la fenêtre parente
		Cursor c = new Cursor(Cursor.WAIT_CURSOR);
		// setCursor is called on parent, so the event must resolve to a frame.
		parent.setCursor(c);
		boolean rep = false;
		// rep stays false if saveProjet throws. In that case only the stack trace records the
		// failure and no dialog is shown.
		try {
			rep = system.saveProjet(PreferencesUtilisateur.get().getFormatteurExport());//le format d'export des préférences
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The cursor is reset in every case, because the catch above swallows the exception.
		c = new Cursor(Cursor.DEFAULT_CURSOR);//le curseur classique
		parent.setCursor(c);
		// The message reuses the ActionEnregistrerSous.3 format, with the project's absolute path
		// as its argument.
		if (rep)
			JOptionPane.showMessageDialog(parent, String.format(MessagesActionsCasses.getString("ActionEnregistrerSous.3"), system.getProjectFilePath().getAbsolutePath()));
	}


}
