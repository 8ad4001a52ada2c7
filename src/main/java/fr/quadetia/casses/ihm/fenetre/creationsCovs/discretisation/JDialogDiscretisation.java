/*
 * Shows a dialog that builds a new quantity by cutting an existing quantitative source (numeric or
 * date values) into intervals. The constructor builds the Swing tree through lazily created
 * getters, fills the combo with the accepted sources, and loads the selected one into the interval
 * table through setItemCourant. Each later source change swaps the table model and rebinds the
 * split, merge and auto-class buttons to that model's actions, while table selection changes
 * refresh their enabled state. Validation commits any pending cell edit, lets the model check and
 * create the quantity from the identifier and title fields, then reports the outcome. The system
 * field must be set before initialize runs, because building the table reads its project.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs.discretisation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.creationsCovs.i18n.MessagesCreationsCovs;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQuantitatif;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurDiscretisation;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Fenêtre de création d?une grandeur à partir d?un autre typeValeursPrises de manière discrétisée.
 * 
 */
public class JDialogDiscretisation extends JDialog implements ActionListener, ListSelectionListener {

	/**
	 * UID.
	 */
	private static final long	serialVersionUID	= -4362400449001558392L;

	/**
	 * Wraps one source so the combo can show it and, through the subclass, build the table model
	 * that fits its value type. Subclasses are inner classes because they read the enclosing
	 * dialog's system field.
	 */
	public abstract class Item {

		@Override
		public String toString() {
			// The default combo renderer calls toString, so each entry appears as the identifier
			// of its source's quantity.
			return getValeursPrises().getGrandeur().getIdentifiant();
		}

		public abstract ValeursPrisesQuantitatif getValeursPrises();

		/**
		 * Factory for the interval table model of this source; setItemCourant passes the dialog as
		 * parent and the project's getCollectionTroncons() as the elements.
		 */
		public abstract ValeursPrisesTableModel createTableModel(Dialog parent,
                                                                 Collection<? extends IElement> _elements);

	}

	public class ItemDouble extends Item {
		ValeursPrisesDouble	vp;

		public ItemDouble(final ValeursPrisesDouble _vp) {
			vp = _vp;
		}

		@Override
		public ValeursPrisesQuantitatif getValeursPrises() {
			return vp;
		}

		@Override
		public ValeursPrisesTableModel createTableModel(final Dialog parent,
                                                        final Collection<? extends IElement> _elements) {
			// Uses the enclosing dialog's system, which the constructor assigns before any item is
			// created.
			return new ValeursDoublesTableModel(vp, parent, _elements, system);
		}
	}

	public class ItemDate extends Item {
		ValeursPrisesDate	vp;

		public ItemDate(final ValeursPrisesDate _vp) {
			vp = _vp;
		}

		@Override
		public ValeursPrisesQuantitatif getValeursPrises() {
			return vp;
		}

		@Override
		public ValeursPrisesTableModel createTableModel(final Dialog parent,
                                                        final Collection<? extends IElement> _elements) {
			// Same contract as ItemDouble, but date sources get a ValeursDateTableModel.
			return new ValeursDateTableModel(vp, parent, _elements, system);
		}

	}

	/**
	 * Modèle de liste des grandeurs sources pouvant être discrétisées.
	 * 
	 * 
	 */
	public class CovariableSourceModel extends DefaultComboBoxModel {

		/**
		 * UID.
		 */
		private static final long	serialVersionUID	= 2807456645873635775L;

		/**
		 * Constructeur.
		 * 
		 */
		public CovariableSourceModel(final ListeValeursPrises _vps) {
			// A null list leaves the model empty, so getItemSelection returns null and
			// setItemCourant falls back to an empty base table model.
			if (_vps == null) {
				return;
			}
			// Only the sources accepted by CreateurDiscretisation are offered; the rest never
			// reach the combo.
			final ListeValeursPrises vpsOK = CreateurDiscretisation.getGrandeursAcceptees(_vps);
			final List<Item> vps = new ArrayList<JDialogDiscretisation.Item>(vpsOK.getCollection()
					.size());
			// Doubles are collected first and dates second. Accepted values of any other type get
			// no Item and are not shown.
			final Collection<ValeursPrisesDouble> vpdoubles = ListeGenerique.getAllObjectsAs(
					vpsOK.getCollection(), ValeursPrisesDouble.class);
			for (final ValeursPrisesDouble vp : vpdoubles) {
				vps.add(new ItemDouble(vp));
			}
			final Collection<ValeursPrisesDate> vpdates = ListeGenerique.getAllObjectsAs(
					vpsOK.getCollection(), ValeursPrisesDate.class);
			for (final ValeursPrisesDate vp : vpdates) {
				vps.add(new ItemDate(vp));
			}
			// Sorting with IValeursPrises.DefaultComparator on the wrapped values merges the
			// double and date entries into a single order. The comparator is created once for the
			// whole sort.
			Collections.sort(vps, new Comparator<JDialogDiscretisation.Item>() {
				IValeursPrises.DefaultComparator	comp	= new IValeursPrises.DefaultComparator();

				@Override
				public int compare(final Item o1, final Item o2) {
					return comp.compare(o1.getValeursPrises(), o2.getValeursPrises());
				}
			});
			// DefaultComboBoxModel.addElement selects the first element added to an empty model,
			// so the first sorted item becomes the initial selection read by the constructor.
			for (final Item item : vps) {
				addElement(item);
			}
		}

