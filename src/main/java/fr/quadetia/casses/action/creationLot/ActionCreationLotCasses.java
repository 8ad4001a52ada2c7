package fr.quadetia.casses.action.creationLot;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.creations.JDialogCreationLotCasses;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action liée à la commande de création de lots de casses (et appel de la
 * fenêtre de dialogue).
 *
 */
public class ActionCreationLotCasses extends AbstractAction {
    /**
     * serial uid.
     */
    private static final long serialVersionUID = 6700376354152463441L;
    /**
     * projet cassés.
     */
    Projet projet;
    /**
     * système casses.
     */
    private CassesSystem system;

    /**
     * Crée une action associée au projet donné en paramètre.
     *
     * @param _system
     *            le systeme casses
     * @param _projet
     *            le projet casses.
     */
    public ActionCreationLotCasses(final CassesSystem _system,
            final Projet _projet) {
        // The label comes from the navigation message bundle under key LotsCassesNode.0.
        super(MessagesNavigation.getString("LotsCassesNode.0")); //$NON-NLS-1$
        projet = _projet;
        system = _system;
        // Without a project the dialog has no data to work on. The action is therefore disabled,
        // which greys out bound buttons and menu items.
        if (projet == null) {
            this.setEnabled(false);
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final Frame parent = UtilsIHM.getFrameForActionEvent(e);

        final JDialogCreationLotCasses jDialog = new JDialogCreationLotCasses(
                parent);
        // The data are handed over before the dialog is shown, because setVisible(true) on a modal
        // dialog blocks until it is closed.
        jDialog.setDonnees(projet, system);
        UtilsIHM.center(jDialog, parent, false);
        // Modality must be set before the dialog is made visible.
        jDialog.setModal(true);
        jDialog.setVisible(true);



    }
}
