package fr.quadetia.communCassesCriticite.data.CSV;

import fr.quadetia.communCassesCriticite.data.CSV.i18n.MessagesImport;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtre pour l'affichage des fichiers csv.
 * 
 */
public class FiltreFichierCSV extends FileFilter {

  @Override
  public boolean accept(final File f) {
    // Directories are always accepted, so the chooser can browse into them.
    if (f.isDirectory()) {
      return true;
    }
    // Extraction de l'extension
    String filePath = f.getAbsolutePath();
    // Only the text after the last dot counts, compared without case. "data.CSV" passes,
    // "data.csv.bak" does not.
    int pos = filePath.lastIndexOf("."); //$NON-NLS-1$
    if (pos == -1) {
      // Si pas d'extension, le fichier n'est pas accepte
      return false;
    }
    String ext = filePath.substring(pos + 1);
    return CSVExporter.CSV_EXTENSION.equalsIgnoreCase(ext);
  }

  @Override
  public String getDescription() {
    return MessagesImport.getString("FichierExtensionCSV");
  }

}
