/*
 * Builds a dialog that edits a project's title and comment and shows, read-only, its creation
 * date, recording start and end dates and import file names. The constructor builds the whole
 * component tree through lazy getters; each one creates its widget once and then returns that same
 * instance. A caller hands over a project with setProjet, which fills the fields, hides rows that
 * do not apply and re-packs. The caller then reads isOK once the dialog has closed. Valider writes
 * the title and comment back into the project, while Annuler closes without touching it.
 */
package fr.quadetia.casses.ihm.fenetre.edition;

import fr.quadetia.casses.ihm.fenetre.edition.i18n.MessagesEdition;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Form dialog bound to one Projet at a time through the projet field, with a data panel above a
 * button row.
 */
public class JDialogEditionProjet extends JDialog {

	private static final long serialVersionUID = 4885750277621616723L;
	
	private JPanel jPanel = null;
	private JPanel jPanelDonnees = null;
	private JPanel jPanelCommandes = null;
	private JLabel jLabel = null;
	private JTextField jTextFieldNom = null;
	private JLabel jLabel1 = null;
	private JScrollPane jScrollPaneCommentaire = null;
	private JTextArea jTextAreaCommentaire = null;
	private JButton jButtonValider = null;
	private JButton jButtonAnnuler = null;
	
	/**
	 * Set to true only by the Valider handler, just before the dialog is disposed. It stays false
	 * after Annuler, after closing the window and after a refused title.
	 */
	private boolean isOK = false;

	/**
	 * Project shown and edited, assigned by setProjet. The Valider handler reads it without a
	 * check, so setProjet must be called before the user can press Valider.
	 */
	Projet projet;
	private JLabel jLabel2 = null;
	private JTextField jTextFieldDateCreation = null;
	private JLabel jLabelDDE = null;
	private JTextField jTextFieldDDE = null;
	private JLabel jLabelDFE = null;
	private JTextField jTextFieldDFE = null;

	private JLabel jLabelImportTroncons = null;
	private JLabel jLabelImportCasses = null;
	private JLabel jLabelImportReseaux = null;
	private JTextField jTextFieldImportTroncons = null;
	private JTextField jTextFieldImportCasses = null;
	private JTextField jTextFieldImportReseaux = null;

	/**
	 * Builds every component right away, so setProjet can be called straight after construction.
	 * The super call throws HeadlessException when no display is available.
	 */
	public JDialogEditionProjet(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * Same construction with no owner frame.
	 */
	public JDialogEditionProjet() {
		initialize();
	}

	private void initialize() {
		this.setTitle(MessagesEdition.getString("JDialogEditionProjet.0"));
		
		this.setContentPane(getJPanel());
		
		// Sizes the dialog to the preferred sizes of the freshly built content. setProjet packs
		// again once rows have been hidden or filled.
		this.pack();
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// BoxLayout must be given the very container it lays out. Calling getJPanel here
			// returns the panel just assigned on the line above instead of recursing, because
			// jPanel is no longer null.
			jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
			jPanel.add(getJPanelDonnees(), null);
			jPanel.add(getJPanelCommandes(), null);
		}
		return jPanel;
	}

