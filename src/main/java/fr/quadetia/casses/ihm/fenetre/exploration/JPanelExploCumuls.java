/*
 * Abstract Swing panel that shows two tables in a vertical split. The top table holds
 * ValeursPrises rows built from each Grandeur over a collection of elements, and the bottom table
 * holds cumuls for the row selected on top. setDonneesBase fills the top table, and the panel
 * listens to that table's selection. Each change goes through valueChanged, which passes the
 * chosen item, or null, to the subclass's setItem to rebuild the bottom table, then enables or
 * disables the lower copy button. Components are built lazily by their getters, so every call
 * returns the same instance, and subclasses must store their own data before a row gets selected.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.ihm.fenetre.exploration.items.ValeursPrisesTableModel;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract  class JPanelExploCumuls  extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = 2455251954688251618L;
	private JScrollPane jScrollPaneValeursPrises = null;
	private JTableSortedCasses jTableValeursPrises = null;
	private JScrollPane jScrollPaneCumuls = null;
	private JTableSortedCasses jTableCumuls = null;
	private JSplitPane jSplitPane = null;
	private JPanel jPanelCommandes = null;
	private JButton jButtonCopierHaut = null;
    private JPanelPath jPanelPath = null;
    private JButton jButtonCopierBas = null;

	public JPanelExploCumuls() {
		super();
		initialize();
	}
  
  /**
   * Stacks three rows in a GridBagLayout. The path panel sits at row 0 and stretches horizontally
   * only. The split pane at row 1 takes all extra width and height. The commands sit at row 2,
   * centred at natural size, because gridBagConstraints31 keeps the default fill and weights.
   */
  private void initialize() {
	  GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.weightx = 1.0;
      gridBagConstraints11.gridy = 0;
      gridBagConstraints11.fill = GridBagConstraints.BOTH;
      gridBagConstraints11.anchor = GridBagConstraints.WEST;
      gridBagConstraints11.gridx = 0;
      gridBagConstraints11.insets = UtilsIHM.getDefaultInsets();
	  GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
	  gridBagConstraints31.gridx = 0;
	  gridBagConstraints31.gridy = 2;
	  GridBagConstraints gridBagConstraints = new GridBagConstraints();
	  gridBagConstraints.fill = GridBagConstraints.BOTH;
	  gridBagConstraints.weighty = 1.0;
	  gridBagConstraints.gridx = 0;
	  gridBagConstraints.gridy = 1;
	  gridBagConstraints.weightx = 1.0;
	  gridBagConstraints.weighty = 1.0;
	  gridBagConstraints.insets = UtilsIHM.getDefaultInsets();
	  this.setLayout(new GridBagLayout());
      this.add(getJPanelPath(), gridBagConstraints11);
	  this.add(getJSplitPane(), gridBagConstraints);
  	this.add(getJPanelCommandes(), gridBagConstraints31);
  	// Registered once here so that every later selection change in the top table, including the
  	// ones subclasses make in setDonnees, reaches valueChanged.
  	getJTableValeursPrises().getSelectionModel().addListSelectionListener(this);
  }

	private JScrollPane getJScrollPaneValeursPrises() {
		if (jScrollPaneValeursPrises == null) {
		  jScrollPaneValeursPrises = new JScrollPane();
		  jScrollPaneValeursPrises.setViewportView(getJTableValeursPrises());
		}
		return jScrollPaneValeursPrises;
  }

	protected JTableSortedCasses getJTableValeursPrises() {
	  if (jTableValeursPrises == null) {
	  	jTableValeursPrises = new JTableSortedCasses();
	  	// Single selection keeps valueChanged to one row, hence at most one item for setItem.
	  	jTableValeursPrises.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    // Makes the table stop a cell edit when it loses focus instead of leaving the editor open.
	    jTableValeursPrises.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	  }
	  return jTableValeursPrises;
  }
	
	 private JScrollPane getJScrollPaneCumuls() {
	    if (jScrollPaneCumuls == null) {
	      jScrollPaneCumuls = new JScrollPane();
	      jScrollPaneCumuls.setViewportView(getJTableCumuls());
	    }
	    return jScrollPaneCumuls;
	  }

	protected JTableSortedCasses getJTableCumuls() {
	    if (jTableCumuls == null) {
	      jTableCumuls = new JTableSortedCasses();
	    }
	    return jTableCumuls;
	  }

	  /**
	   * Shows _path, then builds one ListeValeursPrises by adding, for each Grandeur in
	   * _grandeurs, the result of createValeursPrises over _elements. It installs that as the top
	   * table's model, with datesParAnnees passed on unchanged: subclasses pass true for casses
	   * and false for troncons. No row is selected here, so callers select or clear afterwards.
	   */
	  public void setDonneesBase(String _path, ListeGrandeurs _grandeurs, Collection<? extends IElement> _elements, boolean datesParAnnees) {
	    this.getJPanelPath().getJTextAreaPath().setText(_path);
	    //lecture des valeurs prises
	    ListeValeursPrises vps = new ListeValeursPrises();
	    for (Grandeur g : _grandeurs.getCollection()) {
	      vps.addValeursPrises(g.createValeursPrises(_elements));
	    }
	    ValeursPrisesTableModel model = new ValeursPrisesTableModel();
	    model.setDonnees(vps, datesParAnnees);
	    this.getJTableValeursPrises().setInitialModel(model);
	    // Columns are configured after the model is installed so the setup applies to the new
	    // model's columns.
	    TypeColonne.configurerColonnes(this.getJTableValeursPrises());
	    this.invalidate();
	  }

	@Override
  public void valueChanged(ListSelectionEvent e) {
    // The index from getInitialSelectedRow is used directly with the initial model's getItem; -1,
    // meaning no selected row, leaves item null.
    int indice = getJTableValeursPrises().getInitialSelectedRow();
    ValeursPrisesTableModel.ValeursPrisesItem item = null;
    if (indice != -1) {
      ValeursPrisesTableModel model = (ValeursPrisesTableModel) getJTableValeursPrises().getInitialModel();
      item = model.getItem(indice);
    }
    // setItem runs before updateControls. A null item makes subclasses hide the bottom table and
    // disables the lower copy button.
    setItem(item);
    updateControls(item);

  }

  private void updateControls(ValeursPrisesTableModel.ValeursPrisesItem item) {
    this.getJButtonCopierBas().setEnabled(item != null);

  }

	/**
	 * Each subclass rebuilds the bottom table for item here, or hides it when item is null.
	 */
	public abstract void setItem(ValeursPrisesTableModel.ValeursPrisesItem item);


