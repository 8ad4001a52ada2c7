/*
 * Shows a Swing dialog where the user builds a mathematical formula by clicking buttons or typing,
 * names the resulting quantity, and asks the application to create it. The constructor keeps the
 * sources that CreateurExpressionMathematique.getGrandeursAcceptees accepts and that are
 * ValeursPrisesDouble, stores their quantities sorted in vps, then builds the component tree. Lazy
 * getters build that tree, each creating its widget once and caching it in a field. Every digit,
 * operation, function and quantity button shares one action class that forwards its label to
 * onJButtonPressed, which inserts the text at the caret of the formula area. Validating passes the
 * formula text, vps and the three entered fields to CassesSystem.creerCovariableParFormule. An
 * exception keeps the dialog open with an error message, while success shows a confirmation and
 * disposes the dialog.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.creationsCovs.i18n.MessagesCreationsCovs;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurExpressionMathematique;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.LibrairieExpressionMathematique;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Cette classe a pour tache de permettre l'entrée d'une formule mathematique.
 */
public class JDialogFormule extends JDialog {

    /**
     * Action shared by every insertion button. Its name is the button label, and JButton falls
     * back to that label as the action command, so the text inserted into the formula is exactly
     * the label shown.
     */
    public class ActionBouton extends AbstractAction {

		private static final long serialVersionUID = 7375830208329676720L;
		
		/**
		 * True only for function buttons, which make onJButtonPressed add a pair of parentheses
		 * after the name.
		 */
		private boolean isFonction;

        public ActionBouton(String name, boolean _isFonction) {
            super(name);
            isFonction = _isFonction;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Delegates to the enclosing dialog so all buttons edit the same formula area with the
            // same caret rules.
            JDialogFormule.this.onJButtonPressed(e.getActionCommand(),
                    isFonction);
        }
    }

	private static final long serialVersionUID = 1L;

    private JPanel jContentPane = null;

    /**
     * Formula being edited, created lazily and read by onJButtonPressed, the scroll pane and
     * valider, all of which go through getJTextAreaFormule so they share one instance.
     */
    private JTextArea jTextAreaFormule = null;

    private JPanel jPanelChiffres = null;

    private JPanel jPanelOperations = null;

    private JPanel jPanelFonctions = null;

    /**
     * Application facade that receives the finished formula, identifier, title and unit in
     * valider.
     */
    private CassesSystem system;

    /**
     * Row count used by getNbColonnes to derive how many columns the function and quantity grids
     * need.
     */
    private static final int nbRows = 4;

    private JPanel jPanelFormule = null;

    private JPanel jPanelTouchesBase = null;

    private JPanel jPanelGrandeurs = null;

    /**
     * Quantities offered as buttons and passed to creerCovariableParFormule as the variables the
     * formula may reference. It is filled and sorted in the constructor before initialize reads it
     * to build the quantity grid.
     */
    private List<GrandeurQuantitativeDouble> vps;

    private JPanel jPanelCommandes = null;

    private JButton jButtonValider = null;

    private JButton jButtonAnnuler = null;

    private JPanel jPanelNouvelleGrandeur = null;

    private JLabel jLabelTitre = null;

    private JTextField jTextFieldTitre = null;

    private JLabel jLabel = null;

    private JTextField jTextFieldIdentifiant = null;

    private JLabel jLabelUnite = null;

    private JTextField jTextFieldUnite = null;

    private JScrollPane jScrollPaneFormule = null;

