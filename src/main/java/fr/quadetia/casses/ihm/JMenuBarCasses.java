/*
 * Builds the application's menu bar, with File, Creation, Construction, Tools and "?" menus whose
 * items wrap actions, most of them bound to the shared CassesSystem. Menus and fixed items are
 * created on first use by their getters and cached in fields, so each getter returns the same
 * instance afterwards. onSelectedProjet sets which project items are enabled and rebuilds the
 * Creation and Construction menus from the given ProjetPath. The other SelectionObserver callbacks
 * rebuild only Construction. The nested model observer, handed out by getModelObserver,
 * re-evaluates the save items when the project changes and repeats the full project-selection
 * refresh on update.
 */
package fr.quadetia.casses.ihm;

import fr.quadetia.casses.action.ActionAfficherDernierCalculCalage;
import fr.quadetia.casses.action.ActionAfficherRapportImport;
import fr.quadetia.casses.action.ActionAfficherRemerciements;
import fr.quadetia.casses.action.ActionAfficherVersion;
import fr.quadetia.casses.action.ActionEditerPreferencesUtilisateur;
import fr.quadetia.casses.action.ActionEditerProprietesProjet;
import fr.quadetia.casses.action.ActionEnregisterProjet;
import fr.quadetia.casses.action.ActionEnregistrerSousParametrable;
import fr.quadetia.casses.action.ActionExecuterTest;
import fr.quadetia.casses.action.ActionFermerApplication;
import fr.quadetia.casses.action.ActionFermerProjet;
import fr.quadetia.casses.action.ActionImporterCSVParametrable;
import fr.quadetia.casses.action.ActionOuvrirProjetParametrable;
import fr.quadetia.casses.action.ActionRealiserTaches;
import fr.quadetia.casses.action.creationCovariable.CreationCovariableCreator;
import fr.quadetia.casses.action.creationLot.ActionCreationLotCasses;
import fr.quadetia.casses.action.creationLot.ActionCreationLotTroncons;
import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModeSlave;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.communCassesCriticite.action.ActionAfficherInfosSysteme;
import fr.quadetia.communCassesCriticite.action.ActionAfficherLicence;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Cette classe permet d'instancier la barre de menus de l'application.
 * 
 */
public class JMenuBarCasses extends JMenuBar implements SelectionObserver {

	private static final long serialVersionUID = 3699659489987587683L;
	/**
	 * Every menu and fixed item field below stays null until its getter first runs, so code reads
	 * them through the getters, which create and cache them on demand.
	 */
	private JMenu jMenuFile = null; // @jve:decl-index=0:visual-constraint="117,44"
	private JMenuItem jMenuItemImportCSV = null;
	private JMenuItem jMenuItemOpenProject = null;
	private JMenuItem jMenuItemSaveProjectAs = null;
	private JMenuItem jMenuItemCloseProject = null;
	private JMenuItem jMenuItemPropsProjet = null;
	private JMenuItem jMenuItemQuit = null;
	private JMenuItem jMenuItemSaveProject = null;
	private JMenu jMenuOutils = null;
	private JMenuItem jMenuItemPreferences = null;
	private JMenuItem jMenuItemExecuterTest = null;

	private JMenu jMenuAtteindre = null;
	private JMenuItem jMenuItemFichierRcal = null;

	private JMenu jMenuAbout = null;
	private JMenuItem jMenuItemVersion = null;
	private JMenuItem jMenuItemInfosSysteme = null;

	/**
	 * Receives project model events. onProjetModifie only refreshes the two save items, while
	 * update repeats the whole project-selection refresh.
	 */
	public class MonModelObserver extends AbstractModelObserver {

		@Override
		public void onProjetModifie(ProjetPath _path) {
			final CassesSystem system = CassesSystem.getSystem();
			// Save depends on the system having a project file path, not only a project, so a
			// project without a file path keeps Save disabled while Save As can be enabled.
			getJMenuItemSaveProject()
					.setEnabled(system.getProjectFilePath() != null);
			getJMenuItemSaveProjectAs().setEnabled(
					system.getProject() != null && !ModeSlave.isActive());

		}

