/*
 * Shows one environment's data in two tabs, one with cumulative figures over its pipe sections
 * (troncons) and one over its breaks (casses). The constructor builds the tab layout, then loads
 * both tab panels once with a shared description text and the environment's section collection. An
 * inner observer, returned through getModelObserver, listens for environment changes. It reacts
 * only to the environment held in the stored path, and then only the description text of both tabs
 * is refreshed, not their data.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.TronconEnvironnement;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;

import javax.swing.JTabbedPane;

public class JPanelExploEnvironnement extends JPanelExplo {

    private static final long serialVersionUID = 1787458153747421588L;
    private JTabbedPane jTabbedPane = null;
    private JPanelExploCumulsTroncons jPanelExploCumulsTroncons = null;
    private JPanelExploCumulsCasses jPanelExploCumulsCasses = null;
    private ProjetPath path = null;

    /**
     * Observer handed out by getModelObserver; it ignores change notices for any environment other
     * than the one this panel shows.
     */
    class MonModelObserver extends AbstractModelObserver {
        @Override
        public void onEnvironnementModifie(ProjetPath _path) {
            // Compares by reference, so a notice counts only when it carries the very same
            // environment object as the stored path.
            if (path.getEnvironnement() != _path.getEnvironnement())
                return;
            updateEnvironnement();

        }
    }

    MonModelObserver modelObserver = new MonModelObserver();

    public JPanelExploEnvironnement(ProjetPath _path) {
        super();
        // The path is stored before anything else, because both the data loading below and later
        // refreshes read the environment from it.
        this.path = _path;
        initialize();
        String desc = UtilsExploration.formatProjetPath(path, PreferencesUtilisateur.getFormatteurIHM());
        // The same section collection feeds both tabs, and the breaks tab also receives the breaks
        // extracted from those sections through Troncons.getCasses.
        Collection<TronconEnvironnement> _troncons = path.getEnvironnement().getTronconsEnvironnement();
        this.getJPanelExploCumulsTroncons().setDonnees(desc, path.getEnvironnement().getCovariablesTroncon(),
                _troncons);
        this.getJPanelExploCumulsCasses().setDonnees(desc, path.getEnvironnement().getDonneesCasse(),
                _troncons, Troncons.getCasses(_troncons), false);
    }

    private void initialize() {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 0;
        this.setLayout(new GridBagLayout());
        this.add(getJTabbedPane(), gridBagConstraints);
    }

    /**
     * Built lazily on first call; the sections tab is added first and the breaks tab second, which
     * fixes their tab order.
     */
    private JTabbedPane getJTabbedPane() {
        if (jTabbedPane == null) {
            jTabbedPane = new JTabbedPane();
            jTabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            jTabbedPane.setTabPlacement(JTabbedPane.TOP);
            jTabbedPane.addTab(MessagesMetier.getString("TRONCONS"), null,
                    getJPanelExploCumulsTroncons(), null);
            jTabbedPane.addTab(MessagesMetier.getString("CASSES"), null,
                    getJPanelExploCumulsCasses(), null);
        }
        return jTabbedPane;
    }

    private JPanelExploCumulsTroncons getJPanelExploCumulsTroncons() {
        if (jPanelExploCumulsTroncons == null) {
            jPanelExploCumulsTroncons = new JPanelExploCumulsTroncons();
        }
        return jPanelExploCumulsTroncons;
    }

    private JPanelExploCumulsCasses getJPanelExploCumulsCasses() {
        if (jPanelExploCumulsCasses == null) {
            jPanelExploCumulsCasses = new JPanelExploCumulsCasses();
        }
        return jPanelExploCumulsCasses;
    }

    @Override
    public ModelObserver getModelObserver() {
        return modelObserver;
    }

    /**
     * Recomputes the description from the current path and user formatter and pushes it to both
     * tabs; covariables and break data set in the constructor are not reloaded here.
     */
    private void updateEnvironnement() {
        String desc = UtilsExploration.formatProjetPath(path, PreferencesUtilisateur.getFormatteurIHM());
        this.getJPanelExploCumulsTroncons().updateDescription(desc);
        this.getJPanelExploCumulsCasses().updateDescription(desc);

    }
}
