/*
 * Lists all environments of a project in a sortable table, with a read-only detail area below and
 * a button that copies the table to the clipboard. The constructor wraps the project's
 * environments in EnvironnementsTableModel and selects the first row when there is one. Each
 * selection change goes through valueChanged to updateControls, which fills the comment and the
 * two signature fields from the selected environment. Change notices for the same project reach
 * updateEnvironnement through the inner observer. That method unwraps a sorting model if present
 * and asks the base model to repaint the matching row.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;
import fr.quadetia.communCassesCriticite.ihm.table.TableSorter;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class JPanelExploEnvironnements extends JPanelExplo implements
		ListSelectionListener {

	private static final long serialVersionUID = 3821614270615272262L;
	private JLabel jLabel = null;
	private JScrollPane jScrollPaneEnvironnements = null;
	private JTableSortedCasses jTableEnvironnements = null;
	private JPanel jPanelEnvironnements = null;
	private JPanel jPanelDetail = null;
	private JLabel jLabel1 = null;
	private JTextField jTextFieldCommentaire = null;
	private JLabel jLabel2 = null;
	private JTextField jTextFieldSignatureTroncons = null;
	private JLabel jLabel3 = null;
	private JTextField jTextFieldSignatureCasses = null;
	private JPanel jPanelCommands = null;
	private JButton jButtonCopierTable = null;
	private ProjetPath path;

	/**
	 * Table model with one row per environment and three columns: environment title, section-lot
	 * title and break-lot title.
	 */
	public static class EnvironnementsTableModel extends AbstractSortedTableModel {
        private static final long serialVersionUID = -7321922322254862959L;
		
		private String[] nomColonne = { 
		        MessagesMetier.getString("ENVIRONNEMENT"), 
		        MessagesMetier.getString("LOT_TRONCONS"), 
		        MessagesMetier.getString("LOT_CASSES")
                };

		private List<Environnement> envs;
		
		public EnvironnementsTableModel(Collection<Environnement> _envs) {
            // The environments are copied into a new list before sorting, so the caller's
            // collection keeps its own order and the row order here is fixed by
            // Environnement.DefaultComparator.
            this.envs = new ArrayList<Environnement>(_envs.size());
            this.envs.addAll(_envs);
		    Collections.sort(this.envs, new Environnement.DefaultComparator());
        }

        @Override
		public int getColumnCount() {
			return nomColonne.length;
		}

		@Override
		public int getRowCount() {
		    return envs.size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// rowIndex is an index into the sorted internal list, i.e. the base model's order, not
			// a sorted-view position.
			Environnement env = envs.get(rowIndex);
			switch(columnIndex) {
			case 0: return env.getTitre();
			case 1: return env.getSelectionTroncons().getTitre();
			case 2: return env.getSelectionCasses().getTitre();
			// Any column past the three named ones yields the text "N/A" instead of failing.
			default: return "N/A";
			}
		}
		
		@Override
		public String getColumnName(int column) {
		    // Unlike getValueAt, this indexes the array directly, so a column of 3 or more throws
		    // ArrayIndexOutOfBoundsException.
		    return nomColonne[column];
		}

        public Environnement getEnvironnement(int indice) {
            return envs.get(indice);
        }

        /**
         * Finds the row with List.indexOf, which uses equals; an environment not in the list is
         * ignored, otherwise only that one row is announced as changed.
         */
        public void updateEnvironnement(Environnement env) {
            int index = envs.indexOf(env);
            if (index == -1) return;
            fireTableRowsUpdated(index, index);
        }
		
	}

	/**
	 * Forwards environment-change notices to updateEnvironnement, but only for environments of the
	 * same project object (reference comparison).
	 */
	class MonModelObserver extends AbstractModelObserver {
		@Override
		public void onEnvironnementModifie(ProjetPath _path) {
			if (path.getProjet() != _path.getProjet()) return;
			JPanelExploEnvironnements.this.updateEnvironnement(_path.getEnvironnement());
		}
	}

	MonModelObserver modelObserver = new MonModelObserver();

	public JPanelExploEnvironnements(ProjetPath _path) {
		super();
		this.path = _path;
		initialize();
		// The selection listener is attached before the model is set and row 0 is selected, so
		// that first selection already fills the detail fields through valueChanged.
		getJTableEnvironnements().getSelectionModel().addListSelectionListener(this);
		
        getJTableEnvironnements().setInitialModel(new EnvironnementsTableModel(path.getProjet().getEnvironnements()));
        TableModel model = getJTableEnvironnements().getInitialModel();
        // With no environments the selection is cleared, leaving the detail fields empty.
        if (model.getRowCount() > 0)
            getJTableEnvironnements().setRowSelectionInterval(0,0); 
        else
            getJTableEnvironnements().clearSelection();

		
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Three stacked rows: the table area (row 0) takes all extra height, while the detail area
		// (row 1) and the button bar (row 2) only stretch horizontally.
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.anchor = GridBagConstraints.WEST;
		gridBagConstraints10.gridy = 2;
		gridBagConstraints10.weighty = 0.0;
		gridBagConstraints10.weightx = 1.0;
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.weighty = 0.0;
		gridBagConstraints9.weightx = 1.0;
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.fill = GridBagConstraints.BOTH;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		gridBagConstraints8.gridy = 0;
		gridBagConstraints8.weighty = 1.0;
		gridBagConstraints8.weightx = 1.0;
		this.setLayout(new GridBagLayout());
		this.add(getJPanelEnvironnements(), gridBagConstraints8);
		this.add(getJPanelDetail(), gridBagConstraints9);
		this.add(getJPanelCommands(), gridBagConstraints10);
	}


	private JScrollPane getJScrollPaneEnvironnements() {
		if (jScrollPaneEnvironnements == null) {
			jScrollPaneEnvironnements = new JScrollPane();
			jScrollPaneEnvironnements.setViewportView(getJTableEnvironnements());
		}
		return jScrollPaneEnvironnements;
	}

	/**
	 * This method initializes jTableEnvironnements	
	 * 	
	 * @return fr.quadetia.casses.ihm.table.JTableSortedCasses	
	 */
	private JTableSortedCasses getJTableEnvironnements() {
		if (jTableEnvironnements == null) {
			jTableEnvironnements = new JTableSortedCasses();
			// This standard Swing client property makes the table end any cell edit when it loses
			// focus.
			jTableEnvironnements.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}
		return jTableEnvironnements;
	}

	/**
	 * This method initializes jPanelEnvironnements
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelEnvironnements() {
		if (jPanelEnvironnements == null) {
			// Label in grid row 0 at its natural size; the scroll pane in row 1 fills and absorbs
			// all spare space.
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = UtilsIHM.getDefaultInsets();
			jLabel = new JLabel();
			jLabel.setText(Strings.getLibelle2Points(MessagesMetier.getString("ENVIRONNEMENTS")));
			jPanelEnvironnements = new JPanel();
			// A small preferred size, so the panel's own needs stay low and the weighted GridBag
			// cell gives it its real size.
			jPanelEnvironnements.setPreferredSize(new Dimension(100, 100));
			jPanelEnvironnements.setLayout(new GridBagLayout());
			jPanelEnvironnements.add(jLabel, gridBagConstraints1);
			jPanelEnvironnements.add(getJScrollPaneEnvironnements(), gridBagConstraints);
		}
		return jPanelEnvironnements;
	}

	/**
	 * This method initializes jPanelDetail
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelDetail() {
		if (jPanelDetail == null) {
			// Labels sit in column 0 anchored west; the text fields sit in column 1 with weightx
			// 1, so only the fields widen. Rows are comment (0), section signature (1) and break
			// signature (2).
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridy = 2;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 2;
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.insets = UtilsIHM.getDefaultInsets();
			jLabel3 = new JLabel();
			jLabel3.setText(MessagesExplo.getString("JPanelExploEnvironnements.4"));
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.gridy = 1;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = UtilsIHM.getDefaultInsets();
			jLabel2 = new JLabel();
			jLabel2.setText(MessagesExplo.getString("JPanelExploEnvironnements.5"));
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();
			jLabel1 = new JLabel();
			jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.Commentaire()));
			jPanelDetail = new JPanel();
			jPanelDetail.setLayout(new GridBagLayout());
			jPanelDetail.add(jLabel1, gridBagConstraints7);
			jPanelDetail.add(getJTextFieldCommentaire(), gridBagConstraints2);
			jPanelDetail.add(jLabel2, gridBagConstraints3);
			jPanelDetail.add(getJTextFieldSignatureTroncons(), gridBagConstraints4);
			jPanelDetail.add(jLabel3, gridBagConstraints5);
			jPanelDetail.add(getJTextFieldSignatureCasses(), gridBagConstraints6);
		}
		return jPanelDetail;
	}

	/**
	 * This method initializes jTextFieldCommentaire	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextFieldCommentaire() {
		if (jTextFieldCommentaire == null) {
			jTextFieldCommentaire = new JTextField();
			// Display only; the text is always set by updateControls.
			jTextFieldCommentaire.setEditable(false);
		}
		return jTextFieldCommentaire;
	}

	/**
	 * This method initializes jTextFieldSignatureTroncons	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextFieldSignatureTroncons() {
		if (jTextFieldSignatureTroncons == null) {
			jTextFieldSignatureTroncons = new JTextField();
			jTextFieldSignatureTroncons.setEditable(false);
		}
		return jTextFieldSignatureTroncons;
	}

	/**
	 * This method initializes jTextFieldSignatureCasses	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextFieldSignatureCasses() {
		if (jTextFieldSignatureCasses == null) {
			jTextFieldSignatureCasses = new JTextField();
			jTextFieldSignatureCasses.setEditable(false);
		}
		return jTextFieldSignatureCasses;
	}

	/**
	 * Called on every selection change, including intermediate adjusting events; each one simply
	 * refreshes the detail fields.
	 */
	public void valueChanged(ListSelectionEvent e) {
		updateControls();		
	}

	private void updateControls() {
        // The index is used directly against the initial model, so it must be in that model's row
        // order rather than the sorted view's; -1 means no selection.
        int indice = getJTableEnvironnements().getInitialSelectedRow();
        Environnement env = null;
        if (indice != -1) {
            EnvironnementsTableModel model = (EnvironnementsTableModel) getJTableEnvironnements().getInitialModel();
            env = model.getEnvironnement(indice);
        }
		// env stays null only when no row is selected, in which case all three fields are blanked.
		if (env == null) {
			getJTextFieldCommentaire().setText("");
			getJTextFieldSignatureTroncons().setText("");
			getJTextFieldSignatureCasses().setText("");
		}
		else { 
			getJTextFieldCommentaire().setText(env.getCommentaire());
			getJTextFieldSignatureTroncons().setText(env.getSelectionTroncons().getSignature());
			getJTextFieldSignatureCasses().setText(env.getSelectionCasses().getSignature());
		}
	}

	/**
	 * This method initializes jPanelCommands	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelCommands() {
		if (jPanelCommands == null) {
			jPanelCommands = new JPanel();
			jPanelCommands.setLayout(new FlowLayout());
			jPanelCommands.add(getJButtonCopierTable(), null);
		}
		return jPanelCommands;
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
				public void actionPerformed(ActionEvent e) {
					// Copies whatever getModel currently returns, which, as updateEnvironnement
					// shows, may be a TableSorter wrapping the environment model rather than the
					// model itself.
					CassesTransfertHandler.copyTableModelToclipboard(getJTableEnvironnements().getModel());
				}
			});
		}
		return jButtonCopierTable;
	}

	@Override
	public ModelObserver getModelObserver() {
		return modelObserver;
	}

    /**
     * Only repaints the row of the changed environment; the detail fields are not refreshed here.
     */
    private void updateEnvironnement(Environnement env) {
        TableModel model = getJTableEnvironnements().getModel();
        // Nothing to update before the table has a model.
        if (model == null)
            return;
        TableModel baseRowModel = null;
        // When the table model is a TableSorter, the environment rows live in the wrapped model,
        // so that one is taken instead.
        if (model instanceof TableSorter)
            baseRowModel = ((TableSorter)model).getTableModel();
        else
            baseRowModel = model;
        // Any other model type is left alone.
        if (baseRowModel instanceof EnvironnementsTableModel) {
            ((EnvironnementsTableModel)baseRowModel).updateEnvironnement(env);
        }

    }

}
