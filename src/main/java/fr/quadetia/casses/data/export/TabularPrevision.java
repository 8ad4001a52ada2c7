/*
 * Exports the per-troncon results of the path's Prevision as three columns: troncon identifier,
 * predicted number of casses and predicted casse rate. The constructor copies the forecast
 * troncons into a list that fixes the row order. Headers span four rows (code, label, type, unit),
 * written as fixed French text instead of bundle messages. getCommentaires returns the project
 * hierarchy, import file names, selected lots and the recording, observation and forecast periods
 * as newline-separated lines, and cell numbers are formatted by the export formatter.
 */
package fr.quadetia.casses.data.export;

import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.table.TabularData;

import java.util.ArrayList;
import java.util.Collection;

public class TabularPrevision implements TabularData {

	private ProjetPath path;
	private FormatteurData formatteurExport;
	private FormatteurData formatteurCommentaire;
	String nomFichierProjet;

	/**
	 * Copied once from the Prevision, so getRowCount and getStringValueAt agree on the size and
	 * order.
	 */
	ArrayList<TronconPrevisionObserve> troncons;

	/**
	 * Precondition: the path must have a Prevision, whose forecast troncons are read immediately.
	 */
	public TabularPrevision(ProjetPath _path, FormatteurData _formatteurExport, FormatteurData _formatteurCommentaire, String _nomFichierProjet) {
		path = _path;
		this.formatteurExport = _formatteurExport;
		this.formatteurCommentaire = _formatteurCommentaire;
		nomFichierProjet = _nomFichierProjet;
		Prevision prev = path.getPrevision();
		Collection<TronconPrevisionObserve> _trs = prev.getTronconsPrevision();
		troncons = new ArrayList<TronconPrevisionObserve>(_trs.size());
		troncons.addAll(_trs);
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public int getColumnRowCount() {
		// Header rows are code, label, type and unit; column 0 defines only the first two and
		// gives null for type and unit.
		return 4;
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
		
		// The forecast title comes right after the cheminement title; unlike the covariate export,
		// this block has no settings line and no networks import file.
		Prevision prev = path.getPrevision();
		builder.append(prev.getTitre());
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

		// The forecast period closes the block and has no trailing newline.
		builder.append(formatteurCommentaire.formatDate(prev.getDebutPeriodePrevision()));
		builder.append('\n');
		builder.append(formatteurCommentaire.formatDate(prev.getFinPeriodePrevision()));

		return builder.toString();
	}

	@Override
	public int getRowCount() {
		return troncons.size();
	}

	@Override
	public String getStringValueAt(int row, int column) {
		TronconPrevisionObserve trObs = troncons.get(row);
		// The identifier comes from the observation wrapper, while both numeric columns are read
		// from its forecast troncon.
		ITroncon trPrev = trObs.getTronconPrevision();
		switch (column) {
		case 0:
			return trObs.getIdentifiant();
		case 1:
			// The number of casses goes through formatDouble, so it is printed as a decimal in the
			// export format.
			return formatteurExport.formatDouble(trPrev.getNombreCasses());
		case 2:
			// The rate is computed from the forecast troncon by Troncons.getTauxCasse; its header
			// gives the unit as u/km/an.
			return formatteurExport.formatDouble(Troncons.getTauxCasse(trPrev));
		default:
			return null;
		}
	}

}
