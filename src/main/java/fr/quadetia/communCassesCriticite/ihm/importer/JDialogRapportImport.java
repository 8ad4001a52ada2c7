/*
 * Dialog that shows an import report: header rows of a label and a read-only value, a sortable
 * report table, and Copier, Arreter and Continuer buttons. The constructor takes everything from a
 * DialogRapportImportParameters: it adds one header row per getLignesEnteteCount, lets the
 * parameters fill the table, then uses isImportOK to set the title and enable Continuer. Arreter
 * and Continuer set the continuer flag and dispose the dialog, and the caller reads isContinuer
 * afterwards. Copier writes the parameters' tabular report to a CSV file that the user picks.
 */
package fr.quadetia.communCassesCriticite.ihm.importer;

import fr.quadetia.communCassesCriticite.action.i18n.MessagesActions;
import fr.quadetia.communCassesCriticite.data.CSV.CSVExporter;
import fr.quadetia.communCassesCriticite.data.CSV.FiltreFichierCSV;
import fr.quadetia.communCassesCriticite.data.CSV.i18n.MessagesImport;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.ihm.table.JTableSorted;
import fr.quadetia.communCassesCriticite.util.Files;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class JDialogRapportImport extends JDialog {

	private static final long serialVersionUID = 255857627486522225L;
	private JPanel jPanel = null;
	private JPanel jPanelCommandes = null;
	private JScrollPane jScrollPaneRapport = null;
	private JTableSorted jTableRapport = null;
	private JPanel jPanelTitre = null;
	private JButton jButtonCopier = null;
	private JButton jButtonArreter = null;
	private JButton jButtonContinuer = null;

	/**
	 * Starts true. The constructor clears it when the import failed, and Arreter and Continuer set
	 * it before disposing. Closing through the window's close box leaves it unchanged, so it stays
	 * true after a successful import.
	 */
	protected boolean continuer = true;

	DialogRapportImportParameters parameters;

	
	/**
	 * Header rows are added after initialize has built the title panel, and configureTable fills
	 * the table before pack, so pack sizes the dialog around the filled content. When isImportOK
	 * is false, Continuer is disabled and only Arreter or the close box remain.
	 */
	public JDialogRapportImport(Frame owner,
			DialogRapportImportParameters _parameters) throws HeadlessException {
		super(owner);
		parameters = _parameters;
		initialize();

		for (int i = 0; i < parameters.getLignesEnteteCount(); i++) {
			addNomFichier(parameters.getLigneEnTeteLabel(i),			
					parameters.getLigneEnTeteBody(i),
					i);
		}

		parameters.configureTable(getJTableRapport());
		if (parameters.isImportOK()) {
			setTitle(MessagesImport.getString("JDialogRapportImport.0"));
		} else {
			setTitle(MessagesImport.getString("JDialogRapportImport.1"));
			continuer = false;
		}
		getJButtonContinuer().setEnabled(parameters.isImportOK());
		
		pack();
	}

	private void initialize() {
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setContentPane(getJPanel());
	}

	/**
	 * Three rows: the header panel at row 0 and the buttons at row 2 stretch only horizontally.
	 * The report scroll pane at row 1 has both weights at 1 and takes all extra space when the
	 * dialog is resized, and it alone gets the default 15-pixel margins.
	 */
	protected JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridy = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = UtilsIHM.getDefaultInsets();
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getJPanelTitre(), gridBagConstraints1);
			jPanel.add(getJScrollPaneRapport(), gridBagConstraints);
			jPanel.add(getJPanelCommandes(), gridBagConstraints2);
		}
		return jPanel;
	}

	private JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new JPanel();
			jPanelCommandes.setLayout(new FlowLayout());
			jPanelCommandes.add(getJButtonCopier(), null);
			jPanelCommandes.add(getJButtonArreter(), null);
			jPanelCommandes.add(getJButtonContinuer(), null);
		}
		return jPanelCommandes;
	}

	private JScrollPane getJScrollPaneRapport() {
		if (jScrollPaneRapport == null) {
			jScrollPaneRapport = new JScrollPane();
			jScrollPaneRapport.setViewportView(getJTableRapport());
		}
		return jScrollPaneRapport;
	}

	/**
	 * Created on the first call, so the scroll pane and the constructor's configureTable call
	 * share one instance.
	 */
	protected JTableSorted getJTableRapport() {
		if (jTableRapport == null) {
			jTableRapport = new JTableSorted();
		}
		return jTableRapport;
	}

	/**
	 * Empty grid that addNomFichier fills, one row per posY.
	 */
	private JPanel getJPanelTitre() {
		if (jPanelTitre == null) {
			jPanelTitre = new JPanel();
			jPanelTitre.setLayout(new GridBagLayout());
		}
		return jPanelTitre;
	}

	private JButton getJButtonCopier() {
		if (jButtonCopier == null) {
			jButtonCopier = new JButton();
			jButtonCopier.setText(MessagesImport.getString("JDialogRapportImport.2"));
			jButtonCopier.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					copierRapport();
				}
			});
		}
		return jButtonCopier;
	}

	private JButton getJButtonArreter() {
		if (jButtonArreter == null) {
			jButtonArreter = new JButton();
			jButtonArreter.setText(MessagesIHM.Arreter());
			jButtonArreter
					.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							continuer = false;
							dispose();
						}
					});
		}
		return jButtonArreter;
	}

	protected JButton getJButtonContinuer() {
		if (jButtonContinuer == null) {
			jButtonContinuer = new JButton();
			jButtonContinuer.setText(MessagesIHM.Continuer());
			jButtonContinuer
					.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							continuer = true;
							dispose();
						}
					});
		}
		return jButtonContinuer;
	}

	public boolean isContinuer() {
		return continuer;
	}

	/**
	 * Returns quietly when the user cancels the chooser. Otherwise it writes
	 * getTabularRapportImport as ';'-separated CSV. An IOException while opening or exporting is
	 * shown in an error box titled like this dialog, and the finally block closes the writer in
	 * every case.
	 */
	private void copierRapport() {
		File fich = getFileChoice(MessagesImport.getString("JDialogRapportImport.4"),
				MessagesActions.getString("ENREGISTRER"),
				MessagesImport.getString("JDialogRapportImport.3"));
		if (fich == null) {
			return;
		}

		FileWriter rapportWriter = null;
		try {
			rapportWriter = new FileWriter(fich);
			CSVExporter exporter = new CSVExporter(rapportWriter, ";",
					parameters.getTabularRapportImport() , false,
					false);
			exporter.export();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}
		finally{
			if (rapportWriter!=null){
				try {
					rapportWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adds one header row at grid row posY of the title panel. The label, passed through
	 * Strings.getLibelle2Points, goes in column 0 anchored left. The value goes in a read-only
	 * text field in column 1, which takes the extra horizontal space.
	 */
	public void addNomFichier(String libelle, String nomFichier, int posY) {
		GridBagConstraints gridBagConstraintsLabel = new GridBagConstraints();
		gridBagConstraintsLabel.gridx = 0;
		gridBagConstraintsLabel.anchor = GridBagConstraints.WEST;
		gridBagConstraintsLabel.gridy = posY;
		gridBagConstraintsLabel.insets = UtilsIHM.getDefaultInsets();
		JLabel jLabel = new JLabel();
		jLabel.setText(Strings.getLibelle2Points(libelle));
		getJPanelTitre().add(jLabel, gridBagConstraintsLabel);

		GridBagConstraints gridBagConstraintsTitre = new GridBagConstraints();
		gridBagConstraintsTitre.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsTitre.gridx = 1;
		gridBagConstraintsTitre.gridy = posY;
		gridBagConstraintsTitre.weightx = 1.0;
		gridBagConstraintsTitre.anchor = GridBagConstraints.WEST;
		gridBagConstraintsTitre.insets = UtilsIHM.getDefaultInsets();
		JTextField jTextFieldTitre = new JTextField();
		jTextFieldTitre.setText(nomFichier);
		jTextFieldTitre.setEditable(false);
		getJPanelTitre().add(jTextFieldTitre, gridBagConstraintsTitre);
	}

	/**
	 * The chooser accepts files only and offers only the CSV filter, since the accept-all filter
	 * is removed. It shows the given approve text and tooltip and opens in the parameters' default
	 * directory. Returns null unless the user approves; otherwise it passes the selection through
	 * Files.conformerAvecExtension with "csv".
	 */
	protected File getFileChoice(String dlgTitle, String approveButtonText,
			String approveButtonToolTipText) {

		JFileChooser chooser = new JFileChooser();

				chooser.setApproveButtonToolTipText(approveButtonToolTipText);

		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle(dlgTitle);
		chooser
				.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(new FiltreFichierCSV());
		chooser.setApproveButtonText(approveButtonText);
		chooser.setCurrentDirectory(parameters.getDefaultDirectory());
				
		int retVal = chooser.showOpenDialog(this);
		if (retVal != JFileChooser.APPROVE_OPTION) {
			return null;
		}

		File fich = chooser.getSelectedFile();
		fich = Files.conformerAvecExtension(fich, "csv");
		return fich;
	}

}
