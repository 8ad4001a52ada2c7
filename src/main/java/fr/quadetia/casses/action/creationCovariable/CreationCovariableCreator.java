package fr.quadetia.casses.action.creationCovariable;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurCombinaison;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurDiscretisation;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurExpressionMathematique;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurQuantification;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurRegroupement;
import fr.quadetia.casses.reseau.projet.Projet;

import java.util.Collection;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/**
 * Cette classe fournit les actions de création de covariables disponibles
 * pour un projet.
 *
 */
public class CreationCovariableCreator {

    /**
     * Retourne la collection des actions disponibles pour les covariables qui
     * peuvent être créées à partir des grandeurs utilisables pour la
     * création.
     *
     * @param projet
     *            le projet CASSES.
     * @param system
     *            le système
     * @return la collection d'actions
     */
    public static Collection<AbstractAction> getAvailableActions(
            CassesSystem system, Projet projet) {

        // The project must not be null, since it is dereferenced here before any test.
        ListeValeursPrises valeursPrises = projet
                .getValeursPrisesCovariables();
        // A LinkedList keeps insertion order, so the actions come out in the order of the tests
        // below.
        Collection<AbstractAction> actions = new LinkedList<AbstractAction>();

        // Each action is offered only if its creator accepts at least one quantity among the
        // project's values. When no creator accepts any, the returned collection is empty rather
        // than null.
        if (CreateurRegroupement.getGrandeursAcceptees(valeursPrises)
                .getCollection().size() > 0) {
            // Actions built here always receive a non-null project, so none of them starts
            // disabled.
            actions.add(new ActionRegroupement(system, projet));
        }
        if (CreateurDiscretisation.getGrandeursAcceptees(valeursPrises)
                .getCollection().size() > 0) {
            actions.add(new ActionDiscretisation(system, projet));
        }
        if (CreateurQuantification.getGrandeursAcceptees(valeursPrises)
                .getCollection().size() > 0) {
            actions.add(new ActionQuantification(system, projet));
        }
        if (CreateurExpressionMathematique.getGrandeursAcceptees(valeursPrises)
                .getCollection().size() > 0) {
            actions.add(new ActionFormule(system, projet));
        }
        if (CreateurCombinaison.getGrandeursAcceptees(valeursPrises)
                .getCollection().size() > 0) {
            actions.add(new ActionCombinaison(system, projet));
        }

        return actions;

    }

}
