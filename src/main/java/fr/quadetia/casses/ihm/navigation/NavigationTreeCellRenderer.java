/*
 * Draws each navigation tree cell with the default Swing renderer, then swaps in a node's own icon
 * for validation, routing (cheminement) and sub-project nodes. Other nodes keep the default icon.
 */
package fr.quadetia.casses.ihm.navigation;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Custom cellrenderer qui pourra appeler differentes icones en fonction du
 * noeud.
 * 
 * 
 */
public class NavigationTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * UID.
     */
    private static final long serialVersionUID = 1253265695278795035L;

    /**
     * Gère l'affichage de l'arbre.
     * {@inheritDoc}
     */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree,
            final Object value, final boolean sel, final boolean expanded,
            final boolean leaf, final int row, final boolean hasFocus) {
        Icon icon = null;
        // The superclass call must come first: it sets the label and the default icon, and the
        // checks below then overwrite only the icon.
        Component comp = super.getTreeCellRendererComponent(tree, value, sel,
                expanded, leaf, row, hasFocus);

        if (value instanceof ValidationNode && value != null) {
            icon = ((ValidationNode) value).getIcon();
            // A null icon from the node keeps the default icon chosen by the superclass for leaf
            // or expanded state.
            if (icon != null) {
                setIcon(icon);
            }
        }

        if (value instanceof CheminementNode && value != null) {
            icon = ((CheminementNode) value).getIcon();
            if (icon != null) {
                setIcon(icon);
            }
        }

        if (value instanceof SousProjetNode && value != null) {
            icon = ((SousProjetNode) value).getIcon();
            if (icon != null) {
                setIcon(icon);
            }
        }
        // DefaultTreeCellRenderer returns itself, so the setIcon calls above change this returned
        // component.
        return comp;
    }

}
