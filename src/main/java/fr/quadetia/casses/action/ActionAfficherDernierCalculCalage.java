/*
 * Swing action that shows the text file given by PreferencesUtilisateur.getFichierRCal() in a
 * read-only text dialog. isEnabled returns false while that preference is null or names a file
 * that is not on disk. actionPerformed reads the file line by line into a TextReport and shows it
 * in a JDialogAffichageTexte centered on the event's frame. Both methods read the preference again
 * on every call, so a new file is picked up without rebuilding the action.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.ihm.JDialogAffichageTexte;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class ActionAfficherDernierCalculCalage extends AbstractAction{

	/**
	 * Returns false for a null preference or an absent file; otherwise the flag kept by
	 * AbstractAction decides.
	 */
	public boolean isEnabled() {
		File fich = PreferencesUtilisateur.getFichierRCal();
		if (fich == null)
			return false;
		if (! fich.exists())
			return false;
		return super.isEnabled();
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		
		//on ouvre le rapport
		Frame parent = UtilsIHM.getFrameForActionEvent(e);//on récupère la fenêtre parente
		File file = PreferencesUtilisateur.getFichierRCal();
		// actionPerformed can run without isEnabled being checked, so a null preference is tested
		// again here. A non-null but missing file is not caught here: FileReader throws
		// FileNotFoundException, which the IOException catch handles.
		if (file == null){
			JOptionPane.showMessageDialog(parent, MessagesActionsCasses.getString("ActionAfficherDernierCalculCalage.1"), MessagesIHM.Attention(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		else{
			TextReport report = new TextReport();
			BufferedReader reader;
			try {
				// FileReader decodes with the platform default charset. A failure while reading
				// prints the stack trace and shows its message in a warning dialog.
				reader = new BufferedReader(new FileReader(file));
				String line = null;
				while ((line = reader.readLine()) != null) {
					report.addLine(line);
				}
				reader.close();
				JDialogAffichageTexte jDialog = new JDialogAffichageTexte(parent);
				jDialog.setTextReport(report);
				// The title reuses the localized label that the constructor stored as the action's
				// NAME.
				jDialog.setTitle(this.getValue(Action.NAME).toString());
				UtilsIHM.center(jDialog, parent, true);
				jDialog.setVisible(true);
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(parent, e1.getLocalizedMessage(), MessagesIHM.Attention(), JOptionPane.WARNING_MESSAGE);
			}
		}
		
	}
	
	private static final long serialVersionUID = 2695640874811006464L;
	
	public ActionAfficherDernierCalculCalage() {
		super(MessagesActionsCasses.getString("ActionAfficherDernierCalculCalage.0"));
	}
	

}
