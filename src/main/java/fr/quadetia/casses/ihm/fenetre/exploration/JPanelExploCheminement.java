/*
 * Shows one cheminement in two tabs, a parametrage panel and a model panel, and keeps them in step
 * with the model. The constructor builds the tabs, then fills both subpanels with a description
 * from the user's display formatter and with results of _path.clone(). The inner observer, handed
 * out by getModelObserver, reacts only to changes of this same cheminement object, then refreshes
 * the parametrage title and refills the model tab.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;

import javax.swing.BoxLayout;
import javax.swing.JTabbedPane;

/**
 * 
 * Panneau de données pour un cheminement.
 * 
 * 
 */
public class JPanelExploCheminement extends JPanelExplo {

	/**
	 * Compares cheminements by reference, so a change to any other Cheminement instance, even an
	 * equal one, is ignored.
	 */
	class MonModelObserver extends AbstractModelObserver {
		@Override
		public void onCheminementModifie(ProjetPath _path) {
			/** Ignore les modifications d'un autre cheminement */
			if (path.getCheminement() != _path.getCheminement()) {
				return;
			}

			/** Met à jour l'affichage */
			updateCheminement();
		}
	}

	MonModelObserver modelObserver = new MonModelObserver();

	private static final long serialVersionUID = 6454444328838341701L;

	private JTabbedPane jTabbedPane = null;
	private JPanelExploCheminementParametrage jPanelExploCheminementParametrage = null;
	private JPanelExploCheminementModele jPanelExploCheminementModele = null;

	/**
	 * Path given to the constructor; the subpanels first receive clones, but later updates read
	 * and pass this instance itself.
	 */
	private ProjetPath path;

	/**
	 * This is the default constructor
	 */
	public JPanelExploCheminement(ProjetPath _path) {
		super();
		this.path = _path;
		// The tabs must exist before the data is set, and the lazy getters make the panels filled
		// here the same ones placed in the tabs.
		initialize();
		String desc = UtilsExploration.formatProjetPath(_path,
				PreferencesUtilisateur.getFormatteurIHM());
		getJPanelExploCheminementParametrage().setDonnees(desc, _path.clone());
		getJPanelExploCheminementModele().setDonnees(desc, _path.clone());
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(getJTabbedPane(), null);
	}

	/**
	 * This method initializes jTabbedPane
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getJTabbedPane() {
		// Built once; building it also creates both subpanels through their getters, giving the
		// tab order parametrage then model.
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.setAlignmentX(LEFT_ALIGNMENT);
			jTabbedPane.setTabPlacement(JTabbedPane.TOP);
			jTabbedPane.addTab(MessagesMetier.getString("PARAMETRAGE"), null,
					getJPanelExploCheminementParametrage(), null);
			jTabbedPane.addTab(MessagesMetier.getString("MODELE"), null,
					getJPanelExploCheminementModele(), null);
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes jPanelExploCheminementParametrage
	 * 
	 * @return fr.quadetia.casses.ihm.fenetre.exploration.
	 *         JPanelExploCheminementParametrage
	 */
	private JPanelExploCheminementParametrage getJPanelExploCheminementParametrage() {
		if (jPanelExploCheminementParametrage == null) {
			jPanelExploCheminementParametrage = new JPanelExploCheminementParametrage();
		}
		return jPanelExploCheminementParametrage;
	}

	/**
	 * This method initializes jPanelExploCheminementModele
	 * 
	 * @return fr.quadetia.casses.ihm.fenetre.exploration.
	 *         JPanelExploCheminementModele
	 */
	private JPanelExploCheminementModele getJPanelExploCheminementModele() {
		if (jPanelExploCheminementModele == null) {
			jPanelExploCheminementModele = new JPanelExploCheminementModele();
		}
		return jPanelExploCheminementModele;
	}

	@Override
	public ModelObserver getModelObserver() {
		return modelObserver;
	}

	/**
	 * Only the title of the parametrage tab is updated, so its covariate table and constraints
	 * stay as first set, while the model tab is refilled from the shared path.
	 */
	private void updateCheminement() {
		String desc = UtilsExploration.formatProjetPath(path,
				PreferencesUtilisateur.getFormatteurIHM());
		getJPanelExploCheminementParametrage().setTitre(desc);
		getJPanelExploCheminementModele().setDonnees(desc, path);
	}

}
