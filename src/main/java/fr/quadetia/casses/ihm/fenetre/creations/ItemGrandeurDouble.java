/*
 * List item for a numeric quantity whose filter is a set of number intervals, edited in the same
 * modal quantitative dialog as dates. The nested table model adapts a list of IntervalleDoubles to
 * the dialog's row operations. It seeds a full inclusive row from the observed bounds when there
 * are no prior intervals. editerFiltrage fills the model from the current filter, waits for the
 * modal dialog, then turns the remaining rows and the empty-value answer into a new filter or
 * none.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.casses.reseau.grandeur.filtres.FiltreGrandeurDouble;
import fr.quadetia.casses.util.IntervalleDoubles;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemGrandeurDouble extends ItemGrandeur {
	private ValeursPrisesDouble valeurs;
	/**
	 * Null means the quantity is unfiltered.
	 */
	private FiltreGrandeurDouble filtre;

	/**
	 * Columns 0 and 2 carry Double bounds and columns 1 and 3 carry Boolean inclusion flags.
	 */
	public static class IntervallesDoublesTableModel extends
	JDialogFiltreGrandeurQuantitative.IntervallesTableModel {
		private static final long serialVersionUID = 2366418872116089881L;

		/**
		 * Observed range as primitives, boxed into the bound fields of each new default row.
		 */
		double valMin;
		double valMax;

		public IntervallesDoublesTableModel(Collection<IntervalleDoubles> intervs, double _valMin, double _valMax){
			valMin = _valMin;
			valMax = _valMax;
			// A null or empty collection gives one row from valMin to valMax, inclusive at both
			// ends.
			if (intervs != null && intervs.size() > 0) {
				intervalles.addAll(intervs);
			} else {
				IntervalleDoubles interv = new IntervalleDoubles();
				interv.valeurMin = valMin;
				interv.valeurMax = valMax;
				interv.inclureValeurMin = true;
				interv.inclureValeurMax = true;
				intervalles.add(interv);
			}
		}
		
		/**
		 * Field initializers run before the constructor body, so this list already exists when the
		 * constructor above adds to it.
		 */
		List<IntervalleDoubles> intervalles = new ArrayList<IntervalleDoubles>();

		@Override
		public int getRowCount() {
			return intervalles.size();
		}

		public List<IntervalleDoubles> getIntervalles() {
			return intervalles;
		}

		@Override
		public Object getObjectValeurMax(int rowIndex) {
			return intervalles.get(rowIndex).valeurMax;
		}

		@Override
		public Object getObjectValeurMin(int rowIndex) {
			return intervalles.get(rowIndex).valeurMin;
		}

		@Override
		public void setObjectValeurMax(Object value, int rowIndex) {
			// The bound fields accept null, so they are boxed Double values; any other non-null
			// type fails the cast.
			if (value != null) {
				intervalles.get(rowIndex).valeurMax = (Double) value;
			} else {
				intervalles.get(rowIndex).valeurMax = null;
			}
		}

		@Override
		public void setObjectValeurMin(Object value, int rowIndex) {
			if (value != null) {
				intervalles.get(rowIndex).valeurMin = (Double) value;
			} else {
				intervalles.get(rowIndex).valeurMin = null;
			}
		}

		/**
		 * Public, unlike the date model's accessor, and it throws IndexOutOfBoundsException for a
		 * row outside the list.
		 */
		public IntervalleDoubles getIntervalle(int rowIndex) {
			return intervalles.get(rowIndex);
		}

		@Override
		public void addNewIntervalle() {
			// Same default as the constructor: the whole observed range with both ends included.
			IntervalleDoubles intervalle = new IntervalleDoubles();
			intervalle.valeurMin = valMin;
			intervalle.inclureValeurMin = true;
			intervalle.valeurMax = valMax;
			intervalle.inclureValeurMax = true;
			intervalles.add(intervalle);
		}

		@Override
		public Boolean isInclureValeurMax(int rowIndex) {
			return getIntervalle(rowIndex).inclureValeurMax;
		}

		@Override
		public Boolean isInclureValeurMin(int rowIndex) {
			return getIntervalle(rowIndex).inclureValeurMin;
		}

		@Override
		public void removeIntervalle(int rowIndex) {
			// Later rows move up one index after removal.
			intervalles.remove(rowIndex);
		}


		@Override
		public void setInclureValeurMax(Boolean value, int rowIndex) {
			getIntervalle(rowIndex).inclureValeurMax = value;

		}

		@Override
		public void setInclureValeurMin(Boolean value, int rowIndex) {
			getIntervalle(rowIndex).inclureValeurMin = value;
		}
		
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// These classes let the table choose numeric and checkbox editors; unknown columns
			// defer to the parent model.
			switch(columnIndex){
			case 0:
			case 2:
				return Double.class;
			case 1:
			case 3:
				return Boolean.class;
			default: 
				return super.getColumnClass(columnIndex);
			}
		}
	}

	/**
	 * Constructeur.
	 *
	 * @param _valeurs
	 *            valeurs prises par la grandeur représentée par cet item
	 */
	public ItemGrandeurDouble(final ValeursPrisesDouble _valeurs) {
		valeurs = _valeurs;
	}

	@Override
	public void editerFiltrage(final Container parent) {
		
		// Owner lookup and the no-values check come first; with no values the warning is shown and
		// nothing else happens.
		Container top = UtilsIHM.getFirstParentDialogOrFrame(parent);
		if (!checkVide(top)) {
			return;
		}
		
		final JDialogFiltreGrandeurQuantitative jDialog;
		// Any container that is neither a Dialog nor a Frame ends editing without a dialog.
		if (top instanceof Dialog) {
			jDialog = new JDialogFiltreGrandeurQuantitative((Dialog) top);
		} else if (top instanceof Frame) {
			jDialog = new JDialogFiltreGrandeurQuantitative((Frame) top);
		} else {
			jDialog =null;
		}
		if (jDialog==null) {
			return;
		}
		// Null when empty values are not allowed, so the dialog gets no refusal option. Otherwise
		// it is seeded from the current filter, or false without one.
		Boolean refusVide = null;
		if (valeurs.getGrandeur().isVideAutorise()) {
			if (filtre != null) {
				refusVide = new Boolean(!filtre.isAccepteVides());
			} else {
				refusVide = new Boolean(false);
			}
		}

		// Prior intervals, if any, become the editable rows.
		IntervallesDoublesTableModel model = new IntervallesDoublesTableModel(	
				filtre != null ? filtre.getIntervalles() : null,
						valeurs.getBorneMin(), valeurs.getBorneMax());
		jDialog.setDonnees(model, refusVide);
		jDialog.pack();
		UtilsIHM.center(jDialog, top, false);
		jDialog.setModal(true);
		// Modal, so execution resumes here only after the user closes the dialog.
		jDialog.setVisible(true);
		final Collection<IntervalleDoubles> intervs = model.getIntervalles();
		// Example: if the refusal answer is true, the filter is kept even with zero rows; if there
		// is no refusal and no rows, the filter becomes null.
		boolean filtreNonVide = false;
		if (refusVide != null) {
			filtreNonVide = jDialog.getVidesRefuses();
		}
		if (filtreNonVide == false) {
			filtreNonVide = intervs.size() > 0;
		}

		if (filtreNonVide) {
			// The new filter copies in the model rows and carries the accept flag only when the
			// option was offered.
			filtre = new FiltreGrandeurDouble(valeurs.getGrandeur());
			filtre.addIntervalles(intervs);
			if (refusVide != null) {
				filtre.setAccepteVides(!jDialog.getVidesRefuses());
			}
		} else {
			filtre = null;
		}

	}

	@Override
	public void removeFiltrage() {
		// Leaves the item unfiltered until the next edit.
		filtre = null;
	}

	@Override
	public FiltreGrandeurDouble getFiltre() {
		return filtre;
	}

	@Override
	protected GrandeurQuantitativeDouble getGrandeur(){
		return valeurs.getGrandeur();
	}
	
	@Override
	protected ValeursPrisesDouble getValeursPrises(){
		return valeurs;
	}

}
