/*
 * Presents the predicted-break results of the validation reached through a ProjetPath as a
 * three-column table: section identifier, predicted number of breaks and predicted break rate. The
 * constructor copies the validation's sections into a list, and row indices are positions in that
 * copy. Each column has four header rows: code, label, a type tag and a unit. getCommentaires
 * builds a newline-separated block of titles, file names, selection titles and period dates. Cell
 * values go through the export formatter, while dates in the comment block go through the comment
 * formatter.
 */
package fr.quadetia.casses.data.export;

import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.element.Troncons;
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
import java.util.Collection;

/**
 * Tableau représentant une validation.
 */
public class TabularValidation implements TabularData {

    private ProjetPath path;
    private FormatteurData formatteurExport;
    private FormatteurData formatteurCommentaire;
    String nomFichierProjet;
    /**
     * Copy filled once in the constructor. Its size is the row count, and its iteration order at
     * construction fixes which section each row index means.
     */
    ArrayList<TronconPrevisionObserve> troncons;

    /**
     * Construit le tableau.
     *
     * @param _path chemin vers les données
     * @param _formatteurExport formatteur d'export
     * @param _formatteurCommentaire formatteur de commentaire
     * @param _nomFichierProjet nom du fichier du projet
     */
    public TabularValidation(ProjetPath _path, FormatteurData _formatteurExport,
            FormatteurData _formatteurCommentaire, String _nomFichierProjet) {
        path = _path;
        formatteurExport = _formatteurExport;
        formatteurCommentaire = _formatteurCommentaire;
        nomFichierProjet = _nomFichierProjet;
        Validation prev = path.getValidation();
        Collection<TronconPrevisionObserve> _trs = prev.getTronconsPrevision();
        // Sized to the source collection before addAll, so the copy holds the sections in the
        // source's iteration order.
        troncons = new ArrayList<TronconPrevisionObserve>(_trs.size());
        troncons.addAll(_trs);
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getColumnRowCount() {
        return 4;
    }

    @Override
    public String getColumnRowData(int rowIndex, int columnIndex) {
        // The header rows are 0 code, 1 label, 2 type tag and 3 unit. Column 0 defines only rows 0
        // and 1, so its rows 2 and 3 return null, as do unknown columns.
        switch (columnIndex) {
            case 0:
                switch (rowIndex) {
                    case 0:
                        return "IDT";
                    case 1:
                        return "Identifiant tron\u00e7on";
                    default:
                        return null;
                }
            case 1:
                switch (rowIndex) {
                    case 0:
                        return "NCP";
                    case 1:
                        return "Nombre de casses pr\u00e9vu";
                    case 2:
                        return "QUAN";
                    case 3:
                        return "u";
                    default:
                        // For a row above 3 the inner switch ends here and control falls through
                        // into case 2. There it again leaves the inner switch and reaches the
                        // outer default, so the result is null.
                        break;
                }
            case 2:
                switch (rowIndex) {
                    case 0:
                        return "TXCP";
                    case 1:
                        return "Taux de casses pr\u00e9vu";
                    case 2:
                        return "QUAN";
                    case 3:
                        return "u/km/an";
                    default:
                        break;
                }
            default:
                return null;
        }
    }

    @Override
    public String getCommentaires() {
        // The block has one value per line in a fixed order: project, environment, sub-project,
        // route and validation titles; the project file name; three import file names; the section
        // and break selection titles; then three start/end date pairs. No newline follows the last
        // date.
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

        Validation val = path.getValidation();
        builder.append(val.getTitre());
        builder.append('\n');

        builder.append(nomFichierProjet);
        builder.append('\n');
        // When an import file name is null, nothing is appended but the newline still is. The line
        // stays present, which keeps every later value at the same line position.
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

        LotTroncons lotT = path.getEnvironnement().getSelectionTroncons();
        builder.append(lotT.getTitre());
        builder.append('\n');
        LotCasses lotC = path.getEnvironnement().getSelectionCasses();
        builder.append(lotC.getTitre());
        builder.append('\n');

        // These dates use formatteurCommentaire, not the export formatter used for the table
        // cells.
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
        builder.append(formatteurCommentaire.formatDate(val.getFinPeriodePrevision()));
        return builder.toString();
    }

    @Override
    public int getRowCount() {
        return troncons.size();
    }

    @Override
    public String getStringValueAt(int rowIndex, int columnIndex) {
        // rowIndex is a position in the snapshot list, so an index outside 0 to getRowCount() - 1
        // makes ArrayList.get throw IndexOutOfBoundsException.
        TronconPrevisionObserve trObs = troncons.get(rowIndex);
        // The identifier comes from the observed object, while both figures are read from its
        // prevision section.
        ITroncon trPrev = trObs.getTronconPrevision();
        switch (columnIndex) {
            case 0:
                return trObs.getIdentifiant();
            case 1:
                // The count is boxed into a Double so it goes through the same formatDouble as the
                // rate in column 2.
                return formatteurExport.formatDouble(Double.valueOf(trPrev.getNombreCasses()));
            case 2:
                return formatteurExport.formatDouble(Troncons.getTauxCasse(trPrev));
            default:
                return null;
        }

    }

}
