/*
 * Shows the cheminements of the currently selected sous-projet in a sortable, single-selection
 * table. Read-only fields show the sous-projet title and its observation and validation period
 * dates, and two buttons create or delete a cheminement. The ProjetPath field path records what is
 * on display: the selection observer moves it down the projet, environnement, sous-projet and
 * cheminement levels and rebuilds the table, while the model observer refreshes or rebuilds it
 * after modifications, creations and deletions. A row picked in the table goes back to the
 * SelectionModel through valueChanged. Creation and deletion are delegated to a dialog and to
 * CassesSystem, and the table only changes again when those observers are notified.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.creations.JDialogCreationCheminement;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.selection.AbstractSelectionObserver;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own table's selection model, so user row clicks reach valueChanged and are
 * published to the shared SelectionModel.
 */
public class JPanelListeCheminements extends JPanel implements
		ListSelectionListener {

	/**
	 * ModeleTableau spécifique.
	 * 
	 * Méthodes ajoutées: getIndex et updateCheminement pour la gestion de
	 * l'affichage lors des modifications ou ajout d'un cheminement
	 * 
	 * 
	 */
	public static class CheminementsTableModel extends
			AbstractSortedTableModel {

		private static final long serialVersionUID = -2439625737022216584L;

		/**
		 * Noms des colonnes.
		 */
		private String nomColonne[] = { MessagesMetier.getString("CHEMINEMENT"),//$NON-NLS-1$
				MessagesTaches.getString("JPanelListeCheminements.1"), //$NON-NLS-1$
				MessagesTaches.getString("JPanelListeCheminements.2"), //$NON-NLS-1$
		};

		/**
		 * Private copy of the displayed cheminements, in model order; row i of the model is
		 * element i, independent of any view sorting done by the table.
		 */
		private List<Cheminement> cheminements;

		/**
		 * Constructeur du modèle du tableau.
		 * 
		 * @param _cheminements
		 *            Ensemble des cheminement à afficher.
		 */
		public CheminementsTableModel(Collection<Cheminement> _cheminements) {
			super();
			// A null collection gives an empty model (zero rows), which is how the table is first
			// built before any sous-projet is selected.
			if (_cheminements != null) {
				this.cheminements = new ArrayList<Cheminement>(
						_cheminements.size());
				// The collection is copied, so later changes to the sous-projet's own collection
				// do not change the rows until a new model is built.
				this.cheminements.addAll(_cheminements);
			} else {
				this.cheminements = new ArrayList<Cheminement>(0);
			}
		}

		/**
		 * Searches by reference identity (==), not equals, so only the exact instance held in the
		 * list is found; returns the model index, or -1 for null or absent.
		 */
		public int getIndex(Cheminement chem) {
			if (chem == null) {
				return -1;
			}
			for (int i = 0; i < this.cheminements.size(); i++) {
				if (this.cheminements.get(i) == chem) {
					return i;
				}
			}
			return -1; // Le cheminements n'est pas trouvé
		}

		/**
		 * Donne le nombre de colonnes du tableau.
		 * 
		 * @return nombre de colonnes du tableau
		 */
		@Override
		public int getColumnCount() {
			// Three columns: title, mode label and finalised yes/no.
			return this.nomColonne.length;
		}

		/**
		 * Donne le nombre de lignes du tableau.
		 * 
		 * @return nombre de lignes du tableau
		 */
		@Override
		public int getRowCount() {
			return this.cheminements.size();
		}

		/**
		 * Donne la valeur affichée à l'emplacement (ligne, colonne).
		 * 
		 * @param rowIndex
		 *            indice de la ligne, commence à 0
		 * @param columnIndex
		 *            indice de la colonne, commence à 0
		 * @return valeur à l'emplacement (ligne, colonne)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// rowIndex is a model index into the copied list; an index outside 0..size-1 makes the
			// list throw.
			Cheminement chem = this.cheminements.get(rowIndex);
			switch (columnIndex) {
			case 0: {
				return chem.getTitre();
			}
			case 1: {
				return getTypeCheminementAsString(chem);
			}
			case 2: {
				// Finalised state is shown as the localised yes/no strings from MessagesIHM.
				if (chem.isFinalise()) {
					return MessagesIHM.Oui();
				} else {
					return MessagesIHM.Non();
				}
			}
			default: {
				// Any column index other than 0, 1 or 2 shows this literal placeholder.
				return "N/A"; //$NON-NLS-1$
			}
			}
		}

		/**
		 * Donne le nom de la colonne à un certain indice.
		 * 
		 * @param column
		 *            indice de la colonne, commence à 0
		 * @return nom de la colonne
		 */
		@Override
		public String getColumnName(int column) {
			// Indexes the header array directly, so a column outside 0..2 throws
			// ArrayIndexOutOfBoundsException.
			return this.nomColonne[column];
		}

		/**
		 * Repaints only the row of a cheminement already in the model; an unknown or null
		 * cheminement is ignored because getIndex returns -1, so additions need a full rebuild
		 * instead.
		 */
		public void updateCheminement(Cheminement _cheminement) {
			int index = this.getIndex(_cheminement);
			if (index == -1) {
				return;
			}
			// position modele du cheminement
			this.fireTableRowsUpdated(index, index);

		}

		/**
		 * Maps the cheminement mode to its display label: a null mode and each of the two handled
		 * modes get their own message, and any other mode value shows the placeholder.
		 */
		public static String getTypeCheminementAsString(Cheminement chem) {
			Cheminement.Mode mode = chem.getMode();
			if (mode == null) {
				return MessagesTaches.getString("JPanelListeCheminements.3"); //$NON-NLS-1$
			}

			switch (mode) {
			case AUTOMATIQUE: {
				return MessagesTaches.getString("JPanelListeCheminements.4"); //$NON-NLS-1$
			}
			case SEMI_AUTOMATIQUE: {
				return MessagesTaches.getString("JPanelListeCheminements.5"); //$NON-NLS-1$
			}
			default: {
				return "N/A";
			}
			}
		}

		/**
		 * Takes a model index, as returned by getInitialSelectedRow, not a sorted view row.
		 */
		public Cheminement getCheminement(int indice) {
			return this.cheminements.get(indice);
		}

	}

	/**
	 * Reacts to model changes only when they concern the sous-projet currently held in path; other
	 * sous-projets are ignored.
	 */
	private class MonModelObserver extends AbstractModelObserver {

		/**
		 * A modification only repaints the matching row, through updateCheminement; sous-projets
		 * are compared with equals here.
		 */
		@Override
		public void onCheminementModifie(ProjetPath _path) {
			// On ne réagit pas si modifications d'un sous-projet différent de
			// celui affiché
			if (!_path.getSousProjet().equals(path.getSousProjet())) {
				return;
			}
			// The initial model is the CheminementsTableModel set by updateListeCheminements, so
			// the cast holds as long as only that method replaces it.
			CheminementsTableModel model = (CheminementsTableModel) getJTableCheminements()
					.getInitialModel();
			model.updateCheminement(_path.getCheminement());
		}

		/**
		 * If the notified path is the very instance held in path, nothing is done; otherwise the
		 * table is rebuilt only when both paths point at the same sous-projet object, with null
		 * treated as a value so two null sous-projets also match.
		 */
		@Override
		public void onCheminementCree(ProjetPath _path) {
			// On ne fait rien si l'observateur est le créateur.
			if (path == _path) {
				return;
			}
			SousProjet _sp = _path == null ? null : _path.getSousProjet();
			SousProjet sp = path == null ? null : path.getSousProjet();
			if (sp != _sp) {
				return;
			}
			updateListeCheminements();
		}

		/**
		 * Sous-projets are compared by reference; on a match the whole list is rebuilt, which also
		 * reselects the last row.
		 */
		@Override
		public void onCheminementSupprime(ProjetPath _path) {
			if (_path.getSousProjet() != path.getSousProjet()) {
				return;
			}
			updateListeCheminements();
		}
	}

	/**
	 * Selection handling cascades upward: each level returns early if its object is unchanged,
	 * otherwise first calls the level above, then sets path to its own level and refreshes.
	 * Example: a cheminement in another projet runs projet, environnement, sous-projet, then
	 * cheminement, so the table is rebuilt three times and path ends at the cheminement level.
	 */
	private class MonSelectionObserver extends AbstractSelectionObserver {

		@Override
		public void onSelectedCheminement(ProjetPath _path) {
			// Reference comparison; reselecting the cheminement already in path does nothing,
			// which avoids a loop when the row selection below feeds back through valueChanged.
			if (_path.getCheminement() == path.getCheminement()) {
				return;
			}
			onSelectedSousProjet(_path);
			// Set after the parent levels have run, so path ends at the deepest (cheminement)
			// level rather than the sous-projet level they set.
			path = _path.getCheminementPath();
			Cheminement chem = _path.getCheminement();
			// Selecting the row fires valueChanged, which publishes a path built from path and
			// this cheminement to the SelectionModel.
			setSelectionTableCheminements(chem);
		}

		@Override
		public void onSelectedEnvironment(ProjetPath _path) {
			if (_path.getEnvironnement() == path.getEnvironnement()) {
				return;
			}
			onSelectedProjet(_path);
			path = _path.getEnvironnementPath();
			updateListeCheminements();
			updateControls();
		}

		/**
		 * A prévision is handled as a selection of its cheminement; path is cut back to the
		 * cheminement path, so the prévision level is not kept.
		 */
		@Override
		public void onSelectedPrevision(ProjetPath _path) {
			onSelectedCheminement(_path);
		}

		/**
		 * Top of the cascade: no parent level is called, and path is reset to the projet level, so
		 * deeper levels become empty until later callbacks fill them.
		 */
		@Override
		public void onSelectedProjet(ProjetPath _path) {
			if (_path.getProjet() == path.getProjet()) {
				return;
			}
			path = _path.getProjetPath();
			updateListeCheminements();
			updateControls();
		}

		@Override
		public void onSelectedSousProjet(ProjetPath _path) {
			if (_path.getSousProjet() == path.getSousProjet()) {
				return;
			}
			// The environnement level runs first so that a sous-projet from another environnement
			// or projet also resets those levels before path is narrowed here.
			onSelectedEnvironment(_path);
			path = _path.getSousProjetPath();
			updateListeCheminements();
			updateControls();

		}

	}

	private static final long serialVersionUID = -3147115249489639082L;

	private JLabel jLabelNom = null;

	private JScrollPane jScrollPaneCheminements = null;

	private JTableSortedCasses jTableCheminements = null;

	private JButton jButtonCreer = null;

	/**
	 * Dirty flag read by isDirty and set through setDirty.
	 */
	private boolean isDirty = false;

	// model observers
	protected List<ModelObserver> observers = new LinkedList<ModelObserver>();

	/**
	 * @return the observers
	 */
	protected Collection<ModelObserver> getObservers() {
		// Returns the live list, not a copy; observers added to it are the ones setDirty notifies.
		return observers;
	}

	/**
	 * Projet given to observers in setDirty notifications.
	 */
	protected Projet projet;

	private JButton jButtonSupprimer = null;

	private JPanel jPanelCommandes = null;

	private JPanel jPanelTitre = null;

	private JLabel jLabelDDPO = null;

	private JLabel jLabelDFPO = null;

	private JLabel jLabelDDPV = null;

	private JLabel jLabelDFPV = null;

	private JPanel jPanelCheminements = null;

	private JTextField jTextFieldSousProjet = null;

	private JTextField jTextFieldDDPO = null;

	private JTextField jTextFieldDFPO = null;

	private JTextField jTextFieldDDPV = null;

	private JTextField jTextFieldDFPV = null;

	private CassesSystem system;

	/**
	 * Starts as an empty ProjetPath rather than null, so the observers can compare against its
	 * levels before the first selection arrives.
	 */
	private ProjetPath path = new ProjetPath();

	private MonModelObserver modelObserver = new MonModelObserver();

	private MonSelectionObserver selectionObserver = new MonSelectionObserver();

	/**
	 * Shared selection that the table publishes to in valueChanged and asks for ensureSelection
	 * when the list is rebuilt.
	 */
	private SelectionModel selectionModel;

	/**
	 * Constructeur.
	 */
	public JPanelListeCheminements(CassesSystem _system,
			SelectionModel _selectionModel) {
		super();
		this.system = _system;
		this.selectionModel = _selectionModel;
		// Builds every component at once; the table starts with an empty model and both buttons
		// are disabled until observers call update methods.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The content panel gets a preferred size of 350 by 500 and sits in a borderless scroll
		// pane, so scrollbars appear when the panel is given less room than that.
		JScrollPane jscroll = new JScrollPane();
		JPanel jpane = new JPanel();
		jpane.setPreferredSize(new Dimension(350, 500));
		this.initialize(jpane);
		jscroll.setBorder(null);
		jscroll.setViewportView(jpane);
		// GridLayout with a single child makes the scroll pane fill the whole panel.
		this.setLayout(new GridLayout());
		this.add(jscroll);
	}

	private void initialize(JPanel jpane) {
		// Three rows in one column: title fields at row 0, the table at row 1 and the buttons at
		// row 2; only row 1 has weights, so it takes all extra height and width.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.gridx = 0;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.weighty = 1.0D;
		gridBagConstraints2.gridy = 1;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridx = 0;
		jpane.setLayout(new GridBagLayout());
		jpane.add(this.getJPanelTitre(), gridBagConstraints1);
		jpane.add(this.getJPanelCheminements(), gridBagConstraints2);
		jpane.add(this.getJPanelCommandes(), gridBagConstraints3);
		// A small preferred size for the outer panel, so the surrounding layout can shrink it and
		// let the inner scroll pane handle overflow.
		this.setPreferredSize(new Dimension(100, 100));
	}

	/**
	 * This method initializes jScrollPaneCheminements
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneCheminements() {
		// Lazily created; the viewport holds the table, which is itself created on first use
		// through getJTableCheminements.
		if (this.jScrollPaneCheminements == null) {
			this.jScrollPaneCheminements = new JScrollPane();
			this.jScrollPaneCheminements.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
			this.jScrollPaneCheminements
					.setViewportView(this.getJTableCheminements());
		}
		return this.jScrollPaneCheminements;
	}

	/**
	 * This method initializes jTableCheminements
	 * 
	 * @return javax.swing.JTable
	 */
	private JTableSortedCasses getJTableCheminements() {
		if (this.jTableCheminements == null) {
			// The table is built once with an empty model; updateListeCheminements later replaces
			// only its initial model, so listeners added here stay in place.
			this.jTableCheminements = new JTableSortedCasses(
					new CheminementsTableModel(null));
			// valide la saisie en cours lors de la perte du focus

			this.jTableCheminements.putClientProperty(
					"terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$

			this.jTableCheminements.getSelectionModel().addListSelectionListener(this);
			this.jTableCheminements.setShowGrid(true);
			// Single selection guarantees getSelectionTableCheminements has at most one row to
			// resolve.
			this.jTableCheminements
					.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return this.jTableCheminements;
	}

	/**
	 * This method initializes jButtonCreer
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCreer() {
		// Disabled until updateControls finds a current sous-projet to create a cheminement in.
		if (this.jButtonCreer == null) {
			this.jButtonCreer = new JButton();
			this.jButtonCreer
					.setText(MessagesTaches.getString("JPanelListeCheminements.6")); //$NON-NLS-1$
			this.jButtonCreer.setEnabled(false);
			this.jButtonCreer.setHorizontalAlignment(SwingConstants.CENTER);
			this.jButtonCreer.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					creerCheminement();
				}
			});
		}
		return this.jButtonCreer;
	}

	/**
	 * Test si les données ont été modifiées depuis le début ou sauvegarde.
	 * 
	 * @return true si données modifiées.
	 */
	public boolean isDirty() {
		return this.isDirty;
	}

	/**
	 * Positionne si les données ont été modifiées.
	 * 
	 * @param _isDirty
	 *            true si données modifiées.
	 */
	protected void setDirty(boolean _isDirty) {
		// Sets the flag and then notifies every registered observer with a path on projet, even
		// when the value is unchanged; the local path hides the field of the same name.
		this.isDirty = _isDirty;
		ProjetPath path = new ProjetPath(this.projet);
		for (ModelObserver obs : this.getObservers()) {
			obs.onProjetModifie(path);
		}
	}

	/**
	 * This method initializes jButtonSupprimer
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonSupprimer() {
		// Disabled until valueChanged sees a selected row.
		if (this.jButtonSupprimer == null) {
			this.jButtonSupprimer = new JButton();
			this.jButtonSupprimer.setText(MessagesTaches.getString("JPanelListeCheminements.61")); //$NON-NLS-1$
			this.jButtonSupprimer.setEnabled(false);
			this.jButtonSupprimer.setHorizontalAlignment(SwingConstants.CENTER);
			this.jButtonSupprimer
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							supprimerCheminement();
						}
					});
		}
		return this.jButtonSupprimer;
	}

	/**
	 * Supprime le cheminement de l'objet métier, par le système comme le menu de l'arbre.
	 * 
	 */
	private void supprimerCheminement() {
		// Deletes the cheminement named by path; the table is not touched here and is only rebuilt
		// when onCheminementSupprime is notified.
		this.system.supprimerCheminement(this.path);
	}

	/**
	 * This method initializes jPanelCommandes
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCommandes() {
		// Buttons laid out left to right in a FlowLayout, create before delete.
		if (this.jPanelCommandes == null) {
			this.jPanelCommandes = new JPanel();
			this.jPanelCommandes.setLayout(new FlowLayout());
			this.jPanelCommandes.setBorder(UtilsIHM.createEmptyBorder());
			this.jPanelCommandes.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			this.jPanelCommandes.add(this.getJButtonCreer(), null);
			this.jPanelCommandes.add(this.getJButtonSupprimer(), null);
		}
		return this.jPanelCommandes;
	}

	/**
	 * This method initializes jPanelTitre
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelTitre() {
		if (this.jPanelTitre == null) {
			// Grid of five rows: labels in column 0 and read-only text fields in column 1 with
			// weightx 1, so the fields absorb extra width. Rows are sous-projet, DDPO, DFPO, DDPV
			// and DFPV.
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.gridy = 2;
			gridBagConstraints9.weightx = 1.0D;
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.gridx = 1;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridy = 1;
			gridBagConstraints8.weightx = 1.0D;
			gridBagConstraints8.anchor = GridBagConstraints.WEST;
			gridBagConstraints8.gridx = 1;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.weightx = 1.0D;
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.gridx = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridy = 2;
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridx = 0;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridy = 1;
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridx = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.gridy = 0;
			this.jPanelTitre = new JPanel();
			this.jPanelTitre.setLayout(new GridBagLayout());
			this.jPanelTitre.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			this.jPanelTitre.add(this.getJLabelNom(), gridBagConstraints4);
			this.jPanelTitre.add(this.getJLabelDDPO(), gridBagConstraints5);
			this.jPanelTitre.add(this.getJLabelDFPO(), gridBagConstraints6);
			this.jPanelTitre.add(this.getJTextFieldSousProjet(),
					gridBagConstraints7);
			this.jPanelTitre.add(this.getJTextFieldDDPO(), gridBagConstraints8);
			this.jPanelTitre.add(this.getJTextFieldDFPO(), gridBagConstraints9);
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints10.gridy = 3;
			gridBagConstraints10.weightx = 1.0D;
			gridBagConstraints10.anchor = GridBagConstraints.WEST;
			gridBagConstraints10.gridx = 0;
			this.jPanelTitre.add(this.getJLabelDDPV(), gridBagConstraints10);
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 4;
			gridBagConstraints11.weightx = 1.0D;
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.gridx = 0;
			this.jPanelTitre.add(this.getJLabelDFPV(), gridBagConstraints11);
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints12.gridy = 3;
			gridBagConstraints12.weightx = 1.0D;
			gridBagConstraints12.anchor = GridBagConstraints.WEST;
			gridBagConstraints12.gridx = 1;
			this.jPanelTitre.add(this.getJTextFieldDDPV(), gridBagConstraints12);
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints13.gridy = 4;
			gridBagConstraints13.weightx = 1.0D;
			gridBagConstraints13.anchor = GridBagConstraints.WEST;
			gridBagConstraints13.gridx = 1;
			this.jPanelTitre.add(this.getJTextFieldDFPV(), gridBagConstraints13);
		}
		return this.jPanelTitre;
	}

	/**
	 * This method initializes jLabelDDPO
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getJLabelDDPO() {
		if (this.jLabelDDPO == null) {
			this.jLabelDDPO = new JLabel();
			// The label text goes through Strings.splitHTML with a width of 30, so long labels are
			// rendered as wrapped HTML instead of widening the column.
			this.jLabelDDPO.setText(Strings.splitHTML(MessagesTaches.getString("JPanelListeCheminements.7"),30)); //$NON-NLS-1$
			this.jLabelDDPO.setBorder(UtilsIHM.createEmptyBorder());
		}
		return this.jLabelDDPO;
	}

	/**
	 * This method initializes jLabelDFPO
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getJLabelDFPO() {
		if (this.jLabelDFPO == null) {
			this.jLabelDFPO = new JLabel();
			this.jLabelDFPO.setText(Strings.splitHTML(MessagesTaches.getString("JPanelListeCheminements.8"),30)); //$NON-NLS-1$
			this.jLabelDFPO.setBorder(UtilsIHM.createEmptyBorder());
		}
		return this.jLabelDFPO;
	}

	/**
	 * This method initializes jLabelDDPV
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getJLabelDDPV() {
		if (this.jLabelDDPV == null) {
			this.jLabelDDPV = new JLabel();
			this.jLabelDDPV.setText(Strings.splitHTML(MessagesTaches.getString("JPanelListeCheminements.9"),30)); //$NON-NLS-1$
			this.jLabelDDPV.setBorder(UtilsIHM.createEmptyBorder());
		}
		return this.jLabelDDPV;
	}

	/**
	 * This method initializes jLabelDFPV
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getJLabelDFPV() {
		if (this.jLabelDFPV == null) {
			this.jLabelDFPV = new JLabel();
			this.jLabelDFPV.setText(Strings.splitHTML(MessagesTaches.getString("JPanelListeCheminements.10"),30)); //$NON-NLS-1$
			this.jLabelDFPV.setBorder(UtilsIHM.createEmptyBorder());
		}
		return this.jLabelDFPV;
	}

	/**
	 * This method initializes jLabelNom
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getJLabelNom() {
		if (this.jLabelNom == null) {
			this.jLabelNom = new JLabel();
			// The sous-projet label text is built with Strings.getLibelle2Points.
			this.jLabelNom.setText(Strings.getLibelle2Points(MessagesMetier
					.getString("SOUS_PROJET"))); //$NON-NLS-1$
			this.jLabelNom.setBorder(UtilsIHM.createEmptyBorder());
		}
		return this.jLabelNom;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
	 * .ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Ignores intermediate events while the user is still dragging the selection; only the
		// final state is handled.
		if (e.getValueIsAdjusting()) {
			return;
		}

		// Reads the selection back through the model, so a sorted view still resolves to the right
		// cheminement; null when no row is selected.
		Cheminement chem = this.getSelectionTableCheminements();
		this.getJButtonSupprimer().setEnabled(chem != null);
		// Publishes the selected cheminement on top of the current path, including null when the
		// selection is cleared.
		this.selectionModel.setSelection(path == null ? null
				: path.create(chem));
	}

	private void creerCheminement() {

		// The dialog needs a Dialog or Frame owner; if the panel is in neither, no dialog is shown
		// and nothing happens.
		Container top = UtilsIHM.getFirstParentDialogOrFrame(this);
		JDialogCreationCheminement jDialog = null;
		if (top instanceof Dialog) {
			jDialog = new JDialogCreationCheminement((Dialog) top);
		} else if (top instanceof Frame) {
			jDialog = new JDialogCreationCheminement((Frame) top);
		}
		if (jDialog == null) {
			return;
		}
		// Centers the dialog on its owner before it is shown.
		UtilsIHM.center(jDialog, top, false);

		// The dialog gets the current path and system; the new cheminement reaches the table only
		// through onCheminementCree.
		jDialog.setDonnees(this.path, this.system);
		// Modal, so setVisible blocks until the dialog is closed and isOK can be read afterwards.
		jDialog.setModal(true);
		jDialog.setVisible(true);
		if (!jDialog.isOK()) {
			return;
		}
	}

	/**
	 * This method initializes jPanelCheminements
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCheminements() {
		if (this.jPanelCheminements == null) {
			// The scroll pane fills the titled panel in both directions.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.weightx = 1.0;
			this.jPanelCheminements = new JPanel();
			this.jPanelCheminements.setLayout(new GridBagLayout());
			this.jPanelCheminements
					.setBorder(BorderFactory
							.createTitledBorder(
									null,
									MessagesMetier
											.getString("CHEMINEMENTS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-2$ //$NON-NLS-1$
			this.jPanelCheminements.add(this.getJScrollPaneCheminements(),
					gridBagConstraints);
		}
		return this.jPanelCheminements;
	}

	/**
	 * This method initializes jTextFieldSousProjet
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldSousProjet() {
		if (this.jTextFieldSousProjet == null) {
			// Read-only display field; its text is set only by updateControls.
			this.jTextFieldSousProjet = new JTextField();
			this.jTextFieldSousProjet.setEditable(false);
		}
		return this.jTextFieldSousProjet;
	}

	/**
	 * This method initializes jTextFieldDDPO
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldDDPO() {
		if (this.jTextFieldDDPO == null) {
			this.jTextFieldDDPO = new JTextField();
			this.jTextFieldDDPO.setEditable(false);
		}
		return this.jTextFieldDDPO;
	}

	/**
	 * This method initializes jTextFieldDFPO
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldDFPO() {
		if (this.jTextFieldDFPO == null) {
			this.jTextFieldDFPO = new JTextField();
			this.jTextFieldDFPO.setEditable(false);
		}
		return this.jTextFieldDFPO;
	}

	/**
	 * This method initializes jTextFieldDDPV
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldDDPV() {
		if (this.jTextFieldDDPV == null) {
			this.jTextFieldDDPV = new JTextField();
			this.jTextFieldDDPV.setEditable(false);
		}
		return this.jTextFieldDDPV;
	}

	/**
	 * This method initializes jTextFieldDFPV
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldDFPV() {
		if (this.jTextFieldDFPV == null) {
			this.jTextFieldDFPV = new JTextField();
			this.jTextFieldDFPV.setEditable(false);
		}
		return this.jTextFieldDFPV;
	}

	/**
	 * Met a jour l'affichage de la liste des cheminements.
	 * 
	 * Appelé que quand l'environnement change (changement de SousProjet) ou
	 * création de cheminement
	 */
	private void updateListeCheminements() {
		// No path or no sous-projet gives a null collection, and therefore an empty table.
		Collection<Cheminement> chems = path == null ? null : path
				.getSousProjet() == null ? null : path.getSousProjet()
				.getCheminements();
		// On reconstruit le tableau
		this.getJTableCheminements().setInitialModel(
				new CheminementsTableModel(chems));
		// gestion de la sélection
		this.selectionModel.ensureSelection();
		// With cheminements present the last row is selected: for 3 cheminements that is row 2.
		// This fires valueChanged, which publishes that cheminement to the SelectionModel.
		if (chems != null && chems.size() > 0) {
			this.getJTableCheminements().setRowSelectionInterval(
					chems.size() - 1, chems.size() - 1);
		} else {
			this.getJTableCheminements().clearSelection();
		}
	}

	/**
	 * Met à jour l'etat des champs et boutons et data
	 * 
	 */
	private void updateControls() {
		// L'environnement change ainsi que le sousProjet
		SousProjet courant = this.path == null ? null : this.path
				.getSousProjet() == null ? null : this.path.getSousProjet();

		// Fills the fields from the current sous-projet, formatting dates with the user date
		// formatter; with no sous-projet, every field is blanked and creation is disabled.
		if (courant != null) {
			// mise a jour des champs de textes
			this.getJTextFieldSousProjet().setText(courant.getTitre());
			this.getJTextFieldDDPO().setText(
					PreferencesUtilisateur.getFormatteurDateIHM().format(
							courant.getDebutPeriodeObservation()));

			this.getJTextFieldDFPO().setText(
					PreferencesUtilisateur.getFormatteurDateIHM().format(
							courant.getFinPeriodeObservation()));

			// Validation dates are shown only for a sous-projet with validation; otherwise both
			// fields are blanked.
			if (courant.avecValidation()) {
				this.getJTextFieldDDPV().setText(
						PreferencesUtilisateur.getFormatteurDateIHM().format(
								courant.getDebutPeriodeValidation()));
				this.getJTextFieldDFPV().setText(
						PreferencesUtilisateur.getFormatteurDateIHM().format(
								courant.getFinPeriodeValidation()));
			} else {
				this.getJTextFieldDDPV().setText(""); //$NON-NLS-1$
				this.getJTextFieldDFPV().setText(""); //$NON-NLS-1$
			}
			this.getJButtonCreer().setEnabled(true);
		} else {
			this.getJTextFieldSousProjet().setText(""); //$NON-NLS-1$
			this.getJTextFieldDDPO().setText(""); //$NON-NLS-1$
			this.getJTextFieldDFPO().setText(""); //$NON-NLS-1$
			this.getJButtonCreer().setEnabled(false);
			this.getJTextFieldDDPV().setText(""); //$NON-NLS-1$
			this.getJTextFieldDFPV().setText(""); //$NON-NLS-1$
		}

	}

	/**
	 * Converts the model index from getIndex into a view row with getViewRow, because sorting can
	 * reorder rows; a null cheminement, or a -1 result, clears the selection instead.
	 */
	private void setSelectionTableCheminements(Cheminement chem) {
		int row = -1;
		if (chem != null) {
			CheminementsTableModel model = (CheminementsTableModel) this
					.getJTableCheminements().getInitialModel();
			row = this.getJTableCheminements().getViewRow(model.getIndex(chem));
		}
		if (row != -1) {
			this.getJTableCheminements().setRowSelectionInterval(row, row);
		} else {
			this.getJTableCheminements().clearSelection();
		}
	}

	/**
	 * getInitialSelectedRow gives an index into the initial model, so it can be passed straight to
	 * getCheminement; -1 means no selection and gives null.
	 */
	private Cheminement getSelectionTableCheminements() {
		int selectedRow = this.getJTableCheminements()
				.getInitialSelectedRow();
		Cheminement chem = null;
		if (selectedRow != -1) {
			CheminementsTableModel model = (CheminementsTableModel) this
					.getJTableCheminements().getInitialModel();
			chem = model.getCheminement(selectedRow);
		}
		return chem;
	}

	/**
	 * The panel only reacts to model changes once this observer is registered with the model's
	 * notifier.
	 */
	public ModelObserver getModelObserver() {
		return this.modelObserver;

	}

	/**
	 * The panel follows the shared selection only once this observer is registered with the
	 * SelectionModel.
	 */
	public SelectionObserver getSelectionObserver() {
		return this.selectionObserver;
	}
}
