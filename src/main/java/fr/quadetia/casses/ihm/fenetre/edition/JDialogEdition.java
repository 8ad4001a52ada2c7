/*
 * Edits the title and comment of the object returned by one ProjetPath getter, such as
 * getLotTroncons or getPrevision. A caller picks the target with one of the set methods. That
 * method wraps the path in a matching EditData adapter and calls reinit to load the window caption
 * and current values into the fields. That call has to come before the dialog is shown or
 * validated, since editData starts null. Valider writes the title, then the comment, and closes
 * only when the title was accepted; isOK then tells the caller whether that happened.
 */
package fr.quadetia.casses.ihm.fenetre.edition;

import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.edition.i18n.MessagesEdition;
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
 * Boite de dialogue pour éditer les propriétés des différents type de paths.
 * <p>
 * Les paths peuvent avoir une metadata constituée d'un titre et d'un commentaire.
 * 
 */
public class JDialogEdition extends JDialog {

	/**
	 * Adapter that forwards every read and write to path.getLotTroncons(), looked up again on each
	 * call rather than kept. A title refused by that object surfaces as the Exception from
	 * setTitre. The other adapters below follow the same pattern with another getter.
	 */
	public class EditLotTroncons implements EditData {
		private ProjetPath path;

		public EditLotTroncons(ProjetPath _path) {
			this.path = _path;
		}

		public String getCommentaire() {
			return path.getLotTroncons().getCommentaire();
		}

		public String getTitre() {
			return path.getLotTroncons().getTitre();
		}

		public void setCommentaire(String _commentaire) {
			path.getLotTroncons().setCommentaire(_commentaire);
		}

		/**
		 * Any exception thrown here propagates to the Valider listener, which reports it and
		 * restores the old title.
		 */
		public void setTitre(String _titre) throws Exception {
			path.getLotTroncons().setTitre(_titre);
		}

		/**
		 * Caption that reinit puts in the dialog's title bar.
		 */
		public String getTitreFenetre() {
			return MessagesEdition.getString("JDialogEdition.0"); //$NON-NLS-1$
		}

	}

	/**
	 * Same pattern, backed by path.getLotCasses().
	 */
	public class EditLotCasses implements EditData {
		private ProjetPath path;

		public EditLotCasses(ProjetPath _path) {
			this.path = _path;
		}

		public String getCommentaire() {
			return path.getLotCasses().getCommentaire();
		}

		public String getTitre() {
			return path.getLotCasses().getTitre();
		}

		public void setCommentaire(String _commentaire) {
			path.getLotCasses().setCommentaire(_commentaire);
		}

		public void setTitre(String _titre) throws Exception {
			path.getLotCasses().setTitre(_titre);
		}

		public String getTitreFenetre() {
			return MessagesEdition.getString("JDialogEdition.1"); //$NON-NLS-1$
		}

	}

	/**
	 * Same pattern, backed by path.getEnvironnement().
	 */
	public class EditEnvironnement implements EditData {
		private ProjetPath path;

		public EditEnvironnement(ProjetPath _path) {
			this.path = _path;
		}

		public String getCommentaire() {
			return path.getEnvironnement().getCommentaire();
		}

		public String getTitre() {
			return path.getEnvironnement().getTitre();
		}

		public void setCommentaire(String _commentaire) {
			path.getEnvironnement().setCommentaire(_commentaire);
		}

		public void setTitre(String _titre) throws Exception {
			path.getEnvironnement().setTitre(_titre);
		}

		public String getTitreFenetre() {
			return MessagesEdition.getString("JDialogEdition.2"); //$NON-NLS-1$
		}

	}

	/**
	 * Same pattern, backed by path.getSousProjet().
	 */
	public class EditSousProjet implements EditData {
		private ProjetPath path;

		public EditSousProjet(ProjetPath _path) {
			this.path = _path;
		}

		public String getCommentaire() {
			return path.getSousProjet().getCommentaire();
		}

		public String getTitre() {
			return path.getSousProjet().getTitre();
		}

		public void setCommentaire(String _commentaire) {
			path.getSousProjet().setCommentaire(_commentaire);
		}

