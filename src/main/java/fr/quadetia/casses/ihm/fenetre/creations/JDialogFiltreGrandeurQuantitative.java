/*
 * Shows a dialog for editing a list of intervals, each with a lower and an upper bound and a flag
 * per bound telling whether that bound is included, along with an optional checkbox. The interval
 * data lives in a subclass of the nested abstract table model. The dialog's add and delete buttons
 * work through that model and the table's single selection, and cell edits go back through
 * setValueAt. Callers must pass the model to setDonnees before rows are added or removed, because
 * the model getter casts the table's model. The delete button follows the selection, and the
 * validation button disposes the dialog once UtilsIHM.retrieveJTableEdit returns true; the
 * checkbox state is then read with getVidesRefuses.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class JDialogFiltreGrandeurQuantitative extends JDialog implements
        ListSelectionListener {

    /**
     * This default constructor lets you create a {@code JDialog} with no
     * specified {@code Frame} owner, nonmodal, and with an empty title. Using
     * this constructor is equivalent to: {@code JDialog(null, "", false)}.
     *
     * @see java.awt.Dialog#Dialog(Frame, String, boolean)
     */
    public JDialogFiltreGrandeurQuantitative() {
        super();
        initialize();
    }

    /**
     * Creates a nonmodal dialog.
     *
     * @param owner
     *            - the {@code Dialog} from which the dialog is displayed
     * @throws HeadlessException
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public JDialogFiltreGrandeurQuantitative(Dialog owner)
            throws HeadlessException {
        super(owner);
        initialize();
    }

    /**
     * Creates a nonmodal dialog.
     *
     * @param owner
     *            - the {@code Frame} from which the dialog is displayed
     * @throws HeadlessException
     *             if GraphicsEnvironment.isHeadless() returns true
     */
    public JDialogFiltreGrandeurQuantitative(Frame owner)
            throws HeadlessException {
        super(owner);
        initialize();
    }

    private static final long serialVersionUID = 6187264912929711215L;

    private JPanel jPanel = null;

    private JPanel jPanelDonnees = null;

    private JPanel jPanelCommandesIntervalles = null;

    private JButton jButtonSupprimer = null;

    private JButton jButtonAjouter = null;

    private JScrollPane jScrollPaneIntervalles = null;

    private JTable jTableIntervalles = null;

    private JCheckBox jCheckBoxVides = null;

    private JPanel jPanelCommandes = null;

    private JButton jButtonValider = null;

    /**
     * Table model with four fixed columns that maps each row to one interval: lower bound, lower
     * bound included, upper bound, upper bound included. Subclasses own the storage and implement
     * the abstract accessors. This class only routes cell reads and writes by column index and
     * fires the row events after additions and removals.
     */
    public static abstract class IntervallesTableModel extends
            AbstractTableModel {

        private static final long serialVersionUID = 2028719934618303722L;

        /**
         * Titles are resolved once, when the model instance is created. Their count fixes
         * getColumnCount at four, and their order must match the column indices used in getValueAt
         * and setValueAt.
         */
        String[] titreColonnes = new String[] {
                MessagesCreations.getString("JDialogFiltreGrandeurQuantitative.0"),
                MessagesCreations.getString("JDialogFiltreGrandeurQuantitative.1"),
                MessagesCreations.getString("JDialogFiltreGrandeurQuantitative.2"),
                MessagesCreations.getString("JDialogFiltreGrandeurQuantitative.3") };

        public IntervallesTableModel() {
            super();
        }

        @Override
        public int getColumnCount() {
            return titreColonnes.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Columns 0 and 2 return the bound values as plain objects and columns 1 and 3 return
            // the inclusion flags; any other index yields null.
            switch (columnIndex) {
            case 0:
                return getObjectValeurMin(rowIndex);
            case 1:
                return isInclureValeurMin(rowIndex);
            case 2:
                return getObjectValeurMax(rowIndex);
            case 3:
                return isInclureValeurMax(rowIndex);
            default:
                return null;
            }
        }

        @Override
        public String getColumnName(int column) {
            // The index goes straight into the title array, so anything outside 0 to 3 throws
            // ArrayIndexOutOfBoundsException.
            return titreColonnes[column];
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // The casts on columns 1 and 3 require the cell editor to hand back a Boolean; any
            // other value type throws ClassCastException before the subclass is reached. Indices
            // above 3 are ignored.
            switch (columnIndex) {
            case 0:
                setObjectValeurMin(aValue, rowIndex);
                break;
            case 1:
                setInclureValeurMin((Boolean) aValue, rowIndex);
                break;
            case 2:
                setObjectValeurMax(aValue, rowIndex);
                break;
            case 3:
                setInclureValeurMax((Boolean) aValue, rowIndex);
                break;
            default:
                break;
            }
        }

        /**
         * This relies on addNewIntervalle appending the new interval as the last row. With two
         * rows before the call, getRowCount becomes 3 and only row 2 is announced as inserted.
         */
        public void addIntervalle() {
            addNewIntervalle();
            int indice = getRowCount() - 1;
            fireTableRowsInserted(indice, indice);
        }

        /**
         * The subclass removes the row before the event is fired, so listeners reacting to the
         * deletion already see the smaller getRowCount.
         */
        public void removeRow(int rowIndice) {
            removeIntervalle(rowIndice);
            fireTableRowsDeleted(rowIndice, rowIndice);
        }

        public abstract void addNewIntervalle();

        public abstract void removeIntervalle(int rowIndice);

        public abstract Object getObjectValeurMin(int rowIndex);

        public abstract Object getObjectValeurMax(int rowIndex);

        public abstract Boolean isInclureValeurMin(int rowIndex);

        public abstract Boolean isInclureValeurMax(int rowIndex);

        public abstract void setObjectValeurMin(Object valeur, int rowIndex);

        public abstract void setObjectValeurMax(Object valeur, int rowIndex);

        public abstract void setInclureValeurMin(Boolean inclure,
                int rowIndex);

        public abstract void setInclureValeurMax(Boolean inclure,
                int rowIndex);

        /**
         * Every cell of every row is editable, so both bounds and both flags can be changed in
         * place.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // Closing the window disposes the dialog instead of hiding it. pack runs before any model
        // is supplied, so the first size is computed from the table's empty default model.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setTitle(MessagesCreations.getString("JDialogFiltreGrandeurQuantitative.4"));
        this.setContentPane(getJPanel());
        this.pack();
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            // Here getJPanel() returns the panel just assigned, because the field is no longer
            // null. BoxLayout must be given the same container it lays out, otherwise it throws an
            // AWTError.
            jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
            // Stacks the table area, the row buttons and the validation button from top to bottom.
            // Each child sets LEFT_ALIGNMENT so they share the left edge of the vertical box.
            jPanel.add(getJPanelDonnees(), null);
            jPanel.add(getJPanelCommandesIntervalles(), null);
            jPanel.add(getJPanelCommandes(), null);
        }
        return jPanel;
    }

    /**
     * This method initializes jPanelDonnees
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelDonnees() {
        if (jPanelDonnees == null) {
            // The checkbox goes in row 2, anchored west and not stretched. The scroll pane in row
            // 1 takes all the weight, so any extra space goes to the table.
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.insets = UtilsIHM.getDefaultInsets();
            GridBagConstraints gridBagConstraints_0_1 = new GridBagConstraints();
            gridBagConstraints_0_1.fill = GridBagConstraints.BOTH;
            gridBagConstraints_0_1.weighty = 1.0D;
            gridBagConstraints_0_1.gridx = 0;
            gridBagConstraints_0_1.gridy = 1;
            gridBagConstraints_0_1.anchor = GridBagConstraints.WEST;
            gridBagConstraints_0_1.weightx = 1.0D;
            gridBagConstraints_0_1.insets = UtilsIHM.getDefaultInsets();
            jPanelDonnees = new JPanel();
            jPanelDonnees.setLayout(new GridBagLayout());
            jPanelDonnees.setAlignmentX(Component.LEFT_ALIGNMENT);
            jPanelDonnees.setBorder(BorderFactory.createTitledBorder(null,
                    MessagesCreations.getString("JDialogFiltreGrandeurQuantitative.5"), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, new Font("Dialog",
                            Font.BOLD, 12), new Color(51, 51, 51)));
            jPanelDonnees.add(getJScrollPaneIntervalles(),
                    gridBagConstraints_0_1);
            jPanelDonnees.add(getJCheckBoxVides(), gridBagConstraints);
        }
        return jPanelDonnees;
    }

    /**
     * This method initializes jPanelCommandesIntervalles
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelCommandesIntervalles() {
        if (jPanelCommandesIntervalles == null) {
            jPanelCommandesIntervalles = new JPanel();
            jPanelCommandesIntervalles.setLayout(new FlowLayout());
            jPanelCommandesIntervalles
                    .setAlignmentX(Component.LEFT_ALIGNMENT);
            jPanelCommandesIntervalles.setBorder(UtilsIHM.createEmptyBorder());
            jPanelCommandesIntervalles.add(getJButtonSupprimer(), null);
            jPanelCommandesIntervalles.add(getJButtonAjouter(), null);
        }
        return jPanelCommandesIntervalles;
    }

    /**
     * This method initializes jButtonSupprimer
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonSupprimer() {
        if (jButtonSupprimer == null) {
            jButtonSupprimer = new JButton();
            jButtonSupprimer
                    .setText(MessagesCreations.getString("JDialogFiltreGrandeurQuantitative.6"));
            // Starts disabled because no row is selected yet; valueChanged enables it once a row
            // is selected.
            jButtonSupprimer.setEnabled(false);
            jButtonSupprimer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    supprimerIntervalle();
                }
            });
        }
        return jButtonSupprimer;
    }

    /**
     * This method initializes jButtonAjouter
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonAjouter() {
        if (jButtonAjouter == null) {
            jButtonAjouter = new JButton();
            jButtonAjouter
                    .setText(MessagesCreations.getString("JDialogFiltreGrandeurQuantitative.7"));
            jButtonAjouter.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ajouterIntervalle();
                }
            });
        }
        return jButtonAjouter;
    }

    /**
     * This method initializes jScrollPaneIntervalles
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPaneIntervalles() {
        if (jScrollPaneIntervalles == null) {
            jScrollPaneIntervalles = new JScrollPane();
            jScrollPaneIntervalles.setBorder(null);
            jScrollPaneIntervalles.setViewportView(getJTableIntervalles());
        }
        return jScrollPaneIntervalles;
    }

    /**
     * This method initializes jTableIntervalles
     *
     * @return javax.swing.JTable
     */
    private JTable getJTableIntervalles() {
        if (jTableIntervalles == null) {
            jTableIntervalles = new JTable();
            jTableIntervalles.setTransferHandler(new CassesTransfertHandler());
            // With this Swing client property, a cell edit in progress is stopped when the table
            // loses focus. A value typed into a cell is then committed when the user clicks a
            // button elsewhere in the dialog.
            jTableIntervalles.putClientProperty(
                    "terminateEditOnFocusLost", Boolean.TRUE);
            // Single selection makes getSelectedRow the only row the delete button acts on.
            jTableIntervalles
                    .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The dialog itself listens to the selection so that it can enable or disable the
            // delete button.
            jTableIntervalles.getSelectionModel().addListSelectionListener(this);
        }
        return jTableIntervalles;
    }

    private void ajouterIntervalle() {
        // Selecting the appended row at once fires valueChanged, which enables the delete button.
        // The last index is used because addIntervalle relies on the new interval being appended.
        getModel().addIntervalle();
        int indice = getJTableIntervalles().getRowCount() - 1;
        getJTableIntervalles().setRowSelectionInterval(indice, indice);
    }

    private void supprimerIntervalle() {
        // A priori, préférable de prendre la ligne sélectionnée
        int indice = getJTableIntervalles().getSelectedRow();
        // -1 means no row is selected, and nothing is removed.
        if (indice == -1) {
            return;
        }
        // attention à l'index
        getModel().removeRow(indice);
        // After a deletion the selection moves to the last remaining row, not to a neighbour of
        // the removed one. With rows 0 to 2 and row 0 deleted, size is 2 and row 1 becomes
        // selected. When no rows are left, no selection is set.
        int size = getJTableIntervalles().getRowCount();
        if (size > 0) {
            getJTableIntervalles()
                    .setRowSelectionInterval(size - 1, size - 1);
        }
    }

    private IntervallesTableModel getModel() {
        // The cast requires setDonnees to have installed an IntervallesTableModel first. With the
        // table's default model, adding or deleting throws ClassCastException.
        return (IntervallesTableModel) getJTableIntervalles().getModel();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Enables delete exactly when a row is selected and disables it when the selection is
        // empty.
        int indice = getJTableIntervalles().getSelectedRow();
        if (indice == -1) {
            getJButtonSupprimer().setEnabled(false);
        } else {
            getJButtonSupprimer().setEnabled(true);
        }
    }

    /**
     * setModel rebuilds the table columns from the new model, so the column configuration must run
     * after it. A null refuserVides disables and hides the checkbox.
     */
    public void setDonnees(IntervallesTableModel model, Boolean refuserVides) {
        getJTableIntervalles().setModel(model);
        TypeColonne.configurerColonnes(getJTableIntervalles());
        if (refuserVides != null) {
            getJCheckBoxVides().setSelected(refuserVides);
            getJCheckBoxVides().setEnabled(true);
            getJCheckBoxVides().setVisible(true);
        } else {
            getJCheckBoxVides().setEnabled(false);
            getJCheckBoxVides().setVisible(false);
        }
    }

    /**
     * This method initializes jCheckBoxVides
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getJCheckBoxVides() {
        if (jCheckBoxVides == null) {
            jCheckBoxVides = new JCheckBox();
            jCheckBoxVides
                    .setText(MessagesCreations
                            .getString("JDialogFiltreGrandeurQuantitative.10"));
        }
        return jCheckBoxVides;
    }

    public Boolean getVidesRefuses() {
        // Returns null when the checkbox is disabled, which setDonnees does for a null argument,
        // so a null passed in comes back as null. Otherwise it returns the current tick state:
        // TRUE passed in and then unticked by the user gives FALSE.
        ButtonModel model = getJCheckBoxVides().getModel();
        if (!model.isEnabled()) {
            return null;
        }
        return Boolean.valueOf(model.isSelected());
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
            jPanelCommandes.add(getJButtonValider(), null);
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
            jButtonValider
                    .setText(MessagesCreations.getString("JDialogFiltreGrandeurQuantitative.9"));
            jButtonValider.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    valider();
                }
            });
        }
        return jButtonValider;
    }

    private void valider() {
        // The table is handed to UtilsIHM.retrieveJTableEdit before closing. Only a true result
        // disposes the dialog; otherwise the dialog stays open.
        if (!UtilsIHM.retrieveJTableEdit(getJTableIntervalles())) {
            return;
        }
        // Cell edits were already written to the model through setValueAt, so the model passed to
        // setDonnees holds the edited intervals when the dialog closes.
        dispose();
    }

}