    public JDialogFormule(ListeValeursPrises _sources, CassesSystem _system,
            Frame frame) {
        super(frame);
        system = _system;
        // The list is then sized from this collection, so it does not need to grow while copying.
        Collection<ValeursPrisesDouble> coll = ListeGenerique
                .getAllObjectsAs(CreateurExpressionMathematique
                        .getGrandeursAcceptees(_sources).getCollection(),
                        ValeursPrisesDouble.class);
        vps = new ArrayList<GrandeurQuantitativeDouble>(coll.size());
        for (ValeursPrisesDouble vp : coll) {
            // Stores each value set's quantity rather than the value set itself, because the
            // buttons and the formula use the quantity's identifier.
            vps.add(vp.getGrandeur());
        }
        // Sorting must happen before initialize so the quantity buttons follow the comparator's
        // order.
        Collections.sort(vps, new Grandeur.DefaultComparator());
        // Builds the whole component tree. pack then sizes the dialog to the preferred sizes of
        // those panels, so it must run afterwards.
        initialize();
        this.pack();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // The same message key also titles the border of the formula panel.
        this.setTitle(MessagesCreationsCovs.getString("JDialogFormule.0")); //$NON-NLS-1$
        // Closing with the window decoration frees the dialog just like annuler does, without
        // creating anything.
        this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */

    private JPanel getJContentPane() {
        // The six sections are stacked in a single column, from the formula at gridy 0 to the
        // command buttons at gridy 5. Each one fills horizontally, so they all stretch to the
        // width of the widest section.
        if (jContentPane == null) {

            GridBagConstraints contraintesCommandes = new GridBagConstraints();
            contraintesCommandes.gridy = 5;
            {
                contraintesCommandes.anchor = GridBagConstraints.CENTER;
                contraintesCommandes.fill = GridBagConstraints.HORIZONTAL;
                contraintesCommandes.gridx = 0;
            }

            GridBagConstraints contraintesNouvelleGrandeur = new GridBagConstraints();
            {
                contraintesNouvelleGrandeur.gridx = 0;
                contraintesNouvelleGrandeur.anchor = GridBagConstraints.WEST;
                contraintesNouvelleGrandeur.fill = GridBagConstraints.HORIZONTAL;
                contraintesNouvelleGrandeur.gridy = 4;
            }

            GridBagConstraints contraintesGrandeurs = new GridBagConstraints();
            {
                contraintesGrandeurs.gridx = 0;
                contraintesGrandeurs.gridy = 3;
                contraintesGrandeurs.fill = GridBagConstraints.HORIZONTAL;
            }

            GridBagConstraints contraintesFonctions = new GridBagConstraints();
            {
                contraintesFonctions.gridx = 0;
                contraintesFonctions.gridy = 2;
                contraintesFonctions.fill = GridBagConstraints.HORIZONTAL;
            }

            GridBagConstraints contraintesTouchesBase = new GridBagConstraints();
            {
                contraintesTouchesBase.gridx = 0;
                contraintesTouchesBase.anchor = GridBagConstraints.WEST;
                contraintesTouchesBase.fill = GridBagConstraints.HORIZONTAL;
                contraintesTouchesBase.gridy = 1;
            }

            GridBagConstraints contraintesFormule = new GridBagConstraints();
            {
                contraintesFormule.gridx = 0;
                contraintesFormule.anchor = GridBagConstraints.WEST;
                contraintesFormule.fill = GridBagConstraints.HORIZONTAL;
                contraintesFormule.gridy = 0;
            }

            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());

            // The order of these add calls does not affect placement, because each constraint
            // carries its own gridy.
            jContentPane.add(getJPanelFormule(), contraintesFormule);
            jContentPane.add(getJPanelTouchesBase(), contraintesTouchesBase);
            jContentPane.add(getJPanelFonctions(), contraintesFonctions);
            jContentPane.add(getJPanelGrandeurs(), contraintesGrandeurs);
            jContentPane.add(getJPanelNouvelleGrandeur(),
                    contraintesNouvelleGrandeur);
            jContentPane.add(getJPanelCommandes(), contraintesCommandes);
        }
        return jContentPane;
    }

    /**
     * This method initializes jTextAreaFormule
     *
     * @return javax.swing.JTextArea
     */
    private JTextArea getJTextAreaFormule() {
        if (jTextAreaFormule == null) {
            jTextAreaFormule = new JTextArea();
            // Five visible rows with line wrapping make a long formula grow downward inside the
            // scroll pane instead of widening the dialog.
            jTextAreaFormule.setRows(5);
            jTextAreaFormule.setLineWrap(true);
        }
        return jTextAreaFormule;
    }

