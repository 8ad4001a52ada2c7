package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Dialog pour créer un environnement.
 */
public class JDialogCreationEnvironnement extends JDialog {

	/**
	 * ItemLotTroncons.
	 */
	public static class ItemLotTroncons {
		/**
		 * LotTroncons contenu dans l'item.
		 */
		private LotTroncons lotTroncons;

		/**
		 * Constructeur.
		 * 
		 * @param _lotTroncons
		 *            LotTroncons.
		 */
		public ItemLotTroncons(final LotTroncons _lotTroncons) {
			lotTroncons = _lotTroncons;
		}

		/**
		 * Getter de lotTroncons.
		 * 
		 * @return lotTroncons.
		 */
		public LotTroncons getLotTroncons() {
			return lotTroncons;
		}

		@Override
		public String toString() {
			// The combo displays items through toString, so each lot appears under its title. The
			// item keeps the lot itself so it can be returned on validation.
			return lotTroncons.getTitre();
		}

		/**
		 * Conversion d'une collection de lots en tableau d'items.
		 * 
		 * @param lots
		 *            Collection de lots.
		 * @return Tableau d'items.
		 */
		public static ItemLotTroncons[] getItems(final Collection<LotTroncons> lots) {
			// A null collection yields an empty array rather than null.
			if (lots == null) {
				return new ItemLotTroncons[0];
			}
			// Items follow the collection's iteration order. The array is sized from size(), so
			// the collection must not change while the loop runs.
			ItemLotTroncons[] rep = new ItemLotTroncons[lots.size()];
			int counter = 0;
			for (LotTroncons lot : lots) {
				rep[counter] = new ItemLotTroncons(lot);
				counter++;
			}
			return rep;
		}
	}

	/**
	 * ItemLotCasses.
	 */
	public static class ItemLotCasses {
		/**
		 * LotCasses contenu dans l'item.
		 */
		private LotCasses lotCasses;

		/**
		 * Constructeur.
		 * 
		 * @param _lotCasses
		 *            LotCasses.
		 */
		public ItemLotCasses(final LotCasses _lotCasses) {
			lotCasses = _lotCasses;
		}

		/**
		 * Getter de lotCasses.
		 * 
		 * @return lotCasses.
		 */
		public LotCasses getLotCasses() {
			return lotCasses;
		}

		@Override
		public String toString() {
			return lotCasses.getTitre();
		}

		/**
		 * Conversion d'une collection de lots en tableau d'items.
		 * 
		 * @param lots
		 *            Collection de lots.
		 * @return Tableau d'items.
		 */
		public static ItemLotCasses[] getItems(final Collection<LotCasses> lots) {
			// A null collection yields an empty array rather than null, and the other items follow
			// the collection's iteration order.
			if (lots == null) {
				return new ItemLotCasses[0];
			}
			ItemLotCasses[] rep = new ItemLotCasses[lots.size()];
			int counter = 0;
			for (LotCasses lot : lots) {
				rep[counter] = new ItemLotCasses(lot);
				counter++;
			}
			return rep;
		}

	}

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = -6227848553885204652L;
	/**
	 * JTextField du titre.
	 */
	private JTextField jTextFieldTitre = null;
	/**
	 * JLabel du titre.
	 */
	private JLabel jLabelTitre = null;
	/**
	 * JLabel du lot de tronçons.
	 */
	private JLabel jLabelLotTroncons = null;
	/**
	 * JComboBox des lots de tronçons.
	 */
	private JComboBox jComboBoxLotTroncons = null;
	
