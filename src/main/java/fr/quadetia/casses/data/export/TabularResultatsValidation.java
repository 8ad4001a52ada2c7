/*
 * Exports the validation results held by a Swing TableModel, taking row and column counts straight
 * from that model. Every cell is turned to text, parsed as a double and formatted by the export
 * formatter, and any failure gives an empty string. Headers span three rows with fixed French
 * labels for the first three columns. getCommentaires writes the project hierarchy, the validation
 * title, import file names, selected lots and the recording, observation and forecast periods as
 * newline-separated lines.
 */
package fr.quadetia.casses.data.export;

import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.table.TabularData;

import java.util.ArrayList;

import javax.swing.table.TableModel;

public class TabularResultatsValidation implements TabularData {


	private ProjetPath path;
	private FormatteurData formatteurExport;
	private FormatteurData formatteurCommentaire;
	String nomFichierProjet;
	/**
	 * Supplies every cell and both counts, so the table follows whatever this model holds when it
	 * is read.
	 */
	TableModel model;

	ArrayList<TronconPrevisionObserve> troncons;

	public TabularResultatsValidation(ProjetPath _path, FormatteurData _formatteurExport, FormatteurData _formatteurCommentaire,
			String _nomFichierProjet, TableModel _model) {
		path = _path;
		this.formatteurExport = _formatteurExport;
		this.formatteurCommentaire = _formatteurCommentaire;
		nomFichierProjet = _nomFichierProjet;
		this.model = _model;
		path.getValidation();
	}

	@Override
	public int getColumnCount() {
		return model.getColumnCount();
	}

	@Override
	public int getColumnRowCount() {
		// Header rows are code, label and type; columns past 2 have no header text and give null.
		return 3;
	}

	@Override
	public String getColumnRowData(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			switch (rowIndex) {
			case 0:
				return "IDT";
			case 1:
				return "Identifiant tronçon";
			default:
				return null;
			}
		case 1:
			switch (rowIndex) {
			case 0:
				return "NCP";
			case 1:
				return "Nombre de casses prévu";
			case 2:
				return "QUAN";
			case 3:
				return "u";
			default:
				return null;
			}
		case 2:
			switch (rowIndex) {
			case 0:
				return "TXCP";
			case 1:
				return "Taux de casses prévu";
			case 2:
				return "QUAN";
			case 3:
				return "u/km/an";
			default:
				return null;
			}
		default:
			return null;
		}
	}

	@Override
	public String getCommentaires() {
		StringBuilder builder = new StringBuilder();

		Projet projet = path.getProjet();
		builder.append(projet.getTitre());
		builder.append('\n');
		Environnement env = path.getEnvironnement();
		builder.append(env.getTitre());
		builder.append('\n');

		SousProjet sp = path.getSousProjet();
		builder.append(sp.getTitre());
		builder.append('\n');

		Cheminement chem = path.getCheminement();
		builder.append(chem.getTitre());
		builder.append('\n');
		
		// The validation replaces the forecast of the prediction export, and its own forecast
		// period closes the block.
		Validation val = path.getValidation();
		builder.append(val.getTitre());
		builder.append('\n');

		builder.append(nomFichierProjet);
		builder.append('\n');

		if (projet.getNomFichierImportTroncons() != null) {
			builder.append(projet.getNomFichierImportTroncons());
		} else {
			builder.append("");
		}
		builder.append('\n');

		if (projet.getNomFichierImportCasses() != null) {
			builder.append(projet.getNomFichierImportCasses());
		} else {
			builder.append("");
		}
		builder.append('\n');

		LotTroncons lotT = path.getEnvironnement().getSelectionTroncons();
		builder.append(lotT.getTitre());
		builder.append('\n');

		LotCasses lotC = path.getEnvironnement().getSelectionCasses();
		builder.append(lotC.getTitre());
		builder.append('\n');

		builder.append(formatteurCommentaire.formatDate(projet.getDebutEnregistrement()));
		builder.append('\n');
		builder.append(formatteurCommentaire.formatDate(projet.getFinEnregistrement()));
		builder.append('\n');

		builder.append(formatteurCommentaire.formatDate(sp.getDebutPeriodeObservation()));
		builder.append('\n');
		builder.append(formatteurCommentaire.formatDate(sp.getFinPeriodeObservation()));
		builder.append('\n');

		builder.append(formatteurCommentaire.formatDate(val.getDebutPeriodePrevision()));
		builder.append('\n');
		// Last line, written without a trailing newline.
		builder.append(formatteurCommentaire.formatDate(val.getFinPeriodePrevision()));

		return builder.toString();
	}

	@Override
	public int getRowCount() {
		return model.getRowCount();
	}

	@Override
	public String getStringValueAt(int row, int column) {
		
		try {
			// A value such as "3.5" is parsed to 3.5 and then formatted; non-numeric text, or a
			// null cell that raises a NullPointerException, is caught and gives "".
			return formatteurExport.formatDouble(Double.parseDouble(model.getValueAt(row, column).toString()));
		}
		catch (Exception ex) {
			return "";
		}
	}



}
