/*
 * Shows the sub-projects of the environment held in the current path as a sortable table, with
 * read-only fields for the environment and its two lots and a button that opens a modal creation
 * dialog. Selection callbacks update the shared path field, reload the table and refresh the
 * fields. Row changes made in the table flow back out through valueChanged into the
 * SelectionModel. The model observer reloads the table when a sub-project appears in the
 * environment being shown. Both observers are exposed by getters, and nothing in this class
 * registers them itself.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.creations.JDialogCreationSousProjet;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.selection.AbstractSelectionObserver;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel pour la liste des sous-projets.
 * 
 */
public class JPanelListeSousProjets extends JPanel implements ListSelectionListener {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Each component field stays null until its getter first builds it, so code reads components
	 * through the getters rather than the fields.
	 */
	private JLabel jLabelEnvironnement = null;

	private JButton jButtonCreer = null;

	private JScrollPane jScrollPaneSousProjets = null;

	/**
	 * Table whose initial model is a SousProjetsTableModel; model row indexes and view row indexes
	 * can differ once the view is sorted.
	 */
	private JTableSortedCasses jTableSousProjets = null;

	private JPanel jPanelCommandes = null;

	private JLabel jLabelLotTroncons = null;

	private JLabel jLabelLotCasses = null;

	private JPanel jPanelTitre = null;

	private JTextField jTextFieldEnvironnement = null;

	private JTextField jTextFieldLotTroncons = null;

	private JTextField jTextFieldLotCasses = null;

	private JPanel jPanelSousProjets = null;
	/** Système. */
	private CassesSystem system;
	/** Chemin. */
	private ProjetPath path = new ProjetPath();
	/** Observeur du modele. */
	private MonModelObserver modelObserver = new MonModelObserver();
	/** Observer de la selection. */
	private MonSelectionObserver selectionObserver = new MonSelectionObserver();
	/** Selection. */
	private SelectionModel selectionModel;

	/**
	 * Model de table pour les sous-projets.
	 */
	public static class SousProjetsTableModel extends AbstractSortedTableModel {

		/** serialVersionUID */
		private static final long serialVersionUID = -5652834854681115441L;
		/** Noms des colonnes. */
		private String[] nomColonne = {
				MessagesMetier.getString("SOUS_PROJET"), //$NON-NLS-1$
				MessagesTaches.getString("JPanelListeSousProjets.1"),//$NON-NLS-1$
				MessagesTaches.getString("JPanelListeSousProjets.2"),//$NON-NLS-1$
				MessagesTaches.getString("JPanelListeSousProjets.4"),//$NON-NLS-1$
				MessagesTaches.getString("JPanelListeSousProjets.5")}; //$NON-NLS-1$
		/** Liste des sous projets. */
		private List<SousProjet> sousProjets;

		/**
		 * Constructeur.
		 * 
		 * @param _sousProjets
		 *            Les sous projets.
		 */
		public SousProjetsTableModel(Collection<SousProjet> _sousProjets) {
			// A null collection gives an empty model. Otherwise the rows are a new list sorted
			// with SousProjet.DefaultComparator, so model row order does not depend on the
			// caller's collection order.
			if (_sousProjets != null) {
				sousProjets = new ArrayList<SousProjet>(_sousProjets.size());
				sousProjets.addAll(_sousProjets);
				Collections.sort(sousProjets, new SousProjet.DefaultComparator());
			}
			else
				sousProjets = new ArrayList<SousProjet>(0);
		}

		@Override
		public int getColumnCount() {
			// Five columns, matching the five cases handled by getValueAt and getColumnClass.
			return nomColonne.length;
		}

		@Override
		public int getRowCount() {
			return sousProjets.size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column 0 gives the title and columns 1 to 4 give the start and end dates of the
			// observation and validation periods; any other index falls through to "N/A".
			SousProjet sp = sousProjets.get(rowIndex);
			switch (columnIndex) {
				case 0:
					return sp.getTitre();
				case 1:
					return sp.getDebutPeriodeObservation();
				case 2:
					return sp.getFinPeriodeObservation();
				case 3:
					return sp.getDebutPeriodeValidation();
				case 4:
					return sp.getFinPeriodeValidation();
			}
			return "N/A"; //$NON-NLS-1$
		}

