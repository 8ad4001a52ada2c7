/*
 * Base exploration panel; each subclass must supply its own model observer.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.app.ModelObserver;

import javax.swing.JPanel;

public abstract class JPanelExplo extends JPanel {

	public abstract ModelObserver getModelObserver();

}
