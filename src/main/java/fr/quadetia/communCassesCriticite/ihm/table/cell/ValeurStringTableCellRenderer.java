/*
 * Renders any cell value as its toString text, right-aligned, or as an empty string when the value
 * is null.
 */
package fr.quadetia.communCassesCriticite.ihm.table.cell;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer de cellule string tout simplement
 * 
 * @see TypeColonne
 */
public class ValeurStringTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 667096991946810425L;

  /**
   * Default constructor.
   */
  public ValeurStringTableCellRenderer() {
    super();
    // Alignment is set only here and setValue leaves it alone, so every cell stays right-aligned.
    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  @Override
  protected void setValue(Object value) {
    String texte = "";
    if (value != null) {
      texte = value.toString();
    }
    setText(texte);
  }
}
