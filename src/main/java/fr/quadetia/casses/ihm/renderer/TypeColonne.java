/*
 * Maps marker column classes to Swing renderers and editors for a JTable. configurerColonnes reads
 * each model column's class and installs a renderer built from the formatters of
 * PreferencesUtilisateur, so the number of digits shown depends on the column's marker type; date
 * and plain double columns also get an editor. The Comparable marker interfaces have no methods
 * and serve only as column classes. Variant and PValue wrap cell values, and their compareTo
 * methods order mixed or NaN-bearing cells when a table sorts them.
 */
package fr.quadetia.casses.ihm.renderer;

import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.ihm.table.cell.DecimalTableCellEditor;
import fr.quadetia.communCassesCriticite.ihm.table.cell.DecimalTableCellRenderer;
import fr.quadetia.communCassesCriticite.ihm.table.cell.ValeurStringTableCellRenderer;

import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The Class TypeColonne.
 */
public class TypeColonne {

	/* renderers */

	/**
	 * Le Interface Valeur.
	 */
	public interface Valeur extends Comparable<Double> {
	}

	/**
	 * Le Interface Pourcent.
	 */
	public interface Pourcent extends Comparable<Double> {
	}

	/**
	 * Le Interface Entier.
	 */
	public interface Entier extends Comparable<Double> {
	}

	/**
	 * The Class Variant.
	 */
	public static class Variant implements Comparable<Variant> {

		/** The object. */
		private Object object;

		/**
		 * Instantiates a new variant.
		 * 
		 * @param o the o
		 */
		public Variant(Object o) {
			this.object = o;
		}

		/**
		 * Compare to.
		 * 
		 * @param o the o
		 * @return the int
		 */
		@Override
		public int compareTo(Variant o) {
			// A null argument sorts below this instance. Below, a Variant holding null sorts below
			// one holding any object, and two empty ones are equal.
			if (o == null) {
				return +1;
			}
			if (o.object == null) {
				if (this.object == null) {
					return 0;
				} else {
					return 1;
				}
			} else {
				if (this.object == null) {
					return -1;
				}
			}
			// Once both objects are non-null, the rank is Number, then Date, then anything else.
			// So new Variant(3) against new Variant(new Date()) gives -1, and against new
			// Variant("abc") also gives -1.
			Object otherObject = o.object;
			if (otherObject instanceof Number) {
				if (this.object instanceof Number) {
					// Numbers of different boxed types are compared as doubles, so Integer 2 and
					// Double 2.0 compare as equal.
					double val1 = ((Number) this.object).doubleValue();
					double val2 = ((Number) otherObject).doubleValue();
					return Double.compare(val1, val2);
				} else {
					// tous les nombres sont plus petits que le reste
					return 1;
				}
			} else if (otherObject instanceof Date) {
				if (this.object instanceof Number) {
					return -1;
				} else if (this.object instanceof Date) {
					return ((Date) this.object).compareTo((Date) otherObject);
				} else {
					return 1;
				}
			} else {
				if (this.object instanceof Number) {
					return -1;
				} else if (this.object instanceof Date) {
					return -1;
				} else {
					// Two objects that are neither numbers nor dates are ordered by their toString
					// text, which is a case-sensitive lexicographic comparison.
					return this.object.toString().compareTo(otherObject.toString());
				}
			}
		}

		/**
		 * Gets the object.
		 * 
		 * @return the object
		 */
		public Object getObject() {
			return object;
		}
	}

	/**
	 * Le Interface ValeurStatistique.
	 */
	public interface ValeurStatistique extends Comparable<Double> {
	}

	/**
	 * Le Interface VariantValeur.
	 */
	public interface VariantValeur extends Comparable<Double> {
	}

	/**
	 * The Class PValue.
	 */
	public static class PValue implements Comparable<PValue> {
		
		/** The val. */
		private Double val;
		
		/**
		 * Instantiates a new p value.
		 *
		 * @param o the o
		 */
		public PValue(Double o) {
			this.val = o;
		}

		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		@Override
		public int compareTo(PValue o) {
			Double otherVal = o.val;
			// NaN sorts below every number and equals another NaN, so NaN against 0.05 gives -1.
			// Two ordinary values use Double.compareTo.
			if (Double.isNaN(this.val)) {
				if (Double.isNaN(otherVal)) {
					return 0;
				} else {
					return -1;
				}
			} else if (Double.isNaN(otherVal)) {
				return +1;
			} else {
				return this.val.compareTo(otherVal);
			}
		}
		
		/**
		 * Gets the object.
		 *
		 * @return the object
		 */
		public Object getObject() {
			return this.val;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			return this.val.toString();
		}

	}

	/**
	 * Configurer colonnes.
	 * 
	 * @param table the table
	 */
	public static void configurerColonnes(JTable table) {
		TableModel model = table.getModel();
		TableColumnModel tcmodel = table.getColumnModel();
		// Model column i is paired with column-model entry i. Columns whose class matches no
		// branch keep the table's default renderer.
		for (int i = 0; i < model.getColumnCount(); i++) {
			Class<?> cls = model.getColumnClass(i);
			TableColumn tcol = tcmodel.getColumn(i);
			if (Valeur.class.equals(cls)) {
				tcol.setCellRenderer(new DecimalTableCellRenderer(PreferencesUtilisateur.getFormatteurValeur()));
			} else if (Pourcent.class.equals(cls)) {
				tcol.setCellRenderer(new DecimalTableCellRenderer(PreferencesUtilisateur.getFormatteurPourcent()));
			} else if (PValue.class.equals(cls)) {
				tcol.setCellRenderer(new DecimalTableCellRenderer(PreferencesUtilisateur.getFormatteurPValue()));
			} else if (ValeurStatistique.class.equals(cls)) {
				tcol.setCellRenderer(new DecimalTableCellRenderer(PreferencesUtilisateur.getFormatteurStatistique()));
			} else if (Entier.class.equals(cls)) {
				tcol.setCellRenderer(new DecimalTableCellRenderer(PreferencesUtilisateur.getFormatteurValeurStandard()));
			} else if (Date.class.equals(model.getColumnClass(i))) {
				tcol.setCellRenderer(new DateTableCellRenderer(PreferencesUtilisateur.getFormatteurDateIHM()));
				tcol.setCellEditor(new DateTableCellEditor(PreferencesUtilisateur.getFormatteurDateIHM()));
			} else if (Variant.class.equals(cls)) {
				// Variant cells format numbers with the IHM double formatter, while VariantValeur
				// cells below use the three-decimal value formatter. Both use the IHM date
				// formatter.
				tcol.setCellRenderer(new VariantTableCellRenderer(
						new FormatteurData(PreferencesUtilisateur.getFormatteurDateIHM(), PreferencesUtilisateur.getFormatteurDoubleIHM())));
			} else if (Double.class.equals(cls)) {
				tcol.setCellRenderer(new DecimalTableCellRenderer(PreferencesUtilisateur.getFormatteurDoubleIHM()));
				tcol.setCellEditor(new DecimalTableCellEditor(PreferencesUtilisateur.getFormatteurDoubleIHM()));
			} else if (fr.quadetia.communCassesCriticite.ihm.table.cell.TypeColonne.ValeurString.class.equals(cls)) {
				tcol.setCellRenderer(new ValeurStringTableCellRenderer());
			} else if (VariantValeur.class.equals(cls)) {
				tcol.setCellRenderer(new VariantTableCellRenderer(
						new FormatteurData(PreferencesUtilisateur.getFormatteurDateIHM(), PreferencesUtilisateur.getFormatteurValeur())));
			}
		}
	}
	
}
