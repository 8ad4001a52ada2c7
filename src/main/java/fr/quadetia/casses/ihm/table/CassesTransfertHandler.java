/*
 * Supplies the clipboard copy with tabular data taken from a Swing table model. Dates and doubles
 * are formatted with the user's display formatters, so copied values read as they do on screen.
 * The static helper copies a whole model through a new handler.
 */
package fr.quadetia.casses.ihm.table;

import fr.quadetia.casses.data.export.TabularTableModel;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.ihm.table.TabularTransfertHandler;
import fr.quadetia.communCassesCriticite.table.TabularData;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Copie dans le presse-papier les donnees d'un JTable.
 */
public class CassesTransfertHandler extends TabularTransfertHandler {

	private static final long serialVersionUID = -447869431301502643L;

	@Override
	public TabularData create(JTable table) {
		return null;
	}
	
	@Override
	public TabularData create(TableModel tableModel) {
		// Both formatters are fetched from the user preferences on each call instead of being
		// stored in the handler.
		return new TabularTableModel(tableModel, new FormatteurData(PreferencesUtilisateur.getFormatteurDateIHM(), PreferencesUtilisateur.getFormatteurDoubleIHM()));
	}
	
	public CassesTransfertHandler() {
		super();
	}

	/**
	 * Copie le contenu du tableModel dans le presse papier
	 * @param tableModel 
	 */
	public static void copyTableModelToclipboard(TableModel tableModel){
		// A new handler is built for each copy, so no state is carried between copies.
		copyTableModelToclipboard(tableModel, new CassesTransfertHandler());
	}
}