		@Override
		public void update(ProjetPath _path) {
			// Delegating to onSelectedProjet also empties and refills the Creation and
			// Construction menus from _path, not just the enabled states.
			onSelectedProjet(_path);

		}

	}

	/**
	 * The single observer instance, returned by getModelObserver; its callbacks act on this bar's
	 * items.
	 */
	MonModelObserver observer = new MonModelObserver();

	/**
	 * Only the title is set by its getter; the items are rebuilt from scratch on every
	 * onSelectedProjet.
	 */
	private JMenu jMenuCreation = null;

	/**
	 * Only the title is set by its getter; populateConstruction fills it from the current
	 * selection.
	 */
	private JMenu jMenuConstruction = null;

	private JMenuItem jMenuItemFichierRimp = null;

	private JMenuItem jMenuItemLicence = null;

	private JMenuItem jMenuItemRemerciements = null;

	/**
	 * This is the default constructor
	 */
	public JMenuBarCasses() {
		super();
		// initialize must run first so the menus exist before onSelectedProjet clears and refills
		// Creation and Construction.
		initialize();
		// The refresh runs with a path built from no project, so Close, Save As, properties and
		// test start disabled, both lot items are created with a null project, the covariable
		// submenu is disabled and empty, and Construction stays empty.
		onSelectedProjet(new ProjetPath(null));
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The order of these calls fixes the left-to-right order of the menus in the bar.
		this.add(getJMenuFile());
		this.add(getJMenuCreation());
		this.add(getJMenuConstruction());
		this.add(getJMenuOutils());
		this.add(getJMenuAbout());

	}

