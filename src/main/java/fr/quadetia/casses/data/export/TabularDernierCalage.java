package fr.quadetia.casses.data.export;

import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.taches.JPanelDetailCalage;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQualitative;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQuantitative;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.ListeCalagesCovariable;
import fr.quadetia.casses.reseau.leyp.PModalite;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.table.TabularData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Export table of the estimates of the last calage of the path's cheminement. There is one row per
 * estimate and six columns.
 */
public class TabularDernierCalage implements TabularData {

  private ProjetPath path;
  private FormatteurData formatteurExport;
  private FormatteurData formatteurCommentaire;

  String nomFichierProjet;
  ArrayList<Calage> calages;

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

    // Rows are built once here from the calage that is last at construction time. Later calages
    // are not reflected in the rows.
    Cheminement chem = path.getCheminement();
    Calage _clg = chem.getDernierCalage();
    calages = new ArrayList<Calage>();
    calages.add(_clg);

    ListeCalagesCovariable liste = _clg.getCalagesCovariables();

    Collection<CalageCovariableQuantitative> calsQuant = ListeGenerique.getAllObjectsAs(
        liste.getCollection(), CalageCovariableQuantitative.class);

    // Préparation des données à afficher
    data = new ArrayList<JPanelDetailCalage.EstimsTableModel.Item>();
    // Row order is fixed. It starts with alpha, delta, zeta0, zeta1 and beta0. Then come the
    // quantitative betas in collection order, then each qualitative covariate in turn.
    data.add(new JPanelDetailCalage.EstimsTableModel.Item(_clg.getAlpha(),
        MessagesTaches.getString("JPanelDetailCalage.6")));
    data.add(new JPanelDetailCalage.EstimsTableModel.Item(_clg.getDelta(),
        MessagesTaches.getString("JPanelDetailCalage.7")));
    data.add(new JPanelDetailCalage.EstimsTableModel.Item(_clg.getZeta0(),
        MessagesTaches.getString("JPanelDetailCalage.80")));
    data.add(new JPanelDetailCalage.EstimsTableModel.Item(_clg.getZeta1(),
        MessagesTaches.getString("JPanelDetailCalage.81")));
    data.add(new JPanelDetailCalage.EstimsTableModel.Item(_clg.getBeta0(),
        MessagesTaches.getString("JPanelDetailCalage.9")));
    for (CalageCovariableQuantitative calQuant : calsQuant) {
      data.add(new JPanelDetailCalage.EstimsTableModel.Item(calQuant.getBeta(), calQuant.getGrandeur()
          .getIdentifiant()));
    }

    // Gestion des modalités : les modalités de référence d'abord (estimation nulle fixée),
    // puis les autres modalités triées.
    Collection<CalageCovariableQualitative> calsQual = ListeGenerique.getAllObjectsAs(
        liste.getCollection(), CalageCovariableQualitative.class);
    for (CalageCovariableQualitative calQual : calsQual) {
      Collection<Modalite> mods = calQual.getModalitesReference();
      for (Modalite mod : mods) {
        // Reference modalites get a built estimate with state FIXE, its first two values zero and
        // the others NaN. How NaN is printed depends on formatteurExport.
        Estim estimNull = new Estim(0d, 0d, Double.NaN, Double.NaN, Double.NaN,
            Estim.Etat.FIXE);
        data.add(new JPanelDetailCalage.EstimsTableModel.Item(estimNull, new PModalite(mod).getLabel()));
      }
      Collection<PModalite> pMods = calQual.getPModalites();

      ArrayList<JPanelDetailCalage.EstimsTableModel.Item> dataTemp =
          new ArrayList<JPanelDetailCalage.EstimsTableModel.Item>();

      for (PModalite pMod : pMods) {
        dataTemp.add(new JPanelDetailCalage.EstimsTableModel.Item(pMod.getBeta(), pMod.getLabel()));
      }

      // Sorted with the Item natural ordering, within one covariate only. The reference rows added
      // above stay ahead of it and are not sorted.
      Collections.sort(dataTemp);

      for (JPanelDetailCalage.EstimsTableModel.Item item : dataTemp) {
        data.add(item);
      }
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getColumnCount() {
    // Must match the six header cases in getColumnRowData and the six value cases in
    // getStringValueAt.
    return 6;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getColumnRowCount() {
    // A single header row, so getColumnRowData ignores rowIndex.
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
        return null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommentaires() {
    // One value per line in a fixed order. A missing import file name still yields an empty line,
    // so every later value keeps its line position.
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
    builder.append(formatteurCommentaire.formatDate(projet.getDebutEnregistrement()));
    builder.append('\n');
    builder.append(formatteurCommentaire.formatDate(projet.getFinEnregistrement()));
    builder.append('\n');
    builder.append(formatteurCommentaire.formatDate(sp.getDebutPeriodeObservation()));
    builder.append('\n');
    builder.append(formatteurCommentaire.formatDate(sp.getFinPeriodeObservation()));
    builder.append('\n');
    // The log-likelihood is read from the last calage at call time. It can differ from the calage
    // the rows were built from if a new calage was added since.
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

    // rowIndex indexes the row list directly. Outside 0..getRowCount()-1 this throws
    // IndexOutOfBoundsException.
    JPanelDetailCalage.EstimsTableModel.Item item = data.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return item.getTexte();
      case 1:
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
        // Unknown columns give "N/A" here, while the header method returns null for them.
        return "N/A";
    }
  }
}