		@Override
		public String getColumnName(int column) {
			// Indexes the array directly, so a column outside 0 to 4 throws
			// ArrayIndexOutOfBoundsException.
			return nomColonne[column];
		}

		/**
		 * Donne la ligne d'un sous projet.
		 * 
		 * @param sousProjet
		 *            Le sous projet.
		 * @return La ligne ou -1.
		 */
		public int getRow(SousProjet sousProjet) {
			// Linear scan with equals that returns the first matching model row; an empty model or
			// an absent sub-project gives -1.
			for (int i = 0; i < sousProjets.size(); i++)
				if (sousProjets.get(i).equals(sousProjet))
					return i;
			return -1;
		}

		/**
		 * Donne le sous-projet.
		 * 
		 * @param rowIndex
		 *            la ligne.
		 * @return le sous projet.
		 */
		public SousProjet getSousProjet(int rowIndex) {
			// Takes a model row index, not a view index; an index out of range throws
			// IndexOutOfBoundsException.
			return sousProjets.get(rowIndex);
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Declared classes match what getValueAt returns: String for column 0, Date for
			// columns 1 to 4, and String for any other index, like the "N/A" fallback.
			switch (columnIndex) {
				case 0:
					return String.class;
				case 1:
					return Date.class;
				case 2:
					return Date.class;
				case 3:
					return Date.class;
				case 4:
					return Date.class;
			}
			return String.class;
		}

	}

	/**
	 * Observeur du modele.
	 */
	private class MonModelObserver extends AbstractModelObserver {

		@Override
		public void onSousProjetCree(ProjetPath _path) {
			// The same path object returns at once. Otherwise environments are compared by
			// reference, and the table reloads only when the new sub-project's environment is the
			// one shown. A null on both sides counts as equal, so a null path and a path without
			// an environment still reload.
			if (path == _path)
				return;
			Environnement _env = _path == null ? null : _path.getEnvironnement();
			Environnement env = path == null ? null : path.getEnvironnement();
			if (env != _env)
				return;
			updateListeSousProjets();
		}
	}

	/**
	 * Observeur de la selection.
	 */
	private class MonSelectionObserver extends AbstractSelectionObserver {

		@Override
		public void onSelectedCheminement(ProjetPath _path) {
			// A selected checkpoint is reduced to its enclosing sub-project path and handled like
			// a sub-project selection.
			onSelectedSousProjet(_path.getSousProjetPath());
		}

		@Override
		public void onSelectedPrevision(ProjetPath _path) {
			onSelectedSousProjet(_path.getSousProjetPath());
		}

		@Override
		public void onSelectedEnvironment(ProjetPath _path) {
			// The same environment object means nothing to do. Otherwise onSelectedProjet runs
			// first and may reload for the new project. The path is then set to environment level,
			// reloaded and the fields refreshed, so the path ends at environment level.
			if (_path.getEnvironnement() == path.getEnvironnement())
				return;
			onSelectedProjet(_path);
			path = _path.getEnvironnementPath();
			updateListeSousProjets();
			updateControls();
		}

		@Override
		public void onSelectedProjet(ProjetPath _path) {
			// A change is detected by project identity; the path is narrowed to project level
			// before reloading and refreshing the fields.
			if (_path.getProjet() == path.getProjet())
				return;
			path = _path.getProjetPath();
			updateListeSousProjets();
			updateControls();
		}

		@Override
		public void onSelectedSousProjet(ProjetPath _path) {
			// The same sub-project object returns, which also stops the loop when valueChanged
			// publishes the row this panel selected itself. onSelectedEnvironment must run first
			// so the table holds that environment's sub-projects before the row is looked up.
			if (_path.getSousProjet() == path.getSousProjet())
				return;
			onSelectedEnvironment(_path);
			path = _path.getSousProjetPath();
			SousProjet sp = _path.getSousProjet();
			setSelectionTableSousProjets(sp);
		}
	}

