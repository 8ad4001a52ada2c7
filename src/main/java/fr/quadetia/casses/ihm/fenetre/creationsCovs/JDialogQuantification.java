/*
 * Turns a qualitative variable into a new quantitative one by giving each of its modalities a
 * numeric value. The user picks a source in a combo box, which lists the entries accepted by
 * CreateurQuantification.getGrandeursAcceptees. Each selection rebuilds a ModalitesTableModel with
 * one row per modality: its label, its id, an editable value and its count over the project's
 * troncons. Validate reads the value map from that table and the identifier, title and unit
 * fields, then passes them to CassesSystem.creerCovariableParQuantification. The constructor must
 * register the dialog as the combo's listener before it sets the model and selects index 0,
 * because that selection is what loads the first table.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.cumul.PartitionneurQualitatif;
import fr.quadetia.casses.ihm.fenetre.creationsCovs.i18n.MessagesCreationsCovs;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurQuantification;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Color;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Dialogue permettant de créer une variable quantitative à partir d'une
 * variable qualitative en attribuant à chaque modalité une valeur quantitative.
 */
public class JDialogQuantification extends JDialog implements ActionListener {

	private static final long serialVersionUID = -8312951686755054424L;

	/**
	 * Le système auquel ajouter la donnée.
	 */
	private CassesSystem system;

	/**
	 * Modèle d'une liste des covariables sources en ComboBox.
	 */
	public class CovariableSourceModel extends DefaultComboBoxModel {

		private static final long serialVersionUID = 2807456645873635775L;

		/**
		 * A null argument leaves the model empty; getJComboBoxSource uses that so the combo exists
		 * before the constructor sets the real list. Otherwise the model keeps only the sources
		 * accepted by CreateurQuantification, takes them as ValeursPrisesQualitatif, wraps each
		 * one and adds them in sorted order. DefaultComboBoxModel selects the first element it
		 * receives, so a non-empty model starts with a selection.
		 */
		public CovariableSourceModel(ListeValeursPrises _vps) {
			if (_vps != null) {
				ListeValeursPrises vpsOK = CreateurQuantification.getGrandeursAcceptees(_vps);
				@SuppressWarnings("unchecked")
				List<ItemValeursPrises> vps = new ArrayList<>(vpsOK
						.getCollection().size());
				Collection<ValeursPrisesQualitatif> vpQuants = ListeGenerique.getAllObjectsAs(
						vpsOK.getCollection(), ValeursPrisesQualitatif.class);
				for (ValeursPrisesQualitatif vp : vpQuants) {
					vps.add(new ItemValeursPrises(vp));
				}
				// Sorts the wrappers by applying IValeursPrises.DefaultComparator to the values
				// they hold. The combo therefore lists sources in that comparator's order, not in
				// input order.
				Collections.sort(vps, new Comparator<ItemValeursPrises>() {
					// One comparator instance is made per sort and used for every comparison.
					IValeursPrises.DefaultComparator comp = new IValeursPrises.DefaultComparator();

					@Override
					public int compare(ItemValeursPrises o1,
							ItemValeursPrises o2) {
						return comp.compare(o1.getValeursPrises(), o2.getValeursPrises());
					}
				});
				for (ItemValeursPrises item : vps) {
					addElement(item);
				}
			}
		}

		/**
		 * @return l'élément courant sous forme de wrapper.
		 */
		public ItemValeursPrises getItemSelection() {
			// The cast holds because the constructor adds only ItemValeursPrises. The method
			// returns null when nothing is selected, which callers check before using the item.
			Object obj = getSelectedItem();
			if (obj != null) {
				return (ItemValeursPrises) obj;
			}
			return null;
		}
	}

	/**
	 * Wrapper d'un objet de valeurs prises. Pour affichage / stockage dans une
	 * combo box.
	 */
	public class ItemValeursPrises {
		/**
		 * Les valeurs prises encapsulées.
		 */
		private ValeursPrisesQualitatif vp;

		/**
		 * Constructeur.
		 * 
		 * @param _vp
		 *            les valeurs prises encapsulées.
		 */
		public ItemValeursPrises(ValeursPrisesQualitatif _vp) {
			vp = _vp;
		}

		@Override
		public String toString() {
			// The combo box renders items with toString, so each source is shown by its grandeur's
			// identifier.
			return vp.getGrandeur().getIdentifiant();
		}

