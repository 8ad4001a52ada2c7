/*
 * Turns an import report into a table with one header row taken from CodesAnomalies.listeCAN and
 * one data row per report line. getStringValueAt casts the requested line to LigneRapportImport
 * and maps columns 0 to 7 to the file code, anomaly code, translated anomaly label, severity,
 * variable short name, identifier, casse date and line number. No comment block is produced.
 */
package fr.quadetia.casses.data.export;

import fr.quadetia.casses.data.importCSV.CodesAnomalies;
import fr.quadetia.casses.data.importCSV.LigneRapportImport;
import fr.quadetia.casses.data.importCSV.RapportImport;
import fr.quadetia.casses.data.importCSV.i18n.MessagesImportCsv;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.table.TabularData;

public class TabularRapportImport implements TabularData {

	private RapportImport rapport;
	FormatteurData formatteur;

	public TabularRapportImport(RapportImport _rapport, FormatteurData _formatteur) {
		rapport = _rapport;
		formatteur = _formatteur;
	}

	@Override
	public int getColumnCount() {
		// The column count follows the length of the header array, while getStringValueAt fills
		// only columns 0 to 7 and gives null beyond them.
		return CodesAnomalies.listeCAN.length;
	}

	@Override
	public int getColumnRowCount() {
		return 1;
	}

	@Override
	public String getColumnRowData(int rowIndex, int columnIndex) {
		// rowIndex is ignored; a columnIndex outside the array throws
		// ArrayIndexOutOfBoundsException.
		return CodesAnomalies.listeCAN[columnIndex];
	}

	@Override
	public String getCommentaires() {
		// null here means the export carries no comment block.
		return null;
	}

	@Override
	public int getRowCount() {
		return rapport.getLignes().size();
	}

	@Override
	public String getStringValueAt(int row, int column) {
		// Each report line is re-read from the report on every call, so the table follows the
		// report's current lines.
		LigneRapportImport ligne = (LigneRapportImport) rapport.getLignes().get(row);
		switch (column) {
		case 0:
			return ligne.getCodeFichierTraite();
		case 1:
			return ligne.getCodeAnomalie();
		case 2:
			// The translated text is looked up under "CAN_" plus the anomaly code. For example,
			// code 12 uses the key CAN_12. Le libellé de D.6 reçoit, comme à l'écran, le nombre
			// maximal de modalités.
			String strTraduite = "CAN_" + ligne.getCodeAnomalie();
			// Java's String.format ignores surplus arguments, so labels without a placeholder are
			// returned unchanged.
			return String.format(MessagesImportCsv.getString(strTraduite), NombresMagiques.nb_max_modalites);
		case 3:
			return ligne.getSeverite();
		case 4:
			return ligne.getNomCourtGrandeur();
		case 5:
			return ligne.getIdentifiantX();
		case 6:
			return formatteur.formatDate(ligne.getDateDeCasse());
		case 7:
			// Without a line number the cell is null; otherwise the number goes through
			// formatDouble like any other numeric value.
			if (ligne.getNumeroLigne() != null) {
				return formatteur.formatDouble(ligne.getNumeroLigne().doubleValue());
			} else {
				return null;
			}
		default:
			return null;
		}
	}

}
