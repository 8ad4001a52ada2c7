/*
 * Builds a dialog where the user enters a title and a comment, picks which covariables go into a
 * new Cheminement, chooses a reference modality for each qualitative one, and edits its
 * constraints. setDonnees must be called before the dialog is used: it fills
 * listeGrandeursCheminement and sets the system and path that valider needs. Both table models
 * read that one list; each item is flagged left or right and carries its position among right
 * items. The arrow buttons and double-clicks move items between the two tables and renumber those
 * positions. Valider calls CassesSystem.creerCheminement; on success it sets isOK and disposes,
 * and callers then read isOK() and getCheminement().
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Contraintes;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Panneau de saisie de la creation d'un cheminement.
 */
public class JDialogCreationCheminement extends JDialog {

  private static final long serialVersionUID = 1316060803526259805L;

  /**
   * Element de la liste des grandeurs du cheminement.
   */
  public class ItemGrandeurCheminement implements Comparable<ItemGrandeurCheminement> {
    /**
     * La grandeur associee.
     */
    private Grandeur grandeur;
    /**
     * Le liste des modalites associees (qualitatives).
     */
    private ValeursPrisesQualitatif vp = null;
    /**
     * La modalite de reference selectionnee.
     */
    private Modalite modaliteRef = null;
    /**
     * Selectionee (cote droit).
     */
    private boolean bDroite = false;
    /**
     * L'ordre, s'il est selectionne.
     */
    private int ordreDroite = -1;
    /**
     * The combo modele.
     */
    private CovariableSourceModel comboSourceModel = null;

    /**
     * Orders items by the natural String order of their grandeur identifiers, which is
     * case-sensitive; setDonnees uses it so both tables list grandeurs in that order.
     */
    @Override
    public int compareTo(ItemGrandeurCheminement o) {
      return grandeur.getIdentifiant().compareTo(o.grandeur.getIdentifiant());
    }

    /**
     * Constructeur.
     * @param _grandeur la grandeur associee
     * @param _vp la liste des modalites associees
     */
    public ItemGrandeurCheminement(Grandeur _grandeur,
        ValeursPrisesQualitatif _vp) {
      // Every item starts on the left with order -1. Only when vp holds at least one modality are
      // the modalities sorted, the first one taken as the default reference and a combo model
      // built. Otherwise modaliteRef and comboSourceModel stay null.
      grandeur = _grandeur;
      bDroite = false;
      ordreDroite = -1;
      vp = _vp;
      // setDonnees has already sorted vp before calling here, so this sort gives the same order;
      // the combo model built next follows it, so its first entry is the default reference.
      if (vp != null && vp.getModalites().size() > 0) {
        vp.sort();
        modaliteRef = vp.getModalites().get(0);
        comboSourceModel = new CovariableSourceModel(vp);
      }
    }

    @Override
    public String toString() {
      // This identifier is what column 0 of both tables displays.
      return grandeur.getIdentifiant();
    }

    /**
     * Grandeur associee.
     * @return Grandeur associee
     */
    public Grandeur getGrandeur() {
      return grandeur;
    }

    /**
     * modalite de reference selectionnee.
     * @return modalite de reference selectionnee.
     */
    public Modalite getModaliteRef() {
      return modaliteRef;
    }

    /**
     * Selectionne la modalite de reference.
     * @param mod modalite de reference
     */
    public void setModaliteRef(Modalite mod) {
      modaliteRef = mod;
    }

    /**
     * Renvoie vrai si et seulement si la grandeur est a droite.
     * @return vrai si et seulement si la grandeur est a droite
     */
    public boolean isDroite() {
      return bDroite;
    }

    /**
     * Renvoie vrai si et seulement si la grandeur est a gauche.
     * @return vrai si et seulement si la grandeur est a gauche
     */
    public boolean isGauche() {
      return !bDroite;
    }
    
    /**
     * Place la grandeur a droite.
     * @param ordre ordre
     */
    public void setDroite(int ordre) {
      // ordre is the 0-based row this item takes in the right table; transfertGaucheDroite passes
      // the current right row count, so the item is appended at the bottom.
      bDroite = true;
      ordreDroite = ordre;
    }

    /**
     * Place la grandeur a gauche.
     */
    public void setGauche() {
      // Resetting the order to -1 keeps it from matching any right row 0 or above in
      // DroiteTableModel.calculeIndex.
      bDroite = false;
      ordreDroite = -1;
    }

    /**
     * Renvoie le modele de combo pour les modalites.
     * @return modele de combo pour les modalites.
     */
    public CovariableSourceModel getComboModel() {
      return comboSourceModel;
    }

