/*
 * Dialog that asks for a count of classes or values, as an integer from 2 to
 * NombresMagiques.nb_max_modalites inclusive. The Valider button parses the text field and checks
 * the range. On bad input it shows an error message and keeps the dialog open; on success it sets
 * ok and disposes the dialog. Annuler and closing the window both dispose it with ok left false.
 * Callers show the dialog, then check isOk before reading getNbClasses.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs.discretisation;

import fr.quadetia.casses.ihm.fenetre.creationsCovs.i18n.MessagesCreationsCovs;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Saisir un nombre de classes ou valeurs.
 *
 */
final class JDialogClasses extends JDialog {

    private static final long serialVersionUID = 7580712362306489197L;
    private JPanel jPanel = null;
    private JPanel jPanelClasses = null;
    private JPanel jPanelCommandes = null;
    private JButton jButtonValider = null;
    private JButton jButtonAnnuler = null;
    private JTextField jTextField = null;
    private JLabel jLabel = null;

    /**
     * Set only by a successful validation; callers use it to tell acceptance from cancel or window
     * close.
     */
    private boolean ok = false;
    /**
     * Holds the last parsed number even when it was rejected for being out of range, so it means
     * something only when ok is true.
     */
    private int nbClasses;

    public JDialogClasses(final Dialog parent) {
        super(parent);
        initialize();
        // pack runs after the content pane is set, so the window is sized to its components.
        pack();
    }

    private void initialize() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setContentPane(getJPanel());
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            // The nested getJPanel() returns the panel just assigned, because the field is set on
            // the line above, so the layout targets this same panel and the call does not recurse
            // further.
            jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
            jPanel.add(getJPanelClasses(), null);
            jPanel.add(getJPanelCommandes(), null);

        }
        return jPanel;
    }

    /**
     * This method initializes jPanelClasses
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelClasses() {
        if (jPanelClasses == null) {
            final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();
            jLabel = new JLabel();
            // The label text is formatted with the upper bound so it shows the same limit the
            // Valider check enforces.
            jLabel.setText(String.format(MessagesCreationsCovs
                    .getString("JDialogClasses.0"),
                    NombresMagiques.nb_max_modalites));
            final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.weightx = 1;
            gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();
            jPanelClasses = new JPanel();
            jPanelClasses.setLayout(new GridBagLayout());
            jPanelClasses.add(jLabel, gridBagConstraints2);
            jPanelClasses.add(getJTextField(), gridBagConstraints1);
        }
        return jPanelClasses;
    }

    /**
     * This method initializes jPanelCommandes
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelCommandes() {
        if (jPanelCommandes == null) {
            final GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
            gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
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
            jButtonValider.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent e) {
                    final String strNb = getJTextField().getText();
                    try {
                        // Integer.valueOf throws NumberFormatException on empty text, decimals or
                        // surrounding spaces, such as "" or " 5", which leads to the format error
                        // below.
                        nbClasses = Integer.valueOf(strNb);

                    } catch (final NumberFormatException ex) {
                        JOptionPane.showMessageDialog(JDialogClasses.this,
                                MessagesCreationsCovs
                                        .getString("JDialogClasses.2"),
                                MessagesCreationsCovs
                                        .getString("JDialogClasses.3"),
                                JOptionPane.ERROR_MESSAGE);
                        // Returning here keeps the dialog open so the user can correct the entry.
                        return;
                    }

                    // Both bounds are inclusive: 1 is rejected and 2 accepted, and
                    // nb_max_modalites itself is accepted while any larger value shows the range
                    // error.
                    if (nbClasses <= NombresMagiques.nb_max_modalites && nbClasses >= 2) {
                        ok = true;
                        dispose();
                    } else {
                        JOptionPane.showMessageDialog(JDialogClasses.this,
                                String.format(MessagesCreationsCovs
                                        .getString("JDialogClasses.4"),
                                        NombresMagiques.nb_max_modalites),
                                MessagesCreationsCovs
                                        .getString("JDialogClasses.5"),
                                JOptionPane.ERROR_MESSAGE);

                    }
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
            jButtonAnnuler.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent e) {
                    // Closes without touching ok, so after a cancel isOk reports false.
                    dispose();
                }
            });
        }
        return jButtonAnnuler;
    }

    /**
     * This method initializes jTextField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJTextField() {
        if (jTextField == null) {
            jTextField = new JTextField();
            // The text field gets a width of 20 through UtilsIHM so the dialog packs to a usable
            // entry size.
            UtilsIHM.resizeTextComponent(jTextField, 20);

        }
        return jTextField;
    }

    /**
     * True only after Valider accepted a value within the range.
     */
    public boolean isOk() {
        return ok;
    }

    public int getNbClasses() {
        return nbClasses;
    }

}