	/**
	 * Lays out a two-column grid with labels in column 0 and fields in column 1. Rows are 0 title,
	 * 1 creation date, 2 comment, 3 recording start, 4 recording end, then 5, 6 and 7 for the
	 * three import file names.
	 */
	private JPanel getJPanelDonnees() {
		if (jPanelDonnees == null) {
			// The constraints are declared from the bottom row upward. Only gridx and gridy decide
			// where a component lands, so the declaration order has no effect on the layout.
			GridBagConstraints constraintsImportReseauxField = new GridBagConstraints();
			// Field constraints fill horizontally with weightx 1.0, so column 1 takes all extra
			// width while the west-anchored labels in column 0 keep their preferred width.
			constraintsImportReseauxField.fill = GridBagConstraints.HORIZONTAL;
			constraintsImportReseauxField.gridy = 7;
			constraintsImportReseauxField.weightx = 1.0;
			constraintsImportReseauxField.gridx = 1;
			constraintsImportReseauxField.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsImportCassesField = new GridBagConstraints();
			constraintsImportCassesField.fill = GridBagConstraints.HORIZONTAL;
			constraintsImportCassesField.gridy = 6;
			constraintsImportCassesField.weightx = 1.0;
			constraintsImportCassesField.gridx = 1;
			constraintsImportCassesField.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsImportTronconsField = new GridBagConstraints();
			constraintsImportTronconsField.fill = GridBagConstraints.HORIZONTAL;
			constraintsImportTronconsField.gridy = 5;
			constraintsImportTronconsField.weightx = 1.0;
			constraintsImportTronconsField.gridx = 1;
			constraintsImportTronconsField.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsImportReseauxLabel = new GridBagConstraints();
			constraintsImportReseauxLabel.gridx = 0;
			constraintsImportReseauxLabel.gridy = 7;
			constraintsImportReseauxLabel.anchor = GridBagConstraints.WEST;
			constraintsImportReseauxLabel.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsImportCassesLabel = new GridBagConstraints();
			constraintsImportCassesLabel.gridx = 0;
			constraintsImportCassesLabel.gridy = 6;
			constraintsImportCassesLabel.anchor = GridBagConstraints.WEST;
			constraintsImportCassesLabel.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsImportTronconsLabel = new GridBagConstraints();
			constraintsImportTronconsLabel.gridx = 0;
			constraintsImportTronconsLabel.gridy = 5;
			constraintsImportTronconsLabel.anchor = GridBagConstraints.WEST;
			constraintsImportTronconsLabel.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsDFEField = new GridBagConstraints();
			constraintsDFEField.fill = GridBagConstraints.HORIZONTAL;
			constraintsDFEField.gridy = 4;
			constraintsDFEField.weightx = 1.0;
			constraintsDFEField.anchor = GridBagConstraints.WEST;
			constraintsDFEField.gridx = 1;
			constraintsDFEField.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsDFELabel = new GridBagConstraints();
			constraintsDFELabel.gridx = 0;
			constraintsDFELabel.anchor = GridBagConstraints.WEST;
			constraintsDFELabel.gridy = 4;
			constraintsDFELabel.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsDDEField = new GridBagConstraints();
			constraintsDDEField.fill = GridBagConstraints.HORIZONTAL;
			constraintsDDEField.gridy = 3;
			constraintsDDEField.weightx = 1.0;
			constraintsDDEField.anchor = GridBagConstraints.WEST;
			constraintsDDEField.gridx = 1;
			constraintsDDEField.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsDDELabel = new GridBagConstraints();
			constraintsDDELabel.gridx = 0;
			constraintsDDELabel.anchor = GridBagConstraints.WEST;
			constraintsDDELabel.gridy = 3;
			constraintsDDELabel.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsDateCreationField = new GridBagConstraints();
			constraintsDateCreationField.fill = GridBagConstraints.HORIZONTAL;
			constraintsDateCreationField.gridx = 1;
			constraintsDateCreationField.gridy = 1;
			constraintsDateCreationField.anchor = GridBagConstraints.WEST;
			constraintsDateCreationField.weightx = 1.0;
			constraintsDateCreationField.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsDateCreationLabel = new GridBagConstraints();
			constraintsDateCreationLabel.gridx = 0;
			constraintsDateCreationLabel.anchor = GridBagConstraints.WEST;
			constraintsDateCreationLabel.gridy = 1;
			constraintsDateCreationLabel.insets = UtilsIHM.getDefaultInsets();
			jLabel2 = new JLabel();
			jLabel2.setText(MessagesEdition.getString("JDialogEditionProjet.2"));
			// The comment scroll pane is the only cell with weighty 1.0 and fill BOTH. When the
			// dialog is enlarged, all extra height goes to row 2 and the other rows keep their
			// height.
			GridBagConstraints constraintsCommentaireScroll = new GridBagConstraints();
			constraintsCommentaireScroll.fill = GridBagConstraints.BOTH;
			constraintsCommentaireScroll.weighty = 1.0;
			constraintsCommentaireScroll.gridx = 1;
			constraintsCommentaireScroll.gridy = 2;
			constraintsCommentaireScroll.weightx = 1.0;
			constraintsCommentaireScroll.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsCommentaireLabel = new GridBagConstraints();
			constraintsCommentaireLabel.gridx = 0;
			constraintsCommentaireLabel.gridy = 2;
			constraintsCommentaireLabel.anchor = GridBagConstraints.WEST;
			constraintsCommentaireLabel.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsTitreLabel = new GridBagConstraints();
			constraintsTitreLabel.gridy = 0;
			constraintsTitreLabel.anchor = GridBagConstraints.WEST;
			constraintsTitreLabel.gridx = 0;
			constraintsTitreLabel.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsNomField = new GridBagConstraints();
			constraintsNomField.fill = GridBagConstraints.HORIZONTAL;
			constraintsNomField.gridy = 0;
			constraintsNomField.weightx = 1.0;
			constraintsNomField.anchor = GridBagConstraints.WEST;
			constraintsNomField.gridx = 1;
			constraintsNomField.insets = UtilsIHM.getDefaultInsets();
			jLabel1 = new JLabel();
			jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.Commentaire()));
			jLabel = new JLabel();
			jLabel.setText(Strings.getLibelle2Points(MessagesMetier.Titre()));
			
