/*
 * Swing panel that shows the validations of a finalised cheminement and the figures computed for
 * the selected validation. Selection callbacks replace the shared `path`, rebuild the cheminement
 * combo and the validation table, and push the chosen validation back into the SelectionModel.
 * updateControlsData walks the validation's troncons in two sort orders. It fills the summary
 * fields, the threshold arrays and two JFreeChart curves. The inner table models read those
 * enclosing fields directly, so a repaint is enough to show new values. Widgets are built lazily
 * by their getters, so code goes through the getters rather than the fields.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.selection.AbstractSelectionObserver;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * JPanel listant les validations.
 * 
 *         Projet CASSES
 */
public class JPanelListeValidations extends JPanel implements ListSelectionListener, ActionListener {

	private static final long serialVersionUID = 759736796044013820L;

	private JLabel jLabel = null;
	private JScrollPane jScrollPanelValidations = null;
	private JTableSortedCasses jTableValidations = null;
	private JPanel jPanelBoutons = null;
	private JButton jButtonCreer = null;

	private javax.swing.JRadioButton jButtonGraph1 = null;
	private javax.swing.JRadioButton jButtonGraph2 = null;
	private javax.swing.JButton jButtonGraphCopier = null;
	private javax.swing.JButton jButtonGraphSauver = null;
	private javax.swing.JButton jButtonGraphImprimer = null;

	private javax.swing.JButton jButtonExporter = null;
	private javax.swing.JButton jButtonCopierTable = null;

	private javax.swing.JButton jButtonExporter2 = null;
	private javax.swing.JButton jButtonCopierTable2 = null;

	private javax.swing.JPanel jPanelResultats = null;
	private javax.swing.JPanel jPanelResultatsSaisie = null;
	private javax.swing.JScrollPane jScrollPanelTousChart = null;
	private javax.swing.JScrollPane jScrollPanelTousResultats = null;
	private javax.swing.JPanel jPanelCommandes = null;
	private javax.swing.JPanel jPanelCommandes2 = null;
	private javax.swing.JSplitPane jSplitPaneResultats = null;
	private javax.swing.JLabel jLabelDetail;
	private javax.swing.JTextField jTextFieldPourcent;
	private javax.swing.JScrollPane jScrollPanelResultatsPrincipaux = null;
	private javax.swing.JTable jTableResultatsPrincipaux = null;
	private javax.swing.JScrollPane jScrollPanelResultats = null;
	private javax.swing.JTable jTableResultats = null;
	/**
	 * Threshold typed by the user, stored as a fraction in (0, 1], for example 0.1 for "10"; row 4
	 * of the detail table shows it multiplied by 100.
	 */
	private double pourcentCourant = 0.0;
	/**
	 * Figures for the user threshold, filled by updateDataPourcent: cumulative observed share and
	 * predicted/observed ratio, ranked by count (n) and by length (l).
	 */
	private double cxnCourant = 0.0;
	private double cxlCourant = 0.0;
	private double rxnCourant = 0.0;
	private double rxlCourant = 0.0;
	/**
	 * Summary values for the single row of ResultatsPrincipauxTableModel: mean cumulative share
	 * over troncons (an), length-weighted mean (al), predicted/observed ratio (rn), predicted
	 * total (nP), observed total (nC).
	 */
	private double an = 0.0;
	private double al = 0.0;
	private double rn = 0.0;
	private double nP = 0.0;
	private double nC = 0.0;
	/**
	 * Sum of troncon lengths from the last updateControlsData; updateDataPourcent divides by it,
	 * so it must not run before that method.
	 */
	private double longueurTotale = 0.0;
	/**
	 * Four slots, one per fixed threshold of the troncon share: index 0 is 0.1 %, 1 is 0.5 %, 2 is
	 * 1 %, 3 is 5 %. They feed rows 0 to 3 of the detail table.
	 */
	private double cxn[] = { 0., 0., 0., 0. };
	private double cxl[] = { 0., 0., 0., 0. };
	private double rxn[] = { 0., 0., 0., 0. };
	private double rxl[] = { 0., 0., 0., 0. };

	private javax.swing.JPanel jCardPanel1;
	private javax.swing.JPanel jCardPanel2;
	private javax.swing.JButton jButtonValiderCxn;

	/**
	 * CardLayout host: card "NO" is an empty bordered panel, card "YES" holds the validation list
	 * and the results.
	 */
	private javax.swing.JPanel jPanelCard;
	private JPanel jPanelCheminement = null;
	private JComboBox jComboBoxCheminement = null;
	private JPanel jPanelValidations = null;

	private CassesSystem system;
	/**
	 * Current position in the project tree; each selection callback replaces it, and all list,
	 * combo and computation code reads it.
	 */
	private ProjetPath path = new ProjetPath();
	private MonModelObserver modelObserver = new MonModelObserver();
	private MonSelectionObserver selectionObserver = new MonSelectionObserver();

	private SelectionModel selectionModel;
	private JPanel jPanelBottomGraph = null;

	private ChartPanel jChartPanel = null;

	private JScrollPane jScrollChartPanel = null;

	/**
	 * Built by updateControlsData and still null before a validation is computed; afficherGraphe
	 * clears the chart panel when the chosen chart is null.
	 */
	private JFreeChart chartNbCasses;
	private JFreeChart chartTauxCasses;

	/**
	 * Copy of the current validation's troncons. updateControlsData and updateDataPourcent re-sort
	 * it in place; nbTroncons holds its size.
	 */
	ArrayList<TronconPrevisionObserve> troncons;
	int nbTroncons = 0;

	/**
	 * Header tooltips, looked up by model column index so that reordered view columns still get
	 * the right text.
	 */
	private String[] tableResultatsPrincipauxColonnesToolTips = { MessagesMetier.getString("Validation.10.lib"),
			MessagesMetier.getString("Validation.11.lib"), MessagesMetier.getString("Validation.12.lib"),
			MessagesMetier.getString("Validation.13.lib"), MessagesMetier.getString("Validation.14.lib"),
			MessagesMetier.getString("Validation.15.lib"), MessagesMetier.getString("Validation.16.lib") };
	private String[] tableResultatsDetailColonnesToolTips = { MessagesMetier.getString("Validation.21.lib"),
			MessagesMetier.getString("Validation.17.lib"), MessagesMetier.getString("Validation.18.lib"),
			MessagesMetier.getString("Validation.19.lib"), MessagesMetier.getString("Validation.20.lib") };

	/**
	 * Combo entry wrapping a Cheminement so the combo displays its title; getIndex matches entries
	 * by reference to the wrapped object.
	 */
	public static class ComboBoxItem {
		private Cheminement cheminement;

		public ComboBoxItem(Cheminement _cheminement) {
			cheminement = _cheminement;
		}

		public Cheminement getCheminement() {
			return cheminement;
		}

		public String toString() {
			return cheminement.getTitre();
		}

