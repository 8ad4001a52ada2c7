/*
 * Abstract base for a tree node standing for one covariable (a Grandeur). Each subclass supplies
 * the Grandeur and its own edit action. This class builds the popup menu: delete is offered only
 * when the project says the covariable can be removed, then edit, then the superclass entries.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class CovariableNode extends NavigationNode {
	private static final long serialVersionUID = 5265200721102478950L;

	// les actions rejouables possibles sur le noeud (hors cas exceptionnels)
	private class RemoveGrandeur extends AbstractAction {
		private static final long serialVersionUID = 915666756431847565L;
		private CassesSystem system;

		public RemoveGrandeur(CassesSystem _system) {
			super(MessagesIHM.Supprimer());
			this.system = _system;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// getGrandeur is the outer node's abstract method, so the deletion targets whichever
			// Grandeur the concrete subclass holds.
			system.supprimerCovariable(getGrandeur());
		}
	}

	protected abstract Grandeur getGrandeur();

	public CovariableNode(String _nom) {
		super(_nom);
	}

	protected abstract AbstractAction GetEditCovariableAction(
			Frame parentFrame, CassesSystem _system);

	@Override
	public void populatePopupMenu(JPopupMenu menu, Frame parentFrame,
			CassesSystem _system) {
		Projet projet = _system.getProject();
		// The delete item is left out of the menu entirely, not just disabled, when the project
		// reports the covariable as not removable.
		if (projet.isCovariableTronconRemovable(getGrandeur()))
			menu.add(new JMenuItem(new RemoveGrandeur(_system)));
		menu.add(new JMenuItem(GetEditCovariableAction(parentFrame, _system)));
		super.populatePopupMenu(menu, parentFrame, _system);
	}

}
