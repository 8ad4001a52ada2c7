/*
 * Attaches renderers to table columns according to the column class the model reports, with a
 * marker interface tagging the columns of display strings.
 */
package fr.quadetia.communCassesCriticite.ihm.table.cell;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TypeColonne {
  /**
   * Matched by class equality against getColumnClass, so it tags columns only; cell values need
   * not implement it.
   */
  public static interface ValeurString extends Comparable<String> {
  }

  /**
   * Configure les renderer des colonnes.
   * @param table
   */
  public static void configurerColonnes(JTable table) {
    // initialise le formattage de chaque colonne
    TableModel model = table.getModel();
    TableColumnModel tcmodel = table.getColumnModel();
    // Model column i is paired with column-model column i, so this is meant to run before the user
    // reorders any columns.
    for (int i = 0; i < model.getColumnCount(); i++) {
      Class<?> cls = model.getColumnClass(i);
      TableColumn tcol = tcmodel.getColumn(i);
      if (ValeurString.class.equals(cls)) {
        tcol.setCellRenderer(new ValeurStringTableCellRenderer());
      }
    }
  }

}