		/**
		 * A null collection gives an empty array; entries follow the collection's iteration order.
		 */
		public static ComboBoxItem[] getItems(Collection<Cheminement> chems) {
			if (chems == null) {
				return new ComboBoxItem[0];
			}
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
	 * Rows are the validations of one cheminement. The observation period columns come from the
	 * sub-project and are shared by every row; the validation period comes from each row.
	 */
	public static class ValidationsTableModel extends AbstractSortedTableModel {

		private static final long serialVersionUID = -2032791805462284500L;
		private String[] nomColonne = { MessagesMetier.getString("VALIDATIONS"),
				MessagesTaches.getString("JPanelListeSousProjets.1"),
				MessagesTaches.getString("JPanelListeSousProjets.2"),
				MessagesTaches.getString("JPanelListeValidations.1"),
				MessagesTaches.getString("JPanelListeValidations.2") };
		private List<Validation> validations;
		private SousProjet sp;

		/**
		 * A null collection gives an empty list. The input is copied before sorting, so the
		 * caller's collection keeps its order. sp is assigned in both branches.
		 */
		public ValidationsTableModel(Collection<Validation> _validations, SousProjet _sousprojet) {
			if (_validations != null) {
				validations = new ArrayList<Validation>(_validations.size());
				validations.addAll(_validations);
				Collections.sort(validations, new Prevision.DefaultComparator());
				sp = _sousprojet;
			} else {
				validations = new ArrayList<Validation>(0);
			}
			sp = _sousprojet;
		}

		@Override
		public int getColumnCount() {
			return nomColonne.length;
		}

		@Override
		public int getRowCount() {
			return validations.size();
		}

		/**
		 * Columns 1 and 2 give an empty string when no sub-project was supplied, which does not
		 * match their declared Date class.
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Validation prev = validations.get(rowIndex);
			switch (columnIndex) {
			case 0:
				return prev.getTitre();
			case 1:
				if (sp != null) {
					return sp.getDebutPeriodeObservation();
				} else {
					return "";
				}
			case 2:
				if (sp != null) {
					return sp.getFinPeriodeObservation();
				} else {
					return "";
				}

			case 3:
				return prev.getDebutPeriodeValidation();
			case 4:
				return prev.getFinPeriodeValidation();

			default:
				return "N/A";
			}
		}

		@Override
		public String getColumnName(int column) {
			return nomColonne[column];
		}

		/**
		 * Linear scan using equals; returns the model row or -1. setSelectionListeValidations
		 * converts the result to a view row.
		 */
		public int getRowIndice(Validation prev) {
			for (int i = 0; i < validations.size(); i++) {
				if (validations.get(i).equals(prev)) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Fires an update event for the single row only when the validation is present; otherwise
		 * it does nothing.
		 */
		public void updateValidation(Validation _prevision) {
			int index = getRowIndice(_prevision);
			if (index == -1) {
				return;
			}
			fireTableRowsUpdated(index, index);
		}

		public Validation getValidation(int rowIndex) {
			return validations.get(rowIndex);
		}

		/**
		 * JTable chooses renderers by column class, so columns 1 to 4 are declared as dates.
		 */
		@Override
		public Class<?> getColumnClass(int columnIndex) {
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
			default:
				return String.class;
			}
		}

	}

	/**
	 * Fixed 5 by 5 table. Rows 0 to 3 are the thresholds 0.1, 0.5, 1 and 5 %, and row 4 is the
	 * user threshold. The columns are threshold %, count-ranked share %, length-ranked share %,
	 * count-ranked ratio and length-ranked ratio. As a non-static inner class it reads the
	 * enclosing arrays on every call.
	 */
	public class ResultatsTableModel extends AbstractSortedTableModel {

		private static final long serialVersionUID = 1L;
		private String[] nomColonnes = { MessagesMetier.getString("Validation.21"),
				MessagesMetier.getString("Validation.17"), MessagesMetier.getString("Validation.18"),
				MessagesMetier.getString("Validation.19"), MessagesMetier.getString("Validation.20") };

		@Override
		public int getColumnCount() {
			return 5;
		}

		@Override
		public int getRowCount() {
			return 5;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case 0:
				return TypeColonne.Valeur.class;
			case 1:
				return TypeColonne.Valeur.class;
			case 2:
				return TypeColonne.Valeur.class;
			case 3:
				return TypeColonne.Valeur.class;
			case 4:
				return TypeColonne.Valeur.class;
			default:
				return TypeColonne.Valeur.class;
			}
		}

		/**
		 * Shares are stored as fractions and shown as percentages, while ratios are shown as
		 * stored. For example, row 2 column 1 with cxn[2] = 0.3 displays 30, and row 4 column 0
		 * with pourcentCourant = 0.1 displays 10.
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (columnIndex) {

			case 0:
				switch (rowIndex) {
				case 0:
					return 0.1;
				case 1:
					return 0.5;
				case 2:
					return 1.;
				case 3:
					return 5.;
				case 4:
					return 100. * pourcentCourant;
				default:
					return 0.;
				}

			case 1:
				if (rowIndex < 4)
					return 100. * cxn[rowIndex];
				else if (rowIndex == 4)
					return 100. * cxnCourant;
				else
					return 0.;

			case 2:
				if (rowIndex < 4)
					return 100. * cxl[rowIndex];
				else if (rowIndex == 4)
					return 100. * cxlCourant;
				else
					return 0.;

			case 3:
				if (rowIndex < 4)
					return rxn[rowIndex];
				else if (rowIndex == 4)
					return rxnCourant;
				else
					return 0.;

			case 4:
				if (rowIndex < 4)
					return rxl[rowIndex];
				else if (rowIndex == 4)
					return rxlCourant;
				else
					return 0.;

			default:
				return 0.;
			}
		}

		@Override
		public String getColumnName(int column) {
			return nomColonnes[column];
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

	}

	/**
	 * Single read-only row exposing an, al, nP, nC and rn in that column order; column class
	 * Valeur selects the shared value renderer configured by TypeColonne.
	 */
	public class ResultatsPrincipauxTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;
		private String[] nomColonne = { MessagesMetier.getString("Validation.10"),
				MessagesMetier.getString("Validation.11"), MessagesMetier.getString("Validation.12"),
				MessagesMetier.getString("Validation.13"), MessagesMetier.getString("Validation.14") };

		@Override
		public int getColumnCount() {
			return 5;
		}

		@Override
		public int getRowCount() {
			return 1;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex == 0) {
				switch (columnIndex) {
				case 0:
					return an;
				case 1:
					return al;
				case 2:
					return nP;
				case 3:
					return nC;
				case 4:
					return rn;
				default:
					return "N/A";
				}
			} else
				return 0.;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return TypeColonne.Valeur.class;
		}

		@Override
		public String getColumnName(int column) {
			return nomColonne[column];
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

	}

	/**
	 * Reacts to model edits rather than to selection changes.
	 */
	public class MonModelObserver extends AbstractModelObserver {

		/**
		 * Ignores changes in another sub-project and cheminements that are not finalised;
		 * addInComboBox skips a cheminement that is already listed.
		 */
		@Override
		public void onCheminementModifie(ProjetPath _path) {
			if (!_path.getSousProjet().equals(path.getSousProjet())) {
				return; // le sous-projet n'est pas le même.
			}
			if (!_path.getCheminement().isFinalise()) {
				return; // cheminement non finalisé
			}
			addInComboBox(_path.getCheminement());
		}

		/**
		 * Compares cheminements by reference; when both paths lack a cheminement they count as
		 * equal. Reloading the list selects its last validation.
		 */
		@Override
		public void onValidationCree(ProjetPath _path) {
			Cheminement newChem = (_path == null) ? null : _path.getCheminement();
			Cheminement courChem = (path == null) ? null : path.getCheminement();
			if (newChem != courChem) {
				return;
			}
			updateListeValidations();
		}

	}

	/**
	 * Each handler returns when its level did not change. Otherwise it first calls the handler for
	 * the level above (cheminement, sub-project, environment, project), so outer state is rebuilt
	 * before `path` is narrowed to the new level.
	 */
	private class MonSelectionObserver extends AbstractSelectionObserver {

		@Override
		public void onSelectedCheminement(ProjetPath _path) {
			if (_path.getCheminement() == path.getCheminement()) {
				return;
			}
			if (!_path.getCheminement().isFinalise()) {
				_path = _path.getSousProjetPath();
			}
			onSelectedSousProjet(_path);
			path = _path.getCheminementPath();
			updateComboBoxCheminements();
			setComboBoxSelection();
			updateControls();
			updateListeValidations();
		}

		@Override
		public void onSelectedEnvironment(ProjetPath _path) {
			// Unlike the other handlers, it stores the whole incoming path without trimming it to
			// a level.
			if (_path.getEnvironnement() == path.getEnvironnement()) {
				return;
			}
			onSelectedProjet(_path);
			path = _path;
			updateComboBoxCheminements();
			setComboBoxSelection();
			updateControls();
			updateListeValidations();
		}

		@Override
		public void onSelectedValidation(ProjetPath _path) {
			if (_path.getValidation() == path.getValidation()) {
				return;
			}
			onSelectedCheminement(_path);
			path = _path.getValidationPath();
			setSelectionListeValidations();
			updateControlsData();
			afficherGraphe(1);
		}

		@Override
		public void onSelectedProjet(ProjetPath _path) {
			if (_path.getProjet() == path.getProjet()) {
				return;
			}
			path = _path.getProjetPath();
			updateComboBoxCheminements();
			setComboBoxSelection();
			updateControls();
			updateListeValidations();
		}

		@Override
		public void onSelectedSousProjet(ProjetPath _path) {
			if (_path.getSousProjet().equals(path.getSousProjet())) {
				return;
			}
			onSelectedEnvironment(_path);
			path = _path.getSousProjetPath();
			updateComboBoxCheminements();
			setComboBoxSelection();
			updateControls();
			updateListeValidations();
		}

		@Override
		public void onSelectedCalage(ProjetPath _path) {
			onSelectedCheminement(_path.getCheminementPath());
		}

	}

	/**
	 * Construit le panneau à partir du système et du modèle de sélection.
	 */
	public JPanelListeValidations(CassesSystem _system, SelectionModel _selectionModel) {
		// Only builds the widgets; the caller must register getModelObserver and
		// getSelectionObserver for the panel to follow the application.
		super();
		system = _system;
		selectionModel = _selectionModel;
		initialize();
	}

	/**
	 * The content has a preferred size of 350 x 500 inside a borderless scroll pane, so scroll
	 * bars appear when the panel is smaller.
	 */
	private void initialize() {
		JScrollPane jscroll = new JScrollPane();
		JPanel jpane = new JPanel();
		jpane.setPreferredSize(new Dimension(350, 500));
		initialize(jpane);
		jscroll.setBorder(null);
		jscroll.setViewportView(jpane);
		setLayout(new GridLayout());
		add(jscroll);

	}

	/**
	 * Row 0 holds the cheminement chooser with no extra space. Row 1 holds the card panel, whose
	 * weights of 10 give it all remaining space.
	 */
	private void initialize(JPanel jpane) {

		Insets inset = new Insets(1, 1, 1, 1);

		jpane.setLayout(new GridBagLayout());

		GridBagConstraints gbc = UtilsIHM.createGBC(0, 0, 1, 1, inset, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, 0D, 0D);
		jpane.add(getJPanelCheminement(), gbc);

		gbc = UtilsIHM.createGBC(0, 1, 1, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, 10D, 10D);
		jpane.add(getJPanelCard(), gbc);
	}

	/**
	 * The "NO" card is shown first; updateListeValidations and setSelectedValidationForExploration
	 * switch to "YES" once there is a validation to show.
	 */
	javax.swing.JPanel getJPanelCard() {
		if (jPanelCard == null) {
			jPanelCard = new javax.swing.JPanel();
			jPanelCard.setLayout(new java.awt.CardLayout());
			jPanelCard.add(getCardPanel2(), "NO");
			jPanelCard.add(getCardPanel1(), "YES");
			java.awt.CardLayout cl = (java.awt.CardLayout) jPanelCard.getLayout();
			cl.show(jPanelCard, "NO");
		}
		return jPanelCard;
	}

	javax.swing.JPanel getCardPanel2() {
		if (jCardPanel2 == null) {
			jCardPanel2 = new javax.swing.JPanel();
			jCardPanel2.setLayout(new BorderLayout());
			jCardPanel2.setBorder(new javax.swing.border.LineBorder(java.awt.Color.black));
		}
		return jCardPanel2;
	}

	/**
	 * The validation list sits at the top at its natural height; the results split pane below it
	 * takes the remaining space.
	 */
	javax.swing.JPanel getCardPanel1() {
		if (jCardPanel1 == null) {
			jCardPanel1 = new javax.swing.JPanel();
			Insets inset = new Insets(1, 1, 1, 1);
			jCardPanel1.setLayout(new java.awt.GridBagLayout());
			GridBagConstraints gbc = UtilsIHM.createGBC(0, 0, 1, 1, inset, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, 0D, 0D);
			jCardPanel1.add(getJPanelValidations(), gbc);
			gbc = UtilsIHM.createGBC(0, 1, 1, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, 10D,
					10D);
			jCardPanel1.add(getJSplitPaneResultats(), gbc);

		}
		return jCardPanel1;
	}

	/**
	 * Tables on top and chart below, with continuous layout so both halves resize while the
	 * divider is dragged.
	 */
	private javax.swing.JSplitPane getJSplitPaneResultats() {
		if (jSplitPaneResultats == null) {
			jSplitPaneResultats = new javax.swing.JSplitPane();
			jSplitPaneResultats.setContinuousLayout(true);
			jSplitPaneResultats.setTopComponent(getJScrollPanelTousResultats());
			jSplitPaneResultats.setBottomComponent(getJScrollPanelTousChart());
			jSplitPaneResultats.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			jSplitPaneResultats.setBorder(null);
		}
		return jSplitPaneResultats;
	}

	private javax.swing.JScrollPane getJScrollPanelTousResultats() {
		if (jScrollPanelTousResultats == null) {
			jScrollPanelTousResultats = new javax.swing.JScrollPane((javax.swing.JViewport) null);
			jScrollPanelTousResultats.setViewportView(getJPanelResultats());
			jScrollPanelTousResultats.setBorder(null);
		}
		return jScrollPanelTousResultats;
	}

	private javax.swing.JScrollPane getJScrollPanelTousChart() {
		if (jScrollPanelTousChart == null) {
			jScrollPanelTousChart = new javax.swing.JScrollPane((javax.swing.JViewport) null);
			jScrollPanelTousChart.setViewportView(getJPanelBottomGraph());
			jScrollPanelTousChart.setBorder(null);
		}
		return jScrollPanelTousChart;
	}

	/**
	 * Three grid rows: summary table with its copy button, detail table with its copy button, then
	 * the threshold entry row spanning both columns. The 350 x 220 minimum keeps the tables
	 * readable when the split divider moves.
	 */
	private javax.swing.JPanel getJPanelResultats() {
		if (jPanelResultats == null) {
			Insets inset = UtilsIHM.getDefaultSmallInsets();
			jPanelResultats = new javax.swing.JPanel();
			jPanelResultats.setLayout(new java.awt.GridBagLayout());
			GridBagConstraints gbc = UtilsIHM.createGBC(0, 0, 1, 1, inset, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, 10D, 0D);
			jPanelResultats.add(getJScrollPanelResultatsPrincipaux(), gbc);
			gbc = UtilsIHM.createGBC(1, 0, 1, 1, inset, GridBagConstraints.LINE_END, GridBagConstraints.NONE, 0D, 0D);
			jPanelResultats.add(getJPanelCommandes2(), gbc);

			gbc = UtilsIHM.createGBC(0, 1, 1, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
					10D, 0D);
			jPanelResultats.add(getJScrollPanelResultats(), gbc);
			gbc = UtilsIHM.createGBC(1, 1, 1, 1, inset, GridBagConstraints.LINE_END, GridBagConstraints.NONE, 0D, 0D);
			jPanelResultats.add(getJPanelCommandes(), gbc);

			gbc = UtilsIHM.createGBC(0, 2, 2, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
					1D, 0D);
			jPanelResultats.add(getJPanelResultatsSaisie(), gbc);

			jPanelResultats.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
					MessagesTaches.getString("JPanelListeValidations.8"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
					new java.awt.Color(51, 51, 51)));
			jPanelResultats.setPreferredSize(new java.awt.Dimension(350, 220));
			jPanelResultats.setMinimumSize(new java.awt.Dimension(350, 220));

		}
		return jPanelResultats;
	}