	/**
	 * JLabel du lot de casses.
	 */
	private JLabel jLabelLotCasses = null;
	/**
	 * JComboBox des lots de casses.
	 */
	private JComboBox jComboBoxLotCasses = null;
	/**
	 * JPanel de commandes.
	 */
	private JPanel jPanelCommandes = null;
	/**
	 * JButton de validation.
	 */
	private JButton jButtonValider = null;
	/**
	 * JButton d'annulation.
	 */
	private JButton jButtonAnnuler = null;
	/**
	 * JPanel principal.
	 */
	private JPanel jPanel = null;
	/**
	 * Etat du dialog, validé ou annulé.
	 */
	private boolean isOK = false;
	/**
	 * JPanel des controles.
	 */
	private JPanel jPanelControles = null;
	
	/**
	 * ProjetPath.
	 */
	private ProjetPath path;

	/**
	 * Environnement.
	 */
	private Environnement environnement;
	
	/**
	 * Systeme contenant les donnees.
	 */
	private CassesSystem system;

	/**
	 * JLabel du commentaire.
	 */
	private JLabel jLabel = null;

	/**
	 * JScrollPane de la zone de saisie du commentaire.
	 */
	private JScrollPane jScrollPaneCommentaire = null;

	/**
	 * Zone de saisie du commentaire.
	 */
	private JTextArea jTextAreaCommentaire = null;
	/**
	 * Constructeur.
	 * 
	 * @param owner
	 *            Frame.
	 * @throws HeadlessException
	 *             Exception.
	 */
	public JDialogCreationEnvironnement(final Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * Constructeur.
	 * 
	 * @param owner
	 *            Dialog.
	 * @throws HeadlessException
	 *             Exception.
	 */
	public JDialogCreationEnvironnement(final Dialog owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * This is the default constructor.
	 */
	public JDialogCreationEnvironnement() {
		initialize();
	}

	/**
	 * This method initializes this.
	 */
	private void initialize() {
		setContentPane(getJPanel());
		setTitle(MessagesCreations.getString("JDialogCreationEnvironnement.0")); //$NON-NLS-1$
		// Closing through the window frame only disposes the dialog, so isOK keeps its initial
		// false.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// pack runs before setResizable(false), so the dialog keeps its packed size.
		// setLotsTroncons and setLotsCasses pack again once the combos are filled.
		pack();
		setResizable(false);
	}

	/**
	 * This method initializes jLabelTitre.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelTitre() {
		if (jLabelTitre == null) {
			jLabelTitre = new JLabel();
			jLabelTitre.setText(Strings.getLibelle2Points(MessagesMetier.Titre()));
		}
		return jLabelTitre;
	}

	/**
	 * This method initializes jTextFieldTitre.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldTitre() {
		if (jTextFieldTitre == null) {
			jTextFieldTitre = new JTextField();
			jTextFieldTitre.setHorizontalAlignment(SwingConstants.LEFT);
			UtilsIHM.resizeTextComponent(jTextFieldTitre, 20);
		}
		return jTextFieldTitre;
	}

	/**
	 * This method initializes jLabelLotTroncons.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelLotTroncons() {
		if (jLabelLotTroncons == null) {
			jLabelLotTroncons = new JLabel();
			jLabelLotTroncons.setText(Strings.getLibelle2Points(MessagesMetier.getString("LOT_TRONCONS"))); //$NON-NLS-1$
		}
		return jLabelLotTroncons;
	}

	/**
	 * This method initializes jComboBoxLotTroncons.
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxLotTroncons() {
		if (jComboBoxLotTroncons == null) {
			jComboBoxLotTroncons = new JComboBox();
			UtilsIHM.resizeTextComponent(jComboBoxLotTroncons);
		}
		return jComboBoxLotTroncons;
	}

	/**
	 * This method initializes jLabelLotCasses.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelLotCasses() {
		if (jLabelLotCasses == null) {
			jLabelLotCasses = new JLabel();
			jLabelLotCasses.setText(Strings.getLibelle2Points(MessagesMetier.getString("LOT_CASSES"))); //$NON-NLS-1$
		}
		return jLabelLotCasses;
	}

	/**
	 * This method initializes jComboBoxLotCasses.
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxLotCasses() {
		if (jComboBoxLotCasses == null) {
			jComboBoxLotCasses = new JComboBox();
			UtilsIHM.resizeTextComponent(jComboBoxLotCasses);
		}
		return jComboBoxLotCasses;
	}

	/**
	 * This method initializes jPanelCommandes.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new JPanel();
			jPanelCommandes.setAlignmentX((float) 0.0);
			jPanelCommandes.setBorder(UtilsIHM.createEmptyBorder());
			jPanelCommandes.setLayout(new FlowLayout());
			jPanelCommandes.add(getJButtonValider(), null);
			jPanelCommandes.add(getJButtonAnnuler(), null);
		}
		return jPanelCommandes;
	}

	/**
	 * This method initializes jButtonValider.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonValider() {
		if (jButtonValider == null) {
			jButtonValider = new JButton();
			jButtonValider.setText(MessagesIHM.Valider());
			jButtonValider.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					valider();
				}
			});
		}
		return jButtonValider;
	}

	/**
	 * This method initializes jButtonAnnuler.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonAnnuler() {
		if (jButtonAnnuler == null) {
			jButtonAnnuler = new JButton();
			jButtonAnnuler.setText(MessagesIHM.Annuler());
			jButtonAnnuler.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					annuler();
				}
			});
		}
		return jButtonAnnuler;
	}

	/**
	 * This method initializes jPanel.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints commandesConstraints = new GridBagConstraints();
			commandesConstraints.fill = GridBagConstraints.HORIZONTAL;
			commandesConstraints.anchor = GridBagConstraints.WEST;
			commandesConstraints.gridx = 0;
			commandesConstraints.gridy = 1;
			GridBagConstraints controlesConstraints = new GridBagConstraints();
			controlesConstraints.fill = GridBagConstraints.HORIZONTAL;
			controlesConstraints.gridx = 0;
			controlesConstraints.gridy = 0;
			controlesConstraints.anchor = GridBagConstraints.WEST;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getJPanelControles(), controlesConstraints);
			jPanel.add(getJPanelCommandes(), commandesConstraints);
		}
		return jPanel;
	}

	/**
	 * Remplit la liste des lots de tronçons.
	 * 
	 * @param _lots
	 *            Lots de tronçons.
	 */
	@SuppressWarnings("unchecked")
	private void setLotsTroncons(final Collection<LotTroncons> _lots) {
		// A null collection leaves the combo empty, so getLotTroncons then returns null.
		if (_lots == null) {
			getJComboBoxLotTroncons().setModel(new DefaultComboBoxModel());
		} else {
			getJComboBoxLotTroncons().setModel(new DefaultComboBoxModel(ItemLotTroncons.getItems(_lots)));
		}
		// The combo is resized to its new content, then pack() refits the non-resizable dialog
		// around it.
		UtilsIHM.resizeJComboBox(getJComboBoxLotTroncons());
		pack();
	}

	/**
	 * Remplit la liste des lots de casses.
	 * 
	 * @param _lots
	 *            Lots de casses.
	 */
	@SuppressWarnings("unchecked")
	private void setLotsCasses(final Collection<LotCasses> _lots) {
		// A null collection leaves the combo empty, so getLotCasses then returns null.
		if (_lots == null) {
			getJComboBoxLotCasses().setModel(new DefaultComboBoxModel());
		} else {
			getJComboBoxLotCasses().setModel(new DefaultComboBoxModel(ItemLotCasses.getItems(_lots)));
		}
		// The combo is resized to its new content, then pack() refits the non-resizable dialog
		// around it.
		UtilsIHM.resizeJComboBox(getJComboBoxLotCasses());
		pack();
	}

	/**
	 * Bouton OK.
	 */
	private void valider() {
		try {
			// path and system stay null until setDonnees is called. The exception that follows is
			// caught below and shown as a message. Either lot may be null when its combo has no
			// selection.
			environnement = system.creerEnvironnement(path, getTitre(), getJTextAreaCommentaire().getText(), getLotTroncons(), getLotCasses());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
		// environnement keeps its previous value when creation throws, which is null on a first
		// attempt, so the dialog stays open for the user to correct the entries. A null return
		// without any exception also leaves the dialog open, with no message.
		if (environnement != null) {
			isOK = true;
			dispose();
		}
	}

	/**
	 * Bouton Annuler.
	 */
	private void annuler() {
		// The dialog closes without creating anything, and getEnvironnement keeps its last value.
		isOK = false;
		dispose();
	}

	/**
	 * Getter de isOK.
	 * 
	 * @return isOK.
	 */
	public boolean isOK() {
		// This is true only after creerEnvironnement returned a non-null environment. Read it once
		// the dialog is closed, together with getEnvironnement.
		return isOK;
	}

	/**
	 * Renvoie le LotTroncons sélectionné ou null si aucun n'est sélectionné.
	 * 
	 * @return le LotTroncons sélectionné.
	 */
	private LotTroncons getLotTroncons() {
		int selected = getJComboBoxLotTroncons().getSelectedIndex();
		// The index is -1 when the combo is empty or has no selection, and null is then passed on
		// to creerEnvironnement.
		if (selected == -1) {
			return null;
		}
		// The cast holds because setLotsTroncons fills this combo only with ItemLotTroncons.
		JDialogCreationEnvironnement.ItemLotTroncons item = (JDialogCreationEnvironnement.ItemLotTroncons) getJComboBoxLotTroncons().getItemAt(selected);
		return item.getLotTroncons();
	}

	/**
	 * Renvoie le LotCasses sélectionné ou null si aucun n'est sélectionné.
	 * 
	 * @return le LotCasses sélectionné.
	 */
	private LotCasses getLotCasses() {
		int selected = getJComboBoxLotCasses().getSelectedIndex();
		if (selected == -1) {
			return null;
		}
		// The cast holds because setLotsCasses fills this combo only with ItemLotCasses.
		JDialogCreationEnvironnement.ItemLotCasses item = (JDialogCreationEnvironnement.ItemLotCasses) getJComboBoxLotCasses().getItemAt(selected);
		return item.getLotCasses();
	}

	/**
	 * Titre de l'environnement.
	 * 
	 * @return titre de l'environnement.
	 */
	private String getTitre() {
		// The title is passed on exactly as typed, untrimmed and possibly empty.
		return getJTextFieldTitre().getText();
	}

	/**
	 * This method initializes jPanelControles.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelControles() {
		if (jPanelControles == null) {
			GridBagConstraints commentaireConstraints = new GridBagConstraints();
			// Only the comment area has a weighty, so it takes any extra height. The combos and
			// the title field share extra width through weightx.
			commentaireConstraints.fill = GridBagConstraints.BOTH;
			commentaireConstraints.weighty = 1.0D;
			commentaireConstraints.anchor = GridBagConstraints.WEST;
			commentaireConstraints.weightx = 1.0D;
			commentaireConstraints.gridx = 1;
			commentaireConstraints.gridy = 3;
			commentaireConstraints.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints commentaireLabelConstraints = new GridBagConstraints();
			commentaireLabelConstraints.gridx = 0;
			commentaireLabelConstraints.gridy = 3;
			commentaireLabelConstraints.anchor = GridBagConstraints.WEST;
			commentaireLabelConstraints.insets = UtilsIHM.getDefaultInsets();
			jLabel = new JLabel();
			jLabel.setText(Strings.getLibelle2Points(MessagesMetier.Commentaire()));
			GridBagConstraints titreLabelConstraints = new GridBagConstraints();
			titreLabelConstraints.anchor = GridBagConstraints.WEST;
			titreLabelConstraints.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints lotCassesConstraints = new GridBagConstraints();
			lotCassesConstraints.fill = GridBagConstraints.HORIZONTAL;
			lotCassesConstraints.gridy = 2;
			lotCassesConstraints.weightx = 1.0D;
			lotCassesConstraints.anchor = GridBagConstraints.WEST;
			lotCassesConstraints.insets = UtilsIHM.getDefaultInsets();
			lotCassesConstraints.gridx = 1;
			GridBagConstraints lotCassesLabelConstraints = new GridBagConstraints();
			lotCassesLabelConstraints.gridx = 0;
			lotCassesLabelConstraints.anchor = GridBagConstraints.WEST;
			lotCassesLabelConstraints.gridy = 2;
			lotCassesLabelConstraints.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints lotTronconsConstraints = new GridBagConstraints();
			lotTronconsConstraints.fill = GridBagConstraints.HORIZONTAL;
			lotTronconsConstraints.gridx = 1;
			lotTronconsConstraints.gridy = 1;
			lotTronconsConstraints.anchor = GridBagConstraints.WEST;
			lotTronconsConstraints.insets = UtilsIHM.getDefaultInsets();
			lotTronconsConstraints.weightx = 1.0D;
			GridBagConstraints lotTronconsLabelConstraints = new GridBagConstraints();
			lotTronconsLabelConstraints.gridx = 0;
			lotTronconsLabelConstraints.insets = UtilsIHM.getDefaultInsets();
			lotTronconsLabelConstraints.anchor = GridBagConstraints.WEST;
			lotTronconsLabelConstraints.gridy = 1;
			GridBagConstraints titreConstraints = new GridBagConstraints();
			titreConstraints.fill = GridBagConstraints.HORIZONTAL;
			titreConstraints.anchor = GridBagConstraints.WEST;
			titreConstraints.insets = UtilsIHM.getDefaultInsets();
			titreConstraints.weightx = 1.0D;
			jPanelControles = new JPanel();
			jPanelControles.setLayout(new GridBagLayout());
			jPanelControles.setAlignmentX((float) 0.0);
			jPanelControles.add(getJLabelLotCasses(), lotCassesLabelConstraints);
			jPanelControles.add(getJLabelLotTroncons(), lotTronconsLabelConstraints);
			jPanelControles.add(getJLabelTitre(), titreLabelConstraints);
			jPanelControles.add(getJTextFieldTitre(), titreConstraints);
			jPanelControles.add(getJComboBoxLotTroncons(), lotTronconsConstraints);
			jPanelControles.add(getJComboBoxLotCasses(), lotCassesConstraints);
			jPanelControles.add(jLabel, commentaireLabelConstraints);
			jPanelControles.add(getJScrollPaneCommentaire(), commentaireConstraints);
		}
		return jPanelControles;
	}

	/**
	 * Modifie les donnees.
	 * 
	 * @param _path ProjetPath.
	 * @param _system Système.
	 */
	public void setDonnees(final ProjetPath _path, final CassesSystem _system) {
		path = _path;
		system = _system;
		// _path must carry a project. path and system are set before the combos are filled, and
		// each call replaces both lists and drops the current selections.
		setLotsTroncons(_path.getProjet().getSelectionsTroncons());
		setLotsCasses(_path.getProjet().getSelectionsCasses());		
	}

	/**
	 * Environnement cree.
	 * 
	 * @return Environnement cree.
	 */
	public Environnement getEnvironnement() {
		return environnement;
	}

	/**
	 * This method initializes jScrollPaneCommentaire.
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
	 * This method initializes jTextAreaCommentaire.
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextAreaCommentaire() {
		if (jTextAreaCommentaire == null) {
			jTextAreaCommentaire = new JTextArea();
			jTextAreaCommentaire.setLineWrap(true);
			// Four rows set the initial height. Line wrap keeps long comments inside the width, so
			// they scroll only vertically.
			jTextAreaCommentaire.setRows(4);
		}
		return jTextAreaCommentaire;
	}
}
