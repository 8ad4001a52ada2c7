/*
 * Shows the troncons of the validation currently selected in the project tree, as a read-only
 * title field above a sortable table. Besides the data in the prevision list, the table gives
 * yearly break counts and break rates over the validation window. The inner selection observer
 * handles events. Each handler applies any change at the parent levels first, then stores a path
 * cut to its own level in the shared path field, then calls updateControls. updateControls
 * rebuilds the model from path.getValidation(), which is typed as a Prevision. Components are
 * built lazily by getters on the first call from initialize.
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

public class JPanelListeTronconsValidation
  extends JPanel
{

  private static final long serialVersionUID = -8756213713727300376L;

  /**
   * Gère le modèle associé à la table.
   */
  public static class TronconsValidationTableModel
    extends AbstractSortedTableModel
  {

    private static final long serialVersionUID = -8094435561351393817L;

    /**
     * Private copy of the given collection, fixed for the model's life; a new model is built on
     * each refresh.
     */
    private List<TronconPrevisionObserve> troncons;

    /**
     * The array length alone sets the column count (8), so it must stay in step with the cases in
     * getValueAt and getColumnClass.
     */
    private String[] nomColonne = new String[] {
        MessagesTaches.getString("JPanelListeTronconsValidation.0"),
        MessagesTaches.getString("JPanelListeTronconsValidation.1"),
        MessagesTaches.getString("JPanelListeTronconsValidation.2"),
        MessagesTaches.getString("JPanelListeTronconsValidation.3"),
        MessagesTaches.getString("JPanelListeTronconsValidation.4"),
        MessagesTaches.getString("JPanelListeTronconsValidation.5"),
        MessagesTaches.getString("JPanelListeTronconsValidation.6"),
        MessagesTaches.getString("JPanelListeTronconsValidation.7")};

    /**
     * A null collection gives an empty list, so the table shows headers with zero rows.
     */
    public TronconsValidationTableModel(Collection<TronconPrevisionObserve> _troncons) {

      if (_troncons != null) {
        troncons = new ArrayList<TronconPrevisionObserve>(_troncons.size());
        troncons.addAll(_troncons);
      }
      else {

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

      // rowIndex maps straight to list order; an index out of range makes the list throw.
      TronconPrevisionObserve tr = troncons.get(rowIndex);
      switch (columnIndex) {
        case 0:
          return tr.getIdentifiant();
        case 1:
          return tr.getTronconSousProjet().getDatePose();
        case 2:
          return tr.getTronconSousProjet().getMateriau().getTexte();
        case 3:
          return tr.getTronconSousProjet().getLongueur();
        case 4:
          // The double literal makes the whole expression floating point, so there is no integer
          // truncation. The count from the prevision is scaled by 365.25 over the validation
          // window: 4 breaks with a window of 730.5 give 365.25 * 4 / 730.5 = 2.0. A window of
          // zero yields Infinity, or NaN when the count is also zero, rather than an exception.
          return 365.25 *
              tr.getTronconPrevision().getNombreCasses()
              / tr.getTronconSousProjet().getDureeFenetreValidation();
        case 5:
          // Same scaling as column 4, but using the validation count held by the troncon's
          // sous-projet, so the two columns can be compared row by row.
          return 365.25 *
              tr.getTronconSousProjet().getNombreCassesValidation()
              / tr.getTronconSousProjet().getDureeFenetreValidation();
        case 6:
          // Rate from the prevision data, as in the prevision list.
          return Troncons.getTauxCasse(tr.getTronconPrevision());
        case 7:
          // The three-argument form takes the troncon itself with the sous-projet's validation
          // count and window, and is the counterpart of column 6.
          return Troncons.getTauxCasse(tr,
              tr.getTronconSousProjet().getNombreCassesValidation(),
              tr.getTronconSousProjet().getDureeFenetreValidation());
        default:
          // Any index outside 0 to 7 shows this text.
          return "N/A";
      }
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column)
    {

      // An index past the header array throws ArrayIndexOutOfBoundsException.
      return nomColonne[column];
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {

      // Columns 3 to 7 share one case, so all five numeric columns return the TypeColonne.Valeur
      // marker class that JTable uses to pick a renderer.
      switch(columnIndex) {
        case 0:
          return String.class;
        case 1:
          return Date.class;
        case 2:
          return String.class;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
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
   * Last applied selection. Handlers compare against it to skip repeated events and replace it
   * with a path cut to their level.
   */
  private ProjetPath path = new ProjetPath();

  /**
   * Has no overrides, so it keeps the default AbstractModelObserver behaviour.
   */
  private MonModelObserver modelObserver = new MonModelObserver();

  private MonSelectionObserver selectionObserver = new MonSelectionObserver();

  private class MonModelObserver
    extends AbstractModelObserver
  {

  }

  /**
   * Chain from deepest to top: validation, cheminement, sous-projet, environnement, projet. Each
   * handler runs its parent before storing its own level.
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

      // Identity comparison: only a different cheminement object triggers the cascade.
      if (_path.getCheminement() == path.getCheminement()) {
        return;
      }
      // The parent may already refresh with its own path, so one event can run updateControls once
      // per changed level before this level's path is stored.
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
     * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedValidation(fr.quadetia.casses.app.ProjetPath)
     */
    @Override
    public void onSelectedValidation(ProjetPath _path)
    {

      // Replaces the prevision entry point of the sibling panel; a validation change first walks
      // up through cheminement.
      if (_path.getValidation() == path.getValidation()) {
        return;
      }
      onSelectedCheminement(_path);
      path = _path.getValidationPath();
      updateControls();
    }

    /**
     * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedProjet(fr.quadetia.casses.app.ProjetPath)
     */
    @Override
    public void onSelectedProjet(ProjetPath _path)
    {

      // The top level, so no parent is called and only the projet path is stored.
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

      // Compared with equals rather than identity; a null sous-projet in the incoming path throws
      // NullPointerException.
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

      // Only the cheminement part is forwarded, so a calage inside the current cheminement leaves
      // the panel unchanged.
      onSelectedCheminement(_path.getCheminementPath());
    }

  }

  /**
   * This is the default constructor
   */
  public JPanelListeTronconsValidation() {
    initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize()
  {

    // Row 1 with full weights fills both ways and takes the spare space; the title row 0 stretches
    // only across.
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
    // The layout is set before the add calls so the constraints go to the GridBagLayout.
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
      // The viewport holds the single table instance that updateControls reuses.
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
      // The initial empty model shows headers without rows until a validation is selected.
      jTableTronconsPrevision = new JTableSortedCasses(new TronconsValidationTableModel(null));
      // This standard Swing client property ends any cell edit when the table loses focus.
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
      // Uses the same "PREVISION" message key as the prevision panel, formatted by
      // Strings.getLibelle2Points.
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
      // The preferred size is only a starting point; the GridBag weights let the panel grow.
      jPanelTronconsPrevision.setPreferredSize(new java.awt.Dimension(100, 50));
      // A default GridLayout has one cell, so the scroll pane fills the panel.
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
      // Read-only; updateControls writes the validation title here.
      jTextFieldPrevision.setEditable(false);
    }
    return jTextFieldPrevision;
  }

  /**
   * Met à jour les contrôles.
   */
  public void updateControls()
  {

    // A missing validation in the path clears the table and the title.
    Prevision prev = path.getValidation();
    if (prev != null) {
      // A new model is set on each refresh, and configurerColonnes follows every swap in both
      // branches.
      getJTableTronconsPrevision().setInitialModel(
          new TronconsValidationTableModel(prev.getTronconsPrevision()));
      TypeColonne.configurerColonnes(getJTableTronconsPrevision());
      getJTextFieldPrevision().setText(prev.getTitre());
    }
    else {
      getJTableTronconsPrevision().setInitialModel(new TronconsValidationTableModel(null));
      TypeColonne.configurerColonnes(getJTableTronconsPrevision());
      getJTextFieldPrevision().setText("");
    }
  }

  /**
   * Renvoie le lien vers ce modèle. 
   * @return le lien
   */
  public ModelObserver getModelObserver()
  {

    // The panel registers nothing; a caller must hand this to the model event source.
    return modelObserver;
  }

  /**
   * Renvoie le lien vers la sélection de cet observateur.
   * @return le lien
   */
  public SelectionObserver getSelectionObserver()
  {

    // Must be registered by a caller with the selection source, or the panel never refreshes.
    return selectionObserver;
  }

}