		public ValeursPrisesQualitatif getValeursPrises() {
			return vp;
		}

	}

	
	/**
	 * Table model for the chosen source. It has one row per modality, in the order given by
	 * getModalites(), and four columns: label, id, value and count. Only the value column can be
	 * edited, and getMapModalites hands those values to the creation step.
	 */
	public static class ModalitesTableModel extends AbstractTableModel {

		private static final long serialVersionUID = -4355146946129536372L;

		/**
		 * Mutable row holder. val is the numeric value the user assigns and effectif is the
		 * modality's count, computed once when the model is built.
		 */
		public class ItemModalite {

			public Modalite m;
			public double val;
			public double effectif;
						
		}

		/**
		 * Column headers. Their order must match the column indexes used in getValueAt,
		 * isCellEditable, setValueAt and getColumnClass, where 2 is the value column and 3 the
		 * count.
		 */
		private static final String[] nomColonne = {
				MessagesCreationsCovs.getString("JDialogQuantification.0"), MessagesExplo.getString("GrandeursTableModel.20"), //$NON-NLS-1$//$NON-NLS-2$
				MessagesCreationsCovs.getString("JDialogQuantification.1"),MessagesCreationsCovs.getString("JDialogQuantification.2") }; //$NON-NLS-1$ //$NON-NLS-2$

		private ValeursPrisesQualitatif vp;
		
		private List<ItemModalite> items;

		/**
		 * Constructeur.
		 * 
		 * @param _vp
		 *            les valeurs prises.
		 */
		@SuppressWarnings("unchecked")
		public ModalitesTableModel(ValeursPrisesQualitatif _vp, Collection<? extends IElement> _elements) {
			this.vp = _vp;
			// With a null source the list is empty, so the table shows only headers.
			// setItemCourant relies on this when no source is selected.
			if (vp != null) {
				items = new ArrayList<ItemModalite>(_vp.getModalites().size());
				for (Modalite m : vp.getModalites()) {
					ItemModalite item = new ItemModalite();
					item.m = m;
					// Every value starts at 0. A row the user never edits therefore maps its
					// modality to 0.0.
					item.val = 0;
					// The count is computed once here over the given elements, which
					// setItemCourant takes from the project's troncons. It is not updated while
					// the dialog is open.
					item.effectif = PartitionneurQualitatif.compter(vp.getGrandeur(), m, _elements);
					items.add(item);
				}
			} else {
				items = new ArrayList<ItemModalite>(0);
			}
		}

		@Override
		public int getColumnCount() {
			return nomColonne.length;
		}

		@Override
		public int getRowCount() {
			return items.size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			ItemModalite item = items.get(rowIndex);
			
			switch (columnIndex) {
			case 0: {
				return item.m.getTexte();
			}
			case 1: {
				return item.m.getId();
			}
			case 2: {
				return item.val;
			}
			case 3: {
				return item.effectif;
			}
			default: {
				// Not reached for the four columns that getColumnCount reports.
				return "N/A"; //$NON-NLS-1$
			}
			}
		}

		@Override
		public String getColumnName(int column) {
			return nomColonne[column];
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (columnIndex == 2) {
				return true;
			}
			return false;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Writes that target any column other than 2 are ignored. The cast to Double relies on
			// getColumnClass returning Double.class for this column, which makes JTable's default
			// editor produce a Double. A null value resets the row to 0.
			if (columnIndex == 2) {
				if (aValue != null) {
					double val = (Double) aValue;
					items.get(rowIndex).val = val;
				} else {
					items.get(rowIndex).val = 0;
				}
			}
		}

		/**
		 * Builds a fresh HashMap keyed by modality on each call. If two rows held equal
		 * modalities, the later row's value would replace the earlier one. For rows A=1.5 and B=3,
		 * the map is {A→1.5, B→3.0}.
		 */
		public Map<Modalite, Double> getMapModalites() {
			Map<Modalite, Double> rep = new HashMap<Modalite, Double>();
			for (ItemModalite item : items) {
				rep.put(item.m, item.val);
			}
			return rep;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Returning Double.class for value and count lets JTable pick its numeric renderer and
			// editor. The value column's editor then yields a Double, which is what setValueAt
			// casts. Any other index falls back to the superclass.
			switch (columnIndex) {
			case 0: // Libellé
			case 1: { // Identifiant
				return String.class;
			}
			case 2: // Valeur
			case 3: { // Effectif
				return Double.class;
			}
			}
			return super.getColumnClass(columnIndex);
		}
	}