private JSplitPane getJSplitPane() {
	  if (jSplitPane == null) {
		  jSplitPane = new JSplitPane();
		  jSplitPane.setContinuousLayout(true);
		  jSplitPane.setBottomComponent(getJScrollPaneCumuls());
		  jSplitPane.setTopComponent(getJScrollPaneValeursPrises());
		  jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		  // A weight of 0.5 shares extra height equally between the two tables when the split pane
		  // is resized.
		  jSplitPane.setResizeWeight(0.5D);
		  
	  }
	  return jSplitPane;
}
	
	private JPanel getJPanelCommandes() {
	    if (jPanelCommandes == null) {
	    	jPanelCommandes = new JPanel();
	    	jPanelCommandes.setLayout(new FlowLayout());
	    	jPanelCommandes.add(getJButtonCopierHaut(), null);
	    	jPanelCommandes.add(getJButtonCopierBas(), null);

	    }
	    return jPanelCommandes;
	  }

private JButton getJButtonCopierHaut() {
  if (jButtonCopierHaut == null) {
  	jButtonCopierHaut = new JButton();
  	jButtonCopierHaut.setText(MessagesIHMCasses.getString("COPIER_TABLEAU_HAUT"));
  	jButtonCopierHaut.addActionListener(new ActionListener() {
     @Override
     public void actionPerformed(ActionEvent e) {
      // Copies the table's current model from getModel, not the initial one; this button stays
      // enabled whatever the selection.
      CassesTransfertHandler.copyTableModelToclipboard(getJTableValeursPrises().getModel());
     }
   });
  }
  return jButtonCopierHaut;
}


  private JPanelPath getJPanelPath() {
    if (jPanelPath == null) {
      jPanelPath = new JPanelPath();
    }
    return jPanelPath;
  }



  private JButton getJButtonCopierBas() {
  if (jButtonCopierBas == null) {
  	jButtonCopierBas = new JButton();
  	jButtonCopierBas.setText(MessagesIHMCasses.getString("COPIER_TABLEAU_BAS"));
    // Starts disabled because no row is selected until setDonnees selects one; updateControls
    // toggles it afterwards.
    jButtonCopierBas.setEnabled(false);
  	jButtonCopierBas.addActionListener(new ActionListener() {
     @Override
     public void actionPerformed(ActionEvent e) {
      CassesTransfertHandler.copyTableModelToclipboard(getJTableCumuls().getModel());
     }
   });
  }
  return jButtonCopierBas;
}

/**
 * Rewrites the same text area that setDonneesBase fills with the path, leaving both tables
 * untouched.
 */
public void updateDescription(String newDesc) {
  this.getJPanelPath().getJTextAreaPath().setText(newDesc);
}
}
