/*
 * Swing action that writes a TabularData table to a CSV file chosen by the user. The static
 * factories build a table from path.clone(), the user's export and internal formatters and the
 * project file name, then wrap it in the action together with a starting directory.
 * actionPerformed opens the chooser, applies the csv extension, streams the table through
 * CSVExporter with ";" as separator, and closes the writer and restores the cursor in a finally
 * block. Four of the six factories start the chooser in the directory from getRepertoirePrevisions
 * when slave mode is active; the rest start from the last project directory in preferences.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModeSlave;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.data.export.TabularDernierCalage;
import fr.quadetia.casses.data.export.TabularJeuCovariables;
import fr.quadetia.casses.data.export.TabularPrevision;
import fr.quadetia.casses.data.export.TabularResultatsValidation;
import fr.quadetia.casses.data.export.TabularValidation;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.communCassesCriticite.data.CSV.CSVExporter;
import fr.quadetia.communCassesCriticite.data.CSV.FiltreFichierCSV;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.table.TabularData;
import fr.quadetia.communCassesCriticite.util.DirectoryView;
import fr.quadetia.communCassesCriticite.util.Files;
import fr.quadetia.communCassesCriticite.util.JFileChooserSpecial;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

/**
 * exporte une table de données au format CSV.
 * 
 * 
 */
public class ActionExporterCSV extends AbstractAction {

  private static final long serialVersionUID = 6433690046511123681L;
  /**
   * Table de résultats.
   */
  private TabularData model;

  /**
   * Indique le répertoire dans lequel la table doit être enregistrée.
   */
  private File parentDirectory;

  /**
   * Méthode de création
   * 
   * @param _model
   *          la table de données
   * @param _parentDirectory
   *          le répertoire par défaut.
   */
  public ActionExporterCSV(TabularData _model, File _parentDirectory) {
    // The label is read from the exploration message bundle, not from the actions bundle used for
    // the chooser texts.
    super(MessagesExplo.getString("JPanelExploLotsIElements.3"));
    model = _model;
    parentDirectory = _parentDirectory;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // This frame owns the chooser and every error dialog, and its cursor switches to a wait cursor
    // for the length of the export.
    Frame parent = UtilsIHM.getFrameForActionEvent(e);

    JFileChooser chooser = new JFileChooserSpecial();
    // The directory given to the constructor wins over the preference; the two sources are never
    // combined.
    if (parentDirectory != null) {
      DirectoryView.init(parentDirectory, chooser);
    } else {
      chooser.setCurrentDirectory(PreferencesUtilisateur.getLastProjectDir());
    }
    chooser.setApproveButtonToolTipText(MessagesActionsCasses
        .getString("ActionExporterCSV.1"));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setDialogTitle(MessagesActionsCasses.getString("ActionExporterCSV.0"));
    // Disabling the accept-all filter leaves the CSV filter as the only one offered.
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.addChoosableFileFilter(new FiltreFichierCSV());
    chooser.setApproveButtonText(MessagesActionsCasses.getString("ActionExporterCSV.1"));

    // Any result other than APPROVE_OPTION (cancel, closed window, error) returns without creating
    // or writing a file.
    int retVal = chooser.showOpenDialog(parent);
    // Declared outside the try so that the finally block can close it whatever happens in between.
    FileWriter fileWriter = null;
    if (retVal == JFileChooser.APPROVE_OPTION) {

      File fich = chooser.getSelectedFile();

      try {
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        parent.setCursor(hourglassCursor);

        // fich is reassigned to the file returned for the "csv" extension, so both the writer and
        // any later error message use that returned file.
        fich = Files.conformerAvecExtension(fich, "csv");
        // FileWriter uses the platform default charset and truncates an existing file of the same
        // name.
        fileWriter = new FileWriter(fich);

        // The ";" separator matches the import report written by ActionImporterCSV, which passes
        // false for both boolean flags where this call passes true.
        CSVExporter exporter = new CSVExporter(fileWriter,
            ";", model, true, true);

        exporter.export();

        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        parent.setCursor(normalCursor);
      } catch (Exception e1) {
        JOptionPane.showMessageDialog(parent, String.format(MessagesActionsCasses
            .getString("ActionExporterCSV.2"), fich.getAbsolutePath()));
      } finally {
        // Closing flushes buffered content. A failed close shows the same message as a failed
        // export, so a single attempt can produce two dialogs.
        if (fileWriter != null) {
          try {
            fileWriter.close();
          } catch (IOException e1) {
            JOptionPane.showMessageDialog(parent, String.format(MessagesActionsCasses
                .getString("ActionExporterCSV.2"), fich.getAbsolutePath()));
          }
          fileWriter = null;
        }
        // Resetting here as well restores the cursor when the export throws before the reset
        // inside the try runs.
        parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }

    }

  }

  /**
   * Création d'une table d'exploration des résultats pour l'objet
   * 
   * @param path
   *          le chemin correspondant au résultats.
   * @return l'action correspondante
   */
  public static ActionExporterCSV creerExporterPrevision(ProjetPath path) {
    // Only the file name reaches the table, not its directory. With no project file loaded, the
    // name stays empty.
    File filePath = CassesSystem.getSystem().getProjectFilePath();
    String projetfilePath = "";
    if (filePath != null) {
      projetfilePath = filePath.getName();
    }
    TabularPrevision tabularPrevision = new TabularPrevision(path.clone(),
        PreferencesUtilisateur.get().getFormatteurExport(),
        PreferencesUtilisateur.getFormatteurInterne(), projetfilePath);
    ActionExporterCSV action = null;
    // In slave mode the chooser starts in the directory from getRepertoirePrevisions. Passing null
    // makes actionPerformed use the last project directory instead.
    if (ModeSlave.isActive()) {
      action = new ActionExporterCSV(tabularPrevision, ModeSlave.get()
          .getRepertoirePrevisions());
    } else {
      action = new ActionExporterCSV(tabularPrevision, null);
    }
    return action;
  }