    /**
     * This method initializes jPanelChiffres
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelChiffres() {
        if (jPanelChiffres == null) {
            GridLayout gridLayoutChiffres = new GridLayout();
            // A 4 x 3 grid holds eleven buttons: digits 1 to 9, then 0 and the decimal point,
            // which leaves the last cell empty.
            gridLayoutChiffres.setRows(4);
            gridLayoutChiffres.setColumns(3);
            jPanelChiffres = new JPanel();
            jPanelChiffres.setLayout(gridLayoutChiffres);

            // Digits 1 through 9 are added first, so the keypad reads 1 2 3, 4 5 6, 7 8 9, and 0
            // starts the fourth row.
            for (int i = 1; i < 10; i++) {
                jPanelChiffres.add(
                        new JButton(new ActionBouton(String.valueOf(i), false)),
                        null);
            }
            jPanelChiffres.add(
                    new JButton(new ActionBouton(String.valueOf(0), false)),
                    null);
            jPanelChiffres.add(
                    new JButton(new ActionBouton(".", false)),
                    null);
        }
        return jPanelChiffres;
    }

    /**
     * This method initializes jPanelOperations
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelOperations() {
        if (jPanelOperations == null) {
            // Operations and constants share one grid, with operations first in the order the
            // library returns them.
            Collection<String> opAndConsts = new LinkedList<String>();
            opAndConsts.addAll(LibrairieExpressionMathematique.getLibrairie()
                    .getOperations());
            opAndConsts.addAll(LibrairieExpressionMathematique.getLibrairie()
                    .getConstantes());
            // Computes the columns needed for four rows, rounded up. For example, 10 entries give
            // ceil(2.5) = 3 columns. With a non-zero row count, GridLayout itself derives the
            // columns from the component count, which gives the same number here.
            int nbCol = (int) Math.ceil(opAndConsts.size() / 4d);

            GridLayout gridLayoutOperations = new GridLayout();
            gridLayoutOperations.setRows(4);
            gridLayoutOperations.setColumns(nbCol);
            jPanelOperations = new JPanel();
            jPanelOperations.setLayout(gridLayoutOperations);
            for (String operation : opAndConsts) {
                jPanelOperations.add(
                        new JButton(new ActionBouton(operation, false)), null);
            }
        }
        return jPanelOperations;
    }

    /**
     * This method initializes jPanelFonctions
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelFonctions() {
        if (jPanelFonctions == null) {
            // Takes the column count from the number of library functions through getNbColonnes.
            int nbCol = getNbColonnes();
            Collection<String> fonctions = LibrairieExpressionMathematique
                    .getLibrairie().getFonctions();
            GridLayout gridLayoutFonctions = new GridLayout();
            gridLayoutFonctions.setRows(4);
            gridLayoutFonctions.setColumns(nbCol);
            jPanelFonctions = new JPanel();

            jPanelFonctions.setBorder(BorderFactory.createTitledBorder(null,
                    MessagesCreationsCovs.getString("JDialogFormule.1"),
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                    javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
                    new java.awt.Color(51, 51, 51)));

            jPanelFonctions.setLayout(gridLayoutFonctions);
            // Function buttons are created with isFonction set to true, so a click inserts the
            // name followed by parentheses.
            for (String fonction : fonctions) {
                jPanelFonctions
                        .add(new JButton(new ActionBouton(fonction, true)),
                                null);
            }
        }
        return jPanelFonctions;
    }

    /**
     * Inserts the text at the caret rather than appending it, so the user can edit inside an
     * existing formula. Example: with the caret at 3 in "a+b" and "sin" pressed, the text becomes
     * "a+bsin()" and the caret moves to 3+3+1 = 7, between the parentheses.
     */
    private void onJButtonPressed(String texte, boolean _isFonction) {
        JTextArea area = getJTextAreaFormule();
        int pos = area.getCaretPosition();
        area.insert(texte, pos);
        // Position just after the inserted name, which is where the parentheses go and where a
        // plain insertion leaves the caret.
        int posTmp = pos + texte.length();
        // Pour une fonction, on ajoute les parentheses et on place le curseur entre elles
        if (_isFonction) {
            area.insert("()", posTmp);
            area.setCaretPosition(posTmp + 1);
        } else {
            area.setCaretPosition(posTmp);
        }
        // Clicking a button takes focus away from the formula, so focus is returned here to let
        // the user keep typing at the new caret.
        area.requestFocusInWindow();
    }

