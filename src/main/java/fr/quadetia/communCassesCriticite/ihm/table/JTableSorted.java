package fr.quadetia.communCassesCriticite.ihm.table;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Table dont le modèle est enveloppé dans un {@link TableSorter} pour la rendre triable.
 * 
 */
public class JTableSorted
    extends JTable {

  private static final long serialVersionUID = -8575518788589105733L;

  public JTableSorted() {
    super();
  }

  /**
   * @param _dataModel
   */
  public JTableSorted(
    AbstractSortedTableModel _dataModel) {
    setInitialModel(_dataModel);
  }

  /**
   * Fixe le modèle à utiliser, ce modèle est enveloppé dans un {@link TableSorter}.
   * 
   * @param _dataModel objet model de table
   */
  public void setInitialModel(
    AbstractSortedTableModel _dataModel) {
    // Detaches the previous sorter from the header and from its model before the new one is
    // installed.
    clean();
    if (_dataModel != null) {
      TableSorter sorter = new TableSorter(_dataModel);
      // The sorter gets the unsorted tail count from the wrapped model.
      sorter.setLastRowsUnsorted(_dataModel.getLastRowsUnsorted());
      super.setModel(sorter);
      sorter.putTableHeader(getTableHeader());
    } else {
      // A null model leaves an empty DefaultTableModel, so getInitialModel returns that rather
      // than null.
      super.setModel(new DefaultTableModel());
    }
  }

  /**
   * Retourne la ligne sélectionnée, en tenant compte du tri, ie: l'indice dans le modèle
   * initial.
   * 
   * @return numéro de ligne ou -1 si aucune ligne sélectionnée.
   */
  public int getInitialSelectedRow() {
    int row = super.getSelectedRow();
    if (row == -1) {
      return -1;
    }
    TableSorter sorter = getSorterModel();
    if (sorter == null) {
      return row;
    }

    // Converts the view row to the wrapped model's index. After a sort, view row 0 may be model
    // row 3.
    return sorter.getModelRow(row);
  }

  /**
   * Retourne la ligne affichée d'une ligne du modèle initial, en tenant compte du tri.
   * 
   * @param _initialRow indice dans le modèle initial
   * @return numéro de ligne affichée ou -1 si elle n'existe pas.
   */
  public int getViewRow(int _initialRow) {
    TableSorter sorter = getSorterModel();
    if (sorter == null) {
      return _initialRow;
    }
    return sorter.getViewRow(_initialRow);
  }

  /**
   * Retourne le modèle par défaut de la table.
   * 
   * @return modèle
   */
  public TableModel getInitialModel() {
    TableModel model = getModel();
    if (model == null) {
      return null;
    }
    if (!(model instanceof TableSorter)) {
      return model;
    }

    TableSorter sorter = (TableSorter) model;
    return sorter.getTableModel();

  }

  /**
   * Si le modèle courant de la table est un {@link TableSorter}, retourne ce modèle, sinon
   * null.
   * 
   * @return null si pas de modèle ou modèle qui n'est pas un tableSorter
   */
  private TableSorter getSorterModel() {
    TableModel model = getModel();
    if (!(model instanceof TableSorter)) {
      return null;
    }

    return (TableSorter) model;

  }

  /**
   * Clean proprement cette table.
   */
  private void clean() {
    TableSorter sorter = getSorterModel();
    if (sorter != null) {
      sorter.putTableHeader(null);
      sorter.putTableModel(null);
    }
  }
}
