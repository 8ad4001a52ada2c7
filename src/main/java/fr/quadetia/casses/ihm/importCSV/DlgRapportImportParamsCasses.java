/*
 * Feeds the import-report dialog: header lines naming the imported files, a sortable table of
 * report lines, a tabular view of the report, and the import result flag. The constructor fills
 * two parallel lists, labels and bodies, with one entry each per file, so index i of one matches
 * index i of the other.
 */
package fr.quadetia.casses.ihm.importCSV;

import fr.quadetia.casses.data.export.TabularRapportImport;
import fr.quadetia.casses.data.importCSV.RapportImport;
import fr.quadetia.casses.ihm.fenetre.edition.i18n.MessagesEdition;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.communCassesCriticite.ihm.importer.DialogRapportImportParameters;
import fr.quadetia.communCassesCriticite.ihm.table.JTableSorted;
import fr.quadetia.communCassesCriticite.table.TabularData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

public class DlgRapportImportParamsCasses implements DialogRapportImportParameters {
	RapportImport rapport;
	/**
	 * Labels and bodies always grow together, so getLignesEnteteCount can use labels.size() as the
	 * count for both lists.
	 */
	List<String> labels = new ArrayList<String>();
	List<String> bodies = new ArrayList<String>();
	boolean importOK;

	public DlgRapportImportParamsCasses(RapportImport _rapport,
			File fichierTroncons, File fichierCasses, File fichierReseaux, boolean _importOK) {
		rapport = _rapport;
		importOK = _importOK;
		// Fichiers
		labels.add(MessagesEdition.getString("JDialogEditionProjet.9")); //$NON-NLS-1$
		String nomFichier = null;
		// If the canonical path cannot be resolved, "?" is added in its place so that bodies stays
		// aligned with labels.
		try {
			 nomFichier = fichierTroncons.getCanonicalPath();
			 bodies.add(nomFichier);
		} catch (IOException e) {
			bodies.add("?"); //$NON-NLS-1$
		}
		labels.add(MessagesEdition.getString("JDialogEditionProjet.10")); //$NON-NLS-1$
		try {
			 nomFichier = fichierCasses.getCanonicalPath();
			 bodies.add(nomFichier);
		} catch (IOException e) {
			bodies.add("?"); //$NON-NLS-1$
		}
		// With no reseaux file only two header lines exist; with one, there are three.
		if (fichierReseaux != null) {
			labels.add(MessagesEdition.getString("JDialogEditionProjet.11")); //$NON-NLS-1$
			try {
				 nomFichier = fichierReseaux.getCanonicalPath();
				 bodies.add(nomFichier);
			} catch (IOException e) {
				bodies.add("?"); //$NON-NLS-1$
			}
		}
	}
	
	public void configureTable(JTable table) {
		// A JTableSorted receives the model through setInitialModel, and any other JTable receives
		// it through setModel.
		if (table instanceof JTableSorted) {
			((JTableSorted) table).setInitialModel(new RapportImportTableModel(rapport));
		} else {
			table.setModel(new RapportImportTableModel(rapport));
		}
		// Column setup runs only after the new model is installed on the table.
		TypeColonne.configurerColonnes(table);
		table.setTransferHandler(new CassesTransfertHandler());
	}

	public File getDefaultDirectory() {
		return PreferencesUtilisateur.getLastProjectDir();
	}

	public String getLigneEnTeteBody(int i) {
		return bodies.get(i);
	}

	public String getLigneEnTeteLabel(int i) {
		return labels.get(i);
	}

	public int getLignesEnteteCount() {
		return labels.size();
	}

	@Override
	public TabularData getTabularRapportImport() {
		// Each call builds a new tabular view over the same report, using the user's internal
		// formatter.
		return new TabularRapportImport(rapport, PreferencesUtilisateur.getFormatteurInterne());
	}

	@Override
	public boolean isImportOK() {
		return importOK;
	}
}