	/**
	 * The Swing components are created on first call of their getters. Code uses the getters so it
	 * never reads a field that is still null.
	 */
	private javax.swing.JPanel jPanel = null;
	private javax.swing.JPanel jPanelGrandeurSource = null;
	private javax.swing.JLabel jLabel = null;
	private javax.swing.JComboBox jComboBoxSource = null;
	private javax.swing.JPanel jPanelModalites = null;
	private javax.swing.JScrollPane jScrollPaneModalites = null;
	private javax.swing.JTable jTableModalites = null;
	private javax.swing.JPanel jPanelCommandes = null;
	private javax.swing.JButton jButtonValider = null;
	private javax.swing.JButton jButtonAnnuler = null;
	
	/**
	 * Constructeur de la boîte de dialogue.
	 * @param _sources les grandeurs sources, à prendre dans le système.
	 * @param _system le système à modifier.
	 * @param frame la fenêtre mère de la boîte de dialogue.
	 */
	public JDialogQuantification(ListeValeursPrises _sources, CassesSystem _system, Frame frame) {
		// Order matters. initialize builds the whole component tree; the listener is added next,
		// then the real model is installed. pack sizes the dialog, and the final setSelectedIndex
		// fires an action event that calls actionPerformed, which fills the table for the first
		// source.
		super(frame);
		this.system = _system;
		initialize();
		getJComboBoxSource().addActionListener(this);
		getJComboBoxSource().setModel(new CovariableSourceModel(_sources));
		pack();
		getJComboBoxSource().setSelectedIndex(0);  // Clenche le premier chargement.
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setTitle(MessagesCreationsCovs.getString("JDialogQuantification.3")); //$NON-NLS-1$
		this.setContentPane(getJPanel());
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel() {
		// Stacks four panels in column 0: source at row 0, modalities table at row 1, new-variable
		// fields at row 2, buttons at row 3. Only the table row has non-zero weights, so it takes
		// all extra space when the dialog is resized.
		if (jPanel == null) {
			java.awt.GridBagConstraints contraintesCommandes = new GridBagConstraints();
			contraintesCommandes.gridx = 0;
			contraintesCommandes.anchor = java.awt.GridBagConstraints.WEST;
			contraintesCommandes.fill = java.awt.GridBagConstraints.HORIZONTAL;
			contraintesCommandes.gridy = 3;
			java.awt.GridBagConstraints contraintesNouvelleGrandeur = new GridBagConstraints();
			contraintesNouvelleGrandeur.gridx = 0;
			contraintesNouvelleGrandeur.fill = GridBagConstraints.HORIZONTAL;
			contraintesNouvelleGrandeur.anchor = java.awt.GridBagConstraints.WEST;
			contraintesNouvelleGrandeur.gridy = 2;
			java.awt.GridBagConstraints contraintesModalites = new GridBagConstraints();
			contraintesModalites.gridx = 0;
			contraintesModalites.anchor = java.awt.GridBagConstraints.WEST;
			contraintesModalites.fill = java.awt.GridBagConstraints.BOTH;
			contraintesModalites.weightx = 1.0;
			contraintesModalites.weighty = 1.0;
			contraintesModalites.gridy = 1;
			java.awt.GridBagConstraints contraintesGrandeurSource = new GridBagConstraints();
			contraintesGrandeurSource.gridx = 0;
			contraintesGrandeurSource.anchor = java.awt.GridBagConstraints.WEST;
			contraintesGrandeurSource.fill = java.awt.GridBagConstraints.HORIZONTAL;
			contraintesGrandeurSource.gridy = 0;
			jPanel = new javax.swing.JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getJPanelGrandeurSource(), contraintesGrandeurSource);
			jPanel.add(getJPanelModalites(), contraintesModalites);
			jPanel.add(getJPanelNouvelleGrandeur(), contraintesNouvelleGrandeur);
			jPanel.add(getJPanelCommandes(), contraintesCommandes);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanelGrandeurSource
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanelGrandeurSource() {
		// Label in column 0 and combo in column 1 on a single row, both with the default insets,
		// inside a titled border.
		if (jPanelGrandeurSource == null) {
			java.awt.GridBagConstraints contraintesCombo = new GridBagConstraints();
			contraintesCombo.anchor = java.awt.GridBagConstraints.WEST;
			contraintesCombo.gridx = 1;
			contraintesCombo.gridy = 0;
			contraintesCombo.fill = GridBagConstraints.HORIZONTAL;
			contraintesCombo.insets = UtilsIHM.getDefaultInsets();
			java.awt.GridBagConstraints contraintesLabel = new GridBagConstraints();
			contraintesLabel.anchor = java.awt.GridBagConstraints.WEST;
			contraintesLabel.gridy = 0;
			contraintesLabel.gridx = 0;
			contraintesLabel.insets = UtilsIHM.getDefaultInsets();
			jLabel = new javax.swing.JLabel();
			jLabel.setText(MessagesCreationsCovs.getString("JDialogQuantification.4")); //$NON-NLS-1$
			jPanelGrandeurSource = new javax.swing.JPanel();
			jPanelGrandeurSource.setLayout(new GridBagLayout());
			jPanelGrandeurSource.setBorder(BorderFactory.createTitledBorder(
					null, MessagesCreationsCovs.getString("JDialogQuantification.5"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, //$NON-NLS-1$
					javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font(
							"Dialog", java.awt.Font.BOLD, 12), new Color( //$NON-NLS-1$
							51, 51, 51)));
			jPanelGrandeurSource.add(jLabel, contraintesLabel);
			jPanelGrandeurSource.add(getJComboBoxSource(), contraintesCombo);
		}
		return jPanelGrandeurSource;
	}

	/**
	 * This method initializes jComboBoxSource
	 * 
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboBoxSource() {
		if (jComboBoxSource == null) {
			// Starts with an empty placeholder model. The constructor replaces it with the real
			// list of sources.
			jComboBoxSource = new javax.swing.JComboBox(new CovariableSourceModel(null));
		}
		return jComboBoxSource;
	}

	/**
	 * This method initializes jPanelModalites
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanelModalites() {
		if (jPanelModalites == null) {
			java.awt.GridBagConstraints contraintesTable = new GridBagConstraints();
			contraintesTable.fill = java.awt.GridBagConstraints.BOTH;
			contraintesTable.weighty = 1.0;
			contraintesTable.weightx = 1.0;
			jPanelModalites = new javax.swing.JPanel();
			jPanelModalites.setLayout(new GridBagLayout());
			jPanelModalites.setBorder(BorderFactory.createTitledBorder(null,
					MessagesCreationsCovs.getString("JDialogQuantification.6"), //$NON-NLS-1$
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", java.awt.Font.BOLD, 12), new Color( //$NON-NLS-1$
							51, 51, 51)));
			jPanelModalites.add(getJScrollPaneModalites(), contraintesTable);
		}
		return jPanelModalites;
	}

	/**
	 * This method initializes jScrollPaneModalites
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getJScrollPaneModalites() {
		if (jScrollPaneModalites == null) {
			jScrollPaneModalites = new javax.swing.JScrollPane();
			jScrollPaneModalites.setViewportView(getJTableModalites());
		}
		return jScrollPaneModalites;
	}

	/**
	 * This method initializes jTableModalites
	 * 
	 * @return javax.swing.JTable
	 */
	private javax.swing.JTable getJTableModalites() {
		if (jTableModalites == null) {
			jTableModalites = new javax.swing.JTable();
			jTableModalites.setTransferHandler(new CassesTransfertHandler());
			// This standard JTable client property stops editing when focus leaves the table, for
			// example on a click on Validate. The typed value is then committed through setValueAt
			// instead of being lost in the editor.
			jTableModalites.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$
		}
		return jTableModalites;
	}

	/**
	 * This method initializes jPanelCommandes
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new javax.swing.JPanel();
			jPanelCommandes.setLayout(new FlowLayout());
			jPanelCommandes.add(getJButtonValider(), null);
			jPanelCommandes.add(getJButtonAnnuler(), null);
		}
		return jPanelCommandes;
	}

	/**
	 * This method initializes jButtonValider
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonValider() {
		if (jButtonValider == null) {
			jButtonValider = new javax.swing.JButton();
			jButtonValider.setText(MessagesIHM.Valider());
			jButtonValider.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Validate runs valider, which closes the dialog only when the creation
					// succeeds.
					valider();
				}
			});
		}
		return jButtonValider;
	}

	/**
	 * This method initializes jButtonAnnuler
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonAnnuler() {
		if (jButtonAnnuler == null) {
			jButtonAnnuler = new javax.swing.JButton();
			jButtonAnnuler.setText(MessagesIHM.Annuler());
			jButtonAnnuler
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Cancel closes the dialog without creating anything.
							dispose();
						}
					});
		}
		return jButtonAnnuler;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any action event from the combo rebuilds the table from the current selection. Because a
		// new model starts every value at 0, re-selecting a source discards the values already
		// typed for it.
		CovariableSourceModel model = (CovariableSourceModel) getJComboBoxSource()
				.getModel();
		ItemValeursPrises item = model.getItemSelection();
		ValeursPrisesQualitatif vp = null;
		if (item != null) {
			vp = item.getValeursPrises();
		}
		setItemCourant(vp);
	}

	/**
	 * Change la grandeur source courante.
	 * 
	 * @param vp
	 *            les valeurs prises de la grandeur source sélectionnée, ou null
	 *            si aucune grandeur n'est sélectionnée.
	 */
	private void setItemCourant(ValeursPrisesQualitatif vp) {
		// Validate is disabled while no source is selected, so valider is only reachable with a
		// selection.
		getJButtonValider().setEnabled((vp != null));
		// Installs a new model built over the project's troncons, so the counts refer to those
		// elements.
		getJTableModalites().setModel(new ModalitesTableModel(vp, system.getProject().getCollectionTroncons()));
		// JTable rebuilds its columns from a new model by default, so the column setup is
		// reapplied after each setModel.
		TypeColonne.configurerColonnes(getJTableModalites());

	}

	private void valider() {
		// When UtilsIHM.retrieveJTableEdit reports false, the method returns and the dialog stays
		// open with nothing created.
		if (!UtilsIHM.retrieveJTableEdit(getJTableModalites())) {
			return;
		}
		CovariableSourceModel model = (CovariableSourceModel) getJComboBoxSource()
				.getModel();
		ItemValeursPrises item = model.getItemSelection();
		// No source is selected, so there is nothing to quantify.
		if (item == null) {
			return;
		}
		ModalitesTableModel tableModel = (ModalitesTableModel) getJTableModalites()
				.getModel();
		
		boolean valid = true;
		try {
			// Arguments go in this order: source grandeur, modality-to-value map, identifier,
			// title, unit, and the internal decimal format pattern. The three texts are passed
			// exactly as typed, including when they are empty.
			this.system.creerCovariableParQuantification(item.vp.getGrandeur(), tableModel.getMapModalites(), getJTextFieldIdentifiant().getText(), getJTextFieldTitre().getText(), 
					getJTextFieldUnite().getText(), PreferencesUtilisateur.getFormatteurInterne().getDecimalFormat().getFormat());
		} catch (Exception e) {
			// On any exception its message is shown in an error box and the dialog stays open. The
			// user can correct the identifier, values or unit and validate again.
			valid = false;
			JOptionPane.showMessageDialog(this, e.getMessage(),
					MessagesCreationsCovs.getString("JDialogQuantification.9"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}		
		// Only after a successful creation does the user get a confirmation, and then the dialog
		// closes.
		if (valid) {
			JOptionPane
			.showMessageDialog(
					this,
					MessagesCreationsCovs.getString("JDialogQuantification.10"), //$NON-NLS-1$
					MessagesCreationsCovs.getString("JDialogQuantification.11"),  //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
			dispose();
		}
	}
	
	/**
	 * Fields for the new variable. jLabel1 labels the identifier field and jLabel11 labels the
	 * unit field, as set in getJPanelNouvelleGrandeur.
	 */
	private javax.swing.JPanel jPanelNouvelleGrandeur = null;
	private javax.swing.JLabel jLabelTitre = null;
	private javax.swing.JTextField jTextFieldTitre = null;
	private javax.swing.JLabel jLabel1 = null;
	private javax.swing.JTextField jTextFieldIdentifiant = null;
	private javax.swing.JLabel jLabel11 = null;
	private javax.swing.JTextField jTextFieldUnite = null;
	/**
	 * This method initializes jPanelNouvelleGrandeur	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private javax.swing.JPanel getJPanelNouvelleGrandeur() {
		// Lays out a two-column grid with labels in column 0 and fields in column 1: identifier at
		// row 0, title at row 1, unit at row 2. The fields have weightx 1 so they stretch. The
		// panel places components by their gridy values, not by the order in which they are added.
		if (jPanelNouvelleGrandeur == null) {
			java.awt.GridBagConstraints contraintesUniteChamp = new GridBagConstraints();
			contraintesUniteChamp.fill = GridBagConstraints.HORIZONTAL;
			contraintesUniteChamp.gridy = 2;
			contraintesUniteChamp.weightx = 1.0;
			contraintesUniteChamp.gridx = 1;
			java.awt.GridBagConstraints contraintesUniteLabel = new GridBagConstraints();
			contraintesUniteLabel.anchor = java.awt.GridBagConstraints.WEST;
			contraintesUniteLabel.gridy = 2;
			contraintesUniteLabel.gridx = 0;
			jLabel11 = new javax.swing.JLabel();
			jLabel11.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR_QUANTITATIVE.UNITE"))); //$NON-NLS-1$
			java.awt.GridBagConstraints contraintesIdentifiantChamp = new GridBagConstraints();
			contraintesIdentifiantChamp.fill = java.awt.GridBagConstraints.HORIZONTAL;
			contraintesIdentifiantChamp.gridy = 0;
			contraintesIdentifiantChamp.weightx = 1.0;
			contraintesIdentifiantChamp.gridx = 1;
			java.awt.GridBagConstraints contraintesIdentifiantLabel = new GridBagConstraints();
			contraintesIdentifiantLabel.anchor = java.awt.GridBagConstraints.WEST;
			contraintesIdentifiantLabel.gridy = 0;
			contraintesIdentifiantLabel.gridx = 0;
			jLabel1 = new javax.swing.JLabel();
			jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_COURT"))); //$NON-NLS-1$
			java.awt.GridBagConstraints contraintesTitreChamp = new GridBagConstraints();
			contraintesTitreChamp.fill = java.awt.GridBagConstraints.HORIZONTAL;
			contraintesTitreChamp.gridy = 1;
			contraintesTitreChamp.weightx = 1.0;
			contraintesTitreChamp.gridx = 1;
			java.awt.GridBagConstraints contraintesTitreLabel = new GridBagConstraints();
			contraintesTitreLabel.anchor = java.awt.GridBagConstraints.WEST;
			contraintesTitreLabel.gridy = 1;
			contraintesTitreLabel.gridx = 0;
			jLabelTitre = new javax.swing.JLabel();
			jLabelTitre.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_LONG"))); //$NON-NLS-1$
			jPanelNouvelleGrandeur = new javax.swing.JPanel();
			jPanelNouvelleGrandeur.setLayout(new GridBagLayout());
			jPanelNouvelleGrandeur.setBorder(BorderFactory.createTitledBorder(null, MessagesCreationsCovs.getString("JDialogQuantification.15"), //$NON-NLS-1$
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog",  //$NON-NLS-1$
							java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			jPanelNouvelleGrandeur.add(jLabelTitre, contraintesTitreLabel);
			jPanelNouvelleGrandeur.add(getJTextFieldTitre(), contraintesTitreChamp);
			jPanelNouvelleGrandeur.add(jLabel1, contraintesIdentifiantLabel);
			jPanelNouvelleGrandeur.add(getJTextFieldIdentifiant(), contraintesIdentifiantChamp);
			jPanelNouvelleGrandeur.add(jLabel11, contraintesUniteLabel);
			jPanelNouvelleGrandeur.add(getJTextFieldUnite(), contraintesUniteChamp);
		}
		return jPanelNouvelleGrandeur;
	}
	/**
	 * This method initializes jTextFieldTitre	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private javax.swing.JTextField getJTextFieldTitre() {
		// valider reads this field's text as the new variable's title.
		if (jTextFieldTitre == null) {
			jTextFieldTitre = new javax.swing.JTextField();
		}
		return jTextFieldTitre;
	}
	/**
	 * This method initializes jTextFieldIdentifiant	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private javax.swing.JTextField getJTextFieldIdentifiant() {
		// valider reads this field's text as the new variable's identifier.
		if (jTextFieldIdentifiant == null) {
			jTextFieldIdentifiant = new javax.swing.JTextField();
		}
		return jTextFieldIdentifiant;
	}
	/**
	 * This method initializes jTextFieldUnite	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private javax.swing.JTextField getJTextFieldUnite() {
		// valider reads this field's text as the new variable's unit.
		if (jTextFieldUnite == null) {
			jTextFieldUnite = new javax.swing.JTextField();
		}
		return jTextFieldUnite;
	}
}
