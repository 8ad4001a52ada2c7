package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Cette classe gÃ¨re la fenÃªtre de l'application pour la crÃ©ation et la modification des projets.
 * 
 */
public class JPanelRealisationTaches extends JPanel implements ChangeListener {

    /** Pour Ã©viter les warning. */
    private static final long serialVersionUID = 1L;

    /** Le panneau Ã  onglets contenant les diffÃ©rentes phases de la crÃ©ation et de la modification d'un projet. */
    private JTabbedPane jTabbedPane = null;
    
    /** Le panneau de l'onglet pour les Environnements. */
    private JPanelTaches jPanelTEnvironnements = null;

    /** Le panneau de l'onglet pour les Sous-projets. */
    private JPanelTaches jPanelTSousProjets = null;

    /** Le panneau de l'onglet pour les CheminementsHydrauliques. */
    private JPanelTaches jPanelTCheminements = null;

    /** Le panneau de l'onglet pour les Calages. */
    private JPanelTaches jPanelTCalages = null;

    /** Le panneau de l'onglet pour les Validations. */
    private JPanelTaches jPanelTValidation = null;

    /** Le panneau de l'onglet pour les PrÃ©visions. */
    private JPanelTaches jPanelTPrevisions = null;

    /** Le bouton "PrÃ©cÃ©dent". */
    private JButton jButtonPrecedent = null;

    /** Le bouton "Suivant". */
    private JButton jButtonSuivant = null;

    /** La liste des environnements. */
    private JPanelListeEnvironnements jPanelListeEnvironnements = null;
    
    /** La liste des sous-projets. */
    private JPanelListeSousProjets jPanelListeSousProjets = null;

    /** La liste des cheminements. */
    private JPanelListeCheminements jPanelListeCheminements = null;

    /** Le dÃ©tail du cheminement. */
    private JPanelDetailCheminement jPanelDetailCheminement = null;

    /** Le panneau contenant la liste des calages. */
    private JPanelListeCalages jPanelListeCalages = null;

    /** Le dÃ©tail du calage sÃ©lectionnÃ©. */
    private JPanelDetailCalage jPanelDetailCalage = null;

    /** La liste des validations. */
    private JPanelListeValidations jPanelListeValidations = null;

    /** Le dÃ©tail de la validation. */
    private JPanelListeTronconsValidation jPanelListeTronconsValidation = null;

    /** La liste des prÃ©visions. */
    private JPanelListePrevisions jPanelListePrevisions = null;

    /** Le dÃ©tail de la prÃ©vision. */
    private JPanelListeTronconsPrevision jPanelListeTronconsPrevision = null;

    /** Le panneau des boutons pour certaines actions. */
    private JPanel jPanelBoutons = null;

    /** Le model du projet Ã  crÃ©er ou Ã  modifier. */
    private CassesSystem system;
    
    /** Le modÃ¨le pour la sÃ©lection des objets. */
    private SelectionModel selectionModel;

    /** Le bouton pour fermer la fenÃªtre. */
    private JButton jButtonSortir = null;
    
    
    /**
     * Constructeur.
     * 
     * @param _system le systÃ¨me contenant les projets
     * @param _selectionModel le modÃ¨le pour la navigation dans les projets
     */
    public JPanelRealisationTaches(CassesSystem _system, SelectionModel _selectionModel) {
        super();

        this.system = _system;
        this.selectionModel = _selectionModel;
        // The order matters: initialize() creates every sub-panel through the lazy getters, then
        // initialiserJPanels() registers the observers of those same instances. cleanup() later
        // reaches them through the same getters, so each getter must keep returning the instance
        // it built first.
        initialize();
        initialiserJPanels();
    }

    /**
     * Initialisation du panneau.
     */
    private void initialize() {
        // The button row sits under the tabs (gridy 1) and stretches only horizontally. weighty 0
        // leaves all extra height to the tabbed pane in row 0, which has weighty 1.
        final GridBagConstraints gridBagConstraintsBoutons = new GridBagConstraints();
        gridBagConstraintsBoutons.gridy = 1;
        gridBagConstraintsBoutons.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraintsBoutons.weightx = 1.0;
        gridBagConstraintsBoutons.weighty = 0;
        gridBagConstraintsBoutons.gridx = 0;

        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 0;

        setLayout(new GridBagLayout());
        add(getJTabbedPane(), gridBagConstraints);
        add(getJPanelBoutons(), gridBagConstraintsBoutons);
    }

