package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.creationLot.ActionCreationLotCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploLotsCasses;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.LotCasses;

import java.awt.Frame;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Noeud correspondant a "mes lots".
 * 
 * 
 */
public class LotsCassesNode extends NavigationNode {

    /**
     * UID.
     */
    private static final long serialVersionUID = -4317371847255680953L;

    /**
     * Le projet casses dont c'est le noeud.
     */
    private ProjetPath path;

    /**
     * Créé le noeud à partir du projet casses.
     * 
     * @param _path
     *            Le projet casses
     */
    public LotsCassesNode(final ProjetPath _path) {
        // The label comes from the business message bundle. The loop below adds one child per
        // existing casses lot, in the order the project returns them.
        super(MessagesMetier.getString("LOTS_CASSES"));
        this.path = _path;

        for (LotCasses lot : path.getProjet().getSelectionsCasses()) {
            add(new LotCassesNode(path.create(lot)));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectPanelExploration(
            final IAfficheurExploration afficheur) {
        // This panel shows every casses lot of the project together with the project's casse data,
        // not just one lot.
        JPanelExploLotsCasses panel = new JPanelExploLotsCasses(
                path, path.getProjet().getSelectionsCasses(),
                path.getProjet().getDonneesCasse());
        afficheur.setPanelDroite(panel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void populatePopupMenu(final JPopupMenu menu,
            final Frame parentFrame, final CassesSystem _system) {
        // A new creation action is built for the current project each time the menu opens.
        menu.add(new JMenuItem(new ActionCreationLotCasses(_system,
                this.path.getProjet())));
        super.populatePopupMenu(menu, parentFrame, _system);
    }

    /**
     * Créé un enfant pour ce nouveau lot de casses.
     * 
     * @param lot
     *            le lot de casses
     * @return le noeud créé
     */
    public NavigationNode createLotCassesNode(final LotCasses lot) {
        // add() appends the node as the last child but does not notify any tree model. The caller
        // must fire the insertion event itself.
        LotCassesNode node = new LotCassesNode(path.create(lot));
        add(node);
        return node;
    }

    /**
     * Mise à jour du noeud correspondant au lot de casses.
     * 
     * @param _lot
     *            Le lot de casses
     * @return Le noeud correspondant
     */
    public NavigationNode onLotCassesChanged(final LotCasses _lot) {
        // Returns null when no child holds this lot. Callers must then skip the change event.
        LotCassesNode node = findNode(_lot);
        if (node != null) {
            node.updateDonnees();
            return node;
        }
        return null;
    }

    /**
     * Retrouve le noeud concerné par ce lot.
     * 
     * @param _lot
     *            le lot de casses
     * @return le noeud trouvé, ou null
     */
    public LotCassesNode findNode(final LotCasses _lot) {
        // This is a linear scan, and the first child whose lot equals _lot wins. Every child must
        // be a LotCassesNode, or the cast throws ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            LotCassesNode node = (LotCassesNode) getChildAt(i);
            if (node.getLot().equals(_lot)) {
                return node;
            }
        }
        return null;
    }
}
