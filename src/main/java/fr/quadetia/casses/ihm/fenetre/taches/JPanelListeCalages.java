/*
 * Shows, for the selected sous-projet, a combo of its cheminements, read-only fields giving the
 * chosen cheminement's computation mode and finalised state, and the list of its computed calages.
 * Two buttons run a semi-automatic computation or finalise the cheminement. The shared field path
 * holds the current position in the project tree. Only the selection observer moves it, level by
 * level, and after each move it rebuilds the combo, then the buttons and fields, then the list, in
 * that order. Picks in the combo or the list are not applied directly; they are sent to the global
 * selection model as a path built from path. The model observer refreshes controls and list when
 * the displayed cheminement is modified, and both buttons end by asking the system to refresh the
 * cheminement.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQualitative;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Conseil;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.selection.AbstractSelectionObserver;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Regroupe la liste des clages et des calculs.
 */
public class JPanelListeCalages extends JPanel
implements ListSelectionListener, ActionListener {

	/** Version. */
	private static final long serialVersionUID = -307272452001104358L;

	/**
	 * Item pour la combo box.
	 */
	public static class ComboBoxItem {
		/** Cheminement contenu. */
		private Cheminement cheminement;

		/**
		 * Constructeur.
		 * @param _cheminement Cheminement
		 */
		public ComboBoxItem(Cheminement _cheminement) {
			// Wraps one cheminement so the combo can show it by title and hand it back when it is
			// selected.
			this.cheminement = _cheminement;
		}

		/**
		 * @return Retourne le cheminement.
		 */
		public Cheminement getCheminement() {
			return this.cheminement;
		}

		@Override
		public String toString() {
			// The combo displays each entry through this text, so the entry label is the
			// cheminement title.
			return this.cheminement.getTitre();
		}

		/**
		 * Construit un tableau.
		 * @param chems cheminements
		 * @return tableau
		 */
		public static ComboBoxItem[] getItems(Collection<Cheminement> chems) {
			// A null collection gives an empty array, which the caller turns into an empty combo
			// model.
			if (chems == null) {
				return new ComboBoxItem[0];
			}
			// The array has one slot per element, filled in the collection's iteration order, so
			// combo index i matches the i-th cheminement iterated.
			ComboBoxItem[] rep = new ComboBoxItem[chems.size()];
			int counter = 0;
			for (Cheminement chem : chems) {
				rep[counter] = new ComboBoxItem(chem);
				counter++;
			}
			return rep;
		}

	}

	/**
	 * Item de la liste.
	 */
	public static class SelectionItem {
		/** Cal age. */
		private Calage cal;
		/** Indice. */
		private int indice;

		/**
		 * Constructeur.
		 * @param _cal calage
		 * @param _indice indice
		 */
		public SelectionItem(Calage _cal, int _indice) {
			// The index is only used for the label; the calage is what selection passes on.
			this.cal = _cal;
			this.indice = _indice;
		}

		@Override
		public String toString() {
			// The label is a localised pattern filled with the 1-based position, not with any data
			// of the calage itself.
			return String.format(
					MessagesTaches.getString("JPanelListeCalages.0"), String.valueOf(this.indice));
		}

		/**
		 * @return Retourne le cal age.
		 */
		public Calage getCalage() {
			return this.cal;
		}

		/**
		 * Construit un tableau.
		 * @param cals cals
		 * @return tableau
		 */
		public static SelectionItem[] getItems(List<Calage> cals) {
			// Expects a non-null list; updateListeCalages only calls it after checking for null.
			SelectionItem[] rep = new SelectionItem[cals.size()];
			int counter = 0;
			for (Calage cal : cals) {
				// Positions start at 1: for three calages the labels carry 1, 2 and 3, and the
				// last one, at list index 2, shows 3.
				rep[counter] = new SelectionItem(cal, counter + 1);
				counter++;
			}
			return rep;
		}
	}

	/** Panel pour les boutons. */
	private JPanel jPanelBoutons = null;
	/** Bouton cr ee calage. */
	private JButton jButtonCreer = null;
	/** Bouton finaliser. */
	private JButton jButtonFinaliser = null;
	/** Liste des calages. */
	private JList jList = null;
	/** Scroll pane pour le tableau. */
	private JScrollPane jScrollPane = null;
	/** Panel pour le cheminement. */
	private JPanel jPanelCheminement = null;
	/** Label cheminement. */
	private JLabel jLabel1 = null;
	/** Combo cheminement. */
	private JComboBox jComboBoxCheminement = null;
	/** Panel pour les calages. */
	private JPanel jPanelCalages = null;

	/** Label mode. */
	private JLabel jLabel2 = null;
	/** Zone texte mode.*/
	private JTextField jTextFieldModeCalcul = null;
	/** Label finalise.*/
	private JLabel jLabel3 = null;
	/** Zone texte finalise.*/
	private JTextField jTextFieldFinalise = null;
	/** Systeme reseau. */
	private CassesSystem system;
	/** Chemin pour la gestion de la coh erence. */
	private ProjetPath path = new ProjetPath();
	/** Observe les modifications de la structure du projet pour maintenir sa coh erence. */
	private MonModelObserver modelObserver = new MonModelObserver();
	/** Observe les changements de s election pour maintenir sa coh erence. */
	private MonSelectionObserver selectionObserver = new MonSelectionObserver();
	/** Model de s election. */
	private SelectionModel selectionModel;

	/**
	 * Classe observant les changements potentiellement cassants.
	 * Dans ce cas, mettre a jours.
	 */
	private class MonModelObserver extends AbstractModelObserver {
		@Override
		public void onCheminementModifie(ProjetPath _path) {
			// Reference comparison: modifications of any cheminement other than the one displayed
			// are ignored.
			if (_path.getCheminement() != path.getCheminement()) {
				return;
			}
			// Controls come first, since the finalised state and mode may have changed; then the
			// list is rebuilt from the cheminement's computed calages.
			updateControls();
			updateListeCalages();
		}
	}

	/**
	 * Observe les changements de s election.
	 */
	private class MonSelectionObserver extends AbstractSelectionObserver {

		@Override
		public void onSelectedCheminement(ProjetPath _path) {
			// The same cheminement object means nothing to redo; this also keeps onSelectedCalage
			// and onSelectedPrevision from rebuilding the panel.
			if (_path.getCheminement() == path.getCheminement()) {
				return;
			}
			// Climbs first to the sous-projet level, which in turn climbs to environment and
			// projet, each level returning early when unchanged. Example: choosing a cheminement
			// in another projet runs onSelectedProjet, then environment, then sous-projet and
			// finally this method. Each one narrows path and refreshes, and the last assignment
			// leaves path at cheminement level.
			onSelectedSousProjet(_path);
			// Truncates to cheminement level, so any calage part of the incoming path is dropped
			// until onSelectedCalage sets it.
			path = _path.getCheminementPath();
			// The combo must be rebuilt before setComboBoxSelection, which looks the cheminement
			// up by index in the new model.
			updateComboBoxCheminements();
			setComboBoxSelection();
			updateControls();
			updateListeCalages();
		}

		@Override
		public void onSelectedEnvironment(ProjetPath _path) {
			// Compared by reference; an unchanged environment stops the climb here.
			if (_path.getEnvironnement() == path.getEnvironnement()) {
				return;
			}
			// The projet level is handled first, so that path is then narrowed to this
			// environment.
			onSelectedProjet(_path);
			path = _path.getEnvironnementPath();
			updateComboBoxCheminements();
			setComboBoxSelection();
			updateControls();
			updateListeCalages();
		}

		@Override
		public void onSelectedPrevision(ProjetPath _path) {
			// A prevision is handled as a selection of its cheminement; a different cheminement
			// triggers the full refresh, and the same one does nothing.
			onSelectedCheminement(_path.getCheminementPath());
		}

		@Override
		public void onSelectedProjet(ProjetPath _path) {
			// Top of the climb: an unchanged projet ends it.
			if (_path.getProjet() == path.getProjet()) {
				return;
			}
			path = _path.getProjetPath();
			updateComboBoxCheminements();
			setComboBoxSelection();
			updateControls();
			updateListeCalages();
		}

		@Override
		public void onSelectedSousProjet(ProjetPath _path) {
			// Unlike the projet and environment levels, this one compares with equals, called on
			// the incoming sous-projet.
			if (_path.getSousProjet().equals(path.getSousProjet())) {
				return;
			}
			// Runs the environment and projet levels first; their refreshes are then replaced by
			// the one made below with the sous-projet path.
			onSelectedEnvironment(_path);
			path = _path.getSousProjetPath();
			updateComboBoxCheminements();
			setComboBoxSelection();
			updateControls();
			updateListeCalages();
		}

		@Override
		public void onSelectedCalage(ProjetPath _path) {
			// Compared with equals here. A different cheminement first goes through the full
			// cheminement refresh, which selects the last calage, before the requested calage is
			// selected below.
			if (!_path.getCheminement().equals(path.getCheminement())) {
				onSelectedCheminement(_path);
			}
			// Set after the cascade, because the cascade narrows path to cheminement level.
			path = _path.getCalagePath();
			// Selecting in the list fires valueChanged, which sends path.create of that calage
			// back to the selection model.
			setSelectionListeCalages(_path.getCalage());
		}

	}

	/**
	 * Constructeur.
	 *
	 * @param _system syst eme
	 * @param _selectionModel model de s election global
	 */
	public JPanelListeCalages(CassesSystem _system, SelectionModel _selectionModel) {
		super();
		this.system = _system;
		this.selectionModel = _selectionModel;
		// Builds the widgets; all start empty and the buttons disabled until the first selection
		// event reaches the observer.
		initialize();
	}

	/**
	 * This method initializes this.
	 */
	private void initialize() {
		// Three stacked rows in one column: cheminement details at row 0, the calage list at row
		// 1, buttons at row 2.
		GridBagConstraints constraintsBoutons = new GridBagConstraints();
		constraintsBoutons.gridx = 0;
		constraintsBoutons.anchor = GridBagConstraints.WEST;
		constraintsBoutons.fill = GridBagConstraints.HORIZONTAL;
		constraintsBoutons.gridy = 2;

		GridBagConstraints constraintsCalages = new GridBagConstraints();
		constraintsCalages.gridx = 0;
		// Only the calage row has weights, so it takes all extra width and height; the other rows
		// keep their preferred height.
		constraintsCalages.weighty = 1.0D;
		constraintsCalages.anchor = GridBagConstraints.WEST;
		constraintsCalages.fill = GridBagConstraints.BOTH;
		constraintsCalages.weightx = 1.0D;
		constraintsCalages.gridy = 1;

		GridBagConstraints constraintsCheminement = new GridBagConstraints();
		constraintsCheminement.gridx = 0;
		constraintsCheminement.fill = GridBagConstraints.HORIZONTAL;
		constraintsCheminement.anchor = GridBagConstraints.WEST;
		constraintsCheminement.gridy = 0;

		this.setLayout(new GridBagLayout());

		this.add(this.getJPanelCheminement(), constraintsCheminement);
		this.add(this.getJPanelCalages(), constraintsCalages);
		this.add(getJPanelBoutons(), constraintsBoutons);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelBoutons() {
		if (this.jPanelBoutons == null) {
			this.jPanelBoutons = new JPanel();
			this.jPanelBoutons.setAlignmentX(Component.LEFT_ALIGNMENT);
			this.jPanelBoutons.setLayout(new FlowLayout());
			this.jPanelBoutons.setBorder(UtilsIHM.createEmptyBorder());
			this.jPanelBoutons.add(this.getJButtonCreer(), null);
			this.jPanelBoutons.add(getJButtonFinaliser(), null);
		}
		return this.jPanelBoutons;
	}

	/**
	 * This method initializes jButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCreer() {
		if (this.jButtonCreer == null) {
			this.jButtonCreer = new JButton();
			this.jButtonCreer.setText(MessagesTaches.getString("JPanelListeCalages.1")); //$NON-NLS-1$
			// Disabled at creation; updateControls decides when it is usable.
			this.jButtonCreer.setEnabled(false);
			this.jButtonCreer.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					creerCalage();
				}
			});
		}
		return this.jButtonCreer;
	}

	/**
	 * This method initializes jButton.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonFinaliser() {
		if (this.jButtonFinaliser == null) {
			this.jButtonFinaliser = new JButton();
			this.jButtonFinaliser.setText(MessagesTaches.getString("JPanelListeCalages.2")); //$NON-NLS-1$
			// Like create, it starts disabled, and updateControls enables it only when the
			// cheminement reports it can be finalised.
			this.jButtonFinaliser.setEnabled(false);
			this.jButtonFinaliser.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					finaliser();
				}
			});
		}
		return this.jButtonFinaliser;
	}

	/**
	 * This method initializes jList.
	 *
	 * @return javax.swing.JList
	 */
	private JList getJList() {
		if (this.jList == null) {
			this.jList = new JList();
			this.jList.setAlignmentX(Component.LEFT_ALIGNMENT);
			// Single selection, since the list drives exactly one selected calage in the selection
			// model.
			this.jList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			this.jList.addListSelectionListener(this);
		}
		return this.jList;
	}

	/**
	 * This method initializes jScrollPane.
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (this.jScrollPane == null) {
			this.jScrollPane = new JScrollPane();
			this.jScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			this.jScrollPane.setViewportView(this.getJList());
		}
		return this.jScrollPane;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Ignores intermediate events while the selection is still being adjusted; only the final
		// selection is sent.
		if (e.getValueIsAdjusting()) {
			return;
		}
		// Null when nothing is selected, for example after the list is emptied; it is still sent
		// as path.create(null).
		Calage cal = getSelectionListeCalages();
		// The selection goes to the global model rather than into path; path changes only when the
		// observer receives the resulting event.
		selectionModel.setSelection(path.create(cal));
	}

	/**
	 * This method initializes jPanel1.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCheminement() {
		if (this.jPanelCheminement == null) {
			// Two-column grid: labels in column 0 and fields in column 1, stretching with weight
			// 1, on row 0 for cheminement, row 1 for mode and row 2 for finalised.
			GridBagConstraints constraintsFinalise = new GridBagConstraints();
			constraintsFinalise.fill = GridBagConstraints.HORIZONTAL;
			constraintsFinalise.gridy = 2;
			constraintsFinalise.weightx = 1.0;
			constraintsFinalise.anchor = GridBagConstraints.WEST;
			constraintsFinalise.gridx = 1;
			constraintsFinalise.insets = UtilsIHM.getDefaultInsets();

			GridBagConstraints constraintsLabelFinalise = new GridBagConstraints();
			constraintsLabelFinalise.gridx = 0;
			constraintsLabelFinalise.anchor = GridBagConstraints.WEST;
			constraintsLabelFinalise.gridy = 2;
			constraintsLabelFinalise.insets = UtilsIHM.getDefaultInsets();
			jLabel3 = new JLabel();
			jLabel3.setText(MessagesTaches.getString("JPanelListeCalages.3")); //$NON-NLS-1$

			GridBagConstraints constraintsModeCalcul = new GridBagConstraints();
			constraintsModeCalcul.fill = GridBagConstraints.HORIZONTAL;
			constraintsModeCalcul.gridy = 1;
			constraintsModeCalcul.weightx = 1.0D;
			constraintsModeCalcul.anchor = GridBagConstraints.WEST;
			constraintsModeCalcul.gridx = 1;
			constraintsModeCalcul.insets = UtilsIHM.getDefaultInsets();

			GridBagConstraints constraintsLabelModeCalcul = new GridBagConstraints();
			constraintsLabelModeCalcul.gridx = 0;
			constraintsLabelModeCalcul.anchor = GridBagConstraints.WEST;
			constraintsLabelModeCalcul.gridy = 1;
			constraintsLabelModeCalcul.insets = UtilsIHM.getDefaultInsets();
			jLabel2 = new JLabel();
			jLabel2.setText(MessagesTaches.getString("JPanelListeCalages.4")); //$NON-NLS-1$

			GridBagConstraints constraintsComboCheminement = new GridBagConstraints();
			constraintsComboCheminement.fill = GridBagConstraints.HORIZONTAL;
			constraintsComboCheminement.gridx = 1;
			constraintsComboCheminement.gridy = 0;
			constraintsComboCheminement.weightx = 1.0D;
			constraintsComboCheminement.anchor = GridBagConstraints.WEST;
			constraintsComboCheminement.insets = UtilsIHM.getDefaultInsets();

			GridBagConstraints constraintsLabelCheminement = new GridBagConstraints();
			constraintsLabelCheminement.gridy = 0;
			constraintsLabelCheminement.anchor = GridBagConstraints.WEST;
			constraintsLabelCheminement.gridx = 0;
			constraintsLabelCheminement.insets = UtilsIHM.getDefaultInsets();

			this.jLabel1 = new JLabel();
			this.jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.getString("CHEMINEMENT"))); //$NON-NLS-1$

			this.jPanelCheminement = new JPanel();
			this.jPanelCheminement.setBorder(UtilsIHM.createEmptyBorder());
			this.jPanelCheminement.setAlignmentX(Component.LEFT_ALIGNMENT);
			this.jPanelCheminement.setLayout(new GridBagLayout());
			this.jPanelCheminement.add(this.jLabel1, constraintsLabelCheminement);
			this.jPanelCheminement.add(this.getJComboBoxCheminement(), constraintsComboCheminement);

			this.jPanelCheminement.add(this.jLabel2, constraintsLabelModeCalcul);
			this.jPanelCheminement.add(this.getJTextFieldModeCalcul(), constraintsModeCalcul);

			this.jPanelCheminement.add(this.jLabel3, constraintsLabelFinalise);
			this.jPanelCheminement.add(this.getJTextFieldFinalise(), constraintsFinalise);
		}
		return this.jPanelCheminement;
	}

	/**
	 * This method initializes jComboBox.
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxCheminement() {
		if (this.jComboBoxCheminement == null) {
			this.jComboBoxCheminement = new JComboBox();
			// The panel handles combo changes through actionPerformed. Per the JComboBox contract,
			// setting the selection in code also notifies action listeners, so this also runs
			// during refreshes.
			this.jComboBoxCheminement.addActionListener(this);
		}
		return this.jComboBoxCheminement;
	}

	/**
	 * This method initializes jPanel2.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCalages() {
		if (this.jPanelCalages == null) {
			GridBagConstraints constraintsScrollPane = new GridBagConstraints();
			constraintsScrollPane.fill = GridBagConstraints.BOTH;
			constraintsScrollPane.gridy = 0;
			constraintsScrollPane.weightx = 1.0;
			constraintsScrollPane.weighty = 1.0;
			constraintsScrollPane.gridx = 0;
			this.jPanelCalages = new JPanel();
			// Small preferred size; the grid weights set in initialize are what give the list its
			// space.
			this.jPanelCalages.setPreferredSize(new Dimension(50, 50));
			this.jPanelCalages.setAlignmentX(Component.LEFT_ALIGNMENT);
			this.jPanelCalages.setLayout(new GridBagLayout());
			this.jPanelCalages.setBorder(BorderFactory.createTitledBorder(null, MessagesMetier
					.getString("CALAGES"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,  //$NON-NLS-1$
					javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", //$NON-NLS-1$
							java.awt.Font.BOLD, 12),
							new java.awt.Color(51, 51, 51)));
			this.jPanelCalages.add(this.getJScrollPane(), constraintsScrollPane);
		}
		return this.jPanelCalages;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Null when the combo has no selection.
		Cheminement chem = getCheminementComboBox();
		// As with the list, the choice is only sent to the selection model and path is updated by
		// the observer; the guard in onSelectedCheminement makes a repeat of the current
		// cheminement do nothing.
		selectionModel.setSelection(path.create(chem));
	}

	/**
	 * Recherche l'indice d'un cheminement.
	 *
	 * @param chem cheminement
	 * @return indice
	 */
	private int getIndex(Cheminement chem) {
		// Returns -1 for null, which setSelectedIndex treats as clearing the combo.
		if (chem == null) {
			return -1;
		}
		ComboBoxModel model = this.getJComboBoxCheminement().getModel();
		int size = model.getSize();
		for (int i = 0; i < size; i++) {
			// Items are compared by reference; a cheminement absent from the model also gives -1.
			ComboBoxItem item = (ComboBoxItem) this.getJComboBoxCheminement().getItemAt(i);
			if (item.getCheminement() == chem) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Lance et suit le calcul d'un calage.
	 */
	private void creerCalage() {
		TextReport report = new TextReport();
		// Only reachable through the enabled button, which updateControls allows only for a
		// non-null, semi-automatic, non-finalised cheminement.
		Cheminement chem = path.getCheminement();
		// Wait cursor on this panel for the duration of the call; it is restored as soon as the
		// call returns.
		Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
		this.setCursor(hourglassCursor);
		chem.lancerThreadCalculSemiAutomatique(report);
		Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		this.setCursor(normalCursor);
		// The report is saved only after the call returns; then the system is asked to refresh the
		// cheminement, using a path built from path.
		sauverTexteCalcul(report);
		system.rafraichirCheminement(path.create(chem));
	}

	/**
	 * Finalise le processus.
	 */
	private void finaliser() {
		Cheminement chem = path.getCheminement();
		// isFinalise is checked again after setFinalise, so validation runs only if the
		// cheminement did end up finalised and the sous-projet asks for validation.
		chem.setFinalise();
		SousProjet sousProjet = path.getSousProjet();
		boolean avecValidation = sousProjet.avecValidation();
		if (chem.isFinalise() && avecValidation) {
			chem.lanceValidation(system, path);
		}
		// Regrouped qualitative covariables bring up a modal dialog before the refresh; with none,
		// only the cheminement refresh runs.
		Collection<CalageCovariableQualitative> regroupees = chem.getRegroupees();
		boolean covsCreated = false;
		if (regroupees.size() > 0) {
			// The dialog needs a Dialog or Frame owner, so the nearest such parent of this panel
			// is used.
			Container top = UtilsIHM.getFirstParentDialogOrFrame(this);
			JDialogCovariablesFinalisation jDialog = null;
			if (top instanceof Dialog) {
				jDialog = new JDialogCovariablesFinalisation(sousProjet, chem.getRegroupees(),
						(Dialog) top);
			} else if (top instanceof Frame) {
				jDialog = new JDialogCovariablesFinalisation(sousProjet, chem.getRegroupees(),
						(Frame) top);
			}
			// Without a usable owner the dialog is skipped and only the cheminement refresh is
			// done.
			if (jDialog == null) {
				system.rafraichirCheminement(path.create(chem));
				return;
			}
			UtilsIHM.center(jDialog, false);
			// Modal, so setVisible blocks until the dialog closes and isOk can be read right
			// after.
			jDialog.setModal(true);
			jDialog.setVisible(true);
			if (jDialog.isOk()) {
				covsCreated = true;
			}
		}
		// A confirmed dialog also triggers a sous-projet refresh, made with the full current path,
		// before the cheminement refresh.
		if (covsCreated) {
			system.rafraichirSousProjet(this.path);
		}
		system.rafraichirCheminement(path.create(chem));
	}

	/**
	 * @return Retourne le cal age selectionn e.
	 */
	private Calage getSelectionListeCalages() {
		// -1 means no selection and yields null.
		int selected = this.getJList().getSelectedIndex();
		Calage cal = null;
		if (selected != -1) {
			SelectionItem item = (SelectionItem) this.getJList().getModel().getElementAt(
					selected);
			cal = item.getCalage();
		}
		return cal;
	}

	/**
	 * Recherche un item dans la liste.
	 *
	 * @param cal cal age
	 * @return item
	 */
	private SelectionItem getSelectionItem(Calage cal) {
		ListModel model = this.getJList().getModel();
		int size = model.getSize();
		for (int i = 0; i < size; i++) {
			SelectionItem item = (SelectionItem) model.getElementAt(i);
			// Reference comparison; returns null when the calage is not in the list.
			if (item.getCalage() == cal) {
				return item;
			}
		}
		return null;
	}

	/**
	 * @return Retourne la zone texte du mode de calcul.
	 */
	private JTextField getJTextFieldModeCalcul() {
		if (this.jTextFieldModeCalcul == null) {
			this.jTextFieldModeCalcul = new JTextField();
			// Display only; updateControls writes its text.
			this.jTextFieldModeCalcul.setEditable(false);
		}
		return this.jTextFieldModeCalcul;
	}

	/**
	 * @return Retourne la zone texte finalise.
	 */
	private JTextField getJTextFieldFinalise() {
		if (this.jTextFieldFinalise == null) {
			this.jTextFieldFinalise = new JTextField();
			this.jTextFieldFinalise.setEditable(false);
		}
		return this.jTextFieldFinalise;
	}

	/**
	 * Lors d'un calcul on recupere les resultats textuels.
	 * @param report text report (cumule)
	 */
	private void sauverTexteCalcul(TextReport report) {
		// The target file comes from user preferences; with none set, the report is not written.
		File file = PreferencesUtilisateur.getFichierRCal();
		if (file == null) {
			return;
		}
		FileWriter writer = null;
		try {
			// FileWriter opens without append, so each computation replaces the previous file
			// content.
			writer = new FileWriter(file);
			report.save(writer);
		} catch (IOException e) {
			// Write and close errors are only printed; the caller goes on to the refresh.
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Mis ajour de la liste des calages.
	 */
	@SuppressWarnings("unchecked")
	private void updateListeCalages() {
		// No cheminement gives null, which leads to an empty list below.
		List<Calage> cals = path.getCheminement() == null ? null : path.getCheminement()
				.getCalagesCalcules();
		selectionModel.ensureSelection();
		if (cals != null) {
			this.getJList().setListData(SelectionItem.getItems(cals));
			if (cals.size() > 0) {
				// Selects the last calage: with three calages, index 2, labelled 3. This fires
				// valueChanged, which pushes that calage to the selection model.
				this.getJList().setSelectedIndex(cals.size() - 1);
			} else {
				this.getJList().setSelectedIndex(-1);
			}
		} else {
			// An empty model rather than setListData, so the list shows nothing.
			this.getJList().setModel(new DefaultListModel());
			this.getJList().setSelectedIndex(-1);
		}
		return;
	}

	/**
	 * @return l'observateur des modifications du modele.
	 */
	public ModelObserver getModelObserver() {
		// Exposed so this panel can be attached to model change events; this class does not
		// register it itself.
		return modelObserver;
	}

	/**
	 * @return l'observateur des changements de s election.
	 */
	public SelectionObserver getSelectionObserver() {
		// Exposed the same way for selection events, which are what move path.
		return selectionObserver;
	}

	/**
	 * positionnement de l'etat des boutons : créer et finaliser.
	 */
	private void updateControls() {
		Cheminement chem = path.getCheminement();
		// Create is enabled only for a cheminement that is not finalised, is in semi-automatic
		// mode and has a current conseil that is applicable; every other case disables it.
		if (chem != null) {
			this.getJTextFieldFinalise().setText(
					chem.isFinalise() ? MessagesIHM.Oui() : MessagesIHM.Non());
			if (chem.isFinalise()) {
				getJButtonCreer().setEnabled(false);
			} else if (chem.getMode() == null
					|| chem.getMode() != Cheminement.Mode.SEMI_AUTOMATIQUE) {
				this.getJButtonCreer().setEnabled(false);
			} else {
				Conseil conseil = chem.getConseilCourant();
				if (conseil != null && conseil.isApplicable()) {
					getJButtonCreer().setEnabled(true);
				} else {
					getJButtonCreer().setEnabled(false);
				}
			}
			// Finalise follows the cheminement's own isFinalisable, independently of the create
			// rules.
			this.getJButtonFinaliser().setEnabled(chem.isFinalisable());
			// Mode text: semi-automatic and automatic each have a message, and any other or null
			// mode shows empty text.
			if (chem.getMode() != null) {
				if (chem.getMode() == Cheminement.Mode.SEMI_AUTOMATIQUE) {
					this.getJTextFieldModeCalcul().setText(
							MessagesTaches.getString("JPanelListeCalages.11")); //$NON-NLS-1$
				} else if (chem.getMode() == Cheminement.Mode.AUTOMATIQUE) {
					this.getJTextFieldModeCalcul().setText(
							MessagesTaches.getString("JPanelListeCalages.12")); //$NON-NLS-1$
				} else {
					this.getJTextFieldModeCalcul().setText(""); //$NON-NLS-1$
				}
			} else {
				this.getJTextFieldModeCalcul().setText(""); //$NON-NLS-1$
			}
		} else {
			// No cheminement: both fields are cleared and both buttons disabled.
			this.getJTextFieldFinalise().setText(""); //$NON-NLS-1$
			this.getJButtonCreer().setEnabled(false);
			this.getJButtonFinaliser().setEnabled(false);
			this.getJTextFieldModeCalcul().setText(""); //$NON-NLS-1$
		}
		return;
	}

	/**
	 * Positionne la s election dans le combo.
	 */
	private void setComboBoxSelection() {
		Cheminement prec = getCheminementComboBox();
		Cheminement courant = path.getCheminement();
		// Reference comparison; skipping when the combo already shows the current cheminement
		// avoids a needless reselection and the action event it would fire.
		if (prec == courant) {
			return;
		}
		// -1 when courant is null or not in the rebuilt combo, which clears the selection.
		int index = getIndex(courant);
		this.getJComboBoxCheminement().setSelectedIndex(index);
		return;
	}

	/**
	 * Retourne le cheminement contenu dans le combo.
	 * @return le cheminement ou null si aucun n'est s electionn e
	 */
	private Cheminement getCheminementComboBox() {
		int selected = this.getJComboBoxCheminement().getSelectedIndex();
		if (selected == -1) {
			return null;
		}
		// The cast holds because updateComboBoxCheminements builds every non-empty model from
		// ComboBoxItem entries.
		ComboBoxItem item = (ComboBoxItem) this.getJComboBoxCheminement().getModel()
				.getElementAt(selected);
		return item.getCheminement();
	}

	/** Met a jour la liste des cheminements dans le combo. */
	@SuppressWarnings("unchecked")
	private void updateComboBoxCheminements() {
		// No sous-projet gives null and an empty combo.
		Collection<Cheminement> chems = path.getSousProjet() == null ? null : path
				.getSousProjet().getCheminements();
		if (chems != null) {
			this.getJComboBoxCheminement().setModel(
					new DefaultComboBoxModel(ComboBoxItem.getItems(chems)));
			// Clears the selection after rebuilding, so that setComboBoxSelection, called next by
			// the observer, picks the cheminement from path.
			this.getJComboBoxCheminement().setSelectedIndex(-1);
		} else {
			this.getJComboBoxCheminement().setModel(new DefaultComboBoxModel());
		}
	}

	/**
	 * Positionne la s election dans la liste.
	 * @param cal cal age
	 */
	private void setSelectionListeCalages(Calage cal) {
		if (cal != null) {
			SelectionItem item = getSelectionItem(cal);
			// The second argument scrolls the list to show the item; a calage not in the list
			// gives a null item.
			this.getJList().setSelectedValue(item, true);
		} else {
			// A null calage clears the list selection, which fires valueChanged if something was
			// selected.
			this.getJList().clearSelection();
		}
		return;
	}
}
