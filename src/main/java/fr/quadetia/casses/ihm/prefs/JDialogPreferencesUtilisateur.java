/*
 * A preferences dialog with three titled sections: interface language, export date format and
 * decimal separator, and the project and temporary directories. Each component is built lazily by
 * its getter. The constructor builds the layout, fills the controls from PreferencesUtilisateur,
 * then packs the window. The browse buttons only change the text fields. Nothing is written to the
 * preferences until validation, which saves only the values that differ, tries to create missing
 * directories, warns about a restart when the language changed, and closes the dialog.
 */
package fr.quadetia.casses.ihm.prefs;

import fr.quadetia.casses.ihm.fenetre.edition.i18n.MessagesEdition;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.format.FormatteurDouble;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Locales;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Les préférences de l'utilisateur.
 */
public class JDialogPreferencesUtilisateur extends JDialog {

	private static final long serialVersionUID = -868021804314033991L;

	/**
	 * Root content pane, a one-column GridBagLayout whose rows are, in order, the language,
	 * export, directories and command panels.
	 */
	private JPanel jPanel = null;

	private JPanel jPanelLangue = null;

	private JPanel jPanelExport = null;

	private JPanel jPanelRepertoires = null;

	private JLabel jLabelLangue = null;

	private JComboBox jComboBoxLangue = null;

	private JLabel jLabelDate = null;

	private JComboBox jComboBoxDate = null;

	private JLabel jLabelDecimal = null;

	private JComboBox jComboBoxDecimal = null;

	private JLabel jLabelProjets = null;

	private JTextField jTextFieldProjets = null;

	private JButton jButtonProjets = null;

	private JLabel jLabelTemporaire = null;

	private JTextField jTextFieldTemporaire = null;

	private JButton jButtonTemporaire = null;

	private JPanel jPanelCommandes = null;

	private JButton jButtonValider = null;

	private JButton jButtonAnnuler = null;

	/**
	 * String qui indique qu'il faut utiliser la langue du systeme.
	 */
	private static final String osLanguage = MessagesEdition.getString("JDialogPreferencesUtilisateur.1"); //$NON-NLS-1$

	/**
	 * Constructeur.
	 * 
	 * @param parent
	 *            frame parente
	 */
	public JDialogPreferencesUtilisateur(final Frame parent) {
		super(parent);
		// initialize builds the component tree first, so initialiserValeurs reuses the same combos
		// and fields through the getters instead of creating new ones.
		initialize();
		initialiserValeurs();
		// Packing comes after the values are filled, so the computed size accounts for the combo
		// items and the directory paths already in the fields.
		pack();
	}

	/**
	 * Cette méthode initialise la fenêtre.
	 */
	private void initialize() {
		this.setTitle(MessagesEdition.getString("JDialogPreferencesUtilisateur.0")); //$NON-NLS-1$
		this.setContentPane(getJPanel());
	}