    /**
     * @return the qualitatif
     */
    boolean isQualitatif() {
      // Qualitative means a value set was supplied, even an empty one; DroiteTableModel uses this
      // to decide whether column 1 is editable and whether to install a combo editor.
      if (vp != null) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Selectionne la ligne de l'item dans la table de gauche ou de droite.
     * @param gauche table de gauche
     * @param droite table de droite
     * @param liste liste des items
     */
    public void selectOnly(JTable gauche, JTable droite, ArrayList<ItemGrandeurCheminement> liste) {
      // For a left item, the row is found by counting left items up to this one. Example: list [A
      // left, B right, C left] and this is C: count goes from -1 to 0 at A, skips B, and reaches 1
      // at C, so left row 1 is selected. For a right item the row is its ordreDroite. The other
      // table is cleared, so only one row is selected across both tables.
      int count = -1;
      if (!isDroite()) {
        droite.clearSelection();
        for (ItemGrandeurCheminement item : liste) {
          if (!item.isGauche()) {
            continue;
          }
          count++;
          if (item == this) {
            break;
          }
        }
        gauche.setRowSelectionInterval(count, count);
      } else {
        gauche.clearSelection();
        droite.setRowSelectionInterval(ordreDroite, ordreDroite);
      }
    }
  }

  /**
   * Model de combo de grandeur
   */
  public class CovariableSourceModel extends DefaultComboBoxModel {

    private static final long serialVersionUID = 2807456645873635775L;

    /**
     * Elément d'une combobox.
     */
    public class ModaliteItem {

      /**
       * The modality.
       */
      public Modalite modalite;

      /**
       * Ctor.
       * @param mod the modality.
       */
      public ModaliteItem(final Modalite mod) {
        modalite = mod;
      }

      @Override
      public String toString() {
        // The combo shows the modality text, and the editor hands back this wrapper, which
        // setValueAt unwraps.
        return modalite.getTexte();
      }

    }

    /**
     * Constructeur.
     * @param _vp liste des items
     */
    public CovariableSourceModel(ValeursPrisesQualitatif _vp) {
      // Adds one entry per modality in the current order of vp, so index 0 is the modality the
      // item constructor picked as default reference.
      super();
      for (Modalite mod : _vp.getModalites()) {
        addElement(new ModaliteItem(mod));
      }
    }

  }

  /**
   * Rows are the right items in ordreDroite order, with the identifier and the reference modality
   * text as columns. The model reads the outer list directly and fires no change events, so code
   * that moves items refreshes the tables by hand.
   */
  protected class DroiteTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    @Override
    public int getRowCount() {
      // The row count is the number of right items; lookups by row only work while their
      // ordreDroite values are exactly 0 to count-1, which the two transfer methods maintain.
      int count = 0;
      for (ItemGrandeurCheminement item : listeGrandeursCheminement) {
        if (item.isDroite()) {
          count++;
        }
      }
      return count;
    }

    @Override
    public int getColumnCount() {
      return 2;
    }

    @Override
    public String getColumnName(int column) {
      if (column == 0) {
        return MessagesExplo.getString("GrandeursTableModel.19");
      } else {
        return MessagesMetier.getString("MODALITE_REF");
      }
    }

    /**
     * Renvoie l'indice dans la liste de l'item place a droite avec l'ordre donne.
     */
    private int calculeIndex(int index) {
      // Linear scan for the first item whose ordreDroite equals the row; it returns -1 if none
      // does. Left items all hold -1, so a row of -1 would match a left item, which is why
      // getItemAt refuses negative rows.
      int index1 = -1;
      for (int i = 0; i < listeGrandeursCheminement.size(); i++) {
        if (listeGrandeursCheminement.get(i).ordreDroite == index) {
          index1 = i;
          break;
        }
      }
      return index1;
    }

    @Override
    public Object getValueAt(int index, int column) {
      int index0;
      
      // Column 1 is null for quantitative items, because they never get a modaliteRef, so their
      // cell is shown empty.
      index0 = calculeIndex(index);
      
      if (column == 0) {
        return listeGrandeursCheminement.get(index0).toString();
      } else {
        if (listeGrandeursCheminement.get(index0).getModaliteRef() != null) {
          String strMod = listeGrandeursCheminement.get(index0).getModaliteRef().getTexte();
          return strMod;
        } else {
          return null;
        }
      }
    }

    public ItemGrandeurCheminement getItemAt(int index) {
      int index0;
      // A negative row, such as -1 from an empty selection, yields null instead of a list lookup.
      if (index >= 0) {
        index0 = calculeIndex(index);
        return listeGrandeursCheminement.get(index0);
      }
      return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#isCellEditable( int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

      // Only column 1 of the currently selected row can be edited, and only for a qualitative
      // item. The whole column shares one editor, which jTableDroiteChanged replaces with the
      // selected row's modalities, so editing any other row would offer the wrong list.
      if (columnIndex == 1) {
        if (getJTableDroite().getSelectedRow() == rowIndex) {
          int row = calculeIndex(rowIndex);
          return listeGrandeursCheminement.get(row).isQualitatif();
        } else {
          return false;
        }
      } else {
        return false;
      }

    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // The value comes from the combo editor as a ModaliteItem; its modality becomes the item's
      // reference. Edits to column 0 are ignored.
      if (columnIndex == 1) {
        ItemGrandeurCheminement item = getItemAt(rowIndex);
        if (item.isQualitatif()) {
          item.setModaliteRef(((CovariableSourceModel.ModaliteItem) aValue).modalite);
        }
      }
    }

