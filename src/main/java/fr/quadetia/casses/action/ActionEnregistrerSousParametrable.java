/*
 * Swing action that asks the user for a target file and then hands the save to
 * ActionEnregistrerSous. The chooser lists only FiltreFichierProjet files and starts in the last
 * project directory when one is known. When the choice is approved, ActionEnregistrerSous adds the
 * "ksp" extension, asks before overwriting, saves, and records the directory if none was stored.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.FiltreFichierProjet;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.action.i18n.MessagesActions;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Enregistrer le projet sous un autre nom, choisi par l'utilisateur.
 *
 */
public class ActionEnregistrerSousParametrable extends AbstractAction {

	private CassesSystem system;
	private static final long serialVersionUID = -7110703224317119413L;
	
	public ActionEnregistrerSousParametrable(CassesSystem _system) {
		super(MessagesActions.getString("ENREGISTRER_SOUS") + "...");
		system = _system;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		final JFileChooser chooser = new JFileChooser();
		chooser.setApproveButtonToolTipText(MessagesActionsCasses.getString("ActionEnregistrerSous.0"));
		// Directories can be selected too. A directory is passed to ActionEnregistrerSous
		// unchanged, which then appends the extension to it.
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setControlButtonsAreShown(true);
		chooser.setDialogTitle(MessagesActionsCasses.getString("ActionEnregistrerSous.1"));		
		// Without the accept-all filter, only files passing FiltreFichierProjet are listed.
		chooser.setAcceptAllFileFilterUsed(false);//on enlève le "tous les fichiers"
		chooser.addChoosableFileFilter(new FiltreFichierProjet());
		chooser.setApproveButtonText(MessagesActions.getString("ENREGISTRER"));//on donne enregistrer pour bouton "valider"
		
		File repDefaut = PreferencesUtilisateur.getLastProjectDir();
		if (repDefaut != null){//on donne le répertoire par défaut
			chooser.setCurrentDirectory(repDefaut);
		}
		Frame parent = UtilsIHM.getFrameForActionEvent(e);
		// An open dialog is used, but its approve button is relabeled with the save text set
		// above.
		int retVal = chooser.showOpenDialog(parent);
		// Cancel or a chooser error both leave the project unsaved, with no message.
		if (retVal != JFileChooser.APPROVE_OPTION){
			  //user does not want to save something
			  return;
		}
		File fich = chooser.getSelectedFile();
		ActionEnregistrerSous action =  new ActionEnregistrerSous(fich, system);
		// The same event is forwarded, so the delegate resolves the same parent frame.
		action.actionPerformed(e);
	}


}