			// The add order below only sets the component order inside the panel; each position
			// comes from its constraints object.
			jPanelDonnees = new JPanel();
			jPanelDonnees.setLayout(new GridBagLayout());
			jPanelDonnees.add(jLabel, constraintsTitreLabel);
			jPanelDonnees.add(getJTextFieldNom(), constraintsNomField);
			jPanelDonnees.add(jLabel1, constraintsCommentaireLabel);
			jPanelDonnees.add(getJScrollPaneCommentaire(), constraintsCommentaireScroll);
			jPanelDonnees.add(jLabel2, constraintsDateCreationLabel);
			jPanelDonnees.add(getJTextFieldDateCreation(), constraintsDateCreationField);
			jPanelDonnees.add(getJLabelDDE(), constraintsDDELabel);
			jPanelDonnees.add(getJTextFieldDDE(), constraintsDDEField);
			jPanelDonnees.add(getJLabelDFE(), constraintsDFELabel);
			jPanelDonnees.add(getJTextFieldDFE(), constraintsDFEField);
			jPanelDonnees.add(getJLabelImportTroncons(), constraintsImportTronconsLabel);
			jPanelDonnees.add(getJLabelImportCasses(), constraintsImportCassesLabel);
			jPanelDonnees.add(getJLabelImportReseaux(), constraintsImportReseauxLabel);
			jPanelDonnees.add(getJTextFieldImportTroncons(), constraintsImportTronconsField);
			jPanelDonnees.add(getJTextFieldImportCasses(), constraintsImportCassesField);
			jPanelDonnees.add(getJTextFieldImportReseaux(), constraintsImportReseauxField);
		}
		return jPanelDonnees;
	}

	private JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new JPanel();
			jPanelCommandes.setLayout(new FlowLayout());
			jPanelCommandes.add(getJButtonValider(), null);
			jPanelCommandes.add(getJButtonAnnuler(), null);
		}
		return jPanelCommandes;
	}
	
	private JTextField getJTextFieldNom() {
		if (jTextFieldNom == null) {
			jTextFieldNom = new JTextField();
			// Twenty columns set the preferred width of the title field, which also fixes the
			// width of column 1 after pack.
			jTextFieldNom.setColumns(20);
		}
		return jTextFieldNom;
	}

	private JScrollPane getJScrollPaneCommentaire() {
		if (jScrollPaneCommentaire == null) {
			jScrollPaneCommentaire = new JScrollPane();
			jScrollPaneCommentaire.setViewportView(getJTextAreaCommentaire());
		}
		return jScrollPaneCommentaire;
	}

	private JTextArea getJTextAreaCommentaire() {
		if (jTextAreaCommentaire == null) {
			jTextAreaCommentaire = new JTextArea();
			// Four rows set the preferred height of the comment area. Line wrapping breaks long
			// lines inside the visible width instead of widening the area.
			jTextAreaCommentaire.setRows(4);
			jTextAreaCommentaire.setLineWrap(true);
		}
		return jTextAreaCommentaire;
	}

	private JButton getJButtonValider() {
		if (jButtonValider == null) {
			jButtonValider = new JButton();
			jButtonValider.setText(MessagesIHM.Valider());
			jButtonValider.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Records whether the title was refused. In that case the project must be put
					// back as it was and the dialog must stay open.
					boolean reverse = false;
					// The previous title is captured before setTitre so it can be shown again and
					// restored if the new one is rejected.
					String oldTitre = projet.getTitre();
					try {
						// setTitre may throw. Any exception is treated as a refused title: an
						// error message is shown and the text field is reset to the title still
						// held by the project.
						projet.setTitre(getJTextFieldNom().getText());
					} catch (Exception e1) {
						JOptionPane.showMessageDialog(JDialogEditionProjet.this,
								MessagesEdition.getString("JDialogEditionProjet.5"), //$NON-NLS-1$
										MessagesEdition.getString("JDialogEditionProjet.6"), //$NON-NLS-1$
										JOptionPane.ERROR_MESSAGE);
						getJTextFieldNom().setText(oldTitre);
						reverse = true;
					}
					// The previous comment is captured before it is overwritten, so a refused
					// title can undo both changes.
					String oldCommentaire = projet.getCommentaire();
					// The comment is written even when the title was refused; the branch below
					// then undoes it.
					projet.setCommentaire(getJTextAreaCommentaire()
							.getText());
					// Example: with title "A" and comment "x", entering a refused title and
					// comment "y" leaves the project at "A" and "x" with the dialog still open.
					// With an accepted title, both new values stay and the dialog closes.
					if (reverse) {
						try {
							projet.setTitre(oldTitre);
						} catch (Exception e1) {
							// échec de restauration ignoré
						}
						projet.setCommentaire(oldCommentaire);
					}
					else {
						// isOK is set before dispose, so a caller waiting for the dialog to close
						// reads true.
						isOK = true;
						JDialogEditionProjet.this.dispose();
					}
				}
			});
		}
		return jButtonValider;
	}

	private JButton getJButtonAnnuler() {
		if (jButtonAnnuler == null) {
			jButtonAnnuler = new JButton();
			jButtonAnnuler.setText(MessagesIHM.Annuler());
			jButtonAnnuler.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Closes without writing anything to the project and without changing isOK.
					JDialogEditionProjet.this.dispose();
				}
			});
		}
		return jButtonAnnuler;
	}
	


	/**
	 * Meaningful once the dialog has closed: true only when Valider stored the entered title and
	 * comment in the project.
	 */
	public boolean isOK() {
		return isOK;
	}

	/**
	 * Copies the project into the form and adapts which rows are shown. It must be called before
	 * Valider is used, and the project must not be null because it is read without a check.
	 */
	public void setProjet(Projet _projet) {
		projet = _projet;
		getJTextFieldNom().setText(projet.getTitre());
		getJTextAreaCommentaire().setText(projet.getCommentaire());
		// All three dates go through the date formatter from the user preferences, so they appear
		// in the user's chosen format.
		getJTextFieldDateCreation().setText(PreferencesUtilisateur.getFormatteurDateIHM().format(projet.getDateCreation()));
		// The recording start and end rows are shown only when the project has no list of
		// networks. Otherwise both labels and fields are hidden.
		boolean mono = projet.getReseaux() == null;
		getJLabelDDE().setVisible(mono);
		getJLabelDFE().setVisible(mono);
		getJTextFieldDDE().setVisible(mono);
		getJTextFieldDFE().setVisible(mono);
		if (mono) {
			// These dates are formatted only when the rows are shown, so a project that has
			// networks never has its recording dates read here.
			getJTextFieldDDE().setText(PreferencesUtilisateur.getFormatteurDateIHM().format(projet.getDebutEnregistrement()));
			getJTextFieldDFE().setText(PreferencesUtilisateur.getFormatteurDateIHM().format(projet.getFinEnregistrement()));
		}
		// Each import row is shown only when the project has a file name for it. A null name hides
		// both the label and the field, and a non-null name fills the field.
		if (projet.getNomFichierImportTroncons() == null) {
			getJLabelImportTroncons().setVisible(false);
			getJTextFieldImportTroncons().setVisible(false);
		}
		else {
			getJTextFieldImportTroncons().setText(projet.getNomFichierImportTroncons());
		}
		if (projet.getNomFichierImportCasses() == null) {
			getJLabelImportCasses().setVisible(false);
			getJTextFieldImportCasses().setVisible(false);
		}
		else {
			getJTextFieldImportCasses().setText(projet.getNomFichierImportCasses());
		}
		if (projet.getNomFichierImportReseaux() == null) {
			getJLabelImportReseaux().setVisible(false);
			getJTextFieldImportReseaux().setVisible(false);
		}
		else {
			getJTextFieldImportReseaux().setText(projet.getNomFichierImportReseaux());
		}
		// Packing again lets the dialog shrink or grow to fit the rows that stay visible after the
		// changes above.
		pack();
	}

	private JTextField getJTextFieldDateCreation() {
		if (jTextFieldDateCreation == null) {
			jTextFieldDateCreation = new JTextField();
			// Twelve columns give the creation date field its preferred width. The field is
			// read-only because the date is display only.
			jTextFieldDateCreation.setColumns(12);
			jTextFieldDateCreation.setEditable(false);
		}
		return jTextFieldDateCreation;
	}

	private JTextField getJTextFieldDDE() {
		if (jTextFieldDDE == null) {
			jTextFieldDDE = new JTextField();
			// Read-only, and filled by setProjet only when the project has no list of networks.
			jTextFieldDDE.setEditable(false);
		}
		return jTextFieldDDE;
	}

	private JTextField getJTextFieldDFE() {
		if (jTextFieldDFE == null) {
			jTextFieldDFE = new JTextField();
			jTextFieldDFE.setEditable(false);
		}
		return jTextFieldDFE;
	}

	private JLabel getJLabelDDE() {
		if (jLabelDDE == null) {
			jLabelDDE = new JLabel();
			// The label text goes through Strings.getLibelle2Points and then Strings.splitHTML
			// with 30 as its second argument, the same treatment given to the other lower-row
			// labels.
			jLabelDDE.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesEdition.getString("JDialogEditionProjet.7")), 30)); //$NON-NLS-1$
		}
		return jLabelDDE;
	}

	private JLabel getJLabelDFE() {
		if (jLabelDFE == null) {
			jLabelDFE = new JLabel();
			jLabelDFE.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesEdition.getString("JDialogEditionProjet.8")), 30)); //$NON-NLS-1$
		}
		return jLabelDFE;
	}

	private JTextField getJTextFieldImportTroncons() {
		if (jTextFieldImportTroncons == null) {
			// Read-only display of the stored import file name. It is hidden with its label when
			// the project has no name for it.
			jTextFieldImportTroncons = new JTextField();
			jTextFieldImportTroncons.setEditable(false);
		}
		return jTextFieldImportTroncons;
	}

	private JTextField getJTextFieldImportCasses() {
		if (jTextFieldImportCasses == null) {
			jTextFieldImportCasses = new JTextField();
			jTextFieldImportCasses.setEditable(false);
		}
		return jTextFieldImportCasses;
	}

	private JTextField getJTextFieldImportReseaux() {
		if (jTextFieldImportReseaux == null) {
			jTextFieldImportReseaux = new JTextField();
			jTextFieldImportReseaux.setEditable(false);
		}
		return jTextFieldImportReseaux;
	}

	private JLabel getJLabelImportTroncons() {
		if (jLabelImportTroncons == null) {
			// Built like the recording date labels: the message text passes through
			// getLibelle2Points, then splitHTML with 30.
			jLabelImportTroncons = new JLabel();
			jLabelImportTroncons.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesEdition.getString("JDialogEditionProjet.9")), 30)); //$NON-NLS-1$
		}
		return jLabelImportTroncons;
	}

	private JLabel getJLabelImportCasses() {
		if (jLabelImportCasses == null) {
			jLabelImportCasses = new JLabel();
			jLabelImportCasses.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesEdition.getString("JDialogEditionProjet.10")), 30)); //$NON-NLS-1$
		}
		return jLabelImportCasses;
	}

	private JLabel getJLabelImportReseaux() {
		if (jLabelImportReseaux == null) {
			jLabelImportReseaux = new JLabel();
			jLabelImportReseaux.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesEdition.getString("JDialogEditionProjet.11")), 30)); //$NON-NLS-1$
		}
		return jLabelImportReseaux;
	}

}