    /**
     * Returns the item's own combo model, which is kept between selections, so the combo reopens
     * on the entry chosen last time.
     */
    protected DefaultComboBoxModel getComboModel(int index) {
      int row = calculeIndex(index);
      return listeGrandeursCheminement.get(row).getComboModel();
    }

    /**
     * Replaces the editor of the whole modality column with a combo over this row's modalities.
     * For quantitative rows the previous editor stays in place, but isCellEditable keeps it from
     * being used.
     */
    public void setCellEditor(
        int index,
        TableColumn modaliteColumn) {
      int index0 = calculeIndex(index);
      if (listeGrandeursCheminement.get(index0).isQualitatif()) {
        modaliteColumn.setCellEditor(
            new DefaultCellEditor(
                new JComboBox(getComboModel(index))));
      }
    }
  }

  /**
   * Lists the left items in list order, which is identifier order, with one column holding the
   * identifier.
   */
  protected class GaucheTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    @Override
    public int getRowCount() {
      int count = 0;
      for (ItemGrandeurCheminement item : listeGrandeursCheminement) {
        if (item.isGauche()) {
          count++;
        }
      }
      return count;
    }

    @Override
    public int getColumnCount() {
      return 1;
    }

    @Override
    public String getColumnName(int column) {
      return MessagesExplo.getString("GrandeursTableModel.19");
    }

    @Override
    public Object getValueAt(int index, int column) {
      int index0;
      
      index0 = calculeIndex(index);
      
      return listeGrandeursCheminement.get(index0).toString();
    }

    /**
     * Renvoie l'indice dans la liste de la grandeur de rang donne parmi celles placees a gauche.
     */
    private int calculeIndex(int index) {
      // Walks the list, counting left items, until the count equals the row, and returns the list
      // position reached. Example: [A left, B right, C left] with row 1: at A, index1 = 0 and
      // index0 = 0; at B, index1 = 1 and index0 = 0; at C, index1 = 2 and index0 = 1, so it
      // returns 2. A row past the last left item returns the last list index.
      int index0 = -1;
      int index1 = -1;
      for (ItemGrandeurCheminement item : listeGrandeursCheminement) {
        index1++;
        if (item.isGauche()) {
          index0++;
        }
        if (index == index0) {
          break;
        }
      }
      return index1;
    }

