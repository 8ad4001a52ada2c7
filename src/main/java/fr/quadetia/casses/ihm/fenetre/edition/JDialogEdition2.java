/*
 * Shows a non-resizable dialog that edits the short name, long name, unit and comment of either a
 * Grandeur or a Reseau. The two inner classes adapt each kind of object to EditData2. The form
 * reads and writes only through the field editData, and asks it which fields to show or allow
 * editing. Callers build the dialog, then call setGrandeur or setReseau, which replace editData
 * and refill the form. The validate button writes the edited values back through the adapter, and
 * isOK() reports the result. Widgets are built lazily by their getters, so each getter returns the
 * same instance on every call.
 */
package fr.quadetia.casses.ihm.fenetre.edition;

import fr.quadetia.casses.ihm.fenetre.edition.i18n.MessagesEdition;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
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
 * 
 * Cette classe permet d'afficher une fenetre pour editer le nom court, le nom
 * long, l'unite et le commentaire d'un reseau ou d'une grandeur
 * 
 * 
 */
public class JDialogEdition2 extends JDialog {
	private static final long serialVersionUID = -6827914882090166773L;

	/**
	 * Cette classe permet d'editer les champs de type Grandeur
	 * 
	 * 
	 */
	public class EditGrandeur implements EditData2 {
		/**
		 * Grandeur a editer
		 */
		protected Grandeur grandeur;
		/**
		 * Title shown on the dialog for this Grandeur; it is supplied by the caller rather than
		 * read from the Grandeur, unlike EditReseau which uses a fixed message.
		 */
		private String titreFenetre;

		/**
		 * Constructor
		 * 
		 * @param _grandeur
		 */
		public EditGrandeur(Grandeur _grandeur, String _titreFenetre) {
			this.grandeur = _grandeur;
			this.titreFenetre = _titreFenetre;
		}

		@Override
		public String getCommentaire() {
			// A Grandeur has no comment here: this returns null and isCommentaireEditable returns
			// false, so the dialog hides the comment area and never reads or writes it for a
			// Grandeur.
			return null;
		}

		@Override
		public String getNomCourt() {
			// The identifier is shown as the short name; the dialog's short-name field is
			// read-only and the adapter has no setter for it.
			return grandeur.getIdentifiant();
		}

		@Override
		public void setCommentaire(String _commentaire) {
		}

		@Override
		public String getTitreFenetre() {
			return this.titreFenetre;
		}

		@Override
		public String getNomLong() {
			return grandeur.getTitre();
		}

		@Override
		public boolean isCommentaireEditable() {
			return false;
		}

		@Override
		public void setNomLong(String _nomLong) throws Exception {
			// Whatever setTitre throws propagates to the validate button, which then shows an
			// error dialog and puts the previous long name back in the field.
			this.grandeur.setTitre(_nomLong);
		}

		@Override
		public String getUnite() {
			// The unit depends on the concrete subtype: a double quantity keeps its own unit, a
			// date shows the display date pattern from the user preferences, and a qualitative or
			// any other Grandeur has none (null).
			if (this.grandeur instanceof GrandeurQuantitativeDouble) {
				return ((GrandeurQuantitativeDouble) this.grandeur).getUnite();
			} else if (this.grandeur instanceof GrandeurQuantitativeDate) {
				return PreferencesUtilisateur.getFormatteurDateIHM()
						.getLocalizedPattern();
			} else if (this.grandeur instanceof GrandeurQualitative) {
				return null;
			}
			return null;
		}

		@Override
		public void setUnite(String _unite) throws Exception {
			// Only the two quantitative subtypes take a unit; the dialog calls this only when
			// isUniteEditable is true, which never holds for a date.
			if (this.grandeur instanceof GrandeurQuantitativeDouble) {
				((GrandeurQuantitativeDouble) this.grandeur).setUnite(_unite);
			} else if (this.grandeur instanceof GrandeurQuantitativeDate) {
				((GrandeurQuantitativeDate) this.grandeur).setUnite(_unite);
			} else if (this.grandeur instanceof GrandeurQualitative) {
				// NOP
			}
		}

		@Override
		public boolean isUniteEditable() {
			// Only a double quantity has a user-editable unit; a date's pattern is displayed
			// read-only, and every other subtype also gets false.
			if (this.grandeur instanceof GrandeurQuantitativeDouble) {
				return true;
			} else if (this.grandeur instanceof GrandeurQuantitativeDate) {
				return false;
			} else if (this.grandeur instanceof GrandeurQualitative) {
				return false;
			}
			return false;
		}
	}

	/**
	 * Cette classe permet d'editer les champs de type Reseau
	 * 
	 * 
	 */
	public class EditReseau implements EditData2 {

