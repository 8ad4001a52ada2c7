package fr.quadetia.communCassesCriticite.ihm.table;

import fr.quadetia.communCassesCriticite.data.CSV.CSVExporter;
import fr.quadetia.communCassesCriticite.table.TabularData;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

/**
 * Copie dans le presse-papier le contenu d'une JTable, en texte séparé par des tabulations. Les
 * sous-classes fournissent la mise en forme des données.
 * 
 */
public abstract class TabularTransfertHandler
    extends TransferHandler {

  private static final long serialVersionUID = 2871563094521147801L;

  public TabularTransfertHandler() {
    super();
  }

  /**
   * @param table
   *          table à copier
   * @return les données à copier, ou null pour copier les lignes sélectionnées du modèle de la
   *         table via {@link #create(TableModel)}
   */
  public abstract TabularData create(
    JTable table);

  /**
   * @param tableModel
   *          modèle à copier
   * @return les données à copier
   */
  public abstract TabularData create(
    TableModel tableModel);

  @Override
  public int getSourceActions(
    JComponent c) {
    return COPY;
  }

  /**
   * Copie les lignes sélectionnées de la table (toutes si aucune), avec ses colonnes dans l'ordre
   * affiché.
   */
  @Override
  protected Transferable createTransferable(
    JComponent c) {
    JTable table = (JTable) c;
    TabularData data = create(table);
    if (data == null) {
      int[] lignes = table.getSelectedRows();
      if (lignes.length == 0) {
        lignes = new int[table.getRowCount()];
        for (int i = 0; i < lignes.length; i++) {
          lignes[i] = i;
        }
      }
      int[] colonnes = new int[table.getColumnCount()];
      for (int i = 0; i < colonnes.length; i++) {
        colonnes[i] = table.convertColumnIndexToModel(i);
      }
      data = create(new InternalTableModel(table.getModel(), lignes, colonnes));
    }
    return new StringSelection(toTexte(data));
  }

  /**
   * Copie le contenu du modèle dans le presse-papier système.
   * 
   * @param tableModel
   *          modèle à copier
   * @param handler
   *          fournit la mise en forme des données
   */
  protected static void copyTableModelToclipboard(
    TableModel tableModel,
    TabularTransfertHandler handler) {
    StringSelection selection = new StringSelection(toTexte(handler.create(tableModel)));
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
  }

  /**
   * @return les données au format CSV, séparées par des tabulations, sans commentaire, avec une
   *         seule ligne de titres
   */
  private static String toTexte(
    TabularData data) {
    StringWriter writer = new StringWriter();
    try {
      new CSVExporter(writer, CSVExporter.COPY_SEPARATOR, data, false, false).export();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return writer.toString();
  }
}