    /**
     * This method initializes jPanelFormule
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelFormule() {
        if (jPanelFormule == null) {

            // Lets the scroll pane take all spare space in both directions inside this panel.
            GridBagConstraints contraintesScroll = new GridBagConstraints();
            {
                contraintesScroll.fill = GridBagConstraints.BOTH;
                contraintesScroll.weighty = 1;
                contraintesScroll.weightx = 1;
            }

            jPanelFormule = new JPanel();
            jPanelFormule.setLayout(new GridBagLayout());
            jPanelFormule.setBorder(BorderFactory.createTitledBorder(
                    null,
                    MessagesCreationsCovs.getString("JDialogFormule.0"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
                    new java.awt.Color(51, 51, 51)));
            jPanelFormule.add(getJScrollPaneFormule(), contraintesScroll);
        }

        return jPanelFormule;
    }

    /**
     * This method initializes jPanelTouchesBase
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelTouchesBase() {
        if (jPanelTouchesBase == null) {
            jPanelTouchesBase = new JPanel();
            jPanelTouchesBase.setLayout(new FlowLayout());
            jPanelTouchesBase.setBorder(BorderFactory.createTitledBorder(null,
                    MessagesCreationsCovs.getString("JDialogFormule.2"), //$NON-NLS-1$
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
                    new java.awt.Color(51, 51, 51)));
            // The keypad and the operation grid sit side by side in a FlowLayout, which wraps them
            // if the panel is too narrow.
            jPanelTouchesBase.add(getJPanelChiffres(), null);
            jPanelTouchesBase.add(getJPanelOperations(), null);
        }
        return jPanelTouchesBase;
    }

    /**
     * This method initializes jPanelGrandeurs
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelGrandeurs() {
        if (jPanelGrandeurs == null) {
            int nbCol = getNbColonnes();
            // Rows are the quantity count divided by the column count, rounded up. For example, 7
            // quantities over 3 columns give ceil(2.33) = 3 rows.
            int nbRowsTmp = (int) Math.ceil((double) vps.size() / (double) nbCol);
            GridLayout gridLayoutGrandeurs = new GridLayout();
            gridLayoutGrandeurs.setRows(nbRowsTmp);
            gridLayoutGrandeurs.setColumns(nbCol);
            jPanelGrandeurs = new JPanel();
            jPanelGrandeurs.setLayout(gridLayoutGrandeurs);
            jPanelGrandeurs.setBorder(BorderFactory.createTitledBorder(null,
                    MessagesCreationsCovs.getString("JDialogFormule.3"), //$NON-NLS-1$
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
                    new java.awt.Color(51, 51, 51)));
            for (GrandeurQuantitativeDouble vp : vps) {
                // Each button inserts the quantity identifier, which is how the formula refers to
                // a source quantity.
                jPanelGrandeurs.add(new JButton(new ActionBouton(vp
                        .getIdentifiant(), false)), null);
            }
        }
        return jPanelGrandeurs;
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
            // Validation runs from this listener, so it happens on the event dispatch thread like
            // the dialogs it opens.
            jButtonValider
                    .addActionListener(new java.awt.event.ActionListener() {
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
            jButtonAnnuler
                    .addActionListener(new java.awt.event.ActionListener() {
                        @Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
                            annuler();
                        }
                    });
        }
        return jButtonAnnuler;
    }

    /**
     * Delegates parsing the formula and creating the new quantity to the system. Any exception
     * counts as a failure: its message is shown, and the dialog stays open with the entered text
     * so the user can correct it.
     */
    private void valider() {
        boolean valid = true;
        try {
            // Arguments go in this order: formula, available quantities, identifier, long title,
            // unit. The identifier comes from the field labelled with GRANDEUR.NOM_COURT.
            system.creerCovariableParFormule(getJTextAreaFormule().getText(),
                    vps, getJTextFieldIdentifiant().getText(),
                    getJTextFieldTitre().getText(), getJTextFieldUnite()
                    .getText());
        } catch (Exception e) {
            valid = false;
            JOptionPane.showMessageDialog(this, e.getMessage(),
                    MessagesCreationsCovs.getString("JDialogFormule.6"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
        }
        // The message dialog is modal, so dispose runs only after the user has acknowledged the
        // confirmation.
        if (valid) {
            JOptionPane.showMessageDialog(this, MessagesCreationsCovs.getString("JDialogFormule.7"), //$NON-NLS-1$
                    MessagesCreationsCovs.getString("JDialogFormule.8"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
            dispose();
        }
    }

    private void annuler() {
        // Closes without calling the system, so nothing entered is kept.
        dispose();
    }

    /**
     * This method initializes jPanelNouvelleGrandeur
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelNouvelleGrandeur() {
        if (jPanelNouvelleGrandeur == null) {

            // Lays out three label and field rows: identifier at row 0, title at row 1, unit at
            // row 2. Labels are in column 0, anchored west; fields are in column 1 with weightx 1,
            // so they take all the spare width.
            GridBagConstraints contraintesUniteField = new GridBagConstraints();
            {
                contraintesUniteField.fill = GridBagConstraints.HORIZONTAL;
                contraintesUniteField.gridy = 2;
                contraintesUniteField.weightx = 1.0;
                contraintesUniteField.gridx = 1;
            }

            GridBagConstraints contraintesUniteLabel = new GridBagConstraints();
            {
                contraintesUniteLabel.gridx = 0;
                contraintesUniteLabel.anchor = GridBagConstraints.WEST;
                contraintesUniteLabel.gridy = 2;
            }
            jLabelUnite = new JLabel();
            jLabelUnite.setText(Strings.getLibelle2Points(MessagesMetier
                    .getString("GRANDEUR_QUANTITATIVE.UNITE")));

            GridBagConstraints contraintesIdentifiantField = new GridBagConstraints();
            {
                contraintesIdentifiantField.fill = GridBagConstraints.HORIZONTAL;
                contraintesIdentifiantField.gridy = 0;
                contraintesIdentifiantField.weightx = 1.0;
                contraintesIdentifiantField.gridx = 1;
            }

            GridBagConstraints contraintesIdentifiantLabel = new GridBagConstraints();
            {
                contraintesIdentifiantLabel.gridx = 0;
                contraintesIdentifiantLabel.anchor = GridBagConstraints.WEST;
                contraintesIdentifiantLabel.gridy = 0;
            }
            jLabel = new JLabel();
            jLabel.setText(Strings.getLibelle2Points(MessagesMetier
                    .getString("GRANDEUR.NOM_COURT")));

            GridBagConstraints contraintesTitreField = new GridBagConstraints();
            {
                contraintesTitreField.fill = GridBagConstraints.HORIZONTAL;
                contraintesTitreField.gridy = 1;
                contraintesTitreField.weightx = 1.0;
                contraintesTitreField.gridx = 1;
            }
            GridBagConstraints contraintesTitreLabel = new GridBagConstraints();
            {
                contraintesTitreLabel.gridx = 0;
                contraintesTitreLabel.anchor = GridBagConstraints.WEST;
                contraintesTitreLabel.gridy = 1;
            }
            jLabelTitre = new JLabel();
            jLabelTitre.setText(Strings.getLibelle2Points(MessagesMetier
                    .getString("GRANDEUR.NOM_LONG")));
            jPanelNouvelleGrandeur = new JPanel();
            jPanelNouvelleGrandeur.setLayout(new GridBagLayout());
            jPanelNouvelleGrandeur.setBorder(BorderFactory.createTitledBorder(
                    null,
                    MessagesCreationsCovs.getString("JDialogFormule.12"), //$NON-NLS-1$
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
                    new java.awt.Color(51, 51, 51)));
            // The title row is added first, but its gridy still places it below the identifier
            // row.
            jPanelNouvelleGrandeur.add(jLabelTitre, contraintesTitreLabel);
            jPanelNouvelleGrandeur.add(getJTextFieldTitre(),
                    contraintesTitreField);
            jPanelNouvelleGrandeur.add(jLabel, contraintesIdentifiantLabel);
            jPanelNouvelleGrandeur.add(getJTextFieldIdentifiant(),
                    contraintesIdentifiantField);
            jPanelNouvelleGrandeur.add(jLabelUnite, contraintesUniteLabel);
            jPanelNouvelleGrandeur.add(getJTextFieldUnite(),
                    contraintesUniteField);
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
     * This method initializes jTextFieldUnite
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJTextFieldUnite() {
        if (jTextFieldUnite == null) {
            jTextFieldUnite = new JTextField();
        }
        return jTextFieldUnite;
    }

    /**
     * Columns needed to show the function names in nbRows rows, rounded up. For example, 9
     * functions give ceil(9/4) = 3 columns. The function list is read from the library on each
     * call.
     */
    private int getNbColonnes() {
        Collection<String> fonctions = LibrairieExpressionMathematique
                .getLibrairie().getFonctions();
        int nbCol = (int) Math.ceil((double) fonctions.size()
                / (double) nbRows);
        return nbCol;
    }

    /**
     * This method initializes jScrollPaneFormule
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPaneFormule() {
        if (jScrollPaneFormule == null) {
            jScrollPaneFormule = new JScrollPane();
            // The text area is the viewport view, so what the user sees scrolling is the same area
            // that onJButtonPressed edits and valider reads.
            jScrollPaneFormule.setViewportView(getJTextAreaFormule());
        }
        return jScrollPaneFormule;
    }

}