    /**
     * Renvoit le panneau Ã  onglets.
     * 
     * @return le panneau Ã  onglets de l'application
     */
    private JTabbedPane getJTabbedPane() {
        if (jTabbedPane == null) {
            jTabbedPane = new JTabbedPane();
            jTabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            jTabbedPane.setTabPlacement(JTabbedPane.TOP);
            // Tab order fixes the indices that setSelectedTab, avancer and reculer rely on: 0
            // Environnements, 1 Sous-projets, 2 Cheminements, 3 Calages, 4 Validation, 5
            // Prévisions. Inserting or reordering a tab means updating those three methods.
            jTabbedPane.addTab(MessagesMetier.getString("ENVIRONNEMENTS2"),
                    null, getJPanelTEnvironnements(), null);
            jTabbedPane.addTab(MessagesMetier.getString("SOUS_PROJETS"),
                    null, this.getJPanelTSousProjets(), null);
            jTabbedPane.addTab(MessagesMetier.getString("CHEMINEMENTS"),
                    null, getJPanelTCheminements(), null);
            jTabbedPane.addTab(MessagesMetier.getString("CALAGES"),
                    null, getJPanelTCalages(), null);
            jTabbedPane.addTab(MessagesMetier.getString("VALIDATION"),
                    null, getJPanelTValidation(), null);
            jTabbedPane.addTab(MessagesMetier.getString("PREVISIONS"),
                    null, getJPanelTPrevisions(), null);

            // The listener is added after the tabs, so the automatic selection of the first tab
            // never reached stateChanged. The explicit call applies the same panel and button
            // setup to that initial tab.
            jTabbedPane.addChangeListener(this);
            setSelectedTab(jTabbedPane.getSelectedIndex());
        }
        return jTabbedPane;
    }

    /**
     * Renvoit le panneau pour l'onglet dÃ©finissant les environnements.
     * 
     * @return le panneau pour l'onglet dÃ©finissant les environnements
     */
    private JPanelTaches getJPanelTEnvironnements() {
        if (jPanelTEnvironnements == null) {
            // Only the left list is fixed here. The right side shows the sous-projets list, which
            // is shared with tab 1, so it is attached by setSelectedTab when this tab is shown.
            jPanelTEnvironnements = new JPanelTaches();
            jPanelTEnvironnements
                    .setJPanelLeft(getJPanelListeEnvironnements());
        }
        return jPanelTEnvironnements;
    }

    /**
     * Renvoit le panneau pour l'onglet dÃ©finissant les sous-projets.
     * 
     * @return le panneau pour l'onglet dÃ©finissant les sous-projets
     */
    private JPanelTaches getJPanelTSousProjets() {
        if (jPanelTSousProjets == null) {
            // Created empty. Both sides hold lists that the neighbouring tabs also show, so
            // setSelectedTab fills them each time tab 1 is selected.
            jPanelTSousProjets = new JPanelTaches();
        }
        return jPanelTSousProjets;
    }

    /**
     * Renvoit le panneau pour l'onglet dÃ©finissant les cheminements.
     * 
     * @return le panneau pour l'onglet dÃ©finissant les cheminements
     */
    private JPanelTaches getJPanelTCheminements() {
        if (jPanelTCheminements == null) {
            jPanelTCheminements = new JPanelTaches();
            // Only the detail on the right is fixed. The cheminements list on the left is shared
            // with tab 1 and is attached on selection.
            jPanelTCheminements.setJPanelRight(getJPanelDetailCheminement());
        }
        return jPanelTCheminements;
    }

    /**
     * Renvoit le panneau pour l'onglet dÃ©finissant les calages.
     * 
     * @return le panneau pour l'onglet dÃ©finissant les calages
     */
    private JPanelTaches getJPanelTCalages() {
        if (jPanelTCalages == null) {
            jPanelTCalages = new JPanelTaches();
            jPanelTCalages.setJPanelLeft(getJPanelListeCalages());
            jPanelTCalages.setJPanelRight(getJPanelDetailCalage());
        }
        return jPanelTCalages;
    }