		/**
		 * Returns null when nothing is selected; the cast holds because this model only ever
		 * receives Item instances.
		 */
		public Item getItemSelection() {
			final Object obj = getSelectedItem();
			if (obj != null) {
				return (Item) obj;
			}
			return null;
		}
	}

	private JPanel						jPanel					= null;
	private JPanel						jPanelGrandeurSource	= null;
	private JLabel						jLabel					= null;
	private JComboBox					jComboBoxSource			= null;
	private JPanel						jPanelIntervalles		= null;
	private JScrollPane					jScrollPaneModalites	= null;
	private JTable						jTableModalites			= null;
	private JPanel						jPanelNouvelleGrandeur	= null;
	private JLabel						jLabelTitre				= null;
	private JTextField					jTextFieldTitre			= null;
	private JLabel						jLabel1					= null;
	private JTextField					jTextFieldIdentifiant	= null;
	private JPanel						jPanelCommandes			= null;
	private JButton						jButtonValider			= null;
	private JButton						jButtonAnnuler			= null;
	/**
	 * Shared by the table models built here; it must be non-null before initialize, since
	 * getJTableModalites calls system.getProject().
	 */
	private CassesSystem				system;
	private JPanel						jPanelIntervallesCmds	= null;
	private JButton						jButtonScinder			= null;
	private JButton						jButtonRegrouper		= null;
	private JButton						jButtonClassesAuto		= null;
	/** Source currently loaded in the table. */
	private Item						itemCourant				= null;

	/**
	 * Constructeur.
	 * 
	 */
	public JDialogDiscretisation(final ListeValeursPrises _sources,
                                 final CassesSystem _system,
                                 final Frame frame) {
		super(frame);
		system = _system;
		// initialize is called after system is assigned, because it creates the table whose
		// placeholder model needs the project.
		initialize();
		getJComboBoxSource().setModel(new CovariableSourceModel(_sources));
		// The listener is added after the model is installed, and the initial source is loaded
		// explicitly below instead of through a combo event.
		getJComboBoxSource().addActionListener(this);
		// JTable.setModel keeps the same selection model, so this single listener keeps working
		// after every model swap in setItemCourant.
		getJTableModalites().getSelectionModel().addListSelectionListener(this);
		pack();

		// Loads the item that addElement selected automatically, or null when the list was empty
		// or null.
		final CovariableSourceModel model = (CovariableSourceModel) getJComboBoxSource().getModel();
		final Item item = model.getItemSelection();
		setItemCourant(item);
	}

	/**
	 * This method initializes this.
	 * 
	 */
	private void initialize() {
		this.setTitle(MessagesCreationsCovs.getString("JDialogDiscretisation.9"));
		// Closing the window disposes it without creating anything, like the cancel button.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setContentPane(getJPanel());
	}