	/**
	 * This method initializes jMenuFile
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenuFile() {
		if (jMenuFile == null) {
			jMenuFile = new JMenu();
			// The separators split the menu into four groups: import/open/close, save/save as,
			// properties, then quit.
			jMenuFile.setText(MessagesActionsCasses.getString("GROUPE_ACTIONS.1")); // @jve:decl-index=0:
			jMenuFile.add(getJMenuItemImportCSV());
			jMenuFile.add(getJMenuItemOpenProject());
			jMenuFile.add(getJMenuItemCloseProject());
			jMenuFile.addSeparator();
			jMenuFile.add(getJMenuItemSaveProject());
			jMenuFile.add(getJMenuItemSaveProjectAs());
			jMenuFile.addSeparator();
			jMenuFile.add(getJMenuItemPropsProjet());
			jMenuFile.addSeparator();
			jMenuFile.add(getJMenuItemQuit());

		}
		return jMenuFile;
	}

	/**
	 * This method initializes jMenuItemImportCSV
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemImportCSV() {
		if (jMenuItemImportCSV == null) {
			jMenuItemImportCSV = new JMenuItem(
					new ActionImporterCSVParametrable(
							CassesSystem.getSystem()));
			// Slave mode is read once, when the item is created; nothing else in this class
			// changes the enabled state of import or open, so those two keep the value set here.
			jMenuItemImportCSV.setEnabled(!ModeSlave.isActive());
		}
		return jMenuItemImportCSV;
	}

	/**
	 * This method initializes jMenuItemOpenProject
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemOpenProject() {
		if (jMenuItemOpenProject == null) {
			jMenuItemOpenProject = new JMenuItem(
					new ActionOuvrirProjetParametrable(
							CassesSystem.getSystem()));
			jMenuItemOpenProject.setEnabled(!ModeSlave.isActive());
		}
		return jMenuItemOpenProject;
	}

	/**
	 * This method initializes jMenuItemCloseProject
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemCloseProject() {
		if (jMenuItemCloseProject == null) {
			jMenuItemCloseProject = new JMenuItem(new ActionFermerProjet(
					CassesSystem.getSystem()));
			// This initial state is overwritten right away by onSelectedProjet, which the
			// constructor calls and which also requires a loaded project.
			jMenuItemCloseProject.setEnabled(!ModeSlave.isActive());
		}
		return jMenuItemCloseProject;
	}

	/**
	 * This method initializes jMenuItemSaveProject
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemSaveProject() {
		if (jMenuItemSaveProject == null) {
			// No initial enabled state is set here; onSelectedProjet and onProjetModifie decide it
			// from the project file path.
			jMenuItemSaveProject = new JMenuItem(
					new ActionEnregisterProjet(CassesSystem.getSystem()));
		}
		return jMenuItemSaveProject;
	}

	/**
	 * This method initializes jMenuItemSaveProjectAs
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemSaveProjectAs() {
		if (jMenuItemSaveProjectAs == null) {
			jMenuItemSaveProjectAs = new JMenuItem(
					new ActionEnregistrerSousParametrable(
							CassesSystem.getSystem()));
			// Like Close, this state is replaced by onSelectedProjet and onProjetModifie, which
			// also require a loaded project.
			jMenuItemSaveProjectAs.setEnabled(!ModeSlave.isActive());
		}
		return jMenuItemSaveProjectAs;
	}

	/**
	 * This method initializes jMenuItemPropsProjet
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemPropsProjet() {
		if (jMenuItemPropsProjet == null) {
			jMenuItemPropsProjet = new JMenuItem(
					new ActionEditerProprietesProjet(
							CassesSystem.getSystem()));
		}
		return jMenuItemPropsProjet;
	}

	/**
	 * This method initializes jMenuItemQuit
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemQuit() {
		if (jMenuItemQuit == null) {
			// No enabled rule in this class touches Quit, so it stays usable with or without a
			// project.
			jMenuItemQuit = new JMenuItem(new ActionFermerApplication());
		}
		return jMenuItemQuit;
	}

	/**
	 * This method initializes jMenuOutils
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenuOutils() {
		if (jMenuOutils == null) {
			jMenuOutils = new JMenu();
			jMenuOutils.setText(MessagesActionsCasses.getString("GROUPE_ACTIONS.5")); // @jve:decl-index=0:
			// The submenu comes first, ahead of the preferences and test items.
			jMenuOutils.add(getJMenuAtteindre());
			jMenuOutils.add(getJMenuItemPreferences());
			jMenuOutils.add(getJMenuItemExecuterTest());
		}
		return jMenuOutils;
	}

	/**
	 * This method initializes jMenuAtteindre
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenuAtteindre() {
		if (jMenuAtteindre == null) {
			jMenuAtteindre = new JMenu();
			jMenuAtteindre.setText(MessagesActionsCasses.getString("GROUPE_ACTIONS.5.0")); // @jve:decl-index=0:
			jMenuAtteindre.add(getJMenuItemFichierRcal());
			jMenuAtteindre.add(getJMenuItemFichierRimp());
			// The listener only reacts to the submenu opening; deselection and cancellation do
			// nothing.
			jMenuAtteindre.addMenuListener(new MenuListener() {

				@Override
				public void menuSelected(MenuEvent e) {
					// Runs on every opening, before the user can pick an item, so both file items
					// carry newly built actions at that moment.
					updateActionsAfficherFichier();
				}

				@Override
				public void menuDeselected(MenuEvent e) {
					// nothing
				}

				@Override
				public void menuCanceled(MenuEvent e) {
					// nothing
				}
			});
		}
		return jMenuAtteindre;
	}

	/**
	 * This method initializes jMenuItemPreferences
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemPreferences() {
		if (jMenuItemPreferences == null) {
			jMenuItemPreferences = new JMenuItem(
					new ActionEditerPreferencesUtilisateur());
		}
		return jMenuItemPreferences;
	}

	/**
	 * Initialise l'entrée qui exécute le test d'exécution sur le projet ouvert.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemExecuterTest() {
		if (jMenuItemExecuterTest == null) {
			jMenuItemExecuterTest = new JMenuItem(
					new ActionExecuterTest(CassesSystem.getSystem()));
		}
		return jMenuItemExecuterTest;
	}

	/**
	 * This method initializes jMenuItemFichierRcal
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemFichierRcal() {
		if (jMenuItemFichierRcal == null) {
			jMenuItemFichierRcal = new JMenuItem(
					new ActionAfficherDernierCalculCalage());
		}
		return jMenuItemFichierRcal;
	}

	/**
	 * This method initializes jMenuAbout
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenuAbout() {
		if (jMenuAbout == null) {
			jMenuAbout = new JMenu();
			// The title is a literal, not looked up from the message resources like the other
			// menus.
			jMenuAbout.setText("?");
			jMenuAbout.add(getJMenuItemVersion());
			jMenuAbout.add(getJMenuItemInfosSysteme());
			jMenuAbout.add(getJMenuItemLicence());
			jMenuAbout.add(getJMenuItemRemerciements());
		}
		return jMenuAbout;
	}

	/**
	 * This method initializes jMenuItemVersion
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemVersion() {
		if (jMenuItemVersion == null) {
			jMenuItemVersion = new JMenuItem(new ActionAfficherVersion());
		}
		return jMenuItemVersion;
	}

	/**
	 * This method initializes jMenuItemInfosSysteme
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemInfosSysteme() {
		if (jMenuItemInfosSysteme == null) {
			// The formatter is built once from the user preferences read at creation; since the
			// item is cached, later preference changes do not reach this action.
			jMenuItemInfosSysteme = new JMenuItem(
					new ActionAfficherInfosSysteme(
							new FormatteurData(
									PreferencesUtilisateur
											.getFormatteurIHM().getDateFormat(),
									PreferencesUtilisateur
											.getFormatteurValeur())));
		}
		return jMenuItemInfosSysteme;
	}

	/**
	 * This method initializes jMenuCreation
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenuCreation() {
		if (jMenuCreation == null) {
			jMenuCreation = new JMenu();
			// Items are added later by onSelectedProjet: the lot items, a separator, then the
			// covariable submenu.
			jMenuCreation.setText(MessagesActionsCasses
					.getString("GROUPE_ACTIONS.6")); // @jve:decl-index=0:
		}
		return jMenuCreation;
	}

	/**
	 * This method initializes jMenuConstruction
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenuConstruction() {
		if (jMenuConstruction == null) {
			jMenuConstruction = new JMenu();
			jMenuConstruction.setText(MessagesActionsCasses
					.getString("GROUPE_ACTIONS.7")); // @jve:decl-index=0:
		}
		return jMenuConstruction;
	}

	/**
	 * All the buttons are enabled according the selected project: depending on
	 * its objects content, the buttons ar enabled or not
	 * 
	 * @param _path
	 *            the path of the current selected projet
	 */
	@Override
	public void onSelectedProjet(ProjetPath _path) {
		final CassesSystem system = CassesSystem.getSystem();
		// Enabling depends on the system's current project, not on _path. Save needs a project
		// file path, as in onProjetModifie. Close, Save As and properties are also off in slave
		// mode; this overrides the state their getters set.
		getJMenuItemSaveProject().setEnabled(system.getProjectFilePath() != null);
		// Close, Save As and properties share one rule: a loaded project and slave mode off.
		getJMenuItemCloseProject().setEnabled(
				system.getProject() != null && !ModeSlave.isActive());
		getJMenuItemSaveProjectAs().setEnabled(
				system.getProject() != null && !ModeSlave.isActive());
		getJMenuItemPropsProjet().setEnabled(
				system.getProject() != null && !ModeSlave.isActive());
		// Running the test only needs a loaded project and stays available in slave mode.
		getJMenuItemExecuterTest().setEnabled(system.getProject() != null);

		// removeAll comes first; without it every project selection would append another set of
		// lot items, separator and covariable submenu.
		this.getJMenuCreation().removeAll();
		this.populateCreationLots(_path);
		this.getJMenuCreation().addSeparator();
		this.populateCreationsCovariables(_path);

		// Construction is rebuilt from the same _path so it matches the new project selection.
		this.getJMenuConstruction().removeAll();
		this.populateConstruction(_path);
	}

