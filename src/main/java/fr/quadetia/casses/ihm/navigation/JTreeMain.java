/*
 * The main navigation JTree, which keeps the tree's single selected node and a global
 * SelectionModel in step in both directions. When the user selects a node, its exploration panel
 * is shown and its ProjetPath is pushed into the global selection. Global selection events come
 * back through MonSelectionObserver, which selects the matching tree path while suiviSelection is
 * raised, so the tree's own listener does not echo the change back. The caller must register the
 * observer returned by getMonSelectionObserver with the selection model. Popup menus and tooltips
 * for each node are provided by the NavigationTreeModel, and performCleanup detaches that model.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.selection.AbstractSelectionObserver;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * L'arbre de navigation principal de l'application.
 * 
 * 
 */
public class JTreeMain extends JTree {

    /**
     * UID.
     */
    private static final long serialVersionUID = -5319744297360614427L;

    /**
     * Le modèle de l'arbre.
     */
    private NavigationTreeModel model;

    /**
     * Le modèle de sélection global.
     */
    private SelectionModel selectionModel;

    /**
     * L'observateur de la sélection globale.
     */
    private MonSelectionObserver monSelectionObserver = new MonSelectionObserver();

    /**
     * Le menu contextuel.
     */
    private JPopupMenu popupMenu = new JPopupMenu();

    /**
     * Vrai pendant que l'arbre suit la sélection globale : la sélection
     * globale n'est alors pas modifiée en retour.
     */
    private boolean suiviSelection = false;

    /**
     * Sélectionne dans l'arbre le noeud correspondant à la sélection globale.
     */
    private class MonSelectionObserver extends AbstractSelectionObserver {

        /**
         * Sélectionne le noeud correspondant au chemin projet.
         * 
         * @param _path
         *            le chemin projet
         */
        private void selectionner(final ProjetPath _path) {
            // If the tree already shows an equivalent node, nothing is done, which avoids a
            // redundant selection event and panel rebuild; getSelectionPath may be null here.
            if (model.arePathsEquivalents(_path, getSelectionPath())) {
                return;
            }
            // The flag is raised before setSelectionPath, because that call fires valueChanged
            // right away, and without the flag the listener would send the same path back to the
            // global selection model.
            suiviSelection = true;
            TreePath treePath = model.getTreePath(_path);
            // A path that has no node in the tree clears the selection; this also fires
            // valueChanged, with a null path.
            if (treePath != null) {
                setSelectionPath(treePath);
                scrollPathToVisible(treePath);
            } else {
                clearSelection();
            }
            suiviSelection = false;
        }

        /**
         * Every kind of selection, including the two lot selections, goes through selectionner in
         * the same way.
         */
        @Override
        public void onSelectedProjet(final ProjetPath _path) {
            selectionner(_path);
        }

        @Override
        public void onSelectedLotTroncons(final ProjetPath _path) {
            selectionner(_path);
        }

        @Override
        public void onSelectedLotCasses(final ProjetPath _path) {
            selectionner(_path);
        }

        @Override
        public void onSelectedEnvironment(final ProjetPath _path) {
            selectionner(_path);
        }

        @Override
        public void onSelectedSousProjet(final ProjetPath _path) {
            selectionner(_path);
        }

        @Override
        public void onSelectedCheminement(final ProjetPath _path) {
            selectionner(_path);
        }

        @Override
        public void onSelectedCalage(final ProjetPath _path) {
            selectionner(_path);
        }

        @Override
        public void onSelectedValidation(final ProjetPath _path) {
            selectionner(_path);
        }

        @Override
        public void onSelectedPrevision(final ProjetPath _path) {
            selectionner(_path);
        }
    }

    /**
     * Construit l'arbre.
     * 
     * @param system
     *            le système Casses
     * @param afficheur
     *            l'afficheur d'exploration
     * @param _selectionModel
     *            le modèle de sélection global
     */
    public JTreeMain(final CassesSystem system,
            final IAfficheurExploration afficheur,
            final SelectionModel _selectionModel) {
        super(new NavigationTreeModel(system, afficheur));
        // The model is read back from getModel because a field cannot be assigned before super
        // runs.
        this.model = (NavigationTreeModel) getModel();
        this.selectionModel = _selectionModel;
        // Single selection means getSelectionPath names the one selected node, so it maps to a
        // single ProjetPath.
        getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        model.setSelectionModel(getSelectionModel());
        setCellRenderer(new NavigationTreeCellRenderer());
        // The root is hidden, so root handles are shown to let the top-level nodes expand.
        setRootVisible(false);
        setShowsRootHandles(true);
        // Registering with the ToolTipManager is what causes the getToolTipText override to be
        // called.
        ToolTipManager.sharedInstance().registerComponent(this);

        addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(final TreeSelectionEvent e) {
                // The path is null when the selection has just been cleared, and the model
                // receives it as it is.
                TreePath path = getSelectionPath();
                model.selectPanelExploration(path);
                // Only changes made in the tree are sent to the global selection; changes that
                // come from selectionner are skipped.
                if (!suiviSelection) {
                    selectionModel.setSelection(model.getProjetPath(path));
                }
            }
        });

        // Both press and release are checked, because isPopupTrigger is true on press on some
        // platforms and on release on others.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                afficherPopup(e);
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                afficherPopup(e);
            }
        });
    }

    /**
     * Affiche le menu contextuel du noeud cliqué.
     * 
     * @param e
     *            l'évènement souris
     */
    private void afficherPopup(final MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        // The clicked node is selected first, so the menu and the global selection refer to it;
        // this also fires valueChanged.
        setSelectionPath(path);
        model.populatePopupMenu(path, popupMenu, UtilsIHM.getFirstParentFrame(this));
        // The menu is shown only if the model added at least one item for this node.
        if (popupMenu.getComponentCount() > 0) {
            popupMenu.show(this, e.getX(), e.getY());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getToolTipText(final MouseEvent e) {
        // Over empty space the path is null and is passed to the model as is.
        return model.getToolTipText(getPathForLocation(e.getX(), e.getY()));
    }

    /**
     * L'observateur de la sélection globale, à enregistrer auprès du modèle
     * de sélection.
     * 
     * @return l'observateur
     */
    public SelectionObserver getMonSelectionObserver() {
        return monSelectionObserver;
    }

    /**
     * Détache le modèle de l'arbre du système Casses.
     */
    public void performCleanup() {
        model.performCleanup();
    }
}
