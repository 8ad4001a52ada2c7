package fr.quadetia.communCassesCriticite.ihm.table.cell;

import fr.quadetia.communCassesCriticite.format.DecimalFormatSafe;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer de cellule numérique formatée en style décimal.
 * 
 * Formate les valeurs selon le format fourni ; une valeur non formatable est
 * affichée telle quelle, alignée à gauche.
 */
public class DecimalTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 858399836517577611L;

  private DecimalFormatSafe formatteur;

  public DecimalTableCellRenderer(DecimalFormatSafe _formatteur) {
    super();
    formatteur = _formatteur;
  }

  @Override
  protected void setValue(Object value) {
    // A null value shows as empty text.
    String texte = "";
    if (value != null) {
      try {
        texte = formatteur.format(value);
        setHorizontalAlignment(SwingConstants.RIGHT);
      } catch (IllegalArgumentException e) {
        texte = value.toString();
        setHorizontalAlignment(SwingConstants.LEFT);
      }
    }
    setText(texte);
  }

}