	/**
	 * Hands out the nested observer so the caller can subscribe it to model events.
	 */
	public ModelObserver getModelObserver() {
		return observer;
	}

	/**
	 * Ajout des creations des covariables
	 * 
	 * @param _path
	 */
	private void populateCreationsCovariables(ProjetPath _path) {
		// A new submenu is built on each rebuild and starts disabled, so it is shown but unusable
		// unless actions are found.
		JMenu jMenuCovariable = new JMenu();
		jMenuCovariable.setText(MessagesMetier.getString("COVARIABLE"));

		jMenuCovariable.setEnabled(false);
		if (_path.getProjet() != null) {

			// The available covariable actions are computed for the selected project against the
			// shared system.
			Collection<AbstractAction> actions = CreationCovariableCreator
					.getAvailableActions(CassesSystem.getSystem(),
							_path.getProjet());

			// With an empty collection the submenu stays empty and disabled; with one or more
			// actions each becomes an item and the submenu is enabled.
			if (actions.size() > 0) {
				for (AbstractAction a : actions) {
					jMenuCovariable.add(new JMenuItem(a));
				}
				jMenuCovariable.setEnabled(true);
			}
		}
		this.getJMenuCreation().add(jMenuCovariable);
	}

	/**
	 * Adds the two lot creation items in every case; with a null _path or no project in it, both
	 * actions get a null project.
	 */
	private void populateCreationLots(ProjetPath _path) {

		Projet projet = null;
		if (_path != null) {
			projet = _path.getProjet();
		}

		JMenuItem jMenuItemLotTroncons = new JMenuItem();
		jMenuItemLotTroncons.setAction(new ActionCreationLotTroncons(
				CassesSystem.getSystem(), projet));
		this.getJMenuCreation().add(jMenuItemLotTroncons);
		JMenuItem jMenuItemLotCasses = new JMenuItem();
		jMenuItemLotCasses.setAction(new ActionCreationLotCasses(
				CassesSystem.getSystem(), projet));
		this.getJMenuCreation().add(jMenuItemLotCasses);
	}

