package fr.quadetia.casses.ihm.fenetre.exploration;

import javax.swing.JPanel;

/**
 * Interface de l'élément affichant panneau d'exploration..
 * 
 * 
 */
public interface IAfficheurExploration {

	/**
	 * Receives the panel to display as panelDroite.
	 */
	void setPanelDroite(JPanel panelDroite);

}
