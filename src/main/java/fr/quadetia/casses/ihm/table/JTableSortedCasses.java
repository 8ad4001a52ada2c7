package fr.quadetia.casses.ihm.table;

import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;
import fr.quadetia.communCassesCriticite.ihm.table.JTableSorted;

/**
 * Quelques initialisations communes aux JTablesSorted spécifiques de Casses
 *
 */
public class JTableSortedCasses extends JTableSorted {

	private static final long serialVersionUID = -8575518788589105733L;

	public JTableSortedCasses () {
        // Installing this handler makes Ctrl+C on the table use the Casses formatting.
        setTransferHandler(new CassesTransfertHandler());
	}

	/**
	 * Génère une nouvelle JTableSorted à partir de {@code _dataModel}
	 * @param _dataModel
	 */
	public JTableSortedCasses ( AbstractSortedTableModel _dataModel ) {
		super(_dataModel);
        // Set after super(_dataModel), so this handler replaces any set by the parent constructor.
        setTransferHandler(new CassesTransfertHandler());
	}
}
