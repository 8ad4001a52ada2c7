package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.leyp.Contraintes;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Panel pour définir les contraintes sur l'estimation des probabilites de
 * cheminement.
 */
public class JDialogContraintesCheminement extends JDialog {

	/**
	 * TableModel associe aux contraintes.
	 */
	public static class ContraintesTableModel extends AbstractTableModel {

		/**
		 * serialVersionUID.
		 */
		private static final long serialVersionUID = -2439625737022216584L;

		/**
		 * Nom des colonnes d'affichage.
		 */
		private String[] nomColonne = {MessagesCreations.getString("JDialogContraintesCheminement.0"), MessagesCreations.getString("JDialogContraintesCheminement.1"), MessagesCreations.getString("JDialogContraintesCheminement.2")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		/**
		 * Contraintes.
		 */
		private boolean[] contraintesTab;

		/**
		 * Grandeurs.
		 */
		private Grandeur[] grandeurs;

		/**
		 * Constructeur.
		 * 
		 * @param _contraintes
		 *            Contraintes.
		 * @param _grandeurs
		 *            Grandeurs potentiellement contraintes.
		 */
		public ContraintesTableModel(final Contraintes _contraintes, final Collection<Grandeur> _grandeurs) {
			grandeurs = new Grandeur[_grandeurs.size()];
			_grandeurs.toArray(grandeurs);
			// The table always has four fixed rows (alpha, delta, zeta0, zeta1) and then one row
			// per grandeur, so grandeur i sits at row i + 4. With 3 grandeurs, both the array and
			// the table have 7 rows.
			contraintesTab = new boolean[grandeurs.length + 4];
			contraintesTab[0] = _contraintes.isContrainteAlpha();
			contraintesTab[1] = _contraintes.isContrainteDelta();
			contraintesTab[2] = _contraintes.isContrainteZeta0();
			contraintesTab[3] = _contraintes.isContrainteZeta1();
			// A grandeur starts checked only if the forced covariables contain it according to
			// equals. Its position in that collection does not matter.
			Collection<Grandeur> _intangibles = _contraintes.getCovariablesForcees().getCollection();
			for (int i = 0; i < grandeurs.length; i++) {
				contraintesTab[i + 4] = _intangibles.contains(grandeurs[i]);
			}
		}

		@Override
		public int getColumnCount() {
			return nomColonne.length;
		}

		@Override
		public int getRowCount() {
			return 4 + grandeurs.length;
		}

		/**
		 * Renvoie l'objet a la ligne rowIndex et a la colonne columnIndex.
		 * 
		 * @param rowIndex
		 *            ligne.
		 * @param columnIndex
		 *            colonne.
		 * @return l'objet a la ligne rowIndex et a la colonne columnIndex.
		 */
		@Override
		public Object getValueAt(final int rowIndex, final int columnIndex) {
			switch (columnIndex) {
			case 0:
				return getTexteParametre(rowIndex);
			case 1:
				return contraintesTab[rowIndex];
			case 2:
				return getTexteContraintes(rowIndex);
			default:
				return null;
			}
		}

		@Override
		public String getColumnName(final int column) {
			return nomColonne[column];
		}

		@Override
		public Class<?> getColumnClass(final int columnIndex) {
			if (columnIndex == 1) {
				return Boolean.class;
			}
			return super.getColumnClass(columnIndex);
		}

		/**
		 * Texte d'un parametre.
		 * 
		 * @param columnIndex
		 *            ligne du parametre.
		 * @return texte du parametre.
		 */
		private String getTexteParametre(final int columnIndex) {
			if (columnIndex < 4) {
				switch (columnIndex) {
				case 0:
					return MessagesCreations.getString("JDialogContraintesCheminement.3"); //$NON-NLS-1$
				case 1:
					return MessagesCreations.getString("JDialogContraintesCheminement.4"); //$NON-NLS-1$
				case 2:
					return MessagesCreations.getString("JDialogContraintesCheminement.50"); //$NON-NLS-1$
				case 3:
					return MessagesCreations.getString("JDialogContraintesCheminement.51"); //$NON-NLS-1$
				default:
					return null;
				}
			}
			// The parameter holds a row index despite its name. Rows 4 and above show the grandeur
			// identifier through the format string.
			return String.format(MessagesCreations.getString("JDialogContraintesCheminement.6"), grandeurs[columnIndex - 4].getIdentifiant()); //$NON-NLS-1$			
		}

		/**
		 * Texte des contraintes.
		 * 
		 * @param rowIndex
		 *            ligne de la contrainte.
		 * @return texte de la contrainte, vide si elle n'est pas active.
		 */
		private String getTexteContraintes(final int rowIndex) {
			// An unchecked row shows an empty string in the third column.
			if (!contraintesTab[rowIndex]) {
				return ""; //$NON-NLS-1$
			}
			if (rowIndex < 4) {
				switch (rowIndex) {
				case 0:
					return MessagesCreations.getString("JDialogContraintesCheminement.7"); //$NON-NLS-1$
				case 1:
					return MessagesCreations.getString("JDialogContraintesCheminement.8"); //$NON-NLS-1$
				case 2:
					return MessagesCreations.getString("JDialogContraintesCheminement.90"); //$NON-NLS-1$
				case 3:
					return MessagesCreations.getString("JDialogContraintesCheminement.91"); //$NON-NLS-1$
				default:
					return null;
				}
			}
			return MessagesCreations.getString("JDialogContraintesCheminement.10");  //$NON-NLS-1$							
		}

		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			if (columnIndex == 1) {
				if (rowIndex == 2) {
					// Zeta0 is locked while alpha is checked, and zeta1 is locked while zeta0 is
					// checked, because setValueAt forces those rows to true. Unchecking the row
					// above unlocks them but does not clear them.
					return !contraintesTab[0];
				}
				if (rowIndex == 3) {
					return !contraintesTab[2];
				}
				return true;
			}
			return false;
		}

