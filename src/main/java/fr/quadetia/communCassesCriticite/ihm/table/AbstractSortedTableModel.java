package fr.quadetia.communCassesCriticite.ihm.table;

import javax.swing.table.AbstractTableModel;

/**
 * Toutes les classes qui étendent cette classe signalent qu'elles souhaitent
 * être enveloppées par un JTableSorted.
 * 
 */
public abstract class AbstractSortedTableModel
    extends AbstractTableModel {

  /**
   * Default constructor.
   */
  public AbstractSortedTableModel() {
    super();
  }

  /**
   * Retourne le nombre de dernières lignes qui ne doivent pas être triées.
   * 
   * @return 0 par défaut
   */
  public int getLastRowsUnsorted() {
    // A subclass overrides this to keep that many final rows out of sorting. JTableSorted passes
    // the count to its TableSorter.
    return 0;
  }

}
