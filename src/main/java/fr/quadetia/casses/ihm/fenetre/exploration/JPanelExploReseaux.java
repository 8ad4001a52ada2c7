/*
 * Shows the given networks in a sortable table, ordered once by Reseau.DefaultComparator, and a
 * read-only detail area for the selected network: its comment, its section count and its total
 * length in km. There is also a button that copies the table to the clipboard. The constructor
 * installs the real model as the table's initial model, then selects row 0. Each selection change
 * calls updateControls, which looks up the network by its index in that initial model. When the
 * model observer reports a modified network, updateReseau repaints its row and refreshes the
 * details if that network is the selected one. Each layout component is created lazily, on the
 * first call to its getter.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.util.ConstantesCasses;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;
import fr.quadetia.communCassesCriticite.ihm.table.TableSorter;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Panneau qui contient les informations sur les réseaux.
 *
 */
public class JPanelExploReseaux extends JPanelExplo implements ListSelectionListener {
  /**
	 * UID.
	 */
	private static final long serialVersionUID = -3645204648623688471L;

	/**
   * Le panel des réseaux.
   */
  private JPanel jPanelReseaux = null;
  /**
   * Le panel de détail des réseaux.
   */
  private JPanel jPanelDetail = null;
  /**
   * Le texte au dessus de la liste des réseaux.
   */
  private JLabel jLabel = null;
  /**
   * Le JScrollPane pour la liste des réseaux.
   */
  private JScrollPane jScrollPaneReseaux = null;
  /**
   * La table contenant les réseaux.
   */
  private JTableSortedCasses jTableReseaux = null;
  /**
   * Texte "Notes descriptives".
   */
  private JLabel jLabel1 = null;
  /**
   * Le champ texte pour les notes descriptives.
   */
  private JTextField jTextFieldCommentaire = null;
  /**
   * Texte "Nombre de tronçons".
   */
  private JLabel jLabel2 = null;
  /**
   * Le champ texte pour le numbre de tronçons.
   */
  private JTextField jTextFieldEffectif = null;
  /**
   * Texte "Longueur totale".
   */
  private JLabel jLabel3 = null;
  /**
   * Le champ texte pour la longueur.
   */
  private JTextField jTextFieldLongueur = null;
  /**
   * Le panneau des boutons du bas.
   */
  private JPanel jPanelCommands = null;
  /**
   * Le bouton Copier table.
   */
  private JButton jButtonCopierTable = null;

  /**
   * Le modèle pour la table des réseaux.
   *
   */
  public class ReseauxTableModel extends AbstractSortedTableModel {
    /**
     * Noms des colonnes.
     */
    private String[] nomColonne = {MessagesMetier.getString("NOM_COURT"),
        MessagesMetier.getString("NOM_LONG"), MessagesMetier.getString("DDE.COURT"),
        MessagesMetier.getString("DFE.COURT")};
    /**
     * Les réseaux.
     */
    private List<Reseau> reseaux;
    /**
	 * UID.
	 */
	private static final long serialVersionUID = 448820427761836986L;

    /**
     * Constructeur à partir d'une collection de réseaux.
     * @param _reseaux le réseaux
     */
    public ReseauxTableModel(final Collection<Reseau> _reseaux) {
      // The networks are copied into a new list, so sorting never reorders the caller's
      // collection. Row indices in every method below refer to this sorted order.
      super();
      if (_reseaux != null) {
        this.reseaux = new ArrayList<Reseau>(_reseaux.size());
        this.reseaux.addAll(_reseaux);
        Collections.sort(this.reseaux, new Reseau.DefaultComparator());
      } else {
        // A null collection gives an empty table. getJTableReseaux relies on this to build a
        // placeholder model before the real one is installed.
        this.reseaux = new ArrayList<Reseau>(0);
      }
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
      // The count follows the four labels in nomColonne, so getValueAt and getColumnClass need a
      // case for each index from 0 to 3.
      return this.nomColonne.length;
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
      return this.reseaux.size();
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
      // rowIndex is an index into the sorted list. There is no bounds check, so an index out of
      // range throws IndexOutOfBoundsException from the ArrayList.
      Reseau reso = this.reseaux.get(rowIndex);

      // Columns 2 and 3 return the dates that getColumnClass declares as Date. The "N/A" branch
      // only answers indices of 4 or more, which getColumnCount excludes.
      switch (columnIndex) {
        case 0:
          return reso.getIdentifiant();
        case 1:
          return reso.getTitre();
        case 2:
          return reso.getDebutEnregistrementCasses();
        case 3:
          return reso.getFinEnregistrementCasses();
        default:
          return "N/A";
      }
    }

