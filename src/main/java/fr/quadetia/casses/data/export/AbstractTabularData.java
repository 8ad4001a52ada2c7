/*
 * Turns each cell value returned by getValueAt into export text, using subclass-supplied decimal
 * and date formats.
 */
package fr.quadetia.casses.data.export;

import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.communCassesCriticite.table.TabularData;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Données tabulaires basées sur une autre source d'information.
 * 
 * 
 */
public abstract class AbstractTabularData implements TabularData {

  /**
   * Null gives an empty string, numbers use the decimal format, dates use the date format, and a
   * Variant is unwrapped and its content formatted the same way; anything else uses toString.
   */
  @Override
  public String getStringValueAt(int rowIndex, int columnIndex) {
    Object obj = getValueAt(rowIndex, columnIndex);
    String val = "";
    if (obj != null) {
      if (obj instanceof Number) {
        val = getDecimalFormat().format(obj);
      }
      else if (obj instanceof Date) {
        val = getDateFormat().format((Date) obj);
      }
      else if (obj instanceof TypeColonne.Variant) {
        TypeColonne.Variant variant = (TypeColonne.Variant) obj;
        // A Variant holding null yields an empty string.
        if (variant.getObject() != null) {
          if (variant.getObject() instanceof Number) {
            val = getDecimalFormat().format(variant.getObject());
          }
          else if (Date.class.equals(variant.getObject().getClass())) {
            val = getDateFormat().format((Date) variant.getObject());
          }
          else {
            val = variant.getObject().toString();
          }
        }
      }
      else {
        val = obj.toString();
      }
    }
    return val;
  }

  /**
   * @param rowIndex
   * @param columnIndex
   * @return data at correct scale.
   */
  public abstract Object getValueAt(int rowIndex, int columnIndex);

  /**
   * @return format de date.
   */
  protected abstract DateFormat getDateFormat();

  /**
   * @return format numérique.
   */
  protected abstract DecimalFormat getDecimalFormat();
}
