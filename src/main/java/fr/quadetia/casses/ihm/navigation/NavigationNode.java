package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;

import java.awt.Frame;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Classe mère pour les noeuds de l'arbre de navigation principal.
 * 
 * 
 */
public abstract class NavigationNode extends DefaultMutableTreeNode {

    
    /**
     * Construit le nœud.
     * 
     * @param _nom
     *            Le nom du nœud
     */
    public NavigationNode(final String _nom) {
        // The name becomes the user object, which DefaultMutableTreeNode's toString() uses as the
        // displayed label.
        super(_nom);
    }

    /**
     * Affiche le panneau d'exploration dans l'afficheur.
     * 
     * @param afficheur
     *            L'afficheur d'exploration
     */
    public void selectPanelExploration(final IAfficheurExploration afficheur) {

    }

    /**
     * Ajoute les éléments au menu, spécifiques au nœud.
     * 
     * @param menu
     *            le menu
     * @param parentFrame
     *            la frame parente
     * @param _system
     *            le système casses
     */
    public void populatePopupMenu(final JPopupMenu menu,
            final Frame parentFrame, final CassesSystem _system) {

    }

    /**
     * Relit les données affichées par le nœud ; rien à relire par défaut.
     */
    public void updateDonnees() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NavigationNode getParent() {
        // This narrows the return type. Every parent in this tree must be a NavigationNode, or the
        // cast throws ClassCastException.
        if (parent != null) {
            return (NavigationNode) parent;
        }
        return null;
    }

    /**
     * Formate le tooltip.
     * 
     * @param desc
     *            la liste de lignes
     * @param prefix
     *            le préfixe
     * @return la chaine correspondante
     */
    public static String formatDescription(final List<String> desc,
            final String prefix) {
        // Example: ["a", "b", "c"] with prefix "> " gives "> a\n> \tb\n> \tc". Only lines after
        // the first get a tab. An empty list gives "", and a null prefix is simply left out.
        StringBuilder builder = new StringBuilder();
        Iterator<String> iter = desc.iterator();
        if (iter.hasNext()) {
            if (prefix != null) {
                builder.append(prefix);
            }
            builder.append(iter.next());
        }
        while (iter.hasNext()) {
            builder.append('\n');
            if (prefix != null) {
                builder.append(prefix);
            }
            // Continuation lines are indented with a tab placed after the prefix.
            builder.append(new StringBuilder(String.valueOf('\t')).append(iter.next())
                    .toString());
        }
        return builder.toString();
    }

    /**
     * Retourne le texte du tooltip.
     * 
     * @return la chaine formatée
     */
    public String getToolTipText() {
        // By default a node has no tooltip, and NavigationTreeModel.getToolTipText then returns
        // null too.
        return null;
    }

    /**
     * Retourne les fils de ce noeud, sous forme de collection. Plus facile à
     * manipuler.
     * 
     * @param <T>
     *            le type de fils
     * @param classe
     *            la classe des fils
     * @return une collection des fils
     */
    protected <T extends NavigationNode> Collection<T> getChildren(
            final Class<T> classe) {
        // This returns a snapshot, so later changes to the children do not affect it. It throws
        // ClassCastException at the first child that is not of the given class.
        Collection<T> rep = new LinkedList<T>();
        for (int i = 0; i < getChildCount(); i++) {
            rep.add(classe.cast(getChildAt(i)));
        }
        return rep;
    }

    /**
     * Le chemin to projet vers ce noeud.
     * 
     * @return le ProjetPath
     */
    public ProjetPath getProjectPath() {
        // Delegates up the parent chain. A node without a parent gives null unless a subclass
        // overrides this method.
        NavigationNode node = getParent();
        if (node != null) {
            return node.getProjectPath();
        }
        return null;
    }

    /**
     * Retourne le TreePath associé à ce noeud.
     * 
     * @return le chemin dans l'arbre correspondant au noeud
     */
    public TreePath getTreePath() {
        // The path is rebuilt from the current ancestry on each call, so it reflects the node's
        // position at that moment.
        return new TreePath(getPath());
    }
}
