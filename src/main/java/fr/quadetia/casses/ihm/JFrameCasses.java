/*
 * Builds the main window, with a menu bar above a split pane whose left side scrolls a JTreeMain
 * and whose right side holds whatever panel is handed to setPanelDroite. The constructor registers
 * a model observer and the menu bar's observer on CassesSystem, and the menu bar and tree on
 * SelectionModel. performCleanup removes these same registrations before the window closes. Model
 * events reach MonModelObserver, which lets the frame update its title and visibility for
 * project-wide events and then forwards each event to the right panel when that panel is a
 * JPanelExplo. Closing goes through onDemandeFermeture, which may ask the user before ending the
 * JVM.
 */
package fr.quadetia.casses.ihm;

import fr.quadetia.casses.action.UtilsActions;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExplo;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.navigation.JTreeMain;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Classe definissant la fenetre principale de l'application.
 */
public class JFrameCasses extends JFrame implements IAfficheurExploration {

    // _________________________________________________________________________
    // DECLARATIONS DES CHAMPS
    // _________________________________________________________________________

    /**
     * Le serial version UID...
     */
    private static final long serialVersionUID = 1L;

    /**
     * Le panneau principal de la fenetre...
     */
    private JPanel jContentPane = null;

    /**
     * La barre de menu de la fenetre...
     */
    private JMenuBarCasses jJMenuBar = null;

    /**
     * Scroll container for the tree on the left of the split pane, created lazily by
     * getJScrollPaneLeft.
     */
    private JScrollPane jScrollPaneLeft = null;

    /**
     * Splits the content area between the tree and the exploration panel; its right component is
     * what getModelObserverPanelDroite inspects.
     */
    private JSplitPane jSplitPane = null;

    /**
     * Navigation tree, built on first request and shared by the scroll pane, the selection
     * observers and the cleanup.
     */
    private JTreeMain jTreeMain = null;

    /**
     * Becomes true after the first resize has placed the divider, so later resizes keep the
     * position the user dragged it to.
     */
    private boolean dividerInitialise = false;
    /**
     * Held in a field so the same listener instance can be passed to removeWindowListener in
     * performCleanup.
     */
    @SuppressWarnings({ "FieldCanBeLocal" })
    private MonWindowAdapter monWindowAdapter = new MonWindowAdapter();