	/**
	 * Cette méthode initialise jPanel.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Lazy creation: the first call builds the panel and every later call returns the same
		// instance, which keeps the getters idempotent.
		if (jPanel == null) {
			// The three section panels use fill BOTH and stretch both ways, while the command row
			// only stretches horizontally, so its FlowLayout buttons stay centred.
			final GridBagConstraints commandesConstraints = new GridBagConstraints();
			commandesConstraints.gridx = 0;
			commandesConstraints.weightx = 1.0;
			commandesConstraints.fill = GridBagConstraints.HORIZONTAL;
			commandesConstraints.gridy = 3;
			final GridBagConstraints repertoiresConstraints = new GridBagConstraints();
			repertoiresConstraints.gridx = 0;
			repertoiresConstraints.fill = GridBagConstraints.BOTH;
			repertoiresConstraints.weightx = 1.0;
			repertoiresConstraints.gridy = 2;
			final GridBagConstraints exportConstraints = new GridBagConstraints();
			exportConstraints.gridx = 0;
			exportConstraints.fill = GridBagConstraints.BOTH;
			exportConstraints.weightx = 1.0;
			exportConstraints.gridy = 1;
			final GridBagConstraints langueConstraints = new GridBagConstraints();
			langueConstraints.fill = GridBagConstraints.BOTH;
			langueConstraints.gridy = 0;
			langueConstraints.weightx = 1.0;
			langueConstraints.gridx = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getJPanelLangue(), langueConstraints);
			jPanel.add(getJPanelExport(), exportConstraints);
			jPanel.add(getJPanelRepertoires(), repertoiresConstraints);
			jPanel.add(getJPanelCommandes(), commandesConstraints);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanelLangue
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLangue() {
		if (jPanelLangue == null) {
			final GridBagConstraints labelLangueConstraints = new GridBagConstraints();
			// The label sits in the default cell (column 0, row 0, anchored west), and the combo
			// goes to column 1 of the same row.
			labelLangueConstraints.anchor = GridBagConstraints.WEST;
			labelLangueConstraints.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints comboLangueConstraints = new GridBagConstraints();
			// fill NONE with weightx 1.0 lets the column absorb extra width while the combo keeps
			// its preferred size, pinned to the west edge.
			comboLangueConstraints.fill = GridBagConstraints.NONE;
			comboLangueConstraints.anchor = GridBagConstraints.WEST;
			comboLangueConstraints.gridx = 1;
			comboLangueConstraints.gridy = 0;
			comboLangueConstraints.weightx = 1.0;
			comboLangueConstraints.insets = UtilsIHM.getDefaultInsets();
			jLabelLangue = new JLabel();
			// Label text goes through Strings.getLibelle2Points and then Strings.splitHTML with
			// 30. Every label in this dialog uses the same chain and width.
			jLabelLangue.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesEdition.getString("JDialogPreferencesUtilisateur.2")), 30)); //$NON-NLS-1$
			jPanelLangue = new JPanel();
			jPanelLangue.setLayout(new GridBagLayout());
			// The titled border uses a bold Dialog 12 font in RGB 51,51,51. The export and
			// directories sections repeat the same style, so changing one means changing all
			// three.
			jPanelLangue.setBorder(javax.swing.BorderFactory.createTitledBorder(null, MessagesEdition.getString("JDialogPreferencesUtilisateur.3"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51))); //$NON-NLS-1$
			jPanelLangue.add(jLabelLangue, labelLangueConstraints);
			jPanelLangue.add(getJComboBoxLangue(), comboLangueConstraints);
		}
		return jPanelLangue;
	}

	/**
	 * This method initialises jPanelExport
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelExport() {
		if (jPanelExport == null) {
			// Export grid: row 0 holds the date label and combo, row 1 the decimal label and
			// combo, with labels in column 0 and combos in column 1.
			final GridBagConstraints labelDecimalConstraints = new GridBagConstraints();
			labelDecimalConstraints.gridx = 0;
			labelDecimalConstraints.anchor = GridBagConstraints.WEST;
			labelDecimalConstraints.gridy = 1;
			labelDecimalConstraints.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints labelDateConstraints = new GridBagConstraints();
			labelDateConstraints.gridx = 0;
			labelDateConstraints.anchor = GridBagConstraints.WEST;
			labelDateConstraints.gridy = 0;
			labelDateConstraints.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints comboDecimalConstraints = new GridBagConstraints();
			comboDecimalConstraints.fill = GridBagConstraints.NONE;
			comboDecimalConstraints.gridx = 1;
			comboDecimalConstraints.gridy = 1;
			comboDecimalConstraints.anchor = GridBagConstraints.WEST;
			comboDecimalConstraints.weightx = 1.0;
			comboDecimalConstraints.insets = UtilsIHM.getDefaultInsets();
			jLabelDecimal = new JLabel();
			jLabelDecimal.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesEdition.getString("JDialogPreferencesUtilisateur.4")), 30)); //$NON-NLS-1$
			final GridBagConstraints comboDateConstraints = new GridBagConstraints();
			comboDateConstraints.fill = GridBagConstraints.NONE;
			comboDateConstraints.gridx = 1;
			comboDateConstraints.gridy = 0;
			comboDateConstraints.anchor = GridBagConstraints.WEST;
			comboDateConstraints.weightx = 1.0;
			comboDateConstraints.insets = UtilsIHM.getDefaultInsets();
			jLabelDate = new JLabel();
			jLabelDate.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesEdition.getString("JDialogPreferencesUtilisateur.5")), 30)); //$NON-NLS-1$
			jPanelExport = new JPanel();
			jPanelExport.setLayout(new GridBagLayout());
			jPanelExport.setBorder(javax.swing.BorderFactory.createTitledBorder(null, MessagesEdition.getString("JDialogPreferencesUtilisateur.6"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51))); //$NON-NLS-1$
			jPanelExport.add(jLabelDate, labelDateConstraints);
			jPanelExport.add(getJComboBoxDate(), comboDateConstraints);
			jPanelExport.add(jLabelDecimal, labelDecimalConstraints);
			jPanelExport.add(getJComboBoxDecimal(), comboDecimalConstraints);
		}
		return jPanelExport;
	}

	/**
	 * This method initialises jPanelRepertoires
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelRepertoires() {
		if (jPanelRepertoires == null) {
			// Directories grid: one row per directory (0 projects, 1 temporary), each with a label
			// in column 0, a horizontally stretching text field in column 1 and a browse button in
			// column 2.
			final GridBagConstraints buttonTemporaireConstraints = new GridBagConstraints();
			buttonTemporaireConstraints.gridx = 2;
			buttonTemporaireConstraints.gridy = 1;
			buttonTemporaireConstraints.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints textTemporaireConstraints = new GridBagConstraints();
			textTemporaireConstraints.fill = GridBagConstraints.HORIZONTAL;
			textTemporaireConstraints.gridy = 1;
			textTemporaireConstraints.weightx = 1.0;
			textTemporaireConstraints.anchor = GridBagConstraints.WEST;
			textTemporaireConstraints.gridx = 1;
			textTemporaireConstraints.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints labelTemporaireConstraints = new GridBagConstraints();
			labelTemporaireConstraints.gridx = 0;
			labelTemporaireConstraints.anchor = GridBagConstraints.WEST;
			labelTemporaireConstraints.gridy = 1;
			labelTemporaireConstraints.insets = UtilsIHM.getDefaultInsets();
			jLabelTemporaire = new JLabel();
			jLabelTemporaire.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesEdition.getString("JDialogPreferencesUtilisateur.7")), 30)); //$NON-NLS-1$
			final GridBagConstraints buttonProjetsConstraints = new GridBagConstraints();
			buttonProjetsConstraints.gridx = 2;
			buttonProjetsConstraints.gridy = 0;
			buttonProjetsConstraints.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints textProjetsConstraints = new GridBagConstraints();
			textProjetsConstraints.fill = GridBagConstraints.HORIZONTAL;
			textProjetsConstraints.gridy = 0;
			textProjetsConstraints.weightx = 1.0;
			textProjetsConstraints.anchor = GridBagConstraints.WEST;
			textProjetsConstraints.gridx = 1;
			textProjetsConstraints.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints labelProjetsConstraints = new GridBagConstraints();
			labelProjetsConstraints.gridx = 0;
			labelProjetsConstraints.anchor = GridBagConstraints.WEST;
			labelProjetsConstraints.gridy = 0;
			labelProjetsConstraints.insets = UtilsIHM.getDefaultInsets();
			jLabelProjets = new JLabel();
			jLabelProjets.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesEdition.getString("JDialogPreferencesUtilisateur.8")), 30)); //$NON-NLS-1$
			jPanelRepertoires = new JPanel();
			jPanelRepertoires.setLayout(new GridBagLayout());
			jPanelRepertoires.setBorder(javax.swing.BorderFactory.createTitledBorder(null, MessagesEdition.getString("JDialogPreferencesUtilisateur.9"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51))); //$NON-NLS-1$
			jPanelRepertoires.add(jLabelProjets, labelProjetsConstraints);
			jPanelRepertoires.add(getJTextFieldProjets(), textProjetsConstraints);
			jPanelRepertoires.add(getJButtonProjets(), buttonProjetsConstraints);
			jPanelRepertoires.add(jLabelTemporaire, labelTemporaireConstraints);
			jPanelRepertoires.add(getJTextFieldTemporaire(), textTemporaireConstraints);
			jPanelRepertoires.add(getJButtonTemporaire(), buttonTemporaireConstraints);
		}
		return jPanelRepertoires;
	}

	/**
	 * This method initialises jComboBoxLangue
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxLangue() {
		if (jComboBoxLangue == null) {
			// The combo starts empty, and initialiserValeurs adds the items. It is a raw JComboBox
			// holding Strings here and for dates but Characters for the decimal separator, which
			// is why valider casts each selected item to its own type.
			jComboBoxLangue = new JComboBox();
		}
		return jComboBoxLangue;
	}

	/**
	 * This method initialises jComboBoxDate
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxDate() {
		if (jComboBoxDate == null) {
			jComboBoxDate = new JComboBox();
		}
		return jComboBoxDate;
	}

	/**
	 * This method initialises jComboBoxDecimal
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxDecimal() {
		if (jComboBoxDecimal == null) {
			jComboBoxDecimal = new JComboBox();
		}
		return jComboBoxDecimal;
	}

	/**
	 * This method initialises jTextFieldProjets
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldProjets() {
		if (jTextFieldProjets == null) {
			jTextFieldProjets = new JTextField();
			// Both directory fields get the same resizeTextComponent width of 20, so they line up
			// in column 1.
			UtilsIHM.resizeTextComponent(jTextFieldProjets, 20);
		}
		return jTextFieldProjets;
	}

	/**
	 * This method initialises jButtonProjets
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonProjets() {
		if (jButtonProjets == null) {
			jButtonProjets = new JButton();
			// The projects and temporary browse buttons share the same message key for their
			// label.
			jButtonProjets.setText(MessagesEdition.getString("JDialogPreferencesUtilisateur.10")); //$NON-NLS-1$
			jButtonProjets.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Opens a directory chooser that only rewrites the text field; the preference
					// itself changes only in valider.
					changerRepertoireProjets();
				}
			});
		}
		return jButtonProjets;
	}

	/**
	 * This method initialises jTextFieldTemporaire
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldTemporaire() {
		if (jTextFieldTemporaire == null) {
			jTextFieldTemporaire = new JTextField();
			UtilsIHM.resizeTextComponent(jTextFieldTemporaire, 20);
		}
		return jTextFieldTemporaire;
	}

	/**
	 * This method initialises jButtonTemporaire
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonTemporaire() {
		if (jButtonTemporaire == null) {
			jButtonTemporaire = new JButton();
			// Same label key as the projects button.
			jButtonTemporaire.setText(MessagesEdition.getString("JDialogPreferencesUtilisateur.10")); //$NON-NLS-1$
			jButtonTemporaire.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					changerRepertoireTemporaire();
				}
			});
		}
		return jButtonTemporaire;
	}

	/**
	 * This method initialises jPanelCommandes
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new JPanel();
			jPanelCommandes.setLayout(new FlowLayout());
			// FlowLayout centres the two buttons; Validate is added first, so it appears on the
			// left.
			jPanelCommandes.add(getJButtonValider(), null);
			jPanelCommandes.add(getJButtonAnnuler(), null);
		}
		return jPanelCommandes;
	}

	/**
	 * This method initialises jButtonValider
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonValider() {
		if (jButtonValider == null) {
			jButtonValider = new JButton();
			jButtonValider.setText(MessagesIHM.getString("VALIDER")); //$NON-NLS-1$
			jButtonValider.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Validation saves the preferences and then disposes the dialog itself.
					valider();
				}
			});
		}
		return jButtonValider;
	}

	/**
	 * This method initialises jButtonAnnuler
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonAnnuler() {
		if (jButtonAnnuler == null) {
			jButtonAnnuler = new JButton();
			jButtonAnnuler.setText(MessagesIHM.getString("ANNULER")); //$NON-NLS-1$
			jButtonAnnuler.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Cancel disposes without touching the preferences, so paths picked with the
					// browse buttons are dropped too.
					dispose();
				}
			});
		}
		return jButtonAnnuler;
	}

	/**
	 * Remplit les composants graphiques d'après les valeurs contenus dans les préférences de l'utilisateur.
	 */
	@SuppressWarnings("unchecked")
	private void initialiserValeurs() {
		// Langue
		final ArrayList<String> langues = Locales.getLocales();
		// A null language means the operating-system language, which the combo shows as the
		// osLanguage entry.
		final String curLangue = PreferencesUtilisateur.getLanguage();
		int curLangueIndex = -1;
		// The osLanguage entry takes index 0, so every locale is shifted by one. For example, with
		// locales [fr, en] and stored "en", the items are [os, fr, en] and curLangueIndex becomes
		// 2.
		getJComboBoxLangue().addItem(osLanguage);
		if (curLangue == null) {
			curLangueIndex = 0;
		}
		for (int i = 0; i < langues.size(); i++) {
			getJComboBoxLangue().addItem(langues.get(i));
			if (langues.get(i).equals(curLangue)) {
				curLangueIndex = i + 1;
			}
		}
		// When the stored language is not in the list, no index is set and the combo keeps the
		// first added item selected, the OS entry. Validating then would reset the language to
		// null.
		if (curLangueIndex != -1) {
			getJComboBoxLangue().setSelectedIndex(curLangueIndex);
		}

		// Date & séparateur décimal
		final ArrayList<String> dates = FormatteurDate.getFormatsDate(Locales.getLocale());
		// The offered date formats come from the current locale. If the stored format is not among
		// them, the first format stays selected, and validating would save that one.
		final String curDate = PreferencesUtilisateur.get().getFormatDateExport();
		int curDateIndex = -1;
		for (int i = 0; i < dates.size(); i++) {
			getJComboBoxDate().addItem(dates.get(i));
			if (dates.get(i).equals(curDate)) {
				curDateIndex = i;
			}
		}
		if (curDateIndex != -1) {
			getJComboBoxDate().setSelectedIndex(curDateIndex);
		}
		final List<Character> separateurs = FormatteurDouble.getSeparators();
		// The stored separator is compared with Character.equals, so a null stored value matches
		// nothing and the first separator stays selected.
		final Character curSeparator = PreferencesUtilisateur.get().getDecimalSeparatorExport();
		int curSeparatorIndex = -1;
		for (int i = 0; i < separateurs.size(); i++) {
			getJComboBoxDecimal().addItem(separateurs.get(i));
			if (separateurs.get(i).equals(curSeparator)) {
				curSeparatorIndex = i;
			}
		}
		if (curSeparatorIndex != -1) {
			getJComboBoxDecimal().setSelectedIndex(curSeparatorIndex);
		}

		// Répertoires
		String repProjets = null;
		try {
			// The stored directory is shown as its canonical path; a null directory or an
			// IOException leaves the field empty.
			final File dir = PreferencesUtilisateur.getLastProjectDir();
			if (dir != null) {
				repProjets = dir.getCanonicalPath();
			}
		} catch (final IOException e) {
		}
		getJTextFieldProjets().setText(repProjets != null ? repProjets : ""); //$NON-NLS-1$

		String repTemporaire = null;
		try {
			// Same handling as the project directory, for the temporary directory.
			final File dir = PreferencesUtilisateur.getLastTempDir();
			if (dir != null) {
				repTemporaire = dir.getCanonicalPath();
			}
		} catch (final IOException e) {
		}
		getJTextFieldTemporaire().setText(repTemporaire != null ? repTemporaire : ""); //$NON-NLS-1$

	}

