/*
 * Derives a new qualitative covariable by merging the modalities of an existing one. Choosing a
 * source loads one table row per source modality, with the count of project troncons that hold it.
 * Target modalities typed into a list are offered by each row's combo-box editor, which writes the
 * choice into that row's Ligne. Adding or removing a target updates the list and the table's combo
 * model together, and a new source replaces both with empty ones. Validation passes the source
 * grandeur, the rows, the identifier and the title to CassesSystem.creerCovariableParRegroupement,
 * and the dialog closes only if that call does not throw.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.cumul.PartitionneurQualitatif;
import fr.quadetia.casses.ihm.fenetre.creationsCovs.i18n.MessagesCreationsCovs;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurRegroupement;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dialogue pour regrouper les modalités d'une covariable.
 */
public class JDialogRegroupement extends JDialog implements ActionListener {
  private static final long serialVersionUID = -2593100489437787502L;

  /**
   * Définition du modèle de tableau pour l'affectation des modalités anciennes aux nouvelles.
   */
  public static class AffectationsTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 9158288329740665989L;

    /**
     * Représente un élément du tableau.
     */
    public class Item {
      /**
       * Pairs the source modality m with the chosen target name cible. getLignes hands out this
       * same Ligne object, so edits made here are what the creation step receives.
       */
      CreateurRegroupement.Ligne ligne = new CreateurRegroupement.Ligne();
      /**
       * Number of elements holding this modality, kept as a double so column 2 is read as a
       * Double.
       */
      double effectif;
    }

    /**
     * Colonnes du tableau.
     */
    private static final String[] nomColonne = {
        MessagesCreationsCovs.getString("JDialogRegroupement.0"), //$NON-NLS-1$
        MessagesExplo.getString("GrandeursTableModel.20"), //$NON-NLS-1$
        MessagesCreationsCovs.getString("JDialogRegroupement.1"), //$NON-NLS-1$
        MessagesCreationsCovs.getString("JDialogRegroupement.2") //$NON-NLS-1$
    };

    /** Liste des items. */
    private List<Item> items = new LinkedList<Item>();

    /** Liste des nouvelles modalités. */
    private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();

    /**
     * Partitions the given elements by the modalities of _vp and adds one row per modality,
     * matching partition entries to getModalites by index. For example, modalities A and B held by
     * 3 and 5 elements give two rows with counts 3.0 and 5.0 and no target. A null _vp gives an
     * empty table, which is how the placeholder model is built.
     */
    public AffectationsTableModel(ValeursPrisesQualitatif _vp, Collection<? extends IElement> _elements) {
      if (_vp != null) {
        PartitionneurQualitatif partitionneur = new PartitionneurQualitatif(_vp);
        List<Collection<IElement>> partition = partitionneur.partitionner(_elements, IElement.class);
        for (int i = 0; i < partitionneur.getModalites().size(); i++) {
          Item item = new Item();
          item.ligne.m = (Modalite) partitionneur.getModalites().get(i);
          item.effectif = partition.get(i).size();
          items.add(item);
        }
      }
    }

    @Override
    public int getColumnCount() {
      return nomColonne.length;
    }

    @Override
    public int getRowCount() {
      return items.size();
    }

    /**
     * Column order matches nomColonne: source modality text, its id, its count, then the chosen
     * target, which is null until one is picked.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      Item item = items.get(rowIndex);
      switch (columnIndex) {
      case 0:
        return item.ligne.m.getTexte();
      case 1:
        return item.ligne.m.getId();
      case 2:
        return item.effectif;
      case 3:
        return item.ligne.cible;
      default:
        return "N/A"; //$NON-NLS-1$
      }
    }

    /**
     * Column 2 is declared Double so JTable picks its number renderer for the counts; the other
     * three columns are declared String.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
      switch (columnIndex) {
      case 0:
      case 1:
      case 3:
        return String.class;
      case 2:
        return Double.class;
      default:
        return super.getColumnClass(columnIndex);
      }
    }

    @Override
    public String getColumnName(int column) {
      return nomColonne[column];
    }

    /**
     * Only the target column is editable, and the combo editor installed by configureColumnModel
     * is what writes into it.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      if (columnIndex == 3) {
        return true;
      }
      return false;
    }

    /**
     * Only column 3 is stored, as the string form of the editor's value, and a null value clears
     * the target; writes to other columns are ignored.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (columnIndex == 3) {
        Item item = items.get(rowIndex);
        if (aValue != null) {
          item.ligne.cible = aValue.toString();
        } else {
          item.ligne.cible = null;
        }
      } // colonne 3
    }

    /**
     * Makes the name selectable in every row's target editor; the caller has already rejected
     * blank names and case-insensitive duplicates.
     */
    public void addNouvelleModalite(String nom) {
      comboModel.addElement(nom);
    }

