/*
 * List item for a qualitative quantity, filtered by the set of allowed modalities chosen in a
 * modal selection dialog. editerFiltrage passes every observed modality plus the currently allowed
 * ones. After the dialog closes, it keeps a filter only if at least one modality is selected.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.filtres.FiltreGrandeurQualitative;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Collection;

public class ItemGrandeurQualitative extends ItemGrandeur {
	
	private ValeursPrisesQualitatif valeurs;
	private FiltreGrandeurQualitative filtre;
	
	

	/**
	 * Constructeur.
	 *
	 * @param _valeurs
	 *            valeurs prises par la grandeur représentée par cet item
	 */
	public ItemGrandeurQualitative(final ValeursPrisesQualitatif _valeurs) {
		valeurs=_valeurs;
	}

	@Override
	public void editerFiltrage(final Container parent) {
		// The no-values warning comes before any dialog is built, and editing stops there if the
		// quantity took no values.
		Container top = UtilsIHM.getFirstParentDialogOrFrame(parent);
		if (!checkVide(top)) {
			return;
		}

		final JDialogFiltreGrandeurQualitative jDialog;
		// A Dialog or Frame owner is required; otherwise nothing is edited.
		if (top instanceof Dialog) {
			jDialog = new JDialogFiltreGrandeurQualitative((Dialog) top);
		} else if (top instanceof Frame) {
			jDialog = new JDialogFiltreGrandeurQualitative((Frame) top);
		} else {
			jDialog =null;
		}
		if (jDialog==null) {
			return;
		}
		// Null preselection when there is no filter.
		jDialog.setDonnees(valeurs.getModalites(), filtre != null ? filtre.getModalitesPermises() : null);
		jDialog.pack();
		UtilsIHM.center(jDialog, top, false);
		jDialog.setModal(true);
		// Modal, so the selection is read only after the dialog closes.
		jDialog.setVisible(true);
		final Collection<Modalite> mods = jDialog.getModalitesSelectionnees();
		// An empty selection clears the filter instead of keeping one that allows no modality.
		if (mods.size() != 0) {
			filtre = new FiltreGrandeurQualitative(valeurs.getGrandeur(), jDialog
					.getModalitesSelectionnees());
		} else {
			filtre = null;
		}

	}
	
	@Override
	public void removeFiltrage() {
		filtre = null;

	}

	@Override
	public FiltreGrandeurQualitative getFiltre() {
		return filtre;
	}

	@Override
	protected GrandeurQualitative getGrandeur(){
		return valeurs.getGrandeur();
	}
	
	@Override
	protected ValeursPrisesQualitatif getValeursPrises(){
		return valeurs;
	}


}
