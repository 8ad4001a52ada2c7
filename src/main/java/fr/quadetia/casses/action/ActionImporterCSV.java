/*
 * Builds a project from tronçons and casses CSV files, plus an optional réseaux file, and collects
 * anomalies in a RapportImport. It is not a Swing action: callers run actionPerformed directly,
 * then read getProjet, getRapportImport and isAnnulee. A réseaux file selects a multi-network
 * project, otherwise a mono-network one is built. When creation fails or the report has lines, the
 * report is written to the anomalies file if one was given and shown in a modal dialog where the
 * user may cancel. Otherwise, or after continuing, the project is set on the system and the report
 * is written to the file from getFichierRImp.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.data.export.TabularRapportImport;
import fr.quadetia.casses.data.importCSV.RapportImport;
import fr.quadetia.casses.ihm.importCSV.DlgRapportImportParamsCasses;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.data.CSV.CSVExporter;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.importer.JDialogRapportImport;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * l'action importe les tables CSV avec les valeurs figurant dans la fenêtre de réglages.
 * 
 * 
 */
public class ActionImporterCSV {

  private CassesSystem system;

  private Projet projet;

  private File fichierTroncons;

  private File fichierCasses;

  private File fichierReseaux;
  
  /**
   * A new report is created on each actionPerformed call; it is null until the first call.
   */
  RapportImport rapportImport;

  /**
   * Becomes true only when the user declines to continue in the report dialog; nothing in this
   * class sets it back to false.
   */
  private boolean annulee = false;

  /**
   * When null, the report is not written to a separate anomalies file.
   * ActionImporterCSVParametrable always passes null.
   */
  private File fichierAnomalies;

  /**
   * Action d'import
   * 
   * @param _fichierTroncons
   *          le fichier tronçon
   * @param _fichierCasses
   *          le fichier casse
   * @param _fichierReseaux
   *          le fichier réseaux s'il existe
   * @param _fichierAnomalies
   *          le fichier des anomalies.
   * @param _system
   *          le système
   */
  public ActionImporterCSV(File _fichierTroncons, File _fichierCasses,
      File _fichierReseaux, File _fichierAnomalies, CassesSystem _system) {
    this.fichierTroncons = _fichierTroncons;
    this.fichierCasses = _fichierCasses;
    this.fichierReseaux = _fichierReseaux;
    this.fichierAnomalies = _fichierAnomalies;
    this.system = _system;
  }

  public void actionPerformed(ActionEvent e) {

    Frame parent = UtilsIHM.getFrameForActionEvent(e);
    rapportImport = new RapportImport();
    Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
    parent.setCursor(hourglassCursor);
    // The presence of a réseaux file alone picks between the multi-network and mono-network
    // builders, which both fill rapportImport.
    if (fichierReseaux != null) {
      projet = system.createProjetMultiReseauxFromCsv(fichierTroncons,
          fichierCasses, fichierReseaux, rapportImport, parent);
    } else {
      projet = system.createProjetMonoReseauFromCsv(fichierTroncons,
          fichierCasses, rapportImport, parent);
    }
    Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    parent.setCursor(normalCursor);
    // A null project or any report line leads to the report branch. A clean import skips both the
    // anomalies file and the dialog.
    if (projet == null || rapportImport.getLignes().size() > 0) {
      if (fichierAnomalies != null) {
        FileWriter rapportWriter = null;
        try {
          rapportWriter = new FileWriter(fichierAnomalies);
          CSVExporter exporter = new CSVExporter(rapportWriter,
              ";", new TabularRapportImport(rapportImport,
                  PreferencesUtilisateur.getFormatteurInterne()), false, false);
          exporter.export();
        } catch (IOException e1) {
          // A write failure reuses the CSV export failure message with the anomalies path, and the
          // import still goes on to the dialog.
          JOptionPane.showMessageDialog(parent, String.format(MessagesActionsCasses
              .getString("ActionExporterCSV.2"), fichierAnomalies.getAbsolutePath()));
        } finally {
          if (rapportWriter != null) {
            try {
              rapportWriter.close();
            } catch (IOException e1) {
              e1.printStackTrace();
            }
          }
        }
      }
      // The last argument tells the dialog whether a project was actually built.
      JDialogRapportImport jDialog = new JDialogRapportImport(parent,
          new DlgRapportImportParamsCasses(rapportImport, fichierTroncons, fichierCasses,
              fichierReseaux, projet != null));

      UtilsIHM.center(jDialog, parent, true);

      jDialog.setModal(true);
      jDialog.setVisible(true);

      // Returning here leaves the system's project unchanged and skips writing the getFichierRImp
      // report.
      if (!jDialog.isContinuer()) {
        annulee = true;
        return;
      }
    }
    // Reached after a clean import or after the user chose to continue; in the second case projet
    // is null when creation failed.
    system.setProjet(projet);

    // Written on every run that is not cancelled, even when the report has no lines. Errors here
    // are printed to standard error only, never shown to the user.
    File rImpFile = PreferencesUtilisateur.getFichierRImp();
    FileWriter rapportWriter = null;
    try {
      rapportWriter = new FileWriter(rImpFile);
      CSVExporter exporter = new CSVExporter(rapportWriter,
          ";", new TabularRapportImport(rapportImport,
              PreferencesUtilisateur.getFormatteurInterne()), false, false);
      exporter.export();
    } catch (IOException e1) {
      e1.printStackTrace();
    } finally {
      if (rapportWriter != null) {
        try {
          rapportWriter.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }
  }

  /**
   * @return le projet
   */
  public Projet getProjet() {
    return projet;
  }

  /**
   * @return le système
   */
  protected CassesSystem getSystem() {
    return system;
  }

  /**
   * @return le fichier de casses.
   */
  protected File getFichierCasses() {
    return fichierCasses;
  }

  protected File getFichierReseaux() {
    return fichierReseaux;
  }

  protected File getFichierTroncons() {
    return fichierTroncons;
  }

  /**
   * @return le rapport d'import CSV
   */
  public RapportImport getRapportImport() {
    return rapportImport;
  }

  /**
   * @return true si l'action a été annulée.
   */
  public boolean isAnnulee() {
    return annulee;
  }
}