	/**
	 * Constructeur.
	 * 
	 * @param _system
	 *            systeme.
	 * @param _selectionModel
	 *            Model de selection.
	 */
	public JPanelListeSousProjets(CassesSystem _system, SelectionModel _selectionModel) {
		// The system and selection model are stored before initialize; the table starts empty and
		// the button disabled until a selection arrives.
		this.system = _system;
		this.selectionModel = _selectionModel;
		initialize();
	}

	/**
	 * This method initializes this.
	 * 
	 */
	private void initialize() {
		// A vertical grid of three rows: title fields at row 0, the table at row 1 taking all
		// extra width and height, and the command bar at row 2 stretched only horizontally.
		GridBagConstraints contraintesSousProjets = new GridBagConstraints();
		contraintesSousProjets.gridx = 0;
		contraintesSousProjets.fill = GridBagConstraints.BOTH;
		contraintesSousProjets.weightx = 1.0D;
		contraintesSousProjets.weighty = 1.0D;
		contraintesSousProjets.gridy = 1;
		GridBagConstraints contraintesCommandes = new GridBagConstraints();
		contraintesCommandes.gridx = 0;
		contraintesCommandes.fill = GridBagConstraints.HORIZONTAL;
		contraintesCommandes.gridy = 2;
		GridBagConstraints contraintesTitre = new GridBagConstraints();
		contraintesTitre.gridy = 0;
		contraintesTitre.weightx = 0.0D;
		contraintesTitre.fill = GridBagConstraints.HORIZONTAL;
		contraintesTitre.gridx = 0;
		this.setLayout(new GridBagLayout());
		this.add(getJPanelTitre(), contraintesTitre);
		this.add(getJPanelSousProjets(), contraintesSousProjets);
		this.add(getJPanelCommandes(), contraintesCommandes);
	}

	/**
	 * This method initializes jButtonCreer.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCreer() {
		// Created disabled; updateControls enables it only while the path has an environment,
		// which creerSousProjet passes to the dialog.
		if (jButtonCreer == null) {
			jButtonCreer = new JButton();
			jButtonCreer.setText(MessagesTaches.getString("JPanelListeSousProjets.3")); //$NON-NLS-1$
			jButtonCreer.setEnabled(false);
			jButtonCreer.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					creerSousProjet();
				}

			});
		}
		return jButtonCreer;
	}

	/**
	 * This method initializes jScrollPaneSousProjets.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneSousProjets() {
		if (jScrollPaneSousProjets == null) {
			jScrollPaneSousProjets = new JScrollPane();
			jScrollPaneSousProjets.setViewportView(getJTableSousProjets());
			jScrollPaneSousProjets.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		}
		return jScrollPaneSousProjets;
	}

	/**
	 * This method initializes jTableSousProjets.
	 * 
	 * @return javax.swing.JTable
	 */
	private JTableSortedCasses getJTableSousProjets() {
		if (jTableSousProjets == null) {
			jTableSousProjets = new JTableSortedCasses(new SousProjetsTableModel(null));
			// Standard Swing client property that ends any cell edit when focus leaves the table.
			jTableSousProjets.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$
			// The panel itself listens to row selection, so every selection change, including one
			// set by code, reaches valueChanged.
			jTableSousProjets.getSelectionModel().addListSelectionListener(this);
			jTableSousProjets.setShowGrid(true);
		}
		return jTableSousProjets;
	}

