package fr.quadetia.casses.action.creationCovariable;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.creationsCovs.JDialogQuantification;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action liée à la commande de quantification (et appel de la fenêtre de
 * dialogue).
 *
 */
public class ActionQuantification extends AbstractAction {
    /**
     * serial uid.
     */
    private static final long serialVersionUID = 470181921354111213L;
    /**
     * le projet cassés.
     */
    Projet projet;

    /**
     * le système casses.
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
    public ActionQuantification(final CassesSystem _system,
            final Projet _projet) {
        // The label comes from the navigation message bundle under key CovariablesNode.2.
        super(MessagesNavigation.getString("CovariablesNode.2")); //$NON-NLS-1$
        projet = _projet;
        system = _system;
        // A null project disables the action so that bound buttons and menu items are greyed out,
        // because actionPerformed dereferences projet without any check.
        if (projet == null) {
            this.setEnabled(false);
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final Frame parent = UtilsIHM.getFrameForActionEvent(e);

        // The values are read at click time, so the dialog sees the project's current covariables
        // rather than those present when the action was built.
        ListeValeursPrises valeursPrises = projet
                .getValeursPrisesCovariables();
        final JDialogQuantification jDialog = new JDialogQuantification(
                valeursPrises, system, parent);
        UtilsIHM.center(jDialog, parent, false);
        // Modality must be set before setVisible(true), which then blocks until the dialog is
        // closed.
        jDialog.setModal(true);
        jDialog.setVisible(true);



    }
}