	/**
	 * Adds one task item per level set in _path, going project, environment, sub-project,
	 * cheminement, prevision, and stops at the first missing level. Example: a path with project
	 * and environment but no sub-project gives two items, both labelled with the ENVIRONNEMENT
	 * key, the first with a path of the project alone and the second with project plus
	 * environment.
	 */
	private void populateConstruction(ProjetPath _path) {
		// With no project there is no level to offer, so Construction stays empty after the
		// caller's removeAll.
		if (_path == null || _path.getProjet() == null) {
			// nothing to do here
			return;
		}

		// Starts from a path holding only the project, so each deeper level is added one step at a
		// time instead of copying _path whole.
		ProjetPath thePath = new ProjetPath(_path.getProjet());

		if (_path.getEnvironnement() == null) {
			// The action receives a clone, not thePath itself, which is extended again on the next
			// steps.
			this.getJMenuConstruction().add(
					new JMenuItem(new ActionRealiserTaches(
							CassesSystem.getSystem(), thePath.clone(),
							MessagesMetier.getString("ENVIRONNEMENT"))));
			return;
		}

		// thePath is reassigned to the result of create, so each later level builds on the
		// environment-level path.
		thePath = thePath.create(_path.getEnvironnement());

		this.getJMenuConstruction().add(
				new JMenuItem(new ActionRealiserTaches(CassesSystem
						.getSystem(), thePath.clone(), MessagesMetier
						.getString("ENVIRONNEMENT"))));

		// Without a sub-project only the project and environment items are offered.
		if (_path.getSousProjet() == null) {
			return;
		}

		thePath = thePath.create(_path.getSousProjet());

		this.getJMenuConstruction().add(
				new JMenuItem(new ActionRealiserTaches(CassesSystem
						.getSystem(), thePath.clone(), MessagesMetier
						.getString("SOUS_PROJET"))));

		if (_path.getCheminement() == null) {
			return;
		}

		thePath = thePath.create(_path.getCheminement());

		this.getJMenuConstruction().add(
				new JMenuItem(new ActionRealiserTaches(CassesSystem
						.getSystem(), thePath.clone(), MessagesMetier
						.getString("CHEMINEMENT"))));

		if (_path.getPrevision() == null) {

			return;
		}

		// Prevision is the deepest level handled; any validation, calage or lot held in _path is
		// not read here.
		thePath = thePath.create(_path.getPrevision());

		this.getJMenuConstruction().add(
				new JMenuItem(new ActionRealiserTaches(CassesSystem
						.getSystem(), thePath.clone(), MessagesMetier
						.getString("PREVISION"))));

	}