	/**
	 * This method initializes jPanelCommandes.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new JPanel();
			jPanelCommandes.setLayout(new FlowLayout());
			jPanelCommandes.setBorder(UtilsIHM.createEmptyBorder());
			jPanelCommandes.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			// FlowLayout uses no constraints, hence the null.
			jPanelCommandes.add(getJButtonCreer(), null);
		}
		return jPanelCommandes;
	}

	/**
	 * This method initializes jLabelEnvironnement.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelEnvironnement() {
		if (jLabelEnvironnement == null) {
			jLabelEnvironnement = new JLabel();
			// The label text is the message for the key passed through Strings.getLibelle2Points.
			jLabelEnvironnement.setText(Strings.getLibelle2Points(MessagesMetier.getString("ENVIRONNEMENT"))); //$NON-NLS-1$
			jLabelEnvironnement.setBorder(UtilsIHM.createEmptyBorder());
		}
		return jLabelEnvironnement;
	}

	/**
	 * This method initializes jLabelLotTroncons.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelLotTroncons() {
		if (jLabelLotTroncons == null) {
			jLabelLotTroncons = new JLabel();
			jLabelLotTroncons.setText(Strings.getLibelle2Points(MessagesMetier.getString("LOT_TRONCONS"))); //$NON-NLS-1$
			jLabelLotTroncons.setBorder(UtilsIHM.createEmptyBorder());
		}
		return jLabelLotTroncons;
	}

	/**
	 * This method initializes jLabelLotCasses.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelLotCasses() {
		if (jLabelLotCasses == null) {
			jLabelLotCasses = new JLabel();
			jLabelLotCasses.setText(Strings.getLibelle2Points(MessagesMetier.getString("LOT_CASSES"))); //$NON-NLS-1$
			jLabelLotCasses.setBorder(UtilsIHM.createEmptyBorder());
		}
		return jLabelLotCasses;
	}

	/**
	 * This method initializes jPanelTitre.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelTitre() {
		if (jPanelTitre == null) {
			// Labels sit in column 0, anchored west at their natural size. Text fields sit in
			// column 1, fill horizontally and take all extra width. Rows 0, 1 and 2 hold the
			// environment, the troncon lot and the casse lot.
			GridBagConstraints contraintesTextFieldLotCasses = new GridBagConstraints();
			contraintesTextFieldLotCasses.fill = GridBagConstraints.HORIZONTAL;
			contraintesTextFieldLotCasses.gridy = 2;
			contraintesTextFieldLotCasses.weightx = 1.0D;
			contraintesTextFieldLotCasses.anchor = GridBagConstraints.WEST;
			contraintesTextFieldLotCasses.gridx = 1;
			GridBagConstraints contraintesTextFieldLotTroncons = new GridBagConstraints();
			contraintesTextFieldLotTroncons.fill = GridBagConstraints.HORIZONTAL;
			contraintesTextFieldLotTroncons.gridy = 1;
			contraintesTextFieldLotTroncons.weightx = 1.0D;
			contraintesTextFieldLotTroncons.anchor = GridBagConstraints.WEST;
			contraintesTextFieldLotTroncons.gridx = 1;
			GridBagConstraints contraintesTextFieldEnvironnement = new GridBagConstraints();
			contraintesTextFieldEnvironnement.fill = GridBagConstraints.HORIZONTAL;
			contraintesTextFieldEnvironnement.gridy = 0;
			contraintesTextFieldEnvironnement.weightx = 1.0D;
			contraintesTextFieldEnvironnement.anchor = GridBagConstraints.WEST;
			contraintesTextFieldEnvironnement.gridx = 1;
			GridBagConstraints contraintesLotCasses = new GridBagConstraints();
			contraintesLotCasses.gridy = 2;
			contraintesLotCasses.anchor = GridBagConstraints.WEST;
			contraintesLotCasses.gridx = 0;
			GridBagConstraints contraintesLotTroncons = new GridBagConstraints();
			contraintesLotTroncons.gridx = 0;
			contraintesLotTroncons.anchor = GridBagConstraints.WEST;
			contraintesLotTroncons.fill = GridBagConstraints.NONE;
			contraintesLotTroncons.gridy = 1;
			GridBagConstraints contraintesEnvironnement = new GridBagConstraints();
			contraintesEnvironnement.gridy = 0;
			contraintesEnvironnement.anchor = GridBagConstraints.WEST;
			contraintesEnvironnement.gridx = 0;
			jPanelTitre = new JPanel();
			jPanelTitre.setLayout(new GridBagLayout());
			jPanelTitre.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			jPanelTitre.add(getJLabelEnvironnement(), contraintesEnvironnement);
			jPanelTitre.add(getJLabelLotTroncons(), contraintesLotTroncons);
			jPanelTitre.add(getJLabelLotCasses(), contraintesLotCasses);
			jPanelTitre.add(getJTextFieldEnvironnement(), contraintesTextFieldEnvironnement);
			jPanelTitre.add(getJTextFieldLotTroncons(), contraintesTextFieldLotTroncons);
			jPanelTitre.add(getJTextFieldLotCasses(), contraintesTextFieldLotCasses);
		}
		return jPanelTitre;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are skipped. Once settled, the selected sub-project,
		// or null when no row is selected, is wrapped with path.create and pushed to the selection
		// model; a null path pushes null.
		if (e.getValueIsAdjusting())
			return;
		SousProjet sp = getSelectionTableSousProjets();
		selectionModel.setSelection(path == null ? null : path.create(sp));
	}

	/**
	 * Cree le sous projet.
	 */
	private void creerSousProjet() {
		// The nearest Dialog or Frame ancestor owns the dialog; with neither, nothing opens.
		Container top = UtilsIHM.getFirstParentDialogOrFrame(this);
		JDialogCreationSousProjet jDialog = null;
		if (top instanceof Dialog)
			jDialog = new JDialogCreationSousProjet((Dialog) top);
		else if (top instanceof Frame)
			jDialog = new JDialogCreationSousProjet((Frame) top);
		if (jDialog == null)
			return;
		UtilsIHM.center(jDialog, top, false);
		jDialog.setDonnees(path, system);
		// Being modal, setVisible blocks until the dialog closes. The table is not reloaded here;
		// reloading happens in onSousProjetCree.
		jDialog.setModal(true);
		jDialog.setVisible(true);

		if (!jDialog.isOK())
			return;
	}

