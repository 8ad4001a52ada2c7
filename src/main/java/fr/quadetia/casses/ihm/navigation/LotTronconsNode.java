package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.data.export.TabularLotTroncons;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploLotsTroncons;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Nœud ayant pour utilisateur un lot de troncons.
 * 
 * 
 */
public class LotTronconsNode extends NavigationNode {

    /**
     * UID.
     */
    private static final long serialVersionUID = 1877827732887008480L;

    /**
     * Action permettant de supprimer le lot de Troncons.
     * 
     * 
     */
    private class RemoveLotTroncons extends AbstractAction {

        /**
         * UID.
         */
        private static final long serialVersionUID = 915666756431847565L;

        /**
         * Le système casses.
         */
        private CassesSystem system;

        /**
         * Construit l'action.
         * 
         * @param _system
         *            Le système casses.
         */
        public RemoveLotTroncons(final CassesSystem _system) {
            // The label comes from MessagesIHM. The lot to remove is not stored here:
            // actionPerformed reads it from the enclosing node when the action fires.
            super(MessagesIHM.Supprimer());
            this.system = _system;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            // getLot() reads the enclosing node's path at click time, so the lot removed is the
            // one the node holds when the menu entry is used.
            this.system.supprimerLotTroncons(getLot());
        }
    };

    /**
     * Action permettant de modifier le lot de Troncons (mise au point).
     * 
     * 
     */
    private class EditLotTroncons extends AbstractAction {

        /**
         * UID.
         */
        private static final long serialVersionUID = 915666756431847565L;

        /**
         * Le système casses.
         */
        private CassesSystem system;

        /**
         * La fenêtre.
         */
        Frame parentFrame;

        /**
         * Construit l'action.
         * 
         * @param _system
         *            Le système casses.
         * @param _parentFrame
         *            La fenêtre
         */
        public EditLotTroncons(final CassesSystem _system,
                final Frame _parentFrame) {
            super(MessagesIHM.Modifier());
            this.system = _system;
            this.parentFrame = _parentFrame;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            JDialogEdition jDialog = new JDialogEdition(parentFrame);
            UtilsIHM.center(jDialog, parentFrame, false);
            // The dialog is modal, so setVisible below blocks until it closes and isOK() can be
            // read right after it.
            jDialog.setModal(true);
            jDialog.setLotTroncons(path);
            jDialog.setVisible(true);

            // Refresh only when the user confirms. A cancelled edit leaves the system untouched.
            if (jDialog.isOK()) {
                system.rafraichirLotTroncons(path);
            }
        }
    }

    /**
     * Le lot de troncon.
     */
    private ProjetPath path;

    /**
     * Constructeur.
     * 
     * @param _path
     *            Le lot de troncon
     */
    public LotTronconsNode(final ProjetPath _path) {
        // The label is the lot title at construction time. updateDonnees re-reads it after an
        // edit.
        super(_path.getLotTroncons().getTitre());
        this.path = _path;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectPanelExploration(
            final IAfficheurExploration afficheur) {
        // The exploration panel takes a collection, so this single lot is wrapped in a one-element
        // list.
        Collection<LotTroncons> lots = new LinkedList<>();
        lots.add(path.getLotTroncons());

        JPanelExploLotsTroncons panel = new JPanelExploLotsTroncons(path.clone(), lots, path.getProjet()
                .getCovariablesTroncon());
        afficheur.setPanelDroite(panel);
    }

    /**
     * Le lot de troncons de ce noeud.
     * 
     * @return le LotTroncons.
     */
    protected LotTroncons getLot() {
        return path.getLotTroncons();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void populatePopupMenu(final JPopupMenu menu, final Frame parentFrame,
            final CassesSystem _system) {
        // The remove entry is offered only when the project allows removing this lot. Edit and CSV
        // export are always offered.
        if (path.getProjet().isLotTronconsRemovable(getLot())) {
            menu.add(new JMenuItem(new RemoveLotTroncons(_system)));
        }
        menu.add(new JMenuItem(new EditLotTroncons(_system, parentFrame)));
        // The export uses the project's tronçon covariables and the user's export formatter as
        // they are when the menu is built, not when the action runs.
        menu.add(new JMenuItem(new ActionExporterCSV(new TabularLotTroncons(
                path.getLotTroncons(),
                path.getProjet().getCovariablesTroncon().getCollection(),
                PreferencesUtilisateur.get().getFormatteurExport()), null)));
        
        // The base entries are added after this node's own, so they come last in the menu.
        super.populatePopupMenu(menu, parentFrame, _system);
    }

    /**
     * Met à jour le libellé du noeud avec le titre du lot.
     */
    public void updateDonnees() {
        // This only changes the stored label. The tree model still has to fire a node-changed
        // event before the tree repaints it, as NavigationTreeModel does after
        // onLotTronconsChanged.
        setUserObject(getLot().getTitre());
    }
}