	@Override
	public void onSelectedEnvironment(ProjetPath _path) {
		// Sub-level selections rebuild only Construction; Creation and the enabled states keep
		// what the last onSelectedProjet set.
		this.getJMenuConstruction().removeAll();
		this.populateConstruction(_path);

	}

	@Override
	public void onSelectedCheminement(ProjetPath _path) {
		this.getJMenuConstruction().removeAll();
		this.populateConstruction(_path);

	}

	@Override
	public void onSelectedPrevision(ProjetPath _path) {
		this.getJMenuConstruction().removeAll();
		this.populateConstruction(_path);

	}

	@Override
	public void onSelectedValidation(ProjetPath _path) {
		this.getJMenuConstruction().removeAll();
		this.populateConstruction(_path);

	}

	@Override
	public void onSelectedSousProjet(ProjetPath _path) {
		this.getJMenuConstruction().removeAll();
		this.populateConstruction(_path);

	}

	/**
	 * Selecting a calage changes no menu, so Construction keeps the items built for the previous
	 * selection.
	 */
	@Override
	public void onSelectedCalage(ProjetPath _path) {
		// nothing

	}

	/**
	 * This method initializes jMenuItemFichierRimp
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemFichierRimp() {
		if (jMenuItemFichierRimp == null) {
			jMenuItemFichierRimp = new JMenuItem(
					new ActionAfficherRapportImport());
		}
		return jMenuItemFichierRimp;
	}
	
	/**
	 * Met a jour les actions d'affichage de fichiers
	 */
	private void updateActionsAfficherFichier() {
		// Replacing the action on the cached item keeps the item in place in the submenu while its
		// action is rebuilt on each opening.
		getJMenuItemFichierRcal().setAction(
				new ActionAfficherDernierCalculCalage());

		getJMenuItemFichierRimp().setAction(
				new ActionAfficherRapportImport());
	}

	/**
	 * This method initializes jMenuItemLicence
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemLicence() {
		if (jMenuItemLicence == null) {
			// The action receives the literal "casses" and a localized string from the action
			// messages.
			jMenuItemLicence = new JMenuItem(new ActionAfficherLicence(
					"casses",
					MessagesActionsCasses.getString("ActionAfficherLicence.2")));
		}
		return jMenuItemLicence;
	}

	/**
	 * This method initializes jMenuItemRemerciements
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuItemRemerciements() {
		if (jMenuItemRemerciements == null) {
			jMenuItemRemerciements = new JMenuItem(
					new ActionAfficherRemerciements());
		}
		return jMenuItemRemerciements;
	}

	@Override
	public void onSelectedLotCasses(ProjetPath _path) {
		// Lot selections, like the other sub-level selections, only clear and refill Construction
		// from the given path.
		this.getJMenuConstruction().removeAll();
		this.populateConstruction(_path);
	}

	@Override
	public void onSelectedLotTroncons(ProjetPath _path) {
		this.getJMenuConstruction().removeAll();
		this.populateConstruction(_path);
	}

} // @jve:decl-index=0:visual-constraint="10,10"
