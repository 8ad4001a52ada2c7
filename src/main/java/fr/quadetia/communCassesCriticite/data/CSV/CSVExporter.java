package fr.quadetia.communCassesCriticite.data.CSV;

import fr.quadetia.communCassesCriticite.table.TabularData;

import java.io.IOException;
import java.io.Writer;

/**
 * Classe qui ecrit un tableaux de donnee au format CSV avec
 * 
 */
public class CSVExporter {

  /**
   * Classic : séparateur simple, souvent formé d’une virgule, d’un point-virgule ou d’une tabulation.
   */
  public static final String SEMICOLUMN_SEPARATOR = ";";
  /**
   * Séparateur pour Openoffice par defaut
   */
  public static final String COPY_SEPARATOR = "\t";
  /**
   * Caractere de commentaire.
   */
  public static final String CSV_COMMENT = "#";
  /**
   * Caractere a remplacer si rencontre dans le texte
   */
  public static final String CSV_REPLACE = "_";
  /**
   * Extension CSV
   */
  public static final String CSV_EXTENSION = "csv";
  /**
   * This class never closes the writer; it only flushes after each section.
   */
  protected Writer writer;
  /**
   * Caractere de separation.
   */
  protected String separator;

  /**
   * Flag this tells you if this exporter has been set up to export comment lines. If they are not valid (null,
   * separator, newline characters) they cause problems
   */
  private boolean exportComments;

  /**
   * Flag this tells you if this exporter has been set up to export all title rows, not only the first one.
   */
  private boolean exportExtra;

  private TabularData data;

  /**
   * 
   * @param _writer
   * @param _separator
   * @param _data
   * @param _exportComments
   * @param _exportExtra
   */
  public CSVExporter(final Writer _writer, final String _separator, final TabularData _data,
      final boolean _exportComments, final boolean _exportExtra) {
    writer = _writer;
    if (_separator == null) {
      // A null separator falls back to ";".
      separator = SEMICOLUMN_SEPARATOR;
    } else {
      separator = _separator;
    }
    data = _data;
    exportComments = _exportComments;
    exportExtra = _exportExtra;
  }

  /**
   * Exporte les donnees contenues dans l'objet {@link #data} au {@link #writer} (fichier, stdout...), seulement les
   * titres.
   * @throws IOException
   */
  public void exportTitres() throws IOException {
    // Le nombre maximum d'elements
    int colCount = data.getColumnCount();
    if (colCount == 0) {
      // Rien n'a ecrire
      return;
    }

    if (data.getColumnRowCount() > 0) {
      // Without exportExtra only the first title row is written; with it, every title row is. Each
      // title line ends with '\n', so the data starts on a fresh line.
      int colsCount = exportExtra ? data.getColumnRowCount() : 1;
      for (int row = 0; row < colsCount; row++) {
        for (int col = 0; col < colCount; col++) {
          Object obj = data.getColumnRowData(row, col);
          String val = obj == null ? "" : obj.toString();
          writer.append(conformerString(val));
          // Si on n'est pas a la fin d'une ligne
          if (col < colCount - 1) {
            writer.append(separator);
          } else {
            // siNon on saute une ligne
            writer.append('\n');
          }
        }
      }
    }
    writer.flush();
  }

  /**
   * Exporte les donnees contenues dans {@link #data} au{@link #writer} (fichier, stdout...), seulement les donnees.
   * 
   * @throws IOException
   */
  public void exportDonnees() throws IOException {

    // Le nombre maximum d'elements
    int colCount = data.getColumnCount();
    if (colCount == 0) {
      // Rien n'a ecrire
      return;
    }
    int rowCount = data.getRowCount();
    if (rowCount == 0) {
      // Pas de donne.
      return;
    }
    for (int row = 0; row < rowCount; row++) {
      // Pour chaque colonne on cherche si une valeur est presente
      for (int col = 0; col < colCount; col++) {
        // A null value is written as an empty field.
        Object obj = data.getStringValueAt(row, col);
        String val = obj == null ? "" : obj.toString();
        writer.append(conformerString(val));
        // Si on n'est pas a la fin d'une ligne
        if (col < colCount - 1) {
          writer.append(separator);
        } else if (row < rowCount - 1) {
          // Si on n'est pas a la fin d'un tableau
          writer.append('\n');
        }
      }
    }

    writer.flush();
  }

  /**
   * Exporte les donnees contenues dans la variable data au writer (fichier, stdout...).
   * 
   * @throws IOException
   */
  public void export() throws IOException {
    // Sections are written in the order comments, titles, data. Each method flushes on its own.
    if (exportComments) {
      exportCommentaires();
    }
    exportTitres();
    exportDonnees();
  }

  /**
   * Ecrit les commentaires.
   * 
   * @throws IOException
   */
  public void exportCommentaires() throws IOException {

    // Commentaires
    String comment = data.getCommentaires();
    if (comment == null) {
      return;
    }
    // The limit -1 keeps trailing empty strings, so "a\n" gives two lines, "#a" and "#".
    String[] lignes = comment.split("\n", -1);

    for (int i = 0; i < lignes.length; i++) {
      String str = lignes[i];
      // Comment lines do not go through conformerString, so separators and other characters in
      // them are written as is.
      writer.append(CSV_COMMENT);
      if (str == null) {
        str = "";
      }
      writer.append(str);
      writer.append('\n');
    }
    writer.flush();
  }

  /**
   * Prepare la chaine de texte en fonction du type de separateur utilise. Remplace le cas echeant le separateur
   * par {@link #CSV_REPLACE}
   * 
   * @param source
   * @return
   */
  protected String conformerString(final String source) {
    if (source == null) {
      return null;
    }
    // Nettoyage des champs (le separateur est remplace litteralement)
    String stmp = source.replace(separator, CSV_REPLACE);
    // replaceAll takes a regex; "\n" matches only line feeds, so a "\r" from "\r\n" stays in the
    // field. For example, "a;b\nc" with ";" gives "a_b_c".
    return stmp.replaceAll("\n", CSV_REPLACE);
  }
}
