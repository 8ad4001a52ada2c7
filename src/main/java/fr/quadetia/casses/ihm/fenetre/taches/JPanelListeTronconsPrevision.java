/*
 * Shows the troncons of the prevision currently selected in the project tree, as a read-only title
 * field above a sortable table. Selection events arrive through the inner selection observer. Each
 * handler first applies any change at the parent levels, then stores a path cut to its own level
 * in the shared path field, then calls updateControls. updateControls rebuilds the table model
 * from path.getPrevision(), so the field must be set before each refresh. Components are built
 * lazily by their getters on the first call from initialize, and later calls return the same
 * instances.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.selection.AbstractSelectionObserver;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

public class JPanelListeTronconsPrevision
    extends JPanel
{

  private static final long serialVersionUID = 6978657472379550361L;

  /**
   * Gère le modèle associé à la table.
   */
  public static class TronconsPrevisionTableModel
      extends AbstractSortedTableModel
  {

    private static final long serialVersionUID = -8094435561351393817L;

    /**
     * Private copy of the collection given to the constructor, so a table index maps straight to a
     * list index. Nothing changes it afterwards, which is why updateControls builds a new model
     * instead of editing this one.
     */
    private List<TronconPrevisionObserve> troncons;

    /**
     * Headers are read once, when the model is built. The array length alone sets the column count
     * (6), so any column added here also needs a case in getValueAt and getColumnClass.
     */
    private String[] nomColonne = new String[] {
        MessagesTaches.getString("JPanelListeTronconsPrevision.0"),
        MessagesTaches.getString("JPanelListeTronconsPrevision.1"), 
        MessagesTaches.getString("JPanelListeTronconsPrevision.2"), 
        MessagesTaches.getString("JPanelListeTronconsPrevision.3"),
        MessagesTaches.getString("JPanelListeTronconsPrevision.4"),
        MessagesTaches.getString("JPanelListeTronconsPrevision.5")};

    /**
     * A null collection gives an empty list and zero rows; the table is built this way before any
     * prevision is selected.
     */
    public TronconsPrevisionTableModel(Collection<TronconPrevisionObserve> _troncons) {

      if (_troncons != null) {
        troncons = new ArrayList<TronconPrevisionObserve>(_troncons.size());
        troncons.addAll(_troncons);
      } else {

        troncons = new ArrayList<TronconPrevisionObserve>(0);
      }
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount()
    {

      return nomColonne.length;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount()
    {

      return troncons.size();
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {

      // rowIndex is a model index in list order; an index outside the list makes the list throw
      // IndexOutOfBoundsException.
      TronconPrevisionObserve tr = troncons.get(rowIndex);
      switch (columnIndex) {
        case 0:
          return tr.getIdentifiant();
        case 1:
          // Columns 1 to 3 read the troncon's sous-projet data, and columns 4 and 5 read its
          // prevision data.
          return tr.getTronconSousProjet().getDatePose();
        case 2:
          return tr.getTronconSousProjet().getMateriau().getTexte();
        case 3:
          return tr.getTronconSousProjet().getLongueur();
        case 4:
          return tr.getTronconPrevision().getNombreCasses();
        case 5:
          // The break rate is not computed here; Troncons.getTauxCasse derives it from the
          // troncon's prevision data.
          return Troncons.getTauxCasse(tr.getTronconPrevision());
        default:
          // Any index outside 0 to 5 shows this text rather than throwing.
          return "N/A";
      }
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column)
    {

      // A column at or beyond the array length throws ArrayIndexOutOfBoundsException.
      return nomColonne[column];
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {

      // JTable picks its default renderers from the class returned here. The three numeric columns
      // return the TypeColonne.Valeur marker class instead of a Number type.
      switch (columnIndex) {
        case 0:
          return String.class;
        case 1:
          return Date.class;
        case 2:
          return String.class;
        case 3:
          return TypeColonne.Valeur.class;
        case 4:
          return TypeColonne.Valeur.class;
        case 5:
          return TypeColonne.Valeur.class;
        default:
          return super.getColumnClass(columnIndex);
      }
    }

  }

  /** Contrôles graphiques */
  private javax.swing.JLabel jLabel = null;

  private javax.swing.JScrollPane jScrollPaneTronconsPrevision = null;

  private JTableSortedCasses jTableTronconsPrevision = null;

  private javax.swing.JPanel jPanelTitre = null;

  private javax.swing.JPanel jPanelTronconsPrevision = null;

  private javax.swing.JTextField jTextFieldPrevision = null;

  /**
   * Last selection applied to this panel. It starts as an empty ProjetPath, and each handler
   * compares against it to ignore repeated events.
   */
  private ProjetPath path = new ProjetPath();

  /**
   * Overrides nothing, so it reacts to model events only as AbstractModelObserver does by default.
   */
  private MonModelObserver modelObserver = new MonModelObserver();

  private MonSelectionObserver selectionObserver = new MonSelectionObserver();

  private class MonModelObserver
      extends AbstractModelObserver
  {

  }

  /**
   * The handlers form a chain from the deepest level to the top: prevision, cheminement,
   * sous-projet, environnement, projet. Each handler calls its parent before storing its own
   * level, so the upper levels are applied first.
   */
  private class MonSelectionObserver
      extends AbstractSelectionObserver
  {

    /**
     * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedCheminement(fr.quadetia.casses.app.ProjetPath)
     */
    @Override
    public void onSelectedCheminement(ProjetPath _path)
    {

      // Compared by identity, not equals: only a different object counts as a change, and the same
      // object returns without a refresh.
      if (_path.getCheminement() == path.getCheminement()) {
        return;
      }
      // The parent handler may itself set path and refresh before this level overwrites it. For
      // example, a new prevision under a new cheminement in the same sous-projet runs
      // updateControls twice: once at the cheminement level, then once at the prevision level.
      onSelectedSousProjet(_path);
      path = _path.getCheminementPath();
      updateControls();
    }

    /**
     * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedEnvironment(fr.quadetia.casses.app.ProjetPath)
     */
    @Override
    public void onSelectedEnvironment(ProjetPath _path)
    {

      if (_path.getEnvironnement() == path.getEnvironnement()) {
        return;
      }
      onSelectedProjet(_path);
      path = _path.getEnvironnementPath();
      updateControls();
    }

    /**
     * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedPrevision(fr.quadetia.casses.app.ProjetPath)
     */
    @Override
    public void onSelectedPrevision(ProjetPath _path)
    {

      if (_path.getPrevision() == path.getPrevision()) {
        return;
      }
      onSelectedCheminement(_path);
      path = _path.getPrevisionPath();
      updateControls();
    }

    /**
     * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedProjet(fr.quadetia.casses.app.ProjetPath)
     */
    @Override
    public void onSelectedProjet(ProjetPath _path)
    {

      // The top of the chain, so there is no parent call.
      if (_path.getProjet() == path.getProjet()) {
        return;
      }
      path = _path.getProjetPath();
      updateControls();
    }

    /**
     * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedSousProjet(fr.quadetia.casses.app.ProjetPath)
     */
    @Override
    public void onSelectedSousProjet(ProjetPath _path)
    {

      // Unlike the other levels, this one compares with equals, so the incoming path must hold a
      // non-null sous-projet or a NullPointerException is thrown.
      if (_path.getSousProjet().equals(
          path.getSousProjet())) {
        return;
      }
      onSelectedEnvironment(_path);
      path = _path.getSousProjetPath();
      updateControls();
    }

    /**
     * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedCalage(fr.quadetia.casses.app.ProjetPath)
     */
    @Override
    public void onSelectedCalage(ProjetPath _path)
    {

      // Only the cheminement part of the path is forwarded, so a calage selected within the
      // current cheminement causes no refresh.
      onSelectedCheminement(_path.getCheminementPath());
    }

  }

  /**
   * This is the default constructor
   */
  public JPanelListeTronconsPrevision() {
    initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize()
  {

    // The table area sits in row 1 with both weights set to 1 and fills both ways, so it takes all
    // extra space. The title row 0 only stretches across.
    java.awt.GridBagConstraints constraintsTronconsPanel = new GridBagConstraints();
    constraintsTronconsPanel.anchor = GridBagConstraints.WEST;
    constraintsTronconsPanel.gridx = 0;
    constraintsTronconsPanel.gridy = 1;
    constraintsTronconsPanel.weightx = 1;
    constraintsTronconsPanel.weighty = 1;
    constraintsTronconsPanel.fill = GridBagConstraints.BOTH;

    java.awt.GridBagConstraints constraintsTitre = new GridBagConstraints();
    constraintsTitre.gridy = 0;
    constraintsTitre.anchor = GridBagConstraints.WEST;
    constraintsTitre.fill = GridBagConstraints.HORIZONTAL;
    constraintsTitre.gridx = 0;
    // The layout is set before the add calls so that their constraints go to the GridBagLayout.
    this.setLayout(new GridBagLayout());
    this.add(getJPanelTitre(), constraintsTitre);
    this.add(getJPanelTronconsPrevision(), constraintsTronconsPanel);
  }

  /**
   * This method initializes jScrollPaneTronconsPrevision
   * 
   * @return javax.swing.JScrollPane
   */
  private javax.swing.JScrollPane getJScrollPaneTronconsPrevision()
  {

    if (jScrollPaneTronconsPrevision == null) {
      jScrollPaneTronconsPrevision = new javax.swing.JScrollPane();
      jScrollPaneTronconsPrevision.setAlignmentX(0.0F);
      // Creates the table through its getter. updateControls later reaches the same instance.
      jScrollPaneTronconsPrevision.setViewportView(getJTableTronconsPrevision());
    }
    return jScrollPaneTronconsPrevision;
  }

  /**
   * This method initializes jTableTronconsPrevision
   * 
   * @return javax.swing.JTable
   */
  private JTableSortedCasses getJTableTronconsPrevision()
  {

    if (jTableTronconsPrevision == null) {
      // Starts with the empty null model, so headers show with no rows until updateControls runs.
      jTableTronconsPrevision = new JTableSortedCasses(new TronconsPrevisionTableModel(null));
      // This standard Swing client property makes the table stop any cell edit when it loses
      // focus.
      jTableTronconsPrevision.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }
    return jTableTronconsPrevision;
  }

  /**
   * This method initializes jPanelTitre
   * 
   * @return javax.swing.JPanel
   */
  private javax.swing.JPanel getJPanelTitre()
  {

    if (jPanelTitre == null) {
      java.awt.GridBagConstraints constraintsTextField = new GridBagConstraints();
      constraintsTextField.fill = GridBagConstraints.HORIZONTAL;
      constraintsTextField.gridy = 0;
      constraintsTextField.weightx = 1.0;
      constraintsTextField.anchor = GridBagConstraints.WEST;
      constraintsTextField.gridx = 1;
      java.awt.GridBagConstraints constraintsLabel = new GridBagConstraints();
      constraintsLabel.gridy = 0;
      constraintsLabel.anchor = GridBagConstraints.WEST;
      constraintsLabel.gridx = 0;
      jPanelTitre = new javax.swing.JPanel();
      jPanelTitre.setAlignmentX(0.0F);
      jPanelTitre.setLayout(new GridBagLayout());
      jPanelTitre.add(getJLabelPrevision(), constraintsLabel);
      jPanelTitre.add(getJTextFieldPrevision(), constraintsTextField);
    }
    return jPanelTitre;
  }

  /**
   * This method initializes jLabel
   * 
   * @return javax.swing.JLabel
   */
  private javax.swing.JLabel getJLabelPrevision()
  {

    if (jLabel == null) {
      jLabel = new javax.swing.JLabel();
      // The label text is the message for key "PREVISION", formatted by Strings.getLibelle2Points.
      jLabel.setText(Strings.getLibelle2Points(MessagesMetier.getString("PREVISION")));
      jLabel.setBorder(UtilsIHM.createEmptyBorder());
    }
    return jLabel;
  }

  /**
   * This method initializes jPanelTronconsPrevision
   * 
   * @return javax.swing.JPanel
   */
  private javax.swing.JPanel getJPanelTronconsPrevision()
  {

    if (jPanelTronconsPrevision == null) {
      jPanelTronconsPrevision = new javax.swing.JPanel();
      // A small preferred size; the GridBag weights in initialize let the panel grow past it.
      jPanelTronconsPrevision.setPreferredSize(new java.awt.Dimension(100, 50));
      // A default GridLayout is one cell, so the scroll pane fills the whole panel.
      jPanelTronconsPrevision.setLayout(new java.awt.GridLayout());
      jPanelTronconsPrevision.add(getJScrollPaneTronconsPrevision());
    }
    return jPanelTronconsPrevision;
  }

  /**
   * This method initializes jTextFieldPrevision
   * 
   * @return javax.swing.JTextField
   */
  private javax.swing.JTextField getJTextFieldPrevision()
  {

    if (jTextFieldPrevision == null) {
      jTextFieldPrevision = new javax.swing.JTextField();
      // Display only; updateControls writes the prevision title here.
      jTextFieldPrevision.setEditable(false);
    }
    return jTextFieldPrevision;
  }

  /**
   * Met à jour les contrôles.
   */
  public void updateControls()
  {

    // With no prevision in the path, the else branch clears both the table and the title.
    Prevision prev = path.getPrevision();
    if (prev != null) {
      // A fresh model replaces the old one on every refresh, and configurerColonnes runs again
      // after each swap in both branches.
      getJTableTronconsPrevision().setInitialModel(new TronconsPrevisionTableModel(prev.getTronconsPrevision()));
      TypeColonne.configurerColonnes(getJTableTronconsPrevision());
      getJTextFieldPrevision().setText(prev.getTitre());
    } else {
      getJTableTronconsPrevision().setInitialModel(new TronconsPrevisionTableModel(null));
      TypeColonne.configurerColonnes(getJTableTronconsPrevision());
      getJTextFieldPrevision().setText("");
    }
  }

  /**
   * Renvoie le lien vers ce modèle.
   * 
   * @return le lien
   */
  public ModelObserver getModelObserver()
  {

    // The panel registers nothing itself; a caller must pass this object to the source of model
    // events.
    return modelObserver;
  }

  /**
   * Renvoie le lien vers la sélection de cet observateur.
   * 
   * @return le lien
   */
  public SelectionObserver getSelectionObserver()
  {

    // A caller must register this object with the selection source; no event reaches the panel
    // otherwise.
    return selectionObserver;
  }

}