	/**
	 * This method initializes jPanelCommandes2
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanelCommandes2() {
		if (jPanelCommandes2 == null) {
			jPanelCommandes2 = new javax.swing.JPanel();
			jPanelCommandes2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
			jPanelCommandes2.add(getJButtonCopierTable2(), null);
			jPanelCommandes2.setPreferredSize(new Dimension(150, 55));
			jPanelCommandes2.setMinimumSize(new Dimension(150, 55));
		}
		return jPanelCommandes2;
	}

	private javax.swing.JScrollPane getJScrollPanelResultatsPrincipaux() {
		if (jScrollPanelResultatsPrincipaux == null) {
			jScrollPanelResultatsPrincipaux = new javax.swing.JScrollPane();
			jScrollPanelResultatsPrincipaux.setAlignmentX(Component.LEFT_ALIGNMENT);
			jScrollPanelResultatsPrincipaux.setViewportView(getJTableResultatsPrincipaux());
			jScrollPanelResultatsPrincipaux.setPreferredSize(new Dimension(100, 40));
		}
		return jScrollPanelResultatsPrincipaux;
	}

	/**
	 * The anonymous header maps the column under the mouse to its model index before picking the
	 * tooltip.
	 */
	private javax.swing.JTable getJTableResultatsPrincipaux() {
		if (jTableResultatsPrincipaux == null) {
			jTableResultatsPrincipaux = new JTable(new ResultatsPrincipauxTableModel()) {
				private static final long serialVersionUID = 1L;

				protected JTableHeader createDefaultTableHeader() {
					return new JTableHeader(columnModel) {
						private static final long serialVersionUID = -7913710951491259881L;

						public String getToolTipText(MouseEvent e) {
							java.awt.Point p = e.getPoint();
							int index = columnModel.getColumnIndexAtX(p.x);
							int realIndex = columnModel.getColumn(index).getModelIndex();
							return tableResultatsPrincipauxColonnesToolTips[realIndex];
						}
					};
				}
			};

			jTableResultatsPrincipaux.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			TypeColonne.configurerColonnes(jTableResultatsPrincipaux);
		}
		return jTableResultatsPrincipaux;
	}

