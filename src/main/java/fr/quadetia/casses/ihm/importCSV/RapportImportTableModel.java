/*
 * Table model that shows each line of an import report as a row, with column names and column
 * count taken from CodesAnomalies.listeCAN. Column 2 turns the anomaly code into a translated
 * message through MessagesImportCsv, and code D.6 is handled as a special case.
 */
package fr.quadetia.casses.ihm.importCSV;

import fr.quadetia.casses.data.importCSV.CodesAnomalies;
import fr.quadetia.casses.data.importCSV.LigneRapportImport;
import fr.quadetia.casses.data.importCSV.RapportImport;
import fr.quadetia.casses.data.importCSV.i18n.MessagesImportCsv;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

import java.util.Date;

public class RapportImportTableModel extends AbstractSortedTableModel {

	private static final long serialVersionUID = -7376179516602773468L;
	private RapportImport rapport;

	public RapportImportTableModel(RapportImport _rapport) {
		rapport = _rapport;
	}

	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return String.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return String.class;
		case 4:
			return String.class;
		case 5:
			return String.class;
		case 6:
			return Date.class;
		case 7:
			return Integer.class;
		default:
			break;
		}
		return null;
	}
	
	@Override
	public String getColumnName(int column) {
		// Names and count both come from listeCAN, so its length has to match the eight column
		// cases handled in this class.
		return CodesAnomalies.listeCAN[column];
	}

	@Override
	public int getColumnCount() {
		return CodesAnomalies.listeCAN.length;
	}

	@Override
	public int getRowCount() {
		return rapport.getLignes().size();
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// Rows are read from the report on every call, and the cast expects every entry to be a
		// LigneRapportImport.
		LigneRapportImport ligne = (LigneRapportImport) rapport.getLignes().get(rowIndex);
		switch (columnIndex) {
		case 0:
			return ligne.getCodeFichierTraite();
		case 1:
			return ligne.getCodeAnomalie();
		case 2: {
			String strTraduite = ""; //$NON-NLS-1$
			// D.6's message is a format string filled with NombresMagiques.nb_max_modalites. Any
			// other code X is looked up under the key CAN_X.
			if (ligne.getCodeAnomalie().equals("D.6")) { //$NON-NLS-1$
				strTraduite = String.format(MessagesImportCsv
						.getString("CAN_D.6"), //$NON-NLS-1$
						NombresMagiques.nb_max_modalites);
				return strTraduite;
			}
			strTraduite = "CAN_" + ligne.getCodeAnomalie(); //$NON-NLS-1$
			return MessagesImportCsv.getString(strTraduite);
		}
		case 3:
			return ligne.getSeverite();
		case 4:
			return ligne.getNomCourtGrandeur();
		case 5:
			return ligne.getIdentifiantX();
		case 6:
			return ligne.getDateDeCasse();
		case 7:
			return ligne.getNumeroLigne();
		default:
			break;
		}
		return null;
	}

}
