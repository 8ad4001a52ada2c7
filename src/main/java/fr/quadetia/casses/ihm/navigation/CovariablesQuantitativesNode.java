/*
 * Builds a navigation-tree group node with one CovariableQuantitativeNode child for each
 * quantitative taken-values entry among the project's covariates, and adds further children as
 * covariates are created. The constructor and selectPanelExploration both filter
 * projet.getValeursPrisesCovariables() down to ValeursPrisesQuantitatif through
 * getListeValeursPrises. The children are therefore fixed at construction plus later
 * onCovariableCreated calls, while the panel re-reads the project on each selection. getTreePath
 * finds a child by comparing grandeurs with equals, and onCovariableRemoved relies on it.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.creationCovariable.CreationCovariableCreator;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploGrandeurs;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQuantitatif;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Frame;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class CovariablesQuantitativesNode extends NavigationNode {
	private static final long serialVersionUID = 3038406511387050270L;
	/** projet. */
	Projet projet;

	/**
	 * Constructeur.
	 * @param _projet projet
	 */
	public CovariablesQuantitativesNode(final Projet _projet) {
		super(MessagesNavigation.getString("CovariablesQuantitativesNode.0"));
		// projet must be assigned before the next statement, because getListeValeursPrises reads
		// it.
		this.projet = _projet;
		Collection<ValeursPrisesQuantitatif> valeursPrises = ListeGenerique.getAllObjectsAs(
				getListeValeursPrises().getCollection(), ValeursPrisesQuantitatif.class);
		for (ValeursPrisesQuantitatif vp : valeursPrises) {
			// Children are added in the order the filtered collection yields them.
			add(new CovariableQuantitativeNode(vp));
		}
	}

	@Override
	public void
			selectPanelExploration(final IAfficheurExploration afficheur) {
		// A new panel is built on each selection, so it lists the project's quantitative
		// covariates as they are at that moment, not the children built in the constructor.
		JPanelExploGrandeurs panel = new JPanelExploGrandeurs(true);
		panel.setDonnees(Strings.getLibelle2Points(MessagesNavigation.getString("CovariablesQuantitativesNode.0")),
				getListeValeursPrises());
		afficheur.setPanelDroite(panel);
	}

	@Override
	public void populatePopupMenu(JPopupMenu menu, final Frame parentFrame, final CassesSystem _system) {
		JMenu menuCreation = new JMenu(MessagesNavigation.getString("CovariablesNode.5"));
		// An empty collection still adds the submenu, which then has no items.
		Collection<AbstractAction> actions = CreationCovariableCreator.getAvailableActions(_system, projet);
		for (AbstractAction a : actions) {
			menuCreation.add(new JMenuItem(a));
		}
		menu.add(menuCreation);
		// The creation submenu comes before the entries added by the parent class.
		super.populatePopupMenu(menu, parentFrame, _system);
	}

	/**
	 * Ajoute une covariable au noeud.
	 * @param _vp valeurs prises de la covariable
	 * @return chemin de la covariable dans l'arbre de navigation
	 */
	public TreePath onCovariableCreated(final IValeursPrises _vp) {
		// Any other kind of taken values returns null and leaves the tree unchanged.
		if (_vp instanceof ValeursPrisesQuantitatif) {
			CovariableQuantitativeNode node =
					new CovariableQuantitativeNode((ValeursPrisesQuantitatif) _vp);
			add(node);
			// The path is taken after add, so it runs from the root through this node to the new
			// child.
			return new TreePath(node.getPath());
		}
		return null;
	}

	/**
	 * @return les valeurs prises de covariables quantitatives du projet.
	 */
	private ListeValeursPrises getListeValeursPrises() {
		ListeValeursPrises valeursPrisesTmp = projet.getValeursPrisesCovariables();
		// The filtered entries go into a new list, and the project's list is only read.
		ListeValeursPrises rep = new ListeValeursPrises();
		rep.addAllValeursPrises(
				ListeGenerique.getAllObjectsAs(valeursPrisesTmp.getCollection(), ValeursPrisesQuantitatif.class));
		return rep;
	}

	/**
	 * @param _grandeur grandeur
	 * @return chemin de la covariable dans l'arbre de navigation
	 */
	public TreePath onCovariableRemoved(final Grandeur _grandeur) {
		// The path is looked up while the child is still in the tree; this method detaches
		// nothing.
		return getTreePath(_grandeur);
	}

	/**
	 * @param _grandeur grandeur
	 * @return le chemin du noeud correspondant à la grandeur.
	 */
	public TreePath getTreePath(final Grandeur _grandeur) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child must be a CovariableNode, otherwise the cast throws ClassCastException.
			CovariableNode node = (CovariableNode) getChildAt(i);
			// The first child whose grandeur equals the argument wins; with no match, or no
			// children, the loop ends and null is returned.
			if (node.getGrandeur().equals(_grandeur)) {
				return new TreePath(node.getPath());
			}
		}
		return null;
	}
}