		public void setTitre(String _titre) throws Exception {
			path.getSousProjet().setTitre(_titre);
		}

		public String getTitreFenetre() {
			return MessagesEdition.getString("JDialogEdition.3"); //$NON-NLS-1$
		}

	}

	/**
	 * Same pattern, backed by path.getCheminement().
	 */
	public class EditCheminement implements EditData {
		private ProjetPath path;

		public EditCheminement(ProjetPath _path) {
			this.path = _path;
		}

		public String getCommentaire() {
			return path.getCheminement().getCommentaire();
		}

		public String getTitre() {
			return path.getCheminement().getTitre();
		}

		public void setCommentaire(String _commentaire) {
			path.getCheminement().setCommentaire(_commentaire);
		}

		public void setTitre(String _titre) throws Exception {
			path.getCheminement().setTitre(_titre);
		}

		public String getTitreFenetre() {
			return MessagesEdition.getString("JDialogEdition.4"); //$NON-NLS-1$
		}

	}

	/**
	 * Same pattern, backed by path.getPrevision().
	 */
	public class EditPrevision implements EditData {
		private ProjetPath path;

		public EditPrevision(ProjetPath _path) {
			this.path = _path;
		}

		public String getCommentaire() {
			return path.getPrevision().getCommentaire();
		}

		public String getTitre() {
			return path.getPrevision().getTitre();
		}

		public void setCommentaire(String _commentaire) {
			path.getPrevision().setCommentaire(_commentaire);
		}

		public void setTitre(String _titre) throws Exception {
			path.getPrevision().setTitre(_titre);
		}

		public String getTitreFenetre() {
			return MessagesEdition.getString("JDialogEdition.5"); //$NON-NLS-1$
		}
	}

	/**
	 * Same pattern, backed by path.getValidation().
	 */
	public class EditValidation implements EditData {
		private ProjetPath path;

		public EditValidation(ProjetPath _path) {
			this.path = _path;
		}

		public String getCommentaire() {
			return path.getValidation().getCommentaire();
		}

		public String getTitre() {
			return path.getValidation().getTitre();
		}

		public void setCommentaire(String _commentaire) {
			path.getValidation().setCommentaire(_commentaire);
		}

		public void setTitre(String _titre) throws Exception {
			path.getValidation().setTitre(_titre);
		}

		public String getTitreFenetre() {
			return MessagesEdition.getString("JDialogEdition.5"); //$NON-NLS-1$
		}

	}

	private static final long serialVersionUID = 4527788478684821925L;
	/**
	 * Widgets are created lazily by their getters, and these fields stay null until first
	 * requested, so code should reach them through the getters.
	 */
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
	 * False until a click on Valider gets its title accepted; Annuler leaves it unchanged.
	 */
	private boolean isOK = false;

	/**
	 * Adapter for the element being edited. It is null until one of the set methods runs, so
	 * reinit and the Valider listener need one of them called first.
	 */
	private EditData editData;

