package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.util.Files;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.annotation.processing.FilerException;
import javax.swing.JOptionPane;

/**
 * Enregistrer le projet sous un autre nom.
 *
 */
public class ActionEnregistrerSous {

	private CassesSystem system;
	private File destFile;
	private static final long serialVersionUID = -579969596453378850L;
	
	/**
	 * Not a Swing action: it is called directly with the event of the action that chose the file.
	 * destFile may be replaced by its conformed name.
	 */
	public ActionEnregistrerSous(File _destFile, CassesSystem _system) {
		system = _system;
		destFile = _destFile;
	}

	public void actionPerformed(ActionEvent e) {
		
		Frame parent = UtilsIHM.getFrameForActionEvent(e);
		try {
			// Only the first save records a default directory; later saves keep the stored one.
			if (PreferencesUtilisateur.getLastProjectDir() == null)
				PreferencesUtilisateur.setLastProjectDir(destFile.getParentFile());
			StringBuilder builder = new StringBuilder();
			// Done before createNewFile, so the existence test and the save target the same path.
			destFile = Files.conformerAvecExtension(destFile, "ksp");
			// A project with no unsaved changes is not written again to its own file, and no
			// message is shown.
			if (system.isDirty() || !destFile.equals(system.getProjectFilePath())){//il est différent de celui enregistré
				// createNewFile creates an empty file when none exists and returns false when one
				// already does. Only in that case is overwriting asked.
				if (! destFile.createNewFile()){//si le fichier existe déjà
					String msg = String.format(MessagesActionsCasses.getString("ActionEnregistrerSous.5") + "\n" + MessagesActionsCasses.getString("ActionEnregistrerSous.6"), 
								                    					destFile.getName());
					builder.append(msg);
					int rep = JOptionPane.showConfirmDialog(parent, Strings.splitHTML(builder.toString(), 50), MessagesActionsCasses.getString("ActionFermerProjet.3"), JOptionPane.YES_NO_OPTION);
					 // Any other answer leaves the existing file untouched.
					 if (rep == JOptionPane.YES_OPTION){
						 if (enregistrer(parent))
							 JOptionPane.showMessageDialog(parent,    //l'enregistrement a réussi
								    String.format(MessagesActionsCasses.getString("ActionEnregistrerSous.3"), destFile.getAbsolutePath()));
					 }					
				}
				else {//le fichier n'existe pas
					if (enregistrer(parent))
						JOptionPane.showMessageDialog(parent,    //l'enregistrement a réussi
						    String.format(MessagesActionsCasses.getString("ActionEnregistrerSous.7"), destFile.getAbsolutePath()));
				}
			}
		} catch (FilerException e1) {//le fichier existe déjà
			JOptionPane.showMessageDialog(parent, 
						       	    String.format(MessagesActionsCasses.getString("ActionEnregistrerSous.5") , destFile.getName(), e));
		} catch (Exception e1) {//on remonte une erreur
			JOptionPane.showMessageDialog(parent, 
							       	  String.format(MessagesActionsCasses.getString("ActionEnregistrerSous.4"), 
							       			  		               destFile.getAbsolutePath(), e1.getMessage()));
		}
	}

	/**
	 * Enregistre le projet sous le curseur d'attente, remis au curseur classique même en cas
	 * d'erreur.
	 */
	private boolean enregistrer(Frame parent) throws Exception {
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			return system.saveProjet(destFile, PreferencesUtilisateur.get().getFormatteurExport());
		} finally {
			parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));//le curseur classique
		}
	}

}