    /**
     * {@inheritDoc}
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(final int column) {
      // An index of 4 or more throws ArrayIndexOutOfBoundsException.
      return nomColonne[column];
    }

    /**
     * Renvoie un réseau.
     * @param indice l'indice du réseau à renvoyer
     * @return le réseau
     */
    public Reseau getReseau(final int indice) {
      return this.reseaux.get(indice);
    }

    /**
     * These classes must match the values returned by getValueAt, because the table can choose
     * renderers and comparisons by column type.
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
      switch (columnIndex) {
        case 0:
          return String.class;
        case 1:
          return String.class;
        case 2:
          return Date.class;
        case 3:
          return Date.class;
        default:
          return String.class;
      }
    }

    /**
     * Mise à jour d'un réseau.
     * @param _r le réseau
     */
    public void updateReseau(final Reseau _r) {
      // indexOf locates the row with Reseau.equals. An unknown network fires nothing. The list
      // itself is not changed: the row is only repainted with the object's current values.
      int index = this.reseaux.indexOf(_r);
      if (index == -1) {
        return;
      }
      fireTableRowsUpdated(index, index);
    }
  }

  /**
   * Passes network-modified notifications on to the panel's updateReseau. Other events keep
   * AbstractModelObserver's behaviour.
   */
  class MonModelObserver extends AbstractModelObserver {
    @Override
    public void onReseauModifie(final Reseau _r) {
      updateReseau(_r);
    }
  }

  /**
   * Every call to getModelObserver returns this same instance.
   */
  MonModelObserver modelObserver = new MonModelObserver();

  /**
   * Constructeur.
   *
   */
  public JPanelExploReseaux(final Collection<Reseau> reseaux) {
    super();
    initialize();
    // The listener is registered before setInitialModel and before row 0 is selected. That first
    // selection therefore triggers valueChanged and fills the detail fields.
    getJTableReseaux().getSelectionModel().addListSelectionListener(this);

    getJTableReseaux().setInitialModel(new ReseauxTableModel(reseaux));
    // Columns are configured after the real model replaces the placeholder.
    TypeColonne.configurerColonnes(getJTableReseaux());
    TableModel model = getJTableReseaux().getInitialModel();
    // With no networks the selection is cleared, and the detail fields keep the empty text they
    // were created with.
    if (model.getRowCount() > 0) {
      getJTableReseaux().setRowSelectionInterval(0, 0);
    } else {
      getJTableReseaux().clearSelection();
    }
  }

  /**
   * Mise en place de l'interface.
   */
  private void initialize() {
    // The panel stacks three rows in one column. The list at gridy 0 takes all extra height
    // (weighty 1). The detail area and the buttons have weighty 0 and only stretch sideways.
    // gridheight 0 is GridBagConstraints.REMAINDER, which makes the buttons the last cell of the
    // column.
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    gridBagConstraints10.gridheight = 0;
    gridBagConstraints10.gridy = 2;
    gridBagConstraints10.gridx = 0;
    gridBagConstraints10.weighty = 0.0D;
    gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints10.weightx = 1.0D;
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 1;
    gridBagConstraints3.weighty = 0.0D;
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints3.weightx = 1.0D;
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.fill = GridBagConstraints.BOTH;
    gridBagConstraints2.weightx = 1.0D;
    gridBagConstraints2.weighty = 1.0D;
    this.setLayout(new GridBagLayout());
    this.add(getJPanelReseaux(), gridBagConstraints2);
    this.add(getJPanelDetail(), gridBagConstraints3);
    this.add(getJPanelCommands(), gridBagConstraints10);
  }

  /**
   * Panel réseaux.
   * @return le panel réseaux
   */
  private JPanel getJPanelReseaux() {
    if (jPanelReseaux == null) {
      // The label sits in row 0. The scroll pane in row 1 fills both directions and takes all the
      // extra space.
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.anchor = GridBagConstraints.WEST;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0D;
      gridBagConstraints.weighty = 1.0D;
      gridBagConstraints.insets = UtilsIHM.getDefaultInsets();
      jLabel = new JLabel();
      jLabel.setText(Strings.getLibelle2Points(MessagesMetier.getString("RESEAUX")));
      jPanelReseaux = new JPanel();
      jPanelReseaux.setLayout(new GridBagLayout());
      jPanelReseaux.add(jLabel, gridBagConstraints1);
      jPanelReseaux.add(getJScrollPaneReseaux(), gridBagConstraints);
    }
    return jPanelReseaux;
  }