		/**
		 * The Reseau being edited; every getter and setter of this adapter reads or writes it
		 * directly.
		 */
		private Reseau reseau;

		public EditReseau(Reseau _reseau) {
			this.reseau = _reseau;
		}

		@Override
		public String getCommentaire() {
			// A Reseau has a comment that is both shown and editable, unlike a Grandeur.
			return reseau.getCommentaire();
		}

		@Override
		public String getNomCourt() {
			return reseau.getIdentifiant();
		}

		@Override
		public void setCommentaire(String _commentaire) {
			this.reseau.setCommentaire(_commentaire);
		}

		@Override
		public String getTitreFenetre() {
			// The title comes from a fixed localized message, so every Reseau dialog gets the same
			// title.
			return MessagesEdition.getString("JDialogEdition2.0"); 
		}

		@Override
		public String getNomLong() {
			return this.reseau.getTitre();
		}

		@Override
		public boolean isCommentaireEditable() {
			return true;
		}

		@Override
		public void setNomLong(String _nomLong) throws Exception {
			this.reseau.setTitre(_nomLong);

		}

		@Override
		public String getUnite() {
			// A Reseau has no unit; setReseau uses reinit2, which hides the unit row, and the
			// validate button skips the unit because isUniteEditable is false.
			return null;
		}

		@Override
		public void setUnite(String _unite) throws Exception {
            // NOP
		}

		@Override
		public boolean isUniteEditable() {
			return false;
		}
	}

	private JPanel jPanel = null;

	private JPanel jPanelDonnees = null;

	private JPanel jPanelCommandes = null;

	private JLabel jLabel = null;

	private JTextField jTextFieldNomCourt = null;

	private JLabel jLabel1 = null;

	/**
	 * Result exposed by isOK(); only the validate button sets it, and cancelling leaves it
	 * unchanged.
	 */
	private boolean isOK = false;

	private JTextField jTextFieldNomLong = null;

	private JTextField jTextFieldUnite = null;

	private JLabel jLabelUnite;

	private JButton jButtonValider = null;

	private JButton jButtonAnnuler = null;

	/**
	 * Adapter for the object currently edited; it is null until setGrandeur or setReseau is
	 * called, and the reinit methods and the validate button dereference it, so one of those
	 * setters must run before the dialog is used.
	 */
	private EditData2 editData;


	private JLabel jLabelCommentaire = null;

	private JScrollPane jScrollPaneCommentaire = null;

	private JTextArea jTextAreaCommentaire = null;

	/**
	 * Constructor
	 * @param owner
	 * @throws java.awt.HeadlessException
	 */
	public JDialogEdition2(Frame owner) throws HeadlessException {
		// super(owner) must run first; initialize then builds the whole widget tree once, so later
		// setGrandeur or setReseau calls only refill it.
		super(owner);
		initialize();
	}

