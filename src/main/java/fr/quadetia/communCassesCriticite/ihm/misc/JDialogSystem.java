/*
 * Shows a fixed, non-resizable dialog listing facts about the running JVM and host as a two-column
 * label/value table, closed by one OK button. Each constructor stores the formatter and then calls
 * initialize, whose lazy getters build the panel tree once, ending in a table backed by the nested
 * model. The model reads memory figures and system properties a single time when it is built, so
 * the dialog shows a snapshot that is never refreshed. After the layout is built, TypeColonne puts
 * a right-aligned renderer on the value column, keyed on the column class the model reports.
 */
package fr.quadetia.communCassesCriticite.ihm.misc;

import fr.quadetia.communCassesCriticite.action.i18n.MessagesActions;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.ihm.table.cell.TypeColonne;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 *
 * Fenêtre d'affichage des informations système.
 * 
 */
public class JDialogSystem extends JDialog {

  private static final long serialVersionUID = -7615516276865035126L;

  /**
   * Read-only model built from two parallel lists: row i shows data.get(i) as its label and
   * values.get(i) as its value, so every add to one list is paired with an add to the other.
   */
  private static class SystemTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 3620398306339758539L;

    List<String>  data   = new LinkedList<String>();

    List<String>  values = new LinkedList<String>();

    /**
     * Binary units: MEGA is 1,048,576 and GIGA is 1,073,741,824 bytes; these bounds choose the
     * unit in getTexteMemoire.
     */
    public static final long KILO               = 1024;

    public static final long MEGA               = KILO * KILO;

    public static final long GIGA               = KILO * MEGA;

    FormatteurData formatteur;

    public SystemTableModel(FormatteurData _formatteur) {
      super();

      formatteur = _formatteur;

      data.add(MessagesActions.getString("ActionAfficherInfosSysteme.1"));

      // Read once here: totalMemory is the heap the JVM currently holds and maxMemory the most it
      // will try to use, both in bytes.
      values.add(getTexteMemoire(Runtime.getRuntime().totalMemory(), formatteur));

      data.add(MessagesActions.getString("ActionAfficherInfosSysteme.2"));

      values.add(getTexteMemoire(Runtime.getRuntime().maxMemory(), formatteur));

      data.add(MessagesActions.getString("ActionAfficherInfosSysteme.4"));

      // A missing property adds null, which the value renderer shows as an empty cell.
      values.add(System.getProperty("java.runtime.name"));

      data.add(MessagesActions.getString("ActionAfficherInfosSysteme.5"));

      values.add(System.getProperty("java.runtime.version"));

      data.add(MessagesActions.getString("ActionAfficherInfosSysteme.51"));

      // String concatenation turns any missing property into the text "null" instead of failing.
      values.add(System.getProperty("os.name")
          + " / v-"
          + System.getProperty("os.version")
          + " / "
          + System.getProperty("os.arch"));

      data.add(MessagesActions.getString("ActionAfficherInfosSysteme.6"));

      values.add(System.getProperty("user.name"));
    }

    /**
     * Instance initializers run before the constructor body even when written after it, so the
     * headers exist by the time the table asks for them.
     */
    String[] noms = { MessagesActions.getString("ActionAfficherInfosSysteme.7"),
        MessagesActions.getString("ActionAfficherInfosSysteme.8") };

    @Override
    public String getColumnName(int column) {
      return noms[column];
    }

    @Override
    public int getColumnCount() {
      return noms.length;
    }

    @Override
    public int getRowCount() {
      return data.size();
    }

    /**
     * Column indexes other than 0 and 1 give null; a row index outside the list size makes the
     * list throw IndexOutOfBoundsException.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      switch (columnIndex) {
        case 0:
          return data.get(rowIndex);
        case 1:
          return values.get(rowIndex);
      }
      return null;
    }

    /**
     * Picks the largest unit the value reaches and divides by it: 1536 bytes gives 1536 / 1024 =
     * 1.5 with " Ko", and 3,221,225,472 bytes is exactly 3 × GIGA with " Go". Values below 1024,
     * including zero and negatives, fall through to plain bytes.
     */
    public static String getTexteMemoire(long nbOctets, FormatteurData formatteur) {
      String str = null;
      if (nbOctets >= GIGA) {
        double amount = ((double) nbOctets) / GIGA;
        str = formatteur.formatDouble(Double.valueOf(amount)) + " Go";
      } else if (nbOctets >= MEGA) {
        double amount = ((double) nbOctets) / MEGA;
        str = formatteur.formatDouble(Double.valueOf(amount)) + " Mo";
      } else if (nbOctets >= KILO) {
        double amount = ((double) nbOctets) / KILO;
        str = formatteur.formatDouble(Double.valueOf(amount)) + " Ko";
      } else {
        str = formatteur.formatDouble(Double.valueOf(nbOctets)) + " o";
      }
      return str;
    }

