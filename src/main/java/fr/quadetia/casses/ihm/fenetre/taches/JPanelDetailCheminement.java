/*
 * Shows the selected path's title, its initial covariable set with reference modalities, and its
 * constraints, with two buttons that launch the automatic or semi-automatic computation. The
 * shared state is the field path, which the selection observer replaces as the user selects items
 * in the project tree. After each change the panel runs updateControls, updateListeJeuCovariables
 * and updateListeContraintes in that order. The model observer triggers the same three refreshes
 * when the displayed path is modified. The constructor does not register either observer, so the
 * owner must pass getModelObserver and getSelectionObserver to the event sources.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Contraintes;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.selection.AbstractSelectionObserver;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Panneau montrant la liste des paramètres de calcul d'un cheminement.
 * 
 * 
 */
public class JPanelDetailCheminement extends JPanel {

    /**
     * Le numéro de version UID pour la sérialisation.
     */
    private static final long serialVersionUID = 3584030413783809457L;
    /**
     * Each Swing component below is created lazily by its getter on first call, so code must use
     * the getter rather than the field to avoid reading null.
     */
    private JLabel jLabel = null;
    private JPanel jPanelListes = null;
    private JPanel jPanelBoutons = null;
    private JButton jButtonAuto = null;
    private JButton jButtonSemiAuto = null;
    private JList jListJeuxCovariables = null;
    private JList jListContraintes = null;
    private JPanel jPanelJeuCovariables = null;
    private JPanel jPanelContraintes = null;
    private JPanel jPanelCheminement = null;
    private JTextField jTextFieldCheminement = null;

    /**
     * Used only to request a refresh of the displayed path after a computation, so other views can
     * pick up the new state.
     */
    private CassesSystem system;
    /**
     * Starts as an empty path, so the first selection of any level differs from it and triggers a
     * full refresh; every handler and update method reads this field.
     */
    private ProjetPath path = new ProjetPath();

    /**
     * Both observers are inner classes and act directly on this panel's path and components.
     */
    private MonModelObserver modelObserver = new MonModelObserver();
    private MonSelectionObserver selectionObserver = new MonSelectionObserver();

    /**
     * Cette classe est un petit utilitaire pour présenter les covariables base
     * d'un cheminement dans une liste.
     * 
     */
    public static class SelectionItem {
        /**
         * Each item pairs a quantity with the modality shown beside its identifier in the
         * covariable list.
         */
        private Grandeur grandeur;
        private Modalite modaliteReference;
        private String strModaliteReference;

        /**
         * Constructeur.
         * 
         * @param _grandeur
         *            la grandeur
         * @param _mod
         *            la modalité de référence
         */
        public SelectionItem(Grandeur _grandeur, Modalite _mod) {
            this.grandeur = _grandeur;
            this.modaliteReference = _mod;
            // When the path gives no reference modality for a qualitative quantity, the first
            // modality in the collection's iteration order is used as the default.
            if (modaliteReference == null && grandeur.isQualitative()) {
                Collection<Modalite> modalites =
                        ((GrandeurQualitative) grandeur).getModalites();

                for (Iterator<Modalite> iter = modalites.iterator(); iter
                        .hasNext();) {
                    // The loop body runs at most once because of the break; if there are no
                    // modalities, the reference stays null.
                    Modalite m = (Modalite) iter.next();
                    modaliteReference = m;
                    break;
                }
            }
            // The suffix is computed once here, so toString only concatenates; a non-qualitative
            // quantity with no modality gets an empty suffix.
            if (modaliteReference == null) {
                strModaliteReference = "";
            } else {
                strModaliteReference =
                        new StringBuilder(" (").append(
                                modaliteReference.getTexte()).append(")")
                                .toString();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            // Produces the identifier followed by the modality suffix; for example, identifier G1
            // with modality text A gives "G1 (A)", and with no modality just "G1".
            return new StringBuilder(String.valueOf(grandeur.getIdentifiant())).append(
                    strModaliteReference).toString();
        }

        /**
         * Renvoie la grandeur de l'item
         * 
         * @return la grandeur
         */
        public Grandeur getGrandeur() {
            return grandeur;
        }

        /**
         * Renvoie la liste des éléments d'une liste de grandeurs.
         * 
         * @param grandeurs
         *            la liste des grandeurs
         * @param chem
         *            le cheminement
         * @return les éléments
         */
        public static SelectionItem[] getItems(Collection<Grandeur> grandeurs,
                Cheminement chem) {
            // The array is sized from the collection and filled in iteration order, so item order
            // in the list matches the order of the quantity collection.
            SelectionItem[] rep = new SelectionItem[grandeurs.size()];
            int counter = 0;
            for (Grandeur g : grandeurs) {
                // The path decides each quantity's reference modality; a null result falls back to
                // the first modality inside the SelectionItem constructor.
                Modalite mod = chem.getModaliteReference(g);

                rep[counter] = new SelectionItem(g, mod);
                counter += 1;
            }
            return rep;
        }
    }

