/*
 * Abstract Swing dialog in which the user builds a lot of elements by attaching filters to
 * grandeurs, after which a subclass creates the lot. setDonnees must be called after construction.
 * It stores the project and system, turns each qualitative, double and date grandeur of the
 * subclass's ListeGrandeurs into a sorted list item, and fills the preview fields. Selecting an
 * item shows its formula. The modify button or a double-click edits the item's filter, and the
 * remove button drops it. Each of these rebuilds the shared filtrage field from all items before
 * refreshing the lot formula and the count of matching elements. The create button hands off to
 * creerLot, while cancel clears isOK and disposes.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.filtres.Filtrage;
import fr.quadetia.casses.reseau.grandeur.filtres.IFiltreGrandeur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.util.ListeGenerique;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Subclasses supply the title, labels, grandeur list, element collection and creation step. The
 * title and both labels are read from the base constructor, so those overrides run before any
 * subclass constructor body and must not depend on subclass state.
 */
public abstract class JDialogCreationLot extends JDialog implements ListSelectionListener {

	private static final long serialVersionUID = -2120841543414912258L;

	private JPanel jPanel = null;

	/**
	 * Current project, set by setDonnees and null until then; subclass hooks such as
	 * getListeGrandeurs and getElements may read it, so they must not run earlier.
	 */
	protected Projet projet;

	/**
	 * System handed to creerLot when the create button is pressed; set by setDonnees.
	 */
	protected CassesSystem system;

	private JPanel jPanelDonnees = null;

	private JPanel jPanelCommandes = null;

	private JList jListGrandeurs = null;

	private JLabel jLabelGrandeurs = null;

	private JLabel jLabelSignature = null;

	private JButton jButtonCreer = null;

	private JButton jButtonAnnuler = null;

	private JTextField jTextFieldNom = null;

	private JLabel jLabelNom = null;

	private JPanel jPanelModifier = null;

	private JButton jButtonModifier = null;

	private JButton jButtonSupprimer = null;

	private JTextArea jTextAreaSignature = null;

	/**
	 * Result flag read through isOK(): false after cancel, and it stays false if the window is
	 * simply closed; a subclass sets it to true once creation succeeds.
	 */
	protected boolean isOK = false;

	private JLabel jLabel = null;

	private JLabel jLabel1 = null;

	private JTextField jTextFieldCompteurLot = null;

	private JTextArea jTextAreaSignatureLot = null;

	/**
	 * Combined filter of the lot, replaced as a whole by updateFiltrage with every non-null item
	 * filter. It starts empty, so before any edit the preview shows the formula and count of an
	 * empty Filtrage.
	 */
	protected Filtrage filtrage = new Filtrage();

	private JLabel jLabel2 = null;

	private JTextArea jTextAreaCommentaire = null;

	private JScrollPane jScrollPaneCommentaire = null;

	private JScrollPane jScrollPaneSignature = null;

	private JScrollPane jScrollPaneSignatureLot = null;

	private JScrollPane jScrollPaneListeGrandeurs = null;

	/**
	 * Fenêtre de création d'un lot d'éléments.
	 */
	public JDialogCreationLot() {
		super();
		initialize();
	}

