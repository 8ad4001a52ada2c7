/*
 * Modal-style form that creates a Prevision from a title, a start date, an end date and a comment.
 * Callers construct it, then call setCheminement to supply the project path and the system; this
 * also pre-fills the start date. After the dialog closes, callers read isOK and getPrevision.
 * Swing components are built lazily by their getters, and initialize assembles them through
 * getJPanel before pack. The Valider button runs valider, which parses both dates with the user's
 * date format and asks the system to create the Prevision. The dialog closes only when that call
 * returns a non-null result.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.util.DatesCasses;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class JDialogCreationPrevision extends JDialog {

	private static final long serialVersionUID = -8136217577849086429L;
	private JPanel jPanel = null;
	private JPanel jPanelDonnees = null;
	private JPanel jPanelCommandes = null;
	private JButton jButtonValider = null;
	private JButton jButtonAnnuler = null;
	private JLabel jLabel = null;
	private JTextField jTextFieldTitre = null;
	private JLabel jLabel1 = null;
	private JTextField jTextFieldDDPP = null;
	private JLabel jLabel2 = null;
	private JTextField jTextFieldDFPP = null;
	/**
	 * True only after valider has obtained a non-null Prevision; annuler resets it to false.
	 */
	private boolean isOK = false;
	/**
	 * Stays null until a creation succeeds; a cancelled dialog leaves whatever value it already
	 * held.
	 */
	private Prevision prevision;// Pour le retour
	private JLabel jLabel3 = null;
	private JScrollPane jScrollPane = null;
	private JTextArea jTextAreaCommentaire = null;
	
	/**
	 * Both fields are set only by setCheminement and are dereferenced in valider, so
	 * setCheminement must be called before the user can confirm.
	 */
	private CassesSystem system;
	private ProjetPath path;

	/**
	 * @param owner
	 * @throws HeadlessException
	 */
	public JDialogCreationPrevision(Dialog owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * @param owner
	 * @throws HeadlessException
	 */
	public JDialogCreationPrevision(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * Constructeur par défaut
	 */
	public JDialogCreationPrevision() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setContentPane(getJPanel());
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setTitle(MessagesCreations.getString("JDialogCreationPrevision.0")); //$NON-NLS-1$
		this.pack();
		this.setResizable(false);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// jPanel is assigned on the line above, so the nested getJPanel call returns that same
			// panel instead of recursing again; swapping these two lines would loop forever.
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
			// Builds a two-column grid: labels in column 0 and inputs in column 1. Rows 1 and 2
			// hold the start and end dates, and row 3 holds the comment. The comment cell fills in
			// both directions with weighty 1.0, so it takes any extra height.
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.fill = GridBagConstraints.BOTH;
			gridBagConstraints20.gridy = 3;
			gridBagConstraints20.weightx = 1.0;
			gridBagConstraints20.weighty = 1.0;
			gridBagConstraints20.anchor = GridBagConstraints.WEST;
			gridBagConstraints20.gridx = 1;
			gridBagConstraints20.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 0;
			gridBagConstraints19.anchor = GridBagConstraints.WEST;
			gridBagConstraints19.gridy = 3;
			gridBagConstraints19.insets = UtilsIHM.getDefaultInsets();
			jLabel3 = new JLabel();
			jLabel3.setText(Strings.getLibelle2Points(MessagesMetier.Commentaire()));// Commentaire
			// The title label and field use default relative positions; because they are added
			// first, they land in row 0 at columns 0 and 1. The field fills horizontally, while
			// the date fields at rows 1 and 2 keep their preferred width (fill NONE).
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.insets = UtilsIHM.getDefaultInsets();
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.NONE;
			gridBagConstraints5.gridy = 2;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.insets = UtilsIHM.getDefaultInsets();
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.gridx = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.insets = UtilsIHM.getDefaultInsets();
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(Strings.splitHTML(MessagesCreations.getString("JDialogCreationPrevision.2"), 30)); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.NONE;
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.insets = UtilsIHM.getDefaultInsets();
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.weightx = 1.0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(Strings.splitHTML(MessagesCreations.getString("JDialogCreationPrevision.3"), 30)); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.weightx = 1.0;
			jLabel = new JLabel();
			jLabel.setText(Strings.getLibelle2Points(MessagesMetier.Titre()));// Titre
			jPanelDonnees = new JPanel();
			jPanelDonnees.setLayout(new GridBagLayout());
			jPanelDonnees.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelDonnees.add(jLabel, gridBagConstraints6);
			jPanelDonnees.add(getJTextFieldTitre(), gridBagConstraints1);
			jPanelDonnees.add(jLabel1, gridBagConstraints2);
			jPanelDonnees.add(getJTextFieldDDPP(), gridBagConstraints3);
			jPanelDonnees.add(jLabel2, gridBagConstraints4);
			jPanelDonnees.add(getJTextFieldDFPP(), gridBagConstraints5);
			jPanelDonnees.add(jLabel3, gridBagConstraints19);
			jPanelDonnees.add(getJScrollPane(), gridBagConstraints20);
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
			jPanelCommandes.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelCommandes.setBorder(UtilsIHM.createEmptyBorder());
			jPanelCommandes.setLayout(new FlowLayout());
			// FlowLayout lays the buttons out left to right in add order, Valider then Annuler;
			// the GridBagConstraints passed here do not affect its placement.
			jPanelCommandes.add(getJButtonValider(), new GridBagConstraints());// Bouton
																			// Valider
			jPanelCommandes.add(getJButtonAnnuler(), new GridBagConstraints());// Bouton
																			// Annuler
		}
		return jPanelCommandes;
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
					valider();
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
					annuler();
				}
			});
		}
		return jButtonAnnuler;
	}

	/**
	 * This method initializes jTextFieldTitre
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldTitre() {
		if (jTextFieldTitre == null) {
			jTextFieldTitre = new JTextField();
			UtilsIHM.resizeTextComponent(jTextFieldTitre, 20);
		}
		return jTextFieldTitre;
	}

	/**
	 * This method initializes jTextFieldDDPP
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldDDPP() {
		if (jTextFieldDDPP == null) {
			jTextFieldDDPP = new JTextField();
			UtilsIHM.resizeTextComponent(jTextFieldDDPP, 12);
		}
		return jTextFieldDDPP;
	}

	/**
	 * This method initializes jTextFieldDFPP
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldDFPP() {
		if (jTextFieldDFPP == null) {
			jTextFieldDFPP = new JTextField();
			UtilsIHM.resizeTextComponent(jTextFieldDFPP, 12);
		}
		return jTextFieldDFPP;
	}

	/**
	 * @return the isOK
	 */
	public boolean isOK() {
		// Meaningful after the dialog has closed: true means getPrevision holds the newly created
		// object.
		return isOK;
	}

	/**
	 * Gère le clic sur le bouton Valider
	 */
	private void valider() {
		// Both dates are parsed with the same user-preference formatter that setCheminement uses
		// to pre-fill the start date, so the pre-filled text parses back unchanged.
		DateFormatSafe formatteur = PreferencesUtilisateur.getFormatteurDateIHM();
		
		/* Récupération des dates */
		Date dateMin = null;
		Date dateMax;
		try {
			dateMin = formatteur.parse(this.getDDPP());
		} catch (ParseException e) {
			JOptionPane.showMessageDialog(this, MessagesRegles.getString("Prevision.3"), MessagesIHM.Erreur(), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			return;
		}
		
		try {
			dateMax = formatteur.parse(this.getDFPP());
		} catch (ParseException e) {
			JOptionPane.showMessageDialog(this, MessagesRegles.getString("Prevision.4"), MessagesIHM.Erreur(), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			return;
		}
		
		
		/* Création de la prévision */
		try {
			prevision = system.creerPrevision(path, getTitre(), getJTextAreaCommentaire().getText(), new FenetreDates(dateMin, dateMax));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), MessagesIHM.Erreur(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// If creerPrevision returns null without throwing, no message is shown and the dialog
		// simply stays open with isOK false.
		if (prevision != null){
			isOK = true;
			dispose();
		}
	}

	/**
	 * Gère le clic sur le bouton Annuler
	 */
	private void annuler() {
		// Closes without creating anything; callers see isOK false.
		isOK = false;
		dispose();
	}

	/**
	 * @return le titre
	 */
	public String getTitre() {
		// Raw text of the title field, not trimmed; an empty field gives an empty string.
		return this.getJTextFieldTitre().getText();
	}

	/**
	 * @return la date de début
	 */
	public String getDDPP() {
		// Raw start-date text as typed, parsed only in valider.
		return this.getJTextFieldDDPP().getText();
	}

	/**
	 * @return la date de fin
	 */
	public String getDFPP() {
		return this.getJTextFieldDFPP().getText();
	}

	/**
	 * @return la prevision si elle a été créée, sinon null
	 */
	public Prevision getPrevision() {
		// Non-null only after a successful valider, unless it was already set earlier on this
		// instance.
		return prevision;
	}
	
	public void setCheminement(ProjetPath _path, CassesSystem _system){
		// path must be non-null, since its cheminement is read just below to compute the default
		// start date.
		this.path = _path;
		this.system = _system;
		
		// Pre-fills the start date with the day after the path's observation end date, formatted
		// for display. For example, an observation ending on day D shows day D+1. The end-date
		// field is left empty for the user to fill in.
		this.getJTextFieldDDPP().setText(PreferencesUtilisateur.getFormatteurDateIHM().format(DatesCasses.addDaysToDate(path.getCheminement().getDateFinObservation(), 1)));
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// The comment area sits inside a scroll pane, so text longer than its four visible
			// rows scrolls instead of growing the dialog.
			jScrollPane.setViewportView(getJTextAreaCommentaire());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTextAreaCommentaire
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextAreaCommentaire() {
		if (jTextAreaCommentaire == null) {
			jTextAreaCommentaire = new JTextArea();
			// Four rows set the preferred height before pack. Line wrapping keeps long comments
			// within the field's width, with no horizontal scrolling.
			jTextAreaCommentaire.setRows(4);
			jTextAreaCommentaire.setLineWrap(true);
		}
		return jTextAreaCommentaire;
	}

}
