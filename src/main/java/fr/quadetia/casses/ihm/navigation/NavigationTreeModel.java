package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.tree.PathDesc;

import java.awt.Frame;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Le modèle d'arbre contenant tous les objets du projet.
 * 
 * 
 */
public class NavigationTreeModel extends DefaultTreeModel implements
        ModelObserver {

    /**
     * UID.
     */
    private static final long serialVersionUID = 6704389537407030800L;

    /**
     * L'afficheur d'exploration de l'application.
     */
    private IAfficheurExploration afficheur;

    /**
     * Le système Casses.
     */
    private CassesSystem system;

    /**
     * Le modèle de selection d'arbre.
     */
    TreeSelectionModel selectionModel;

    /**
     * Construit le modèle d'arbre de navigation.
     * 
     * @param _system
     *            le système Casses
     * @param _afficheur
     *            l'afficheur d'exploration
     */
    public NavigationTreeModel(final CassesSystem _system,
            final IAfficheurExploration _afficheur) {
        // The superclass needs a root at once, so an empty RootNode is installed first and then
        // replaced when a project is open.
        super(new RootNode());
        this.system = _system;
        this.afficheur = _afficheur;
        Projet projet = this.system.getProject();
        if (projet != null) {
            setRoot(new RootNode(projet));
        }
        // Registered with the system here. performCleanup must be called to unregister, otherwise
        // the system keeps notifying this model.
        system.addObserverFirst(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProjetChanged(final ProjetPath _path) {
        // Any project change rebuilds the whole tree from the project rather than patching
        // individual nodes.
        Projet projet = _path.getProjet();
        if (projet != null) {
            setRoot(new RootNode(projet));
        } else {
            setRoot(new RootNode());
        }
        // Tells listeners that everything under the new root has changed.
        fireTreeStructureChanged(getRootNode(), getRootNode().getPath(), null,
                null);
    }

    /**
     * La root de l'arbre.
     * 
     * @return la RootNode
     */
    public RootNode getRootNode() {
        // The cast holds because every root set by this class is a RootNode.
        return (RootNode) getRoot();
    }

    /**
     * Construit un modèle d'arbre avec une root vide.
     */
    public NavigationTreeModel() {
        // This constructor leaves system, afficheur and selectionModel unset. The observer, menu
        // and exploration methods need the other constructor.
        super(new RootNode());

    }

    /**
     * Retourne le text du tooltip correspondant au chemin spécifié.
     * 
     * @param path
     *            le chemin dans l'arbre
     * @return Le tooltip au format string
     */
    public String getToolTipText(final TreePath path) {
        // Returns null for a null path or for a node without a tooltip. Every tree node must be a
        // NavigationNode, or the cast fails.
        if (path != null) {
            Object obj = path.getLastPathComponent();
            if (obj != null) {
                NavigationNode node = (NavigationNode) obj;
                String texte = node.getToolTipText();
                if (texte != null) {
                    return texte;
                }
            }
        }
        return null;
    }

    /**
     * Affiche le panneau d'exploration pour la sélection spécifiée.
     * 
     * @param path
     *            le chemin dans l'arbre
     */
    public void selectPanelExploration(final TreePath path) {
        // A null path, meaning nothing is selected, clears the right-hand panel.
        if (path != null) {
            NavigationNode node = (NavigationNode) path.getLastPathComponent();
            node.selectPanelExploration(this.afficheur);
        } else {
            this.afficheur.setPanelDroite(null);
        }
    }

    /**
     * Détache ce modèle du système Casses.
     */
    public void performCleanup() {
        this.system.removeObserver(this);
    }

    /**
     * Popule le menu contextuel du noeud de l'arbre.
     * 
     * @param path
     *            le chemin concerné
     * @param menu
     *            le menu
     * @param parentFrame
     *            la frame mère
     */
    public void populatePopupMenu(final TreePath path, final JPopupMenu menu,
            final Frame parentFrame) {
        // The menu is emptied first so entries from a previously clicked node do not pile up. With
        // a null path it stays empty.
        menu.removeAll();
        if (path != null) {
            NavigationNode node = (NavigationNode) path.getLastPathComponent();
            node.populatePopupMenu(menu, parentFrame, this.system);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLotTronconsCreated(final ProjetPath path) {
        // The root builds and attaches the child. A null result means nothing was created, so
        // nothing is fired or selected.
        NavigationNode node = getRootNode().createLotTronconsNode(
                path.getLotTroncons());
        if (node != null) {
            // The insertion is fired before the selection, so the tree already knows the node when
            // its path is selected.
            fireTreeNodeInserted(node.getTreePath());
            // Requires setSelectionModel to have been called, otherwise selectionModel is null
            // here.
            selectionModel.setSelectionPath(node.getTreePath());
        }
    }

    /**
     * Associe le modèle de selection de l'arbre, utilisé pour sélectionner
     * les noeuds créés.
     * 
     * @param _selectionModel
     *            Le modèle de selection de l'arbre associé à ce modèle d'arbre.
     */
    public void setSelectionModel(final TreeSelectionModel _selectionModel) {
        this.selectionModel = _selectionModel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLotCassesCreated(final ProjetPath path) {
        NavigationNode node = getRootNode().createLotCassesNode(
                path.getLotCasses());
        if (node != null) {
            fireTreeNodeInserted(node.getTreePath());
            selectionModel.setSelectionPath(node.getTreePath());
        }
    }

    /**
     * Spécifie que le noeud a été ajouté à l'arbre.
     * 
     * @param path
     *            Le chemin du noeud dans l'arbre
     */
    private void fireTreeNodeInserted(final TreePath path) {
        // Converts the single-node path into the parent, indices and children form that
        // fireTreeNodesInserted expects.
        PathDesc desc = PathDesc.createOnNewNode(path);
        fireTreeNodesInserted(desc.getSource(), desc.getPath(),
                desc.getChildIndices(), desc.getChildren());
    }

    /**
     * Cette méthode est anologue à fireTreeNodeInserted() mais supprime le
     * noeud de l'arbre.
     * 
     * @param path
     *            Le chemin vers le noeud à supprimer
     */
    private void fireTreeNodeRemoved(final TreePath path) {
        // The descriptor is taken while the node is still attached, because its index is needed.
        // The child is then detached and only afterwards is the removal fired, as nodesRemoved
        // listeners expect.
        PathDesc desc = PathDesc.createOnNodeRemoved(path);
        ((NavigationNode) desc.getSource()).remove(desc.getChildIndices()[0]);
        fireTreeNodesRemoved(desc.getSource(), desc.getPath(),
                desc.getChildIndices(), desc.getChildren());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(final ProjetPath _path) {
        // A generic update is handled as a full project change, which rebuilds the tree.
        onProjetChanged(_path);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCovariableProjetModifie(final Grandeur _g) {
        // The root updates the matching node and returns its path, which is then announced as
        // changed.
        TreePath treePath = getRootNode().onCovariableChanged(_g);
        fireTreeNodeChanged(treePath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCovariableProjetSupprimee(final Grandeur g) {
        // fireTreeNodeRemoved detaches the node from its parent, so the returned path must still
        // lead to it from the root.
        TreePath path = getRootNode().onCovariableRemoved(g);
        fireTreeNodeRemoved(path);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLotCassesSupprime(final ProjetPath path) {
        // null means no node matched, and then no event is fired.
        NavigationNode node = getRootNode().onLotCassesRemoved(
                path.getLotCasses());
        if (node != null) {
            fireTreeNodeRemoved(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLotTronconsSupprime(final ProjetPath path) {
        NavigationNode node = getRootNode().onLotTronconsRemoved(
                path.getLotTroncons());
        if (node != null) {
            fireTreeNodeRemoved(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEnvironnementSupprime(final ProjetPath path) {
        NavigationNode node = getRootNode().getEnvironnementNode(path);
        if (node != null) {
            fireTreeNodeRemoved(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSousProjetSupprime(final ProjetPath path) {
        NavigationNode node = getRootNode().getSousProjetNode(path);
        if (node != null) {
            fireTreeNodeRemoved(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCovariableProjetCreee(final Grandeur g) {
        // The new covariable node is inserted and then selected. This requires setSelectionModel
        // to have been called.
        TreePath path = getRootNode().onCovariableCreated(g);
        fireTreeNodeInserted(path);
        selectionModel.setSelectionPath(path);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheminementSupprime(final ProjetPath path) {
        NavigationNode node = getRootNode().getCheminementNode(path);
        if (node != null) {
            fireTreeNodeRemoved(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onValidationSupprime(final ProjetPath path) {
        NavigationNode node = getRootNode().getValidationNode(path);
        if (node != null) {
            fireTreeNodeRemoved(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrevisionSupprime(final ProjetPath path) {
        NavigationNode node = getRootNode().getPrevisionNode(path);
        if (node != null) {
            fireTreeNodeRemoved(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheminementModifie(final ProjetPath _path) {
        NavigationNode node = getRootNode().onCheminementChanged(_path);
        if (node != null) {
            fireTreeNodeChanged(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDonneeCasseModifie(final Grandeur _g) {
        TreePath treePath = getRootNode().onDonneeCasseChanged(_g);
        fireTreeNodeChanged(treePath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDonneeCasseCreee(final Grandeur g) {
        TreePath path = getRootNode().onCovariableCreated(g);
        fireTreeNodeInserted(path);
        selectionModel.setSelectionPath(path);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDonneeCasseSupprimee(final Grandeur g) {
        TreePath path = getRootNode().onDonneeCasseRemoved(g);
        fireTreeNodeRemoved(path);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEnvironnementModifie(final ProjetPath _path) {
        NavigationNode node = getRootNode().onEnvironnementChanged(_path);
        if (node != null) {
            fireTreeNodeChanged(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLotCassesModifie(final ProjetPath path) {
        NavigationNode node = getRootNode().onLotCassesChanged(
                path.getLotCasses());
        if (node != null) {
            fireTreeNodeChanged(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLotTronconsModifie(final ProjetPath path) {
        // Unlike the other lot handlers, the root returns the TreePath directly instead of a node.
        TreePath treePath = getRootNode().onLotTronconsChanged(
                path.getLotTroncons());
        fireTreeNodeChanged(treePath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onValidationModifie(final ProjetPath _path) {
        NavigationNode node = getRootNode().onValidationChanged(_path);
        if (node != null) {
            fireTreeNodeChanged(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrevisionModifie(final ProjetPath _path) {
        NavigationNode node = getRootNode().onPrevisionChanged(_path);
        if (node != null) {
            fireTreeNodeChanged(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProjetModifie(final ProjetPath _path) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSousProjetModifie(final ProjetPath _path) {
        NavigationNode node = getRootNode().onSousProjetChanged(_path);
        if (node != null) {
            fireTreeNodeChanged(node.getTreePath());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReseauModifie(final Reseau _r) {

    }

    /**
     * Prévient que le noeud a été modifié et sera donc rendu à nouveau.
     * 
     * @param path
     *            Le chemin du noeud dans l'arbre
     */
    private void fireTreeNodeChanged(final TreePath path) {
        // A changed event on the node itself makes the tree re-measure and repaint its label.
        PathDesc desc = PathDesc.createOnNodeChanged(path);
        fireTreeNodesChanged(desc.getSource(), desc.getPath(),
                desc.getChildIndices(), desc.getChildren());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheminementCree(final ProjetPath _path) {
        // Structure nodes created here are inserted but not selected, unlike new lots and
        // covariables.
        NavigationNode node = getRootNode().createCheminementNode(_path);
        if (node != null) {
            fireTreeNodeInserted(node.getTreePath());
        }
    }

    @Override
    public void onEnvironnementCree(final ProjetPath _path) {
        NavigationNode node = getRootNode().createEnvironnementNode(_path);
        if (node != null) {
            fireTreeNodeInserted(node.getTreePath());
        }
    }

    @Override
    public void onValidationCree(final ProjetPath _path) {
        NavigationNode node = getRootNode().createValidationNode(_path);
        if (node != null) {
            fireTreeNodeInserted(node.getTreePath());
        }
    }

    @Override
    public void onPrevisionCree(final ProjetPath _path) {
        NavigationNode node = getRootNode().createPrevisionNode(_path);
        if (node != null) {
            fireTreeNodeInserted(node.getTreePath());
        }
    }

    @Override
    public void onSousProjetCree(final ProjetPath _path) {
        NavigationNode node = getRootNode().createSousProjetNode(_path);
        if (node != null) {
            fireTreeNodeInserted(node.getTreePath());
        }
    }

    /**
     * Retourne le chemin projet correspondant au chemin dans l'arbre.
     * 
     * @param _path
     *            le chemin dans l'arbre
     * @return le ProjetPath
     */
    public ProjetPath getProjetPath(final TreePath _path) {
        // A null tree path yields new ProjetPath(null), never null. A node whose getProjectPath
        // gives null returns null.
        if (_path != null) {
            NavigationNode node =
                    (NavigationNode) _path.getLastPathComponent();
            return node.getProjectPath();
        }
        return new ProjetPath(null);
    }

    /**
     * Retourne le chemin dans l'arbre correspondant au chemin projet.
     * 
     * @param _path
     *            le chemin projet
     * @return le TreePath, ou null
     */
    public TreePath getTreePath(final ProjetPath _path) {
        if (_path == null) {
            return null;
        }
        if (getRootNode() != null) {
            // Returns null when no node matches the project path.
            NavigationNode node = getRootNode().getNavigationNode(_path);
            return (node == null) ? null : node.getTreePath();
        }
        return null;
    }

    /**
     * Indique si le chemin projet et le chemin dans l'arbre sont équivalents.
     * 
     * @param projetPath
     *            le chemin projet
     * @param treePath
     *            le chemin dans l'arbre
     * @return true si les chemins sont équivalents
     */
    public boolean arePathsEquivalents(final ProjetPath projetPath,
            final TreePath treePath) {
        // A null treePath gives a non-null ProjetPath(null), so it never matches a null
        // projetPath. A null projetPath matches only a node whose getProjectPath returns null.
        // Otherwise the paths are compared with equals.
        ProjetPath otherProjetPath = getProjetPath(treePath);
        if (projetPath == null) {
            if (otherProjetPath == null) {
                return true;
            }
            return false;
        }
        return projetPath.equals(otherProjetPath);
    }
}
