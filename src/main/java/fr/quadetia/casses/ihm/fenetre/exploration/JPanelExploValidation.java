/*
 * Shows one validation of a project path in a five-tab panel: forecast sections, breaks over the
 * observation period, breaks over the forecast period, the validation list with the path
 * description, and the validation detail. The constructor stores the path, builds the tabs through
 * lazy getters, then fills each tab with data taken from the path and the two quantity lists it
 * receives. Each getter creates its panel on the first call and returns that same panel
 * afterwards, so the constructor and the observer reach the panels already placed in the tabs.
 * When the model reports a change to the validation held by this path, the observer rewrites the
 * description in every tab.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.taches.JPanelListeValidations;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panneau d'exploration d'une validation, organisé en onglets.
 */
public class JPanelExploValidation extends JPanelExplo {

    /**
     * Observer handed out by getModelObserver; it reads the enclosing panel's path field on each
     * notification.
     */
    class MonModelObserver extends AbstractModelObserver {

        @Override
        public void onValidationModifie(ProjetPath _path) {
            // Compared by reference, so a change to any other Validation object is ignored, even
            // one with the same content.
            if (path.getValidation() != _path.getValidation()) {
                return;
            }
            updateValidation();
        }

    }

    /** contexte de l'exploration */
    private ProjetPath path;

    /**
     * Created with the panel and returned by getModelObserver, so every caller registers this same
     * instance.
     */
    MonModelObserver modelObserver = new MonModelObserver();

    /** numéro de version utile pour la sérialisation */
    private static final long serialVersionUID = -7557655899083454118L;

    private JTabbedPane jTabbedPane = null;

    /** données des cassages observées sur la période */
    private JPanelExploCumulsCassesPrev jPanelCasses = null;

    private JPanelExploCumulsCasses jPanelExploCumulsCassesObservees = null;

    private JPanelExploDetailValidation jPanelValidation = null;

    /** données des troncons ciblés en prévision */
    private JPanelExploCumulsTronconsPrev jPanelTroncons = null;

    private JPanelListeValidations jPanelGrapheValidations;

    private JPanel jPanelExploGrapheValidation;

    private JPanelPath jPanelPath = null;

    public JPanelExploValidation(ProjetPath _path, ListeGrandeurs _covariables, ListeGrandeurs _donneesCasse) {

        super();
        // path must be set before initialize, because building the graph tab passes path to the
        // validation list.
        this.path = _path;
        initialize();

        String desc = UtilsExploration.formatProjetPath(path, PreferencesUtilisateur.getFormatteurIHM());
        updateDescription(desc);

        // Gives the same text as desc, since path is _path; every data tab receives it along with
        // its data.
        String pathAsString = UtilsExploration.formatProjetPath(_path, PreferencesUtilisateur.getFormatteurIHM());
        // The validation's forecast sections feed both the sections tab and the forecast-period
        // breaks tab.
        Collection<TronconPrevisionObserve> troncons = _path.getValidation().getTronconsPrevision();
        getJPanelExploCumulsTroncons().setDonnees(pathAsString, _covariables, troncons);
        //  cassées observées sur la période vérifiée
        getJPanelExploCumulsCassesObservees().setDonnees(pathAsString, this.path.getSousProjet().getDonneesCasse(),
                this.path.getSousProjet().getTronconsDeduits(), Troncons.getCasses(this.path.getSousProjet()
                        .getTronconsDeduits()), false);
        //  cassées de la période de prévision
        getJPanelExploCumulsCasses().setDonnees(pathAsString, _donneesCasse, troncons, true);
        getJPanelValidation().setDonnees(pathAsString, _path.clone(), _covariables);

    }

    private void initialize() {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The first call to getJTabbedPane creates all five tabs and their panels.
        add(getJTabbedPane(), null);

    }

