/*
 * Titled panel with one read-only text area filling its whole area, in which callers write a
 * description of the exploration context through getJTextAreaPath.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Panel qui affiche le contexte ProjetPath de l'exploration
 * 
 */
public class JPanelPath extends JPanel {

    /** numéro de version utile pour la sérialisation */
    private static final long serialVersionUID = 8267906072862635487L;

    private JTextArea jTextAreaPath = null;

    /**
     * This is the default constructor
     */
    public JPanelPath() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Weights of 1.0 together with BOTH fill let the text area grow with the panel in both
        // directions.
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = UtilsIHM.getDefaultSmallInsets();
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(null, MessagesExplo.getString("JPanelPath.0"),
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
        add(getJTextAreaPath(), gridBagConstraints);
    }

    /**
     * This method initializes jTextAreaPath
     * 
     * @return javax.swing.JTextArea
     */
    public JTextArea getJTextAreaPath() {
        // Created lazily; initialize calls this first, so later callers get the same area that
        // sits in the panel.
        if (jTextAreaPath == null) {

            jTextAreaPath = new JTextArea();
            // The user cannot edit the text; code sets it through setText.
            jTextAreaPath.setEditable(false);
        }
        return jTextAreaPath;
    }

}
