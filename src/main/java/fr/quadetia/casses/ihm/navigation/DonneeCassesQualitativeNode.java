/*
 * Leaf node for one qualitative data item, labelled with its grandeur's identifier. Selecting it
 * shows an exploration panel over a one-entry list that wraps its taken values, and the inherited
 * menu actions act on the same grandeur.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploGrandeurs;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.communCassesCriticite.util.Strings;

/**
 * Noeud graphique associé à une donnée Cassés qualitative.
 */
public class DonneeCassesQualitativeNode extends DonneeCassesNode {
	private static final long serialVersionUID = 5003933662775346444L;
	/** vp. */
	ValeursPrisesQualitatif vp;

	/**
	 * Constructeur.
	 * @param _vp  valeurs prises 1D de la donnée.
	 */
	public DonneeCassesQualitativeNode(final ValeursPrisesQualitatif _vp) {
		// _vp and its grandeur are dereferenced here, so neither may be null.
		super(_vp.getGrandeur().getIdentifiant());
		this.vp = _vp;
	}

	@Override
	public void selectPanelExploration(final IAfficheurExploration afficheur) {
		JPanelExploGrandeurs panel = new JPanelExploGrandeurs(true);
		// setDonnees takes a ListeValeursPrises, so the single entry is wrapped in a new
		// one-element list.
		ListeValeursPrises vpTmp = new ListeValeursPrises();
		vpTmp.addValeursPrises(vp);
		panel.setDonnees(
				Strings.getLibelle2Points(MessagesNavigation.getString("DonneeCassesQualitativeNode.0")),
				vpTmp);
		afficheur.setPanelDroite(panel);
	}

	@Override
	protected Grandeur getGrandeur() {
		return this.vp.getGrandeur();
	}
}
