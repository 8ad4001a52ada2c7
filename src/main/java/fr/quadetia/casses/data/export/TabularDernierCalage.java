/*
 * Presents the estimates of the cheminement's latest calage as an exportable table with six
 * columns and a single header row, plus a comment block describing the project context. The
 * constructor takes the estimate items from that calage once; getRowCount and getStringValueAt
 * read that snapshot. getCommentaires instead reads the project, environment, sous-projet and
 * calage from the path at call time, so a later calage is reflected in the comment's
 * log-likelihood line but not in the rows.
 */
package fr.quadetia.casses.data.export;

import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.taches.JPanelDetailCalage;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.table.TabularData;

import java.util.ArrayList;

public class TabularDernierCalage implements TabularData {

  private ProjetPath path;
  /**
   * Formats the numeric estimate cells.
   */
  private FormatteurData formatteurExport;
  /**
   * Formats the dates written into the comment block.
   */
  private FormatteurData formatteurCommentaire;

  /**
   * Written as its own line of the comment block.
   */
  String nomFichierProjet;
  ArrayList<Calage> calages;

  /**
   * One row per item of the latest calage, fixed at construction.
   */
  ArrayList<JPanelDetailCalage.EstimsTableModel.Item> data;

  /**
   * Constructeur.
   * 
   * @param _path
   * @param _formatteurExport
   * @param _formatteurCommentaire
   * @param _nomFichierProjet
   */
  public TabularDernierCalage(ProjetPath _path, FormatteurData _formatteurExport,
      FormatteurData _formatteurCommentaire, String _nomFichierProjet) {
    super();
    path = _path;
    formatteurExport = _formatteurExport;
    formatteurCommentaire = _formatteurCommentaire;
    nomFichierProjet = _nomFichierProjet;

    Cheminement chem = path.getCheminement();
    // Only the latest calage is used; earlier ones are not exported.
    Calage _clg = chem.getDernierCalage();
    calages = new ArrayList<Calage>();
    calages.add(_clg);

    data = JPanelDetailCalage.EstimsTableModel.getItems(_clg);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getColumnCount() {
    // Must match the cases 0 to 5 handled by getColumnRowData and getStringValueAt.
    return 6;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getColumnRowCount() {
    return 1;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getColumnRowData(int rowIndex, int columnIndex) {
    // rowIndex supposé égal à 0.
    switch (columnIndex) {
      case 0:
        // Header labels are fixed strings, not taken from the message bundles.
        return "Z[i]";
      case 1:
        return "theta";
      case 2:
        return "ref";
      case 3:
        return "std";
      case 4:
        return "chi2";
      case 5:
        return "pval";
      default:
        // Out-of-range columns have no header and return null.
        return null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommentaires() {
    // Lines in order: project, environment, sous-projet and cheminement titles, the model label,
    // the project file name, three import file names, tronçon and casse selection titles, four
    // dates, then the log-likelihood; every line but the last ends with a newline.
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
    builder.append(MessagesMetier.getString("MODELE"));
    builder.append('\n');
    builder.append(nomFichierProjet);
    builder.append('\n');
    // A missing import file name gives an empty line, so the following lines keep their positions.
    if (projet.getNomFichierImportTroncons() != null) {
      builder.append(projet.getNomFichierImportTroncons());
    }
    else {
      builder.append("");
    }
    builder.append('\n');
    if (projet.getNomFichierImportCasses() != null) {
      builder.append(projet.getNomFichierImportCasses());
    }
    else {
      builder.append("");
    }
    builder.append('\n');
    if (projet.getNomFichierImportReseaux() != null) {
      builder.append(projet.getNomFichierImportReseaux());
    }
    else {
      builder.append("");
    }
    builder.append('\n');
    LotTroncons lotT = path.getEnvironnement().getSelectionTroncons();
    builder.append(lotT.getTitre());
    builder.append('\n');
    LotCasses lotC = path.getEnvironnement().getSelectionCasses();
    builder.append(lotC.getTitre());
    builder.append('\n');
    // Recording start and end come from the project, observation start and end from the
    // sous-projet.
    builder.append(formatteurCommentaire.formatDate(projet.getDebutEnregistrement()));
    builder.append('\n');
    builder.append(formatteurCommentaire.formatDate(projet.getFinEnregistrement()));
    builder.append('\n');
    builder.append(formatteurCommentaire.formatDate(sp.getDebutPeriodeObservation()));
    builder.append('\n');
    builder.append(formatteurCommentaire.formatDate(sp.getFinPeriodeObservation()));
    builder.append('\n');
    // The log-likelihood is formatted with the user's preferred value formatter and inserted into
    // a localized pattern.
    builder.append(String.format(MessagesExplo.getString("JPanelExploCheminementModele.1"),
        PreferencesUtilisateur.getFormatteurValeur().format(chem.getDernierCalage().getLogVraisemblance())));
    return builder.toString();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getRowCount() {
    return data.size();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getStringValueAt(int rowIndex, int columnIndex) {

    // rowIndex must lie between zero and the item count minus one, or the list lookup throws.
    JPanelDetailCalage.EstimsTableModel.Item item = data.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return item.getTexte();
      case 1:
        // Columns 1 to 5 all come from the item's estimate and share formatteurExport.
        return formatteurExport.formatDouble(item.getEstim().theta);
      case 2:
        return formatteurExport.formatDouble(item.getEstim().ref);
      case 3:
        return formatteurExport.formatDouble(item.getEstim().std);
      case 4:
        return formatteurExport.formatDouble(item.getEstim().chi2);
      case 5:
        return formatteurExport.formatDouble(item.getEstim().pval);
      default:
        // Out-of-range columns give "N/A" here, whereas the header returns null.
        return "N/A";
    }
  }
}
