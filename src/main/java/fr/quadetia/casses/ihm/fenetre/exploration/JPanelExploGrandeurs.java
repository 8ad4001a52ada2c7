/*
 * Shows a sortable, single-selection table of values built from a ListeValeursPrises, with a title
 * above it, two read-only text areas below it and a button that copies the table to the clipboard.
 * setDonnees installs a fresh GrandeursTableModel and selects its first row, and the table's
 * selection listener (this panel) then calls updateDetails, which fills or hides the detail areas
 * for the selected item. Model notifications reach MonModelObserver, whose updateGrandeur
 * refreshes the underlying model and then the details again. The pathAsJLabel flag, fixed at
 * construction, decides whether the title lives in a JLabel or in a JPanelPath.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.ihm.fenetre.exploration.items.GrandeursTableModel;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.table.TableSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Acts as its own table selection listener, so every selection change goes through updateDetails.
 */
public class JPanelExploGrandeurs extends JPanelExplo implements ListSelectionListener {

	
	private static final long serialVersionUID = 7766361089131719757L;

	/**
	 * Both notifications are handled the same way: the affected Grandeur is pushed into the table
	 * model and the detail areas are recomputed.
	 */
	class MonModelObserver extends AbstractModelObserver
	{
		
		@Override
		public void onCovariableProjetModifie(
				Grandeur _g) {
			updateGrandeur(_g);
		}

		@Override
		public void	onDonneeCasseModifie(Grandeur _g) {
			updateGrandeur(_g);
		}
	}

	
	
	private JTableSortedCasses jTableGrandeurs			= null;
	private JTextArea			jTextAreaDetailGrandeur	= null;
	private JTextArea			jTextAreaDetailCreation	= null;
	private JScrollPane			jScrollPane				= null;
	private JLabel jLabelPath = null;
	private JPanelPath jPanelPath = null;
	/**
	 * Read by initialize and setTitre; both must agree, since only the widget chosen here is ever
	 * added to the layout.
	 */
	boolean pathAsJLabel;
	private JPanel				jPanelCommandes			= null;
	private JButton				jButtonCopierTable		= null;
	MonModelObserver modelObserver = new MonModelObserver();

	/**
	 * The flag is stored before initialize runs because initialize reads it to pick the title
	 * widget.
	 */
	public JPanelExploGrandeurs(boolean _pathAsJLabel) {
		super();
		pathAsJLabel = _pathAsJLabel;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Single-column grid: row 0 title, 1 table, 2 value detail, 3 creation detail, 4 buttons;
		// rows 1 to 3 have weighty 1.0 and share extra height, while the button row keeps weighty
		// 0.0 and only stretches horizontally.
		GridBagConstraints commandesConstraints = new GridBagConstraints();
		commandesConstraints.fill = GridBagConstraints.HORIZONTAL;
		commandesConstraints.weighty = 0.0;
		commandesConstraints.weightx = 1.0;
		commandesConstraints.gridx = 0;
		commandesConstraints.gridy = 4;
		GridBagConstraints scrollConstraints = new GridBagConstraints();
		scrollConstraints.fill = GridBagConstraints.BOTH;
		scrollConstraints.weighty = 1.0;
		scrollConstraints.weightx = 1.0;
		scrollConstraints.gridx = 0;
		scrollConstraints.gridy = 1;
		scrollConstraints.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints creationConstraints = new GridBagConstraints();
		creationConstraints.fill = GridBagConstraints.BOTH;
		creationConstraints.weighty = 1.0;
		creationConstraints.weightx = 1.0;
		creationConstraints.gridx = 0;
		creationConstraints.gridy = 3;
		creationConstraints.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints grandeurConstraints = new GridBagConstraints();
		grandeurConstraints.fill = GridBagConstraints.BOTH;
		grandeurConstraints.weighty = 1.0;
		grandeurConstraints.weightx = 1.0;
		grandeurConstraints.gridx = 0;
		grandeurConstraints.gridy = 2;
		grandeurConstraints.insets = UtilsIHM.getDefaultInsets();
		GridBagConstraints pathConstraints = new GridBagConstraints();
		pathConstraints.insets = UtilsIHM.getDefaultInsets();
		pathConstraints.gridy = 0;
		pathConstraints.anchor = GridBagConstraints.WEST;
		pathConstraints.gridx = 0;
		pathConstraints.fill = GridBagConstraints.HORIZONTAL;
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.insets = UtilsIHM.getDefaultInsets();
		labelConstraints.gridy = 0;
		labelConstraints.anchor = GridBagConstraints.WEST;
		labelConstraints.gridx = 0;

		this.setLayout(new GridBagLayout());
		// Only one of the two title widgets is added; the other is never created by this panel.
		if (pathAsJLabel) {this.add(getJLabelPath(), labelConstraints);}
		else {this.add(getJPanelPath(), pathConstraints);}
		this.add(getJScrollPane(), scrollConstraints);
		this.add(getJTextAreaDetailGrandeur(), grandeurConstraints);
		this.add(getJTextAreaDetailCreation(), creationConstraints);
		this.add(getJPanelCommandes(), commandesConstraints);
	}
	
	
	
	/**
	 * This method initializes jTableGrandeurs	
	 * 	
	 * @return JTableSortedCasses	
	 */
	private JTableSortedCasses getJTableGrandeurs() {
		if (jTableGrandeurs == null) {
			jTableGrandeurs = new JTableSortedCasses();
			// Single selection guarantees that updateDetails has at most one row to describe.
			jTableGrandeurs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTableGrandeurs.getSelectionModel().addListSelectionListener(this);
		}
		return jTableGrandeurs;
	}