    /**
     * Renvoit le panneau pour l'onglet dÃ©finissant les validations.
     * 
     * @return le panneau pour l'onglet dÃ©finissant les validations
     */
    private JPanelTaches getJPanelTValidation() {
        if (jPanelTValidation == null) {
            jPanelTValidation = new JPanelTaches();
            jPanelTValidation.setJPanelLeft(getJPanelListeValidations());
            jPanelTValidation
                    .setJPanelRight(getJPanelListeTronconsValidation());
        }
        return jPanelTValidation;
    }

    /**
     * Renvoit le panneau pour l'onglet dÃ©finissant les prÃ©visions.
     * 
     * @return le panneau pour l'onglet dÃ©finissant les prÃ©visions
     */
    private JPanelTaches getJPanelTPrevisions() {
        if (jPanelTPrevisions == null) {
            jPanelTPrevisions = new JPanelTaches();
            jPanelTPrevisions.setJPanelLeft(getJPanelListePrevisions());
            jPanelTPrevisions
                    .setJPanelRight(getJPanelListeTronconsPrevision());
        }
        return jPanelTPrevisions;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Runs on every change of the selected tab, including those made by avancer, reculer and
        // setPath.
        int indice = getJTabbedPane().getSelectedIndex();
        setSelectedTab(indice);
    }

    /**
     * Applies the panels and navigation buttons for tab indice. The sous-projets list and the
     * cheminements list each appear in two tabs, but a Swing component can have only one parent.
     * Cases 0 to 2 therefore move them into the tab being shown, leaving that side of the other
     * tab empty until it is selected again. Indices above 5 change nothing.
     */
    private void setSelectedTab(int indice) {
        // -1 means no tab is selected.
        if (indice == -1) {
            return;
        }
        switch (indice) {
        // Environnements
        case 0:
            JPanelTaches panel = getJPanelTEnvironnements();
            panel.setJPanelRight(getJPanelListeSousProjets());
            // First tab: there is no earlier step, so only "Suivant" is shown.
            getJButtonPrecedent().setVisible(false);
            getJButtonSuivant().setVisible(true);
            break;
      // Sous-projet
      case 1:
            panel = getJPanelTSousProjets();
            panel.setJPanelLeft(getJPanelListeSousProjets());
            panel.setJPanelRight(getJPanelListeCheminements());
            getJButtonPrecedent().setVisible(true);
            getJButtonSuivant().setVisible(true);
            break;
        // Cheminements
        case 2:
            panel = getJPanelTCheminements();
            panel.setJPanelLeft(getJPanelListeCheminements());
            getJButtonPrecedent().setVisible(true);
            getJButtonSuivant().setVisible(true);
            break;
        // Calages
        case 3:
            // Calages, Validation and Prévisions keep the panels set when they were created, so
            // only the buttons change.
            getJButtonPrecedent().setVisible(true);
            getJButtonSuivant().setVisible(true);
            break;
        // Validation
        case 4:
            getJButtonPrecedent().setVisible(true);
            getJButtonSuivant().setVisible(true);
            break;
        // PrÃ©visions
        case 5:
            getJButtonPrecedent().setVisible(true);
            // Last tab: there is no later step, so only "Précédent" is shown.
            getJButtonSuivant().setVisible(false);
            break;
        }
    }

    /**
     * Renvoit le panneau affichant la liste des environnements.
     * 
     * @return le panneau affichant la liste des environnements
     */
    private JPanelListeEnvironnements getJPanelListeEnvironnements() {
        if (jPanelListeEnvironnements == null) {
            jPanelListeEnvironnements = new JPanelListeEnvironnements(system,
                    selectionModel);
        }
        return jPanelListeEnvironnements;
    }

    /**
     * Renvoit le panneau affichant la liste des sous-projets.
     * 
     * @return le panneau affichant la liste des sous-projets
     */
    private JPanelListeSousProjets getJPanelListeSousProjets() {
        if (jPanelListeSousProjets == null) {
            jPanelListeSousProjets = new JPanelListeSousProjets(system,
                    selectionModel);
        }
        return jPanelListeSousProjets;
    }

    /**
     * Renvoit le panneau affichant la liste des cheminements.
     * 
     * @return le panneau affichant la liste des cheminements
     */
    private JPanelListeCheminements getJPanelListeCheminements() {
        if (jPanelListeCheminements == null) {
            jPanelListeCheminements = new JPanelListeCheminements(system,
                    selectionModel);
        }
        return jPanelListeCheminements;
    }