	/**
	 * Met a jour la liste des sous projets.
	 */
	private void updateListeSousProjets() {
		// With a null path or no environment the table gets an empty model instead of the
		// environment's sub-projects.
		Collection<SousProjet> sPs = path == null ? null : path.getEnvironnement() == null ? null : path.getEnvironnement().getSousProjets();
		if (sPs != null) {
			getJTableSousProjets().setInitialModel(new SousProjetsTableModel(sPs));
		}
		else
			getJTableSousProjets().setInitialModel(new SousProjetsTableModel(null));
		// Column setup is reapplied because the table's model has just been replaced.
		TypeColonne.configurerColonnes(getJTableSousProjets());
		selectionModel.ensureSelection();
		// The last view row is selected, which fires valueChanged and publishes that sub-project;
		// with three sub-projects, row 2 is selected. With none, the selection is cleared, which
		// publishes null if a row was selected.
		if (sPs != null && sPs.size() > 0)
			getJTableSousProjets().setRowSelectionInterval(sPs.size() - 1, sPs.size() - 1);
		else
			getJTableSousProjets().clearSelection();
	}

	/**
	 * Positionne la selection.
	 * 
	 * @param sousProjet
	 *            sous projet.
	 */
	private void setSelectionTableSousProjets(SousProjet sousProjet) {
		// The same object already selected means no change, so no redundant valueChanged fires.
		SousProjet prec = getSelectionTableSousProjets();
		if(prec==sousProjet)
			return;
		// The model index from getIndice is converted to a view row; -1 from the conversion is
		// treated as not found and clears the selection.
		int indice = getJTableSousProjets().getViewRow(getIndice(sousProjet));
		if (indice != -1)
			getJTableSousProjets().setRowSelectionInterval(indice, indice);
		else
			getJTableSousProjets().clearSelection();
	}

	/**
	 * Donne la selection dans la table.
	 * 
	 * @return le sous projet selectionne.
	 */
	private SousProjet getSelectionTableSousProjets() {
		// The initial selected row is read against the initial model, so model indexes are not
		// mixed with sorted view indexes.
		int selectedRow = getJTableSousProjets().getInitialSelectedRow();
		SousProjet sousProjet = null;
		if (selectedRow != -1) {
			SousProjetsTableModel model = (SousProjetsTableModel) getJTableSousProjets().getInitialModel();
			sousProjet = model.getSousProjet(selectedRow);
		}
		return sousProjet;
	}

