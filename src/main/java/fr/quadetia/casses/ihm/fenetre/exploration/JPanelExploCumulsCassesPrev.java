/*
 * Casse cumuls panel driven by TronconPrevisionObserve items. setDonnees derives the Casse
 * collection from the troncons, fills the top table from it, and selects the first row. setItem
 * then builds the bottom table with CumulsCassesValTableModel when validation is set, or
 * CumulsCassesPrevTableModel otherwise, each fed the same casses and troncons.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.ihm.fenetre.exploration.items.CumulsCassesPrevTableModel;
import fr.quadetia.casses.ihm.fenetre.exploration.items.CumulsCassesValTableModel;
import fr.quadetia.casses.ihm.fenetre.exploration.items.ValeursPrisesTableModel;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;

import java.util.Collection;
import java.util.LinkedList;

public class JPanelExploCumulsCassesPrev extends JPanelExploCumuls {

	private static final long serialVersionUID = -5245210655336313915L;

	private Collection<Casse> casses;
	private Collection<TronconPrevisionObserve> troncons;

	private boolean validation;

	@Override
	public void setItem(ValeursPrisesTableModel.ValeursPrisesItem item) {
		if (item == null) {
			this.getJTableCumuls().setVisible(false);
			this.getJTableCumuls().setInitialModel(null);
		} else {
			if (!validation) {
				this.getJTableCumuls().setInitialModel(
						new CumulsCassesPrevTableModel(item.createEnTete(),
								casses, troncons));
				TypeColonne.configurerColonnes(this.getJTableCumuls());
				this.getJTableCumuls().setVisible(true);
			} else {
				this.getJTableCumuls().setInitialModel(
						new CumulsCassesValTableModel(item.createEnTete(),
								casses, troncons));
				TypeColonne.configurerColonnes(this.getJTableCumuls());
				this.getJTableCumuls().setVisible(true);
			}
		}
	}

	public void setDonnees(String _path, ListeGrandeurs _donneesCasse,
			Collection<TronconPrevisionObserve> _troncons, boolean _validation) {
		troncons = _troncons;
		validation = _validation;

		// Both branches pass _donneesCasse unchanged; only the element collection handed to
		// setDonneesBase differs.
		ListeGrandeurs donneescasses;
		// With validation, casses gathers the validation casses of each troncon's
		// TronconSousProjet, skipping any where hasCassesValidation is false. For example, two
		// troncons, one with 3 validation casses and one without, give 3 casses. Otherwise
		// Troncons.getCasses supplies them.
		if (validation) {
			casses = new LinkedList<Casse>();
			for (TronconPrevisionObserve tr : _troncons) {
				TronconSousProjet t = tr.getTronconSousProjet();
				if (t.hasCassesValidation()) {
					casses.addAll(t.getCassesValidation());
				}
			}
			donneescasses = _donneesCasse;
		} else {
			casses = Troncons.getCasses(_troncons);
			donneescasses = _donneesCasse;
		}
		super.setDonneesBase(_path, donneescasses, casses, true);
		// Selecting row 0 triggers setItem with the first item. With no rows the selection is
		// cleared, so when the listener fires, setItem gets null and hides the bottom table.
		if (this.getJTableValeursPrises().getRowCount() > 0) {
			getJTableValeursPrises().setRowSelectionInterval(0, 0);
		} else {
			getJTableValeursPrises().clearSelection();
		}
	}
}