    private JTabbedPane getJTabbedPane() {

        if (jTabbedPane == null) {
            jTabbedPane = new JTabbedPane();
            jTabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            jTabbedPane.setTabPlacement(JTabbedPane.TOP);

            // The first three tabs are the panels the constructor fills with data; the fourth is
            // the composite built below.
            jTabbedPane.addTab(MessagesMetier.getString("TRONCONS"), null, getJPanelExploCumulsTroncons(), null);
            jTabbedPane.addTab(MessagesMetier.getString("CASSES_OBSERVEES"), null,
                    getJPanelExploCumulsCassesObservees(), null);
            jTabbedPane.addTab(MessagesMetier.getString("CASSES_CONSTATEES"), null, getJPanelExploCumulsCasses(), null);
            jTabbedPane.addTab(MessagesExplo.getString("JPanelExploDetailValidation.10"), null,
                    getJPanelExploGrapheValidation(), null);
            jTabbedPane.addTab(MessagesExplo.getString("JPanelExploDetailValidation.0"), null, getJPanelValidation(),
                    null);
        }

        return jTabbedPane;

    }

    private JPanel getJPanelExploGrapheValidation() {

        if (jPanelExploGrapheValidation == null) {
            Insets inset = UtilsIHM.getDefaultSmallInsets();

            jPanelExploGrapheValidation = new JPanel();
            jPanelExploGrapheValidation.setLayout(new GridBagLayout());
            // Row 0 holds the path description with zero weights, so it keeps its preferred
            // height.
            GridBagConstraints gbc = UtilsIHM.createGBC(0, 0, 1, 1, inset, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL, 0.0, 0.0);
            jPanelExploGrapheValidation.add(getJPanelPath(), gbc);
            // The weights of 10.0 give row 1, the validation list, all the spare space.
            gbc = UtilsIHM.createGBC(0, 1, 1, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                    10.0, 10.0);
            jPanelExploGrapheValidation.add(getJPanelGrapheValidation(), gbc);
        }
        return jPanelExploGrapheValidation;
    }

    /**
     * Writes into the description area shown above the validation list in the graph tab.
     */
    public void updateDescription(String newDesc) {
        getJPanelPath().getJTextAreaPath().setText(newDesc);
    }

    private JPanelPath getJPanelPath() {

        if (jPanelPath == null) {
            jPanelPath = new JPanelPath();
        }
        return jPanelPath;
    }

    private JPanelListeValidations getJPanelGrapheValidation() {

        if (jPanelGrapheValidations == null) {
            // Built with a fresh SelectionModel that no other component shown here shares.
            jPanelGrapheValidations = new JPanelListeValidations(CassesSystem.getSystem(), new SelectionModel());
        }
        // Runs on every call, not only on creation, so the list's selection is set back to this
        // panel's path each time.
        jPanelGrapheValidations.setSelectedValidationForExploration(path);
        return jPanelGrapheValidations;
    }

    private JPanelExploCumulsCasses getJPanelExploCumulsCassesObservees() {

        if (jPanelExploCumulsCassesObservees == null) {
            jPanelExploCumulsCassesObservees = new JPanelExploCumulsCasses();
        }
        return jPanelExploCumulsCassesObservees;
    }

    private JPanelExploCumulsCassesPrev getJPanelExploCumulsCasses() {

        if (jPanelCasses == null) {
            jPanelCasses = new JPanelExploCumulsCassesPrev();
        }
        return jPanelCasses;
    }

    private JPanelExploDetailValidation getJPanelValidation() {

        if (jPanelValidation == null) {
            jPanelValidation = new JPanelExploDetailValidation();
        }
        return jPanelValidation;
    }

    private JPanelExploCumulsTronconsPrev getJPanelExploCumulsTroncons() {

        if (jPanelTroncons == null) {
            jPanelTroncons = new JPanelExploCumulsTronconsPrev();
        }
        return jPanelTroncons;
    }

    @Override
    public ModelObserver getModelObserver() {
        return modelObserver;
    }

    /**
     * Recomputes the description from path and sends it to the three data tabs, the graph tab's
     * path area and the detail tab's title; the tab data is not reloaded.
     */
    private void updateValidation() {

        String desc = UtilsExploration.formatProjetPath(path, PreferencesUtilisateur.getFormatteurIHM());
        getJPanelExploCumulsTroncons().updateDescription(desc);
        getJPanelExploCumulsCassesObservees().updateDescription(desc);
        getJPanelExploCumulsCasses().updateDescription(desc);
        updateDescription(desc);
        getJPanelValidation().setTitre(desc);

    }

}
