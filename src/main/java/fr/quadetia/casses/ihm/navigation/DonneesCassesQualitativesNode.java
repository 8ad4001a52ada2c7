/*
 * Groups the project's qualitative data items in the navigation tree, with one
 * DonneeCassesQualitativeNode child for each ValeursPrisesQualitatif entry in
 * projet.getValeursPrisesDonneesCasses(). The constructor and the exploration panel both go
 * through getListeValeursPrises, which keeps only qualitative entries. The children are fixed at
 * construction, while the panel re-reads the project on each selection. getTreePath lets a parent
 * locate a child by its grandeur and returns null when it is not here.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploGrandeurs;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.Collection;

import javax.swing.tree.TreePath;

/**
 * Noeud graphique regroupant les données Cassés qualitatives.
 */
public class DonneesCassesQualitativesNode extends NavigationNode {
	private static final long serialVersionUID = 4023430811920785290L;
	/** Projet. */
	Projet projet;

	/**
	 * Constructeur.
	 * @param _projet projet
	 */
	public DonneesCassesQualitativesNode(final Projet _projet) {
		super(MessagesNavigation.getString("DonneesCassesQualitativesNode.0"));
		// projet must be set before getListeValeursPrises is called on the next statement.
		this.projet = _projet;
		Collection<ValeursPrisesQualitatif> valeursPrises =
				ListeGenerique.getAllObjectsAs(getListeValeursPrises().getCollection(), ValeursPrisesQualitatif.class);
		for (ValeursPrisesQualitatif vp : valeursPrises) {
			// Children follow the order of the filtered collection.
			add(new DonneeCassesQualitativeNode(vp));
		}
	}

	@Override
	public void
			selectPanelExploration(final IAfficheurExploration afficheur) {
		// A new panel on each selection shows the project's current qualitative entries, which may
		// differ from the children built earlier.
		JPanelExploGrandeurs panel = new JPanelExploGrandeurs(true);
		panel.setDonnees(Strings.getLibelle2Points(MessagesNavigation.getString("DonneesCassesQualitativesNode.0")),
				getListeValeursPrises());
		afficheur.setPanelDroite(panel);
	}

	/**
	 * @return les valeurs prises de données casses qualitatives du projet.
	 */
	private ListeValeursPrises getListeValeursPrises() {
		ListeValeursPrises valeursPrisesTmp = projet.getValeursPrisesDonneesCasses();
		ListeValeursPrises rep = new ListeValeursPrises();
		// Only ValeursPrisesQualitatif instances are copied into the new list; the project's list
		// is only read.
		rep.addAllValeursPrises(
				ListeGenerique.getAllObjectsAs(valeursPrisesTmp.getCollection(), ValeursPrisesQualitatif.class));
		return rep;
	}

	/**
	 * @param _grandeur grandeur
	 * @return le chemin du noeud correspondant
	 */
	public TreePath getTreePath(final Grandeur _grandeur) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child must be a DonneeCassesNode, otherwise the cast throws
			// ClassCastException.
			DonneeCassesNode node = (DonneeCassesNode) getChildAt(i);
			// The first child whose grandeur equals the argument wins.
			if (node.getGrandeur().equals(_grandeur)) {
				return new TreePath(node.getPath());
			}
		}
		// No match, or no children, gives null, so a caller can try another group next.
		return null;
	}
}
