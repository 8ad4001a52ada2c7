/*
 * Same flow as the ITroncon panel but over TronconPrevisionObserve items. setDonnees fills the top
 * table with datesParAnnees false, stores the collection, and selects the first row. setItem shows
 * a CumulsTronconsPrevTableModel built from the item's header and that collection, or hides the
 * bottom table when nothing is selected.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.ihm.fenetre.exploration.items.CumulsTronconsPrevTableModel;
import fr.quadetia.casses.ihm.fenetre.exploration.items.ValeursPrisesTableModel;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;

import java.util.Collection;

public class JPanelExploCumulsTronconsPrev extends JPanelExploCumuls {
	
	private static final long serialVersionUID = -1780710096641960584L;
	
	private Collection<TronconPrevisionObserve> troncons;
	 
	@Override
	public void setItem(ValeursPrisesTableModel.ValeursPrisesItem item) {
		if (item == null) {
			this.getJTableCumuls().setVisible(false);
			this.getJTableCumuls().setInitialModel(null);
		} else {
			this.getJTableCumuls().setInitialModel(new CumulsTronconsPrevTableModel(item.createEnTete(), troncons));
			TypeColonne.configurerColonnes(this.getJTableCumuls());
			this.getJTableCumuls().setVisible(true);
		}
	}
	
	public void setDonnees(String _path, ListeGrandeurs _covariables, Collection<TronconPrevisionObserve> _troncons) {
	    super.setDonneesBase(_path, _covariables, _troncons, false);
		    // Assigned before the row selection that follows, because selecting a row runs
		    // setItem, which reads troncons.
		    this.troncons = _troncons;
	    if (this.getJTableValeursPrises().getRowCount() > 0) {
	    		getJTableValeursPrises().setRowSelectionInterval(0, 0);
	    	} else {
	    		getJTableValeursPrises().clearSelection();
	    	}
		  }
}