	/**
	 * Constructor
	 */
	public JDialogEdition2() {
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The size is fixed: pack() computes it from preferred sizes, and reinit and reinit2 call
		// pack again after showing or hiding rows.
		this.setResizable(false);
		this.setContentPane(getJPanel());
		this.pack();
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			// jLabel1 (the long-name label) is created here, before getJPanelDonnees runs, because
			// that method adds jLabel1 directly rather than through a getter.
			jLabel1 = new JLabel();
			jLabel1.setText(Strings.getLibelle2Points(MessagesMetier
					.getString("GRANDEUR.NOM_LONG")));

			jPanel = new JPanel();
			// getJPanel() here returns the panel just assigned, since jPanel is no longer null, so
			// the BoxLayout is bound to this same panel: the data grid goes above and the buttons
			// below.
			jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
			jPanel.add(getJPanelDonnees(), null);
			jPanel.add(getJPanelCommandes(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanelDonnees
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelDonnees() {
		if (jPanelDonnees == null) {
			// The grid has two columns, labels in column 0 and editors in column 1. Row 0 is the
			// short name, row 1 the long name, row 2 the unit and row 3 the comment. Only the unit
			// field fills in both directions with vertical weight; the comment scroll pane keeps
			// its preferred size, anchored west.
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.gridy = 2;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.weighty = 1.0;
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.gridy = 2;
			gridBagConstraints12.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 0;
			gridBagConstraints13.gridy = 3;
			gridBagConstraints13.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.gridy = 3;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = UtilsIHM.getDefaultInsets();
			jLabel = new JLabel();
			jLabel.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_COURT")));
			jPanelDonnees = new JPanel();
			jPanelDonnees.setLayout(new GridBagLayout());
			jPanelDonnees.add(jLabel, gridBagConstraints1);
			jPanelDonnees.add(getJTextFieldNomCourt(), gridBagConstraints);
			jPanelDonnees.add(jLabel1, gridBagConstraints2);
			jPanelDonnees.add(getJTextFieldNomLong(), gridBagConstraints11);
			jPanelDonnees.add(getJLabelUnite(), gridBagConstraints12);
			jPanelDonnees.add(getJTextFieldUnite(), gridBagConstraints3);
			jPanelDonnees.add(getJLabelCommentaire(), gridBagConstraints13);
			jPanelDonnees.add(getJScrollPaneCommentaire(), gridBagConstraints4);
		}
		return jPanelDonnees;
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
			jPanelCommandes.add(getJButtonValider(), null);
			jPanelCommandes.add(getJButtonAnnuler(), null);
		}
		return jPanelCommandes;
	}

	/**
	 * This method initializes jTextFieldNomCourt
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldNomCourt() {
		if (jTextFieldNomCourt == null) {
			jTextFieldNomCourt = new JTextField();
			jTextFieldNomCourt.setColumns(20);
			// The short name is display-only; no code path writes it back.
			jTextFieldNomCourt.setEditable(false);
		}
		return jTextFieldNomCourt;
	}

	/**
	 * This method initializes jButtonValider
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonValider() {
		if (jButtonValider == null) {
			jButtonValider = new JButton();
			jButtonValider.setText(MessagesIHM.Valider());
			jButtonValider.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The previous long name is kept so the field can be restored if the adapter
					// rejects the new one.
					String oldNomLong = editData.getNomLong();
					// Each write step sets isOK from its own outcome, so isOK ends with the result
					// of the last of the long-name and unit steps that ran; the comment step does
					// not change it.
					try {
						editData.setNomLong(getJTextFieldNomLong().getText());
						JDialogEdition2.this.isOK = true;
					} catch (Exception e1) {
						JDialogEdition2.this.isOK = false;
						// On failure an error dialog parented to this dialog is shown, and the
						// field reverts to the stored value.
						JOptionPane.showMessageDialog(JDialogEdition2.this,
								MessagesEdition.getString("JDialogEdition2.1"),
								MessagesEdition.getString("JDialogEdition.10"),
								JOptionPane.ERROR_MESSAGE);
						getJTextFieldNomLong().setText(oldNomLong);
					}
					// The unit is written only when the adapter allows it; a failure reverts the
					// field with no message and sets isOK to false.
					if (editData.isUniteEditable()) {
						String oldUnite = editData.getUnite();
						try {
							editData.setUnite(getJTextFieldUnite().getText());
							JDialogEdition2.this.isOK = true;
						} catch (Exception e1) {
							JDialogEdition2.this.isOK = false;
							getJTextFieldUnite().setText(oldUnite);
						}
					}
					// The comment is written without a try block, whatever the outcome of the
					// earlier steps.
					if (editData.isCommentaireEditable())
						editData.setCommentaire(getJTextAreaCommentaire()
								.getText());

					// The dialog closes only when isOK is true at this point; otherwise it stays
					// open for correction.
					if (JDialogEdition2.this.isOK)
						JDialogEdition2.this.dispose();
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
	private JButton getJButtonAnnuler() {
		if (jButtonAnnuler == null) {
			jButtonAnnuler = new JButton();
			jButtonAnnuler.setText(MessagesIHM.Annuler());
			jButtonAnnuler.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Closes without writing anything and without touching isOK, so a caller
					// reading isOK after cancelling gets its previous value (false for a freshly
					// built dialog).
					JDialogEdition2.this.dispose();
				}
			});
		}
		return jButtonAnnuler;
	}

	/**
	 * Is "OK" validate by user?
	 * 
	 * @return true if yes, false if not
	 */
	public boolean isOK() {
		// Read by the caller once the dialog has closed, to know whether the values were accepted.
		return isOK;
	}

	/**
	 * Set the grandeur data in order to be edit
	 * @param _grandeur to set
	 */
	public void setGrandeur(Grandeur _grandeur, String _titreFenetre) {
		// A new adapter is created on each call, replacing any previous Grandeur or Reseau, and
		// reinit refills the form, including the unit row.
		this.editData = new EditGrandeur(_grandeur, _titreFenetre);
		this.reinit();
	}

	/**
	 * Initialisation generale de l'UI
	 */
	private void reinit() {
		// The fields are filled from the adapter rather than from the object directly, so the same
		// code serves any EditData2.
		this.setTitle(editData.getTitreFenetre());
		this.getJTextFieldNomCourt().setText(editData.getNomCourt());
		this.getJTextFieldNomLong().setText(editData.getNomLong());

		// The label, scroll pane and text area are toggled together, so the comment row disappears
		// from the grid as a whole.
		if (editData.isCommentaireEditable()) {
			this.getJLabelCommentaire().setVisible(true);
			this.getJScrollPaneCommentaire().setVisible(true);
			this.getJTextAreaCommentaire().setVisible(true);
			this.getJTextAreaCommentaire().setText(editData.getCommentaire());
		} else {
			this.getJLabelCommentaire().setVisible(false);
			this.getJScrollPaneCommentaire().setVisible(false);
			this.getJTextAreaCommentaire().setVisible(false);
		}

		// The unit row is shown in both branches; only editability differs. For example, a date
		// Grandeur shows the preference date pattern read-only, and a qualitative one shows an
		// empty read-only field, since setText with its null unit clears the text.
		if (editData.isUniteEditable()) {
			this.getJTextFieldUnite().setVisible(true);
			// jTextFieldUnite is used directly here and below; it already exists because
			// initialize built the data panel through getJTextFieldUnite.
			this.jTextFieldUnite.setEditable(true);
			this.getJTextFieldUnite().setText(editData.getUnite());
			this.getJLabelUnite().setVisible(true);
		} else {
			this.jTextFieldUnite.setEditable(false);
			this.getJTextFieldUnite().setVisible(true);
			this.getJTextFieldUnite().setText(editData.getUnite());
			this.getJLabelUnite().setVisible(true);
		}
		// Recomputes the window size after rows were shown or hidden, since the user cannot resize
		// the dialog.
		this.pack();
	}

	/**
	 * Initialisation de l'UI sans le champ unite
	 */
	private void reinit2() {
		// Variant used for a Reseau: it fills the form like reinit, but always hides the unit
		// field and label and never calls getUnite.
		this.setTitle(editData.getTitreFenetre());
		this.getJTextFieldNomCourt().setText(editData.getNomCourt());
		this.getJTextFieldNomLong().setText(editData.getNomLong());
		this.getJTextFieldUnite().setVisible(false);
		this.getJLabelUnite().setVisible(false);
		
		if (editData.isCommentaireEditable()) {
			this.getJLabelCommentaire().setVisible(true);
			this.getJScrollPaneCommentaire().setVisible(true);
			this.getJTextAreaCommentaire().setVisible(true);
			this.getJTextAreaCommentaire().setText(editData.getCommentaire());
		} else {
			this.getJLabelCommentaire().setVisible(false);
			this.getJScrollPaneCommentaire().setVisible(false);
			this.getJTextAreaCommentaire().setVisible(false);
		}
		this.pack();
	}

	/**
	 * This method initializes jTextFieldNomLong
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldNomLong() {
		if (jTextFieldNomLong == null) {
			jTextFieldNomLong = new JTextField();
			jTextFieldNomLong.setColumns(20);
		}
		return jTextFieldNomLong;
	}

	/**
	 * This method initializes jTextFieldUnite
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldUnite() {
		// Created once; reinit decides for each edited object whether it is editable.
		if (jTextFieldUnite == null) {
			jTextFieldUnite = new JTextField();
			jTextFieldUnite.setColumns(20);
		}
		return jTextFieldUnite;
	}

	/**
	 * Set the reseau data in order to be edit
	 * @param reseau to set
	 */
	public void setReseau(Reseau reseau) {
		this.editData = new EditReseau(reseau);
		this.reinit2();
	}


	/**
	 * This method initializes jScrollPaneCommentaire
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneCommentaire() {
		if (jScrollPaneCommentaire == null) {
			// The comment text area is wrapped in a scroll pane, so long comments scroll within
			// its four visible rows.
			jScrollPaneCommentaire = new JScrollPane();
			jScrollPaneCommentaire.setViewportView(getJTextAreaCommentaire());
		}
		return jScrollPaneCommentaire;
	}

	/**
	 * This method initializes jTextAreaCommentaire
	 *
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextAreaCommentaire() {
		if (jTextAreaCommentaire == null) {
			jTextAreaCommentaire = new JTextArea();
			jTextAreaCommentaire.setRows(4);
			// Line wrapping keeps the area from widening with long comment lines.
			jTextAreaCommentaire.setLineWrap(true);
		}
		return jTextAreaCommentaire;
	}

	/**
	 * This method initializes jLabelCommentaire
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelCommentaire() {
		if (jLabelCommentaire == null) {
			jLabelCommentaire = new JLabel();
			// The label text gets its suffix from getLibelle2Points and then passes through
			// splitHTML with 30, the same treatment as the unit label.
			jLabelCommentaire.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesMetier
					.getString("COMMENTAIRE")), 30));
		}
		return jLabelCommentaire;
	}

	/**
	 * This method initializes jLabelUnite
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelUnite() {
		if (jLabelUnite == null) {
			jLabelUnite = new JLabel();
			jLabelUnite.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesMetier
					.getString("GRANDEUR_QUANTITATIVE.UNITE")), 30));
		}
		return jLabelUnite;
	}

}