	private javax.swing.JScrollPane getJScrollPanelResultats() {
		if (jScrollPanelResultats == null) {
			jScrollPanelResultats = new javax.swing.JScrollPane();
			jScrollPanelResultats.setAlignmentX(Component.LEFT_ALIGNMENT);
			jScrollPanelResultats.setViewportView(getJTableResultats());
			jScrollPanelResultats.setPreferredSize(new Dimension(100, 100));
			jScrollPanelResultats.setBorder(null);
		}
		return jScrollPanelResultats;
	}

	/**
	 * Same tooltip mapping as the summary table, using the detail tooltips.
	 */
	private javax.swing.JTable getJTableResultats() {
		if (jTableResultats == null) {
			cxnCourant = 0.0;
			jTableResultats = new JTable(new ResultatsTableModel()) {
				private static final long serialVersionUID = 1L;

				protected JTableHeader createDefaultTableHeader() {
					return new JTableHeader(columnModel) {
						private static final long serialVersionUID = -7913710953291259881L;

						public String getToolTipText(MouseEvent e) {
							java.awt.Point p = e.getPoint();
							int index = columnModel.getColumnIndexAtX(p.x);
							int realIndex = columnModel.getColumn(index).getModelIndex();
							return tableResultatsDetailColonnesToolTips[realIndex];
						}
					};
				}
			};

			jTableResultats.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			jTableResultats.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			TypeColonne.configurerColonnes(jTableResultats);
		}
		return jTableResultats;
	}

	/**
	 * This method initializes jPanelCommandes
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new javax.swing.JPanel();
			jPanelCommandes.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
			jPanelCommandes.setBorder(null);
			jPanelCommandes.add(getJButtonCopierTable(), null);
			jPanelCommandes.setPreferredSize(new Dimension(150, 55));
			jPanelCommandes.setMinimumSize(new Dimension(150, 55));
		}
		return jPanelCommandes;
	}

	/**
	 * This method initializes jPanelResultatsSaisie
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanelResultatsSaisie() {
		// The threshold entry row: a label, a text field preset to "10" (meaning 10 %), and a
		// button that runs RecalculerCourant. An empty label in column 4 with weight 10 takes the
		// spare width, so the controls stay at the left.
		if (jPanelResultatsSaisie == null) {
			Insets inset = new Insets(1, 5, 1, 5);
			jPanelResultatsSaisie = new javax.swing.JPanel();
			jPanelResultatsSaisie.setLayout(new java.awt.GridBagLayout());
			if (jLabelDetail == null) {
				jLabelDetail = new javax.swing.JLabel();
				jLabelDetail.setText(MessagesTaches.getString("JPanelListeValidations.10"));
			}
			GridBagConstraints gbc = UtilsIHM.createGBC(0, 0, 1, 1, inset, GridBagConstraints.LINE_END,
					GridBagConstraints.NONE, 0D, 0D);
			jPanelResultatsSaisie.add(jLabelDetail, gbc);
			if (jTextFieldPourcent == null) {
				jTextFieldPourcent = new javax.swing.JTextField();
				jTextFieldPourcent.setText("10");
				jTextFieldPourcent.setPreferredSize(new java.awt.Dimension(50, 21));
			}
			gbc = UtilsIHM.createGBC(1, 0, 1, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0D,
					0D);
			jPanelResultatsSaisie.add(jTextFieldPourcent, gbc);
			gbc = UtilsIHM.createGBC(2, 0, 2, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0D,
					0D);
			if (jButtonValiderCxn == null) {
				jButtonValiderCxn = new javax.swing.JButton();
				jButtonValiderCxn.setText(MessagesTaches.getString("JPanelListeValidations.9"));
				jButtonValiderCxn.setEnabled(true);
				jButtonValiderCxn.setPreferredSize(new java.awt.Dimension(100, 21));
				jButtonValiderCxn.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent event) {
						RecalculerCourant();
					}
				});
			}
			jPanelResultatsSaisie.add(jButtonValiderCxn);

			gbc = UtilsIHM.createGBC(4, 0, 1, 1, inset, GridBagConstraints.LINE_END, GridBagConstraints.BOTH, 10D,
					10D);
			jPanelResultatsSaisie.add(new javax.swing.JLabel(""), gbc);
			jPanelResultatsSaisie.setBorder(null);
			jPanelResultatsSaisie.setPreferredSize(new java.awt.Dimension(350, 25));
		}
		return jPanelResultatsSaisie;
	}

	private JPanel getJPanelBottomGraph() {
		if (jPanelBottomGraph == null) {
			jPanelBottomGraph = new javax.swing.JPanel();
			Insets inset = new Insets(1, 1, 1, 1);
			jPanelBottomGraph.setLayout(new java.awt.GridBagLayout());
			jPanelBottomGraph.setBorder(null);
			GridBagConstraints gbc = UtilsIHM.createGBC(0, 0, 1, 1, inset, GridBagConstraints.LINE_START,
					GridBagConstraints.BOTH, 10D, 10D);
			jPanelBottomGraph.add(getJScrollChartPanel(), gbc);
			gbc = UtilsIHM.createGBC(1, 0, 1, 1, inset, GridBagConstraints.LINE_END, GridBagConstraints.VERTICAL, 0D,
					0D);
			jPanelBottomGraph.add(getJPanelBoutons(), gbc);
			jPanelBottomGraph.setPreferredSize(new java.awt.Dimension(600, 300));
			jPanelBottomGraph.setMinimumSize(new java.awt.Dimension(600, 300));
		}
		return jPanelBottomGraph;
	}

	private JScrollPane getJScrollChartPanel() {
		if (jScrollChartPanel == null) {
			jScrollChartPanel = new javax.swing.JScrollPane((javax.swing.JViewport) null);
			jScrollChartPanel.setBorder(null);
			jScrollChartPanel.setViewportView(getJChartPanel());
		}
		return jScrollChartPanel;
	}

	/**
	 * Created with no chart; afficherGraphe installs one. The popup menu is removed, so copy, save
	 * and print go through the side buttons.
	 */
	private ChartPanel getJChartPanel() {
		if (jChartPanel == null) {
			jChartPanel = new org.jfree.chart.ChartPanel(null);

			jChartPanel.setBorder(null);
			jChartPanel.setPreferredSize(new java.awt.Dimension(200, 200));
			jChartPanel.setMinimumSize(new java.awt.Dimension(200, 200));

			jChartPanel.setPopupMenu(null);
		}
		return jChartPanel;
	}