	/**
	 * Donne l'indice d'un sous projet.
	 * 
	 * @param sousProjet
	 *            sous projet.
	 * @return l'indice du sous projet ou -1.
	 */
	private int getIndice(SousProjet sousProjet) {
		// Searches the initial, unsorted model, so the result is a model index that callers must
		// convert before selecting in the view.
		SousProjetsTableModel model = (SousProjetsTableModel) getJTableSousProjets().getInitialModel();
		return model.getRow(sousProjet);
	}

	/**
	 * This method initializes jTextFieldEnvironnement.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldEnvironnement() {
		if (jTextFieldEnvironnement == null) {
			jTextFieldEnvironnement = new JTextField();
			// The field is read-only; only updateControls writes its text.
			jTextFieldEnvironnement.setEditable(false);
		}
		return jTextFieldEnvironnement;
	}

	/**
	 * This method initializes jTextFieldLotTroncons.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldLotTroncons() {
		if (jTextFieldLotTroncons == null) {
			jTextFieldLotTroncons = new JTextField();
			jTextFieldLotTroncons.setEditable(false);
		}
		return jTextFieldLotTroncons;
	}

	/**
	 * This method initializes jTextFieldLotCasses.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldLotCasses() {
		if (jTextFieldLotCasses == null) {
			jTextFieldLotCasses = new JTextField();
			jTextFieldLotCasses.setEditable(false);
		}
		return jTextFieldLotCasses;
	}

	/**
	 * This method initializes jPanelSousProjets.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelSousProjets() {
		if (jPanelSousProjets == null) {
			GridBagConstraints contraintesTable = new GridBagConstraints();
			contraintesTable.fill = GridBagConstraints.BOTH;
			contraintesTable.gridy = 0;
			contraintesTable.weightx = 1.0D;
			contraintesTable.weighty = 1.0D;
			contraintesTable.gridx = 0;
			jPanelSousProjets = new JPanel();
			// The preferred size is kept small, and the parent grid's weights let this panel grow
			// with the available space.
			jPanelSousProjets.setPreferredSize(new Dimension(100, 100));
			jPanelSousProjets.setLayout(new GridBagLayout());
			// Titled border using a bold 12-point Dialog font in dark grey (RGB 51, 51, 51).
			jPanelSousProjets.setBorder(BorderFactory.createTitledBorder(null, MessagesMetier.getString("SOUS_PROJETS"), //$NON-NLS-1$
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, //$NON-NLS-1$
					51)));
			jPanelSousProjets.add(getJScrollPaneSousProjets(), contraintesTable);
		}
		return jPanelSousProjets;
	}

	/**
	 * Donne l'observeur du model.
	 * 
	 * @return l'observer
	 */
	public ModelObserver getModelObserver() {
		// Returns the single instance created with the panel, so the same observer is handed to
		// every caller.
		return modelObserver;
	}

	/**
	 * Donne l'observeur de la selection.
	 * 
	 * @return l'observer
	 */
	public SelectionObserver getSelectionObserver() {
		// Returns the single selection observer created with the panel; its callbacks update this
		// panel's path and table.
		return selectionObserver;
	}

	/**
	 * Met a jour les controles.
	 */
	private void updateControls() {
		// With an environment, the three fields show its title and the titles of its troncon and
		// casse selections, and creation is enabled. Without one, they are blanked and the button
		// disabled.
		Environnement env = path == null ? null : path.getEnvironnement();
		if (env != null) {
			getJTextFieldEnvironnement().setText(env.getTitre());
			getJTextFieldLotTroncons().setText(env.getSelectionTroncons().getTitre());
			getJTextFieldLotCasses().setText(env.getSelectionCasses().getTitre());
			getJButtonCreer().setEnabled(true);
		}
		else {
			getJTextFieldEnvironnement().setText(""); //$NON-NLS-1$
			getJTextFieldLotTroncons().setText(""); //$NON-NLS-1$
			getJTextFieldLotCasses().setText(""); //$NON-NLS-1$
			getJButtonCreer().setEnabled(false);
		}
	}

}
