/*
 * Builds the navigation-tree node for one cheminement (the item reached by a ProjetPath) and keeps
 * its validation and prevision children in step with the model. The constructor fills the children
 * from the cheminement. The system later calls the on*Changed, create*Node and getNavigationNode
 * methods to update or locate those children. The popup actions and the exploration panel all act
 * on the single path field the node was built with. Only deletion and editing go through the
 * CassesSystem handed to the menu.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.ActionRealiserTaches;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.JIconsCasses;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploCheminement;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

public class CheminementNode extends NavigationNode {
	private static final long serialVersionUID = 8164200779544553015L;

	/**
	 * The path this node was built from. Menu actions, icon, tooltip and lookups all read the
	 * cheminement through it, so the node always reflects the model object rather than a copy of
	 * its fields.
	 */
	private ProjetPath path;

	// les actions rejouables possibles sur le noeud (hors cas exceptionnels)
	private class RemoveCheminement extends AbstractAction {
		private static final long serialVersionUID = 915666756431847565L;
		private CassesSystem system;

		public RemoveCheminement(CassesSystem _system) {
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
			// Uses the outer node's path, so the action removes exactly the cheminement this node
			// was created for.
			system.supprimerCheminement(path);
		}
	}

	private class EditCheminement extends AbstractAction {
		private static final long serialVersionUID = 915666756431847565L;
		private CassesSystem system;
		Frame parentFrame;

		public EditCheminement(CassesSystem _system, Frame _parentFrame) {
			super(MessagesIHM.Modifier());
			this.system = _system;
			parentFrame = _parentFrame;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// The dialog is made modal before setVisible, so setVisible blocks until it closes.
			// isOK is therefore read only after the user has finished.
			JDialogEdition jDialog = new JDialogEdition(parentFrame);
			UtilsIHM.center(jDialog, parentFrame, false);
			jDialog.setModal(true);
			jDialog.setCheminement(path);
			jDialog.setVisible(true);
			// Only a confirmed edit triggers a refresh. A cancelled dialog leaves the system
			// untouched.
			if (jDialog.isOK())
				system.rafraichirCheminement(path);
		}
	}

	@Override
	public void populatePopupMenu(JPopupMenu menu, Frame parentFrame,
			CassesSystem _system) {
		// The three node-specific items come first: delete, edit, then the task action labelled
		// from NavigationNode.0. The superclass then appends its own entries below them.
		menu.add(new JMenuItem(new RemoveCheminement(_system)));
		menu.add(new JMenuItem(new EditCheminement(_system, parentFrame)));
		menu.add(new JMenuItem(new ActionRealiserTaches(_system, path, MessagesNavigation.getString("NavigationNode.0"))));
		super.populatePopupMenu(menu, parentFrame, _system);
	}

	/**
	 * @param _path
	 *            path du cheminement
	 */
	public CheminementNode(ProjetPath _path) {
		// Children are created only for a finalised cheminement; an unfinalised one stays a leaf.
		// Validations are added before previsions, so in the initial child order every validation
		// node precedes every prevision node.
		super(_path.getCheminement().getTitre());
		this.path = _path;
		Cheminement cheminement = this.path.getCheminement();

		if (!cheminement.isFinalise())
			return;

		for (Validation val : cheminement.getValidations()) {
			// Each child gets its own path derived from this one by path.create, so child nodes
			// can resolve their object independently.
			add(new ValidationNode(path.create(val)));
		}

		for (Prevision prev : cheminement.getPrevisions()) {
			add(new PrevisionNode(path.create(prev)));
		}
	}

	/**
	 * Returns null, meaning no specific icon, when the sub-project works without validation. It
	 * also returns null when the cheminement is not finalised or has a null or empty validation
	 * list. Only a finalised cheminement with at least one validation gets the validation folder
	 * icon.
	 */
	public Icon getIcon() {
		SousProjet sp = path.getSousProjet();
		Icon icon = null;
		if (!sp.avecValidation())
			return null;
		Cheminement cheminement = path.getCheminement();
		if (cheminement.isFinalise() && cheminement.getValidations() != null
				&& !cheminement.getValidations().isEmpty())
			icon = JIconsCasses.getIcon("IconTreeFolderValidation.gif");
		return icon;
	}

	@Override
	public void selectPanelExploration(IAfficheurExploration afficheur) {
		JPanelExploCheminement panel = new JPanelExploCheminement(path);
		afficheur.setPanelDroite(panel);
	}

	/**
	 * Donne l'info bulle associee au noeud
	 * 
	 * @return l'info bulle associee au noeud
	 */
	@Override
	public String getToolTipText() {
		// The tooltip has a "cheminement: title" line, plus a second "commentaire" line only when
		// the comment is non-null. The whole text then goes through Strings.splitHTML with a limit
		// of 100.
		StringBuilder builder = new StringBuilder();
		Cheminement cheminement = path.getCheminement();
		builder.append(Strings.getLibelleCleValeur(MessagesMetier
				.getString("CHEMINEMENT"), cheminement.getTitre()));
		if (cheminement.getCommentaire() != null) {
			builder.append("\n");
			builder.append(Strings.getLibelleCleValeur(MessagesMetier
					.getString("COMMENTAIRE"), cheminement.getCommentaire()));

		}

		return Strings.splitHTML(builder.toString(), 100);
	}

	/**
	 * Retourne le cheminement associe au noeud
	 * 
	 * @return le cheminement associe au noeud
	 */
	public Cheminement getCheminement() {
		return path.getCheminement();
	}

	/**
	 * Linear scan over the children, skipping non-prevision nodes. It returns the first
	 * PrevisionNode whose prevision is equal (by equals) to the argument, or null if none matches.
	 */
	public PrevisionNode findPrevisionNode(Prevision prev) {
		for (int i = 0; i < getChildCount(); i++) {
			TreeNode n = getChildAt(i);
			if (n instanceof PrevisionNode) {
				PrevisionNode prevnode = (PrevisionNode) getChildAt(i);
				if (prevnode.getPrevision().equals(prev))
					return prevnode;
			}
		}
		return null;
	}

	/**
	 * Same scan for ValidationNode children, matching by equals on the node's validation; null
	 * when nothing matches.
	 */
	public ValidationNode findValidationNode(Prevision prev) {
		for (int i = 0; i < getChildCount(); i++) {
			TreeNode n = getChildAt(i);
			if (n instanceof ValidationNode) {
				ValidationNode valnode = (ValidationNode) getChildAt(i);
				if (valnode.getValidation().equals(prev))
					return valnode;
			}
		}
		return null;
	}

	@Override
	public ProjetPath getProjectPath() {
		return path;
	}

	public void updateDonnees() {
		// Resets the node's user object to the cheminement's current title, so a rename made
		// elsewhere shows after the tree repaints.
		setUserObject(getCheminement().getTitre());
	}

	/**
	 * Refreshes the matching prevision node and returns it so the caller can select or repaint it.
	 * Null means no child shows that prevision.
	 */
	public NavigationNode onPrevisionChanged(ProjetPath _path) {
		PrevisionNode node = findPrevisionNode(_path.getPrevision());
		if (node != null) {
			((NavigationNode) node).updateDonnees();
			return node;
		} else {
			return null;
		}
	}

	public NavigationNode onValidationChanged(ProjetPath _path) {
		ValidationNode node = findValidationNode(_path.getValidation());
		if (node != null) {
			((NavigationNode) node).updateDonnees();
			return node;
		} else {
			return null;
		}
	}

	public NavigationNode createPrevisionNode(ProjetPath _path) {
		// The child keeps a clone of the given path rather than the caller's instance. The node is
		// appended at the end, after any children created in the constructor.
		PrevisionNode node = new PrevisionNode(_path.clone());
		this.add(node);
		return node;
	}

	public NavigationNode createValidationNode(ProjetPath _path) {
		ValidationNode node = new ValidationNode(_path.clone());
		this.add(node);
		return node;
	}

	public NavigationNode getNavigationNode(ProjetPath _path) {
		// Tries previsions first, then validations; null when the path points to neither.
		NavigationNode node = this.findPrevisionNode(_path.getPrevision());
		if (node == null)
			node = this.findValidationNode(_path.getValidation());
		return node;
	}

}
