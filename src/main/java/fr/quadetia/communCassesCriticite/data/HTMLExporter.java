package fr.quadetia.communCassesCriticite.data;

import fr.quadetia.communCassesCriticite.table.TabularData;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.io.IOException;
import java.io.Writer;

/**
 * Classe qui ecrit un tableaux de donnee "similaires" a un fichier aux format HTML.
 * 
 */
public class HTMLExporter {

  private Writer writer;
  private TabularData data;

  /**
   * 
   * @param _writer
   * @param _data
   */
  public HTMLExporter(final Writer _writer, final TabularData _data) {
    writer = _writer;
    data = _data;
  }

  public void export() throws IOException {

    // Le nombre maximum d'elements
    int colCount = data.getColumnCount();
    // With no columns nothing is written at all, not even the html tags.
    if (colCount == 0) {
      // Rien n'a ecrire
      return;
    }

    // Debut du document : la balise d'en tet<body
    writer.append("<html>\n<body>\n<table>\n");

    // Only the first title row is used for the header, whatever getColumnRowCount returns.
    if (data.getColumnRowCount() > 0) {
      writer.append("<thead>\n<tr>\n");
      // Titres
      for (int col = 0; col < colCount; col++) {
        Object obj = data.getColumnRowData(0, col);
        String val = obj == null ? "" : obj.toString();
        // Null titles become empty cells. Text is passed through Strings.convertToHtml before
        // being written.
        writer.append("  <td>" + Strings.convertToHtml(val) + "</td>\n");
      }
      writer.append("</tr>\n</thead>\n");
    }
    int rowCount = data.getRowCount();
    if (rowCount == 0) {
      // Pas de donne.
      return;
    }

    writer.append("<tbody>\n");
    for (int row = 0; row < rowCount; row++) {
      writer.append("<tr>\n");
      // Pour chaque colonne on cherche si une valeur est presente
      for (int col = 0; col < colCount; col++) {
        String val = data.getStringValueAt(row, col);
        // A null value is written as an empty cell.
        val = val == null ? "" : val;
        writer.append("  <td>" + Strings.convertToHtml(val) + "</td>\n");
      }
      writer.append("</tr>\n");
    }

    writer.append("</tbody>\n");
    writer.append("</table>\n</body>\n</html>");

    // The writer is flushed but not closed; the caller keeps ownership of it.
    writer.flush();
  }
}