    /**
     * Renvoit le panneau affichant le dÃ©tail d'un cheminement.
     * 
     * @return le panneau affichant le dÃ©tail d'un cheminement
     */
    private JPanelDetailCheminement getJPanelDetailCheminement() {
        if (jPanelDetailCheminement == null) {
            jPanelDetailCheminement = new JPanelDetailCheminement(system);
        }
        return jPanelDetailCheminement;
    }

    /**
     * Renvoit le panneau qui affiche la liste des calages.
     * 
     * @return le panneau qui affiche la liste des calages
     */
    private JPanelListeCalages getJPanelListeCalages() {
        if (jPanelListeCalages == null) {
            jPanelListeCalages = new JPanelListeCalages(system, selectionModel);
        }
        return jPanelListeCalages;
    }

    /**
     * Renvoit le panneau qui affiche le dÃ©tail d'un calage.
     * 
     * @return le panneau qui affiche le dÃ©tail d'un calage
     */
    private JPanelDetailCalage getJPanelDetailCalage() {
        if (jPanelDetailCalage == null) {
            jPanelDetailCalage = new JPanelDetailCalage();
        }
        return jPanelDetailCalage;
    }

    /**
     * Renvoit le panneau qui affiche la validations.
     * 
     * @return le panneau qui affiche la validations
     */
    private JPanelListeValidations getJPanelListeValidations() {
        if (jPanelListeValidations == null) {
            jPanelListeValidations = new JPanelListeValidations(system,
                    selectionModel);
        }
        return jPanelListeValidations;
    }

    /**
     * Renvoit le panneau qui affiche le dÃ©tail d'une validation.
     * 
     * @return le panneau qui affiche le dÃ©tail d'une validation
     */
    private JPanelListeTronconsValidation getJPanelListeTronconsValidation() {
        if (jPanelListeTronconsValidation == null) {
            jPanelListeTronconsValidation = new JPanelListeTronconsValidation();
        }
        return jPanelListeTronconsValidation;
    }

    /**
     * Renvoit le panneau qui affiche les prÃ©visions.
     * 
     * @return le panneau qui affiche les prÃ©visions
     */
    private JPanelListePrevisions getJPanelListePrevisions() {
        if (jPanelListePrevisions == null) {
            jPanelListePrevisions = new JPanelListePrevisions(system,
                    selectionModel);
        }
        return jPanelListePrevisions;
    }

    /**
     * Renvoit le panneau qui affiche le dÃ©tail d'une prÃ©vision.
     * 
     * @return le panneau qui affiche le dÃ©tail d'une prÃ©vision
     */
    private JPanelListeTronconsPrevision getJPanelListeTronconsPrevision() {
        if (jPanelListeTronconsPrevision == null) {
            jPanelListeTronconsPrevision = new JPanelListeTronconsPrevision();
        }
        return jPanelListeTronconsPrevision;
    }

    /**
     * Renvoit le panneau des boutons pour certaines actions.
     * 
     * @return le panneau des boutons pour certaines actions
     */
    private JPanel getJPanelBoutons() {
        if (jPanelBoutons == null) {
            jPanelBoutons = new JPanel();
            jPanelBoutons.setBorder(UtilsIHM.createEmptyBorder());
            jPanelBoutons.setAlignmentX(Component.LEFT_ALIGNMENT);
            // BoxLayout must be given the very container it lays out. jPanelBoutons is already
            // assigned at this point, so the getter returns it instead of recursing.
            jPanelBoutons.setLayout(new BoxLayout(getJPanelBoutons(),
                    BoxLayout.X_AXIS));
            jPanelBoutons.add(getJButtonPrecedent(), null);
            // Glue on both sides of Sortir keeps Précédent at the left end and Suivant at the
            // right end while the row stretches.
            jPanelBoutons.add(Box.createHorizontalGlue(), null);
            jPanelBoutons.add(getJButtonSortir(), null);
            jPanelBoutons.add(Box.createHorizontalGlue(), null);
            jPanelBoutons.add(getJButtonSuivant(), null);
        }
        return jPanelBoutons;
    }

