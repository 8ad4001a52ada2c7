/*
 * Lays out two scrolling lists owned by one Ma2Listes, with a column of two buttons between them
 * whose clicks call its transfer methods. The components are built lazily by their getters and
 * placed by GridBagLayout in initialize. On each resize a component listener makes both list panes
 * the same size. Callers reach the lists through getMa2Listes and can retitle either side's
 * border.
 */
package fr.quadetia.casses.ihm.fenetre.ma2Listes;

import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class JPanelDoubleListe extends JPanel {

    private static final long serialVersionUID = 2082415054589616026L;

    /**
     * An inner class, so it reaches the enclosing panel's getters.
     */
    public class Listener extends ComponentAdapter {
        @Override
        public void componentResized(final ComponentEvent e) {
            Rectangle rg = getJScrollPaneGauche().getBounds();
            Rectangle rd = getJScrollPaneDroit().getBounds();

            // Panes of equal size need nothing, which also stops the handler once they are
            // balanced.
            if (rg.getSize().equals(rd.getSize())) {
                return;
            }
            Dimension dims =
                    new Dimension(rg.getSize().width + rd.getSize().width, rg.getSize().height + rd.getSize().height);
            Rectangle rc = getJPanelBoutons().getBounds();

            // The left pane gets half of the summed size, rounded down, and the right the rest:
            // left 300x200 and right 100x220 sum to 400x420, so both become 200x210 and the left
            // pane's offset is -100, +10; an odd total width of 401 gives 200 and 201.
            Dimension newDimg = new Dimension(dims.width / 2, dims.height / 2);
            Dimension offsetg = new Dimension(newDimg.width - rg.width, newDimg.height - rg.height);
            Dimension newDimd = new Dimension(dims.width - newDimg.width, dims.height - newDimg.height);

            getJScrollPaneGauche().setBounds(rg.x, rg.y, newDimg.width, newDimg.height);
            // The buttons and the right pane move by the left pane's change so they stay beside
            // it; the right pane keeps its old size here and gets its new one from setSize below.
            getJPanelBoutons().setBounds(rc.x + offsetg.width, rc.y + offsetg.height, rc.width, rc.height);
            getJScrollPaneDroit().setBounds(rd.x + offsetg.width, rd.y + offsetg.height, rd.width, rd.height);

            getJScrollPaneGauche().setPreferredSize(newDimg);
            getJScrollPaneGauche().setSize(newDimg);
            // The right pane gets minimum, preferred and current size; the left only preferred and
            // current.
            getJScrollPaneDroit().setMinimumSize(newDimd);
            getJScrollPaneDroit().setPreferredSize(newDimd);
            getJScrollPaneDroit().setSize(newDimd);

            // Marks the panel for the next layout pass, where GridBagLayout reads the new
            // preferred sizes.
            JPanelDoubleListe.this.invalidate();
        }
    }

    private JPanel jPanelBoutons = null;

    private JButton jButtonGaucheDroit = null;

    private JButton jButtonDroitGauche = null;

    private JScrollPane jScrollPaneGauche = null;

    private JScrollPane jScrollPaneDroit = null;

    /**
     * Created with the field initializers, before the constructor body runs initialize, so the
     * getters can use it.
     */
    private Ma2Listes ma2Listes = new Ma2Listes();

    private Listener listener = new Listener();

    public JPanelDoubleListe() {
        super();
        initialize();
        addComponentListener(listener);
    }

    private void initialize() {
        // The left pane (column 0) and right pane (column 2) both fill and share extra width and
        // height equally; the buttons (column 1) do not fill and, with weightx left at 0, take no
        // extra width.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 1.0D;
        gridBagConstraints2.weighty = 1.0D;
        gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.weighty = 1.0D;
        gridBagConstraints11.insets = UtilsIHM.getDefaultInsets();
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();

        this.setLayout(new GridBagLayout());

        // Placement comes from the grid columns, not from the order of these calls.
        this.add(getJPanelBoutons(), gridBagConstraints1);
        this.add(getJScrollPaneGauche(), gridBagConstraints11);
        this.add(getJScrollPaneDroit(), gridBagConstraints2);
    }

    private JPanel getJPanelBoutons() {
        if (jPanelBoutons == null) {
            jPanelBoutons = new JPanel();
            // The field is already assigned, so this nested call returns the panel being built,
            // not a new one.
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
            jButtonGaucheDroit.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    // The button only delegates; the lists themselves are handled by Ma2Listes.
                    ma2Listes.transfertGaucheDroite();
                }
            });
        }
        return jButtonGaucheDroit;
    }

    private JButton getJButtonDroitGauche() {
        if (jButtonDroitGauche == null) {
            jButtonDroitGauche = new JButton();
            jButtonDroitGauche.setText("<<");
            jButtonDroitGauche.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    ma2Listes.transfertDroiteGauche();
                }
            });
        }
        return jButtonDroitGauche;
    }

    private JScrollPane getJScrollPaneGauche() {
        if (jScrollPaneGauche == null) {
            jScrollPaneGauche = new JScrollPane();
            jScrollPaneGauche.setBorder(
                    BorderFactory.createTitledBorder(null, "Gauche :", TitledBorder.DEFAULT_JUSTIFICATION,
                            TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51,
                                    51)));

            // The viewport is set once, on the first call, to the Ma2Listes left list.
            jScrollPaneGauche.setViewportView(ma2Listes.getListeAGauche());
        }
        return jScrollPaneGauche;
    }

    private JScrollPane getJScrollPaneDroit() {
        if (jScrollPaneDroit == null) {
            jScrollPaneDroit = new JScrollPane();
            jScrollPaneDroit.setBorder(
                    BorderFactory.createTitledBorder(null, "Droit", TitledBorder.DEFAULT_JUSTIFICATION,
                            TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51,
                                    51)));
            jScrollPaneDroit.setViewportView(ma2Listes.getListeADroite());
        }
        return jScrollPaneDroit;
    }

    public Ma2Listes getMa2Listes() {
        return ma2Listes;
    }

    /**
     * Replaces the whole border with the same font and color as the initial one; calling it first
     * would create the pane.
     */
    public void setTitreBorderGauche(final String titre) {
        getJScrollPaneGauche().setBorder(
                BorderFactory.createTitledBorder(null, titre, TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
    }

    public void setTitreBorderDroit(final String titre) {
        getJScrollPaneDroit().setBorder(
                BorderFactory.createTitledBorder(null, titre, TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
    }

}
