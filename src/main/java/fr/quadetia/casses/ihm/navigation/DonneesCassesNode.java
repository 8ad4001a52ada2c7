package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploGrandeurs;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.util.Strings;

import javax.swing.tree.TreePath;

/**
 * Noeud de regroupement des données Cassés.
 */
public class DonneesCassesNode extends NavigationNode {
	private static final long serialVersionUID = -719732720738957262L;
	/** projet. */
	Projet projet;
	/** Sous noeud regroupant les données cassés qualitatives. */
	DonneesCassesQualitativesNode qualsNode;
	/** Sous noeud regroupant les données cassés quantitatives. */
	DonneesCassesQuantitativesNode quantsNode;

	/**
	 * Constructeur.
	 * @param _projet projet
	 */
	public DonneesCassesNode(final Projet _projet) {
		super(MessagesNavigation.getString("DonneesCassesNode.0"));
		projet = _projet;
		// The qualitative group is added first, at child index 0, and the quantitative group at
		// index 1. getTreePath also searches in that order.
		qualsNode = new DonneesCassesQualitativesNode(projet);
		add(qualsNode);
		quantsNode = new DonneesCassesQuantitativesNode(projet);
		add(quantsNode);
	}

	@Override
	public void
			selectPanelExploration(final IAfficheurExploration afficheur) {
		JPanelExploGrandeurs panel = new JPanelExploGrandeurs(true);
		// Unlike the subgroups, this panel shows every data set of the project, qualitative and
		// quantitative, without filtering.
		panel.setDonnees(Strings.getLibelle2Points(MessagesNavigation.getString("DonneesCassesNode.0")),
				projet.getValeursPrisesDonneesCasses());
		afficheur.setPanelDroite(panel);
	}

	/**
	 * @param _g grandeur correspondante à la donnée cassés
	 * @return le chemin du noeud correspondant à la donnée cassés
	 */
	public TreePath onDonneeCasseChanged(final Grandeur _g) {
		// A change only needs the node's path. No node is added or removed here.
		return getTreePath(_g);
	}

	/**
	 * @param _grandeur grandeur
	 * @return le chemin du noeud correspondant à la donnée cassés
	 */
	public TreePath onDonneeCasseRemoved(final Grandeur _grandeur) {
		// Only locates the node. Nothing is detached here, so the caller removes it from the tree.
		return getTreePath(_grandeur);
	}

	/**
	 * @param _grandeur grandeur
	 * @return le chemin du noeud correspondant à la donnée cassés
	 */
	private TreePath getTreePath(final Grandeur _grandeur) {
		// A grandeur is looked for among the qualitative nodes first. Null from both groups means
		// no node matches.
		TreePath rep = qualsNode.getTreePath(_grandeur);
		if (rep != null) {
			return rep;
		}
		return quantsNode.getTreePath(_grandeur);
	}
}
