/*
 * Base node for a single data item, whose subclasses supply the Grandeur through getGrandeur. Its
 * popup menu offers a delete action only when the project reports that grandeur as removable, then
 * an edit action, then the parent's entries. Both actions keep the CassesSystem they were built
 * with: deletion passes the grandeur to supprimerDonneeCasses, and edition opens a modal dialog
 * and asks the system to refresh only when the dialog is confirmed.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition2;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Classe abstraite associée à une donnée manipulée par CASSES.
 */
public abstract class DonneeCassesNode extends NavigationNode {

	/**
	 * Action de suppression de la donnée modélisée par le noeud.
	 */
	private class RemoveGrandeur extends AbstractAction {

		private static final long serialVersionUID = 915666756431847565L;
		/** system. */
		private CassesSystem system;

		/**
		 * Constructeur.
		 * @param _system système cassés
		 */
		public RemoveGrandeur(final CassesSystem _system) {
			super(MessagesIHM.Supprimer());
			this.system = _system;
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The grandeur is read through the enclosing node when the action fires, not when the
			// menu is built.
			this.system.supprimerDonneeCasses(DonneeCassesNode.this.getGrandeur());
		}

	}

	/**
	 * Action de modification de la donnée modélisée par le noeud.
	 */
	private class EditDonneeCasses extends AbstractAction {

		private static final long serialVersionUID = 915666756431847565L;
		/** system. */
		private CassesSystem system;
		/** frame parente. */
		Frame parentFrame;

		public EditDonneeCasses(final CassesSystem _system, final Frame _parentFrame) {
			super(MessagesIHM.Modifier());
			this.system = _system;
			this.parentFrame = _parentFrame;
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			JDialogEdition2 jDialog = new JDialogEdition2(parentFrame);
			UtilsIHM.center(jDialog, parentFrame, false);
			// Being modal, setVisible blocks until the dialog closes, so isOK can be read on the
			// following lines.
			jDialog.setModal(true);
			jDialog.setGrandeur(getGrandeur(), MessagesNavigation.EditionDonneeCasses());
			jDialog.setVisible(true);
			// A cancelled dialog leaves the system untouched.
			if (jDialog.isOK()) {
				system.rafraichirDonneeCasse(getGrandeur());
			}
		}

	}

	/**
	 * @param _nom nom
	 */
	public DonneeCassesNode(final String _nom) {
		super(_nom);
	}

	/**
	 * @return la grandeur associée à la donnée cassés.
	 */
	protected abstract Grandeur getGrandeur();

	@Override
	public void populatePopupMenu(JPopupMenu menu, final Frame parentFrame, final CassesSystem _system) {
		Projet projet = _system.getProject();
		// Removability is checked each time the menu is built, so the delete entry can appear or
		// disappear between two openings.
		if (projet.isDonneeCasseRemovable(getGrandeur())) {
			menu.add(new JMenuItem(new RemoveGrandeur(_system)));
		}
		menu.add(new JMenuItem(new EditDonneeCasses(_system, parentFrame)));
		super.populatePopupMenu(menu, parentFrame, _system);
	}
}