	/**
	 * @param owner
	 * @throws HeadlessException
	 */
	public JDialogEdition(Frame owner) throws HeadlessException {
		super(owner);
		// initialize builds the whole widget tree and packs it, so the dialog has its size before
		// any set method fills the fields.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	public JDialogEdition() {
		// With no owner, Swing gives the dialog a shared hidden frame as its owner.
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setResizable(false);
		this.setContentPane(getJPanel());
		// pack must follow setContentPane so the computed size covers every panel built by
		// getJPanel; the size then stays fixed because resizing is off.
		this.pack();
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// getJPanel() here re-enters this method but returns the panel assigned on the line
			// above, since jPanel is no longer null; BoxLayout needs the very container it lays
			// out.
			jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
			// Vertical stack: the data fields above, the buttons below.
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
			// Two-column grid with labels in column 0 and inputs in column 1. The comment area at
			// (1,1) takes all spare width and height, while the title field at (1,0) only
			// stretches horizontally.
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.weighty = 1.0;
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.insets = UtilsIHM.getDefaultInsets();
			// No anchor is set for the comment label, so it stays centred in its cell beside the
			// taller comment area.
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 1;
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
			jLabel1 = new JLabel();
			jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.Commentaire()));
			jLabel = new JLabel();
			jLabel.setText(Strings.getLibelle2Points(MessagesMetier.Titre()));
			jPanelDonnees = new JPanel();
			jPanelDonnees.setLayout(new GridBagLayout());
			jPanelDonnees.add(jLabel, gridBagConstraints1);
			jPanelDonnees.add(getJTextFieldNom(), gridBagConstraints);
			jPanelDonnees.add(jLabel1, gridBagConstraints2);
			jPanelDonnees.add(getJScrollPaneCommentaire(), gridBagConstraints3);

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
	 * This method initializes jTextFieldNom
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldNom() {
		if (jTextFieldNom == null) {
			jTextFieldNom = new JTextField();
			// Twenty columns set the preferred width that pack uses for the field.
			jTextFieldNom.setColumns(20);
		}
		return jTextFieldNom;
	}

	/**
	 * This method initializes jScrollPaneCommentaire
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneCommentaire() {
		if (jScrollPaneCommentaire == null) {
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
			// Four visible rows give the area its preferred height, and line wrap keeps long
			// comments from scrolling sideways.
			jTextAreaCommentaire.setRows(4);
			jTextAreaCommentaire.setLineWrap(true);
		}
		return jTextAreaCommentaire;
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
				public void actionPerformed(ActionEvent e) {
					// The old title is saved first so the field can be put back if the adapter
					// refuses the new one.
					String oldTitre = editData.getTitre();
					try {
						editData.setTitre(getJTextFieldNom().getText());
						isOK = true;
					} catch (Exception e1) {
						// Reset here so a rejected title always reports failure through isOK.
						isOK = false;
						JOptionPane.showMessageDialog(JDialogEdition.this,
								MessagesEdition.getString("JDialogEdition.9"), //$NON-NLS-1$
								MessagesEdition.getString("JDialogEdition.10"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
						// Restoring the field shows the title still in force, and the dialog stays
						// open for another try.
						getJTextFieldNom().setText(oldTitre);
					}
					// The comment is written whether or not the title was accepted, so it reaches
					// the element even when the dialog stays open.
					editData.setCommentaire(getJTextAreaCommentaire().getText());
					if (isOK) {
						dispose();
					}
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
				public void actionPerformed(ActionEvent e) {
					// Closes without writing anything back; text typed since the last Valider
					// click is dropped.
					dispose();
				}
			});
		}
		return jButtonAnnuler;
	}

	/**
	 * Read after the dialog closes: true once a Valider click has had its title accepted.
	 */
	public boolean isOK() {
		return isOK;
	}

	/**
	 * Loads caption, title and comment from editData into the window, replacing whatever the
	 * fields held. Every set method calls this right after it swaps the adapter.
	 */
	private void reinit() {
		setTitle(editData.getTitreFenetre());
		getJTextFieldNom().setText(editData.getTitre());
		getJTextAreaCommentaire().setText(editData.getCommentaire());
	}

	/**
	 * Each set method builds a fresh adapter around the given ProjetPath and refreshes the fields
	 * through reinit.
	 */
	public void setLotTroncons(ProjetPath _path) {
		this.editData = new EditLotTroncons(_path);
		reinit();

	}

	public void setLotCasses(ProjetPath _path) {
		this.editData = new EditLotCasses(_path);
		reinit();
	}

	public void setEnvironnement(ProjetPath _path) {
		this.editData = new EditEnvironnement(_path);
		reinit();
	}

	public void setSousProjet(ProjetPath _path) {
		this.editData = new EditSousProjet(_path);
		reinit();
	}

	public void setCheminement(ProjetPath _path) {
		this.editData = new EditCheminement(_path);
		reinit();
	}

	public void setPrevision(ProjetPath _path) {
		this.editData = new EditPrevision(_path);
		reinit();
	}

	public void setValidation(ProjetPath _path) {
		this.editData = new EditValidation(_path);
		reinit();
	}

}
