package fr.quadetia.communCassesCriticite.ihm.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Modèle de table qui présente les lignes d'un autre modèle triées selon une colonne. Un clic sur
 * l'en-tête d'une colonne trie par ordre croissant, un second clic par ordre décroissant. Les
 * dernières lignes du modèle (voir {@link #setLastRowsUnsorted(int)}) ne sont jamais triées.
 * 
 */
public class TableSorter
    extends AbstractTableModel
    implements TableModelListener {

  private static final long serialVersionUID = 4127853069412375127L;

  private TableModel        tableModel;

  private JTableHeader      tableHeader;

  /**
   * Indices des lignes du modèle, dans l'ordre d'affichage.
   */
  private int[]             lignes           = new int[0];

  private int               lastRowsUnsorted;

  /**
   * Colonne de tri, -1 si aucun tri.
   */
  private int               colonneTri       = -1;

  private boolean           croissant        = true;

  private final MouseListener ecouteurEntete = new MouseAdapter() {

    @Override
    public void mouseClicked(MouseEvent e) {
      int colonne = tableHeader.columnAtPoint(e.getPoint());
      if (colonne == -1) {
        return;
      }
      trierSelon(tableHeader.getColumnModel().getColumn(colonne).getModelIndex());
    }
  };

  /**
   * @param _tableModel
   *          modèle à trier
   */
  public TableSorter(
    TableModel _tableModel) {
    super();
    putTableModel(_tableModel);
  }

  /**
   * Fixe le nombre de dernières lignes du modèle qui restent en bas, dans l'ordre du modèle.
   * 
   * @param _nb
   *          nombre de lignes non triées
   */
  public void setLastRowsUnsorted(
    int _nb) {
    lastRowsUnsorted = _nb;
    trier();
  }

  /**
   * Installe l'écoute des clics sur l'en-tête, null détache l'en-tête courant.
   * 
   * @param _tableHeader
   *          en-tête de la table
   */
  public void putTableHeader(
    JTableHeader _tableHeader) {
    if (tableHeader != null) {
      tableHeader.removeMouseListener(ecouteurEntete);
    }
    tableHeader = _tableHeader;
    if (tableHeader != null) {
      tableHeader.addMouseListener(ecouteurEntete);
    }
  }

  /**
   * Fixe le modèle à trier, null détache le modèle courant.
   * 
   * @param _tableModel
   *          modèle à trier
   */
  public void putTableModel(
    TableModel _tableModel) {
    if (tableModel != null) {
      tableModel.removeTableModelListener(this);
    }
    tableModel = _tableModel;
    trier();
    if (tableModel != null) {
      tableModel.addTableModelListener(this);
      // une table qui affiche déjà ce trieur reprend les lignes et les colonnes du nouveau modèle
      fireTableStructureChanged();
    }
  }

  /**
   * @return le modèle trié
   */
  public TableModel getTableModel() {
    return tableModel;
  }

  /**
   * @param _viewRow
   *          ligne affichée
   * @return l'indice de cette ligne dans le modèle trié
   */
  public int getModelRow(
    int _viewRow) {
    return lignes[_viewRow];
  }

  /**
   * @param _modelRow
   *          indice d'une ligne du modèle trié
   * @return la ligne affichée correspondante, -1 si elle n'existe pas
   */
  public int getViewRow(
    int _modelRow) {
    for (int i = 0; i < lignes.length; i++) {
      if (lignes[i] == _modelRow) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Trie selon la colonne du modèle donnée : croissant, puis décroissant si la colonne était déjà
   * triée par ordre croissant.
   * 
   * @param _colonne
   *          colonne du modèle
   */
  private void trierSelon(
    int _colonne) {
    croissant = _colonne != colonneTri || !croissant;
    colonneTri = _colonne;
    trier();
    fireTableDataChanged();
  }

  /**
   * Recalcule l'ordre des lignes. Le tri est stable : les valeurs égales gardent l'ordre du modèle.
   */
  private void trier() {
    int nb = tableModel == null ? 0 : tableModel.getRowCount();
    int nbTriees = Math.max(0, nb - lastRowsUnsorted);
    Integer[] triees = new Integer[nbTriees];
    for (int i = 0; i < nbTriees; i++) {
      triees[i] = i;
    }
    if (colonneTri != -1) {
      Arrays.sort(triees, (a, b) -> croissant ? comparer(a, b) : comparer(b, a));
    }
    lignes = new int[nb];
    for (int i = 0; i < nb; i++) {
      lignes[i] = i < nbTriees ? triees[i] : i;
    }
  }

  /**
   * Compare deux lignes du modèle sur la colonne de tri : compareTo si les valeurs sont comparables
   * et de même classe, sinon leurs textes. Les null sont placés en premier.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private int comparer(
    int _ligne1,
    int _ligne2) {
    Object o1 = tableModel.getValueAt(_ligne1, colonneTri);
    Object o2 = tableModel.getValueAt(_ligne2, colonneTri);
    if (o1 == null || o2 == null) {
      return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
    }
    if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
      return ((Comparable) o1).compareTo(o2);
    }
    return o1.toString().compareTo(o2.toString());
  }

  @Override
  public void tableChanged(
    TableModelEvent _e) {
    trier();
    // sans tri, les lignes gardent l'ordre du modèle : l'événement est transmis tel quel, ce qui
    // conserve la sélection de la table quand une ligne est seulement mise à jour
    if (colonneTri == -1) {
      fireTableChanged(new TableModelEvent(this, _e.getFirstRow(), _e.getLastRow(), _e.getColumn(), _e.getType()));
      return;
    }
    fireTableDataChanged();
  }

  @Override
  public int getRowCount() {
    return lignes.length;
  }

  @Override
  public int getColumnCount() {
    return tableModel.getColumnCount();
  }

  @Override
  public String getColumnName(
    int _column) {
    return tableModel.getColumnName(_column);
  }

  @Override
  public Class<?> getColumnClass(
    int _column) {
    return tableModel.getColumnClass(_column);
  }

  @Override
  public Object getValueAt(
    int _row,
    int _column) {
    return tableModel.getValueAt(lignes[_row], _column);
  }

  @Override
  public boolean isCellEditable(
    int _row,
    int _column) {
    return tableModel.isCellEditable(lignes[_row], _column);
  }

  @Override
  public void setValueAt(
    Object _value,
    int _row,
    int _column) {
    tableModel.setValueAt(_value, lignes[_row], _column);
  }
}