	/**
	 * Enregistre les valeurs des préférences de l'utilisateur, d'après les composants graphiques.
	 */
	private void valider() {
		// Langue
		boolean reboot = false;
		// Only the language change sets reboot, since the restart notice concerns language alone.
		// Date and separator are saved silently.
		String langue = (String) getJComboBoxLangue().getSelectedItem();
		// Picking the OS entry stores null, but only if a language was set, so reopening and
		// validating without changes shows no notice.
		if (osLanguage.equals(langue)) {
			if (PreferencesUtilisateur.getLanguage() != null) {
				PreferencesUtilisateur.setLanguage(null);
				reboot = true;
			}
		} else {
			if (!langue.equals(PreferencesUtilisateur.getLanguage())) {
				PreferencesUtilisateur.setLanguage(langue);
				reboot = true;
			}
		}

		// Date & séparateur décimal
		String date = (String) getJComboBoxDate().getSelectedItem();
		// Each export setting is written only when it differs from the stored one, compared with
		// equals.
		if (!date.equals(PreferencesUtilisateur.get().getFormatDateExport())) {
			PreferencesUtilisateur.get().setFormatDateExport(date);
		}
		Character separator = (Character) getJComboBoxDecimal().getSelectedItem();
		if (!separator.equals(PreferencesUtilisateur.get().getDecimalSeparatorExport())) {
			PreferencesUtilisateur.get().setDecimalSeparatorExport(separator);
		}

		// Projets
		String projectPath = Strings.nettoyerString(getJTextFieldProjets().getText());
		File projectFile = null;
		if (projectPath != null) {
			projectFile = new File(projectPath);
			// For a missing path, File.mkdir creates only the last level, so it fails when a
			// parent directory does not exist.
			if (!projectFile.exists()) {
				// On demande la création du répertoire
				if (!projectFile.mkdir()) {
					// The error message formats the typed path into the localized text with
					// String.format.
					JOptionPane
							.showMessageDialog(
									this,
									String.format(MessagesEdition.getString("JDialogPreferencesUtilisateur.15"), projectPath), //$NON-NLS-1$
									MessagesIHM.Erreur(),
									JOptionPane.ERROR_MESSAGE);
					// On remet le dernier répertoire consulté
					try {
						final File lastProjectDir = PreferencesUtilisateur.getLastProjectDir();
						// After a failed creation the field goes back to the stored directory,
						// which stays unchanged. The dialog still closes at the end of this
						// method.
						getJTextFieldProjets().setText(lastProjectDir != null ? lastProjectDir.getCanonicalPath() : ""); //$NON-NLS-1$
					} catch (final IOException e) {
						getJTextFieldProjets().setText(""); //$NON-NLS-1$
						// If the stored directory cannot be made canonical, both the field and the
						// stored project directory are cleared.
						PreferencesUtilisateur.setLastProjectDir(null);
					}
				} else {
					PreferencesUtilisateur.setLastProjectDir(projectFile);
				}
			} else {
				// Si répertoire différent
				if (!projectFile.equals(PreferencesUtilisateur.getLastProjectDir())) {
					PreferencesUtilisateur.setLastProjectDir(projectFile);
				}
			}
		} else {
			if (PreferencesUtilisateur.getLastProjectDir() != null) {
				PreferencesUtilisateur.setLastProjectDir(null);
			}
		}

		// Temporaires
		String tempPath = Strings.nettoyerString(getJTextFieldTemporaire().getText());
		File tempFile = null;
		if (tempPath != null) {
			tempFile = new File(tempPath);
			if (!tempFile.exists()) {
				// On demande la création du répertoire
				if (!tempFile.mkdir()) {
					JOptionPane
							.showMessageDialog(
									this,
									String.format(MessagesEdition.getString("JDialogPreferencesUtilisateur.16"), tempPath), //$NON-NLS-1$
									MessagesIHM.Erreur(),
									JOptionPane.ERROR_MESSAGE);
					// On remet le dernier répertoire consulté
					try {
						final File lastTempDir = PreferencesUtilisateur.getLastTempDir();
						getJTextFieldTemporaire().setText(lastTempDir != null ? lastTempDir.getCanonicalPath() : ""); //$NON-NLS-1$
					} catch (final IOException e) {
						// Here only the field is cleared on IOException; the stored temporary
						// directory is left as it was.
						getJTextFieldTemporaire().setText(""); //$NON-NLS-1$
					}
				} else {
					PreferencesUtilisateur.setLastTempDir(tempFile);
				}
			} else {
				// Si répertoire différent
				if (!tempFile.equals(PreferencesUtilisateur.getLastTempDir())) {
					PreferencesUtilisateur.setLastTempDir(tempFile);
				}
			}
		} else {
			if (PreferencesUtilisateur.getLastTempDir() != null) {
				PreferencesUtilisateur.setLastTempDir(null);
			}
		}

		// On affiche le message de redémarrage si la langue a été changée
		if (reboot) {
			// The restart notice is wrapped by splitHTML at width 50 and shown before the dialog
			// closes.
			JOptionPane.showMessageDialog(this,
					Strings.splitHTML(MessagesIHM.getString("REBOOT"), 50), MessagesIHM.getString("ATTENTION"), //$NON-NLS-1$ //$NON-NLS-2$
					JOptionPane.INFORMATION_MESSAGE);
		}

		// Dispose runs on every path through this method, including after a failed directory
		// creation.
		dispose();
	}