    /**
     * Drops the name from the editor's choices and clears every row whose target matches it
     * ignoring case, firing an update per cleared row so the table repaints. For example, a row
     * targeting "Groupe" is cleared when "groupe" is removed.
     */
    public void removeNouvelleModalite(String nom) {
      comboModel.removeElement(nom);
      for (int i = 0; i < getRowCount(); i++) {
        Item item = items.get(i);
        if (nom.equalsIgnoreCase(item.ligne.cible)) {
          item.ligne.cible = null;
          fireTableRowsUpdated(i, i);
        }
      }
    }

    /**
     * Backs the cell editor and is changed by add and remove, so the editor's choices follow those
     * calls.
     */
    protected DefaultComboBoxModel getComboModel() {
      return comboModel;
    }

    /**
     * Installs a combo-box editor on column 3 backed by this model's combo model. It must be
     * called again after each JTable.setModel, because the table then rebuilds its columns and the
     * editor is lost.
     */
    public void configureColumnModel(TableColumnModel columnModel) {
      TableColumn nouvelleModaliteColumn = columnModel.getColumn(3);
      nouvelleModaliteColumn.setCellEditor(new DefaultCellEditor(new JComboBox(getComboModel())));
    }

    /**
     * Returns the rows' own Ligne objects in table order rather than copies, so a later edit in
     * the table would change them too.
     */
    public Collection<CreateurRegroupement.Ligne> getLignes() {

      List<CreateurRegroupement.Ligne> rep = new ArrayList<CreateurRegroupement.Ligne>(items.size());
      for (Item item : items) {
        rep.add(item.ligne);
      }
      return rep;
    }
  }

  /**
   * Définition du modèle de liste des covariables source possibles.
   */
  public class CovariableSourceModel extends DefaultComboBoxModel {
    private static final long serialVersionUID = 2807456645873635775L;

    /**
     * Wraps one source so that the combo box displays it by its grandeur identifier while the
     * selection still gives back the ValeursPrisesQualitatif.
     */
    public class Item {
      public ValeursPrisesQualitatif vp;

      public Item(ValeursPrisesQualitatif _vp) {
        vp = _vp;
      }

      @Override
      public String toString() {
        return vp.getGrandeur().getIdentifiant();
      }
    }

    /**
     * Gathers the candidates as ValeursPrisesQualitatif through ListeGenerique.getAllObjectsAs,
     * sorts them with IValeursPrises.DefaultComparator and adds them in that order.
     * DefaultComboBoxModel selects the first element added, so the first sorted source starts out
     * selected. A null list gives an empty model.
     */
    public CovariableSourceModel(ListeValeursPrises _vps) {
      if (_vps != null) {

        List<ValeursPrisesQualitatif> vps = new ArrayList<ValeursPrisesQualitatif>(_vps.getCollection().size());
        vps.addAll(ListeGenerique.getAllObjectsAs(_vps.getCollection(), ValeursPrisesQualitatif.class));
        Collections.sort(vps, new IValeursPrises.DefaultComparator());
        for (ValeursPrisesQualitatif vp : vps) {
          addElement(new Item(vp));
        }
      }
    }

    /**
     * Returns the selected source, or null when the model is empty.
     */
    public ValeursPrisesQualitatif getValeurPriseSelection() {
      Object obj = getSelectedItem();
      if (obj != null) {
        return ((Item) obj).vp;
      }
      return null;
    }
  }

  private JPanel jPanel = null;
  private JPanel jPanelGrandeurSource = null;
  private JLabel jLabel = null;
  private JComboBox jComboBoxSource = null;
  private JPanel jPanelNouvellesModalites = null;
  private JList jListNouvellesModalites = null;
  private JPanel jPanelNouvellesModalitesCmds = null;
  private JButton jButtonAjouterModalite = null;
  private JButton jButtonSupprimerModalite = null;
  private JPanel jPanelAffectionModalites = null;
  private JScrollPane jScrollPaneAffectationModalites = null;
  private JTable jTableAffectationModalites = null;
  private JPanel jPanelNouvelleGrandeur = null;
  private JLabel jLabelTitre = null;
  private JTextField jTextFieldTitre = null;
  private JLabel jLabel1 = null;
  private JTextField jTextFieldIdentifiant = null;
  private JPanel jPanelCommandes = null;
  private JButton jButtonValider = null;
  private JButton jButtonAnnuler = null;

  /**
   * Project access used both to count troncons per modality and to create the covariable; it is
   * assigned before initialize runs.
   */
  CassesSystem system;
  private JScrollPane jScrollPaneNouvellesModalites = null;
  /** Source currently loaded in the table. */
  private ValeursPrisesQualitatif vpCourante = null;


  /**
   * @param _sources
   * @param _system
   * @param frame
   */
  public JDialogRegroupement(ListeValeursPrises _sources, CassesSystem _system, Frame frame) {
    super(frame);
    system=_system;
    initialize();
    // Attached before the real model is set, so later selections reload the table.
    getJComboBoxSource().addActionListener(this);
    getJComboBoxSource().setModel(
        new CovariableSourceModel(CreateurRegroupement.getGrandeursAcceptees(_sources)));
    getJButtonAjouterModalite().addActionListener(this);
    getJButtonSupprimerModalite().addActionListener(this);
    // Loads the initially selected source explicitly: the first in sorted order, or null when no
    // source is accepted. This fills the table before pack sizes the dialog.
    ValeursPrisesQualitatif vp = ((CovariableSourceModel) getJComboBoxSource().getModel()).getValeurPriseSelection();
    setValeursPrisesCourante(vp);
    pack();
  }

  /**
   * This method initializes this
   * 
   * @return void
   */
  private void initialize() {
    this.setTitle(MessagesCreationsCovs.getString("JDialogRegroupement.3")); //$NON-NLS-1$
    // Disposing on close releases the dialog in the same way as the cancel button.
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setContentPane(getJPanel());
  }

  /**
   * This method initializes jPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    // Built on the first call only; later calls return the same panel.
    if (jPanel == null) {
      jPanel = new JPanel();
      // jPanel is already assigned at this point, so the nested getJPanel call returns it instead
      // of building it again. The five sections are stacked from top to bottom.
      jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
      jPanel.add(getJPanelGrandeurSource(), null);
      jPanel.add(getJPanelNouvellesModalites(), null);
      jPanel.add(getJPanelAffectionModalites(), null);
      jPanel.add(getJPanelNouvelleGrandeur(), null);
      jPanel.add(getJPanelCommandes(), null);
    }
    return jPanel;
  }

  /**
   * This method initializes jPanelGrandeurSource
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelGrandeurSource() {
    if (jPanelGrandeurSource == null) {
      GridBagConstraints contraintesLibelle = new GridBagConstraints();
      contraintesLibelle.anchor = GridBagConstraints.WEST;
      contraintesLibelle.gridx = 0;
      contraintesLibelle.gridy = 0;
      contraintesLibelle.insets = UtilsIHM.getDefaultInsets();
      GridBagConstraints contraintesCombo = new GridBagConstraints();
      contraintesCombo.fill = GridBagConstraints.HORIZONTAL;
      contraintesCombo.anchor = GridBagConstraints.WEST;
      contraintesCombo.gridx = 1;
      contraintesCombo.gridy = 0;
      contraintesCombo.insets = UtilsIHM.getDefaultInsets();
      jLabel = new JLabel();
      jLabel.setText(MessagesCreationsCovs.getString("JDialogRegroupement.4")); //$NON-NLS-1$
      jPanelGrandeurSource = new JPanel();
      jPanelGrandeurSource.setLayout(new GridBagLayout());
      jPanelGrandeurSource.setBorder(BorderFactory.createTitledBorder(null,
          MessagesCreationsCovs.getString("JDialogRegroupement.5"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$ //$NON-NLS-2$
      jPanelGrandeurSource.add(jLabel, contraintesLibelle);
      jPanelGrandeurSource.add(getJComboBoxSource(), contraintesCombo);
    }
    return jPanelGrandeurSource;
  }

  /**
   * This method initializes jComboBoxSource
   * 
   * @return javax.swing.JComboBox
   */
  private JComboBox getJComboBoxSource() {
    // Starts with an empty source model; the constructor replaces it with the real list.
    if (jComboBoxSource == null) {
      jComboBoxSource = new JComboBox(new CovariableSourceModel(null));
    }
    return jComboBoxSource;
  }

  /**
   * This method initializes jPanelNouvellesModalites
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelNouvellesModalites() {
    if (jPanelNouvellesModalites == null) {
      // With gridx and gridy left relative, the list takes the first cell, and its weights give it
      // all the spare space. The buttons keep their preferred size in column 1.
      GridBagConstraints contraintesListe = new GridBagConstraints();
      contraintesListe.fill = GridBagConstraints.BOTH;
      contraintesListe.weighty = 1.0;
      contraintesListe.weightx = 1.0;
      contraintesListe.insets = UtilsIHM.getDefaultInsets();
      GridBagConstraints contraintesCmds = new GridBagConstraints();
      contraintesCmds.gridx = 1;
      contraintesCmds.gridy = 0;
      contraintesCmds.insets = UtilsIHM.getDefaultInsets();
      jPanelNouvellesModalites = new JPanel();
      jPanelNouvellesModalites.setLayout(new GridBagLayout());
      jPanelNouvellesModalites.setBorder(BorderFactory.createTitledBorder(null,
          MessagesCreationsCovs.getString("JDialogRegroupement.6"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$ //$NON-NLS-2$
      jPanelNouvellesModalites.add(getJScrollPaneNouvellesModalites(), contraintesListe);
      jPanelNouvellesModalites.add(getJPanelNouvellesModalitesCmds(), contraintesCmds);
    }
    return jPanelNouvellesModalites;
  }

  /**
   * This method initializes jListNouvellesModalites
   * 
   * @return javax.swing.JList
   */
  private JList getJListNouvellesModalites() {
    if (jListNouvellesModalites == null) {

      // Holds the new modality names; setValeursPrisesCourante replaces this model with an empty
      // one whenever the source changes.
      jListNouvellesModalites = new JList(new DefaultListModel());
    }
    return jListNouvellesModalites;
  }

  /**
   * This method initializes jPanelNouvellesModalitesCmds
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelNouvellesModalitesCmds() {
    if (jPanelNouvellesModalitesCmds == null) {
      // Two rows and one column, so the add button sits above the delete button.
      GridLayout gridLayout = new GridLayout();
      gridLayout.setRows(2);
      gridLayout.setColumns(1);
      jPanelNouvellesModalitesCmds = new JPanel();
      jPanelNouvellesModalitesCmds.setLayout(gridLayout);
      jPanelNouvellesModalitesCmds.add(getJButtonAjouterModalite(), null);
      jPanelNouvellesModalitesCmds.add(getJButtonSupprimerModalite(), null);
    }
    return jPanelNouvellesModalitesCmds;
  }

  /**
   * This method initializes jButtonAjouterModalite
   * 
   * @return javax.swing.JButton
   */
  private JButton getJButtonAjouterModalite() {
    if (jButtonAjouterModalite == null) {
      jButtonAjouterModalite = new JButton();
      jButtonAjouterModalite.setText(MessagesCreationsCovs.getString("JDialogRegroupement.7")); //$NON-NLS-1$
    }
    return jButtonAjouterModalite;
  }

  /**
   * This method initializes jButtonSupprimerModalite
   * 
   * @return javax.swing.JButton
   */
  private JButton getJButtonSupprimerModalite() {
    if (jButtonSupprimerModalite == null) {
      jButtonSupprimerModalite = new JButton();
      jButtonSupprimerModalite.setText(MessagesCreationsCovs.getString("JDialogRegroupement.8")); //$NON-NLS-1$
    }
    return jButtonSupprimerModalite;
  }

  /**
   * This method initializes jPanelAffectionModalites
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelAffectionModalites() {
    if (jPanelAffectionModalites == null) {
      GridBagConstraints contraintesScroll = new GridBagConstraints();
      contraintesScroll.fill = GridBagConstraints.BOTH;
      contraintesScroll.weighty = 1.0;
      contraintesScroll.weightx = 1.0;
      jPanelAffectionModalites = new JPanel();
      jPanelAffectionModalites.setLayout(new GridBagLayout());
      jPanelAffectionModalites.setBorder(BorderFactory.createTitledBorder(null,
          MessagesCreationsCovs.getString("JDialogRegroupement.9"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$ //$NON-NLS-2$
      jPanelAffectionModalites.add(getJScrollPaneAffectationModalites(), contraintesScroll);
    }
    return jPanelAffectionModalites;
  }

  /**
   * This method initializes jScrollPaneAffectationModalites
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPaneAffectationModalites() {
    if (jScrollPaneAffectationModalites == null) {
      jScrollPaneAffectationModalites = new JScrollPane();
      jScrollPaneAffectationModalites.setViewportView(getJTableAffectationModalites());
    }
    return jScrollPaneAffectationModalites;
  }

  /**
   * This method initializes jTableAffectationModalites
   * 
   * @return javax.swing.JTable
   */
  private JTable getJTableAffectationModalites() {
    if (jTableAffectationModalites == null) {
      // Placeholder with no rows, replaced by setValeursPrisesCourante once a source is known.
      AffectationsTableModel model = new AffectationsTableModel(null, null);
      jTableAffectationModalites = new JTable(model);
      jTableAffectationModalites.setTransferHandler(new CassesTransfertHandler());
      // Gives the placeholder's target column its combo editor, which every model installed on
      // this table needs.
      model.configureColumnModel(jTableAffectationModalites.getColumnModel());
      // termine l'édition de la cellule en cours lors de la perte du focus
      jTableAffectationModalites.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$
    }
    return jTableAffectationModalites;
  }

  /**
   * This method initializes jPanelNouvelleGrandeur
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelNouvelleGrandeur() {
    if (jPanelNouvelleGrandeur == null) {
      GridBagConstraints contraintesIdentifiant = new GridBagConstraints();
      contraintesIdentifiant.fill = GridBagConstraints.HORIZONTAL;
      // Row 0 holds the short name, read by the identifier field, and row 1 holds the long name,
      // read by the title field. Only the fields get horizontal weight, so they take the extra
      // width.
      contraintesIdentifiant.gridy = 0;
      contraintesIdentifiant.weightx = 1.0;
      contraintesIdentifiant.gridx = 1;
      GridBagConstraints contraintesLabelIdentifiant = new GridBagConstraints();
      contraintesLabelIdentifiant.anchor = GridBagConstraints.WEST;
      contraintesLabelIdentifiant.gridy = 0;
      contraintesLabelIdentifiant.gridx = 0;
      jLabel1 = new JLabel();
      jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_COURT"))); //$NON-NLS-1$
      GridBagConstraints contraintesTitre = new GridBagConstraints();
      contraintesTitre.fill = GridBagConstraints.HORIZONTAL;
      contraintesTitre.gridy = 1;
      contraintesTitre.weightx = 1.0;
      contraintesTitre.gridx = 1;
      GridBagConstraints contraintesLabelTitre = new GridBagConstraints();
      contraintesLabelTitre.anchor = GridBagConstraints.WEST;
      contraintesLabelTitre.gridy = 1;
      contraintesLabelTitre.gridx = 0;
      jLabelTitre = new JLabel();
      jLabelTitre.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_LONG"))); //$NON-NLS-1$
      jPanelNouvelleGrandeur = new JPanel();
      jPanelNouvelleGrandeur.setLayout(new GridBagLayout());
      jPanelNouvelleGrandeur.setBorder(BorderFactory.createTitledBorder(null,
          MessagesCreationsCovs.getString("JDialogRegroupement.12"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$ //$NON-NLS-2$
      jPanelNouvelleGrandeur.add(jLabelTitre, contraintesLabelTitre);
      jPanelNouvelleGrandeur.add(getJTextFieldTitre(), contraintesTitre);
      jPanelNouvelleGrandeur.add(jLabel1, contraintesLabelIdentifiant);
      jPanelNouvelleGrandeur.add(getJTextFieldIdentifiant(), contraintesIdentifiant);
    }
    return jPanelNouvelleGrandeur;
  }

  /**
   * This method initializes jTextFieldTitre
   * 
   * @return javax.swing.JTextField
   */
  private JTextField getJTextFieldTitre() {
    if (jTextFieldTitre == null) {
      jTextFieldTitre = new JTextField();
    }
    return jTextFieldTitre;
  }

  /**
   * This method initializes jTextFieldIdentifiant
   * 
   * @return javax.swing.JTextField
   */
  private JTextField getJTextFieldIdentifiant() {
    if (jTextFieldIdentifiant == null) {
      jTextFieldIdentifiant = new JTextField();
    }
    return jTextFieldIdentifiant;
  }

  /**
   * This method initializes jPanelCommandes
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelCommandes() {
    if (jPanelCommandes == null) {
      jPanelCommandes = new JPanel();
      jPanelCommandes.setLayout(new FlowLayout());
      jPanelCommandes.add(getJButtonValider(), null);
      jPanelCommandes.add(getJButtonAnnuler(), null);
    }
    return jPanelCommandes;
  }

  /**
   * This method initializes jButtonValider
   * 
   * @return javax.swing.JButton
   */
  private JButton getJButtonValider() {
    if (jButtonValider == null) {
      jButtonValider = new JButton();
      jButtonValider.setText(MessagesIHM.Valider());
      jButtonValider.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          valider();
        }
      });
    }
    return jButtonValider;
  }

  /**
   * This method initializes jButtonAnnuler
   * 
   * @return javax.swing.JButton
   */
  private JButton getJButtonAnnuler() {
    if (jButtonAnnuler == null) {
      jButtonAnnuler = new JButton();
      jButtonAnnuler.setText(MessagesIHM.Annuler());
      jButtonAnnuler.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          annuler();
        }
      });
    }
    return jButtonAnnuler;
  }

  /**
   * Handles the three sources registered in the constructor: the source combo, the add button and
   * the delete button.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == getJComboBoxSource()) {
      ValeursPrisesQualitatif vp = ((CovariableSourceModel) getJComboBoxSource().getModel()).getValeurPriseSelection();
      // Reselecting the source that is already loaded is ignored, which keeps the user's new
      // modalities and assignments from being wiped.
      if (vp == vpCourante) {
        return;
      }
      setValeursPrisesCourante(vp);
    } else if (e.getSource() == getJButtonAjouterModalite()) {
      // A null answer means the input dialog was cancelled, so nothing changes.
      String rep = JOptionPane.showInputDialog(this, MessagesCreationsCovs.getString("JDialogRegroupement.15")); //$NON-NLS-1$
      if (rep == null) {
        return;
      }
      // Surrounding spaces are dropped before checking, so "  Fonte " is stored as "Fonte" and an
      // entry made only of spaces is rejected as empty.
      rep = rep.trim();
      if (rep.length() == 0) {
        JOptionPane.showMessageDialog(this, MessagesCreationsCovs.getString("JDialogRegroupement.16"), MessagesCreationsCovs.getString("JDialogRegroupement.17"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
        return;
      }
      DefaultListModel model = (DefaultListModel) getJListNouvellesModalites().getModel();
      // Names are compared ignoring case, so "fonte" is refused when "Fonte" is already listed.
      // removeNouvelleModalite relies on the same case rule to find rows by name.
      for (int i = 0; i < model.getSize(); i++) {
        if (model.getElementAt(i).toString().equalsIgnoreCase(rep)) {
          JOptionPane.showMessageDialog(this, MessagesCreationsCovs.getString("JDialogRegroupement.18"), MessagesCreationsCovs.getString("JDialogRegroupement.19"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
          return;
        }
      }
      // rep ok
      model.addElement(rep);
      // ajouter à la table
      AffectationsTableModel tableModel = (AffectationsTableModel) getJTableAffectationModalites().getModel();
      // Keeps the table's editor choices in step with the list that was just extended.
      tableModel.addNouvelleModalite(rep);
    } else if (e.getSource() == getJButtonSupprimerModalite()) {
      // Nothing happens when no name is selected.
      int selected = getJListNouvellesModalites().getSelectedIndex();
      if (selected == -1) {
        return;
      }
      DefaultListModel model = (DefaultListModel) getJListNouvellesModalites().getModel();
      // The table is cleared with the selected value before the list entry is removed, because
      // removing the entry first would change the selection the name is read from.
      AffectationsTableModel tableModel = (AffectationsTableModel) getJTableAffectationModalites().getModel();
      // supprimer de la table
      tableModel.removeNouvelleModalite(getJListNouvellesModalites().getSelectedValue().toString());
      // supprimer de la liste
      model.remove(selected);
    }
  }

  /**
   * Loads a source by emptying the new-modality list, then building a table model that counts the
   * project's troncons per modality of vp and installing it. The new model brings its own empty
   * combo model, so the list and the editor's choices restart together.
   */
  private void setValeursPrisesCourante(ValeursPrisesQualitatif vp) {
    vpCourante = vp;
    // gestion des nouvelles modalités
    getJListNouvellesModalites().setModel(new DefaultListModel());
    // gestion des affectations
    AffectationsTableModel tableModel = new AffectationsTableModel(vp, system.getProject().getCollectionTroncons());
    getJTableAffectationModalites().setModel(tableModel);
    // Needed after setModel because the table has rebuilt its columns and lost the target editor;
    // TypeColonne.configurerColonnes is then applied to the new columns as well.
    tableModel.configureColumnModel(getJTableAffectationModalites().getColumnModel());
    TypeColonne.configurerColonnes(getJTableAffectationModalites());
  }

  /**
   * Returns without doing anything when UtilsIHM.retrieveJTableEdit gives false for the assignment
   * table. Otherwise it reads the current source and rows and asks the system to create the
   * covariable from them and from the two text fields.
   */
  private void valider() {
    if (!UtilsIHM.retrieveJTableEdit(getJTableAffectationModalites())) {
      return;
    }

    boolean valid = true;
    try {
      CovariableSourceModel comboModel = (CovariableSourceModel) getJComboBoxSource().getModel();
      AffectationsTableModel tableModel = (AffectationsTableModel) getJTableAffectationModalites().getModel();
      // créer la nouvelle covariable
      system.creerCovariableParRegroupement(
          comboModel.getValeurPriseSelection().getGrandeur(), tableModel.getLignes(),
          getJTextFieldIdentifiant().getText(), getJTextFieldTitre().getText());
    } catch (Exception e) {
      // Any exception thrown inside the try is shown with its message, and the dialog stays open
      // so the user can correct the input.
      valid = false;
      JOptionPane.showMessageDialog(this, e.getMessage(), MessagesCreationsCovs.getString("JDialogRegroupement.20"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
    }

    // Success is confirmed to the user before the dialog is disposed.
    if (valid) {
      JOptionPane.showMessageDialog(this, MessagesCreationsCovs.getString("JDialogRegroupement.21"), MessagesCreationsCovs.getString("JDialogRegroupement.22"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
      dispose();
    }
  }

  /**
   * Closes without creating anything; the entered names and assignments are discarded with the
   * dialog.
   */
  private void annuler() {
    dispose();
  }

  /**
   * @return le scrollpane qui contient la liste des nouvelles modalités.
   */
  private JScrollPane getJScrollPaneNouvellesModalites() {
    if (jScrollPaneNouvellesModalites == null) {
      jScrollPaneNouvellesModalites = new JScrollPane();
      jScrollPaneNouvellesModalites.setViewportView(getJListNouvellesModalites());
    }
    return jScrollPaneNouvellesModalites;
  }

}
