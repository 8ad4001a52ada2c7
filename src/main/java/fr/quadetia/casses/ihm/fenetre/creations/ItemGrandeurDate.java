/*
 * List item for a date-valued quantity whose filter is a set of date intervals, edited in a modal
 * quantitative filter dialog. The nested table model holds the rows being edited. When no previous
 * intervals exist, it seeds one inclusive row spanning the observed bounds. editerFiltrage builds
 * that model from the current filter, shows the dialog, then reads back the rows and the
 * empty-value choice to replace or clear the filter. The filtre field is the state that getFiltre,
 * and through it getFormule, report.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.reseau.grandeur.filtres.FiltreGrandeurDate;
import fr.quadetia.casses.util.IntervalleDates;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ItemGrandeurDate extends ItemGrandeur {
		private ValeursPrisesDate valeurs;
		/**
		 * Null means no filter; it is replaced or cleared only by editerFiltrage and
		 * removeFiltrage.
		 */
		private FiltreGrandeurDate filtre;

		/**
		 * Each interval is one table row; getColumnClass types columns 0 and 2 as Date and columns
		 * 1 and 3 as inclusion flags.
		 */
		public static class IntervallesDatesTableModel extends JDialogFiltreGrandeurQuantitative.IntervallesTableModel {
			private static final long serialVersionUID=5745263801306884832L;

			/**
			 * The list holds the same interval objects as the collection given to the constructor,
			 * so the setters change those objects directly.
			 */
			List<IntervalleDates> intervalles = new ArrayList<IntervalleDates>();
			/**
			 * Observed bounds, reused whenever a new default row is created.
			 */
			Date valMin;
			Date valMax;

			public IntervallesDatesTableModel(Collection<IntervalleDates> intervs, Date _valMin, Date _valMax) {
				valMin = _valMin;
				valMax = _valMax;
				// A null or empty collection yields a single row from valMin to valMax with both
				// ends included, so the table never opens empty.
				if (intervs != null && intervs.size() > 0) {
					intervalles.addAll(intervs);
				} else {
					IntervalleDates interv = new IntervalleDates();
					interv.valeurMin = valMin;
					interv.valeurMax = valMax;
					interv.inclureValeurMin = true;
					interv.inclureValeurMax = true;
					intervalles.add(interv);
				}
			}
			
			public List<IntervalleDates> getIntervalles(){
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
			
			/**
			 * A non-null value that is not a Date throws ClassCastException at the cast.
			 */
			@Override
			public void setObjectValeurMax(Object value, int rowIndex){
				if (value != null) {
					intervalles.get(rowIndex).valeurMax = (Date)value;
				} else {
					intervalles.get(rowIndex).valeurMax = null;
				}
			}
			
			@Override
			public void setObjectValeurMin(Object value, int rowIndex){
				if (value != null) {
					intervalles.get(rowIndex).valeurMin = (Date)value;
				} else {
					intervalles.get(rowIndex).valeurMin = null;
				}
			}
			
			@Override
			public int getRowCount() {
				return intervalles.size();
			}

			@Override
			public void addNewIntervalle() {
				IntervalleDates intervalle = new IntervalleDates();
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
			
			private IntervalleDates getIntervalle(int rowIndex){
				return intervalles.get(rowIndex);
			}

			@Override
			public void removeIntervalle(int rowIndex) {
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
				// The Date and Boolean classes let the table pick matching editors and renderers;
				// any other column falls back to the parent model.
				switch(columnIndex){
				case 0:
				case 2:
					return Date.class;
				case 1:
				case 3:
					return Boolean.class;
				default: return super.getColumnClass(columnIndex);
			}
			}
		}

		/**
		 * Constructeur.
		 *
		 * @param _valeurs
		 *            valeurs prises par la grandeur représentée par cet item
		 */
		public ItemGrandeurDate(final ValeursPrisesDate _valeurs) {
			valeurs = _valeurs;
		}

		@Override
		public void editerFiltrage(Container parent) {

			// The enclosing Dialog or Frame owns the modal editor, and it is also the parent for
			// the no-values warning.
			Container top = UtilsIHM.getFirstParentDialogOrFrame(parent);
			if (!checkVide(top)) {
				return;
			}

			final JDialogFiltreGrandeurQuantitative jDialog;
			// Only a Dialog or Frame can own the editor; any other container leaves jDialog null
			// and editing stops silently.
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
			// Null means the quantity does not allow empty values, so no refusal choice is passed.
			// Otherwise the refusal starts as the negation of the filter's accept flag, or false
			// when there is no filter.
			Boolean refusVide = null;
			if (valeurs.getGrandeur().isVideAutorise()) {
				if (filtre != null) {
					refusVide = new Boolean(!filtre.isAccepteVides());
				} else {
					refusVide = new Boolean(false);
				}
			}

			// Existing intervals seed the model; without a filter it starts with the single
			// full-range row.
			IntervallesDatesTableModel model = new IntervallesDatesTableModel(	
					filtre != null ? filtre.getIntervalles() : null,
					valeurs.getBorneMin(), valeurs.getBorneMax());
			jDialog.setDonnees(model, refusVide);
			jDialog.pack();
			UtilsIHM.center(jDialog, top, false);
			jDialog.setModal(true);
			// Because the dialog is modal, this call blocks until the dialog closes, and only then
			// are the edited rows read.
			jDialog.setVisible(true);
			final Collection<IntervalleDates> intervs = model.getIntervalles();
			// A filter is kept if empty values are refused or at least one row remains. For
			// example, no refusal and all rows removed gives no filter, while refusal with zero
			// rows keeps a filter that only rejects empties.
			boolean filtreNonVide = false;
			if (refusVide != null) {
				filtreNonVide = jDialog.getVidesRefuses();
			}
			if (filtreNonVide == false) {
				filtreNonVide = intervs.size() > 0;
			}

			if (filtreNonVide) {
				// A fresh filter replaces the old one, built from the model rows as they stand
				// after the dialog closes.
				filtre = new FiltreGrandeurDate(valeurs.getGrandeur());
				filtre.addIntervalles(intervs);
				if (refusVide != null) {
					// The accept flag is set only when a refusal choice was offered, and it is the
					// inverse of the dialog's answer.
					filtre.setAccepteVides(!jDialog.getVidesRefuses());
				}
			} else {
				filtre = null;
			}

		}

		@Override
		public void removeFiltrage() {
			// Clearing the filter makes getFormule return the no-filter message.
			filtre = null;
		}


		@Override
		public FiltreGrandeurDate getFiltre() {
			return filtre;
		}

		@Override
		protected GrandeurQuantitativeDate getGrandeur(){
			return valeurs.getGrandeur();
		}
		
		@Override
		protected ValeursPrisesDate getValeursPrises(){
			return valeurs;
		}
}