    /**
     * Cet observateur surveille les modifications effectuées sur le modèle.
     * Quand du contenu du modèle est modifié, il peut y avoir besoin de mettre
     * à jour les composants de la fenêtre.
     * 
     * 
     */
    private class MonModelObserver extends AbstractModelObserver {

        /**
         * Any change to a path reaches this method, and only the path currently shown triggers a
         * refresh.
         */
        @Override
        public void onCheminementModifie(ProjetPath _path) {
            // Compares by reference, not equality; when both sides are null the check passes and
            // the panel refreshes, which simply clears it again.
            if (_path.getCheminement() != path.getCheminement()) {
                return;
            }
            updateControls();
            updateListeJeuCovariables();
            updateListeContraintes();
            return;
        }
    }

    /**
     * Cet observateur surveille les modifications apportées à la sélection dans
     * l'arbre du projet. Les sélections concernant un cheminement permettent
     * d'abord de mettre à jour les composants pour prendre en compte l'objet
     * sélectionné.
     * 
     * 
     */
    private class MonSelectionObserver extends AbstractSelectionObserver {

        /**
         * A calage selection is treated as a selection of the path that contains it.
         */
        @Override
        public void onSelectedCalage(ProjetPath _path) {
            onSelectedCheminement(_path.getCheminementPath());
        }

        /**
         * Handlers cascade from the narrowest level upward: cheminement calls sousProjet, which
         * calls environment, which calls projet. Each sets path to its own level after the broader
         * handler returns, so path ends at the most specific level.
         */
        @Override
        public void onSelectedCheminement(ProjetPath _path) {
            // Reselecting the displayed path, or a calage or prevision inside it, does nothing
            // here.
            if (_path.getCheminement() == path.getCheminement()) {
                return;
            }
            // Run first so the broader levels are synced before path is narrowed; if the
            // sub-project is unchanged, that call returns at once and only this level refreshes.
            onSelectedSousProjet(_path);
            // Trimmed to the cheminement level, so a prevision or calage path is never stored in
            // full.
            path = _path.getCheminementPath();
            updateControls();
            updateListeJeuCovariables();
            updateListeContraintes();
            return;
        }

        @Override
        public void onSelectedEnvironment(ProjetPath _path) {
            // Environment identity is checked by reference, like the other levels.
            if (_path.getEnvironnement() == path.getEnvironnement()) {
                return;
            }
            // For example, selecting a path in a new project runs the projet, environment,
            // sous-projet and cheminement steps in turn, refreshing the panel four times and
            // leaving path at the cheminement level.
            onSelectedProjet(_path);
            path = _path.getEnvironnementPath();
            updateControls();
            updateListeJeuCovariables();
            updateListeContraintes();
            return;
        }

        /**
         * A prevision selection is redirected to its cheminement, just like a calage selection.
         */
        @Override
        public void onSelectedPrevision(ProjetPath _path) {
            onSelectedCheminement(_path.getCheminementPath());
            return;
        }

        @Override
        public void onSelectedProjet(ProjetPath _path) {
            // The projet level is the top of the cascade and calls no other handler.
            if (_path.getProjet() == path.getProjet()) {
                return;
            }

            // Storing only the project prefix drops any deeper level kept from an earlier
            // selection.
            path = _path.getProjetPath();
            updateControls();
            updateListeJeuCovariables();
            updateListeContraintes();

            return;
        }

