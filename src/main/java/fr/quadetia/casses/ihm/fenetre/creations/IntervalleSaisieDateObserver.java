/*
 * Callback pair that receives the date-interval entry panel whose start date or end date changed.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

public interface IntervalleSaisieDateObserver {
	
	public void DateDebutChanged(JPanelSaisieIntervalleDate panel);

	public void DateFinChanged(JPanelSaisieIntervalleDate panel);

}