    /**
     * Routes the window's close button to onDemandeFermeture; with DO_NOTHING_ON_CLOSE set, this
     * listener is the only thing that reacts to it.
     */
    public class MonWindowAdapter extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent e) {
            onDemandeFermeture();
        }
    }


    /**
     * Kept as a field for the same reason: performCleanup must remove the exact instance
     * registered with CassesSystem.
     */
    private MonModelObserver monModelObserver = new MonModelObserver();

    // _________________________________________________________________________
    // DECLARATIONS DES METHODES
    // _________________________________________________________________________

    /**
     * Constructeur.
     */
    public JFrameCasses() {
        super();

        // Both singletons are read once here and used for all the registrations below.
        final CassesSystem system = CassesSystem.getSystem();
        SelectionModel selectionModel = SelectionModel.get();
        // The icon path depends on the software version id, e.g. an id of x gives
        // /fr/quadetia/casses/x/res/icon.png, so each version has its own icon resource.
        setIconImage((new ImageIcon(getClass().getResource(String.format("/fr/quadetia/casses/%s/res/icon.png", system.getSoftwareVersionId())))).getImage());
        // Initialise l'IHM
        initialize();

        // Registered after initialize has already set DO_NOTHING_ON_CLOSE, so closing never
        // bypasses onDemandeFermeture.
        addWindowListener(monWindowAdapter);

        // Observers are registered before updateAll runs below, so the first full update already
        // reaches the frame and the menu bar.
        system.addObserverFirst(monModelObserver);

        system.addObserverFirst(getJJMenuBar().getModelObserver());

        // ajoute les observers de la selection
        selectionModel.addObserver(getJJMenuBar());
        // The tree reacts to selection through its own observer object; performCleanup fetches
        // that object again from the tree to remove it.
        selectionModel.addObserver(getJTreeMain().getMonSelectionObserver());

        // initialise l'ihm
        system.updateAll();

        // Propulse l'ihm au centre de l'ecran!
        UtilsIHM.center(this, true);
    }

    /**
     * Met a jour le titre de la fenetre lorsque l'on ouvre / ferme un projet
     * 
     * @param _projet
     *            le projet
     */
    private void updateTitreFenetre(Projet _projet) {
        // The title is taken from the project file held by CassesSystem, not from the argument:
        // with file /a/reseau.ksp the title pairs the Application text with reseau.ksp, and with
        // no file it is the Application text alone.
        final File newFile = CassesSystem.getSystem().getProjectFilePath();
        if (newFile != null) {
            setTitle(Strings.getLibelleCleValeur(MessagesIHMCasses.getString("Application"), newFile.getName()));
        } else {
            setTitle(MessagesIHMCasses.getString("Application"));
        }
    }

    /**
     * @param _path
     *            le chemin du projet modifie
     */
    public void onProjetModifie(ProjetPath _path) {
        // At frame level only the title depends on this event; forwarding to the right panel is
        // done by MonModelObserver.
        updateTitreFenetre(_path.getProjet());

    }

    /**
     * Cree l'interface graphique de la fenetre.
     */
    private void initialize() {
        // Building the content pane builds the split pane, the scroll pane and the tree in turn,
        // so the getJTreeMain call below returns the tree already made.
        setJMenuBar(getJJMenuBar());
        setContentPane(getJContentPane());
        // Closing is left to MonWindowAdapter, so an unsaved project can stop the window from
        // closing.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        getJTreeMain();
    }

    /**
     * Ce qui contient tous les elements de la fenetre.
     * 
     * @return le pannel projetAbs
     */
    private JPanel getJContentPane() {
        // Created once; the single grid cell with fill BOTH and weights of 1.0 makes the split
        // pane take the whole content area.
        if (jContentPane == null) {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.gridx = 0;
            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.add(getJSplitPane(), gridBagConstraints);

            // Ecouteur pour permettre le redimensionnement du splitPane
            jContentPane.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentResized(ComponentEvent e) {
                    // Bounds are in the parent's coordinates; moving them to 0,0 gives the split
                    // pane the content pane's size at the content pane's own origin.
                    final Rectangle bounds = getJContentPane().getBounds();
                    bounds.setLocation(0, 0);
                    getJSplitPane().setBounds(bounds);

                    // A proportional divider location only takes effect once the split pane has a
                    // size, hence it is set on the first resize: at a width of 1000 the divider
                    // lands near 150 pixels.
                    if (!dividerInitialise) {
                        getJSplitPane().setDividerLocation(0.15);
                        dividerInitialise = true;
                    }
                    // Revalidates so the children follow the new bounds at once.
                    getJSplitPane().validate();
                }
            });
        }
        return jContentPane;
    }

    /**
     * Cree la barre de menu des actions possibles sur l'interface.
     * 
     * @return le pannel projetAbs
     */
    private JMenuBarCasses getJJMenuBar() {
        // Lazy creation lets the constructor, initialize and performCleanup all reach the same
        // menu bar.
        if (jJMenuBar == null) {
            jJMenuBar = new JMenuBarCasses();
        }
        return jJMenuBar;
    }

    /**
     * 
     * @return gauche
     */
    private JScrollPane getJScrollPaneLeft() {
        // The tree is the viewport view, so a large tree scrolls inside the left pane.
        if (jScrollPaneLeft == null) {

            jScrollPaneLeft = new JScrollPane();
            jScrollPaneLeft.setViewportView(getJTreeMain());
        }
        return jScrollPaneLeft;
    }

    /**
     * Cree le splitPane utilise pour changer l'affichage de l'interface.
     * 
     * @return le pannel projetAbs
     */
    private JSplitPane getJSplitPane() {
        // Starts with an empty right panel so the layout is complete before any exploration panel
        // is chosen; continuous layout redraws while the divider is dragged.
        if (jSplitPane == null) {
            jSplitPane = new JSplitPane();
            jSplitPane.setLeftComponent(getJScrollPaneLeft());
            jSplitPane.setRightComponent(new JPanel());
            jSplitPane.setContinuousLayout(true);
        }
        return jSplitPane;
    }

    /**
     * Arbre des cheminements.
     * 
     * @return le panel
     */
    private JTreeMain getJTreeMain() {
        // The frame is passed along with the system and the selection model; as an
        // IAfficheurExploration it offers setPanelDroite for receiving panels.
        if (jTreeMain == null) {
            jTreeMain = new JTreeMain(CassesSystem.getSystem(), this, SelectionModel.get());
        }
        return jTreeMain;
    }

    @Override
    public void setPanelDroite(JPanel panel) {
        // Saved before the swap because replacing the right component can move the divider;
        // restoring it keeps the width the user chose.
        final int divPos = getJSplitPane().getDividerLocation();
        // Null becomes an empty JPanel so the split pane always has a right component, and
        // getModelObserverPanelDroite then returns null, which stops event forwarding.
        if (panel == null) {
            // un panel vide dans tous les cas..
            panel = new JPanel();
        }
        getJSplitPane().setRightComponent(panel);
        getJSplitPane().setDividerLocation(divPos);
    }

    /**
     * Appeller à la fermeture de la fenêtre. <br>
     * On effectue le cleanup.
     */
    private void onDemandeFermeture() {
        // TODO gérer la fermeture si on est encore en édittion.
        if (CassesSystem.getSystem().isDirty() && !UtilsActions.askForContinue(this)) {
            // With unsaved changes the user is asked first; if askForContinue returns false the
            // window stays open and nothing is cleaned up.
            return;
        }
        // Observers are detached before dispose so no model or selection event reaches a frame
        // being torn down.
        performCleanup();

        dispose();

        // Status 0 ends the whole JVM, not only this window.
        System.exit(0);
    }

    /** Détache les clients du jframe pour supporter le garbage collect. */
    private void performCleanup() {
        // Undoes the constructor's registrations: tree, selection observers, window listener, then
        // the model observers.
        getJTreeMain().performCleanup();

        final SelectionModel selectionModel = SelectionModel.get();
        selectionModel.removeObserver(getJJMenuBar());
        selectionModel.removeObserver(getJTreeMain().getMonSelectionObserver());

        removeWindowListener(monWindowAdapter);

        final CassesSystem system = CassesSystem.getSystem();
        // Removes the field instance registered in the constructor, and the menu bar's observer
        // obtained the same way.
        system.removeObserver(monModelObserver);
        system.removeObserver(getJJMenuBar().getModelObserver());
    }

    /**
     * Appeller quand on charge / décharge un projet.
     * 
     * @param _path
     *            le nouveau projet ou null
     */
    public void onProjetChanged(ProjetPath _path) {
        // The title is refreshed first; the project is then read from the path, so the path itself
        // must not be null.
        onProjetModifie(_path);
        // Without a project the whole content pane is hidden and the right panel is reset to an
        // empty JPanel; with one, the pane is shown again and the right panel is left as is.
        if (_path.getProjet() == null) {
            getContentPane().setVisible(false);
            setPanelDroite(null);
        } else {
            getContentPane().setVisible(true);
        }
    }

    /**
     * Forwards every CassesSystem event to the current right panel when it is a JPanelExplo; for
     * the three project-wide events the frame handles the event first.
     */
    public class MonModelObserver implements ModelObserver {

        public void onProjetModifie(ProjetPath _path) {
            JFrameCasses.this.onProjetModifie(_path);
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onProjetModifie(_path);
            }

        }

        /**
         * Order matters: when the project becomes null the frame replaces the right panel before
         * the observer is looked up, so the old exploration panel gets no notification and the
         * empty JPanel yields null.
         */
        public void onProjetChanged(ProjetPath _path) {
            JFrameCasses.this.onProjetChanged(_path);
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onProjetChanged(_path);
            }

        }

        /**
         * The frame's update treats the event as a project change, so the same reset and ordering
         * apply here.
         */
        public void update(ProjetPath _path) {
            JFrameCasses.this.update(_path);
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.update(_path);
            }

        }

        /**
         * From here on the frame has no work of its own; each handler only passes the event on,
         * looking up the right panel anew on each call so that a panel swapped by setPanelDroite
         * is followed.
         */
        public void onCheminementCree(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onCheminementCree(_path);
            }
        }

        public void onCheminementModifie(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onCheminementModifie(_path);
            }
        }

        public void onCheminementSupprime(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onCheminementSupprime(_path);
            }
        }

        /**
         * Events about a Grandeur carry the quantity itself rather than a project path, and are
         * forwarded unchanged.
         */
        public void onCovariableProjetCreee(Grandeur g) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onCovariableProjetCreee(g);
            }
        }

        public void onCovariableProjetModifie(Grandeur _g) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onCovariableProjetModifie(_g);
            }
        }

        public void onCovariableProjetSupprimee(Grandeur g) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onCovariableProjetSupprimee(g);
            }
        }

        public void onDonneeCasseModifie(Grandeur _g) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onDonneeCasseModifie(_g);
            }
        }

        public void onDonneeCasseCreee(Grandeur g) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onDonneeCasseCreee(g);
            }
        }

        public void onDonneeCasseSupprimee(Grandeur g) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onDonneeCasseSupprimee(g);
            }
        }

        public void onEnvironnementCree(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onEnvironnementCree(_path);
            }

        }

        public void onEnvironnementModifie(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onEnvironnementModifie(_path);
            }

        }

        public void onEnvironnementSupprime(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onEnvironnementSupprime(_path);
            }

        }

        public void onLotCassesCreated(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onLotCassesCreated(_path);
            }

        }

        public void onLotCassesModifie(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onLotCassesModifie(_path);
            }

        }

        public void onLotCassesSupprime(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onLotCassesSupprime(_path);
            }

        }

        public void onLotTronconsCreated(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onLotTronconsCreated(_path);
            }

        }

        public void onLotTronconsModifie(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onLotTronconsModifie(_path);
            }

        }

        public void onLotTronconsSupprime(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onLotTronconsSupprime(_path);
            }

        }

        public void onPrevisionCree(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onPrevisionCree(_path);
            }

        }

        public void onPrevisionModifie(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onPrevisionModifie(_path);
            }

        }

        public void onPrevisionSupprime(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onPrevisionSupprime(_path);
            }

        }

        public void onValidationCree(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onValidationCree(_path);
            }

        }

        public void onValidationModifie(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onValidationModifie(_path);
            }

        }

        public void onValidationSupprime(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onValidationSupprime(_path);
            }

        }

        /**
         * Network changes carry the Reseau itself and are forwarded the same way.
         */
        public void onReseauModifie(Reseau _r) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onReseauModifie(_r);
            }

        }

        public void onSousProjetCree(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onSousProjetCree(_path);
            }

        }

        public void onSousProjetModifie(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onSousProjetModifie(_path);
            }

        }

        /**
         * As with the other handlers, nothing is delivered when the right panel is not a
         * JPanelExplo.
         */
        public void onSousProjetSupprime(ProjetPath _path) {
            final ModelObserver m = getModelObserverPanelDroite();
            if (m != null) {
                m.onSousProjetSupprime(_path);
            }

        }
    }

    /**
     * A general update is handled as a full project change: title, visibility of the content pane,
     * and reset of the right panel when no project is loaded.
     */
    public void update(ProjetPath _path) {
        onProjetChanged(_path);
    }

    /** @return le modelObserver du panel en cours d'exploration, si existe, sinon null. */
    private ModelObserver getModelObserverPanelDroite() {
        // Looked up on every call because setPanelDroite can replace the right component at any
        // time; any component that is not a JPanelExplo, including the empty placeholder, gives
        // null.
        final Component c = getJSplitPane().getRightComponent();
        if (c instanceof JPanelExplo) {
            return ((JPanelExplo) c).getModelObserver();
        }
        return null;
    }
}
