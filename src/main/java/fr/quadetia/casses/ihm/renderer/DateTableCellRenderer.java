package fr.quadetia.casses.ihm.renderer;

import fr.quadetia.communCassesCriticite.format.DateFormatSafe;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Class DateTableCellRenderer.
 */
public class DateTableCellRenderer extends DefaultTableCellRenderer {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8788911620558540468L;

	/** The formatteur. */
	private DateFormatSafe formatteur;

	/**
	 * Date table cell renderer.
	 * 
	 * @param dateFormat the date format
	 */
	public DateTableCellRenderer(DateFormatSafe dateFormat) {
		this.formatteur = dateFormat;
		this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
	}

	/**
	 * On met la date formatée.
	 * 
	 * @param value
	 *                  the new value
	 */
	protected void setValue(Object value) {
		// A null value shows as an empty cell.
		String texte = "";
		if (value != null) {
			try {
				// Alignment is set on every call because one renderer paints many cells. Values
				// the formatter rejects are shown with toString and aligned left.
				texte = formatteur.format(value);
				this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
			} catch (IllegalArgumentException e) {
				texte = value.toString();
				this.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
			}
		}
		setText(texte);
	}

}
