/*
 * Concrete cumuls panel over a collection of Casse and their troncons. setDonnees stores both plus
 * the validation flag, fills the top table from the Casse collection with datesParAnnees true, and
 * selects the first row. That selection makes setItem build the bottom table with a model chosen
 * by the flag.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.ihm.fenetre.exploration.items.CumulsCassesConstTableModel;
import fr.quadetia.casses.ihm.fenetre.exploration.items.CumulsCassesObsTableModel;
import fr.quadetia.casses.ihm.fenetre.exploration.items.ValeursPrisesTableModel;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.ITronconConcret;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;

import java.util.Collection;

public class JPanelExploCumulsCasses extends JPanelExploCumuls {
	
	private static final long serialVersionUID = 2789884780569981199L;

	private Collection<Casse> casses;
	private Collection<? extends ITronconConcret> troncons;
	
	private boolean validation;
	
	@Override
	public void setItem(ValeursPrisesTableModel.ValeursPrisesItem item) {
		if (item == null) {
			this.getJTableCumuls().setVisible(false);
			this.getJTableCumuls().setInitialModel(null);
		} else {
			// validation false gives CumulsCassesObsTableModel and true gives
			// CumulsCassesConstTableModel; both receive the item's header and the same casses and
			// troncons.
			if (!validation) {
				this.getJTableCumuls().setInitialModel(new CumulsCassesObsTableModel(item.createEnTete(), casses, troncons));
			} else {
				this.getJTableCumuls().setInitialModel(new CumulsCassesConstTableModel(item.createEnTete(), casses, troncons));
			}
			TypeColonne.configurerColonnes(this.getJTableCumuls());
			this.getJTableCumuls().setVisible(true);
		}
	}
	
	public void setDonnees(String _path, ListeGrandeurs _donneesCasse, Collection<? extends ITronconConcret> _troncons, Collection<Casse> _casses, boolean _validation) {
		  // The fields are set before setDonneesBase and before the row selection below, because
		  // that selection fires setItem, which reads all three.
		  troncons = _troncons;
		  casses = _casses;
		  validation = _validation;
	    super.setDonneesBase(_path, _donneesCasse, casses, true);
	    if (this.getJTableValeursPrises().getRowCount() > 0) {
		      getJTableValeursPrises().setRowSelectionInterval(0, 0);
		    } else {
		      getJTableValeursPrises().clearSelection();
		    }
		  }
}