	/**
	 * Fenêtre de création d'un lot d'éléments.
	 *
	 * @param owner parent
	 * @throws HeadlessException si problème graphique
	 */
	public JDialogCreationLot(final Dialog owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * Fenêtre de création d'un lot d'éléments.
	 *
	 * @param owner parent
	 * @throws HeadlessException si problème graphique
	 */
	public JDialogCreationLot(final Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * This method initializes this.
	 */
	private void initialize() {
		this.setTitle(getTitre());
		// Closing the window disposes it without touching isOK.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setContentPane(getJPanel());
		// Sizes the dialog before the list has data; setDonnees packs again once the model is
		// filled.
		this.pack();
	}

	/**
	 * This method initializes jPanel.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {

		if (jPanel == null) {
			jPanel = new JPanel();
			// The getJPanel() call here returns the panel just assigned, because jPanel is no
			// longer null, so it does not recurse further.
			jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
			jPanel.add(getJPanelDonnees(), null);
			jPanel.add(getJPanelCommandes(), null);
		}
		return jPanel;

	}

	/**
	 * Initialise les données.
	 *
	 * @param _projet projet courant
	 * @param _system system
	 */
	public void setDonnees(final Projet _projet, final CassesSystem _system) {
		projet = _projet;
		system = _system;
		// Each grandeur becomes an item holding the values it takes over getElements(), gathered
		// kind by kind: qualitative, then double, then date.
		final ListeGrandeurs liste = getListeGrandeurs();
		final Collection<GrandeurQualitative> gQuals = ListeGenerique.getAllObjectsAs(
				liste.getCollection(), GrandeurQualitative.class);
		final Collection<GrandeurQuantitativeDouble> gQuants = ListeGenerique.getAllObjectsAs(
				liste.getCollection(), GrandeurQuantitativeDouble.class);
		final Collection<GrandeurQuantitativeDate> gDates = ListeGenerique.getAllObjectsAs(
				liste.getCollection(), GrandeurQuantitativeDate.class);
		final List<ItemGrandeur> items = new LinkedList<ItemGrandeur>();
		for (final GrandeurQualitative gQual : gQuals) {
			// getElements() is called once per grandeur, so a subclass should make it cheap to
			// call repeatedly.
			items.add(new ItemGrandeurQualitative(gQual
					.createValeursPrises(getElements())));
		}
		for (final GrandeurQuantitativeDouble gQuant : gQuants) {
			items.add(new ItemGrandeurDouble(gQuant
					.createValeursPrises(getElements())));
		}
		for (final GrandeurQuantitativeDate gDate : gDates) {
			items.add(new ItemGrandeurDate(gDate
					.createValeursPrises(getElements())));
		}
		// Sorting requires ItemGrandeur to be Comparable, and the order shown comes from its
		// compareTo rather than from the grandeur kind.
		Collections.sort(items);
		final DefaultListModel model = new DefaultListModel();
		for (final ItemGrandeur item : items) {
			model.addElement(item);
		}
		// Setting a new model clears the JList selection, so the next call blanks the signature
		// area and disables both edit buttons.
		getJListGrandeurs().setModel(model);
		updateItemSelectionne();
		// Shows the formula and element count for the current filtrage, which stays empty unless
		// filters were already edited.
		updateDonneesLot();
		this.pack();
	}

	/**
	 * This method initializes jPanelDonnees.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelDonnees() {
		// GridBagLayout with labels in column 0 and editors in column 1. Row 0 holds the grandeur
		// and signature labels, row 1 the grandeur list and the selected item's signature, row 2
		// the modify/remove buttons, row 3 the name, row 4 the comment, row 5 the lot formula and
		// row 6 the element count. The list, comment and lot formula fill both ways with weighty 1
		// to share extra space.
		if (jPanelDonnees == null) {
			final GridBagConstraints contraintesListeGrandeurs = new GridBagConstraints();
			contraintesListeGrandeurs.fill = GridBagConstraints.BOTH;
			contraintesListeGrandeurs.weighty = 1.0;
			contraintesListeGrandeurs.gridx = 0;
			contraintesListeGrandeurs.gridy = 1;
			contraintesListeGrandeurs.anchor = GridBagConstraints.WEST;
			contraintesListeGrandeurs.weightx = 1.0;
			contraintesListeGrandeurs.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints contraintesSignatureLot = new GridBagConstraints();
			contraintesSignatureLot.fill = GridBagConstraints.BOTH;
			contraintesSignatureLot.weighty = 1.0;
			contraintesSignatureLot.anchor = GridBagConstraints.WEST;
			contraintesSignatureLot.gridx = 1;
			contraintesSignatureLot.gridy = 5;
			contraintesSignatureLot.weightx = 1.0;
			contraintesSignatureLot.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints contraintesSignature = new GridBagConstraints();
			contraintesSignature.fill = GridBagConstraints.HORIZONTAL;
			// Vertical weight without vertical fill, anchored NORTH, keeps the signature area at
			// its own height at the top of its cell.
			contraintesSignature.weighty = 1.0;
			contraintesSignature.anchor = GridBagConstraints.NORTH;
			contraintesSignature.gridx = 1;
			contraintesSignature.gridy = 1;
			contraintesSignature.weightx = 1.0;
			contraintesSignature.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints contraintesCommentaire = new GridBagConstraints();
			contraintesCommentaire.fill = GridBagConstraints.BOTH;
			contraintesCommentaire.weighty = 1.0;
			contraintesCommentaire.gridx = 1;
			contraintesCommentaire.gridy = 4;
			contraintesCommentaire.anchor = GridBagConstraints.WEST;
			contraintesCommentaire.weightx = 1.0;
			contraintesCommentaire.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints contraintesLabelCommentaire = new GridBagConstraints();
			contraintesLabelCommentaire.gridx = 0;
			contraintesLabelCommentaire.anchor = GridBagConstraints.WEST;
			contraintesLabelCommentaire.gridy = 4;
			contraintesLabelCommentaire.insets = UtilsIHM.getDefaultInsets();
			jLabel2 = new JLabel();
			jLabel2.setText(Strings.getLibelle2Points(MessagesMetier.Commentaire()));
			final GridBagConstraints contraintesCompteurLot = new GridBagConstraints();
			contraintesCompteurLot.fill = GridBagConstraints.HORIZONTAL;
			contraintesCompteurLot.gridy = 6;
			contraintesCompteurLot.weightx = 1.0;
			contraintesCompteurLot.anchor = GridBagConstraints.WEST;
			contraintesCompteurLot.gridx = 1;
			contraintesCompteurLot.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints contraintesLabelCompteurLot = new GridBagConstraints();
			contraintesLabelCompteurLot.gridx = 0;
			contraintesLabelCompteurLot.anchor = GridBagConstraints.WEST;
			contraintesLabelCompteurLot.gridy = 6;
			contraintesLabelCompteurLot.insets = UtilsIHM.getDefaultInsets();
			jLabel1 = new JLabel();
			jLabel1.setText(getTexteLabelCompteurLot());
			final GridBagConstraints contraintesLabelLot = new GridBagConstraints();
			contraintesLabelLot.gridx = 0;
			contraintesLabelLot.anchor = GridBagConstraints.WEST;
			contraintesLabelLot.gridy = 5;
			contraintesLabelLot.insets = UtilsIHM.getDefaultInsets();
			jLabel = new JLabel();
			jLabel.setText(MessagesCreations.getString("JDialogCreationLot.2")); //$NON-NLS-1$
			final GridBagConstraints contraintesModifier = new GridBagConstraints();
			contraintesModifier.gridx = 1;
			contraintesModifier.gridy = 2;
			contraintesModifier.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints contraintesLabelNom = new GridBagConstraints();
			contraintesLabelNom.gridx = 0;
			contraintesLabelNom.gridy = 3;
			contraintesLabelNom.anchor = GridBagConstraints.WEST;
			contraintesLabelNom.insets = UtilsIHM.getDefaultInsets();
			jLabelNom = new JLabel();
			jLabelNom.setText(Strings.getLibelle2Points(MessagesMetier.Titre()));
			final GridBagConstraints contraintesNom = new GridBagConstraints();
			contraintesNom.fill = GridBagConstraints.HORIZONTAL;
			contraintesNom.gridy = 3;
			contraintesNom.weightx = 1.0;
			contraintesNom.gridx = 1;
			contraintesNom.anchor = GridBagConstraints.WEST;
			contraintesNom.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints contraintesLabelSignature = new GridBagConstraints();
			contraintesLabelSignature.gridx = 1;
			contraintesLabelSignature.gridy = 0;
			contraintesLabelSignature.anchor = GridBagConstraints.WEST;
			contraintesLabelSignature.insets = UtilsIHM.getDefaultInsets();
			jLabelSignature = new JLabel();
			jLabelSignature.setText(MessagesCreations.getString("JDialogCreationLot.4")); //$NON-NLS-1$
			final GridBagConstraints contraintesLabelGrandeurs = new GridBagConstraints();
			contraintesLabelGrandeurs.anchor = GridBagConstraints.WEST;
			contraintesLabelGrandeurs.gridx = 0;
			contraintesLabelGrandeurs.gridy = 0;
			contraintesLabelGrandeurs.insets = UtilsIHM.getDefaultInsets();
			jLabelGrandeurs = new JLabel();
			jLabelGrandeurs.setText(getLabelGrandeurs());
			jPanelDonnees = new JPanel();
			jPanelDonnees.setLayout(new GridBagLayout());
			jPanelDonnees.add(jLabelGrandeurs, contraintesLabelGrandeurs);
			jPanelDonnees.add(getJScrollPaneListeGrandeurs(), contraintesListeGrandeurs);
			jPanelDonnees.add(jLabelSignature, contraintesLabelSignature);
			jPanelDonnees.add(getJTextFieldNom(), contraintesNom);
			jPanelDonnees.add(jLabelNom, contraintesLabelNom);
			jPanelDonnees.add(getJPanelModifier(), contraintesModifier);
			jPanelDonnees.add(getJScrollPaneSignature(), contraintesSignature);
			jPanelDonnees.add(jLabel, contraintesLabelLot);
			jPanelDonnees.add(jLabel1, contraintesLabelCompteurLot);
			jPanelDonnees.add(getJTextFieldCompteurLot(), contraintesCompteurLot);
			jPanelDonnees.add(getJScrollPaneSignatureLot(), contraintesSignatureLot);
			jPanelDonnees.add(jLabel2, contraintesLabelCommentaire);
			jPanelDonnees.add(getJScrollPaneCommentaire(), contraintesCommentaire);
		}
		return jPanelDonnees;
	}

	/**
	 * This method initializes jPanelCommandes.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new JPanel();
			jPanelCommandes.setLayout(new FlowLayout());
			jPanelCommandes.add(getJButtonCreer(), null);
			jPanelCommandes.add(getJButtonAnnuler(), null);
		}
		return jPanelCommandes;
	}

	/**
	 * This method initializes jListGrandeurs.
	 *
	 * @return javax.swing.JList
	 */
	private JList getJListGrandeurs() {
		if (jListGrandeurs == null) {
			jListGrandeurs = new JList();
			jListGrandeurs.setVisibleRowCount(10);
			// A double-click runs the same action as the modify button on the selected item.
			jListGrandeurs.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					if (e.getClickCount() == 2) {
						modifierSignature();
					}
				}
			});
			// The dialog listens itself, so each selection change refreshes the signature area and
			// the buttons.
			jListGrandeurs.addListSelectionListener(this);
		}
		return jListGrandeurs;
	}

	/**
	 * This method initializes jButtonCreer.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCreer() {
		if (jButtonCreer == null) {
			jButtonCreer = new JButton();
			jButtonCreer.setText(MessagesCreations.getString("JDialogCreationLot.5")); //$NON-NLS-1$
			jButtonCreer.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Passes the system stored by setDonnees; the subclass decides success, error
					// reporting, isOK and dispose.
					creerLot(system);
				}
			});
		}
		return jButtonCreer;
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
				public void actionPerformed(final ActionEvent e) {
					// Cancel always leaves isOK false, even if filters were edited.
					isOK = false;
					dispose();
				}
			});
		}
		return jButtonAnnuler;
	}

	/**
	 * This method initializes jTextFieldNom.
	 *
	 * @return javax.swing.JTextField
	 */
	protected JTextField getJTextFieldNom() {
		if (jTextFieldNom == null) {
			jTextFieldNom = new JTextField();
			UtilsIHM.resizeTextComponent(jTextFieldNom, 20);
		}
		return jTextFieldNom;
	}

	/**
	 * This method initializes jPanelModifier.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelModifier() {
		if (jPanelModifier == null) {
			jPanelModifier = new JPanel();
			jPanelModifier.setLayout(new FlowLayout());
			jPanelModifier.add(getJButtonModifier());
			jPanelModifier.add(getJButtonSupprimer());
		}
		return jPanelModifier;
	}

	/**
	 * This method initializes jButtonModifier.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonModifier() {
		if (jButtonModifier == null) {
			jButtonModifier = new JButton();
			jButtonModifier.setText(MessagesCreations.getString("JDialogCreationLot.7")); //$NON-NLS-1$
			jButtonModifier.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					modifierSignature();
				}
			});
		}
		return jButtonModifier;
	}

	/**
	 * This method initializes jButtonSupprimer.
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonSupprimer() {
		if (jButtonSupprimer == null) {
			jButtonSupprimer = new JButton();
			jButtonSupprimer.setText(MessagesCreations.getString("JDialogCreationLot.8")); //$NON-NLS-1$
			jButtonSupprimer.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					supprimerSignature();
				}
			});
		}
		return jButtonSupprimer;
	}

	/**
	 * Retourne le titre.
	 *
	 * @return titre
	 */
	protected abstract String getTitre();

	/**
	 * Retourne le label associé à la liste des grandeurs.
	 *
	 * @return label des grandeurs
	 */
	protected abstract String getLabelGrandeurs();

	/**
	 * Retourne la liste des grandeurs liées à la classe.
	 *
	 * @return liste de grandeurs
	 */
	protected abstract ListeGrandeurs getListeGrandeurs();

	@Override
	public void valueChanged(final ListSelectionEvent e) {
		// Skips intermediate events while the selection is still being dragged, so the refresh
		// runs once per final selection.
		if (e.getValueIsAdjusting()) {
			return;
		}
		updateItemSelectionne();
	}

	/**
	 * Retourne l'ItemGrandeur sélectionné.
	 *
	 * @return item grandeur courant, nulle si aucun
	 */
	protected ItemGrandeur getSelection() {
		// The model is filled only with ItemGrandeur objects in setDonnees, which is what the cast
		// relies on.
		final Object selected = getJListGrandeurs().getSelectedValue();
		if (selected == null) {
			return null;
		}
		return (ItemGrandeur) selected;
	}

	/**
	 * Met à jour la signature de l'item sélectionné.
	 */
	private void updateItemSelectionne() {
		final ItemGrandeur item = getSelection();
		if (item == null) {
			// No selection, as right after setDonnees: blank signature and both buttons disabled.
			getJTextAreaSignature().setText(""); //$NON-NLS-1$
			getJButtonModifier().setEnabled(false);
			getJButtonSupprimer().setEnabled(false);
		} else {
			getJTextAreaSignature().setText(item.getFormule());
			getJButtonModifier().setEnabled(true);
			// Remove is offered only when the item already carries a filter; an item whose
			// getFiltre() is null can only be edited.
			if (item.getFiltre() != null) {
				getJButtonSupprimer().setEnabled(true);
			} else {
				getJButtonSupprimer().setEnabled(false);
			}
		}

	}

	/**
	 * Modifie le filtrage attaché à l'ItemGrandeur courant.
	 */
	private void modifierSignature() {
		final ItemGrandeur item = getSelection();
		// un double-clic sur une liste vide ne sélectionne rien
		if (item == null) {
			return;
		}
		// Opens the item's filter editor with this dialog as parent, and the refresh below runs
		// afterwards whether or not the filter changed.
		item.editerFiltrage(this);
		updateItemSelectionne();
		// updateFiltrage must come before updateDonneesLot, which reads the rebuilt filtrage to
		// compute the formula and the count.
		updateFiltrage();
		updateDonneesLot();
		// Repacks because the new formula texts may change the preferred size.
		pack();
	}

	/**
	 * Supprime le filtrage attaché à l'ItemGrandeur courant.
	 */
	private void supprimerSignature() {
		final ItemGrandeur item = getSelection();
		// Relies on the remove button being enabled only for a selected item that holds a filter,
		// as arranged by updateItemSelectionne.
		item.removeFiltrage();
		updateItemSelectionne();
		// Same refresh order as modifierSignature: rebuild filtrage first, then the preview.
		updateFiltrage();
		updateDonneesLot();
		pack();
	}

	/**
	 * This method initializes jTextAreaSignature.
	 *
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextAreaSignature() {
		if (jTextAreaSignature == null) {
			jTextAreaSignature = new JTextArea();
			jTextAreaSignature.setLineWrap(true);
			// Read-only: the signature changes only through the filter editor.
			jTextAreaSignature.setEditable(false);
			jTextAreaSignature.setRows(4);
		}
		return jTextAreaSignature;
	}

	/**
	 * Retourne true si tout est ok.
	 *
	 * @return true si tout est ok
	 */
	public boolean isOK() {
		return isOK;
	}

	/**
	 * Crée le lot associé à l'élément.
	 *
	 * @param _system system courant
	 */
	protected abstract void creerLot(CassesSystem _system);

	/**
	 * Met à jour le filtrage.
	 */
	protected void updateFiltrage() {
		// Expects the DefaultListModel installed by setDonnees.
		final DefaultListModel model = (DefaultListModel) getJListGrandeurs().getModel();
		final Object[] objs = model.toArray();
		// A fresh Filtrage each time, so a removed filter drops out of the lot. With filters on
		// two of five items, for example, the new filtrage holds exactly those two, in list order.
		filtrage = new Filtrage();
		for (final Object obj : objs) {
			final IFiltreGrandeur filtre = ((ItemGrandeur) obj).getFiltre();
			if (filtre != null) {
				filtrage.addFiltre(filtre);
			}
		}
	}

	/**
	 * Retourne la liste des éléments coeur du module.
	 * @return élément
	 */
	protected abstract Collection<? extends IElement> getElements();

	/**
	 * This method initializes jTextFieldCompteurLot.
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldCompteurLot() {
		if (jTextFieldCompteurLot == null) {
			jTextFieldCompteurLot = new JTextField();
			// Read-only; its value is written by updateDonneesLot.
			jTextFieldCompteurLot.setEditable(false);
		}
		return jTextFieldCompteurLot;
	}

	/**
	 * Met à jour les données du lot.
	 */
	private void updateDonneesLot() {
		getJTextAreaSignatureLot().setText(
				filtrage.getFormule(PreferencesUtilisateur.getFormatteurInterne()));
		// Counts the elements of getElements() accepted by the combined filtrage and shows the
		// number as plain decimal text.
		final int count = filtrage.compterIElements(getElements());
		getJTextFieldCompteurLot().setText(String.valueOf(count));
	}

	/**
	 * This method initializes jTextAreaSignatureLot.
	 *
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextAreaSignatureLot() {
		if (jTextAreaSignatureLot == null) {
			jTextAreaSignatureLot = new JTextArea();
			jTextAreaSignatureLot.setLineWrap(true);
			jTextAreaSignatureLot.setEditable(false);
			jTextAreaSignatureLot.setRows(4);
		}
		return jTextAreaSignatureLot;
	}

	/**
	 * This method initializes jTextAreaCommentaire.
	 *
	 * @return javax.swing.JTextArea
	 */
	protected JTextArea getJTextAreaCommentaire() {
		if (jTextAreaCommentaire == null) {
			jTextAreaCommentaire = new JTextArea();
			jTextAreaCommentaire.setLineWrap(true);
			// Editable, unlike the two signature areas; subclasses read its text as the lot
			// comment.
			jTextAreaCommentaire.setRows(4);
		}
		return jTextAreaCommentaire;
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
	 * This method initializes jScrollPaneSignature.
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneSignature() {
		if (jScrollPaneSignature == null) {
			jScrollPaneSignature = new JScrollPane();
			jScrollPaneSignature.setViewportView(getJTextAreaSignature());
		}
		return jScrollPaneSignature;
	}

	/**
	 * This method initializes jScrollPaneSignatureLot.
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneSignatureLot() {
		if (jScrollPaneSignatureLot == null) {
			jScrollPaneSignatureLot = new JScrollPane();
			jScrollPaneSignatureLot.setViewportView(getJTextAreaSignatureLot());
		}
		return jScrollPaneSignatureLot;
	}

	/**
	 * This method initializes jScrollPaneListeGrandeurs.
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneListeGrandeurs() {
		if (jScrollPaneListeGrandeurs == null) {
			jScrollPaneListeGrandeurs = new JScrollPane();
			jScrollPaneListeGrandeurs.setViewportView(getJListGrandeurs());
		}
		return jScrollPaneListeGrandeurs;
	}

	/**
	 * Retourne le label associé au compteur du lot.
	 * @return label du lot
	 */
	protected abstract String getTexteLabelCompteurLot();

}