        @Override
        public void onSelectedSousProjet(ProjetPath _path) {

            // A sub-project that is already shown stops the cascade here, so environment and
            // projet are not rechecked.
            if (_path.getSousProjet() == path.getSousProjet()) {
                return;
            }
            onSelectedEnvironment(_path);
            path = _path.getSousProjetPath();
            updateControls();
            updateListeJeuCovariables();
            updateListeContraintes();
            return;
        }

    }

    /**
     * Constructeur.
     * @param _system le système
     */
    public JPanelDetailCheminement(CassesSystem _system) {
        // Only stores the system and builds the components; the observers are not registered here.
        super();
        this.system = _system;
        initialize();
    }

    /**
     * Cette méthode initialise cette fenêtre, en y positionnant les divers
     * composants.
     * 
     */
    private void initialize() {
        // Three stacked rows in one column: title at row 0, lists at row 1, buttons at row 2.
        GridBagConstraints constraintsBoutons = new GridBagConstraints();
        constraintsBoutons.gridy = 2;
        constraintsBoutons.anchor = GridBagConstraints.WEST;
        constraintsBoutons.fill = GridBagConstraints.HORIZONTAL;
        constraintsBoutons.gridx = 0;

        GridBagConstraints constraintsListes = new GridBagConstraints();
        constraintsListes.gridx = 0;
        constraintsListes.anchor = GridBagConstraints.WEST;
        constraintsListes.fill = GridBagConstraints.BOTH;
        // Only the lists row has vertical weight, so it alone takes extra height when the panel
        // grows.
        constraintsListes.weighty = 1.0;
        constraintsListes.weightx = 1.0;
        constraintsListes.gridy = 1;

        GridBagConstraints constraintsCheminement = new GridBagConstraints();
        constraintsCheminement.gridx = 0;
        constraintsCheminement.anchor = GridBagConstraints.WEST;
        constraintsCheminement.fill = GridBagConstraints.HORIZONTAL;
        constraintsCheminement.gridy = 0;

        setLayout(new GridBagLayout());

        add(getJPanelCheminement(), constraintsCheminement);

        add(getJPanelListes(), constraintsListes);
        add(getJPanelBoutons(), constraintsBoutons);
    }

    /**
     * Cette méthode renvoie le panneau présentant les listes des
     * jeux de covariables et des contraintes.
     * 
     * @return le panneau
     */
    private JPanel getJPanelListes() {
        if (jPanelListes == null) {
            jPanelListes = new JPanel();
            // The small preferred size lets the lists shrink; their space comes from the GridBag
            // weights.
            jPanelListes.setPreferredSize(new java.awt.Dimension(100, 100));
            jPanelListes.setAlignmentX(Component.LEFT_ALIGNMENT);
            // BoxLayout must be given the panel it lays out; this nested getter call returns the
            // panel just assigned above and does not recurse again.
            jPanelListes.setLayout(new BoxLayout(getJPanelListes(),
                    BoxLayout.X_AXIS));
            // With X_AXIS, the covariable list is placed to the left of the constraints list.
            jPanelListes.add(getJPanelJeuCovariables(), null);
            jPanelListes.add(getJPanelContraintes(), null);
        }
        return jPanelListes;
    }

    /**
     * Cette méthode initialise JPanelBoutons
     * 
     * @return le panneau de boutons
     */
    private JPanel getJPanelBoutons() {
        if (jPanelBoutons == null) {
            jPanelBoutons = new JPanel();
            jPanelBoutons.setAlignmentX(Component.LEFT_ALIGNMENT);
            jPanelBoutons.setLayout(new FlowLayout());
            jPanelBoutons.setBorder(UtilsIHM.createEmptyBorder());
            jPanelBoutons.add(getJButtonAuto(), null);
            jPanelBoutons.add(getJButtonSemiAuto(), null);
        }
        return jPanelBoutons;
    }

