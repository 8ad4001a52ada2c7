/*
 * Swing action that shows the import report file from PreferencesUtilisateur.getFichierRImp() in a
 * text dialog. isEnabled gates it on that file being set and present on disk. actionPerformed
 * copies the file's lines into a TextReport and opens a JDialogAffichageTexte centered on the
 * frame of the event. The preference is read again on every call rather than held in a field.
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

/**
 * Affiche le rapport d'import dans une fenêtre de dialogue.
 * isEnabled si le fichier existe.
 * 
 */
public class ActionAfficherRapportImport extends AbstractAction {
	private static final long serialVersionUID = 2695640874811006464L;

	public ActionAfficherRapportImport() {
		super(MessagesActionsCasses.getString("ActionAfficherRapportImport.0"));
	}
	
	/**
	 * Both conditions must hold before the inherited enabled flag is consulted: a non-null
	 * preference and an existing file.
	 */
	@Override
	public boolean isEnabled() {
		File fich = PreferencesUtilisateur.getFichierRImp();
		if (fich == null)
			return false;
		if (! fich.exists())
			return false;
		return super.isEnabled();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Frame parent = UtilsIHM.getFrameForActionEvent(e);
		File file = PreferencesUtilisateur.getFichierRImp();
		// A null preference shows a warning and stops before any reader is opened.
		if (file == null){
			JOptionPane.showMessageDialog(parent, MessagesActionsCasses.getString("ActionAfficherRapportImport.1"), MessagesIHM.Attention(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		else{
			TextReport report = new TextReport();
			BufferedReader reader;
			try {
				// FileReader decodes with the platform default charset. A file deleted since
				// isEnabled ran throws FileNotFoundException, which is handled by the catch below.
				reader = new BufferedReader(new FileReader(file));
				String line = null;
				while ((line = reader.readLine()) != null) {
					report.addLine(line);
				}
				reader.close();
				JDialogAffichageTexte jDialog = new JDialogAffichageTexte(parent);
				jDialog.setTextReport(report);
				jDialog.setTitle(this.getValue(Action.NAME).toString());
				UtilsIHM.center(jDialog, parent, true);
				jDialog.setVisible(true);
			} catch (IOException e1) {
				e1.printStackTrace();
				// Read failures are reported with ERROR_MESSAGE, showing the exception's localized
				// message.
				JOptionPane.showMessageDialog(parent, e1.getLocalizedMessage(), MessagesIHM.Attention(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
