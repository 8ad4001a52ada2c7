/*
 * Shows the fitted model of one cheminement: whether it is finalised, its current status, the
 * estimates of its last calage in a sortable table, the log-likelihood, and buttons to copy the
 * table or export it to CSV. All widgets are built lazily by getters and laid out once in a
 * scrolled inner panel. setDonnees then fills them from the cheminement, shows or hides the detail
 * rows after the finalised flag, and keeps the path for the export button.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.taches.JPanelDetailCalage;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 
 * Panneau d'affichage du modèle d'un cheminement.
 * 
 * 
 */
public class JPanelExploCheminementModele extends JPanel {

	private static final long serialVersionUID = 6454444328838341701L;

	private JPanelPath jPanelPath = null;
	private JTextField jTextFieldFinalise = null;
	private JTextField jTextFieldLnLikelyhood = null;
	private JTextField jTextFieldStatutModele = null;
	private JLabel jLabelDernierCalage = null;
	private JScrollPane jScrollPaneDernierCalage = null;
	private JTableSortedCasses jTableDernierCalage = null;
	private JPanel jPanelCommandes = null;
	private JButton jButtonExporter = null;
	private JButton jButtonCopierTable = null;

	/**
	 * Set by setDonnees and read by exporter; null until the first setDonnees call.
	 */
	private ProjetPath path;

