/*
 * Shows a read-only summary of the software family and two version numbers, with an OK button that
 * closes the dialog. The constructor builds the whole component tree through initialize(), whose
 * lazy getters create each panel, label and field once. It then fills the three text fields, packs
 * and allows resizing. Because the getters return the same instances on every call, the
 * constructor's setText calls reach the fields already placed in the layout.
 */
package fr.quadetia.casses.ihm.misc;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Fenêtre du menu qui permet d'afficher la version de Casses.
 * 
 */
public class JDialogVersion extends JDialog {

    private static final long serialVersionUID = -889931552411414311L;

    /**
     * Root content pane, with the versions block on row 0 and the command bar on row 1.
     */
    private JPanel jPanel = null;

    private JPanel jPanelVersions = null;
    private JPanel jPanelCommandes = null;

    private JLabel jLabelType = null;

    private JTextField jTextFieldTypeCasses = null;

    private JLabel jLabelVersion = null;

    private JTextField jTextFieldVersionCasses = null;

    private JLabel jLabelVersionLeyp = null;

    private JTextField jTextFieldVersionLEYP = null;

    private JButton jButtonOK = null;

    /**
     * Constructeur.
     * 
     * @param parent
     *            la fênetre parente.
     */
    public JDialogVersion(final Frame parent) {
        // The parent frame becomes the dialog's owner.
        super(parent);
        // Builds the full component tree, so the text fields filled just below are the ones
        // already in the layout.
        initialize();
        this.setTitle(MessagesActionsCasses.getString("ActionAfficherVersion.1")); //$NON-NLS-1$
        CassesSystem system = CassesSystem.getSystem();
        // The family text comes from the running system singleton, while the two version texts
        // below are fixed literals in this class.
        getJTextFieldTypeCasses().setText(system.getSoftwareFamily());
        getJTextFieldVersionCasses().setText("2.2.c");
        getJTextFieldVersionLEYP().setText("2.0.4");
        // pack() runs after the texts are set, so each field's preferred width already fits its
        // content.
        pack();
        this.setResizable(true);
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);       
        this.setContentPane(getJPanel());

    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        // Created once; later calls return the same panel, so asking for it again never rebuilds
        // the layout.
        if (jPanel == null) {
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            // The command bar spans two columns beneath the versions block, which itself sits in
            // column 0.
            gridBagConstraints2.gridwidth = 2;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();
            jPanel = new JPanel();
            jPanel.setLayout(new GridBagLayout());
            jPanel.add(getJPanelVersions(), gridBagConstraints1);
            jPanel.add(getJPanelCommandes(), gridBagConstraints2);
        }
        return jPanel;
    }

    /**
     * Lays out three label/field rows in a two-column grid. Labels sit in column 0, anchored west,
     * and read-only fields sit in column 1 with horizontal fill and weightx 1.0, so they absorb
     * extra width. Row 0 holds the family, row 1 the software version and row 2 the
     * jTextFieldVersionLEYP value.
     */
    private JPanel getJPanelVersions() {
        if (jPanelVersions == null) {
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.fill = GridBagConstraints.VERTICAL;
            gridBagConstraints8.gridx = 0;
            gridBagConstraints8.gridy = 2;
            // Unlike the other two labels, this one carries weightx 1.0, so column 0 also takes a
            // share of any extra width when the dialog is widened.
            gridBagConstraints8.weightx = 1.0;
            gridBagConstraints8.anchor = GridBagConstraints.WEST;
            gridBagConstraints8.insets = UtilsIHM.getDefaultInsets();
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints7.gridx = 1;
            gridBagConstraints7.gridy = 2;
            gridBagConstraints7.anchor = GridBagConstraints.WEST;
            gridBagConstraints7.weightx = 1.0;
            gridBagConstraints7.insets = UtilsIHM.getDefaultInsets();
            jLabelVersionLeyp = new JLabel();
            jLabelVersionLeyp.setText(Strings.getLibelle2Points(MessagesActionsCasses.getString("ActionAfficherVersion.6"))); //$NON-NLS-1$
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints5.gridx = 1;
            gridBagConstraints5.gridy = 1;
            gridBagConstraints5.anchor = GridBagConstraints.WEST;
            gridBagConstraints5.weightx = 1.0;
            gridBagConstraints5.insets = UtilsIHM.getDefaultInsets();
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 1;
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            gridBagConstraints3.insets = UtilsIHM.getDefaultInsets();
            jLabelVersion = new JLabel();
            jLabelVersion.setText(Strings.getLibelle2Points(MessagesActionsCasses.getString("ActionAfficherVersion.7"))); //$NON-NLS-1$
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.gridx = 1;
            gridBagConstraints4.gridy = 0;
            gridBagConstraints4.anchor = GridBagConstraints.WEST;
            gridBagConstraints4.weightx = 1.0;
            gridBagConstraints4.insets = UtilsIHM.getDefaultInsets();
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.gridy = 0;
            gridBagConstraints6.anchor = GridBagConstraints.WEST;
            gridBagConstraints6.insets = UtilsIHM.getDefaultInsets();
            jLabelType = new JLabel();
            jLabelType.setText(Strings.getLibelle2Points(MessagesActionsCasses.getString("ActionAfficherVersion.8"))); //$NON-NLS-1$
            jPanelVersions = new JPanel();
            jPanelVersions.setLayout(new GridBagLayout());
            // Titled border with a bold 12-point Dialog font and a dark grey title colour; the
            // null first argument lets the titled border fall back to the look-and-feel default
            // border.
            jPanelVersions.setBorder(BorderFactory.createTitledBorder(null, Strings.getLibelle2Points(MessagesActionsCasses.getString("ActionAfficherVersion.9")), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$
            // Each component is added with the constraints built above for its row and column.
            jPanelVersions.add(jLabelType, gridBagConstraints6);
            jPanelVersions.add(getJTextFieldTypeCasses(), gridBagConstraints4);
            jPanelVersions.add(jLabelVersion, gridBagConstraints3);
            jPanelVersions.add(getJTextFieldVersionCasses(), gridBagConstraints5);
            jPanelVersions.add(jLabelVersionLeyp, gridBagConstraints8);
            jPanelVersions.add(getJTextFieldVersionLEYP(), gridBagConstraints7);
        }
        return jPanelVersions;
    }

    /**
     * Holds a single OK button, centred by FlowLayout's default alignment.
     */
    private JPanel getJPanelCommandes() {
        if (jPanelCommandes == null) {
            jPanelCommandes = new JPanel();
            jPanelCommandes.setLayout(new FlowLayout());
            jPanelCommandes.add(getJButtonOK(), null);
        }
        return jPanelCommandes;
    }

    /**
     * Read-only field whose text can be selected and copied but not edited; its value is set by
     * the constructor. The two getters below follow the same pattern.
     */
    private JTextField getJTextFieldTypeCasses() {
        if (jTextFieldTypeCasses == null) {
            jTextFieldTypeCasses = new JTextField();
            jTextFieldTypeCasses.setEditable(false);
        }
        return jTextFieldTypeCasses;
    }

    private JTextField getJTextFieldVersionCasses() {
        if (jTextFieldVersionCasses == null) {
            jTextFieldVersionCasses = new JTextField();
            jTextFieldVersionCasses.setEditable(false);
        }
        return jTextFieldVersionCasses;
    }

    private JTextField getJTextFieldVersionLEYP() {
        if (jTextFieldVersionLEYP == null) {
            jTextFieldVersionLEYP = new JTextField();
            jTextFieldVersionLEYP.setEditable(false);
        }
        return jTextFieldVersionLEYP;
    }

    private JButton getJButtonOK() {
        if (jButtonOK == null) {
            jButtonOK = new JButton();
            // The button text comes from the shared IHM messages rather than this module's bundle.
            jButtonOK.setText(MessagesIHM.OK());
            jButtonOK.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Disposes the dialog, with the same effect as the window close control
                    // configured in initialize().
                    JDialogVersion.this.dispose();
                }
            });
        }
        return jButtonOK;
    }
}
