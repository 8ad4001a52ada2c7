/*
 * Exposes the initial covariate set of the path's Cheminement as a table of seven columns under
 * one header row. The constructor copies that set into a list so row indexes stay fixed, and
 * getStringValueAt reads each row's Grandeur and picks the cell text by column and by the
 * Grandeur's concrete type. getCommentaires builds a separate newline-separated block from the
 * project, environment, sub-project, cheminement, import file names, selected lots, date ranges
 * and constraint texts. Header labels come from the message bundles, so they follow the current
 * locale.
 */
package fr.quadetia.casses.data.export;

import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.taches.JPanelDetailCalage;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Contraintes;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.table.TabularData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

public class TabularJeuCovariables implements TabularData {

	/**
	 * Project hierarchy read at construction, by getCommentaires and by column 4 of
	 * getStringValueAt, so it must still point at the same cheminement when cells are read.
	 */
	private ProjetPath path;
	private FormatteurData formatteurExport;
	/**
	 * Formats only the dates in the comment block; cell values use no formatter.
	 */
	private FormatteurData formatteurCommentaire;
	String nomFichierProjet;

	/**
	 * New list filled once in the constructor, so later additions or removals in the cheminement's
	 * collection do not change the row count or row order.
	 */
	ArrayList<IValeursPrises> jeuCovariables;
	ArrayList<JPanelDetailCalage.EstimsTableModel.Item> data;
	/**
	 * Written as a side effect of column 4 in getStringValueAt; it holds the last reference
	 * modality looked up and means nothing before such a call.
	 */
	private Modalite modRef;

	/**
	 * Precondition: the path must have a cheminement whose initial covariate set is non-null, or
	 * the constructor throws a NullPointerException.
	 */
	public TabularJeuCovariables(ProjetPath _path, FormatteurData _formatteurExport, FormatteurData _formatteurCommentaire, String _nomFichierProjet) {
		path = _path;
		this.formatteurExport = _formatteurExport;
		this.formatteurCommentaire = _formatteurCommentaire;
		nomFichierProjet = _nomFichierProjet;
		Cheminement chem = path.getCheminement();
		ListeValeursPrises _jeuCovs = chem.getJeuCovariablesInitial();
		jeuCovariables = new ArrayList<IValeursPrises>(_jeuCovs.getCollection().size());
		jeuCovariables.addAll(_jeuCovs.getCollection());
		data = new ArrayList<JPanelDetailCalage.EstimsTableModel.Item>();
	}

	@Override
	public int getColumnCount() {
		// Must match the cases 0 to 6 handled by getColumnRowData and getStringValueAt.
		return 7;
	}

	@Override
	public int getColumnRowCount() {
		// A single header row, which is why getColumnRowData ignores rowIndex.
		return 1;
	}

	@Override
	public String getColumnRowData(int rowIndex, int columnIndex) {
		// Columns are short name, long name, type, unit, reference modality, then the two columns
		// that getStringValueAt fills with the calculated flag and the creation type.
		switch (columnIndex) {
		case 0:
			return MessagesMetier.getString("GRANDEUR.NOM_COURT");
		case 1:
			return MessagesMetier.getString("GRANDEUR.NOM_LONG");
		case 2:
			return MessagesMetier.getString("GRANDEUR.TYPE");
		case 3:
			return MessagesMetier.getString("GRANDEUR_QUANTITATIVE.UNITE");
		case 4:
			return MessagesMetier.getString("MODALITE_REF");
		case 5:
			return MessagesExplo.getString("GrandeursTableModel.17");
		case 6:
			return MessagesExplo.getString("GrandeursTableModel.18");
		default:
			return null;
		}
	}

	@Override
	public String getCommentaires() {
		// Lines come in a fixed order, each followed by a newline except the constraint block at
		// the end, so a reader can locate a value by its line position.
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

		builder.append(MessagesMetier.getString("PARAMETRAGE"));
		builder.append('\n');
		builder.append(nomFichierProjet);
		builder.append('\n');

		// A missing import file name still produces an empty line, which keeps every later line at
		// the same position.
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

		if (projet.getNomFichierImportReseaux() != null) {
			builder.append(projet.getNomFichierImportReseaux());
		} else {
			builder.append("");
		}
		builder.append('\n');

		// The environment must have selected troncon and casse lots; a null selection throws here.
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

		builder.append(MessagesTaches.getString("JPanelDetailCheminement.3"));
		builder.append('\n');

		// Constraint texts are joined with newlines and nothing trailing; an empty collection is
		// replaced by a single placeholder message, so the block is never empty.
		Contraintes c = chem.getContraintes();
		Collection<String> textes = c.getTextes();
		if (textes.size() != 0) {
			boolean first = true;
			for (String str : textes) {
				if (first) {
					first = false;
				} else {
					builder.append("\n");
				}
				builder.append(str);
			}
		} else {
			builder.append(MessagesExplo.getString("JPanelExploCheminementParametrage.5"));
		}

		return builder.toString();
	}

	@Override
	public int getRowCount() {
		return jeuCovariables.size();
	}

	@Override
	public String getStringValueAt(int rowIndex, int columnIndex) {
		// rowIndex must lie in 0 to getRowCount() - 1, otherwise the list throws
		// IndexOutOfBoundsException.
		IValeursPrises _jCvs = jeuCovariables.get(rowIndex);
		Grandeur g = _jCvs.getGrandeur();

		switch (columnIndex) {
		case 0:
			return g.getIdentifiant();
		case 1:
			return g.getTitre();
		case 2:
			// The date type is tested first, and a Grandeur matching none of the three types gives
			// null.
			if (g instanceof GrandeurQuantitativeDate) {
				return MessagesMetier.getString("GRANDEUR.DATE");
			} else if (g instanceof GrandeurQuantitativeDouble) {
				return MessagesMetier.getString("GRANDEUR.QUANTITATIF");
			} else if (g instanceof GrandeurQualitative) {
				return MessagesMetier.getString("GRANDEUR.QUALITATIF");
			} else {
				return null;
			}
		case 3:
			if (g instanceof GrandeurQuantitativeDate) {
				// For dates the unit column shows the localized pattern of the user-interface date
				// format instead of a unit.
				return PreferencesUtilisateur.getFormatteurDateIHM().getLocalizedPattern();
			} else if (g instanceof GrandeurQuantitativeDouble) {
				return ((GrandeurQuantitativeDouble) _jCvs.getGrandeur()).getUnite();
			} else if (g instanceof GrandeurQualitative) {
				return "";
			} else {
				return null;
			}
		case 4:
			// Qualitative variables are detected with isQualitative() rather than by type; a
			// variable with no reference modality in the cheminement gives an empty cell.
			if (g.isQualitative()) {
				modRef = path.getCheminement().getModaliteReference(g);
				if (modRef == null) {
					return "";
				} else {
					return modRef.getTexte();
				}
			} else if (g instanceof GrandeurQuantitativeDate) {
				return "";
			} else if (g instanceof GrandeurQuantitativeDouble) {
				return "";
			} else {
				return null;
			}
		case 5:
			// Columns 5 and 6 both depend on isCalculee; column 6 holds the creation type only for
			// calculated variables and is empty for the others.
			if (g.isCalculee()) {
				return MessagesExplo.getString("GrandeursTableModel.0");
			} else {
				return MessagesExplo.getString("GrandeursTableModel.1");
			}
		case 6:
			if (g.isCalculee()) {
				return g.getTypeCreation();
			} else {
				return "";
			}
		default:
			return null;
		}
	}

	DecimalFormat getDecimalFormat() {
		return null;
	}

}