    /**
     * Renvoit le bouton "PrÃ©cÃ©dent".
     * 
     * @return le bouton "PrÃ©cÃ©dent".
     */
    private JButton getJButtonPrecedent() {
        if (jButtonPrecedent == null) {
            jButtonPrecedent = new JButton();
            jButtonPrecedent.setText("<<");
            jButtonPrecedent.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    reculer();
                }
            });
        }
        return jButtonPrecedent;
    }

    /**
     * Renvoit le bouton "Suivant".
     * 
     * @return le bouton "Suivant".
     */
    private JButton getJButtonSuivant() {
        if (jButtonSuivant == null) {
            jButtonSuivant = new JButton();
            jButtonSuivant.setText(">>");
            jButtonSuivant.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    avancer();
                }
            });
        }
        return jButtonSuivant;
    }

    /**
     * Permet d'avancer d'une Ã©tape dans le processus de crÃ©ation ou de modification du projet.
     */
    private void avancer() {
        int i = getJTabbedPane().getSelectedIndex();
        // The bound 4 is the last index that still has a following tab, so the highest target is 5
        // (Prévisions). With -1 nothing is selected and nothing moves.
        if (i != -1 && i <= 4) {
            getJTabbedPane().setSelectedIndex(i + 1);
        }
    }
    private void reculer() {
        int i = getJTabbedPane().getSelectedIndex();
        // The bound 1 keeps the lowest target at 0 (Environnements).
        if (i != -1 && i >= 1) {
            getJTabbedPane().setSelectedIndex(i - 1);
        }
    }
    /**
     * Change le projet traité.
     * @param _projectPath le chemin pour le projet à consulter
     */
    public void setPath(ProjetPath _projectPath) {
        // Records the path as the current selection, then shows the tab for the deepest level the
        // path fills. _projectPath is dereferenced, so it must not be null. The Calages tab is
        // never chosen here.
        selectionModel.setSelection(_projectPath);
        ProjetPath current = null;
        // Without a projet, the selected tab stays as it was.
        if (_projectPath.getProjet() != null) {
            current = new ProjetPath(_projectPath.getProjet());
            if (_projectPath.getEnvironnement() != null) {
                current = current.create(_projectPath.getEnvironnement());
                if (_projectPath.getSousProjet() != null) {
                    current = current.create(_projectPath.getSousProjet());
                    // Example: projet, environnement, sous-projet and cheminement set with neither
                    // validation nor prévision selects Cheminements (index 2). A path holds at
                    // most one of the two: a validation selects Validation, a prévision Prévisions.
                    if (_projectPath.getCheminement() == null) {
                        // Changing the selected tab fires stateChanged, which moves the shared
                        // lists and updates the buttons.
                        getJTabbedPane().setSelectedComponent(
                                getJPanelTSousProjets());
                        return;
                    }
                    if (_projectPath.getValidation() == null && _projectPath.getPrevision() == null) {
                        getJTabbedPane().setSelectedComponent(getJPanelTCheminements());
                        return;
                    }
                    if (_projectPath.getPrevision() == null) {
                        getJTabbedPane().setSelectedComponent(getJPanelTValidation());
                        return;
                    }
                    getJTabbedPane().setSelectedComponent(getJPanelTPrevisions());
                    return;
                }
                // An environnement without a sous-projet opens the Environnements tab, the same
                // tab as a projet without an environnement.
                getJTabbedPane().setSelectedComponent(getJPanelTEnvironnements());
                return;
            }
            getJTabbedPane().setSelectedComponent(getJPanelTEnvironnements());
            return;
        }
    }

    /**
     * Retire les observateurs des panneaux.
     */
    public void cleanup() {
        // Undoes every registration made by initialiserJPanels, in reverse order. The getters
        // return the panels already built by the constructor, so the same observer instances are
        // removed. Without this call, the system and the selection model keep these observers
        // registered after the panel is discarded.
        this.system.removeObserver(getJPanelListeTronconsPrevision().getModelObserver());
        this.selectionModel.removeObserver(getJPanelListeTronconsPrevision().getSelectionObserver());
        this.system.removeObserver(getJPanelListePrevisions().getModelObserver());
        this.selectionModel.removeObserver(getJPanelListePrevisions().getSelectionObserver());
        this.system.removeObserver(getJPanelListeTronconsValidation().getModelObserver());
        this.selectionModel.removeObserver(getJPanelListeTronconsValidation().getSelectionObserver());
        this.system.removeObserver(getJPanelListeValidations().getModelObserver());
        this.selectionModel.removeObserver(getJPanelListeValidations().getSelectionObserver());
        this.system.removeObserver(getJPanelDetailCalage().getModelObserver());
        this.selectionModel.removeObserver(getJPanelDetailCalage().getSelectionObserver());
        this.system.removeObserver(getJPanelListeCalages().getModelObserver());
        this.selectionModel.removeObserver(getJPanelListeCalages().getSelectionObserver());
        this.system.removeObserver(getJPanelDetailCheminement().getModelObserver());
        this.selectionModel.removeObserver(getJPanelDetailCheminement().getSelectionObserver());
        this.system.removeObserver(getJPanelListeCheminements().getModelObserver());
        this.selectionModel.removeObserver(getJPanelListeCheminements().getSelectionObserver());
        this.system.removeObserver(getJPanelListeSousProjets().getModelObserver());
        this.selectionModel.removeObserver(getJPanelListeSousProjets().getSelectionObserver());
        this.system.removeObserver(getJPanelListeEnvironnements().getModelObserver());
        this.selectionModel.removeObserver(getJPanelListeEnvironnements().getSelectionObserver());
    }
    /**
     * Initialise tous les JPanel en fonction du model.
     */
    private void initialiserJPanels() {
        // Each panel's model observer goes to the system through addObserverFirst, and its
        // selection observer goes to the selection model through addObserver. Any panel added here
        // must also be removed in cleanup.
        this.system.addObserverFirst(getJPanelListeEnvironnements().getModelObserver());
        this.selectionModel.addObserver(getJPanelListeEnvironnements().getSelectionObserver());
        this.system.addObserverFirst(getJPanelListeSousProjets().getModelObserver());
        this.selectionModel.addObserver(getJPanelListeSousProjets().getSelectionObserver());
        this.system.addObserverFirst(getJPanelListeCheminements().getModelObserver());
        this.selectionModel.addObserver(getJPanelListeCheminements().getSelectionObserver());
        this.system.addObserverFirst(getJPanelDetailCheminement().getModelObserver());
        this.selectionModel.addObserver(getJPanelDetailCheminement().getSelectionObserver());
        this.system.addObserverFirst(getJPanelListeCalages().getModelObserver());
        this.selectionModel.addObserver(getJPanelListeCalages().getSelectionObserver());
        this.system.addObserverFirst(getJPanelDetailCalage().getModelObserver());
        this.selectionModel.addObserver(getJPanelDetailCalage().getSelectionObserver());
        this.system.addObserverFirst(getJPanelListeValidations().getModelObserver());
        this.selectionModel.addObserver(getJPanelListeValidations().getSelectionObserver());
        this.system.addObserverFirst(getJPanelListeTronconsValidation().getModelObserver());
        this.selectionModel.addObserver(getJPanelListeTronconsValidation().getSelectionObserver());
        this.system.addObserverFirst(getJPanelListePrevisions().getModelObserver());
        this.selectionModel.addObserver(getJPanelListePrevisions().getSelectionObserver());
        this.system.addObserverFirst(getJPanelListeTronconsPrevision().getModelObserver());
        this.selectionModel.addObserver(getJPanelListeTronconsPrevision().getSelectionObserver());
    }
    
    /**
     * Renvoit le bouton "Sortir".
     * 
     * @return le bouton "Sortir".
     */
    private JButton getJButtonSortir() {
        if (jButtonSortir == null) {
            jButtonSortir = new JButton();
            jButtonSortir.setText(MessagesTaches.getString("JPanelRealisationTaches.4"));
            jButtonSortir.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Sending WINDOW_CLOSING to the enclosing dialog or frame runs its usual close
                    // handling (window listeners and default close operation), as if the user had
                    // closed the window. The cast requires that container to be a Window.
                    Container c = UtilsIHM.getFirstParentDialogOrFrame(JPanelRealisationTaches.this);
                    c.dispatchEvent(new WindowEvent((Window) c, WindowEvent.WINDOW_CLOSING));
                }
            });
        }
        return jButtonSortir;
    }
    
}