  /**
   * Création d'une table d'exploration des résultats pour le chemin
   * 
   * @param path
   *          le chemin correspondant au résultats.
   * @return l'action correspondante
   */
  public static ActionExporterCSV creerExporterValidation(ProjetPath path) {
    File filePath = CassesSystem.getSystem().getProjectFilePath();
    String projetfilePath = "";
    if (filePath != null) {
      projetfilePath = filePath.getName();
    }
    TabularValidation tabularValidation = new TabularValidation(path.clone(),
        PreferencesUtilisateur.get().getFormatteurExport(),
        PreferencesUtilisateur.getFormatteurInterne(), projetfilePath);
    ActionExporterCSV action = null;
    // Validation exports also start in the getRepertoirePrevisions directory when slave mode is
    // active.
    if (ModeSlave.isActive()) {
      action = new ActionExporterCSV(tabularValidation, ModeSlave.get()
          .getRepertoirePrevisions());
    } else {
      action = new ActionExporterCSV(tabularValidation, null);
    }
    return action;
  }

  /**
   * Création d'une table d'exploration des résultats pour le chemin
   * 
   * @param path
   *          le chemin correspondant au résultats.
   * @return l'action correspondante
   */
  public static ActionExporterCSV creerExporterResultatsValidation(ProjetPath path,
      TableModel model) {
    File filePath = CassesSystem.getSystem().getProjectFilePath();
    String projetfilePath = "";
    if (filePath != null) {
      projetfilePath = filePath.getName();
    }
    // Unlike the table-only factories, this one also hands the caller's TableModel to the table it
    // builds.
    TabularResultatsValidation tabularValidation =
        new TabularResultatsValidation(path.clone(), PreferencesUtilisateur.get()
            .getFormatteurExport(), PreferencesUtilisateur.getFormatteurInterne(),
            projetfilePath, model);
    ActionExporterCSV action = null;
    if (ModeSlave.isActive()) {
      action = new ActionExporterCSV(tabularValidation, ModeSlave.get()
          .getRepertoirePrevisions());
    } else {
      action = new ActionExporterCSV(tabularValidation, null);
    }
    return action;
  }

  /**
   * Création d'une table d'exploration des résultats pour le chemin
   * 
   * @param path
   *          le chemin correspondant au résultats.
   * @return l'action correspondante
   */
  public static ActionExporterCSV creerExporterResultatsPricipauxValidation(
      ProjetPath path, TableModel model) {
    File filePath = CassesSystem.getSystem().getProjectFilePath();
    String projetfilePath = "";
    if (filePath != null) {
      projetfilePath = filePath.getName();
    }
    // Builds a TabularResultatsValidation with the same arguments as
    // creerExporterResultatsValidation, so the two factories return equivalent actions.
    TabularResultatsValidation tabularValidation =
        new TabularResultatsValidation(path.clone(), PreferencesUtilisateur.get()
            .getFormatteurExport(), PreferencesUtilisateur.getFormatteurInterne(),
            projetfilePath, model);
    ActionExporterCSV action = null;
    if (ModeSlave.isActive()) {
      action = new ActionExporterCSV(tabularValidation, ModeSlave.get()
          .getRepertoirePrevisions());
    } else {
      action = new ActionExporterCSV(tabularValidation, null);
    }
    return action;
  }

  /**
   * Création d'une table d'exploration des résultats pour le chemin
   * 
   * @param path
   *          le chemin correspondant au résultats.
   * @return l'action correspondante
   */
  public static ActionExporterCSV creerExporterJeuCovariables(ProjetPath path) {
    File filePath = CassesSystem.getSystem().getProjectFilePath();
    String projetfilePath = "";
    if (filePath != null) {
      projetfilePath = filePath.getName();
    }
    TabularJeuCovariables tabularJeuCovariables = new TabularJeuCovariables(path.clone(),
        PreferencesUtilisateur.get().getFormatteurExport(),
        PreferencesUtilisateur.getFormatteurInterne(), projetfilePath);
    ActionExporterCSV action = null;
    // There is no slave-mode check here, so the chooser always starts from the last project
    // directory preference.
    action = new ActionExporterCSV(tabularJeuCovariables, null);
    return action;
  }

  /**
   * Création d'une table d'exploration des résultats pour le chemin
   * 
   * @param path
   *          le chemin correspondant au résultats.
   * @return l'action correspondante
   */
  public static ActionExporterCSV creerExporterDernierCalage(ProjetPath path) {
    File filePath = CassesSystem.getSystem().getProjectFilePath();
    String projetfilePath = "";
    if (filePath != null) {
      projetfilePath = filePath.getName();
    }
    TabularDernierCalage tabularDernierCalage = new TabularDernierCalage(path.clone(),
        PreferencesUtilisateur.get().getFormatteurExport(),
        PreferencesUtilisateur.getFormatteurInterne(), projetfilePath);
    ActionExporterCSV action = null;
    // As with the covariables export, the starting directory is always the last project directory
    // preference.
    action = new ActionExporterCSV(tabularDernierCalage, null);
    return action;
  }
}
