package fr.quadetia.casses.ihm.fenetre.taches;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;

/**
 * Cette classe permet de crÃ©er un JPanel Ã  peu prÃ¨s normalisÃ©.
 * 
 */
public class JPanelTaches extends JPanel {

  /** Pour Ã©viter le warning "serializable". */
  private static final long serialVersionUID = -8764383010720576325L;

  /** L'Ã©paisseur de la bordure extÃ©rieure. */
  private final static int epaisseurBordExt = 10;

  /** L'Ã©paisseur de la bordure intÃ©rieure. */
  private final static int epaisseurBordInt = 15;

  /** Le panneau pour la partie gauche. */
  private JPanel jPanelLeft = null;

  /** Le panneau pour la partie droite. */
  private JPanel jPanelRight = null;

  /** Le panneau contenant la partie de gauche. */
  private JScrollPane jScrollPaneLeft = null;

  /** Le panneau contenant la partie de droite. */
  private JScrollPane jScrollPaneRight = null;

  /** Le panneau gÃ©rant la rÃ©partition entre gauche et droite. */
  private JSplitPane jSplitPane = null;

  /**
   * Constructeur.
   */
  public JPanelTaches() {
    super();
    // Both sides start empty; the owner fills them through setJPanelLeft and setJPanelRight.
    initialize();
  }

  /**
   * Initialisation du panneau.
   */
  private void initialize() {

    // The split pane takes all the space of this panel in both directions.
    final GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.gridx = 0;

    setLayout(new GridBagLayout());
    add(getJSplitPane(), gridBagConstraints);
  }

  /**
   * Renvoit le panneau de gauche.
   * 
   * @return le panneau de gauche
   */
  private JPanel getJPanelLeft() {
    return jPanelLeft;
  }

  /**
   * Renvoit le panneau de droite.
   * 
   * @return le panneau de droite
   */
  private JPanel getJPanelRight() {
    return jPanelRight;
  }

  /**
   * Renvoit le panneau de gauche gÃ©rant la bordure.
   * 
   * @return le panneau de gauche gÃ©rant la bordure
   */
  private JScrollPane getJScrollPaneLeft() {
    if (jScrollPaneLeft == null) {
      jScrollPaneLeft = new JScrollPane();
      jScrollPaneLeft.setViewportView(getJPanelLeft());
      jScrollPaneLeft.setBorder(createBorder());
    }
    return jScrollPaneLeft;
  }

  /**
   * Renvoit le panneau de droite gÃ©rant la bordure.
   * 
   * @return le panneau de droite gÃ©rant la bordure
   */
  private JScrollPane getJScrollPaneRight() {
    if (jScrollPaneRight == null) {
      jScrollPaneRight = new JScrollPane();
      jScrollPaneRight.setViewportView(getJPanelRight());
      jScrollPaneRight.setBorder(createBorder());
    }
    return jScrollPaneRight;
  }

  /**
   * DÃ©finit le panneau de gauche.
   * 
   * @param panelLeft le panneau de gauche
   */
  public void setJPanelLeft(JPanel panelLeft) {
    // setViewportView replaces any previous view, and a null panel leaves this side empty. A panel
    // already shown in another container is moved here, since a Swing component has only one
    // parent.
    final JScrollPane pane = getJScrollPaneLeft();
    if (jPanelLeft != null) {
      pane.remove(jPanelLeft);
    }
    jPanelLeft = panelLeft;
    pane.setViewportView(jPanelLeft);
  }

  /**
   * DÃ©finit le panneau de droite.
   * 
   * @param panelRight le panneau de droite
   */
  public void setJPanelRight(JPanel panelRight) {
    // Same rules as setJPanelLeft, for the right side.
    final JScrollPane pane = getJScrollPaneRight();
    if (jPanelRight != null) {
      pane.remove(jPanelRight);
    }
    jPanelRight = panelRight;
    pane.setViewportView(jPanelRight);
  }

  /**
   * CrÃ©ation de la bordure pour le panneau.
   * 
   * @return la bordure pour le panneau
   */
  private static Border createBorder() {
    // From outside in: a 10 px empty margin, a 1 px black line, then 15 px of empty padding.
    // Content therefore sits 10 + 1 + 15 = 26 px inside each edge of the scroll pane. A new border
    // is built for each call, so each scroll pane gets its own.
    final Border borderExt = 
        BorderFactory.createCompoundBorder(BorderFactory
            .createEmptyBorder(epaisseurBordExt, 
                               epaisseurBordExt, 
                               epaisseurBordExt, 
                               epaisseurBordExt), 
                               BorderFactory.createLineBorder(Color.BLACK));

    return BorderFactory.createCompoundBorder(borderExt, 
                                              BorderFactory
                                                .createEmptyBorder(epaisseurBordInt, 
                                                                   epaisseurBordInt, 
                                                                   epaisseurBordInt, 
                                                                   epaisseurBordInt));
  }

  /**
   * Renvoit le panneau contenant les panneaux de gauche et de droite.
   * 
   * @return le panneau contenant les panneaux de gauche et de droite
   */
  private JSplitPane getJSplitPane() {
    if (jSplitPane == null) {
      jSplitPane = new JSplitPane();
      jSplitPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      jSplitPane.setLeftComponent(getJScrollPaneLeft());
      jSplitPane.setRightComponent(getJScrollPaneRight());
      // On resize, extra width is shared equally between the left and right sides.
      jSplitPane.setResizeWeight(0.5);
    }
    return jSplitPane;
  }
}
