/*
 * Cumuls panel over a collection of ITroncon. setDonnees fills the top table from the troncons
 * with datesParAnnees false, stores them, and selects the first row. That selection makes setItem
 * show a CumulsTronconsObsTableModel built from the item's header and those troncons.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.ihm.fenetre.exploration.items.CumulsTronconsObsTableModel;
import fr.quadetia.casses.ihm.fenetre.exploration.items.ValeursPrisesTableModel;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;

import java.util.Collection;

public class JPanelExploCumulsTroncons  extends JPanelExploCumuls {
	
	private static final long serialVersionUID = -3876899518034204355L;
	
	private Collection<? extends ITroncon> troncons;
	
	@Override
	public void setItem(ValeursPrisesTableModel.ValeursPrisesItem item) {
		// A null item hides the bottom table and drops its model.
		if (item == null) {
			this.getJTableCumuls().setVisible(false);
			this.getJTableCumuls().setInitialModel(null);
		} else {
			CumulsTronconsObsTableModel model = new CumulsTronconsObsTableModel(item.createEnTete(), troncons);
			this.getJTableCumuls().setInitialModel(model);	
			TypeColonne.configurerColonnes(this.getJTableCumuls());
			this.getJTableCumuls().setVisible(true);
			
		}
	}
	
	public void setDonnees(String _path, ListeGrandeurs _covariables, Collection<? extends ITroncon> _troncons) {
	    super.setDonneesBase(_path, _covariables, _troncons, false);
		    // troncons is stored before row 0 is selected below, since that selection calls
		    // setItem, which builds the bottom model from this field.
		    this.troncons = _troncons;
	    if (this.getJTableValeursPrises().getRowCount() > 0) {
	    		getJTableValeursPrises().setRowSelectionInterval(0, 0);
	    	} else {
	    		getJTableValeursPrises().clearSelection();
	    	}
		  }
}
