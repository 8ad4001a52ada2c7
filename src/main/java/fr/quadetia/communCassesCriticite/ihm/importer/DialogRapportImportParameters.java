/*
 * Inputs that JDialogRapportImport reads: header label and value rows, import success, table
 * setup, report data for CSV export and the starting directory.
 */
package fr.quadetia.communCassesCriticite.ihm.importer;

import fr.quadetia.communCassesCriticite.table.TabularData;

import java.io.File;

import javax.swing.JTable;

public interface DialogRapportImportParameters {
	public void configureTable(JTable table);
	public File getDefaultDirectory();
	public boolean isImportOK();
	public int getLignesEnteteCount();
	public String getLigneEnTeteLabel(int numLine);
	public String getLigneEnTeteBody(int numLine);
	public TabularData getTabularRapportImport();
}
