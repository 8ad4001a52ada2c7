/*
 * Lets the user name the qualitative covariables created by regrouping modalities, one table row
 * per CalageCovariableQualitative, and then creates them in the sub-project. The table model
 * proposes a free covariable name for each row, and for the new modality it proposes the joined
 * texts of the reference modalities; the user may edit both. On Create, every row is validated
 * first and then one CreateurRegroupement is built per row. Only when both steps succeed are the
 * produced GrandeurQualitative objects added to the sub-project and evaluated, and isOk then
 * reports that outcome. The close box is disabled, so the user must choose one of the two buttons.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurRegroupement;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQualitative;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class JDialogCovariablesFinalisation extends JDialog {
	private static final long serialVersionUID = 6641762879922488422L;
	
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	
	private JScrollPane jScrollPane = null;
	private JTable jTableCovariables = null;
	private JButton jButtonCreer = null;
	private JButton jButtonNePasCreer = null;
	
	private SousProjet sousProjet;
	
	private boolean isOk = false;
	
	public static class CovariablesTableModel extends AbstractTableModel {
		private static final long serialVersionUID = -2032791805462284500L;
		
		/**
		 * Column order is fixed: 0 is the covariable name, 1 the description and 2 the new
		 * modality name. getValueAt, isCellEditable and setValueAt all rely on these indexes.
		 */
		private String[] nomColonne = { MessagesMetier.getString("GRANDEUR.NOM_COURT"),
		        MessagesMetier.getString("GRANDEUR.NOM_LONG"),
		        MessagesTaches.getString("JDialogCovariablesFinalisation.2") };
		
		private TableItem[] items;
		
		
		public CovariablesTableModel(Collection<CalageCovariableQualitative> _regroupees,
		        ListeGrandeurs _grandeurs) {
			super();
			items = new TableItem[_regroupees.size()];
			int indice = 0;
			// Asks for exactly one proposed name per row and assigns them in the collection's
			// iteration order, so row i gets noms.get(i).
			List<String> noms = _grandeurs.proposerNomsGrandeursDisponibles(_regroupees.size());
			for (CalageCovariableQualitative cal : _regroupees) {
				TableItem item = new TableItem(cal);
				item.setNomCovariable(noms.get(indice));
				items[indice] = item;
				indice++;
			}
		}
		
		public CovariablesTableModel() {
			
		}
		
		@Override
		public int getColumnCount() {
			return nomColonne.length;
		}
		
		@Override
		public int getRowCount() {
			return items.length;
		}
		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			TableItem item = items[rowIndex];
			
			switch (columnIndex) {
			case 0:
				return item.getNomCovariable();
				
			case 1:
				return item.getDescription();
				
			case 2:
				return item.getNomModalite();
				
			default:
				break;
			}
			return null;
		}
		
		@Override
		public String getColumnName(int column) {
			return nomColonne[column];
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the covariable name and the modality name can be edited; the description column
			// is read-only.
			switch (columnIndex) {
			case 0:
			case 2:
				return true;
				
			default:
				break;
			}
			return false;
		}
		
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			TableItem item = items[rowIndex];
			// Edited values are trimmed before they are stored, so "  X " is kept as "X". The cast
			// assumes the cell editor yields a String.
			String value = ((String) aValue).trim();
			
			switch (columnIndex) {
			case 0:
				item.setNomCovariable(value);
				break;
				
			case 2:
				item.setNomModalite(value);
				break;
				
			default:
				break;
			}
			
			super.setValueAt(aValue, rowIndex, columnIndex);
		}
		
		public TableItem[] getItems() {
			return items;
		}
	}
	
	public static class TableItem {
		private String nomCovariable;
		private String nomModalite;
		private CalageCovariableQualitative calCov;
		private String description;
		
		
		/**
		 * Fills a localized format with the grandeur's identifier and appends the reference
		 * modality texts joined by ", ". For example, modalities "A" and "B" give nomModalite "A,
		 * B", which also becomes the default name of the merged modality.
		 */
		public TableItem(CalageCovariableQualitative _calCov) {
			calCov = _calCov;
			StringBuilder builderDesc = new StringBuilder();
			StringBuilder builderNomMod = new StringBuilder();
			builderDesc.append(String.format(MessagesTaches.getString("JDialogCovariablesFinalisation.3"),
			        calCov.getGrandeur().getIdentifiant()));
			
			boolean first = true;
			
			for (Modalite m : calCov.getModalitesReference()) {
				if (first) {
					first = false;
				} else {
					builderNomMod.append(", ");
				}
				builderNomMod.append(m.getTexte());
			}
			
			nomModalite = builderNomMod.toString();
			builderDesc.append(nomModalite);
			
			description = builderDesc.toString();
		}
		
		public String getNomCovariable() {
			return nomCovariable;
		}
		
		public void setNomCovariable(String _nomCovariable) {
			nomCovariable = _nomCovariable;
		}
		
		public String getNomModalite() {
			return nomModalite;
		}
		
		public void setNomModalite(String _nomModalite) {
			nomModalite = _nomModalite;
		}
		
		public CalageCovariableQualitative getCalCov() {
			return calCov;
		}
		
		public String getDescription() {
			return description;
		}
	}
	
	public JDialogCovariablesFinalisation(SousProjet _sousProjet,
	        Collection<CalageCovariableQualitative> _regroupees) {
		sousProjet = _sousProjet;
		// The first constructor has no owner. All three constructors build the components, install
		// the table model built from the sub-project's covariables and pack, in that order.
		initialize();
		initialiserDonnees(_sousProjet, _regroupees);
		
		this.pack();
	}
	
	public JDialogCovariablesFinalisation(SousProjet _sousProjet,
	        Collection<CalageCovariableQualitative> _regroupees, Dialog owner)
	        throws HeadlessException {
		super(owner);
		sousProjet = _sousProjet;
		initialize();
		initialiserDonnees(_sousProjet, _regroupees);
		
		this.pack();
	}
	
	public JDialogCovariablesFinalisation(SousProjet _sousProjet,
	        Collection<CalageCovariableQualitative> _regroupees, Frame owner)
	        throws HeadlessException {
		super(owner);
		sousProjet = _sousProjet;
		initialize();
		initialiserDonnees(_sousProjet, _regroupees);
		
		this.pack();
	}
	
	private void initialiserDonnees(SousProjet _sousProjet,
	        Collection<CalageCovariableQualitative> _regroupees) {
		this.getJTableCovariables().setModel(
		        new CovariablesTableModel(_regroupees, _sousProjet.getCovariablesTroncon()));
	}
	
	private void initialize() {
		// La fermeture par la croix est interceptée : un avertissement est affiché à la place
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setContentPane(getJPanel());
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				closeWindow();
			}
		});
	}
	
	private void closeWindow() {
		JOptionPane.showMessageDialog(this.getParent(),
		        MessagesTaches.getString("JDialogCovariablesFinalisation.20"),
		        MessagesIHM.Attention(), JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Uses a three-row GridBag layout. The label on row 0 and the table on row 1 both span two
	 * columns, and the two buttons share row 2. Only the scroll pane has weights and fill BOTH, so
	 * it alone takes the extra space when the dialog is resized.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints contraintesBoutonCreer = new GridBagConstraints();
			contraintesBoutonCreer.gridx = 0;
			contraintesBoutonCreer.gridy = 2;
			contraintesBoutonCreer.insets = UtilsIHM.getDefaultInsets();
			
			GridBagConstraints contraintesBoutonNePasCreer = new GridBagConstraints();
			contraintesBoutonNePasCreer.gridx = 1;
			contraintesBoutonNePasCreer.gridy = 2;
			contraintesBoutonNePasCreer.insets = UtilsIHM.getDefaultInsets();
			
			GridBagConstraints contraintesLabel = new GridBagConstraints();
			contraintesLabel.gridwidth = 2;
			contraintesLabel.gridx = 0;
			contraintesLabel.gridy = 0;
			contraintesLabel.insets = UtilsIHM.getDefaultInsets();
			
			GridBagConstraints contraintesScroll = new GridBagConstraints();
			contraintesScroll.fill = java.awt.GridBagConstraints.BOTH;
			contraintesScroll.weighty = 1.0;
			contraintesScroll.gridx = 0;
			contraintesScroll.gridy = 1;
			contraintesScroll.gridwidth = 2;
			contraintesScroll.weightx = 1.0;
			contraintesScroll.insets = UtilsIHM.getDefaultInsets();
			
			jLabel = new JLabel();
			jLabel.setText(MessagesTaches.getString("JDialogCovariablesFinalisation.5"));
			
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(jLabel, contraintesLabel);
			jPanel.add(getJScrollPane(), contraintesScroll);
			jPanel.add(getJButtonCreer(), contraintesBoutonCreer);
			jPanel.add(getJButtonNePasCreer(), contraintesBoutonNePasCreer);
		}
		
		return jPanel;
	}
	
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTableCovariables());
		}
		return jScrollPane;
	}
	
	private JTable getJTableCovariables() {
		if (jTableCovariables == null) {
			jTableCovariables = new JTable();
			jTableCovariables.setTransferHandler(new CassesTransfertHandler());
			// With this property the table stops editing when it loses focus, so a value still
			// being typed is committed when the user clicks a button.
			getJTableCovariables().putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}
		return jTableCovariables;
	}
	
	private void creerCovariables() {
		// When this returns false, nothing is validated and the dialog stays open.
		if (!UtilsIHM.retrieveJTableEdit(getJTableCovariables())) {
			return;
		}
		
		CovariablesTableModel model = (CovariablesTableModel) getJTableCovariables().getModel();
		boolean erreur = false;
		ListeGrandeurs grandeurs = sousProjet.getCovariablesTroncon();
		TableItem[] items = model.getItems();
		StringBuilder msg = new StringBuilder();
		// First pass: each row is checked for a valid, unused covariable name and a usable
		// modality name. A faulty field is reset to "" and its message is collected, so all errors
		// appear together in one dialog before anything is created.
		for (int i = 0; i < items.length; i++) {
			String msgErreurNomCov = null;
			String msgErreurNomMod = null;
			
			TableItem item = items[i];
			
			try {
				validerNomCovariable(item.getNomCovariable(), grandeurs);
				// Only earlier rows are compared, so in a duplicate pair the later row is reported
				// and cleared while the first keeps its name; rows "X", "X" flag row 1 only.
				for (int j = 0; j < i; j++) {
					if (item.getNomCovariable().equals(items[j].getNomCovariable())) {
						throw new Exception(String.format(
						        MessagesTaches.getString("JDialogCovariablesFinalisation.15"),
						        item.getNomCovariable()));
					}
				}
			} catch (Exception e) {
				msgErreurNomCov = e.getMessage();
				item.setNomCovariable("");
			}
			
			try {
				validerNomModalite(item.getNomModalite(), item.getCalCov().getModalitesNonReference());
			} catch (Exception e) {
				msgErreurNomMod = e.getMessage();
				item.setNomModalite("");
			}
			
			if (msgErreurNomCov != null || msgErreurNomMod != null) {
				erreur = true;
				if (msgErreurNomCov != null) {
					msg.append(msgErreurNomCov).append('\n');
				}
				if (msgErreurNomMod != null) {
					msg.append(msgErreurNomMod).append('\n');
				}
				continue;
			}
		}
		
		if (erreur) {
			JOptionPane.showMessageDialog(this, msg.toString(),
			        MessagesTaches.getString("JDialogCovariablesFinalisation.13"),
			        JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Second pass: every creator is built before any change to the sub-project, so a failure
		// here leaves the sub-project untouched.
		Collection<CreateurRegroupement> createurs = new LinkedList<CreateurRegroupement>();
		
		erreur = false;
		msg = new StringBuilder();
		for (TableItem item : items) {
			try {
				createurs.add(getCreateur(item));
			} catch (Exception e) {
				erreur = true;
				msg.append(e.getMessage());
			}
		}
		
		if (erreur) {
			JOptionPane.showMessageDialog(this, msg.toString(),
			        MessagesTaches.getString("JDialogCovariablesFinalisation.13"),
			        JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Third pass: each produced covariable is added to the sub-project and then evaluated on
		// the list from getTronconsDeduits. An exception at either step is only printed, and the
		// loop goes on with the next creator.
		List<TronconSousProjet> troncons = sousProjet.getTronconsDeduits();
		
		for (CreateurRegroupement c : createurs) {
			GrandeurQualitative g = c.getGrandeurProduite();
			
			try {
				this.sousProjet.addCovariableTroncon(g);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				c.evaluer(troncons);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Reached only after both validation passes succeed, so isOk becomes true even if an
		// addition or an evaluation printed an error.
		isOk = true;
		dispose();
	}
	
	private JButton getJButtonCreer() {
		if (jButtonCreer == null) {
			jButtonCreer = new JButton();
			jButtonCreer.setText(MessagesTaches.getString("JDialogCovariablesFinalisation.7"));
			jButtonCreer.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					creerCovariables();
				}
			});
		}
		return jButtonCreer;
	}
	
	private JButton getJButtonNePasCreer() {
		if (jButtonNePasCreer == null) {
			jButtonNePasCreer = new JButton();
			jButtonNePasCreer.setText(MessagesTaches.getString("JDialogCovariablesFinalisation.19"));
			jButtonNePasCreer.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// On this path isOk stays false.
					setVisible(false);
					dispose();
				}
			});
		}
		return jButtonNePasCreer;
	}
	
	/**
	 * Leaves identifier syntax to Grandeur.validateIdentifiant, then rejects a name already held
	 * by a grandeur in the given list.
	 */
	private void validerNomCovariable(String nom, ListeGrandeurs grandeurs) throws Exception {
		Grandeur.validateIdentifiant(nom);
		if (grandeurs.getGrandeur(nom) != null) {
			throw new Exception(String.format(
			        MessagesTaches.getString("JDialogCovariablesFinalisation.15"), nom));
		}
	}
	
	/**
	 * The name is trimmed only for these checks. A null or blank name is rejected, and so is a
	 * name that matches a non-reference modality text ignoring case, such as "autre" against an
	 * existing "Autre". The merged modality therefore never shares its text with a modality that
	 * is kept as is.
	 */
	private void validerNomModalite(String nom, Collection<Modalite> existantes) throws Exception {
		if (nom == null) {
			throw new Exception(MessagesTaches.getString("JDialogCovariablesFinalisation.16"));
		}
		nom = nom.trim();
		if (nom.length() == 0) {
			throw new Exception(MessagesTaches.getString("JDialogCovariablesFinalisation.16"));
		}
		for (Modalite m : existantes) {
			if (m.getTexte().equalsIgnoreCase(nom)) {
				throw new Exception(MessagesTaches.getString("JDialogCovariablesFinalisation.18"));
			}
		}
	}
	
	/**
	 * Maps every reference modality to the row's single target name and every non-reference
	 * modality to its own text. With references A and B, target "AB" and non-reference C, the
	 * lines are A to AB, B to AB and C to C.
	 */
	private CreateurRegroupement getCreateur(TableItem item) throws Exception {
		Collection<Modalite> references = item.getCalCov().getModalitesReference();
		Collection<Modalite> nonReferences = item.getCalCov().getModalitesNonReference();
		Collection<CreateurRegroupement.Ligne> lignes = new LinkedList<CreateurRegroupement.Ligne>();
		for (Modalite m : references) {
			CreateurRegroupement.Ligne ligne = new CreateurRegroupement.Ligne();
			ligne.m = m;
			ligne.cible = item.nomModalite;
			lignes.add(ligne);
		}
		for (Modalite m : nonReferences) {
			CreateurRegroupement.Ligne ligne = new CreateurRegroupement.Ligne();
			ligne.m = m;
			ligne.cible = m.getTexte();
			lignes.add(ligne);
		}
		return new CreateurRegroupement(item.getCalCov().getGrandeur(), lignes,
		        item.getNomCovariable(), item.getDescription());
	}
	
	/**
	 * True only once the create path has run to its end; it stays false if the dialog was left
	 * with the other button.
	 */
	public boolean isOk() {
		return isOk;
	}
}
