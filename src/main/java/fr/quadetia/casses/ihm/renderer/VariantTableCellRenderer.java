/*
 * Renders TypeColonne.Variant cells. The wrapped object goes through the given FormatteurData and
 * is right-aligned when it is a Date or Number; otherwise it is shown by its toString and
 * left-aligned.
 */
package fr.quadetia.casses.ihm.renderer;

import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Class VariantTableCellRenderer.
 */
public class VariantTableCellRenderer extends DefaultTableCellRenderer {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -2113568512835983603L;
	
	/** The formatteur. */
	private FormatteurData formatteur;

	/**
	 * Instantiates a new variant table cell renderer.
	 * 
	 * @param variantFormatteur the variant formatteur
	 */
	public VariantTableCellRenderer(FormatteurData variantFormatteur) {
		this.formatteur = variantFormatteur;
	}

	/**
	 * Set the value.
	 * 
	 * @param value
	 *                  the value
	 */
	protected void setValue(Object value) {
		String texte = "";
		// A non-Variant value, a null, or a Variant holding null yields an empty cell.
		if (value != null && value instanceof TypeColonne.Variant) {
			Object objectValue = ((TypeColonne.Variant) value).getObject();
			if (objectValue != null) {
				try {

					if (objectValue instanceof Date) {
						texte = formatteur.formatDate(objectValue);
						this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
					} else if (objectValue instanceof Number) {
						texte = formatteur.formatDouble((Number) objectValue);
						this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
					} else {
						texte = objectValue.toString();
						this.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
					}
				} catch (Exception e) {
					texte = objectValue.toString();
					this.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
				}
			}
		}
		// Text is set on every call, so a reused renderer never keeps the previous cell's text.
		setText(texte);
	}

}
