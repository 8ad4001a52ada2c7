/*
 * Builds one-child descriptors of a tree change: the parent node as source, the parent's path
 * components, and the child's index and the child itself, each in a one-element array. The three
 * factories share the same steps and differ only in which path they are given. Each path must have
 * at least two components, because the parent path's last node is read. The getters hand out the
 * stored arrays themselves, so callers share them.
 */
package fr.quadetia.communCassesCriticite.ihm.tree;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** PathDesc : un descripteur de chemin dans l'arbre de données.
 * Usage : Compatible avec les trois events de l'arbre.
 */
public class PathDesc
{
    /**
     * The given path ends at the new child. For [root, A, B], source is A, path is [root, A], and
     * the index is B's position among A's children.
     */
    public static PathDesc createOnNewNode(TreePath np)
    {
        PathDesc tpd = new PathDesc();
        
        TreePath parentPath = np.getParentPath();

        TreeNode newChild = (TreeNode) np.getLastPathComponent();
        TreeNode parent = (TreeNode) parentPath.getLastPathComponent();

        tpd.source = parent;
        tpd.path = parentPath.getPath();
        tpd.childIndices = new int[1];
        tpd.childIndices[0] = parent.getIndex(newChild);
        tpd.children = new Object[1];
        tpd.children[0] = newChild;
        
        return tpd;
    }
    
    /**
     * Call this before the child is detached: TreeNode.getIndex returns -1 for a node that is not
     * a child, which would become the stored index.
     */
    public static PathDesc createOnNodeRemoved(TreePath oldChildPath)
    {
        PathDesc tpd = new PathDesc();
        
        TreePath parentPath = oldChildPath.getParentPath();

        TreeNode newChild = (TreeNode) oldChildPath.getLastPathComponent();
        TreeNode parent = (TreeNode) parentPath.getLastPathComponent();

        tpd.source = parent;
        tpd.path = parentPath.getPath();
        tpd.childIndices = new int[1];
        tpd.childIndices[0] = parent.getIndex(newChild);
        tpd.children = new Object[1];
        tpd.children[0] = newChild;
        
        return tpd;
    }

    /**
     * The path ends at the changed node itself, and it is described relative to its parent, just
     * as in the other two factories.
     */
    public static PathDesc createOnNodeChanged(TreePath parentPath)
    {
        PathDesc tpd = new PathDesc();
        
        TreePath parentParentPath = parentPath.getParentPath();

        TreeNode newChild = (TreeNode) parentPath.getLastPathComponent();
        TreeNode parent = (TreeNode) parentParentPath.getLastPathComponent();

        tpd.source = parent;
        tpd.path = parentParentPath.getPath();
        tpd.childIndices = new int[1];
        tpd.childIndices[0] = parent.getIndex(newChild);
        tpd.children = new Object[1];
        tpd.children[0] = newChild;
        
        return tpd;
    }

    /**
     * Left package-visible and only set by the factories above.
     */
    Object source;
    Object[] path;
    int[] childIndices;
    Object[] children;
    
    public Object getSource()
    {
        return source;
    }
    
    public Object[] getPath()
    {
        return path;
    }
    
    public int[] getChildIndices()
    {
        return childIndices;
    }
    
    public Object[] getChildren()
    {
        return children;
    }
}
