/*
 * Shows a table of lots above a table with the content of the selected lot, in a vertical split,
 * with buttons to copy either table to the clipboard and to export the selected lot. A change of
 * selection in the upper table runs valueChanged, which calls onLotSelectionne and then
 * updateControls. onLotSelectionne asks the lots model for the selected lot's TabularDataModel and
 * shows it below, and updateControls turns the lower copy and export buttons on or off. Subclasses
 * supply the lots model, set as the initial model of getJTableLots, and the export of one lot.
 * Every component is created once, on first call of its lazy getter.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.exploration.items.TabularDataModel;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.LotIElements;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Subclasses must set a LotsTableModel as the initial model of getJTableLots, because
 * onLotSelectionne casts to that type.
 */
public abstract class JPanelExploLotsIElements extends JPanelExplo implements
		ListSelectionListener {

	private static final long serialVersionUID = 2325509578609784402L;

	/** un TableModel pour la Jtable representant la liste des lots de casses */
	public static abstract class LotsTableModel extends AbstractSortedTableModel {
		private static final long serialVersionUID = 1110696718857314559L;
		/**
		 * Sorted copy of the quantities given at construction, kept for subclasses to build each
		 * lot's detail table; it is an empty list, never null, when none are given.
		 */
		protected List<Grandeur> grandeurs;

		public LotsTableModel(Collection<Grandeur> _grandeurs) {
			if (_grandeurs != null) {
				grandeurs = new ArrayList<Grandeur>(_grandeurs.size());
				grandeurs.addAll(_grandeurs);
				// Sorting with Grandeur.DefaultComparator makes the order of the quantities
				// independent of the order of the caller's collection.
				Collections.sort(grandeurs, new Grandeur.DefaultComparator());
			} else {
				grandeurs = new ArrayList<Grandeur>(0);
			}
		}

		/**
		 * The three base columns are indexes 0 to 2: title, comment and signature, matching the
		 * cases of getValueAt. Subclasses append their own columns after index 2.
		 */
		private String[] nomColonne = { MessagesMetier.Titre(),
				MessagesMetier.Commentaire(),
				MessagesExplo.getString("JPanelExploLotsIElements.2") };

		@Override
		public int getColumnCount() {
			return nomColonne.length;
		}

		/** Renvoyer le lot d'observations (Troncon ou Noeud selon le cas) */
		public abstract LotIElements getLot(int rowIndex);

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// The lot is fetched before the column is checked, so rowIndex must be a valid row
			// even for an unknown column.
			LotIElements lot = getLot(rowIndex);
			switch (columnIndex) {
			case 0:
				return lot.getTitre();
			case 1:
				return lot.getCommentaire();
			case 2:
				return lot.getSignature();
			}

			// Any column past 2 yields "N/A" here, so subclasses must answer their extra columns
			// before delegating to this method.
			return "N/A";
		}

		@Override
		public String getColumnName(int column) {
			// There is no bounds check: a column of 3 or more throws
			// ArrayIndexOutOfBoundsException unless a subclass handles it first.
			return nomColonne[column];
		}

		/**
		 * @return la table de valeurs associée au lot {@code rowIndex}
		 */
		public abstract TabularDataModel getLotIElementsModel(int rowIndex);

	}

	private JLabel jLabelLots = null;
	private JTableSortedCasses jTableLots = null;

	/**
	 * Lower table holding the content of the selected lot; it is hidden while no lot is selected.
	 */
	private JTableSortedCasses jTableLot = null;

	private JButton jButtonExporter = null;
	private JScrollPane jScrollPane = null;
	private JScrollPane jScrollPane1 = null;
	private JSplitPane jSplitPane = null;

	private JPanel jPanelCommandes = null;

	private JButton jButtonCopierHaut = null;

	private JButton jButtonCopierBas = null;

	public JPanelExploLotsIElements() {
		super();
		// The layout is built first, so the lazily created upper table already sits in its scroll
		// pane when the selection listener is attached to it.
		initialize();
		getJTableLots().getSelectionModel().addListSelectionListener(this);
	}

	private void initialize() {
		// Row 0 holds the label, anchored west and not stretched. Row 1 holds the split pane,
		// which fills both ways and takes all extra height. Row 2 holds the button panel, which
		// stretches only horizontally.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weighty = 0.0D;
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.weightx = 1.0D;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weighty = 1.0D;
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0D;
		gridBagConstraints.weighty = 0D;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = UtilsIHM.getDefaultInsets();
		this.setLayout(new GridBagLayout());
		this.add(getJLabelLots(), gridBagConstraints);
		this.add(getJSplitPane(), gridBagConstraints1);
		this.add(getJPanelCommandes(), gridBagConstraints2);
	}

	protected JTableSortedCasses getJTableLots() {
		if (jTableLots == null) {
			jTableLots = new JTableSortedCasses();
			// The standard Swing client property "terminateEditOnFocusLost" makes the table stop
			// editing when focus leaves it, so a pending edit is not lost.
			jTableLots.putClientProperty("terminateEditOnFocusLost",
					Boolean.TRUE);
		}
		return jTableLots;
	}

	protected JTableSortedCasses getJTableLot() {
		if (jTableLot == null) {
			jTableLot = new JTableSortedCasses();
			jTableLot.putClientProperty("terminateEditOnFocusLost",
					Boolean.TRUE);
		}
		return jTableLot;
	}

	/**
	 * This method initializes jButtonExporter
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonExporter() {
		if (jButtonExporter == null) {
			jButtonExporter = new JButton();
			jButtonExporter.setText(MessagesExplo
					.getString("JPanelExploLotsIElements.3"));
			// Disabled until a lot is selected; updateControls switches it afterwards.
			jButtonExporter.setEnabled(false);
			jButtonExporter.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					exporter();
				}
			});
		}
		return jButtonExporter;
	}

	/**
	 * This method initializes jLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getJLabelLots() {
		if (jLabelLots == null) {
			jLabelLots = new JLabel();
			jLabelLots.setText(MessagesExplo
					.getString("JPanelExploLotsIElements.4"));
		}
		return jLabelLots;
	}


	/**
	 * Quand un troncon est selectionné dans la table des lots de casse Remplir
	 * la table des casses contenues dans ce lot.
	 * 
	 * @return vrai si une sélection est encore active, faux sinon
	 */
	private boolean onLotSelectionne() {
		int indice = getJTableLots().getInitialSelectedRow();
		// A value of -1 means no lot is selected, so the lower table is hidden and false is
		// returned to disable the dependent buttons.
		if (indice == -1) {
			getJTableLot().setVisible(false);
			return false;
		}
		// The index is used on the initial model, not on the table's displayed model. Any other
		// model type set by a subclass would throw ClassCastException here.
		LotsTableModel model = (LotsTableModel) getJTableLots()
				.getInitialModel();
		// A fresh detail model is requested from the lots model on every call.
		getJTableLot().setInitialModel(model.getLotIElementsModel(indice));
		// configurer les renderer pour les colonnes
		TypeColonne.configurerColonnes(getJTableLot());
		getJTableLot().setVisible(true);
		return true;
	}

	/**
	 * @return la valeur du SplitPane Horizontal qui met en page les tables
	 */
	public JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setContinuousLayout(true);
			jSplitPane.setTopComponent(getJScrollPane1());
			jSplitPane.setBottomComponent(getJScrollPane());
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// A resize weight of 0.5 shares extra height equally between the lots table and the
			// detail table.
			jSplitPane.setResizeWeight(0.5);
		}
		return jSplitPane;
	}

	/**
	 * Runs for every selection event, including intermediate ones while the selection is still
	 * being adjusted.
	 */
	public void valueChanged(ListSelectionEvent e) {
		boolean rep = onLotSelectionne();
		updateControls(rep);
	}

	/**
	 * @param rep vrai si une ligne de la table des lots a ete sélectionnée
	 */
	private void updateControls(boolean rep) {
		// Only export and the lower copy depend on a selection; the upper copy button stays
		// enabled, since the lots table always exists.
		getJButtonExporter().setEnabled(rep);
		getJButtonCopierBas().setEnabled(rep);
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTableLot());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jScrollPane1
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getJTableLots());
		}
		return jScrollPane1;
	}

	/**
	 * Exporter le lot sélectionné
	 */
	private void exporter() {
		// The selection is read again at click time, so a click with no selected lot does nothing.
		int indice = getJTableLots().getInitialSelectedRow();
		if (indice == -1)
			return;
		exportLot(indice);
	}

	/**
	 * Exporter le lot
	 * 
	 * @param indice
	 */
	protected abstract void exportLot(int indice);

	/**
	 * This method initializes jPanelCommandes
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.anchor = GridBagConstraints.EAST;
			gridBagConstraints2.gridx = -1;
			gridBagConstraints2.gridy = -1;
			gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();
			jPanelCommandes = new JPanel();
			// A FlowLayout places the buttons in the order copy top, copy bottom, export.
			jPanelCommandes.setLayout(new FlowLayout());
			jPanelCommandes.add(getJButtonCopierHaut(), null);
			jPanelCommandes.add(getJButtonCopierBas(), null);
			jPanelCommandes.add(getJButtonExporter(), null);
		}
		return jPanelCommandes;
	}

	/**
	 * This method initializes jButtonCopierHaut
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCopierHaut() {
		if (jButtonCopierHaut == null) {
			jButtonCopierHaut = new JButton();
			jButtonCopierHaut
					.setText(MessagesIHMCasses
							.getString("COPIER_TABLEAU_HAUT"));
			jButtonCopierHaut.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The copy uses the model the table currently exposes through getModel.
					CassesTransfertHandler.copyTableModelToclipboard(getJTableLots()
							.getModel());
				}
			});
		}
		return jButtonCopierHaut;
	}

	/**
	 * This method initializes jButtonCopierBas
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCopierBas() {
		if (jButtonCopierBas == null) {
			jButtonCopierBas = new JButton();
			jButtonCopierBas
					.setText(MessagesIHMCasses
							.getString("COPIER_TABLEAU_BAS"));
			// Disabled at start, like the export button, until a lot is selected.
			jButtonCopierBas.setEnabled(false);
			jButtonCopierBas.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					CassesTransfertHandler.copyTableModelToclipboard(getJTableLot()
							.getModel());
				}
			});
		}
		return jButtonCopierBas;
	}

}