  /**
   * Panneau JPanelDetail.
   * @return le JPanelDetail
   */
  private JPanel getJPanelDetail() {
    if (jPanelDetail == null) {
      // This is a two-column grid. Labels go in column 0, anchored west, and the read-only fields
      // go in column 1, stretching with weightx 1. Row 0 holds the comment, row 1 the section
      // count and row 2 the length.
      GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints9.gridy = 2;
      gridBagConstraints9.weightx = 1.0;
      gridBagConstraints9.anchor = GridBagConstraints.WEST;
      gridBagConstraints9.gridx = 1;
      gridBagConstraints9.insets = UtilsIHM.getDefaultInsets();
      GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 0;
      gridBagConstraints8.anchor = GridBagConstraints.WEST;
      gridBagConstraints8.gridy = 2;
      gridBagConstraints8.insets = UtilsIHM.getDefaultInsets();
      jLabel3 = new JLabel();
      // The unit is appended to the label because updateControls writes the length after
      // converting it to km.
      jLabel3.setText(Strings.getLibelle2Points(MessagesExplo.getString("JPanelExploLotsTroncons.1") + " (km)"));
      GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints7.gridy = 1;
      gridBagConstraints7.weightx = 1.0;
      gridBagConstraints7.anchor = GridBagConstraints.WEST;
      gridBagConstraints7.gridx = 1;
      gridBagConstraints7.insets = UtilsIHM.getDefaultInsets();
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 0;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      gridBagConstraints6.gridy = 1;
      gridBagConstraints6.insets = UtilsIHM.getDefaultInsets();
      jLabel2 = new JLabel();
      jLabel2.setText(Strings.getLibelle2Points(MessagesExplo.getString("JPanelExploLotsTroncons.0")));
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 0;
      gridBagConstraints5.gridy = 0;
      gridBagConstraints5.anchor = GridBagConstraints.WEST;
      gridBagConstraints5.insets = UtilsIHM.getDefaultInsets();
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints4.gridy = 0;
      gridBagConstraints4.weightx = 1.0;
      gridBagConstraints4.gridx = 1;
      gridBagConstraints4.anchor = GridBagConstraints.WEST;
      gridBagConstraints4.insets = UtilsIHM.getDefaultInsets();
      jLabel1 = new JLabel();
      jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.Commentaire()));
      jPanelDetail = new JPanel();
      jPanelDetail.setLayout(new GridBagLayout());
      jPanelDetail.add(jLabel1, gridBagConstraints5);
      jPanelDetail.add(getJTextFieldCommentaire(), gridBagConstraints4);
      jPanelDetail.add(jLabel2, gridBagConstraints6);
      jPanelDetail.add(getJTextFieldEffectif(), gridBagConstraints7);
      jPanelDetail.add(jLabel3, gridBagConstraints8);
      jPanelDetail.add(getJTextFieldLongueur(), gridBagConstraints9);
    }
    return jPanelDetail;
  }

  /**
   * Scroll pane de la liste des réseaux.
   * @return le scroll pane de la liste des réseaux
   */
  private JScrollPane getJScrollPaneReseaux() {
    if (jScrollPaneReseaux == null) {
      jScrollPaneReseaux = new JScrollPane();
      jScrollPaneReseaux.setViewportView(getJTableReseaux());
    }
    return jScrollPaneReseaux;
  }

  /**
   * JTable des réseaux.
   * @return la JTable des réseaux
   */
  private JTableSortedCasses getJTableReseaux() {
    if (jTableReseaux == null) {
      // The placeholder model is empty until the constructor calls setInitialModel.
      // terminateEditOnFocusLost is a Swing JTable client property that stops cell editing when
      // the table loses focus.
      jTableReseaux = new JTableSortedCasses(new ReseauxTableModel(null));
      jTableReseaux.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }
    return jTableReseaux;
  }

  /**
   * Le TextField commentaire.
   * @return le JTextField commentaire
   */
  private JTextField getJTextFieldCommentaire() {
    if (jTextFieldCommentaire == null) {
      jTextFieldCommentaire = new JTextField();
      // The field is read-only, so only updateControls changes its text. The same holds for the
      // other two fields.
      jTextFieldCommentaire.setEditable(false);
    }
    return jTextFieldCommentaire;
  }

  /**
   * JTextField effectif.
   * @return la JTextField effectif
   */
  private JTextField getJTextFieldEffectif() {
    if (jTextFieldEffectif == null) {
      jTextFieldEffectif = new JTextField();
      jTextFieldEffectif.setEditable(false);
    }
    return jTextFieldEffectif;
  }

  /**
   * JTextField longueur.
   * @return la JTextField longueur
   */
  private JTextField getJTextFieldLongueur() {
    if (jTextFieldLongueur == null) {
      jTextFieldLongueur = new JTextField();
      jTextFieldLongueur.setEditable(false);
    }
    return jTextFieldLongueur;
  }

  @Override
  public void valueChanged(final ListSelectionEvent e) {
    // Every selection event, including adjusting ones, refreshes the detail fields.
    updateControls();
  }

  /**
   * Mise à jour après sélection de réseau.
   */
  private void updateControls() {
    // The code treats -1 as "no selection". Any other value is used as an index into the initial
    // model, not into the sorted view.
    int indice = getJTableReseaux().getInitialSelectedRow();
    Reseau reso = null;
    if (indice != -1) {
      ReseauxTableModel model = (ReseauxTableModel) getJTableReseaux().getInitialModel();
      reso = model.getReseau(indice);
    }
    // Without a selected network, all three fields are cleared together.
    if (reso == null) {
      getJTextFieldCommentaire().setText("");
      getJTextFieldEffectif().setText("");
      getJTextFieldLongueur().setText("");
    } else {
      getJTextFieldCommentaire().setText(reso.getCommentaire());
      Collection<Troncon> troncons = reso.getTroncons();
      // The count is the size of the network's section collection, written as a plain integer: 12
      // sections shows "12".
      int effectif = troncons.size();
      getJTextFieldEffectif().setText(String.valueOf(effectif));
      // The length summed by Troncons.getLongueur is converted by getKmFromM, then formatted with
      // the user's preferred double format.
      double longueur = Troncons.getLongueur(troncons);
      double longueurKm = ConstantesCasses.getKmFromM(longueur);
      getJTextFieldLongueur().setText(PreferencesUtilisateur.getFormatteurDoubleIHM().format(longueurKm));
    }
  }

  /**
   * Panel des commandes.
   * @return le panel des commandes
   */
  private JPanel getJPanelCommands() {
    if (this.jPanelCommands == null) {
      this.jPanelCommands = new JPanel();
      this.jPanelCommands.setLayout(new FlowLayout());
      this.jPanelCommands.add(getJButtonCopierTable(), null);
    }
    return this.jPanelCommands;
  }

  /**
   * Bouton "Copier table".
   * @return le bouton "copier table"
   */
  private JButton getJButtonCopierTable() {
    if (this.jButtonCopierTable == null) {
      this.jButtonCopierTable = new JButton();
      this.jButtonCopierTable.setText(MessagesIHMCasses.getString("COPIER_TABLEAU"));
      this.jButtonCopierTable.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          // Copies getModel(), the model the table currently uses, which may be the sorting
          // wrapper rather than the initial model.
          CassesTransfertHandler.copyTableModelToclipboard(getJTableReseaux().getModel());
        }
      });
    }
    return this.jButtonCopierTable;
  }

  @Override
  public ModelObserver getModelObserver() {
    return modelObserver;
  }

  /**
   * getModel may be a TableSorter wrapping the real model. It is unwrapped to reach
   * ReseauxTableModel. If neither case matches, no row is repainted.
   */
  private void updateReseau(final Reseau _r) {
    TableModel model = getJTableReseaux().getModel();
    if (model != null) {
      TableModel baseRowModel = null;
      if (model instanceof TableSorter) {
        baseRowModel = ((TableSorter) model).getTableModel();
      } else {
        baseRowModel = model;
      }
      if (baseRowModel instanceof ReseauxTableModel) {
        ((ReseauxTableModel) baseRowModel).updateReseau(_r);
      }
    }

    // The details are refreshed only when the modified object is the selected one. The comparison
    // here is by identity (==), while the row lookup above uses equals.
    int indice = getJTableReseaux().getInitialSelectedRow();
    if (indice != -1) {
      ReseauxTableModel initialModel = (ReseauxTableModel) getJTableReseaux().getInitialModel();
      Reseau reso = initialModel.getReseau(indice);
      if (reso == _r) {
        updateControls();
      }
    }
  }
}
