package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.data.export.TabularLotCasses;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploLotsCasses;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.projet.LotCasses;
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
 * Nœud ayant pour utilisateur un lot de casses.
 * 
 * 
 */
public class LotCassesNode extends NavigationNode {

    /**
     * UID.
     */
    private static final long serialVersionUID = -2658090481374166043L;

    /**
     * Action permettant de supprimer le lot de casses.
     * 
     * 
     */
    private class RemoveLotCasses extends AbstractAction {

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
        public RemoveLotCasses(final CassesSystem _system) {
            super(MessagesIHM.Supprimer());
            this.system = _system;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            this.system.supprimerLotCasses(getLot());
        }
    };

    /**
     * Action permettant de modifier le lot de casses (mise au point).
     * 
     * 
     */
    private class EditLotCasses extends AbstractAction {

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
        public EditLotCasses(final CassesSystem _system,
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
            jDialog.setModal(true);
            jDialog.setLotCasses(path);
            jDialog.setVisible(true);

            if (jDialog.isOK()) {
                system.rafraichirLotCasses(path);
            }
        }
    }

    /**
     * Le lot de casses.
     */
    private ProjetPath path;

    /**
     * Constructeur.
     * 
     * @param _path
     *            Le lot de casses
     */
    public LotCassesNode(final ProjetPath _path) {
        super(_path.getLotCasses().getTitre());
        this.path = _path;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectPanelExploration(
            final IAfficheurExploration afficheur) {
        Collection<LotCasses> lots = new LinkedList<>();
        lots.add(path.getLotCasses());

        JPanelExploLotsCasses panel = new JPanelExploLotsCasses(path.clone(), lots, path.getProjet()
                .getDonneesCasse());
        afficheur.setPanelDroite(panel);
    }

    /**
     * Le lot de casses de ce noeud.
     * 
     * @return le LotCasses.
     */
    protected LotCasses getLot() {
        return path.getLotCasses();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void populatePopupMenu(final JPopupMenu menu, final Frame parentFrame,
            final CassesSystem _system) {
        if (path.getProjet().isLotCassesRemovable(getLot())) {
            menu.add(new JMenuItem(new RemoveLotCasses(_system)));
        }
        menu.add(new JMenuItem(new EditLotCasses(_system, parentFrame)));
        menu.add(new JMenuItem(new ActionExporterCSV(new TabularLotCasses(
                path.getLotCasses(),
                path.getProjet().getDonneesCasse().getCollection(),
                PreferencesUtilisateur.get().getFormatteurExport()), null)));

        super.populatePopupMenu(menu, parentFrame, _system);
    }

    /**
     * Met à jour le libellé du noeud avec le titre du lot.
     */
    public void updateDonnees() {
        setUserObject(getLot().getTitre());
    }
}
