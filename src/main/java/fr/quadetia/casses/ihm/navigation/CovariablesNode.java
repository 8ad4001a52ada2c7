/*
 * Groups the project's covariables under one tree node with two fixed children, qualitative then
 * quantitative. Creation, change and removal events are routed through this node. Each event is
 * offered to the qualitative child first and falls back to the quantitative child when the first
 * returns null. Selecting the node shows every covariable of the project in one grandeurs panel,
 * and its popup offers the creation actions available for the project.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.creationCovariable.CreationCovariableCreator;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploGrandeurs;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Frame;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class CovariablesNode extends NavigationNode {
	private static final long serialVersionUID = -6312566691488409224L;

	Projet projet;
	CovariablesQualitativesNode qualsNode;
	CovariablesQuantitativesNode quantsNode;

	public CovariablesNode(Projet _projet) {
		super(MessagesMetier.getString("COVARIABLES"));
		projet = _projet;
		// The qualitative child is added first, so it sits at index 0 and the quantitative child
		// at index 1.
		qualsNode = new CovariablesQualitativesNode(projet);
		add(qualsNode);
		quantsNode = new CovariablesQuantitativesNode(projet);
		add(quantsNode);
	}

	@Override
	public void selectPanelExploration(IAfficheurExploration afficheur) {

		JPanelExploGrandeurs panel = new JPanelExploGrandeurs(true);
		panel.setDonnees(Strings.getLibelle2Points(MessagesMetier
				.getString("COVARIABLES")), projet
				.getValeursPrisesCovariables());
		afficheur.setPanelDroite(panel);

	}

	@Override
	public void populatePopupMenu(JPopupMenu menu, Frame parentFrame,
			CassesSystem _system) {
		JMenu menuCreation = new JMenu(MessagesNavigation.getString("CovariablesNode.5"));
		// The creation submenu lists whatever actions CreationCovariableCreator reports for this
		// system and project. An empty collection leaves an empty submenu.
		Collection<AbstractAction> actions = CreationCovariableCreator
				.getAvailableActions(_system, projet);
		for (AbstractAction a : actions) {
			menuCreation.add(new JMenuItem(a));
		}

		menu.add(menuCreation);
		super.populatePopupMenu(menu, parentFrame, _system);
	}

	public TreePath onCovariableCreated(Grandeur _grandeur) {
		// The qualitative node accepts only qualitative values and returns null otherwise. The
		// quantitative node is then asked. The path of the new node comes from whichever child
		// took it.
		IValeursPrises vp = projet.getValeursPrisesCovariable(_grandeur);
		TreePath rep = qualsNode.onCovariableCreated(vp);
		if (rep != null)
			return rep;
		else
			return quantsNode.onCovariableCreated(vp);
	}

	public TreePath onCovariableRemoved(Grandeur _grandeur) {
		// Only locates the node for the grandeur. Nothing is detached from the tree here.
		return getTreePath(_grandeur);
	}

	public TreePath onCovariableChanged(Grandeur _g) {
		return getTreePath(_g);
	}

	private TreePath getTreePath(Grandeur _grandeur) {
		// Qualitative covariables are searched first; null from both children means the grandeur
		// has no node.
		TreePath rep = qualsNode.getTreePath(_grandeur);
		if (rep != null)
			return rep;
		else
			return quantsNode.getTreePath(_grandeur);
	}
}
