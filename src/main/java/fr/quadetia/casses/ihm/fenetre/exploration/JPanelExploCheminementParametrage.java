/*
 * Shows the parametrage of one cheminement: its covariates in a sortable table and its constraints
 * as read-only text, one per line, plus buttons to copy the table and export it to CSV. The two
 * labels are built directly in initialize and the other widgets lazily by getters. setDonnees
 * stores the path, sets the title and fills the table and the text from the cheminement; setTitre
 * on its own refreshes only the title.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.exploration.items.GrandeursTableModel;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Contraintes;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 
 * Panneau de données pour un jeu de covariables.
 * 
 * 
 */
public class JPanelExploCheminementParametrage extends JPanel {

	private static final long serialVersionUID = 6454444328838341701L;

	private JPanelPath jPanelPath = null;
	private JScrollPane jScrollPaneJeuCovariables = null;
	private JTableSortedCasses jTableJeuCovariables = null;
	private JLabel jLabelCovChoisies = null;
	private JLabel jLabelContraintes = null;
	private JTextArea jTextAreaContraintes = null;
	private JPanel jPanelCommandes = null;
	private JButton jButtonExporter = null;
	private JButton jButtonCopierTable = null;

	/**
	 * Set by setDonnees and used by exporter; null until then.
	 */
	private ProjetPath path;
	
	/**
	 * This is the default constructor
	 */
	public JPanelExploCheminementParametrage() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Rows: path first at the default relative position, covariates label, table, constraints
		// label, constraints text, buttons; both labels use no fill and the centre anchor.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();
		// Built eagerly, so unlike the other widgets it has no getter.
		jLabelCovChoisies = new JLabel();
		jLabelCovChoisies.setText(MessagesExplo
				.getString("JPanelExploCheminementParametrage.4")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		// The table and the constraints text on row 4 both carry a vertical weight of 1, so extra
		// height is split evenly between them.
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.weighty = 1.0D;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.insets = UtilsIHM.getDefaultInsets();
		jLabelContraintes = new JLabel();
		jLabelContraintes.setText(MessagesExplo
				.getString("JPanelExploCheminementParametrage.3")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.weighty = 1.0D;
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 4;
		gridBagConstraints4.weightx = 1.0D;
		gridBagConstraints4.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 5;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.insets = UtilsIHM.getDefaultInsets();
		this.setLayout(new GridBagLayout());
		this.add(getJPanelPath(), gridBagConstraints);
		this.add(jLabelCovChoisies, gridBagConstraints1);
		this.add(getJScrollPaneJeuCovariables(), gridBagConstraints2);
		this.add(jLabelContraintes, gridBagConstraints3);
		this.add(getJTextAreaContraintes(), gridBagConstraints4);
		this.add(getJPanelCommandes(), gridBagConstraints5);
	}

	/**
	 * This method initializes jScrollPaneJeuCovariables
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneJeuCovariables() {
		if (jScrollPaneJeuCovariables == null) {
			jScrollPaneJeuCovariables = new JScrollPane();
			// No preferred size is set here, unlike the table of the model panel, so the size
			// comes from the table itself.
			jScrollPaneJeuCovariables.setViewportView(getJTableJeuCovariables());
		}
		return jScrollPaneJeuCovariables;
	}

	/**
	 * This method initializes jTableJeuCovariables
	 * 
	 * @return javax.swing.JTable
	 */
	private JTableSortedCasses getJTableJeuCovariables() {
		if (jTableJeuCovariables == null) {
			jTableJeuCovariables = new JTableSortedCasses();
		}
		return jTableJeuCovariables;
	}

	/**
	 * Fixe les données d'un cheminement
	 * 
	 * @param pathAsString
	 *            Le path en chaine
	 * @param _path
	 *            Le chemin du cheminement (sécurité)
	 */
	public void setDonnees(String pathAsString, ProjetPath _path) {
		// Precondition: _path and its cheminement are non-null; each call gives the table a fresh
		// GrandeursTableModel built from the cheminement.
		path = _path;
		setTitre(pathAsString);
		Cheminement chem = path.getCheminement();
		getJTableJeuCovariables().setInitialModel(
				new GrandeursTableModel(chem));
		setTexteContraintes(chem.getContraintes());
	}

	/**
	 * This method initializes jTextAreaContraintes
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextAreaContraintes() {
		if (jTextAreaContraintes == null) {
			jTextAreaContraintes = new JTextArea();
			// With no scroll pane around it, the area's preferred height grows with each line of
			// constraints.
			jTextAreaContraintes.setEditable(false);
		}
		return jTextAreaContraintes;
	}

	/**
	 * Affiche les contraintes, une par ligne.
	 * 
	 * @param c
	 *            Les contraintes
	 */
	private void setTexteContraintes(Contraintes c) {
		// Requires c and its text collection to be non-null; the texts are joined in iteration
		// order with a newline between them and none at the end, so the texts a and b give a, a
		// newline, then b.
		Collection<String> textes = c.getTextes();
		if (textes.size() != 0) {
			StringBuilder builder = new StringBuilder();
			// first keeps the separator off the first entry.
			boolean first = true;
			for (String str : textes) {
				if (first) {
					first = false;
				} else {
					builder.append("\n"); //$NON-NLS-1$
				}
				builder.append(str);
			}
			getJTextAreaContraintes().setText(builder.toString());
		} else {
			getJTextAreaContraintes()
					.setText(
							MessagesExplo
									.getString("JPanelExploCheminementParametrage.5")); //$NON-NLS-1$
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
			// Same message key as the export button in the model panel.
			jButtonExporter.setText(MessagesExplo
					.getString("JPanelExploLotsIElements.3")); //$NON-NLS-1$
			// A click exports the covariate table of the stored path to CSV.
			jButtonExporter.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					exporter();
				}
			});
		}
		return jButtonExporter;
	}

	/**
	 * Runs the export action at once with a synthetic event: id 1001 is
	 * ActionEvent.ACTION_PERFORMED, with an empty command, the current time in milliseconds and no
	 * modifiers.
	 */
	private void exporter() {
		/** Export de la table du jeu de covariables */
		ActionExporterCSV action = ActionExporterCSV
				.creerExporterJeuCovariables(path);
		action.actionPerformed(new java.awt.event.ActionEvent(this, 1001, "", //$NON-NLS-1$
				new Date().getTime(), 0));
	}

	/**
	 * Lazily creates the panel that shows the cheminement description in a text area.
	 */
	private JPanelPath getJPanelPath() {
		if (jPanelPath == null) {
			jPanelPath = new JPanelPath();
		}
		return jPanelPath;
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
							// Copies the table's current model to the clipboard, so it reflects
							// the last setDonnees call.
							CassesTransfertHandler
									.copyTableModelToclipboard(getJTableJeuCovariables()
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
		// Only the title changes; JPanelExploCheminement calls this on model updates and leaves
		// the table and constraints as they were.
		getJPanelPath().getJTextAreaPath().setText(_titre);
	}
}
