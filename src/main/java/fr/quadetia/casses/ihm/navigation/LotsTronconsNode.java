package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.creationLot.ActionCreationLotTroncons;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploLotsTroncons;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.LotTroncons;

import java.awt.Frame;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Noeud correspondant a "mes lots".
 * 
 * 
 */
public class LotsTronconsNode extends NavigationNode {

    /**
     * UID.
     */
    private static final long serialVersionUID = -7347751404910869306L;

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
    public LotsTronconsNode(final ProjetPath _path) {
        // The label comes from the business message bundle. The loop below adds one child per
        // existing tronçon lot, in the order the project returns them.
        super(MessagesMetier.getString("LOTS_TRONCONS"));
        this.path = _path;

        for (LotTroncons lot : path.getProjet().getSelectionsTroncons()) {
            add(new LotTronconsNode(path.create(lot)));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectPanelExploration(
            final IAfficheurExploration afficheur) {
        // This panel shows all tronçon lots of the project with its tronçon covariables.
        // LotTronconsNode passes a one-element list instead.
        JPanelExploLotsTroncons panel = new JPanelExploLotsTroncons(path.clone(),
                path.getProjet().getSelectionsTroncons(),
                path.getProjet().getCovariablesTroncon());
        afficheur.setPanelDroite(panel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void populatePopupMenu(final JPopupMenu menu,
            final Frame parentFrame, final CassesSystem _system) {
        // A new creation action is built for the current project each time the menu opens.
        menu.add(new JMenuItem(new ActionCreationLotTroncons(_system,
                this.path.getProjet())));
        super.populatePopupMenu(menu, parentFrame, _system);
    }

    /**
     * Créé le noeud correspondant au lot de troncons spécifié.
     * 
     * @param lot
     *            Le lot de troncon
     * @return Le noeud créé
     */
    public NavigationNode createLotTronconsNode(final LotTroncons lot) {
        // add() appends the node as the last child but does not notify any tree model. The caller
        // must fire the insertion event itself.
        LotTronconsNode node = new LotTronconsNode(path.create(lot));
        add(node);
        return node;
    }

    /**
     * Mise à jour du noeud correspondant au lot de troncons.
     * 
     * @param _lot
     *            Le lot de troncons
     * @return Le path vers le noeud correspondant
     */
    public TreePath onLotTronconsChanged(final LotTroncons _lot) {
        // Returns null when no child holds this lot.
        LotTronconsNode node = findNode(_lot);
        if (node != null) {
            node.updateDonnees();
            // Unlike the casses variant, this returns the tree path rather than the node.
            return new TreePath(node.getPath());
        }
        return null;
    }

    /**
     * Retrouve le noeud associé au LotTroncons.
     * 
     * @param _lot
     *            Le lot de troncons
     * @return La NavigationNode.
     */
    public LotTronconsNode findNode(final LotTroncons _lot) {
        // This is a linear scan, and the first child whose lot equals _lot wins. Every child must
        // be a LotTronconsNode, or the cast throws ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            LotTronconsNode node = (LotTronconsNode) getChildAt(i);
            if (node.getLot().equals(_lot)) {
                return node;
            }
        }
        return null;
    }
}