	/**
	 * Change le répertoire pour les projets.
	 */
	private void changerRepertoireProjets() {
		// A new chooser on each click, limited to directories, with its own title, approve text
		// and tooltip.
		final JFileChooser chooser = new JFileChooser();
		// Affichage
		chooser.setApproveButtonToolTipText(MessagesEdition.getString("JDialogPreferencesUtilisateur.11")); //$NON-NLS-1$
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(MessagesEdition.getString("JDialogPreferencesUtilisateur.12")); //$NON-NLS-1$
		chooser.setApproveButtonText(MessagesEdition.getString("JDialogPreferencesUtilisateur.13")); //$NON-NLS-1$
		// Répertoire courant
		final String path = getJTextFieldProjets().getText();
		// The chooser opens at whatever path the text field holds, even text typed by hand that
		// has not been validated yet.
		File dir = new File(path);
		if (dir != null) {
			chooser.setCurrentDirectory(dir);
		}
		// On affiche
		final int retVal = chooser.showOpenDialog(this);
		// Cancelling or closing the chooser leaves the field untouched.
		if (retVal == JFileChooser.APPROVE_OPTION) {
			// On prend en compte uniquement s'il y a eu une validation
			String newPath = ""; //$NON-NLS-1$
			try {
				// The chosen directory is written as a canonical path; if that fails, the field is
				// set to the empty string.
				newPath = chooser.getSelectedFile().getCanonicalPath();
			} catch (final IOException e) {
			}
			// The path only fills the field; valider later decides whether to create and store it.
			getJTextFieldProjets().setText(newPath);
		}
	}

