/*
 * Builds the tree node listing the project's qualitative covariables, one
 * CovariableQualitativeNode child for each. getListeValeursPrises filters the project's covariable
 * values down to ValeursPrisesQualitatif. The constructor and the exploration panel both go
 * through that filter, so they show the same set. onCovariableCreated appends a child only for
 * qualitative values. getTreePath finds a child by its Grandeur. The popup offers the same
 * creation submenu as the parent covariables node.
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
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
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

public class CovariablesQualitativesNode extends NavigationNode {
	private static final long serialVersionUID = 2863887470569674094L;

	Projet projet;

	public CovariablesQualitativesNode(Projet _projet) {
		super(MessagesNavigation.getString("CovariablesQualitativesNode.0"));
		projet = _projet;

		// The children are built once, in the project's order at construction time. Later
		// covariables arrive only through onCovariableCreated.
		@SuppressWarnings("unchecked")
		Collection<ValeursPrisesQualitatif> valeursPrises = ListeGenerique
				.getAllObjectsAs(getListeValeursPrises().getCollection(),
						ValeursPrisesQualitatif.class);
		for (ValeursPrisesQualitatif vp : valeursPrises) {
			add(new CovariableQualitativeNode(vp));
		}
	}

	@Override
	public void selectPanelExploration(IAfficheurExploration afficheur) {
		// The panel gets a freshly filtered list, so it reflects the project's qualitative
		// covariables at the moment of selection.
		JPanelExploGrandeurs panel = new JPanelExploGrandeurs(true);
		panel.setDonnees(
				Strings.getLibelle2Points(MessagesNavigation
						.getString("CovariablesQualitativesNode.0")),
				getListeValeursPrises());
		afficheur.setPanelDroite(panel);

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * fr.quadetia.casses.ihm.navigation.NavigationNode#populatePopupMenu(javax
	 * .swing.JPopupMenu, java.awt.Frame,
	 * fr.quadetia.casses.app.CassesSystem)
	 */
	@Override
	public void populatePopupMenu(JPopupMenu menu, Frame parentFrame,
			CassesSystem _system) {
		JMenu menuCreation = new JMenu(MessagesNavigation.getString("CovariablesNode.5"));
		Collection<AbstractAction> actions = CreationCovariableCreator
				.getAvailableActions(_system, projet);
		for (AbstractAction a : actions) {
			menuCreation.add(new JMenuItem(a));
		}
		menu.add(menuCreation);
		super.populatePopupMenu(menu, parentFrame, _system);
	}

	public TreePath onCovariableCreated(IValeursPrises _vp) {
		// A null or non-qualitative value returns null. The parent node uses that null to try the
		// quantitative node instead.
		if (_vp instanceof ValeursPrisesQualitatif) {
			CovariableQualitativeNode node = new CovariableQualitativeNode(
					(ValeursPrisesQualitatif) _vp);
			this.add(node);
			// The path is taken after add, so it already runs from the tree root down to the new
			// child.
			return new TreePath(node.getPath());
		} else {
			return null;
		}
	}

	/**
	 * Builds a new list on each call rather than caching it. Quantitative entries of the project
	 * list are dropped by the class filter.
	 */
	private ListeValeursPrises getListeValeursPrises() {
		ListeValeursPrises valeursPrisesTmp = projet
				.getValeursPrisesCovariables();
		// on ne garde que les 'ValeursPrisesQualitatif'
		ListeValeursPrises rep = new ListeValeursPrises();
		rep.addAllValeursPrises(ListeGenerique.getAllObjectsAs(
				valeursPrisesTmp.getCollection(), ValeursPrisesQualitatif.class));
		return rep;
	}

	public TreePath onCovariableRemoved(Grandeur _grandeur) {
		// Only finds the node; removing it from the tree is left to the caller.
		return getTreePath(_grandeur);
	}

	/**
	 * Retourne le treePath du noeud de la covariable donnee
	 * 
	 * @param _grandeur
	 *            la grandeur de la covariable
	 * @return le treePath, ou null si aucun noeud ne correspond
	 */
	public TreePath getTreePath(Grandeur _grandeur) {
		// Every child is cast to CovariableNode. This holds because the constructor and
		// onCovariableCreated only ever add CovariableQualitativeNode children. The first child
		// whose grandeur equals the argument wins.
		for (int i = 0; i < getChildCount(); i++) {
			CovariableNode node = (CovariableNode) getChildAt(i);
			if (node.getGrandeur().equals(_grandeur))
				return new TreePath(node.getPath());
		}
		return null;
	}

}