	/**
	 * This method initializes jButtonCopierTable
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonCopierTable() {
		if (jButtonCopierTable == null) {
			jButtonCopierTable = new javax.swing.JButton();
			jButtonCopierTable.setText(MessagesIHMCasses.getString("COPIER_TABLEAU"));
			jButtonCopierTable.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					CassesTransfertHandler.copyTableModelToclipboard(getJTableResultats().getModel());
				}
			});
			jButtonCopierTable.setPreferredSize(new java.awt.Dimension(120, 21));
		}
		return jButtonCopierTable;
	}

	/**
	 * This method initializes jButtonExporter
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonExporter() {
		if (jButtonExporter == null) {
			jButtonExporter = new javax.swing.JButton();
			jButtonExporter.setText(MessagesExplo.getString("JPanelExploLotsIElements.3"));
			jButtonExporter.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					exporter();
				}
			});
			jButtonExporter.setPreferredSize(new java.awt.Dimension(120, 21));
		}
		return jButtonExporter;
	}

	/**
	 * This method initializes jButtonCopierTable2
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonCopierTable2() {
		if (jButtonCopierTable2 == null) {
			jButtonCopierTable2 = new javax.swing.JButton();
			jButtonCopierTable2.setText(MessagesIHMCasses.getString("COPIER_TABLEAU"));
			jButtonCopierTable2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					CassesTransfertHandler.copyTableModelToclipboard(getJTableResultatsPrincipaux().getModel());
				}
			});
			jButtonCopierTable2.setPreferredSize(new java.awt.Dimension(120, 21));
		}
		return jButtonCopierTable2;
	}

	/**
	 * This method initializes jButtonExporter2
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonExporter2() {
		if (jButtonExporter2 == null) {
			jButtonExporter2 = new javax.swing.JButton();
			jButtonExporter2.setText(MessagesExplo.getString("JPanelExploLotsIElements.3"));
			jButtonExporter2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					exporter2();
				}
			});
			jButtonExporter2.setPreferredSize(new java.awt.Dimension(120, 21));
		}
		return jButtonExporter2;
	}

	/**
	 * This method initializes jScrollPanelValidations
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPanelValidations() {
		if (jScrollPanelValidations == null) {
			jScrollPanelValidations = new JScrollPane();
			jScrollPanelValidations.setAlignmentX(Component.LEFT_ALIGNMENT);
			jScrollPanelValidations.setViewportView(getJTableValidations());
		}
		return jScrollPanelValidations;
	}

	/**
	 * This method initializes jTableValidations
	 * 
	 * @return JTableSortedCasses
	 */
	private JTableSortedCasses getJTableValidations() {
		// Starts with an empty model. The panel itself listens to the row selection to drive
		// valueChanged.
		if (jTableValidations == null) {
			jTableValidations = new JTableSortedCasses(new ValidationsTableModel(null, null));
			jTableValidations.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			jTableValidations.getSelectionModel().addListSelectionListener(this);
			jTableValidations.setPreferredScrollableViewportSize(new Dimension(100, 40));
			jTableValidations.setMinimumSize(new Dimension(100, 40));
		}
		return jTableValidations;
	}

	/**
	 * Parses the field as a percentage and accepts only values in (0, 100]; "10" becomes
	 * pourcentCourant = 0.1. Any exception in the block, including a parse error or one thrown by
	 * updateDataPourcent, shows the same dialog and leaves the previous values in place.
	 */
	protected void RecalculerCourant() {
		try {
			double pourcent = Double.parseDouble(jTextFieldPourcent.getText());
			if (pourcent <= 0.0 || pourcent > 100.0) {
				throw new Exception();
			}
			pourcentCourant = pourcent / 100.;
			updateDataPourcent(pourcentCourant);
			getJTableResultats().repaint();
		} catch (Exception e) {
			javax.swing.JOptionPane.showMessageDialog(this,
					"Le pourcentage doit \u00eatre un nombre strictement compris entre 0 (exclu) et 100");
		}

	}

	/**
	 * This method initializes jPanelBoutons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelBoutons() {
		// The two radio buttons share a ButtonGroup, so only one chart choice is marked; a blank
		// label separates them from the copy, save and print buttons.
		if (jPanelBoutons == null) {
			jPanelBoutons = new JPanel();
			jPanelBoutons.setAlignmentX(0.5F);
			jPanelBoutons.setAlignmentY(0.0F);
			jPanelBoutons.setLayout(new FlowLayout());
			jPanelBoutons.setBorder(UtilsIHM.createEmptyBorder());
			jPanelBoutons.add(getJButtonGraph1(), null);
			jPanelBoutons.add(getJButtonGraph2(), null);
		    ButtonGroup group = new javax.swing.ButtonGroup();
		    group.add(getJButtonGraph1());
		    group.add(getJButtonGraph2());			
			jPanelBoutons.add(new javax.swing.JLabel("                "), null);
			jPanelBoutons.add(getJButtonGraphCopier(), null);
			jPanelBoutons.add(getJButtonGraphSauver(), null);
			jPanelBoutons.add(getJButtonGraphImprimer(), null);
			jPanelBoutons.setPreferredSize(new Dimension(150, 100));
			jPanelBoutons.setMinimumSize(new Dimension(150, 100));
		}
		return jPanelBoutons;
	}

	/**
	 * This method initializes jButtonCreer
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCreer() {
		// Starts disabled; updateControls enables it only for a finalised cheminement.
		if (jButtonCreer == null) {
			jButtonCreer = new JButton();
			jButtonCreer.setText(MessagesTaches.getString("JPanelListeValidations.3"));
			jButtonCreer.setEnabled(false);
			jButtonCreer.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					creerValidation();
				}
			});
		}
		return jButtonCreer;
	}

	/**
	 * This method initializes jButtonGraph1
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJButtonGraph1() {
		// Shows the chart ranked by break count.
		if (jButtonGraph1 == null) {
			jButtonGraph1 = new javax.swing.JRadioButton();
			jButtonGraph1.setText(MessagesTaches.getString("JPanelListeValidations.5"));
			jButtonGraph1.setEnabled(true);
			jButtonGraph1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					afficherGraphe(1);
				}
			});
			jButtonGraph1.setPreferredSize(new java.awt.Dimension(120, 31));
		}
		return jButtonGraph1;
	}

	/**
	 * This method initializes jButtonGraph2
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getJButtonGraph2() {
		// Shows the chart ranked by length.
		if (jButtonGraph2 == null) {
			jButtonGraph2 = new javax.swing.JRadioButton();
			jButtonGraph2.setText(MessagesTaches.getString("JPanelListeValidations.6"));
			jButtonGraph2.setEnabled(true);
			jButtonGraph2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					afficherGraphe(2);
				}
			});
			jButtonGraph2.setPreferredSize(new java.awt.Dimension(120, 31));
		}
		return jButtonGraph2;
	}

	/**
	 * This method initializes jButtonGraphCopier
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonGraphCopier() {
		if (jButtonGraphCopier == null) {
			jButtonGraphCopier = new javax.swing.JButton();
			jButtonGraphCopier.setText(MessagesTaches.getString("JPanelListeValidations.20"));
			jButtonGraphCopier.setEnabled(true);
			jButtonGraphCopier.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					copierGraphe();
				}
			});
			jButtonGraphCopier.setPreferredSize(new java.awt.Dimension(120, 21));
		}
		return jButtonGraphCopier;
	}

	/**
	 * This method initializes jButtonGraphSauver
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonGraphSauver() {
		if (jButtonGraphSauver == null) {
			jButtonGraphSauver = new javax.swing.JButton();
			jButtonGraphSauver.setText(MessagesTaches.getString("JPanelListeValidations.21"));
			jButtonGraphSauver.setEnabled(true);
			jButtonGraphSauver.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					sauverGraphe();
				}
			});
			jButtonGraphSauver.setPreferredSize(new java.awt.Dimension(120, 21));
		}
		return jButtonGraphSauver;
	}

	/**
	 * This method initializes jButtonGraphImprimer
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonGraphImprimer() {
		if (jButtonGraphImprimer == null) {
			jButtonGraphImprimer = new javax.swing.JButton();
			jButtonGraphImprimer.setText(MessagesTaches.getString("JPanelListeValidations.22"));
			jButtonGraphImprimer.setEnabled(true);
			jButtonGraphImprimer.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					imprimerGraphe();
				}
			});
			jButtonGraphImprimer.setPreferredSize(new java.awt.Dimension(120, 21));
		}
		return jButtonGraphImprimer;
	}

	/**
	 * Choice 1 is the count-ranked chart and choice 2 the length-ranked chart. The matching radio
	 * button is selected here as well, so calls from code keep the buttons in step. Both axes are
	 * fixed to 0 to 100.1 with auto range off, matching the 0 to 100 diagonal series. Any other
	 * number, or a chart not yet built, empties the chart panel.
	 */
	private void afficherGraphe(int num) {
		XYPlot plot;
		NumberAxis axisX;
		NumberAxis axisY;
		if (num == 1 && chartNbCasses != null) {
			getJButtonGraph1().setSelected(true);
			getJChartPanel().setChart(chartNbCasses);
			plot = (XYPlot) chartNbCasses.getXYPlot();
			axisY = (NumberAxis) plot.getRangeAxis();
			axisY.setRange(new Range(0.0, 100.1));
			axisX = (NumberAxis) plot.getDomainAxis();
			axisX.setRange(new Range(0.0, 100.1));
			axisX.setRange(new Range(0.0, 100.1));
			axisY.setAutoRange(false);
			axisX.setAutoRange(false);

		} else if (num == 2 && chartTauxCasses != null) {
			getJButtonGraph2().setSelected(true);
			getJChartPanel().setChart(chartTauxCasses);
			plot = (XYPlot) chartTauxCasses.getXYPlot();
			axisY = (NumberAxis) plot.getRangeAxis();
			axisY.setRange(new Range(0.0, 100.1));

			axisX = (NumberAxis) plot.getDomainAxis();
			axisX.setRange(new Range(0.0, 100.1));
			axisX.setRange(new Range(0.0, 100.1));
			axisY.setAutoRange(false);
			axisX.setAutoRange(false);
		} else {
			getJChartPanel().setChart(null);
		}
	}