    /**
     * Cette méthode initialise jButtonAuto.
     * 
     * @return le bouton
     */
    private JButton getJButtonAuto() {
        if (jButtonAuto == null) {
            jButtonAuto = new JButton();
            jButtonAuto.setText(MessagesTaches.getString("JPanelDetailCheminement.0")); //$NON-NLS-1$
            // Disabled at creation; only updateControls enables it, and only when a path that is
            // not yet computed is shown.
            jButtonAuto.setEnabled(false);
            jButtonAuto.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The handler relies on that enabling rule, because surCalculAutomatique
                    // assumes path holds a path.
                    surCalculAutomatique();
                }
            });
        }
        return jButtonAuto;
    }

    /**
     * Cette méthode initialise jButtonSemiAuto.
     * 
     * @return le bouton
     */
    private JButton getJButtonSemiAuto() {
        if (jButtonSemiAuto == null) {
            jButtonSemiAuto = new JButton();
            jButtonSemiAuto.setText(MessagesTaches.getString("JPanelDetailCheminement.1")); //$NON-NLS-1$
            // Same enabling rule as the automatic button, and the same non-null precondition for
            // its handler.
            jButtonSemiAuto.setEnabled(false);
            jButtonSemiAuto.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    surCalculSemiAutomatique();
                }
            });
        }
        return jButtonSemiAuto;
    }

    /**
     * Cette méthode initialise jListJeuxCovariables.
     * 
     * @return la liste
     */
    private JList getJListJeuxCovariables() {
        if (jListJeuxCovariables == null) {
            // Holds SelectionItem objects whose toString gives the displayed text.
            jListJeuxCovariables = new JList();
        }
        return jListJeuxCovariables;
    }

    /**
     * Cette méthode initialise jListContraintes.
     * 
     * @return la liste
     */
    private JList getJListContraintes() {
        if (jListContraintes == null) {
            // Holds plain strings built in updateListeContraintes.
            jListContraintes = new JList();
        }
        return jListContraintes;
    }

    /**
     * Cette méthode initialise jPanelJeuCovariables.
     * 
     * @return le panneau
     */
    private JPanel getJPanelJeuCovariables() {
        if (jPanelJeuCovariables == null) {

            GridLayout gridLayout = new GridLayout();
            // A single-row grid lets the one list fill the whole bordered panel.
            gridLayout.setRows(1);

            jPanelJeuCovariables = new JPanel();
            jPanelJeuCovariables.setLayout(gridLayout);
            jPanelJeuCovariables.setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createLineBorder(Color.BLACK),
                    MessagesTaches.getString("JPanelDetailCheminement.2"), TitledBorder.CENTER, //$NON-NLS-1$
                    TitledBorder.ABOVE_TOP));
            jPanelJeuCovariables.setPreferredSize(new java.awt.Dimension(100,
                    50));
            jPanelJeuCovariables.add(getJListJeuxCovariables(), null);
        }
        return jPanelJeuCovariables;
    }

    /**
     * Cette méthode initialise jPanelContraintes.
     * 
     * @return le panneau
     */
    private JPanel getJPanelContraintes() {
        if (jPanelContraintes == null) {

            GridLayout gridLayoutContraintes = new GridLayout();
            gridLayoutContraintes.setRows(1);

            jPanelContraintes = new JPanel();
            jPanelContraintes.setLayout(gridLayoutContraintes);
            // Same preferred size as the covariable panel, so the horizontal box gives both lists
            // equal starting widths.
            jPanelContraintes.setPreferredSize(new java.awt.Dimension(100, 50));
            jPanelContraintes.setBorder(BorderFactory
                    .createTitledBorder(BorderFactory
                            .createLineBorder(Color.BLACK),
                            MessagesTaches.getString("JPanelDetailCheminement.3"), TitledBorder.CENTER, //$NON-NLS-1$
                            TitledBorder.ABOVE_TOP));
            jPanelContraintes.add(getJListContraintes(), null);
        }
        return jPanelContraintes;
    }

    /**
     * Mise à jour de la liste des jeux de covariables.
     * 
     */
    public void updateListeJeuCovariables() {
        // Remains null when no path is shown, which selects the empty-array branch below.
        Collection<Grandeur> grandeurs = null;
        Cheminement chem = path.getCheminement();
        if (chem != null) {
            // Only the initial covariable set is listed, each entry with the reference modality
            // the path assigns.
            grandeurs = chem.getJeuCovariablesInitial().getGrandeurs()
                    .getCollection();
        }
        if (grandeurs != null) {
            getJListJeuxCovariables().setListData(
                    SelectionItem.getItems(grandeurs, chem));
        } else {
            // An empty array clears the list instead of leaving the previous path's entries
            // visible.
            getJListJeuxCovariables().setListData(new SelectionItem[0]);
        }
    }

    /**
     * Cette méthode initialise jLabel
     * 
     * @return le label
     */
    public JLabel getJLabel() {
        if (jLabel == null) {
            jLabel = new JLabel();
            jLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            // The label text comes from a shared business message key passed through a helper that
            // formats it as a label.
            jLabel.setText(Strings.getLibelle2Points(MessagesMetier
                    .getString("CHEMINEMENT")));
            jLabel.setBorder(UtilsIHM.createEmptyBorder());
        }
        return jLabel;
    }

    /**
     * Méthode appelée lors d'un appui sur le bouton de calcul automatique. Le
     * calcul est effectué.
     * 
     */
    private void surCalculAutomatique() {
        // Assumes path holds a path; the button is enabled only in that case.
        Cheminement cheminement = path.getCheminement();
        TextReport report = new TextReport();

        Cursor hourglassCursor =
                new Cursor(Cursor.WAIT_CURSOR);

        // The wait cursor covers only the launch call on this thread and is reset as soon as that
        // call returns.
        setCursor(hourglassCursor);
        cheminement.lancerThreadCalculAutomatique(report);
        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        setCursor(normalCursor);

        // The report is saved whatever the outcome, unlike the semi-automatic case.
        sauverTexteCalcul(report);
        // Asks the system to refresh this path; any resulting model event comes back through
        // MonModelObserver and updates the buttons.
        system.rafraichirCheminement(path);
    }

    /**
     * Méthode appelée lors d'un appui sur le bouton de calcul semi-automatique.
     * Le calcul est effectué, puis le rapport est sauvé si le cheminement est
     * calculé.
     * 
     */
    private void surCalculSemiAutomatique() {
        Cheminement cheminement = path.getCheminement();
        TextReport report = new TextReport();

        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);

        setCursor(hourglassCursor);
        cheminement.lancerThreadCalculSemiAutomatique(report);
        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        setCursor(normalCursor);

        // The report is written only if the path reports itself as computed once the launch call
        // returns; otherwise the previous file content is left as it was.
        if (cheminement.isCalcule()) {
            sauverTexteCalcul(report);
        }
        // The refresh happens whether or not the computation succeeded, so the button state is
        // always rechecked.
        system.rafraichirCheminement(path);
    }

    /**
     * Mise à jour de la liste des contraintes.
     * 
     */
    private void updateListeContraintes() {
        Cheminement cheminement = path.getCheminement();
        Contraintes contraintes = null;

        if (cheminement != null) {
            contraintes = cheminement.getContraintes();
        }

        // With no path or no constraints, the list is cleared in the else branch.
        if (contraintes != null) {
            ListeGrandeurs gs = contraintes.getCovariablesForcees();
            Collection<String> textes = new LinkedList<String>();

            // Messages are added in a fixed order: alpha entries, delta, zeta entries, then one
            // line per forced covariable.
            if (contraintes.isContrainteAlpha()) {
                textes.add(MessagesTaches.getString("JPanelDetailCheminement.7")); //$NON-NLS-1$
                // Key 90 is also tied to zeta0 below, so it appears once when both alpha and zeta0
                // are set.
                textes.add(MessagesTaches.getString("JPanelDetailCheminement.90")); //$NON-NLS-1$
            }

            if (contraintes.isContrainteDelta()) {
                textes.add(MessagesTaches.getString("JPanelDetailCheminement.8")); //$NON-NLS-1$
            }

            // Skipped when alpha is set, since the alpha branch already added the same message.
            if (contraintes.isContrainteZeta0() && !contraintes.isContrainteAlpha()) {
                textes.add(MessagesTaches.getString("JPanelDetailCheminement.90")); //$NON-NLS-1$
            }

            // Shown only when zeta0 is unset; for example, alpha, zeta0 and zeta1 all true give
            // keys 7 and 90 only.
            if (contraintes.isContrainteZeta1() && !contraintes.isContrainteZeta0()) {
                textes.add(MessagesTaches.getString("JPanelDetailCheminement.91")); //$NON-NLS-1$
            }

            for (Grandeur g : gs.getCollection()) {
                // The message is a format pattern that receives each forced covariable's
                // identifier as its argument.
                textes.add(String.format(
                        MessagesTaches.getString("JPanelDetailCheminement.10"),//$NON-NLS-1$
                        g.getIdentifiant()));
            }
            // A LinkedList keeps insertion order, so the displayed order matches the order of the
            // checks above.
            getJListContraintes().setListData(textes.toArray());
        } else {
            getJListContraintes().setListData(new String[0]);
        }

    }

    /**
     * Mise à jour du titre affiché et de l'état des boutons.
     * 
     */
    private void updateControls() {
        Cheminement chem = path.getCheminement();
        // With no path shown, the title is cleared and both buttons are disabled so that neither
        // handler can run.
        if (chem == null) {
            getJTextFieldCheminement().setText("");
            getJButtonAuto().setEnabled(false);
            getJButtonSemiAuto().setEnabled(false);
        } else {
            getJTextFieldCheminement().setText(chem.getTitre());
            // A path that is already computed cannot be launched again from this panel.
            getJButtonAuto().setEnabled(!chem.isCalcule());
            getJButtonSemiAuto().setEnabled(!chem.isCalcule());
        }
    }

    /**
     * Renvoie le panneau présentant le cheminement sélectionné.
     * 
     * @return JPanel
     */
    private JPanel getJPanelCheminement() {
        if (jPanelCheminement == null) {

            GridBagConstraints constraintsLabel = new GridBagConstraints();
            constraintsLabel.anchor = GridBagConstraints.WEST;
            constraintsLabel.gridy = 0;
            constraintsLabel.gridx = 0;
            // The label takes its natural width, and the text field in column 1 takes all extra
            // width through weightx.
            constraintsLabel.insets = UtilsIHM.getDefaultInsets();

            GridBagConstraints constraintsTexte = new GridBagConstraints();
            constraintsTexte.fill = GridBagConstraints.HORIZONTAL;
            constraintsTexte.gridy = 0;
            constraintsTexte.weightx = 1.0;
            constraintsTexte.anchor = GridBagConstraints.WEST;
            constraintsTexte.gridx = 1;
            constraintsTexte.insets = UtilsIHM.getDefaultInsets();

            jPanelCheminement = new JPanel();
            jPanelCheminement.setLayout(new GridBagLayout());
            jPanelCheminement.add(getJLabel(), constraintsLabel);
            jPanelCheminement.add(getJTextFieldCheminement(),
                    constraintsTexte);
            jPanelCheminement.setAlignmentX(Component.LEFT_ALIGNMENT);

        }
        return jPanelCheminement;
    }

    /**
     * Cette méthode initialise jTextFieldCheminement.
     * 
     * @return jTextField
     */
    private JTextField getJTextFieldCheminement() {
        if (jTextFieldCheminement == null) {
            jTextFieldCheminement = new JTextField();
            // Read-only: the title is for display only and is changed by updateControls.
            jTextFieldCheminement.setEditable(false);
        }
        return jTextFieldCheminement;
    }

    /**
     * Sauve le texte contenant le résultat du calcul dans le fichier .rcal.
     * 
     * @param report
     *            le rapport sur les calculs
     */
    private void sauverTexteCalcul(TextReport report) {

        // The target file comes from the user preferences; without one the report is not written
        // anywhere.
        File file = PreferencesUtilisateur.getFichierRCal();
        if (file == null) {
            return;
        }
        FileWriter writer = null;

        try {
            // FileWriter truncates an existing file, so each save replaces the previous report.
            writer = new FileWriter(file);
            report.save(writer);
        } catch (IOException e) {
            // Write errors are printed and not rethrown, so the calling handler still goes on to
            // refresh the system.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when save fails; the null check covers a
            // failure in the constructor.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * @return the modelObserver
     */
    public ModelObserver getModelObserver() {
        // The owner registers this with the model's event source so changes to the shown path
        // reach the panel.
        return modelObserver;
    }

    /**
     * @return the selectionObserver
     */
    public SelectionObserver getSelectionObserver() {
        // The owner registers this with the project tree selection; without it path never changes
        // and the panel stays empty.
        return selectionObserver;
    }

}