		@Override
		public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
			if (columnIndex != 1) {
				return;
			}
			// Only column 1 gets this far, and its class is Boolean, so the editor hands over a
			// Boolean.
			boolean val = ((Boolean) aValue).booleanValue();
			contraintesTab[rowIndex] = val;
			fireTableRowsUpdated(rowIndex, rowIndex);
			// Checking alpha forces zeta0 and zeta1 on, and checking zeta0 forces zeta1 on. Rows 2
			// to 3 are refreshed even on uncheck, so their editable state and their text are
			// redrawn.
			if (rowIndex == 0) {
				if (val) {
					contraintesTab[2] = true;
					contraintesTab[3] = true;
				}
				fireTableRowsUpdated(2, 3);
			}
			if (rowIndex == 2) {
				if (val) {
					contraintesTab[3] = true;
				}
				fireTableRowsUpdated(3, 3);
			}
		}

		/**
		 * @return the contraintesTab
		 */
		public boolean[] getContraintesTab() {
			// This returns the model's own array, so createContraintes reads the live checkbox
			// states.
			return contraintesTab;
		}

		/**
		 * @return the grandeurs
		 */
		public Grandeur[] getGrandeurs() {
			return grandeurs;
		}
	}

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = -6764753794147440771L;

	/**
	 * JPanel principal.
	 */
	private JPanel jPanel = null;

	/**
	 * JScrollPane accueillant le tableau des contraintes.
	 */
	private JScrollPane jScrollPaneContraintes = null;

	/**
	 * Tableau des contraintes.
	 */
	private JTable jTableContraintes = null;

	/**
	 * Panel contenant les boutons de commande.
	 */
	private JPanel jPanelCommandes = null;

	/**
	 * Bouton indiquant que le dialog a fini son travail.
	 */
	private JButton jButtonContinuer = null;

	/**
	 * This is the default constructor.
	 */
	public JDialogContraintesCheminement() {
		super();
		initialize();
	}

	/**
	 * Constructeur.
	 * 
	 * @param _parent
	 *            Dialog parent.
	 */
	public JDialogContraintesCheminement(final Dialog _parent) {
		super(_parent);
		initialize();
	}

	/**
	 * Constructeur.
	 * 
	 * @param _parent
	 *            Frame parent.
	 */
	public JDialogContraintesCheminement(final Frame _parent) {
		super(_parent);
		initialize();
	}

	/**
	 * This method initializes this.
	 */
	private void initialize() {
		setContentPane(getJPanel());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(MessagesCreations.getString("JDialogContraintesCheminement.11")); //$NON-NLS-1$
		pack();
		setResizable(false);
	}

	/**
	 * This method initializes jPanel.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// getJPanel() returns the panel assigned just above, because jPanel is no longer null.
			// BoxLayout needs that panel as its target.
			jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
			jPanel.add(getJScrollPaneContraintes(), null);
			jPanel.add(getJPanelCommandes(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPaneContraintes.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneContraintes() {
		if (jScrollPaneContraintes == null) {
			jScrollPaneContraintes = new JScrollPane();
			jScrollPaneContraintes.setViewportView(getJTableContraintes());
		}
		return jScrollPaneContraintes;
	}

	/**
	 * This method initializes jTableContraintes.
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTableContraintes() {
		if (jTableContraintes == null) {
			jTableContraintes = new JTable();
			jTableContraintes.setTransferHandler(new CassesTransfertHandler());
			// This commits a pending checkbox edit when focus leaves the table, so the model is up
			// to date when Continuer is pressed.
			jTableContraintes.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$
		}
		return jTableContraintes;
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
			jPanelCommandes.add(getJButtonContinuer(), null);
		}
		return jPanelCommandes;
	}

	/**
	 * This method initializes jButtonContinuer.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonContinuer() {
		if (jButtonContinuer == null) {
			jButtonContinuer = new JButton();
			jButtonContinuer.setText(MessagesCreations.getString("JDialogContraintesCheminement.12")); //$NON-NLS-1$
			jButtonContinuer.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					quitter();
				}
			});
		}
		return jButtonContinuer;
	}

	/**
	 * Définit les données contraintes à afficher.
	 * 
	 * @param _contraintes
	 *            Contraintes.
	 * @param _grandeurs
	 *            Grandeurs potentiellement contraintes.
	 */
	public void setDonnees(final Contraintes _contraintes, final Collection<Grandeur> _grandeurs) {
		// Each call builds a fresh model from the given Contraintes and drops any edits made in
		// the table.
		getJTableContraintes().setModel(new ContraintesTableModel(_contraintes, _grandeurs));
	}

	/**
	 * Fermeture du dialog.
	 */
	private void quitter() {
		dispose();
	}

	/**
	 * Cree les contraintes associees aux donnees ad-hoc.
	 * 
	 * @return Contraintes.
	 */
	public Contraintes createContraintes() {
		// Every flag and every forced covariable is then rebuilt from the current table state.
		Contraintes c = new Contraintes(false);
		// The cast holds only after setDonnees has been called. Before that, the JTable holds its
		// default model and this line throws ClassCastException.
		ContraintesTableModel model = (ContraintesTableModel) getJTableContraintes().getModel();
		c.setContrainteAlpha(model.getContraintesTab()[0]);
		c.setContrainteDelta(model.getContraintesTab()[1]);
		c.setContrainteZeta0(model.getContraintesTab()[2]);
		c.setContrainteZeta1(model.getContraintesTab()[3]);
		for (int i = 0; i < model.getGrandeurs().length; i++) {
			if (model.getContraintesTab()[i + 4]) {
				// A grandeur that add rejects is left out of the result without notice. The four
				// flags above are set regardless.
				try {
					c.getCovariablesForcees().add(model.getGrandeurs()[i]);
				} catch (Exception e) {
					// On ignore l'erreur.
				}
			}
		}
		return c;
	}
}