	/**
	 * ChartPanel copies the displayed chart to the system clipboard.
	 */
	private void copierGraphe() {
		getJChartPanel().doCopy();
	}

	/**
	 * The save directory is reset first and then set to the last project directory when one is
	 * known; if setting it fails, the dialog opens with no default directory.
	 */
	private void sauverGraphe() {
		try {
			getJChartPanel().setDefaultDirectoryForSaveAs(null);
			if (PreferencesUtilisateur.getLastProjectDir() != null) {

				try {
					getJChartPanel().setDefaultDirectoryForSaveAs(PreferencesUtilisateur.getLastProjectDir());
				} catch (Exception e) {
					getJChartPanel().setDefaultDirectoryForSaveAs(null);
				}
			}
			// Any exception from the dialog or the write is reported to the user.
			getJChartPanel().doSaveAs();
		} catch (Exception e) {
			javax.swing.JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), MessagesIHM.Erreur(),
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens the JFreeChart print job for the displayed chart.
	 */
	private void imprimerGraphe() {
		getJChartPanel().createChartPrintJob();
	}

	/**
	 * This method initializes jLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel() {
		if (jLabel == null) {
			jLabel = new JLabel();
			jLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			jLabel.setText(MessagesTaches.getString("JPanelListeValidations.4"));
		}
		return jLabel;
	}

	/**
	 * Skips the intermediate events of a drag. When no row is selected, a path built from null is
	 * pushed. The figures are recomputed from `path`, which the selection callbacks may have
	 * updated in the meantime.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		Validation prev = getSelectionListeValidations();
		selectionModel.setSelection(path.create(prev));
		updateControlsData();
	}

	/**
	 * This method initializes jPanelCheminement
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCheminement() {
		if (jPanelCheminement == null) {
			Insets inset = UtilsIHM.getDefaultSmallInsets();

			jPanelCheminement = new JPanel();
			jPanelCheminement.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelCheminement.setLayout(new GridBagLayout());

			GridBagConstraints gbc = UtilsIHM.createGBC(0, 0, 1, 1, inset, GridBagConstraints.LINE_START,
					GridBagConstraints.NONE, 1D, 1D);
			jPanelCheminement.add(getJLabel(), gbc);
			gbc = UtilsIHM.createGBC(1, 0, 1, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
					10D, 10D);

			jPanelCheminement.add(getJComboBoxCheminement(), gbc);
			jPanelCheminement.setPreferredSize(new Dimension(100, 20));
		}
		return jPanelCheminement;
	}

	/**
	 * This method initializes jComboBoxCheminement
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxCheminement() {
		if (jComboBoxCheminement == null) {
			jComboBoxCheminement = new JComboBox<JPanelListeValidations.ComboBoxItem>();
			jComboBoxCheminement.addActionListener(this);
		}
		return jComboBoxCheminement;
	}

	public ModelObserver getModelObserver() {
		return modelObserver;
	}

	public SelectionObserver getSelectionObserver() {
		return selectionObserver;
	}

	/**
	 * Fired by user picks and by programmatic selection, because JComboBox fires action events
	 * from setSelectedIndex. A null selection is pushed as well.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Cheminement chem = getComboBoxSelection();
		selectionModel.setSelection(path.create(chem));
	}

	/**
	 * Matches by reference. Returns -1 for null or for a cheminement not in the combo, and
	 * setSelectedIndex(-1) then clears the selection.
	 */
	private int getIndex(Cheminement chem) {
		if (chem == null) {
			return -1;
		}
		ComboBoxModel model = getJComboBoxCheminement().getModel();
		int size = model.getSize();
		for (int i = 0; i < size; i++) {
			ComboBoxItem item = (ComboBoxItem) getJComboBoxCheminement().getItemAt(i);
			if (item.getCheminement() == chem) {
				return i;
			}
		}
		return -1;
	}

	private void creerValidation() {

	}

	/**
	 * This method initializes jPanelValidations
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelValidations() {
		if (jPanelValidations == null) {
			Insets inset = UtilsIHM.getDefaultSmallInsets();
			jPanelValidations = new JPanel();
			jPanelValidations.setLayout(new GridBagLayout());
			jPanelValidations.setBorder(BorderFactory.createTitledBorder(null,
					MessagesMetier.getString("PREVISIONS"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
					new java.awt.Color(51, 51, 51)));
			jPanelValidations.setPreferredSize(new Dimension(100, 70));
			jPanelValidations.setMinimumSize(new Dimension(100, 70));
			GridBagConstraints gbc = UtilsIHM.createGBC(0, 0, 1, 1, inset, GridBagConstraints.LINE_START,
					GridBagConstraints.BOTH, 1D, 1D);
			jPanelValidations.add(getJScrollPanelValidations(), gbc);
		}
		return jPanelValidations;
	}

	/**
	 * Lists only the finalised cheminements of the current sub-project and leaves nothing
	 * selected; setComboBoxSelection restores the selection afterwards. Without a sub-project the
	 * combo is emptied.
	 */
	private void updateComboBoxCheminements() {
		Collection<Cheminement> chems = null;

		if (path.getSousProjet() != null) {
			chems = path.getSousProjet().getCheminementsFinalises();
		}
		if (chems != null) {
			getJComboBoxCheminement().setModel(new DefaultComboBoxModel(ComboBoxItem.getItems(chems)));
			getJComboBoxCheminement().setSelectedIndex(-1);
		} else {
			getJComboBoxCheminement().setModel(new DefaultComboBoxModel());
		}
	}

	private void setComboBoxSelection() {
		Cheminement chem = path.getCheminement();
		int index = getIndex(chem);
		getJComboBoxCheminement().setSelectedIndex(index);
	}

	/**
	 * Affiche la liste des validations
	 */
	private void updateListeValidations() {
		CardLayout cl = (CardLayout) getJPanelCard().getLayout();
		Collection<Validation> prevs = null;
		Cheminement chem = path.getCheminement();
		if (chem != null) {
			prevs = chem.getValidations();
			if (prevs != null) {
				int max = prevs.size() - 1;
				if (max >= 0) {
					getJTableValidations().setInitialModel(new ValidationsTableModel(prevs, path.getSousProjet()));
					getJTableValidations().setRowSelectionInterval(max, max);
					ValidationsTableModel valModel = (ValidationsTableModel) getJTableValidations().getInitialModel();
					Validation prev = valModel.getValidation(max);
					selectionModel.ensureSelection();
					selectionModel.setSelection(path.create(prev));
					updateControlsData();
					cl.show(getJPanelCard(), "YES");
					return;
				}
			}
		}
		// aucune validation a afficher
		getJTableValidations().setInitialModel(new ValidationsTableModel(null, path.getSousProjet()));
		cl.show(getJPanelCard(), "NO");
	}

	/**
	 * Converts the model row of the current validation to a view row, since the table may be
	 * sorted; selection is cleared when there is no current validation.
	 */
	private void setSelectionListeValidations() {
		Validation currentValidation = path.getValidation();
		int selection = -1;
		if (currentValidation != null) {
			ValidationsTableModel model = (ValidationsTableModel) getJTableValidations().getInitialModel();
			selection = getJTableValidations().getViewRow(model.getRowIndice(currentValidation));
		}
		if (selection != -1) {
			getJTableValidations().setRowSelectionInterval(selection, selection);
		} else {
			getJTableValidations().clearSelection();
		}
	}

	/**
	 * The create button follows the finalised state of the current cheminement and is disabled
	 * when there is none.
	 */
	private void updateControls() {
		Cheminement chem = path.getCheminement();
		if (chem != null) {
			getJButtonCreer().setEnabled(chem.isFinalise());
		} else {
			getJButtonCreer().setEnabled(false);
		}
	}

	/**
	 * Recomputes everything shown for the current validation; with no validation the fields keep
	 * their previous values. With at least one troncon, each fixed threshold in the first pass is
	 * crossed exactly once, because the troncon share goes from 0 before the first troncon to 1
	 * after the last. With no troncons the threshold slots keep the values of the previous
	 * validation.
	 */
	private void updateControlsData() {
		Validation currentValidation = path.getValidation();
		if (currentValidation != null) {
			Collection<TronconPrevisionObserve> _troncons = currentValidation.getTronconsPrevision();
			TronconPrevisionObserve tr = null;
			if (_troncons != null) {
				nbTroncons = _troncons.size();
				troncons = new ArrayList<TronconPrevisionObserve>(nbTroncons);
				troncons.addAll(_troncons);
			} else {
				troncons = new ArrayList<TronconPrevisionObserve>(0);
				nbTroncons = 0;
			}

			double nbCassesObserveTotal = 0.0, nbCassesObserveCourant = 0.0;
			double nbCassesPrevuTotal = 0.0, nbCassesPrevuCourant = 0.0;
			longueurTotale = 0.0;
			double aireTroncons = 0.0;
			int i;
			for (i = 0; i < nbTroncons; i++) {
				tr = troncons.get(i);
				nbCassesObserveTotal += tr.getTronconSousProjet().getNombreCassesValidation();
				nbCassesPrevuTotal += tr.getTronconPrevision().getNombreCasses();
				longueurTotale += tr.getLongueur();
			}
			nP = nbCassesPrevuTotal;
			nC = nbCassesObserveTotal;
			// Ratio of predicted to observed breaks over the whole validation, for example 12
			// predicted against 10 observed gives 1.2.
			rn = (1. * nbCassesPrevuTotal) / nbCassesObserveTotal;
			// Collections.sort is stable, so sorting by rate and then by count leaves troncons
			// ordered by count, with ties ordered by rate.
			Collections.sort(troncons, TronconPrevisionObserve.getComparateurTaux());
			Collections.sort(troncons, TronconPrevisionObserve.getComparateurNb());
			XYSeries dataSerieObserve = new XYSeries(MessagesTaches.getString("JPanelListeValidations.17"));
			XYSeries dataSeriePrevu = new XYSeries(MessagesTaches.getString("JPanelListeValidations.18"));

			// uniquement maximum 1000 points pour la courbe

			int nbpointsmax = 1000;
			// Integer division. With 2500 troncons this gives 2 and plots indices 0, 2, 4 and so
			// on; with fewer than 2000 troncons it is 0 or 1 and every troncon is plotted.
			int nbTrParPoint = nbTroncons / nbpointsmax;

			// pourcentTroncons is the troncon share before the current troncon and
			// pourcentTronconsPlus the share after it, so a threshold is caught on the troncon
			// whose step crosses it.
			double pourcentTronconsPlus = 0.0;
			for (i = 0; i < nbTroncons; i++) {
				double pourcentTroncons = pourcentTronconsPlus;
				tr = troncons.get(i);
				nbCassesObserveCourant += tr.getTronconSousProjet().getNombreCassesValidation();
				nbCassesPrevuCourant += tr.getTronconPrevision().getNombreCasses();
				// Cumulative share of observed breaks reached so far in this order; each rxn slot
				// stores the matching cumulative ratio of predicted to observed.
				double rapport = (1. * nbCassesObserveCourant) / nbCassesObserveTotal;
				if (nbTrParPoint <= 1) {
					dataSeriePrevu.add(tr.getXNb(), tr.getYPrevuNb());
					dataSerieObserve.add(tr.getXNb(), tr.getYObserveNb());
				} else if (i % nbTrParPoint == 0) {
					dataSeriePrevu.add(tr.getXNb(), tr.getYPrevuNb());
					dataSerieObserve.add(tr.getXNb(), tr.getYObserveNb());
				}
				pourcentTronconsPlus = (1. * (i + 1)) / nbTroncons;

				// Summing the cumulative shares and dividing by the count gives their mean. For
				// example, two troncons with 3 and 1 observed breaks give shares 0.75 and 1.0, so
				// an = 0.875.
				aireTroncons += rapport;
				// With 1000 troncons, 0.1 % is reached at index 0, 0.5 % at index 4, 1 % at index
				// 9 and 5 % at index 49. Each threshold is tested on its own: with 100 troncons,
				// index 0 already reaches 1 %, so it fills slots 0, 1 and 2.
				if (pourcentTronconsPlus >= 0.001 && pourcentTroncons < 0.001) {
					cxn[0] = rapport;
					rxn[0] = (1. * nbCassesPrevuCourant) / nbCassesObserveCourant;
				}
				if (pourcentTronconsPlus >= 0.005 && pourcentTroncons < 0.005) {
					cxn[1] = rapport;
					rxn[1] = (1. * nbCassesPrevuCourant) / nbCassesObserveCourant;
				}
				if (pourcentTronconsPlus >= 0.01 && pourcentTroncons < 0.01) {
					cxn[2] = rapport;
					rxn[2] = (1. * nbCassesPrevuCourant) / nbCassesObserveCourant;
				}
				if (pourcentTronconsPlus >= 0.05 && pourcentTroncons < 0.05) {
					cxn[3] = rapport;
					rxn[3] = (1. * nbCassesPrevuCourant) / nbCassesObserveCourant;
				}

			}
			// Mean cumulative share over troncons, which becomes the first summary column.
			aireTroncons /= nbTroncons;
			an = aireTroncons;
			// Second pass in rate order; here the crossing test uses the share of total length
			// instead of the share of troncons.
			Collections.sort(troncons, TronconPrevisionObserve.getComparateurTaux());
			XYSeries dataSerieObserveTaux = new XYSeries(MessagesTaches.getString("JPanelListeValidations.17"));
			XYSeries dataSeriePrevuTaux = new XYSeries(MessagesTaches.getString("JPanelListeValidations.18"));

			nbCassesObserveCourant = 0.0;
			nbCassesPrevuCourant = 0.0;
			double longueurCourant = 0.0;
			double pourcentLongueurPlus = 0.0;
			double aireLongueur = 0.0;
			for (i = 0; i < nbTroncons; i++) {
				double pourcentLongueur = pourcentLongueurPlus;
				tr = troncons.get(i);
				nbCassesObserveCourant += tr.getTronconSousProjet().getNombreCassesValidation();
				longueurCourant += tr.getLongueur();
				nbCassesPrevuCourant += tr.getTronconPrevision().getNombreCasses();
				double rapport = (1. * nbCassesObserveCourant) / nbCassesObserveTotal;
				pourcentLongueurPlus = longueurCourant / longueurTotale;
				if (nbTrParPoint <= 1) {
					dataSerieObserveTaux.add(tr.getXLg(), tr.getYObserveLg());
					dataSeriePrevuTaux.add(tr.getXLg(), tr.getYPrevuLg());
				} else if (i % nbTrParPoint == 0) {
					dataSerieObserveTaux.add(tr.getXLg(), tr.getYObserveLg());
					dataSeriePrevuTaux.add(tr.getXLg(), tr.getYPrevuLg());
				}

				// Each cumulative share is weighted by the troncon length and later divided by the
				// total length. Lengths 100 and 300 with shares 0.5 and 1.0 give (50 + 300) / 400
				// = 0.875.
				aireLongueur += (rapport) * tr.getLongueur();
				if (pourcentLongueurPlus >= 0.001 && pourcentLongueur < 0.001) {
					cxl[0] = rapport;
					rxl[0] = (1. * nbCassesPrevuCourant) / nbCassesObserveCourant;
				}
				if (pourcentLongueurPlus >= 0.005 && pourcentLongueur < 0.005) {
					cxl[1] = rapport;
					rxl[1] = (1. * nbCassesPrevuCourant) / nbCassesObserveCourant;
				}
				if (pourcentLongueurPlus >= 0.01 && pourcentLongueur < 0.01) {
					cxl[2] = rapport;
					rxl[2] = (1. * nbCassesPrevuCourant) / nbCassesObserveCourant;
				}
				if (pourcentLongueurPlus >= 0.05 && pourcentLongueur < 0.05) {
					cxl[3] = rapport;
					rxl[3] = (1. * nbCassesPrevuCourant) / nbCassesObserveCourant;
				}

			}
			aireLongueur /= longueurTotale;
			al = aireLongueur;

			// Diagonal from (0, 0) to (100, 100) added to both datasets as the reference line.
			final XYSeries medianeSerie = new XYSeries(MessagesTaches.getString("JPanelListeValidations.14"));
			medianeSerie.add(0, 0);
			medianeSerie.add(100, 100);

			final XYSeriesCollection ds = new XYSeriesCollection();

			ds.addSeries(dataSerieObserve);
			ds.addSeries(dataSeriePrevu);
			ds.addSeries(medianeSerie);

			// Count-ranked chart: observed curve, predicted curve and diagonal, with the legend
			// and tooltips on.
			chartNbCasses = ChartFactory.createXYLineChart(MessagesTaches.getString("JPanelListeValidations.12"),
					MessagesTaches.getString("JPanelListeValidations.15"), "", ds, PlotOrientation.VERTICAL, true, true,
					false);
			XYPlot plot = (XYPlot) chartNbCasses.getXYPlot();
			NumberAxis axisY = (NumberAxis) plot.getRangeAxis();
			axisY.setRange(new Range(0.0, 100.1));

			NumberAxis axisX = (NumberAxis) plot.getDomainAxis();
			axisX.setRange(new Range(0.0, 100.1));

			final XYSeriesCollection ds2 = new XYSeriesCollection();
			ds2.addSeries(dataSerieObserveTaux);
			ds2.addSeries(dataSeriePrevuTaux);
			ds2.addSeries(medianeSerie);

			// Length-ranked chart built the same way from the second pass's series.
			chartTauxCasses = ChartFactory.createXYLineChart(MessagesTaches.getString("JPanelListeValidations.13"),
					MessagesTaches.getString("JPanelListeValidations.16"), "", ds2, PlotOrientation.VERTICAL, true,
					true, false);

			plot = (XYPlot) chartTauxCasses.getXYPlot();
			axisY = (NumberAxis) plot.getRangeAxis();
			axisY.setRange(new Range(0.0, 100.1));
			axisX = (NumberAxis) plot.getDomainAxis();
			axisX.setRange(new Range(0.0, 100.1));

			// Refreshes the user-threshold row for the new troncons from the value still in the
			// text field.
			RecalculerCourant();

		}
	}

	/**
	 * Same crossing rule as updateControlsData, for one threshold, stopping at the crossing
	 * troncon. It reuses nC and longueurTotale, so updateControlsData must have run for the same
	 * validation first. With 200 troncons and pourcent 0.1, the crossing is at index 19, where
	 * 20/200 reaches 0.1 and 19/200 = 0.095 is still below it.
	 */
	private void updateDataPourcent(double pourcent) {

		Validation currentValidation = path.getValidation();
		if (currentValidation != null) {
			TronconPrevisionObserve tr = null;
			if (nbTroncons == 0)
				return;
			// The list was left in rate order by the previous pass, so this stable sort by count
			// reproduces the order used in updateControlsData.
			Collections.sort(troncons, TronconPrevisionObserve.getComparateurNb());
			double nbCassesObserveTotal = nC;
			double nbCassesObserveCourant = 0.0;
			double nbCassesPrevuCourant = 0.0;
			double pourcentTronconsPlus = 0.0;
			int i;
			for (i = 0; i < nbTroncons; i++) {
				double pourcentTroncons = pourcentTronconsPlus;
				tr = troncons.get(i);
				nbCassesObserveCourant += tr.getTronconSousProjet().getNombreCassesValidation();
				nbCassesPrevuCourant += tr.getTronconPrevision().getNombreCasses();
				double rapport = (1. * nbCassesObserveCourant) / nbCassesObserveTotal;
				pourcentTronconsPlus = (1. * (i + 1)) / nbTroncons;

				if (pourcentTronconsPlus >= pourcent && pourcentTroncons < pourcent) {
					cxnCourant = rapport;
					rxnCourant = (1. * nbCassesPrevuCourant) / nbCassesObserveCourant;
					break;
				}
			}
			Collections.sort(troncons, TronconPrevisionObserve.getComparateurTaux());

			nbCassesObserveCourant = 0.0;
			nbCassesPrevuCourant = 0.0;
			double longueurCourant = 0.0;
			double pourcentLongueurPlus = 0.0;

			for (i = 0; i < nbTroncons; i++) {
				double pourcentLongueur = pourcentLongueurPlus;
				tr = troncons.get(i);
				nbCassesObserveCourant += tr.getTronconSousProjet().getNombreCassesValidation();
				longueurCourant += tr.getLongueur();
				nbCassesPrevuCourant += tr.getTronconPrevision().getNombreCasses();
				double rapport = (1. * nbCassesObserveCourant) / nbCassesObserveTotal;
				pourcentLongueurPlus = longueurCourant / longueurTotale;
				if (pourcentLongueurPlus >= pourcent && pourcentLongueur < pourcent) {
					cxlCourant = rapport;
					rxlCourant = (1. * nbCassesPrevuCourant) / nbCassesObserveCourant;
					break;
				}

			}

		}
	}

	/**
	 * Returns null when nothing is selected, which happens after updateComboBoxCheminements resets
	 * the index.
	 */
	private Cheminement getComboBoxSelection() {
		int selected = getJComboBoxCheminement().getSelectedIndex();
		if (selected == -1) {
			return null;
		}
		ComboBoxItem item = (ComboBoxItem) getJComboBoxCheminement().getModel().getElementAt(selected);
		return item.getCheminement();
	}

	/**
	 * Looks the selected row up in the installed ValidationsTableModel through
	 * getInitialSelectedRow; -1 gives null.
	 */
	private Validation getSelectionListeValidations() {
		int selectedRow = getJTableValidations().getInitialSelectedRow();
		Validation prev = null;
		if (selectedRow != -1) {
			ValidationsTableModel model = (ValidationsTableModel) getJTableValidations().getInitialModel();
			prev = model.getValidation(selectedRow);
		}
		return prev;
	}

	/**
	 * Adds a newly finalised cheminement unless an equal one is already listed. If it is the
	 * cheminement held by the SelectionModel, the selection callback is replayed so the panel
	 * switches to it now that it is finalised.
	 */
	private void addInComboBox(Cheminement chem) {
		DefaultComboBoxModel model = (DefaultComboBoxModel) getJComboBoxCheminement().getModel();
		for (int i = 0; i < model.getSize(); i++) {
			ComboBoxItem item = (ComboBoxItem) model.getElementAt(i);
			if (item.getCheminement().equals(chem)) {
				return;
			}
		}
		model.addElement(new ComboBoxItem(chem));
		if (chem.equals(selectionModel.getSelection().getCheminement())) {
			getSelectionObserver().onSelectedCheminement(path.create(chem));
		}

	}

	/**
	 * Exporte le contenu de la table dans un fichier CSV.
	 */
	public void exporter() {
		// Builds the CSV export for the detail table and runs it at once with a synthetic action
		// event stamped with the current time.
		ActionExporterCSV action = ActionExporterCSV.creerExporterResultatsValidation(path,
				getJTableResultats().getModel());
		action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "", new Date().getTime(), 0));

	}

	/**
	 * Exporte le contenu de la table dans un fichier CSV.
	 */
	public void exporter2() {
		// Same export flow for the one-row summary table.
		ActionExporterCSV action = ActionExporterCSV.creerExporterResultatsPricipauxValidation(path,
				getJTableResultatsPrincipaux().getModel());
		action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "", new Date().getTime(), 0));
	}

	/**
	 * Selection de la validation pour l'exploration. Le chemin donné en
	 * paramètre devient le chemin courant.
	 * 
	 * @param _path
	 *            ProjetPath
	 */
	public void setSelectedValidationForExploration(ProjetPath _path) {
		// Sets `path` directly without going through the SelectionModel. It then shows the "YES"
		// card, computes the figures and hides the cheminement chooser and the validation list,
		// leaving only the results and the count-ranked chart.
		path = _path;
		CardLayout cl = (CardLayout) getJPanelCard().getLayout();
		cl.show(getJPanelCard(), "YES");
		updateControlsData();

		getJPanelCheminement().setVisible(false);
		getJPanelValidations().setVisible(false);
		afficherGraphe(1);

	}

}