	/**
	 * This is the default constructor
	 */
	public JPanelExploCheminementModele() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The inner panel asks for 350 by 600 pixels, so the scroll pane shows scroll bars when
		// the tab is smaller than that.
		JScrollPane jscroll = new JScrollPane();
		JPanel jpane = new JPanel();
		jpane.setPreferredSize(new Dimension(350, 600));
		initialize(jpane);
		jscroll.setBorder(null);
		jscroll.setViewportView(jpane);
		// A GridLayout with default arguments gives the single scroll pane the whole area of this
		// panel.
		this.setLayout(new GridLayout());
		this.add(jscroll);
	}

	/**
	 * This method initializes the content of jpane
	 * 
	 * @param jpane
	 *            Le panneau à remplir
	 */
	private void initialize(JPanel jpane) {
		// Rows from top to bottom: path (added first, so the default relative position puts it on
		// row 0), finalised flag, status, label, table, log-likelihood, buttons; all share the
		// default insets.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.weightx = 1.0D;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		// No fill and the default centre anchor, so the table label sits centred in its row.
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		// Only the table row has a vertical weight, so it alone takes any extra height.
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.gridy = 4;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.weighty = 1.0D;
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 5;
		gridBagConstraints6.weightx = 1.0D;
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		gridBagConstraints6.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 6;
		gridBagConstraints7.weightx = 1.0D;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.insets = UtilsIHM.getDefaultInsets();
		jpane.setLayout(new GridBagLayout());
		jpane.add(getJPanelPath(), gridBagConstraints);
		jpane.add(getJTextFieldFinalise(), gridBagConstraints2);
		jpane.add(getJTextFieldStatutModele(), gridBagConstraints3);
		jpane.add(getJLabelDernierCalage(), gridBagConstraints4);
		jpane.add(getJScrollPaneDernierCalage(), gridBagConstraints5);
		jpane.add(getJTextFieldLnLikelyhood(), gridBagConstraints6);
		jpane.add(getJPanelCommandes(), gridBagConstraints7);
	}

	/**
	 * This method initializes jTextFieldFinalise
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldFinalise() {
		if (jTextFieldFinalise == null) {
			jTextFieldFinalise = new JTextField();
			jTextFieldFinalise.setEditable(false);
		}
		return jTextFieldFinalise;
	}

	/**
	 * This method initializes jTextFieldLnLikelyhood
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldLnLikelyhood() {
		if (jTextFieldLnLikelyhood == null) {
			jTextFieldLnLikelyhood = new JTextField();
			jTextFieldLnLikelyhood.setEditable(false);
		}
		return jTextFieldLnLikelyhood;
	}

	/**
	 * This method initializes jTextFieldStatutModele
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldStatutModele() {
		if (jTextFieldStatutModele == null) {
			jTextFieldStatutModele = new JTextField();
			jTextFieldStatutModele.setEditable(false);
			// Initial status text; setDonnees overwrites it only when a current status exists, so
			// a null status leaves whatever was shown before.
			jTextFieldStatutModele
					.setText(MessagesExplo.getString("JPanelExploCheminementModele.6")); //$NON-NLS-1$
		}
		return jTextFieldStatutModele;
	}

	/**
	 * This method initializes jLabelDernierCalage
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelDernierCalage() {
		if (jLabelDernierCalage == null) {
			jLabelDernierCalage = new JLabel();
			jLabelDernierCalage
					.setText(MessagesExplo.getString("JPanelExploCheminementModele.7")); //$NON-NLS-1$
		}
		return jLabelDernierCalage;
	}

	/**
	 * This method initializes jScrollPaneDernierCalage
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneDernierCalage() {
		if (jScrollPaneDernierCalage == null) {
			jScrollPaneDernierCalage = new JScrollPane();
			jScrollPaneDernierCalage.setViewportView(getJTableDernierCalage());
			// A 100 by 100 preferred and minimum size keeps the table visible under GridBagLayout,
			// which falls back to minimum sizes when space is short.
			jScrollPaneDernierCalage.setPreferredSize(new Dimension(100, 100));
			jScrollPaneDernierCalage.setMinimumSize(new Dimension(100, 100));
		}
		return jScrollPaneDernierCalage;
	}

	/**
	 * This method initializes jTableDernierCalage
	 * 
	 * @return javax.swing.JTable
	 */
	private JTableSortedCasses getJTableDernierCalage() {
		if (jTableDernierCalage == null) {
			jTableDernierCalage = new JTableSortedCasses();
		}
		return jTableDernierCalage;
	}

	/**
	 * Initialise les données du panneau.
	 * 
	 * @param pathAsString
	 *            La description du cheminement.
	 * @param _path
	 *            Le cheminement dans une ProjetPath (sécurité).
	 */
	public void setDonnees(String pathAsString, ProjetPath _path) {
		// Precondition: _path and its cheminement are non-null; the path is kept for later
		// exports.
		path = _path;
		setTitre(pathAsString);
		Cheminement chem = path.getCheminement();
		// A finalised cheminement shows the status, the last calage table, the log-likelihood and
		// the buttons; otherwise only the path and the not-finalised text stay visible, and the
		// table keeps its previous model.
		if (chem.isFinalise()) {
			getJTextFieldFinalise().setText(
					MessagesExplo.getString("JPanelExploCheminementModele.0")); //$NON-NLS-1$
			getJTableDernierCalage().setInitialModel(
					new JPanelDetailCalage.EstimsTableModel(chem.getDernierCalage()));
			// Configured after setInitialModel, so the column setup applies to the table holding
			// the new model.
			TypeColonne.configurerColonnes(getJTableDernierCalage());
			// The message serves as a String.format pattern; the log-likelihood is first turned
			// into text by the user's value formatter, so the pattern takes a string argument.
			getJTextFieldLnLikelyhood().setText(
					String.format(
							MessagesExplo
									.getString("JPanelExploCheminementModele.1"), //$NON-NLS-1$
							PreferencesUtilisateur.getFormatteurValeur().format(
									chem.getDernierCalage().getLogVraisemblance())));
			if (chem.getStatutCourant() != null) {
				getJTextFieldStatutModele().setText(
						chem.getStatutCourantAsString());
			}
			getJTextFieldStatutModele().setVisible(true);
			getJLabelDernierCalage().setVisible(true);
			getJScrollPaneDernierCalage().setVisible(true);
			getJTextFieldLnLikelyhood().setVisible(true);
			getJPanelCommandes().setVisible(true);
		} else {
			getJTextFieldFinalise().setText(
					MessagesExplo.getString("JPanelExploCheminementModele.2")); //$NON-NLS-1$
			getJTextFieldStatutModele().setVisible(false);
			getJLabelDernierCalage().setVisible(false);
			getJScrollPaneDernierCalage().setVisible(false);
			getJTextFieldLnLikelyhood().setVisible(false);
			getJPanelCommandes().setVisible(false);
		}
	}

	/**
	 * This method initializes jPanelCommandes
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new JPanel();
			jPanelCommandes.setLayout(new FlowLayout());
			jPanelCommandes.add(getJButtonCopierTable(), null);
			jPanelCommandes.add(getJButtonExporter(), null);
		}
		return jPanelCommandes;
	}

	/**
	 * This method initializes jButtonExporter
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonExporter() {
		if (jButtonExporter == null) {
			jButtonExporter = new JButton();
			// The label key is shared with the export button of the parametrage panel.
			jButtonExporter.setText(MessagesExplo
					.getString("JPanelExploLotsIElements.3")); //$NON-NLS-1$
			// A click starts a CSV export of the last calage for the path stored by setDonnees.
			jButtonExporter.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					exporter();
				}
			});
		}
		return jButtonExporter;
	}

	/**
	 * Lazily creates the panel that shows the cheminement description.
	 */
	private JPanelPath getJPanelPath() {
		if (jPanelPath == null) {
			jPanelPath = new JPanelPath();
		}
		return jPanelPath;
	}

	/**
	 * Builds the export action for the stored path and runs it at once with a synthetic event: id
	 * 1001 is ActionEvent.ACTION_PERFORMED, with an empty command, the current time in
	 * milliseconds and no modifier keys.
	 */
	private void exporter() {
		/** Export de la table du dernier calage */
		ActionExporterCSV action = ActionExporterCSV
				.creerExporterDernierCalage(path);
		action.actionPerformed(new java.awt.event.ActionEvent(this, 1001, "", //$NON-NLS-1$
				new Date().getTime(), 0));
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCopierTable() {
		if (jButtonCopierTable == null) {
			jButtonCopierTable = new JButton();
			jButtonCopierTable.setText(MessagesIHMCasses
					.getString("COPIER_TABLEAU")); //$NON-NLS-1$
			jButtonCopierTable
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Copies whatever model the table currently holds; after a switch to a
							// non-finalised cheminement that is still the previous calage, though
							// the button is hidden then.
							CassesTransfertHandler
									.copyTableModelToclipboard(getJTableDernierCalage()
											.getModel());
						}
					});
		}
		return jButtonCopierTable;
	}

	/**
	 * Définit le titre du panneau
	 * 
	 * @param _titre
	 *            Le titre
	 */
	public void setTitre(String _titre) {
		// Writes the title into the text area of the path panel; JPanelExploCheminement also calls
		// this on its own to refresh only the title.
		getJPanelPath().getJTextAreaPath().setText(_titre);
	}

}
