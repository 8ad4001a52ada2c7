package fr.quadetia.communCassesCriticite.ihm.table;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * C'est un TableModel en lecture seule, retournant des valeurs restreintes
 * d'un modèle de table en fonction d'indices spécifiques.
 * 
 */
public class InternalTableModel
    implements TableModel {

  private static final long serialVersionUID = -3398956021272671591L;

  private TableModel        source;

  /**
   * rows and cols map view indices to source indices. Neither is null after construction.
   */
  private int[]             rows;

  private int[]             cols;

  /**
   * Construit une table interne extraite d'une table source
   * 
   * @param _source
   *          table source d'origine
   * @param _rows
   *          numéros de lignes à garder, si null aucune ligne n'est gardée.
   * @param _cols
   *          numéros de colonnes à garder, si null aucune colonne n'est gardée.
   */
  public InternalTableModel(
    TableModel _source,
    int[] _rows,
    int[] _cols) {
    super();
    source = _source;
    rows = _rows;
    cols = _cols;
    // A null array becomes an empty one, so the counts are 0 and no lookup dereferences null.
    if (cols == null) {
      cols = new int[0];
    }
    if (rows == null) {
      rows = new int[0];
    }
  }

  /**
   * Default implementation of this method.
   * 
   * @param l
   *          Un listener
   */
  @Override
  public void addTableModelListener(TableModelListener l) {
    // Par défaut, rien
  }

  @Override
  public Class<?> getColumnClass(
    int columnIndex) {
    return source.getColumnClass(cols[columnIndex]);
  }

  @Override
  public int getColumnCount() {
    return cols.length;
  }

  @Override
  public String getColumnName(
    int columnIndex) {
    return source.getColumnName(cols[columnIndex]);
  }

  @Override
  public int getRowCount() {
    return rows.length;
  }

  @Override
  public Object getValueAt(
    int rowIndex,
    int columnIndex) {
    // View cell (i, j) reads source cell (rows[i], cols[j]). For example, rows {4, 1} shows source
    // row 4 first. An index outside the arrays throws ArrayIndexOutOfBoundsException.
    return source.getValueAt(rows[rowIndex], cols[columnIndex]);
  }

  @Override
  public boolean isCellEditable(
    int rowIndex,
    int columnIndex) {
    // Always read-only. setValueAt does nothing, and listeners are never registered, so views get
    // no change events.
    return false;
  }

  /**
   * Default implementation of this method.
   * 
   * @param l
   *          Un listener
   */
  @Override
  public void removeTableModelListener(TableModelListener l) {
    // Par défaut, rien
  }

  @Override
  public void setValueAt(
    Object aValue,
    int rowIndex,
    int columnIndex) {
    // Ne fait rien par défaut
  }

}