	/**
	 * This method initializes jPanel.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// The four sections are stacked in column 0, rows 0 to 3. Only the intervals row has
		// non-zero weights, so it alone grows when the dialog is resized, while the other rows
		// only stretch horizontally.
		if (jPanel == null) {
			final GridBagConstraints constraintsCommandes = new GridBagConstraints();
			constraintsCommandes.insets = new Insets(0, 0, 3, 0);
			constraintsCommandes.gridy = 3;
			constraintsCommandes.fill = GridBagConstraints.HORIZONTAL;
			constraintsCommandes.gridx = 0;
			final GridBagConstraints constraintsNouvelleGrandeur = new GridBagConstraints();
			constraintsNouvelleGrandeur.gridx = 0;
			constraintsNouvelleGrandeur.fill = GridBagConstraints.HORIZONTAL;
			constraintsNouvelleGrandeur.gridy = 2;
			final GridBagConstraints constraintsIntervalles = new GridBagConstraints();
			constraintsIntervalles.gridx = 0;
			constraintsIntervalles.fill = GridBagConstraints.BOTH;
			constraintsIntervalles.weightx = 1.0;
			constraintsIntervalles.weighty = 1.0;
			constraintsIntervalles.gridy = 1;
			final GridBagConstraints constraintsGrandeurSource = new GridBagConstraints();
			constraintsGrandeurSource.gridx = 0;
			constraintsGrandeurSource.fill = GridBagConstraints.HORIZONTAL;
			constraintsGrandeurSource.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setSize(new Dimension(498, 702));
			jPanel.add(getJPanelGrandeurSource(), constraintsGrandeurSource);
			jPanel.add(getJPanelIntervalles(), constraintsIntervalles);
			jPanel.add(getJPanelNouvelleGrandeur(), constraintsNouvelleGrandeur);
			jPanel.add(getJPanelCommandes(), constraintsCommandes);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanelGrandeurSource.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelGrandeurSource() {
		if (jPanelGrandeurSource == null) {
			// Label in column 0 and combo in column 1 on a single row, both left-anchored with the
			// default insets.
			final GridBagConstraints constraintsComboSource = new GridBagConstraints();
			constraintsComboSource.anchor = GridBagConstraints.WEST;
			constraintsComboSource.gridx = 1;
			constraintsComboSource.gridy = 0;
			constraintsComboSource.fill = GridBagConstraints.HORIZONTAL;
			constraintsComboSource.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints constraintsLabelSource = new GridBagConstraints();
			constraintsLabelSource.anchor = GridBagConstraints.WEST;
			constraintsLabelSource.gridy = 0;
			constraintsLabelSource.gridx = 0;
			constraintsLabelSource.insets = UtilsIHM.getDefaultInsets();
			jLabel = new JLabel();
			jLabel.setText(MessagesCreationsCovs.getString("JDialogDiscretisation.10"));
			jPanelGrandeurSource = new JPanel();
			jPanelGrandeurSource.setLayout(new GridBagLayout());
			jPanelGrandeurSource.setBorder(BorderFactory.createTitledBorder(null,
					MessagesCreationsCovs.getString("JDialogDiscretisation.11"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanelGrandeurSource.add(jLabel, constraintsLabelSource);
			jPanelGrandeurSource.add(getJComboBoxSource(), constraintsComboSource);
		}
		return jPanelGrandeurSource;
	}

	/**
	 * This method initializes jComboBoxSource.
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxSource() {
		if (jComboBoxSource == null) {
			jComboBoxSource = new JComboBox();
		}
		return jComboBoxSource;
	}

	/**
	 * This method initializes jPanelIntervalles.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelIntervalles() {
		// The scroll pane in column 0 takes all extra space, and the command column in column 1
		// keeps its preferred size.
		if (jPanelIntervalles == null) {
			final GridBagConstraints constraintsCmds = new GridBagConstraints();
			constraintsCmds.gridx = 1;
			constraintsCmds.gridy = 0;
			constraintsCmds.insets = UtilsIHM.getDefaultInsets();
			final GridBagConstraints constraintsModalites = new GridBagConstraints();
			constraintsModalites.fill = GridBagConstraints.BOTH;
			constraintsModalites.weighty = 1.0;
			constraintsModalites.gridx = 0;
			constraintsModalites.gridy = 0;
			constraintsModalites.anchor = GridBagConstraints.WEST;
			constraintsModalites.weightx = 1.0;
			constraintsModalites.insets = UtilsIHM.getDefaultInsets();
			jPanelIntervalles = new JPanel();
			jPanelIntervalles.setLayout(new GridBagLayout());
			jPanelIntervalles.setBorder(BorderFactory.createTitledBorder(null,
					MessagesCreationsCovs.getString("JDialogDiscretisation.12"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanelIntervalles.add(getJScrollPaneModalites(), constraintsModalites);
			jPanelIntervalles.add(getJPanelIntervallesCmds(), constraintsCmds);
		}
		return jPanelIntervalles;
	}

	/**
	 * This method initializes jScrollPaneModalites.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneModalites() {
		if (jScrollPaneModalites == null) {
			jScrollPaneModalites = new JScrollPane();
			jScrollPaneModalites.setViewportView(getJTableModalites());
		}
		return jScrollPaneModalites;
	}

	/**
	 * This method initializes jTableModalites.
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTableModalites() {
		if (jTableModalites == null) {
			// Placeholder model with no source, replaced by setItemCourant right after
			// construction.
			jTableModalites = new JTable(new ValeursPrisesTableModel(this, system.getProject()
					.getCollectionTroncons(), system));
			jTableModalites.setTransferHandler(new CassesTransfertHandler());
			// The selection is limited to one contiguous range of rows. This same selection model
			// is handed to each table model so its actions work on the selected rows.
			jTableModalites.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			// Standard Swing client property that stops cell editing when the table loses focus,
			// for example when the user clicks another control.
			jTableModalites.putClientProperty("terminateEditOnFocusLost", true);
		}
		return jTableModalites;
	}

	/**
	 * This method initializes jPanelNouvelleGrandeur.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelNouvelleGrandeur() {
		if (jPanelNouvelleGrandeur == null) {
			// The identifier goes on row 0 and the title on row 1. The add order below does not
			// matter because gridy fixes the positions.
			final GridBagConstraints constraintsIdentifiant = new GridBagConstraints();
			constraintsIdentifiant.fill = GridBagConstraints.HORIZONTAL;
			constraintsIdentifiant.gridy = 0;
			constraintsIdentifiant.weightx = 1.0;
			constraintsIdentifiant.gridx = 1;
			final GridBagConstraints constraintsLabelIdentifiant = new GridBagConstraints();
			constraintsLabelIdentifiant.anchor = GridBagConstraints.WEST;
			constraintsLabelIdentifiant.gridy = 0;
			constraintsLabelIdentifiant.gridx = 0;
			jLabel1 = new JLabel();
			// The label text comes from the business message bundle, passed through
			// Strings.getLibelle2Points.
			jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_COURT")));
			final GridBagConstraints constraintsTitre = new GridBagConstraints();
			constraintsTitre.fill = GridBagConstraints.HORIZONTAL;
			constraintsTitre.gridy = 1;
			constraintsTitre.weightx = 1.0;
			constraintsTitre.gridx = 1;
			final GridBagConstraints constraintsLabelTitre = new GridBagConstraints();
			constraintsLabelTitre.anchor = GridBagConstraints.WEST;
			constraintsLabelTitre.gridy = 1;
			constraintsLabelTitre.gridx = 0;
			jLabelTitre = new JLabel();
			jLabelTitre.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_LONG")));
			jPanelNouvelleGrandeur = new JPanel();
			jPanelNouvelleGrandeur.setLayout(new GridBagLayout());
			jPanelNouvelleGrandeur.setBorder(BorderFactory.createTitledBorder(null,
					MessagesCreationsCovs.getString("JDialogDiscretisation.15"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanelNouvelleGrandeur.add(jLabelTitre, constraintsLabelTitre);
			jPanelNouvelleGrandeur.add(getJTextFieldTitre(), constraintsTitre);
			jPanelNouvelleGrandeur.add(jLabel1, constraintsLabelIdentifiant);
			jPanelNouvelleGrandeur.add(getJTextFieldIdentifiant(), constraintsIdentifiant);
		}
		return jPanelNouvelleGrandeur;
	}

	/**
	 * This method initializes jTextFieldTitre.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldTitre() {
		if (jTextFieldTitre == null) {
			jTextFieldTitre = new JTextField();
		}
		return jTextFieldTitre;
	}

	/**
	 * This method initializes jTextFieldIdentifiant.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldIdentifiant() {
		if (jTextFieldIdentifiant == null) {
			jTextFieldIdentifiant = new JTextField();
		}
		return jTextFieldIdentifiant;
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
				public void actionPerformed(final java.awt.event.ActionEvent e) {
					// Validation stays in valider; the dialog is disposed only after a successful
					// creation.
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
				public void actionPerformed(final java.awt.event.ActionEvent e) {
					// Disposes without touching the table model, so the edited intervals are
					// discarded.
					dispose();
				}

			});
		}
		return jButtonAnnuler;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// JComboBox fires this event even when the same entry is chosen again. Only another source
		// builds a fresh table model and replaces the intervals being edited.
		if (e.getSource() == getJComboBoxSource()) {
			final CovariableSourceModel model = (CovariableSourceModel) getJComboBoxSource().getModel();
			final Item item = model.getItemSelection();
			// Items are created once in the combo model, so reference equality detects a
			// reselection of the current source and keeps the user's edits.
			if (item == itemCourant) {
				return;
			}
			setItemCourant(item);
		}
	}

	/**
	 * This method initializes jPanelIntervallesCmds.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelIntervallesCmds() {
		if (jPanelIntervallesCmds == null) {
			// Four rows in one column hold the three buttons, so the last cell stays empty and
			// every button gets the same height.
			final GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(4);
			gridLayout.setColumns(1);
			jPanelIntervallesCmds = new JPanel();
			jPanelIntervallesCmds.setLayout(gridLayout);
			jPanelIntervallesCmds.add(getJButtonScinder(), null);
			jPanelIntervallesCmds.add(getJButtonRegrouper(), null);
			jPanelIntervallesCmds.add(getJButtonClassesAuto(), null);
		}
		return jPanelIntervallesCmds;
	}

	/**
	 * This method initializes jButtonScinder.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonScinder() {
		if (jButtonScinder == null) {
			jButtonScinder = new JButton();
			// This text is replaced when setItemCourant calls setAction, because JButton takes its
			// text from the action's name property.
			jButtonScinder.setText(MessagesCreationsCovs.getString("JDialogDiscretisation.18"));
		}
		return jButtonScinder;
	}

	/**
	 * This method initializes jButtonRegrouper.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonRegrouper() {
		if (jButtonRegrouper == null) {
			jButtonRegrouper = new JButton();
			jButtonRegrouper.setText(MessagesCreationsCovs.getString("JDialogDiscretisation.19"));
		}
		return jButtonRegrouper;
	}

	/**
	 * This method initializes jButtonClassesAuto.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonClassesAuto() {
		if (jButtonClassesAuto == null) {
			jButtonClassesAuto = new JButton();
			jButtonClassesAuto.setText(MessagesCreationsCovs.getString("JDialogDiscretisation.20"));
		}
		return jButtonClassesAuto;
	}

	/**
	 * Mise à jour de l'item courant.
	 * 
	 */
	private void setItemCourant(final Item item) {
		// Stored before the model is built, so any combo event after this sees the new item as
		// current.
		itemCourant = item;
		ValeursPrisesTableModel vpModel = null;
		// A source builds its own typed model. Without a source, an empty base model is installed
		// so the buttons still have actions to bind.
		if (item != null) {
			vpModel = item.createTableModel(this, system.getProject().getCollectionTroncons());
			if (vpModel != null) {
				getJTableModalites().setModel(vpModel);
			}
		} else {
			vpModel = new ValeursPrisesTableModel(this, system.getProject().getCollectionTroncons(),
					system);
			getJTableModalites().setModel(vpModel);
		}
		// Gives the new model the table's selection, which its actions read to decide which rows
		// to split or merge.
		vpModel.setSelectionModel(getJTableModalites().getSelectionModel());
		// setAction replaces the previous model's actions, so the buttons never act on a model
		// that is no longer shown. The split action is read from a field, while the other two come
		// from getters.
		getJButtonScinder().setAction(vpModel.actionScinder);
		getJButtonRegrouper().setAction(vpModel.getActionSupprimer());
		getJButtonClassesAuto().setAction(vpModel.getActionClassesAuto());
		// Sets the enabled state of the new actions for the selection as it is right after the
		// model swap.
		vpModel.updateActions();
		// JTable.setModel rebuilds the columns from the new model by default, which drops
		// renderers and editors, so column setup must run after each swap.
		TypeColonne.configurerColonnes(getJTableModalites());
	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {
		// Every model installed in this table is a ValeursPrisesTableModel, which is why the cast
		// holds.
		final ValeursPrisesTableModel model = (ValeursPrisesTableModel) getJTableModalites().getModel();
		model.updateActions();
	}

	/**
	 * Validation des informations saisies et création de la grandeur.
	 * 
	 */
	private void valider() {
		// Handles any cell still being edited before the intervals are read. When this returns
		// false, validation stops and the dialog stays open.
		if (!UtilsIHM.retrieveJTableEdit(getJTableModalites())) {
			return;
		}
		final ValeursPrisesTableModel model = (ValeursPrisesTableModel) getJTableModalites().getModel();
		// The model decides whether its current intervals allow a quantity to be created. On
		// refusal, no message is shown here.
		if (!model.canCreateGrandeur()) {
			return;
		}
		boolean valid = true;
		// Any exception thrown during creation is shown with its message in an error box, and the
		// dialog stays open so the user can correct the input.
		try {
			model.creerGrandeur(getJTextFieldIdentifiant().getText(), getJTextFieldTitre().getText());
		} catch (final Exception e) {
			valid = false;
			JOptionPane.showMessageDialog(this, e.getMessage(),
					MessagesCreationsCovs.getString("JDialogDiscretisation.21"), JOptionPane.ERROR_MESSAGE);
		}
		// The dialog is disposed only after creation succeeded and the confirmation message was
		// closed.
		if (valid) {
			JOptionPane.showMessageDialog(this,
					MessagesCreationsCovs.getString("JDialogDiscretisation.22"),
					MessagesCreationsCovs.getString("JDialogDiscretisation.23"),
					JOptionPane.INFORMATION_MESSAGE);
			dispose();
		}
	}
}
