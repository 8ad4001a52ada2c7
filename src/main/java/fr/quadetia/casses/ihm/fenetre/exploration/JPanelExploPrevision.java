/*
 * Shows one forecast in three tabs: cumulative LotTroncons data, cumulative break data, and a
 * detail panel. The constructor builds the tabs, then feeds each panel from the forecast held by
 * the ProjetPath. An inner observer reacts to a change of the same forecast by rebuilding the
 * description text and passing it to the three panels.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;

import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.JTabbedPane;

/**
 * Présentation d'une prévision et de ses sorties.
 * 
 * 
 */
public class JPanelExploPrevision extends JPanelExplo {

	/**
	 * Fixed at construction; used for identity checks and to rebuild the description.
	 */
	private ProjetPath path;

	class MonModelObserver extends AbstractModelObserver {

		@Override
		public void onPrevisionModifie(ProjetPath _path) {
			// Forecasts are compared by identity, so changes to any other forecast are ignored.
			if (path.getPrevision() != _path.getPrevision()) {
				return;
			}
			updatePrevision();

		}

	}

	MonModelObserver modelObserver = new MonModelObserver();

	private static final long serialVersionUID = -7557655899083454118L;
	/** Les onglets de la fenêtre, les diverses tables sur une prévision */
	private JTabbedPane jTabbedPane = null;
	/** Vue multi-critères sur une prévision, même aspect que les résultats */
	private JPanelExploCumulsCassesPrev jPanelCasses = null;

	/** Panneau avec un descriptif général d'une prévision et des filtres */
	private JPanelExploDetailPrevision jPanelPrevision = null;

	/** Vue multi-critères des tronçons */
	private JPanelExploCumulsTronconsPrev jPanelTroncons = null;

	public JPanelExploPrevision(ProjetPath _path,
			ListeGrandeurs _covariables, ListeGrandeurs _donneesCasse) {
		super();
		this.path = _path;
		// initialize must run before setDonnees: building the tabs creates the three panels
		// through the lazy getters, so the data below reaches the same instances that are shown.
		initialize();
		// The path is formatted once and the same text is given to all three panels.
		String pathAsString = UtilsExploration.formatProjetPath(_path,
				PreferencesUtilisateur.getFormatteurIHM());
		// The same collection of forecast LotTroncons is passed to both cumulative panels.
		Collection<TronconPrevisionObserve> troncons = _path
				.getPrevision().getTronconsPrevision();
		getJPanelExploCumulsTroncons().setDonnees(pathAsString,
				_covariables, troncons);
		getJPanelExploCumulsCasses().setDonnees(pathAsString, _donneesCasse,
				troncons,false);
		// The detail panel receives the result of _path.clone() rather than the path held by this
		// panel.
		getJPanelPrevision().setDonnees(pathAsString, _path.clone(),
				_covariables);

	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// A vertical BoxLayout holding the single tabbed pane, which is left-aligned.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(getJTabbedPane(), null);
	}

	/**
	 * This method initializes jTabbedPane
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.setAlignmentX(JTabbedPane.LEFT_ALIGNMENT);
			jTabbedPane.setTabPlacement(JTabbedPane.TOP);
			jTabbedPane.addTab(MessagesMetier.getString("TRONCONS"), null,
					getJPanelExploCumulsTroncons(), null);
			jTabbedPane.addTab(MessagesMetier.getString("CASSES"), null,
					getJPanelExploCumulsCasses(), null);
			jTabbedPane.addTab(MessagesMetier.getString("PREVISION"), null,
					getJPanelPrevision(), null);
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes jPanelCasses
	 * 
	 * @return javax.swing.JPanel
	 */

	private JPanelExploCumulsCassesPrev getJPanelExploCumulsCasses() {
		if (jPanelCasses == null) {
			jPanelCasses = new JPanelExploCumulsCassesPrev();
		}
		return jPanelCasses;
	}

	/**
	 * This method initializes jPanelPrevision
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanelExploDetailPrevision getJPanelPrevision() {
		if (jPanelPrevision == null) {
			jPanelPrevision = new JPanelExploDetailPrevision();
		}
		return jPanelPrevision;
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
	
	private void updatePrevision() {
		// The description is rebuilt from the current path. Only the descriptions and the title
		// are refreshed; the data given at construction is not reloaded.
		final String desc = UtilsExploration.formatProjetPath(path,
				PreferencesUtilisateur.getFormatteurIHM());
		getJPanelExploCumulsTroncons().updateDescription(desc);
		getJPanelExploCumulsCasses().updateDescription(desc);
		getJPanelPrevision().setTitre(desc);
		
	}


}
