package fr.quadetia.casses.ihm.renderer;

import java.text.DecimalFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Class LongueurTableCellRenderer.
 */
public class LongueurTableCellRenderer extends DefaultTableCellRenderer {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 8045248851652556913L;

	/** The formatteur. */
	private DecimalFormat formatteur;

	/**
	 * Longueur table cell renderer.
	 * 
	 * @param decimalFormat the decimal format
	 * 
	 */
	public LongueurTableCellRenderer(DecimalFormat decimalFormat) {
		this.formatteur = decimalFormat;
		this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
	}

	/**
	 * Sets the value.
	 * 
	 * @param value
	 *                  the new value
	 */
	protected void setValue(Object value) {
		String texte = "";
		if (value != null) {
			try {
				// Only Double values are formatted, after dividing by 1000, e.g. 2500.0 formats as
				// 2.5. Any other type, or a value the format rejects, is shown with toString and
				// aligned left.
				Double valeur = Double.class.cast(value);
				texte = formatteur.format(valeur.doubleValue() / 1000);
				// Alignment is reset on every call because one renderer instance paints every cell
				// of the column.
				this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
			} catch (ClassCastException e) {
				texte = value.toString();
				this.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
			} catch (IllegalArgumentException e) {
				texte = value.toString();
				this.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
			}
		}
		setText(texte);
	}

}