    /**
     * Column 1 reports the marker interface rather than String so that
     * TypeColonne.configurerColonnes recognises it and gives it the right-aligned renderer; column
     * 0 keeps the table's default String renderer.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
      switch (columnIndex) {
        case 0:
          return String.class;
        case 1:
          return TypeColonne.ValeurString.class;
      }
      return super.getColumnClass(columnIndex);
    }
  }

  private JPanel            jPanel       = null;

  private JPanel            jPanelInfos  = null;

  private JPanel            jPanelCommands = null;

  private JButton           jButtonOK      = null;

  private JScrollPane       jScrollPaneInfos = null;

  private JTable            jTableInfos    = null;

  /**
   * Must be set before initialize runs, because getJTableInfos hands it to the model it creates.
   */
  FormatteurData formatteur;

  /**
   * Construit une boite de dialogue avec des informations systèmes.
   * 
   * @param _formatteur
   */
  public JDialogSystem(FormatteurData _formatteur) {
    super();
    formatteur = _formatteur;
    initialize();
    // pack sizes the window to the finished content, which matters because the dialog cannot be
    // resized afterwards.
    pack();
  }

  /**
   * Construit une boite de dialogue avec des informations systèmes.
   * 
   * @param owner
   *          parent
   * @param _formatteur
   * @throws HeadlessException
   */
  public JDialogSystem(
    Frame owner,
    FormatteurData _formatteur)
      throws HeadlessException {
    super(owner);
    formatteur = _formatteur;
    initialize();
    pack();
  }

  /**
   * This method initializes this
   */
  private void initialize() {
    // Setting the content pane builds the whole component tree through the lazy getters, including
    // the table and its model.
    this.setContentPane(getJPanel());
    this.setTitle(MessagesActions.getString("ActionAfficherInfosSysteme.3"));
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setResizable(false);
    // getJTableInfos returns the same cached table that already sits in the scroll pane, so the
    // renderer goes onto the visible columns.
    TypeColonne.configurerColonnes(getJTableInfos());
  }

  /**
   * This method initializes jPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    // Each getter creates its component on the first call and returns the cached one afterwards,
    // so repeated calls never rebuild or duplicate the layout.
    if (jPanel == null) {
      GridBagConstraints commandsConstraints = new GridBagConstraints();
      commandsConstraints.gridx = 0;
      commandsConstraints.fill = GridBagConstraints.HORIZONTAL;
      commandsConstraints.gridy = 1;
      GridBagConstraints infosConstraints = new GridBagConstraints();
      infosConstraints.gridx = 0;
      infosConstraints.fill = GridBagConstraints.HORIZONTAL;
      infosConstraints.gridy = 0;
      jPanel = new JPanel();
      jPanel.setLayout(new GridBagLayout());
      // The information panel takes grid row 0 and the button bar row 1, both stretched to the
      // width of the dialog.
      jPanel.add(getJPanelInfos(), infosConstraints);
      jPanel.add(getJPanelCommands(), commandsConstraints);
    }
    return jPanel;
  }

  /**
   * This method initializes jPanelInfos
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelInfos() {
    if (jPanelInfos == null) {
      GridBagConstraints infosConstraints = new GridBagConstraints();
      infosConstraints.gridx = 0;
      infosConstraints.fill = GridBagConstraints.BOTH;
      infosConstraints.gridy = 0;
      // Default insets leave a margin around the scroll pane, and fill BOTH lets it take all of
      // its cell.
      infosConstraints.insets = UtilsIHM.getDefaultInsets();

      jPanelInfos = new JPanel();
      jPanelInfos.setLayout(new GridBagLayout());
      jPanelInfos.add(getJScrollPaneInfos(), infosConstraints);
    }
    return jPanelInfos;
  }

  /**
   * This method initializes jPanelCommands
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanelCommands() {
    if (jPanelCommands == null) {
      jPanelCommands = new JPanel();
      jPanelCommands.setLayout(new FlowLayout());
      jPanelCommands.add(getJButtonOK(), null);
    }
    return jPanelCommands;
  }

  /**
   * This method initializes jButtonOK
   * 
   * @return javax.swing.JButton
   */
  private JButton getJButtonOK() {
    if (jButtonOK == null) {
      jButtonOK = new JButton();
      jButtonOK.setText(MessagesIHM.OK());
      jButtonOK.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
      });
    }
    return jButtonOK;
  }

  /**
   * This method initializes jScrollPaneInfos
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPaneInfos() {
    if (jScrollPaneInfos == null) {
      jScrollPaneInfos = new JScrollPane();
      jScrollPaneInfos.setViewportView(getJTableInfos());
    }
    return jScrollPaneInfos;
  }

  /**
   * This method initializes jTableInfos
   * 
   * @return javax.swing.JTable
   */
  private JTable getJTableInfos() {
    if (jTableInfos == null) {
      // The model, and with it the snapshot of system values, is created only on the first call.
      jTableInfos = new JTable(new SystemTableModel(formatteur));
    }
    return jTableInfos;
  }

}