	public void setDonnees(String _titre, ListeValeursPrises vps)
	{
		setTitre(_titre);
		
		// Each call replaces the previous model entirely, so old selection and rows are dropped.
		getJTableGrandeurs().setInitialModel(new GrandeursTableModel(vps));
		TableModel model = getJTableGrandeurs().getInitialModel();

		// Selecting row 0 normally raises a selection event and so shows its details; with an
		// empty model the selection is cleared instead, which lets updateDetails hide both areas.
		if (model.getRowCount() > 0) getJTableGrandeurs().setRowSelectionInterval(0,0);
		else getJTableGrandeurs().clearSelection();
	}

	/**
	 * This method initializes jTextAreaDetailGrandeur	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextAreaDetailGrandeur() {
		if (jTextAreaDetailGrandeur == null) {
			jTextAreaDetailGrandeur = new JTextArea();
			// Starts hidden and stays hidden until a row is selected.
			jTextAreaDetailGrandeur.setVisible(false);
			jTextAreaDetailGrandeur.setEditable(false);
		}
		return jTextAreaDetailGrandeur;
	}

	/**
	 * This method initializes jTextAreaDetailCreation	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextAreaDetailCreation() {
		if (jTextAreaDetailCreation == null) {
			jTextAreaDetailCreation = new JTextArea();
			jTextAreaDetailCreation.setVisible(false);
			jTextAreaDetailCreation.setEditable(false);
		}
		return jTextAreaDetailCreation;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		updateDetails();
	}
	private void updateDetails()
	{
		// The index is resolved against the initial (unsorted) model, and the lookup below uses
		// getInitialModel too, so sorting the view does not select the wrong item.
		int indice = getJTableGrandeurs().getInitialSelectedRow();
		
		// -1 means nothing is selected, for instance after clearSelection on an empty model.
		if (indice == -1)
		{
			getJTextAreaDetailGrandeur().setVisible(false);
			getJTextAreaDetailCreation().setVisible(false);
		} else
		{
			GrandeursTableModel model = (GrandeursTableModel) getJTableGrandeurs().getInitialModel();
			GrandeursTableModel.GrandeurTableItem item = model.getItemAt(indice);

			getJTextAreaDetailGrandeur().setText(item.getDetailValeursPrises());
			getJTextAreaDetailGrandeur().setVisible(true);
			
			// The creation detail is optional: null hides the area and leaves its previous text
			// untouched.
			String creation = item.getDetailCreation();
			if (creation != null)
			{
				getJTextAreaDetailCreation().setText(creation);
				getJTextAreaDetailCreation().setVisible(true);
			} else
			{
				getJTextAreaDetailCreation().setVisible(false);
			}
		}
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTableGrandeurs());
		}
		return jScrollPane;
	}

	private JLabel getJLabelPath()
	{
		if (jLabelPath == null) jLabelPath = new JLabel();
		return jLabelPath;
	}

	private JPanelPath getJPanelPath()
	{
		if (jPanelPath == null) jPanelPath = new JPanelPath();
		return jPanelPath;
	}
	/**
	 * This method initializes jPanelCommandes	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelCommandes() {
		if (jPanelCommandes == null) {
			jPanelCommandes = new JPanel();
			jPanelCommandes.setLayout(new GridBagLayout());
			// Null constraints make GridBagLayout use its defaults, so the single button is
			// centred.
			jPanelCommandes.add(getJButtonCopierTable(), null);
		}
		return jPanelCommandes;
	}

	/**
	 * This method initializes jButtonCopierTable	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonCopierTable() {
		if (jButtonCopierTable == null) {
			jButtonCopierTable = new JButton();
			jButtonCopierTable.setText(MessagesIHMCasses.getString("COPIER_TABLEAU")); //$NON-NLS-1$
			jButtonCopierTable.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Copies getModel(), the model the table displays, which may be the
					// TableSorter wrapper, unlike the detail code that reads the initial model.
					CassesTransfertHandler.copyTableModelToclipboard(getJTableGrandeurs().getModel());
				}
			});
		}
		return jButtonCopierTable;
	}


	@Override
	public ModelObserver getModelObserver() {
		return modelObserver;
	}


	private void updateGrandeur(Grandeur g)
	{
		// The displayed model may be a TableSorter wrapping the real one, so it is unwrapped
		// before the update; any other model type is left alone.
		TableModel model = getJTableGrandeurs().getModel();
		if (model != null)
		{
			TableModel baseRowModel = null;
			if (model instanceof TableSorter) {
				baseRowModel = ((TableSorter) model).getTableModel();
			} else  {
				baseRowModel = model;
			}
			if (baseRowModel instanceof GrandeursTableModel)
			{
				((GrandeursTableModel) baseRowModel).updateGrandeur(g);
			}
		}
		// Runs even when no GrandeursTableModel was found, so the detail areas always reflect the
		// current selection.
		updateDetails();
		
	}
	
	/**
	 * A null title hides the title widget, and any other value sets and shows it; for the path
	 * panel only its inner text area is toggled, not the panel itself.
	 */
	public void setTitre(String _titre)
	{
		if (_titre != null) {
			if (pathAsJLabel){
				getJLabelPath().setText(_titre);
				getJLabelPath().setVisible(true);
			}
			else {
				getJPanelPath().getJTextAreaPath().setText(_titre);
				getJPanelPath().getJTextAreaPath().setVisible(true);
			}
		}
		else {
			if (pathAsJLabel){
				getJLabelPath().setVisible(false);
			}
			else {
				getJPanelPath().getJTextAreaPath().setVisible(false);
			}
		}
	}
}
