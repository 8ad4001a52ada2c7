/*
 * Represents one validation as a node in the navigation tree, holding the project path that
 * locates it and reading the validation and its sub-project through that path on each call. The
 * node supplies the label, icon and tooltip, and fills the right-hand explorer pane. Its popup
 * menu offers removal, editing, task execution and CSV export of that validation, followed by the
 * items inherited from the base node.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.action.ActionRealiserTaches;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.JIconsCasses;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploValidation;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * L'affichage dans l'arbre d'une validation.
 */
public class ValidationNode extends NavigationNode {

	private static final long serialVersionUID = 9081056846716073825L;

	private ProjetPath path;

	/**
	 * The tree label is the title read once here, so a later rename shows only after updateDonnees
	 * is called.
	 */
	public ValidationNode(ProjetPath _path) {
		super(
				_path.getValidation().getTitre());
		this.path = _path;
	}

	public Icon getIcon() {
		Icon icon = JIconsCasses.getIcon("IconTreeValidation.gif"); //$NON-NLS-1$
		return icon;
	}

	@Override
	public void selectPanelExploration(IAfficheurExploration afficheur) {
		// The panel is given path.clone() instead of the node's own path instance, plus the
		// covariates and break data of the sub-project that same path points to.
		JPanelExploValidation panel = new JPanelExploValidation(
				this.path.clone(),
				this.path.getSousProjet().getCovariablesTroncon(), this.path
						.getSousProjet().getDonneesCasse());
		afficheur.setPanelDroite(panel);
	}

	@Override
	public String getToolTipText() {
		// Builds up to three lines: the title as a key/value pair, the forecast period with both
		// dates formatted by the user's date preference, and an optional comment. The text is then
		// passed to Strings.splitHTML with a width of 100.
		StringBuilder builder = new StringBuilder();
		Validation prevision = path.getValidation();
		builder.append(Strings.getLibelleCleValeur(MessagesMetier.getString("VALIDATION"), //$NON-NLS-1$
				prevision.getTitre()));
		builder.append("\n"); //$NON-NLS-1$
		DateFormatSafe format = PreferencesUtilisateur
				.getFormatteurDateIHM();
		builder.append(String.format(
				MessagesNavigation.getString("SousProjetNode.6"), format //$NON-NLS-1$
						.format(prevision.getDebutPeriodePrevision()), format
						.format(prevision.getFinPeriodePrevision())));
		// Only a null comment is skipped; an empty comment still adds a line with a blank value.
		if (prevision.getCommentaire() != null) {
			builder.append("\n"); //$NON-NLS-1$
			builder.append(Strings.getLibelleCleValeur(
					MessagesMetier.Commentaire(), prevision.getCommentaire()));
		}
		return Strings.splitHTML(builder.toString(), 100);
	}

	public Validation getValidation() {
		return this.path.getValidation();
	}

	@Override
	public void populatePopupMenu(JPopupMenu menu, Frame parentFrame,
			CassesSystem _system) {
		// Items appear in this order: remove, edit, run tasks, CSV export, and then whatever the
		// base class adds after them.
		menu.add(new JMenuItem(new RemoveValidation(_system)));
		menu.add(new JMenuItem(new EditValidation(_system, parentFrame)));
		menu.add(new JMenuItem(new ActionRealiserTaches(_system, this.path,
				MessagesNavigation.getString("NavigationNode.0")))); //$NON-NLS-1$
		ActionExporterCSV action = ActionExporterCSV
				.creerExporterValidation(this.path);
		menu.add(new JMenuItem(action));
		super.populatePopupMenu(menu, parentFrame, _system);
	}

	@Override
	public ProjetPath getProjectPath() {
		return this.path;
	}

	/**
	 * Ouvre le dialogue d'édition de la validation.
	 */
	private class EditValidation extends AbstractAction {
		private static final long serialVersionUID = 915666756431847565L;

		private CassesSystem system;

		Frame parentFrame;

		public EditValidation(CassesSystem _system, Frame _parentFrame) {
			super(MessagesIHM.Modifier());
			this.system = _system;
			this.parentFrame = _parentFrame;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// setModal is called before setVisible, so setVisible(true) blocks until the dialog
			// closes and isOK() can then be read.
			JDialogEdition jDialog = new JDialogEdition(this.parentFrame);
			UtilsIHM.center(jDialog, this.parentFrame, false);
			jDialog.setModal(true);
			// The dialog is given the node's own path, not a clone, and the same path is passed to
			// rafraichirValidation afterwards.
			jDialog.setValidation(ValidationNode.this.path);
			jDialog.setVisible(true);
			// The validation is refreshed only when the user confirmed the edit; a cancelled dialog
			// leaves the system untouched.
			if (jDialog.isOK()) {
				system.rafraichirValidation(ValidationNode.this.path);
			}
		}
	}

	/**
	 * Supprime la validation.
	 */
	private class RemoveValidation extends AbstractAction {
		private static final long serialVersionUID = 915666756431847565L;

		private CassesSystem system;

		public RemoveValidation(CassesSystem _system) {
			super(MessagesIHM.Supprimer());
			this.system = _system;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Removal runs as soon as the menu item fires, with no confirmation step.
			this.system.supprimerValidation(ValidationNode.this.path);
		}
	}

	public void updateDonnees() {
		// Resets the tree label to the validation's current title, keeping it in step after the
		// title changes.
		this.setUserObject(getValidation().getTitre());
	}
}
