/*
 * Shows a combo box of ValeursPrisesQualitatif entries, sorted, above a table listing the
 * modalities of the selected entry and how many of the supplied elements fall in each. setDonnees
 * stores the elements, builds a GrandeurModel and fills the table for its initial selection. After
 * that, each combo action reaches actionPerformed, which builds a new ModalitesTableModel for the
 * current selection. The elements field is shared by every table rebuild, so counts refer to the
 * collection last passed to setDonnees. interdireValeurPriseSelectionnee moves the selection away
 * from a given entry and refreshes the table only if the selection moved.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs;

import fr.quadetia.casses.cumul.PartitionneurQualitatif;
import fr.quadetia.casses.ihm.fenetre.creationsCovs.i18n.MessagesCreationsCovs;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * choisir une grandeur et visualiser les modalités
 * 
 * 
 */
public class JPanelGrandeurQualitative extends JPanel implements ActionListener {

	private static final long serialVersionUID = -3560898250889872312L;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public class GrandeurModel extends DefaultComboBoxModel {

		@SuppressWarnings({ "rawtypes", "unchecked" })
		private static final long serialVersionUID = -2844903636426749635L;

		// Combo entry whose toString supplies the text the combo box displays, taken from the
		// wrapped entry's grandeur identifier.
		public class ItemValeursPrises2 {
			public ValeursPrisesQualitatif vp;
			public double effectif;

			public ItemValeursPrises2(final ValeursPrisesQualitatif _vp) {
				vp = _vp;
			}

			@Override
			public String toString() {
				return vp.getGrandeur().getIdentifiant();
			}
		}

		// A null collection leaves the model empty, which is how the panel starts before
		// setDonnees. The input is copied into a list before sorting so the caller's collection
		// keeps its order. DefaultComboBoxModel selects the first element added, so after
		// construction the first entry in sorted order is selected.
		public GrandeurModel(final Collection<ValeursPrisesQualitatif> _vps) {
			super();
			if (_vps != null) {

				final List<ValeursPrisesQualitatif> vpsTmp = new ArrayList<ValeursPrisesQualitatif>(_vps.size());
				vpsTmp.addAll(_vps);
				Collections.sort(vpsTmp, new IValeursPrises.DefaultComparator());

				for (final ValeursPrisesQualitatif vp : vpsTmp) {
					addElement(new ItemValeursPrises2(vp));
				}
			}
		}

		// Unwraps the selected entry; returns null when the model is empty or nothing is selected.
		public ValeursPrisesQualitatif getValeursPrisesSelectionnee() {
			final Object obj = getSelectedItem();
			if (obj != null) {
				return ((ItemValeursPrises2) obj).vp;
			} else {
				return null;
			}
		}

		// Acts only when _vp is, by identity, the selected entry; otherwise it returns null and
		// leaves the selection alone. The loop selects every other entry in turn, so the selection
		// ends on the last non-matching entry. For example, with [A, B, C] and A selected, it
		// selects B, then C, and returns C. With a single entry there is no other to select, and
		// null is returned.
		public ValeursPrisesQualitatif interdireValeursPrises(final ValeursPrisesQualitatif _vp) {
			final Object obj = getSelectedItem();
			@SuppressWarnings("unused")
			ValeursPrisesQualitatif newSelected = null;
			if (obj != null) {
				final ItemValeursPrises2 item = (ItemValeursPrises2) obj;
				if (item.vp == _vp) {

					for (int i = 0; i < getSize(); i++) {

						final ItemValeursPrises2 item2 = (ItemValeursPrises2) getElementAt(i);
						if (item2 != item) {
							newSelected = item2.vp;
							setSelectedItem(item2);
						}
					}
					return newSelected;
				}
			}
			return newSelected;
		}
	}

	/**
	 * Table of the modalities of one ValeursPrisesQualitatif, with one row per modality in
	 * Modalite.DefaultComparator order: text, id and element count.
	 */
	public static class ModalitesTableModel extends AbstractTableModel {

		private static final long serialVersionUID = -8382183557595857490L;

		public class ItemModalite2 {
			public Modalite m;
			public double effectif;

			public ItemModalite2(final Modalite _m, final double _effectif) {
				m = _m;
				effectif = _effectif;
			}
		}

		/**
		 * Header labels are read from message bundles when the class loads; their order matches
		 * the column indexes used in getValueAt and getColumnClass.
		 */
		private static final String[] nomColonne = { MessagesMetier.getString("MODALITE"),
				MessagesExplo.getString("GrandeursTableModel.20"),
				MessagesCreationsCovs.getString("JPanelGrandeurQualitative.1") };

		private List<ItemModalite2> items;