    public ItemGrandeurCheminement getItemAt(int index) {
      int index0;
      // Negative rows give null, as in DroiteTableModel.getItemAt.
      if (index >= 0) {
        index0 = calculeIndex(index);
        return listeGrandeursCheminement.get(index0);
      }
      return null;
    }
  }

  private JPanel jPanel = null;

  private JPanel jPanelTitre = null;

  private JPanel jPanelJeuCovariables = null;

  private JPanel jPanelParametres = null;

  private JPanel jPanelCommandes = null;

  private JButton jButtonValider = null;

  private JButton jButtonAnnuler = null;

  private JLabel jLabel = null;

  private JTextField jTextFieldTitre = null;

  private JButton jButtonContraintes = null;

  private JTextArea jTextAreaContraintes = null;

  /**
   * Set true only by valider after creerCheminement returns a cheminement; annuler sets it false.
   */
  private boolean isOK = false;

  /**
   * Starts as a fresh Contraintes(true). It is replaced by each run of the constraints dialog, and
   * valider drops left-side grandeurs from its forced covariables.
   */
  private Contraintes contraintes = new Contraintes(true);

  /**
   * Stays null until creerCheminement returns, and is read back through getCheminement.
   */
  private Cheminement cheminement;

  private JLabel jLabel1 = null;

  private JTextArea jTextAreaCommentaire = null;

  private JScrollPane jScrollPane = null;

  private JScrollPane jScrollPaneContraintes = null;

  private JScrollPane jScrollPaneDroit = null;

  private JScrollPane jScrollPaneGauche = null;

  private JPanel jPanelBoutons;

  private JButton jButtonGaucheDroit = null;

  private JButton jButtonDroitGauche = null;

  private JTable jTableGauche = null;

  private JTable jTableDroite = null;

  private int m_OrdreDroite = 0;
  /**
   * La liste des covariables.
   */
  private ArrayList<ItemGrandeurCheminement> listeGrandeursCheminement =
      new ArrayList<>();
  /**
   * Le system.
   */
  private CassesSystem system;
  /**
   * Le path.
   */
  private ProjetPath path;

  /**
   * Constructeur.
   * @param owner le propriaitaire
   * @throws HeadlessException exception
   */
  public JDialogCreationCheminement(Dialog owner) throws HeadlessException {
    // Builds the whole interface at once; both tables stay empty until setDonnees fills the shared
    // list.
    super(owner);
    initialize();
  }

  /**
   * Constructeur.
   * @param owner le propriaitaire
   * @throws HeadlessException exception
   */
  public JDialogCreationCheminement(Frame owner) throws HeadlessException {
    super(owner);
    initialize();
  }

  /**
   * Initialize.
   */
  private void initialize() {
    // pack runs before any data is loaded, so the first size comes from the panels' preferred
    // sizes; setTexteContraintes and editerContraintes pack again later.
    setContentPane(getJPanel());
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(MessagesCreations.getString("JDialogCreationCheminement.0"));
    pack();
    setResizable(true);
    m_OrdreDroite = 0;
  }

  /**
   * This method initializes jPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      // BoxLayout needs its target container; getJPanel() returns the field that was just
      // assigned, so this does not recurse.
      jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
      jPanel.add(getJPanelTitre(), null);
      jPanel.add(getJPanelJeuCovariables(), null);
      jPanel.add(getJPanelParametres(), null);
      jPanel.add(getJPanelCommandes(), null);
    }
    return jPanel;
  }

  /**
   * This method initializes jPanelTitre
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelTitre() {
    // Title label and field go on the first row through relative grid placement; the comment label
    // and its scroll pane go on row 1, and the scroll pane takes all extra width and height.
    if (jPanelTitre == null) {
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints5.weighty = 1.0;
      gridBagConstraints5.weightx = 1.0;
      gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints5.gridx = 1;
      gridBagConstraints5.gridy = 1;
      gridBagConstraints5.insets = UtilsIHM.getDefaultInsets();
      GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
      gridBagConstraints31.gridx = 0;
      gridBagConstraints31.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints31.gridy = 1;
      gridBagConstraints31.insets = UtilsIHM.getDefaultInsets();
      jLabel1 = new JLabel();
      jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.Commentaire()));
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();
      gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = UtilsIHM.getDefaultInsets();
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      gridBagConstraints.weightx = 1.0;
      jLabel = new JLabel();
      jLabel.setText(Strings.getLibelle2Points(MessagesMetier.Titre()));
      jPanelTitre = new JPanel();
      jPanelTitre.setLayout(new GridBagLayout());
      jPanelTitre.setAlignmentX(Component.LEFT_ALIGNMENT);
      jPanelTitre.add(jLabel, gridBagConstraints1);
      jPanelTitre.add(getJTextFieldTitre(), gridBagConstraints);
      jPanelTitre.add(jLabel1, gridBagConstraints31);
      jPanelTitre.add(getJScrollPane(), gridBagConstraints5);
      jPanelTitre.setPreferredSize(new Dimension(600, 100));
    }
    return jPanelTitre;
  }

  /**
   * This method initializes jPanelJeuCovariables
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelJeuCovariables() {
    // Left table in column 0, arrow buttons in column 1 with no fill, right table in column 2;
    // both tables share the extra space equally.
    if (jPanelJeuCovariables == null) {
      jPanelJeuCovariables = new JPanel();
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints2.gridx = 2;
      gridBagConstraints2.gridy = 0;
      gridBagConstraints2.weightx = 1.0;
      gridBagConstraints2.weighty = 1.0;
      gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();
      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints11.gridy = 0;
      gridBagConstraints11.gridx = 0;
      gridBagConstraints11.weightx = 1.0;
      gridBagConstraints11.weighty = 1.0;
      gridBagConstraints11.insets = UtilsIHM.getDefaultInsets();
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.NONE;
      gridBagConstraints1.weighty = 1.0;
      gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();
      jPanelJeuCovariables.setLayout(new GridBagLayout());
      jPanelJeuCovariables.add(getJPanelBoutons(), gridBagConstraints1);
      jPanelJeuCovariables.add(getJScrollPaneGauche(), gridBagConstraints11);
      jPanelJeuCovariables.add(getJScrollPaneDroit(), gridBagConstraints2);
      // These localized titled borders replace the ones set in getJScrollPaneGauche and
      // getJScrollPaneDroit, because the getters run first.
      getJScrollPaneGauche().setBorder(BorderFactory.createTitledBorder(
          null,
          MessagesCreations.getString("JDialogCreationCheminement.3"),
          javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
          javax.swing.border.TitledBorder.DEFAULT_POSITION,
          new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
          new java.awt.Color(51, 51, 51)));
      getJScrollPaneDroit().setBorder(BorderFactory.createTitledBorder(
          null,
          MessagesCreations.getString("JDialogCreationCheminement.4"),
          javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
          javax.swing.border.TitledBorder.DEFAULT_POSITION,
          new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
          new java.awt.Color(51, 51, 51)));
      jPanelJeuCovariables.setAlignmentX(Component.LEFT_ALIGNMENT);
      jPanelJeuCovariables.setBorder(BorderFactory.createTitledBorder(null,
          MessagesCreations.getString("JDialogCreationCheminement.5"),
          javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
          javax.swing.border.TitledBorder.DEFAULT_POSITION,
          new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
          new java.awt.Color(51, 51, 51)));
    }
    return jPanelJeuCovariables;
  }

  private JPanel getJPanelBoutons() {
    if (jPanelBoutons == null) {
      jPanelBoutons = new JPanel();
      // The same self-reference as in getJPanel: the field is already assigned, so the BoxLayout
      // target is this panel.
      jPanelBoutons.setLayout(new BoxLayout(getJPanelBoutons(), BoxLayout.Y_AXIS));
      jPanelBoutons.add(getJButtonGaucheDroit(), null);
      jPanelBoutons.add(getJButtonDroitGauche(), null);
    }
    return jPanelBoutons;
  }

  private JButton getJButtonGaucheDroit() {
    if (jButtonGaucheDroit == null) {
      jButtonGaucheDroit = new JButton();
      jButtonGaucheDroit.setText(">>");
      jButtonGaucheDroit.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          transfertGaucheDroite();
        }
      });
    }
    return jButtonGaucheDroit;
  }

  /**
   * Transfere de la table gauche la ligne selectionnee vers la droite.
   */
  void transfertGaucheDroite() {
    // The new order equals the current right row count. Example: if the right table holds orders 0
    // and 1, the moved item gets 2 and appears last. No selection does nothing.
    int index;
    int ordredroite = 0;
    index = this.getJTableGauche().getSelectedRow();
    if (index >= 0) {
      ItemGrandeurCheminement item = ((GaucheTableModel) getJTableGauche().getModel()).getItemAt(index);
      ordredroite = ((DroiteTableModel) getJTableDroite().getModel()).getRowCount();
      item.setDroite(ordredroite);
      // The models fire no table events, so both views are revalidated and repainted to pick up
      // the changed row counts.
      getJTableGauche().revalidate();
      getJTableGauche().repaint();
      getJTableDroite().revalidate();
      getJTableDroite().repaint();
      // Selecting the moved item in the right table fires jTableDroiteChanged, which installs that
      // item's combo editor straight away.
      item.selectOnly(getJTableGauche(), getJTableDroite(), listeGrandeursCheminement);
    } // else nothing
  }

  private JButton getJButtonDroitGauche() {
    if (jButtonDroitGauche == null) {
      jButtonDroitGauche = new JButton();
      jButtonDroitGauche.setText("<<");
      jButtonDroitGauche.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          transfertDroiteGauche();
        }
      });
    }
    return jButtonDroitGauche;
  }
  /**
   * Transfere de la table droite la ligne selectionnee vers la gauche.
   */
  void transfertDroiteGauche() {
    int index;
    // Every right item below the removed row moves up one place, keeping orders contiguous.
    // Example: orders 0, 1, 2, 3 and row 1 removed: C goes from 2 to 1 and D from 3 to 2.
    if ((index = this.getJTableDroite().getSelectedRow()) >= 0) {
      ItemGrandeurCheminement item =
          ((DroiteTableModel) getJTableDroite().getModel()).getItemAt(index);
      for (int i = 0; i < ((DroiteTableModel) getJTableDroite().getModel()).getRowCount(); i++) {
        ItemGrandeurCheminement item1 =
            ((DroiteTableModel) getJTableDroite().getModel()).getItemAt(i);
        if (item1.ordreDroite > index) {
          item1.ordreDroite--;
        }
      }
      // setGauche must come after the renumbering loop. Done first, the row count would shrink
      // during the loop; in the example above D would never be visited and would stay at 3,
      // leaving a gap.
      item.setGauche();
      getJTableGauche().revalidate();
      getJTableGauche().repaint();
      getJTableDroite().revalidate();
      getJTableDroite().repaint();
      // The item is reselected at its sorted position in the left table.
      item.selectOnly(getJTableGauche(), getJTableDroite(), listeGrandeursCheminement);
    } else {
      return;
    }
  }

  /**
   * This method initializes jScrollPaneGauche
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPaneGauche() {
    if (jScrollPaneGauche == null) {
      jScrollPaneGauche = new JScrollPane();
      jScrollPaneGauche.setBorder(BorderFactory.createTitledBorder(null,
          "Gauche :", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
          javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog",
              java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
      jScrollPaneGauche.setViewportView(getJTableGauche());
      // Preferred size 150 by 180 with a permanent vertical bar; the right pane gets twice the
      // width for its two columns.
      jScrollPaneGauche.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPaneGauche.setPreferredSize(new Dimension(150, 180));
    }
    return jScrollPaneGauche;
  }

  /**
   * This method initializes jScrollPaneDroit
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPaneDroit() {
    if (jScrollPaneDroit == null) {
      jScrollPaneDroit = new JScrollPane();
      jScrollPaneDroit.setBorder(BorderFactory.createTitledBorder(null, "Droit",
          javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
          javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog",
              java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
      jScrollPaneDroit.setViewportView(getJTableDroite());
      jScrollPaneDroit.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPaneDroit.setPreferredSize(new Dimension(300, 180));
    }
    return jScrollPaneDroit;
  }

  /**
   * This method initializes jTableGauche
   * 
   * @return javax.swing.JTable
   */
  private JTable getJTableGauche() {
    if (jTableGauche == null) {
      jTableGauche = new JTable();
      jTableGauche.setModel(new GaucheTableModel());

      jTableGauche.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      jTableGauche.setRowHeight(21);
      // A double-click moves the clicked item to the right, the same as the ">>" button.
      jTableGauche.addMouseListener(new java.awt.event.MouseAdapter() {
        @Override
        public void mouseClicked(java.awt.event.MouseEvent e) {
          if (e.getClickCount() > 1) {
            transfertGaucheDroite();
          }
        }
      });
      // The tooltip is reset on every mouse move to the title of the grandeur under the pointer,
      // because JTable here has a single tooltip for the whole table.
      jTableGauche.addMouseMotionListener(new java.awt.event.MouseAdapter() {
        @Override
        public void mouseMoved(java.awt.event.MouseEvent e1) {
          Point p1 = e1.getPoint();
          int index = getJTableGauche().rowAtPoint(p1);
          ItemGrandeurCheminement item = ((GaucheTableModel) getJTableGauche().getModel()).getItemAt(index);
          jTableGauche.setToolTipText(item.grandeur.getTitre());
        }
      });
    }
    return jTableGauche;
  }

  /**
   * This method initializes jTableDroite
   * 
   * @return javax.swing.JTable
   */
  private JTable getJTableDroite() {
    if (jTableDroite == null) {
      jTableDroite = new JTable();
      jTableDroite.setModel(new DroiteTableModel());
      jTableDroite.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      // This makes JTable stop the cell edit when focus leaves the table, so a modality picked in
      // the combo is stored through setValueAt before the Valider click reads it.
      jTableDroite.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      jTableDroite.setRowHeight(21);
      jTableDroite.getSelectionModel().addListSelectionListener(
          new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent event) {
              jTableDroiteChanged(event);
            }
          });
      jTableDroite.addMouseListener(new java.awt.event.MouseAdapter() {
        @Override
        public void mouseClicked(java.awt.event.MouseEvent e) {
          if (e.getClickCount() > 1) {
            transfertDroiteGauche();
          }
        }
      });
      jTableDroite.addMouseMotionListener(new java.awt.event.MouseAdapter() {
        @Override
        public void mouseMoved(java.awt.event.MouseEvent e1) {
          Point p1 = e1.getPoint();
          int index = getJTableDroite().rowAtPoint(p1);
          ItemGrandeurCheminement item = ((DroiteTableModel) getJTableDroite().getModel()).getItemAt(index);
          jTableDroite.setToolTipText(item.grandeur.getTitre());
        }
      });
    }
    return jTableDroite;
  }

  /**
   * Skips intermediate adjusting events and cleared selections (row -1); otherwise it installs a
   * combo editor for the newly selected row's modalities on column 1.
   */
  public void jTableDroiteChanged(javax.swing.event.ListSelectionEvent event) {
    int selectedRow = getJTableDroite().getSelectedRow();
    TableColumn column = getJTableDroite().getColumnModel().getColumn(1);
    if (!event.getValueIsAdjusting() && selectedRow >= 0) {
      ((DroiteTableModel) getJTableDroite().getModel()).setCellEditor(selectedRow, column);
    }
  }

  /**
   * This method initializes jPanelParametres
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelParametres() {
    // The constraints text takes all extra space and the edit button sits to its right.
    if (jPanelParametres == null) {
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints4.weighty = 1.0;
      gridBagConstraints4.gridx = 0;
      gridBagConstraints4.gridy = 0;
      gridBagConstraints4.weightx = 1.0;
      gridBagConstraints4.insets = UtilsIHM.getDefaultSmallInsets();
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 1;
      gridBagConstraints3.gridy = 0;
      gridBagConstraints3.insets = UtilsIHM.getDefaultSmallInsets();
      jPanelParametres = new JPanel();
      jPanelParametres.setLayout(new GridBagLayout());
      jPanelParametres.setAlignmentX(Component.LEFT_ALIGNMENT);
      jPanelParametres.setBorder(BorderFactory.createTitledBorder(null,
          MessagesCreations.getString("JDialogCreationCheminement.6"),
          javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
          javax.swing.border.TitledBorder.DEFAULT_POSITION,
          new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
          new java.awt.Color(51, 51, 51)));

      jPanelParametres.add(getJScrollPaneContraintes(), gridBagConstraints4);
      jPanelParametres.add(getJButtonContraintes(), gridBagConstraints3);
    }
    return jPanelParametres;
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
      jPanelCommandes.setAlignmentX(Component.LEFT_ALIGNMENT);
      jPanelCommandes.setBorder(UtilsIHM.createEmptyBorder());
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

  // /////// METIER

  /**
   * This method initializes jTextFieldTitre
   * 
   * @return javax.swing.JTextField
   */
  private JTextField getJTextFieldTitre() {
    if (jTextFieldTitre == null) {
      jTextFieldTitre = new JTextField();
      jTextFieldTitre.setEditable(true);
      UtilsIHM.resizeTextComponent(jTextFieldTitre, 20);
    }
    return jTextFieldTitre;
  }

  private String getTitre() {
    return getJTextFieldTitre().getText();
  }

  /**
   * Si 'true' alors on peut recuperer le 'cheminement'.
   * @return vrai si l'UI est valide.
   */
  public boolean isOK() {
    return isOK;
  }

  /**
   * Valide l'action.
   */
  private void valider() {
    // Forced covariables of the constraints that are still on the left are taken out, so only
    // grandeurs actually chosen stay forced. The cheminement is then built from the right items
    // and their reference modalities. On any exception the message is shown, the removed grandeurs
    // are put back and the dialog stays open.
    ListeGrandeurs liste = contraintes.getCovariablesForcees();
    ArrayList<Grandeur> retirees = new ArrayList<Grandeur>();
    for (ItemGrandeurCheminement item : listeGrandeursCheminement) {
      if (item.isGauche()) {
        if (liste.getCollection().contains(item.getGrandeur())) {
          retirees.add(item.getGrandeur());
        }
        // remove is called for every left grandeur, but retirees records only those that were
        // present, so the restore adds back exactly what was taken out.
        liste.remove(item.getGrandeur());
      }
    }
    try {
      cheminement = system.creerCheminement(path, getTitre(),
          getJTextAreaCommentaire().getText(),
          getJeuCovariablesSelectionne(),
          getJeuModalitesReferenceSelectionne(),
          contraintes);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, e.getMessage());
      // The forced covariables taken out above are put back for the next attempt.
      try {
        liste.addAll(retirees);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
    // When creation threw, cheminement keeps its earlier null value, so isOK stays false and the
    // dialog stays open for another attempt.
    if (cheminement != null) {
      isOK = true;
      dispose();
    }
  }

  /**
   * Annule la creation du cheminement.
   */
  private void annuler() {
    isOK = false;
    dispose();
  }

  /**
   * Renvoie le jeu de covariables liste.
   * @return le jeu de covariables liste
   */
  private Collection<Grandeur> getJeuCovariablesSelectionne() {
    // Collects right items in list order, which is identifier order, not the ordreDroite order
    // shown in the right table.
    Collection<Grandeur> rep = new LinkedList<Grandeur>();
    for (ItemGrandeurCheminement item : listeGrandeursCheminement) {
      if (item.isDroite()) {
        rep.add(item.getGrandeur());
      }
    }
    return rep;
  }

  /**
   * Renvoie les references des modalites de reference de chaque grandeur.
   * @return les references des modalites de reference de chaque grandeur.
   */
  private ArrayList<Modalite> getJeuModalitesReferenceSelectionne() {
    // Only items with a reference modality contribute, so this list can be shorter than the
    // covariable list and is not aligned with it by index. Example: right items Q1 qualitative, N
    // quantitative, Q2 qualitative give covariables [Q1, N, Q2] but modalities [m1, m2].
    ArrayList<Modalite> rep = new ArrayList<Modalite>();
    for (ItemGrandeurCheminement item : listeGrandeursCheminement) {
      if (item.isDroite()) {
        Modalite mod = item.getModaliteRef();
        if (mod != null) {
          rep.add(mod);
        }
      }
    }
    return rep;
  }

  /**
   * Si la fenetre s'est terminee sur 'OK', alors renvoie le cheminement cree.
   * @return le cheminement cree ou null
   */
  public Cheminement getCheminement() {
    return cheminement;
  }

  /**
   * Initialisation de la donnee (sans edition).
   * @param _path le path
   * @param _system le system
   */
  public void setDonnees(ProjetPath _path, CassesSystem _system) {
    // Creates one left-side item per eligible non-empty covariable of the sub-project and keeps
    // the list sorted by identifier. Items are appended, because the list is not cleared first.
    path = _path;
    system = _system;
    SousProjet sousproj = path.getSousProjet();

    ValeursPrisesQualitatif vp = null;
    for (Grandeur g : sousproj.getCovariablesTronconEligiblesNonVides().getCollection()) {
      vp = null;
      // The exact class is compared, so only instances of GrandeurQualitative itself get a value
      // set; any other class is treated as quantitative with a null vp.
      if (g.getClass() == GrandeurQualitative.class) {
        vp = (ValeursPrisesQualitatif) sousproj.getValeursPrisesCovariable(g);
        vp.sort();
      }
      ItemGrandeurCheminement item = new ItemGrandeurCheminement(g, vp);
      listeGrandeursCheminement.add(item);
      // Sorting after each addition leaves the same final order as sorting once after the loop.
      Collections.sort(listeGrandeursCheminement);
    }

    // Shows the initial constraints, which are the defaults built by new Contraintes(true).
    setTexteContraintes();
    getJButtonValider().setEnabled(true);
    getJButtonValider().setEnabled(true);
  }

  /**
   * This method initializes jButtonContraintes
   * 
   * @return javax.swing.JButton
   */
  private JButton getJButtonContraintes() {
    if (jButtonContraintes == null) {
      jButtonContraintes = new JButton();
      jButtonContraintes.setText(MessagesCreations.getString("JDialogCreationCheminement.9")); //$NON-NLS-1$
      jButtonContraintes.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          editerContraintes();
        }
      });
    }
    return jButtonContraintes;
  }

  /**
   * Opens the constraints dialog under the first enclosing Dialog or Frame, or does nothing if
   * neither is found. It receives the current constraints and the right-side covariables. Being
   * modal, setVisible blocks until it closes, and then createContraintes replaces contraintes
   * however the dialog was closed. The summary text and window size are then refreshed.
   */
  private void editerContraintes() {
    Container top = UtilsIHM.getFirstParentDialogOrFrame(this);
    JDialogContraintesCheminement jDialog = null;
    if (top instanceof Dialog) {
      jDialog = new JDialogContraintesCheminement((Dialog) top);
    } else if (top instanceof Frame) {
      jDialog = new JDialogContraintesCheminement((Frame) top);
      UtilsIHM.center(jDialog, top, false);
    }
    if (jDialog == null) {
      return;
    }
    jDialog.setDonnees(contraintes, getJeuCovariablesSelectionne());
    jDialog.setModal(true);
    UtilsIHM.center(jDialog, this, false);
    jDialog.setVisible(true);
    contraintes = jDialog.createContraintes();
    setTexteContraintes();
    pack();
  }

  /**
   * Ajoute un texte correspondant aux contraintes saisies.
   */
  private void setTexteContraintes() {
    // Writes one line per active flag (alpha, delta, zeta0, zeta1), then one formatted line per
    // forced covariable identifier. Example: alpha and delta active with forced X and Y gives four
    // lines in that order. With null constraints the area is emptied.
    if (contraintes != null) {
      StringBuilder builder = new StringBuilder();
      if (contraintes.isContrainteAlpha()) {
        builder.append(MessagesCreations.getString("JDialogCreationCheminement.10")); //$NON-NLS-1$
        builder.append("\n"); //$NON-NLS-1$;
      }
      if (contraintes.isContrainteDelta()) {
        builder.append(MessagesCreations.getString("JDialogCreationCheminement.11")); //$NON-NLS-1$
        builder.append("\n"); //$NON-NLS-1$;
      }
      if (contraintes.isContrainteZeta0()) {
        builder.append(MessagesCreations.getString("JDialogCreationCheminement.120")); //$NON-NLS-1$
        builder.append("\n"); //$NON-NLS-1$;
      }
      if (contraintes.isContrainteZeta1()) {
        builder.append(MessagesCreations.getString("JDialogCreationCheminement.121")); //$NON-NLS-1$
        builder.append("\n"); //$NON-NLS-1$;
      }
      Collection<Grandeur> gs = contraintes.getCovariablesForcees().getCollection();
      // The separator goes before every covariable except the first, so the text has no trailing
      // newline; the flag lines already end with one.
      boolean first = true;
      for (Grandeur g : gs) {
        if (first) {
          first = false;
        } else {
          builder.append("\n"); //$NON-NLS-1$;
        }
        builder.append(String.format(
            MessagesCreations.getString("JDialogCreationCheminement.13"), //$NON-NLS-1$
            g.getIdentifiant()));
      }
      getJTextAreaContraintes().setText(builder.toString());
    } else {
      getJTextAreaContraintes().setText(""); //$NON-NLS-1$;
    }
    // Repacks because the number of lines, and so the preferred height, may have changed.
    pack();
  }

  /**
   * This method initializes jTextAreaContraintes
   * 
   * @return javax.swing.JTextArea
   */
  private JTextArea getJTextAreaContraintes() {
    if (jTextAreaContraintes == null) {
      jTextAreaContraintes = new JTextArea();
      jTextAreaContraintes.setRows(4);
      // Read-only: constraints change only through the constraints dialog.
      jTextAreaContraintes.setEditable(false);
    }
    return jTextAreaContraintes;
  }

  /**
   * This method initializes jTextAreaCommentaire
   * 
   * @return javax.swing.JTextArea
   */
  private JTextArea getJTextAreaCommentaire() {
    if (jTextAreaCommentaire == null) {
      jTextAreaCommentaire = new JTextArea();
      jTextAreaCommentaire.setRows(4);
      // The comment wraps at the area's width inside its 300 by 50 scroll pane, so the field
      // scrolls only vertically.
      jTextAreaCommentaire.setLineWrap(true);
    }
    return jTextAreaCommentaire;
  }

  /**
   * This method initializes jScrollPane
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane() {
    if (jScrollPane == null) {
      jScrollPane = new JScrollPane();
      jScrollPane.setPreferredSize(new Dimension(300, 50));
      jScrollPane.setViewportView(getJTextAreaCommentaire());
    }
    return jScrollPane;
  }

  /**
   * This method initializes jScrollPaneContraintes
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPaneContraintes() {
    if (jScrollPaneContraintes == null) {
      jScrollPaneContraintes = new JScrollPane();
      jScrollPaneContraintes.setViewportView(getJTextAreaContraintes());
    }
    return jScrollPaneContraintes;
  }

}