	/**
	 * Change le répertoire pour les fichiers temporaires.
	 */
	private void changerRepertoireTemporaire() {
		// Same flow as changerRepertoireProjets but bound to the temporary field, with its own
		// dialog title key.
		final JFileChooser chooser = new JFileChooser();
		// Affichage
		chooser.setApproveButtonToolTipText(MessagesEdition.getString("JDialogPreferencesUtilisateur.11")); //$NON-NLS-1$
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(MessagesEdition.getString("JDialogPreferencesUtilisateur.14")); //$NON-NLS-1$
		chooser.setApproveButtonText(MessagesEdition.getString("JDialogPreferencesUtilisateur.13")); //$NON-NLS-1$
		// Répertoire courant
		final String path = getJTextFieldTemporaire().getText();
		File dir = new File(path);
		if (dir != null) {
			chooser.setCurrentDirectory(dir);
		}
		// On affiche
		final int retVal = chooser.showOpenDialog(this);
		if (retVal == JFileChooser.APPROVE_OPTION) {
			// On prend en compte uniquement s'il y a eu une validation
			String newPath = ""; //$NON-NLS-1$
			try {
				// Canonical path of the chosen directory, or an empty string on IOException, as
				// for projects.
				newPath = chooser.getSelectedFile().getCanonicalPath();
			} catch (final IOException e) {
			}
			getJTextFieldTemporaire().setText(newPath);
		}
	}

}