		/**
		 * Counts are computed once here by PartitionneurQualitatif.compter for each modality and
		 * stored in items, so the table keeps those values; a new model must be built to show
		 * different elements. A null _vp yields a table with zero rows.
		 */
		public ModalitesTableModel(final ValeursPrisesQualitatif _vp, final Collection<? extends IElement> _elements) {
			if (_vp != null) {
				final List<Modalite> mTmps = new ArrayList<Modalite>(_vp.getModalites().size());
				mTmps.addAll(_vp.getModalites());
				Collections.sort(mTmps, new Modalite.DefaultComparator());
				items = new ArrayList<ItemModalite2>(mTmps.size());
				for (final Modalite m : mTmps) {
					items.add(new ItemModalite2(m, PartitionneurQualitatif.compter(_vp.getGrandeur(), m, _elements)));
				}
			} else {
				items = new ArrayList<ItemModalite2>(0);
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
		public Object getValueAt(final int rowIndex, final int columnIndex) {
			final ItemModalite2 item = items.get(rowIndex);

			// Column indexes past the last column return the text N/A instead of throwing.
			switch (columnIndex) {
			case 0:
				return item.m.getTexte();
			case 1:
				return item.m.getId();
			case 2:
				return item.effectif;
			default:
				return "N/A";
			}
		}

		@Override
		public String getColumnName(final int column) {
			return nomColonne[column];
		}

		@Override
		public Class<?> getColumnClass(final int columnIndex) {
			// Column 2 is declared Double, matching the boxed effectif returned by getValueAt, so
			// it gets numeric rendering; column 1 falls back to the AbstractTableModel default of
			// Object.
			switch (columnIndex) {
			case 0:
				return String.class;
			case 2:
				return Double.class;
			default:
				return super.getColumnClass(columnIndex);
			}
		}
	}

	private JComboBox jComboBoxGrandeur = null;
	private JScrollPane jScrollPaneModalites = null;
	private JTable jTableModalites = null;

	/**
	 * Elements whose modality counts fill the table; the field is replaced on each setDonnees and
	 * read on every table rebuild.
	 */
	Collection<? extends IElement> elements;

	/**
	 * This is the default constructor
	 */
	public JPanelGrandeurQualitative() {
		super();
		initialize();
		// The panel listens to its own combo, so each selection change rebuilds the modality
		// table.
		getJComboBoxGrandeur().addActionListener(this);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.weighty = 1.0D;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.setLayout(new GridBagLayout());
		this.add(getJComboBoxGrandeur(), gridBagConstraints);
		this.add(getJScrollPaneModalites(), gridBagConstraints1);
	}

	/**
	 * This method initializes jComboBoxGrandeur
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getJComboBoxGrandeur() {
		if (jComboBoxGrandeur == null) {
			// Starts with an empty GrandeurModel so the casts to GrandeurModel in the other
			// methods hold before setDonnees is called.
			jComboBoxGrandeur = new JComboBox<ValeursPrisesQualitatif>(new GrandeurModel(null));
		}
		return jComboBoxGrandeur;
	}

	/**
	 * This method initializes jScrollPaneModalites
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneModalites() {
		if (jScrollPaneModalites == null) {
			jScrollPaneModalites = new JScrollPane();
			jScrollPaneModalites.setViewportView(getJTableModalites());
		}
		return jScrollPaneModalites;
	}

	/**
	 * This method initializes jTableModalites
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTableModalites() {
		if (jTableModalites == null) {
			jTableModalites = new JTable();
			jTableModalites.setTransferHandler(new CassesTransfertHandler());
		}
		return jTableModalites;
	}

	public void setDonnees(final Collection<ValeursPrisesQualitatif> _vps, final Collection<? extends IElement> _elements) {
		// elements is assigned before the model is built so that the table for the new selection
		// counts the new elements.
		elements = _elements;
		final GrandeurModel model = new GrandeurModel(_vps);
		getJComboBoxGrandeur().setModel(model);
		// The table is filled explicitly for the initial selection, which is the first sorted
		// entry, or with an empty table when _vps is null or empty.
		setValeursPrisesCourante(model.getValeursPrisesSelectionnee());
	}

	private void setValeursPrisesCourante(final ValeursPrisesQualitatif vp) {
		if (vp == null) {
			getJTableModalites().setModel(new ModalitesTableModel(null, elements));
		} else {
			getJTableModalites().setModel(new ModalitesTableModel(vp, elements));
		}
		// Column setup is reapplied after each setModel because JTable rebuilds its columns from a
		// newly set model.
		TypeColonne.configurerColonnes(getJTableModalites());
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final GrandeurModel model = (GrandeurModel) getJComboBoxGrandeur().getModel();
		setValeursPrisesCourante(model.getValeursPrisesSelectionnee());

	}

	/**
	 * Outside listeners are attached to the combo itself, so they receive its selection events
	 * alongside this panel.
	 */
	public void addActionListener(final ActionListener listener) {
		getJComboBoxGrandeur().addActionListener(listener);
	}

	public ValeursPrisesQualitatif getValeursPrisesSelectionnee() {
		final GrandeurModel model = (GrandeurModel) getJComboBoxGrandeur().getModel();
		return model.getValeursPrisesSelectionnee();

	}

	public void interdireValeurPriseSelectionnee(final ValeursPrisesQualitatif vp) {
		final GrandeurModel model = (GrandeurModel) getJComboBoxGrandeur().getModel();
		// The table is refreshed only when a replacement entry was selected; a null return means
		// the selection did not move.
		if (model.interdireValeursPrises(vp) != null) {
			setValeursPrisesCourante(model.getValeursPrisesSelectionnee());
		}
	}

}
