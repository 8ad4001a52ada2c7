/*
 * Lets the user edit a qualitative quantity: its long title in a text field and, in a two-column
 * table, the label and rank of each of its modalities, with the identifiers shown read-only.
 * setCovariable loads the quantity and builds a table model that works on copies of the labels.
 * The four arrow buttons reorder rows in that model, and edits stay there until valider runs.
 * valider checks that no label clashes with another row's label or id, then sets the title, then
 * writes each row's position and label back to its Modalite and sets the flag read by isOK.
 * Annuler or closing the window leaves the quantity untouched.
 */
package fr.quadetia.casses.ihm.fenetre.edition;

import fr.quadetia.casses.ihm.JIconsCasses;
import fr.quadetia.casses.ihm.fenetre.edition.i18n.MessagesEdition;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Dialog d'edition d'une grandeur
 * 
 */
public class JDialogEditionCovariableQualitative extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;

	private javax.swing.JPanel jPanel0;

	private javax.swing.JPanel jPanelCommandes;

	private javax.swing.JLabel jLabelCovariable;

	private javax.swing.JTextField jTextFieldCovariable;
	
	private javax.swing.JLabel jLabelTitreModalites;

	private javax.swing.JTable jTableModalites;

	private javax.swing.JScrollPane jScrollPane0;

	private javax.swing.JButton jButtonValider;

	private javax.swing.JButton jButtonAnnuler;
	
	private javax.swing.JButton jButtonUp;
	
	private javax.swing.JButton jButtonDown;
	
	private javax.swing.JButton jButtonTop;
	
	private javax.swing.JButton jButtonBottom;

	/**
	 * Quantity being edited, set by setCovariable. setCovariable must be called before valider,
	 * because valider reads this field and casts the table model to
	 * CovariableQualitativeTableModel.
	 */
	protected GrandeurQualitative grandeur;

	/**
	 * True only once valider has passed its checks and written all changes; stays false after
	 * Annuler, closing the window or a failed check.
	 */
	protected boolean ok = false;
	
	/**
	 * Table model over a working list of rows, one per modality, in the order the user sees.
	 * Column 0 is the editable label and column 1 the identifier. The list order becomes each
	 * modality's rank in validateChanges.
	 */
	protected class CovariableQualitativeTableModel extends javax.swing.table.AbstractTableModel {

		private static final long serialVersionUID = 1L;
		
		private ValeursPrisesQualitatif vp;
		
		/**
		 * Row holding the modality plus separate copies of its text and id. Only libelle changes
		 * while editing, so the Modalite keeps its values until validateChanges.
		 */
		protected class ItemModalite {
			
			public Modalite m;
			public String libelle;
			public String id;

			public ItemModalite(Modalite modalite) {
				this.m = modalite;
				this.libelle = new String(this.m.getTexte());
				this.id = new String(this.m.getId());
			}

		}
		
		private List<ItemModalite> items;

		public CovariableQualitativeTableModel(GrandeurQualitative grandeur) {
			super();
			
			// The modalities pass through a ValeursPrisesQualitatif and the rows are built from
			// its getModalites list, so the initial row order is the one that object returns.
			vp = new ValeursPrisesQualitatif(grandeur);
			for (Modalite m : grandeur.getModalites())
				vp.addModalite(m);
			
			if (vp != null) {
				items = new ArrayList<CovariableQualitativeTableModel.ItemModalite>(vp.getModalites().size());
				for (Modalite m : vp.getModalites())
					items.add(new ItemModalite(m));
	
			} else {
				items = new ArrayList<CovariableQualitativeTableModel.ItemModalite>(0);
			}
			
		}
		
		@Override
		public int getRowCount() {
			return items.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the label column can be edited; the identifier is shown for reference.
			if (columnIndex == 0)
				return true;
			return false;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Stores the edited label with no uniqueness check; clashes are caught later by
			// verifyAll when the dialog is validated.
			if (columnIndex == 0) {
				items.get(rowIndex).libelle = aValue.toString();
			}
		}

		@Override
		public String getColumnName(int column) {
			if (column == 0)
				return MessagesExplo.getString("GrandeursTableModel.19");
			else
				return MessagesExplo.getString("GrandeursTableModel.20");
		}

		@Override
		public Object getValueAt(int index, int column) {
			if (column == 0)
				return items.get(index).libelle;
			else
				return items.get(index).id;
		}

		public Modalite getModaliteAt(int index) {
			return items.get(index).m;
		}

	
		/**
		 * Moves the row at index and returns its new index: sens 1 moves it up one, -1 down one,
		 * 10 to the top and -10 to the bottom. When the row is already at the edge in that
		 * direction, or sens is another value, the list is unchanged and index is returned. For
		 * example, rows A,B,C,D with index 1 and sens -10: C and D shift to indexes 1 and 2 and B
		 * goes to 3, giving A,C,D,B and a result of 3.
		 */
		public int changeRang(int index, int sens) {
			ItemModalite iref = items.get(index);
			switch (sens) {
				case -1:
					if (index < items.size()-1) {
						ItemModalite otherItem = items.get(index+1); 
						items.set(index, otherItem);
						items.set(index+1, iref);
						return index+1; 
					}
					break;
				case -10:
					if (index < items.size()-1) {
						// Each row below index shifts up one place, overwriting the moved row's
						// slot first, so iref, saved before the switch, must be written to the
						// last slot afterwards.
						for (int ind=index; ind<items.size()-1; ind++)
							items.set(ind, items.get(ind+1));
						items.set(items.size()-1, iref);
						return items.size()-1; 
					}
					break;
				case 1:
					if (index > 0) {
						ItemModalite otherItem = items.get(index-1); 
						items.set(index, otherItem);
						items.set(index-1, iref);
						return index-1; 
					}
					break;
				case 10:
					if (index > 0) {
						// Same shift in the other direction: rows above index move down one, and
						// iref is written to slot 0 once the loop has freed it.
						for (int ind=index; ind>0; ind--)
							items.set(ind, items.get(ind-1));
						items.set(0, iref);
						return 0;
					}
					break;
			}
			return index;
		}


		/**
		 * Returns false when newLibelle equals, ignoring case, the label or the identifier of any
		 * row other than index. The row's own label and id are skipped, so keeping a label
		 * unchanged is accepted. For example, label h on row 1 is refused if row 0 has id H.
		 */
		protected boolean verifyLibelle(int index, String newLibelle) {
			for (int ind=0; ind<items.size(); ind++) {
				if (ind == index)
					continue;
				ItemModalite item = items.get(ind); 
				if (item.libelle.compareToIgnoreCase(newLibelle) == 0)
					return false;
			}
			for (int ind=0; ind<items.size(); ind++) {
				if (ind == index)
					continue;
				ItemModalite item = items.get(ind); 
				if (item.id.compareToIgnoreCase(newLibelle) == 0)
					return false;
			}
			return true;
		}

		protected int verifyAll() {
			// Scans from the last row so that, of two clashing rows, the one with the higher index
			// is returned. For example, with rows 0 and 2 both labelled A, row 2 fails first and 2
			// is returned; -1 means every label passed.
			for (int ind=items.size()-1; ind>=0; ind--) {
				ItemModalite item = items.get(ind); 
				if (! verifyLibelle(ind, item.libelle))
					return ind;
			}
			return -1;
		}

		/**
		 * Applies the label only if verifyLibelle accepts it; otherwise it throws and the row
		 * keeps its previous label.
		 */
		public void setLibelle(int index, String newLibelle) throws Exception {
			boolean bNewLibelleOk = verifyLibelle(index, newLibelle);
			if (bNewLibelleOk)
				items.get(index).libelle = newLibelle;
			else
				throw new Exception(MessagesEdition.getString("JDialogEditionCovariableQualitative.0"));
		}

		/**
		 * Writes the working list back: each modality gets its list position as rank, 0 for the
		 * first row, and its edited label. valider calls it only after verifyAll and setTitre have
		 * succeeded.
		 */
		public void validateChanges() {
				for (int i=0; i<items.size(); i++) {
					ItemModalite im = items.get(i);
					im.m.setRang(i);
					im.m.setTexte(im.libelle);
				}
		}
		
	}

	/** * Constructeur de la boite de dialogue */
	public JDialogEditionCovariableQualitative(java.awt.Frame parent) {
		super(parent);
		this.setSize(600, 500);
		this.initComponents();
		this.setResizable(false);

	}

	public void setCovariable(GrandeurQualitative newGrandeur) {
		this.grandeur = newGrandeur;
		// The short identifier is shown in a label and cannot be changed here; only the title is
		// editable.
		this.getJLabelCovariable().setText(grandeur.getIdentifiant());
		this.getJTextFieldCovariable().setText(grandeur.getTitre());
		// A new model is built on each call, so earlier reorders and label edits that were not
		// validated are dropped.
		jTableModalites.setModel(new CovariableQualitativeTableModel(grandeur));
	}

	public boolean isOK() {
		return this.ok;
	}

	/** Initialise les composants de la boite de dialogue **/
	private void initComponents() {
		this.setTitle(MessagesEdition.getString("JDialogEditionCovariableQualitative.0"));
		// Closing from the title bar only disposes the dialog, as Annuler does, so ok stays false.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setContentPane(getJPanel0());
		ok = false;
	}
	
	/**
	 * The four rank buttons each pass the sens value changeRang expects: 1 for up, -1 for down, 10
	 * for top and -10 for bottom.
	 */
	private JButton getJButtonUp() {
		if (jButtonUp == null) {
			jButtonUp = new JButton();
			jButtonUp.setPreferredSize(new Dimension(32, 32));
			jButtonUp.setIcon(JIconsCasses.getIcon("up.gif"));
			jButtonUp.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					jButtonRangActionPerformed(event, 1);
				}
			});
		}
		return jButtonUp;
	}

	private JButton getJButtonDown() {
		if (jButtonDown == null) {
			jButtonDown = new JButton();
			jButtonDown.setPreferredSize(new Dimension(32, 32));
			jButtonDown.setIcon(JIconsCasses.getIcon("down.gif"));
			jButtonDown.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					jButtonRangActionPerformed(event, -1);
				}
			});
		}
		return jButtonDown;
	}
	
	private JButton getJButtonTop() {
		if (jButtonTop == null) {
			jButtonTop = new JButton();
			jButtonTop.setPreferredSize(new Dimension(32, 32));
			jButtonTop.setIcon(JIconsCasses.getIcon("top.gif"));
			jButtonTop.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					jButtonRangActionPerformed(event, 10);
				}
			});
		}
		return jButtonTop;
	}

	private JButton getJButtonBottom() {
		if (jButtonBottom == null) {
			jButtonBottom = new JButton();
			jButtonBottom.setPreferredSize(new Dimension(32, 32));
			jButtonBottom.setIcon(JIconsCasses.getIcon("bottom.gif"));
			jButtonBottom.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					jButtonRangActionPerformed(event, -10);
				}
			});
		}
		return jButtonBottom;
	}

	/**
	 * Does nothing when no row is selected. After the move the selection follows the row to its
	 * new index, so repeated clicks keep moving the same modality. The table is revalidated and
	 * repainted because changeRang fires no model events.
	 */
	private void jButtonRangActionPerformed(java.awt.event.ActionEvent event, int sens) {
		int index = getJTableModalites().getSelectedRow();
		if (index >= 0) {
			CovariableQualitativeTableModel lm = (CovariableQualitativeTableModel)getJTableModalites().getModel();
			index = lm.changeRang(index, sens);
			getJTableModalites().setRowSelectionInterval(index, index);
			getJTableModalites().revalidate();
			getJTableModalites().repaint();
		}
	}

	private javax.swing.JScrollPane getJScrollPane0() {
		if (jScrollPane0 == null) {
			jScrollPane0 = new javax.swing.JScrollPane();
			jScrollPane0.setViewportView(getJTableModalites());
		}
		return jScrollPane0;
	}

	private javax.swing.JTable getJTableModalites() {
		if (jTableModalites == null) {
			jTableModalites = new JTable() {
				private static final long serialVersionUID = 1L;

				@Override
				public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
					Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
					// The selected row keeps the renderer's selection background. Otherwise odd
					// columns, here the id column, get a grey background. Even columns are reset
					// explicitly because the renderer component is reused from cell to cell and
					// would keep the grey.
					if (isCellSelected(rowIndex, vColIndex)) {
						c.setBackground(getSelectionBackground());
					} else if (vColIndex % 2 == 1) {
						c.setBackground(new Color(240, 240, 240));
					} else {
						c.setBackground(getBackground());
					}
					return c;
				}
			};
			// Single selection, so the rank buttons and the error highlight in valider each act on
			// exactly one row.
			jTableModalites.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			// Stops cell editing when the table loses focus, so a label still being typed is
			// committed through setValueAt before a click on Valider runs verifyAll.
			jTableModalites.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}
		return jTableModalites;
	}

	private javax.swing.JLabel getJLabelTitreModalites() {
		if (jLabelTitreModalites == null) {
			jLabelTitreModalites = new javax.swing.JLabel();
			jLabelTitreModalites.setText(Strings.getLibelle2Points(MessagesMetier.getString("MODALITES")));
		}
		return jLabelTitreModalites;
	}

	private javax.swing.JLabel getJLabelCovariable() {
		if (jLabelCovariable == null) {
			jLabelCovariable = new javax.swing.JLabel();
			jLabelCovariable.setText("");
		}
		return jLabelCovariable;
	}

	private javax.swing.JPanel getJPanel0() {

		if (jPanel0 == null) {
			// One shared Insets value and a GridBagLayout; each component's cell, span and weights
			// come from the constraints built just before it is added.
			Insets inset = UtilsIHM.getDefaultSmallInsets();
			jPanel0 = new javax.swing.JPanel();
			jPanel0.setLayout(new java.awt.GridBagLayout());

			GridBagConstraints gbc = UtilsIHM.createGBC(0, 0, 1, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 0.5, 0.5);
			JLabel jLabel = new JLabel();
			jLabel.setPreferredSize(new java.awt.Dimension(50, 25));
			jLabel.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_COURT")));
			jPanel0.add(jLabel, gbc);
			gbc = UtilsIHM.createGBC(1, 0, 3, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 2.0, 0.5);
			jPanel0.add(getJLabelCovariable(), gbc);

			gbc = UtilsIHM.createGBC(0, 1, 1, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
			JLabel jLabel1 = new JLabel();
			jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_LONG")));
			jLabel1.setPreferredSize(new java.awt.Dimension(50, 25));
			jPanel0.add(jLabel1, gbc);
			gbc = UtilsIHM.createGBC(1, 1, 3, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
			jPanel0.add(getJTextFieldCovariable(), gbc);

			gbc = UtilsIHM.createGBC(0, 2, 3, 1, inset, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 1.0, 0.5);
			jPanel0.add(getJLabelTitreModalites(), gbc);

			gbc = UtilsIHM.createGBC(0, 3, 4, 5, inset, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, 1.0, 4.0);
			jPanel0.add(getJScrollPane0(), gbc);

			gbc = UtilsIHM.createGBC(0, 9, 5, 1, inset, GridBagConstraints.CENTER, GridBagConstraints.NONE, 1.0, 1.0);

			jPanel0.add(getJPanelCommandes(), gbc);

			// The four rank buttons are added out of their visual order; with GridBagLayout each
			// button's place comes from its constraints, not from the order of the add calls.
			gbc = UtilsIHM.createGBC(4, 4, 1, 1, inset, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 1.0);
			jPanel0.add(getJButtonUp(), gbc);

			gbc = UtilsIHM.createGBC(4, 3, 1, 1, inset, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 1.0);
			jPanel0.add(getJButtonTop(), gbc);

			gbc = UtilsIHM.createGBC(4, 6, 1, 1, inset, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 1.0);
			jPanel0.add(getJButtonBottom(), gbc);

			gbc = UtilsIHM.createGBC(4, 5, 1, 1, inset, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 1.0);
			jPanel0.add(getJButtonDown(), gbc);

		}
		return jPanel0;
	}

	private javax.swing.JTextField getJTextFieldCovariable() {
		if (jTextFieldCovariable == null) {
			jTextFieldCovariable = new javax.swing.JTextField();
			jTextFieldCovariable.setText("");
			jTextFieldCovariable.setPreferredSize(new Dimension(400, 25));
		}
		return jTextFieldCovariable;
	}

	private javax.swing.JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new javax.swing.JPanel();
			jPanelCommandes.setLayout(new java.awt.FlowLayout());
			jPanelCommandes.add(getJButtonValider(), null);
			jPanelCommandes.add(getJButtonAnnuler(), null);
		}
		return jPanelCommandes;
	}

	private javax.swing.JButton getJButtonValider() {

		if (jButtonValider == null) {
			jButtonValider = new javax.swing.JButton();
			jButtonValider.setText(MessagesIHM.Valider());
			jButtonValider.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					valider();
				}
			});
		}

		return jButtonValider;
	}

	/**
	 * On a clashing label the offending row is selected, a message is shown and nothing is
	 * written, so the user can fix it and validate again.
	 */
	public void valider() {
		int indexEnrreur = -1;
		CovariableQualitativeTableModel lm = (CovariableQualitativeTableModel)getJTableModalites().getModel();
		indexEnrreur = lm.verifyAll();
		if (indexEnrreur >= 0) {
			getJTableModalites().setRowSelectionInterval(indexEnrreur, indexEnrreur);
			JOptionPane.showMessageDialog(this, String.format(MessagesEdition.getString("JDialogEditionCovariableQualitative.2")));
			return;
		}

		// If setTitre throws, the previous title is put back and an error is shown; the dialog
		// stays open and ok stays false.
		String oldNomLong = grandeur.getTitre();
    	try {
    		grandeur.setTitre(getJTextFieldCovariable().getText());
		} catch (Exception e) {
			grandeur.setTitre(oldNomLong);
			JOptionPane.showMessageDialog(this, MessagesEdition.getString("JDialogEdition2.1"), MessagesEdition.getString("JDialogEdition.10"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Modalities are written only after the title is accepted, so a rejected title leaves them
		// untouched.
		lm.validateChanges();
		ok = true;
		this.dispose();
	}

	private javax.swing.JButton getJButtonAnnuler() {
		if (jButtonAnnuler == null) {
			jButtonAnnuler = new javax.swing.JButton();
			jButtonAnnuler.setText(MessagesIHM.Annuler());
			jButtonAnnuler.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Disposes without writing anything back to the quantity; ok keeps its false
					// value.
					dispose();
				}
			});
		}
		return jButtonAnnuler;
	}
}
