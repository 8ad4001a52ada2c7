/*
 * Lets the user pick two qualitative value sets, previews every pairing of their modalities with a
 * count over the project's sections, and asks the system to create a combined covariable from
 * them. The constructor builds the widgets through lazy getters and fills both selector panels
 * with the same candidate value sets. It then registers itself as action listener on both panels.
 * Each change in either combo box hides that choice from the other panel and rebuilds the preview
 * table. The Validate button reads both selections and the two text fields, then calls
 * creerCovariableParCombinaison; the dialog closes only if that call succeeds.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.cumul.PartitionneurQualitatif;
import fr.quadetia.casses.ihm.fenetre.creationsCovs.i18n.MessagesCreationsCovs;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurCombinaison;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 * The dialog's own actionPerformed reacts only to the two grandeur combo boxes; the Validate and
 * Cancel buttons have separate anonymous listeners.
 */
public class JDialogCombinaison extends JDialog implements ActionListener {

    /**
     * Read-only preview model built entirely in its constructor; it is never updated in place, and
     * the dialog swaps in a new instance whenever a selection changes.
     */
    public static class CombinaisonsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 4567617954740929609L;
	/**
	 * One table row, holding one modality from each value set and the count computed for that
	 * pair.
	 */
	public class Item {
	    private Modalite m1;
	    private Modalite m2;
	    private double effectif;
	    private String nomModalite;

	    public Item(Modalite _m1, Modalite _m2, double _effectif) {
		m1 = _m1;
		m2 = _m2;
		effectif = _effectif;
		// The proposed name is the two modality texts joined only when the count is positive. For
		// example, "A" and "X" with a count of 3 give "AX", while a count of 0 (or any negative
		// value) gives "-".
		if (effectif > 0) {
		    nomModalite = new String(_m1.getTexte() + _m2.getTexte());	
		} else {
		    nomModalite = "-";
		}
	    }

	    public String getNomModalite() {
		return nomModalite;
	    }

	    /**
	     * getValueAt reads the nomModalite field directly, so a name set here shows in column 0
	     * the next time the table repaints that cell.
	     */
	    public void setNomModalite(String _nomModalite) {
		this.nomModalite = _nomModalite;
	    }

	    public double getEffectif() {
		return effectif;
	    }

	    public Modalite getM1() {
		return m1;
	    }

	    public Modalite getM2() {
		return m2;
	    }

	}
	/**
	 * Headers are looked up once, when the class loads, so they keep the locale of that moment.
	 * Their order must match the column indices 0 to 3 used by getValueAt and getColumnClass.
	 */
	private static final String[] nomcolonne = { 
	    MessagesMetier.getString("MODALITE"), 
	    MessagesCreationsCovs.getString("JDialogCombinaison.1") ,
	    MessagesCreationsCovs.getString("JDialogCombinaison.2") , 
	    MessagesCreationsCovs.getString("JDialogCombinaison.3")};

	/**
	 * Never null after construction; it is empty when either value set is missing.
	 */
	private List<Item> items;

	/**
	 * 
	 * @param _vp1 première valeur prise sélectionnée
	 * @param _vp2 seconde valeur prise sélectionnée
	 * @param _elements éléments sur lesquels les effectifs sont comptés
	 */
	public CombinaisonsTableModel(ValeursPrisesQualitatif _vp1, ValeursPrisesQualitatif _vp2, Collection<? extends IElement> _elements) {
	    // The dialog creates its first table with three nulls, which takes the else branch and
	    // shows an empty table until both panels have a selection.
	    if (_vp1 != null && _vp2 != null) {
		List<Modalite> list1 = new ArrayList<Modalite>(_vp1.getModalites().size());
		list1.addAll(_vp1.getModalites());
		// Both lists are sorted copies, so the row order is fixed: list1 is the outer loop and
		// list2 the inner one. With 2 and 3 modalities there are 6 rows, and rows 0 to 2 share the
		// first modality of list1.
		Collections.sort(list1, new Modalite.DefaultComparator());
		List<Modalite> list2 = new ArrayList<Modalite>(_vp2.getModalites().size());
		list2.addAll(_vp2.getModalites());
		Collections.sort(list2, new Modalite.DefaultComparator());

		// The capacity is the product of the two modality counts, which is exactly the number of
		// rows the nested loops add.
		items = new ArrayList<Item>(_vp1.getModalites().size()* _vp2.getModalites().size());
		for (Modalite m1 : list1) {
		    for (Modalite m2 : list2) {
			// Each cell count comes from PartitionneurQualitatif.compter over the given elements,
			// so building the model costs one count per pair.
			items.add(new Item(m1,m2, PartitionneurQualitatif.compter(_vp1.getGrandeur(),m1, _vp2.getGrandeur(),m2,_elements)));
		    }
		}
	    } else {
		items = new ArrayList<Item>(0);
	    }    
	}

	@Override
	public int getColumnCount() {
	    return nomcolonne.length;
	}

	@Override
	public int getRowCount() {
	    return items.size();
	}

	/**
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
	    Item item = items.get(rowIndex);
	    switch (columnIndex) {
	    case 0:
		return item.nomModalite;
	    case 1:
		return item.m1.getTexte();
	    case 2:
		return item.m2.getTexte();
	    case 3:
		// The double is boxed to Double, which matches getColumnClass so the column is treated as
		// numeric.
		return item.effectif;	    
	    default:
		// Reached only for indices at or above getColumnCount, which JTable does not request for
		// this model.
		return "N/A";
	    }
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override 
	public String getColumnName(int column) {
	    // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException instead of falling back as
	    // getValueAt does.
	    return nomcolonne[column];
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
	    switch (columnIndex) {
	    case 0: case 1: case 2:
		return String.class;
	    case 3:
		return Double.class;
	    default:
		// AbstractTableModel returns Object.class here.
		return super.getColumnClass(columnIndex);
	    }
	}

    }

    private static final long serialVersionUID = -1401704078625579810L;
    private JPanel jPanel = null;
    private JPanel jPanelGrandeurs = null;
    /**
     * The combo box of this panel is one of the two event sources tested in actionPerformed. Panel
     * 2 mirrors it.
     */
    private JPanelGrandeurQualitative jPanelGrandeurQualitative1 = null;
    private JPanelGrandeurQualitative jPanelGrandeurQualitative2 = null;
    private JPanel jPanelModalites = null;
    private JScrollPane jScrollPaneModalites = null;
    private JTable jTableModalites = null;
    private JPanel jPanelNouvelleGrandeur = null;
    private JLabel jLabelTitre = null;
    private JTextField jTextFieldTitre = null;
    private JLabel jLabel1 = null;
    private JTextField jTextFieldIdentifiant = null;
    private JPanel jPanelCommandes = null;
    private JButton jButtonValider = null;
    private JButton jButtonAnnuler = null;
    /**
     * Used both when the preview table is rebuilt and when the covariable is created on
     * validation.
     */
    private CassesSystem system;
    protected GrandeurQualitative grandeur;

    public JDialogCombinaison(ListeValeursPrises _sources, CassesSystem _system, Frame frame) throws HeadlessException {
	super(frame);
	this.system = _system;
	// initialize must run first, because the panels used below are created by the lazy getters it
	// triggers.
	initialize();

	// Keeps only the sources that CreateurCombinaison accepts, then only those that are
	// ValeursPrisesQualitatif instances. Both panels receive this same collection.
	ListeValeursPrises valides = CreateurCombinaison.getGrandeursAcceptees(_sources);
	Collection<ValeursPrisesQualitatif> vps = ListeGenerique.getAllObjectsAs(valides.getCollection(), ValeursPrisesQualitatif.class);
	final Collection<? extends IElement> elements = _system.getProject().getCollectionTroncons();
	// The listener is registered before setDonnees, so any action event fired while the panels are
	// filled already reaches actionPerformed.
	this.getJPanelGrandeurQualitative1().addActionListener(this);
	this.getJPanelGrandeurQualitative2().addActionListener(this);
	getJPanelGrandeurQualitative1().setDonnees(vps, elements);
	getJPanelGrandeurQualitative2().setDonnees(vps, elements);
	// This first exclusion goes one way only: panel 2 may not offer panel 1's current choice.
	// Later exclusions happen in actionPerformed.
	this.getJPanelGrandeurQualitative2().interdireValeurPriseSelectionnee(this.getJPanelGrandeurQualitative1().getValeursPrisesSelectionnee());
	// pack runs after the panels hold their data, so the window is sized for the filled content.
	pack();
    }


    /**
     * This method initializes this
     */
    private void initialize() {
	this.setTitle(MessagesCreationsCovs.getString("JDialogCombinaison.4")); //$NON-NLS-1$
	this.setContentPane(getJPanel());
    }

    /**
     * This method initializes jPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanel() {
	// Rows 0 to 3 stack the selectors, the preview, the name fields and the buttons. Only rows 0
	// and 1 have weights, so they share any extra space, while the fields and buttons keep their
	// preferred height.
	if (jPanel == null) {
	    GridBagConstraints contraintesCommandes = new GridBagConstraints();
	    contraintesCommandes.gridx = 0;
	    contraintesCommandes.gridy = 3;
	    contraintesCommandes.fill = GridBagConstraints.HORIZONTAL;
	    GridBagConstraints contraintesNouvelleGrandeur = new GridBagConstraints();
	    contraintesNouvelleGrandeur.gridx = 0;
	    contraintesNouvelleGrandeur.gridy = 2;
	    contraintesNouvelleGrandeur.fill = GridBagConstraints.HORIZONTAL;
	    GridBagConstraints contraintesModalitesPanel = new GridBagConstraints();
	    contraintesModalitesPanel.gridx = 0;
	    contraintesModalitesPanel.gridy = 1;
	    contraintesModalitesPanel.fill = GridBagConstraints.BOTH;
	    contraintesModalitesPanel.weightx = 1.0D;
	    contraintesModalitesPanel.weighty = 1.0D;
	    GridBagConstraints contraintesGrandeurs = new GridBagConstraints();
	    contraintesGrandeurs.gridx = 0;
	    contraintesGrandeurs.gridy = 0;
	    contraintesGrandeurs.fill = GridBagConstraints.BOTH;
	    contraintesGrandeurs.weightx = 1.0D;
	    contraintesGrandeurs.weighty = 1.0D;
	    jPanel = new JPanel();
	    jPanel.setLayout(new GridBagLayout());
	    jPanel.add(getJPanelGrandeurs(), contraintesGrandeurs);
	    jPanel.add(getJPanelModalites(), contraintesModalitesPanel);
	    jPanel.add(getJPanelNouvelleGrandeur(), contraintesNouvelleGrandeur);
	    jPanel.add(getJPanelCommandes(), contraintesCommandes);
	}
	return jPanel;
    }

    /**
     * This method initializes jPanelGrandeurs	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanelGrandeurs() {
	if (jPanelGrandeurs == null) {
	    // A 1 by 2 grid places the two selector panels side by side with equal widths.
	    GridLayout gridLayout = new GridLayout();
	    gridLayout.setRows(1);
	    gridLayout.setColumns(2);
	    jPanelGrandeurs = new JPanel();
	    jPanelGrandeurs.setLayout(gridLayout);
	    jPanelGrandeurs.add(getJPanelGrandeurQualitative1(), null);
	    jPanelGrandeurs.add(getJPanelGrandeurQualitative2(), null);
	}
	return jPanelGrandeurs;
    }

    /**
     * This method initializes jPanelGrandeurQualitative1	
     * 	
     * @return fr.quadetia.casses.ihm.fenetre.creationsCovs.JPanelGrandeurQualitative	
     */
    private JPanelGrandeurQualitative getJPanelGrandeurQualitative1() {
	if (jPanelGrandeurQualitative1 == null) {
	    jPanelGrandeurQualitative1 = new JPanelGrandeurQualitative();
	    jPanelGrandeurQualitative1.setBorder(BorderFactory.createTitledBorder(null, MessagesCreationsCovs.getString("JDialogCombinaison.5"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$

	}
	return jPanelGrandeurQualitative1;
    }

    /**
     * This method initializes jPanelGrandeurQualitative2	
     * 	
     * @return fr.quadetia.casses.ihm.fenetre.creationsCovs.JPanelGrandeurQualitative	
     */
    private JPanelGrandeurQualitative getJPanelGrandeurQualitative2() {
	if (jPanelGrandeurQualitative2 == null) {
	    jPanelGrandeurQualitative2 = new JPanelGrandeurQualitative();
	    jPanelGrandeurQualitative2.setBorder(BorderFactory.createTitledBorder(null, MessagesCreationsCovs.getString("JDialogCombinaison.6"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$
	}
	return jPanelGrandeurQualitative2;
    }

    /**
     * This method initializes jPanelModalites	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanelModalites() {
	if (jPanelModalites == null) {
	    GridBagConstraints contraintesScroll = new GridBagConstraints();
	    contraintesScroll.fill = GridBagConstraints.BOTH;
	    contraintesScroll.weighty = 1.0;
	    contraintesScroll.weightx = 1.0;
	    jPanelModalites = new JPanel();
	    jPanelModalites.setLayout(new GridBagLayout());
	    jPanelModalites.setBorder(BorderFactory.createTitledBorder(null, MessagesCreationsCovs.getString("JDialogCombinaison.7"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$
	    jPanelModalites.add(getJScrollPaneModalites(), contraintesScroll);
	}
	return jPanelModalites;
    }

    /**
     * This method initializes jScrollPaneModalites	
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
     * This method initializes jTableModalites	
     * 	
     * @return javax.swing.JTable	
     */
    private JTable getJTableModalites() {
	if (jTableModalites == null) {
	    // An empty model lets the table exist before any value set is chosen; actionPerformed
	    // replaces it later.
	    jTableModalites = new JTable(new CombinaisonsTableModel(null,null,null));
	    jTableModalites.setTransferHandler(new CassesTransfertHandler());	    
	}
	return jTableModalites;
    }

    /**
     * This method initializes jPanelNouvelleGrandeur	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanelNouvelleGrandeur() {
	if (jPanelNouvelleGrandeur == null) {
	    // The identifier field sits in row 0 and the title field in row 1. Labels go in column 0,
	    // anchored west, and the fields stretch across column 1.
	    GridBagConstraints contraintesIdentifiant = new GridBagConstraints();
	    contraintesIdentifiant.fill = GridBagConstraints.HORIZONTAL;
	    contraintesIdentifiant.gridy = 0;
	    contraintesIdentifiant.weightx = 1.0;
	    contraintesIdentifiant.gridx = 1;
	    GridBagConstraints contraintesLabelIdentifiant = new GridBagConstraints();
	    contraintesLabelIdentifiant.anchor = GridBagConstraints.WEST;
	    contraintesLabelIdentifiant.gridy = 0;
	    contraintesLabelIdentifiant.gridx = 0;
	    jLabel1 = new JLabel();
	    // The short-name label goes with the identifier field; the long-name label below goes with
	    // the title field.
	    jLabel1.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_COURT")));
	    GridBagConstraints contraintesTitre = new GridBagConstraints();
	    contraintesTitre.fill = GridBagConstraints.HORIZONTAL;
	    contraintesTitre.gridy = 1;
	    contraintesTitre.weightx = 1.0;
	    contraintesTitre.gridx = 1;
	    GridBagConstraints contraintesLabelTitre = new GridBagConstraints();
	    contraintesLabelTitre.anchor = GridBagConstraints.WEST;
	    contraintesLabelTitre.gridy = 1;
	    contraintesLabelTitre.gridx = 0;
	    jLabelTitre = new JLabel();
	    jLabelTitre.setText(Strings.getLibelle2Points(MessagesMetier.getString("GRANDEUR.NOM_LONG")));
	    jPanelNouvelleGrandeur = new JPanel();
	    jPanelNouvelleGrandeur.setLayout(new GridBagLayout());
	    jPanelNouvelleGrandeur.setBorder(BorderFactory.createTitledBorder(null, MessagesCreationsCovs.getString("JDialogCombinaison.10"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$
	    jPanelNouvelleGrandeur.add(jLabelTitre, contraintesLabelTitre);
	    jPanelNouvelleGrandeur.add(getJTextFieldTitre(), contraintesTitre);
	    jPanelNouvelleGrandeur.add(jLabel1, contraintesLabelIdentifiant);
	    jPanelNouvelleGrandeur.add(getJTextFieldIdentifiant(), contraintesIdentifiant);
	}
	return jPanelNouvelleGrandeur;
    }

    /**
     * This method initializes jTextFieldTitre	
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
     * This method initializes jTextFieldIdentifiant	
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
     * This method initializes jButtonValider	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getJButtonValider() {
	if (jButtonValider == null) {
	    jButtonValider = new JButton();
	    jButtonValider.setText(MessagesIHM.Valider()); //$NON-NLS-1$
	    // Delegates to valider; this event never passes through the dialog's own actionPerformed.
	    jButtonValider.addActionListener(new java.awt.event.ActionListener() {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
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
	    jButtonAnnuler.addActionListener(new java.awt.event.ActionListener() {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
		    annuler();
		}
	    });
	}
	return jButtonAnnuler;
    }

    /**
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	// Events from any other source leave the flag false, so the table is kept as it is.
	boolean updateTable = false;
	if (e.getSource() == getJPanelGrandeurQualitative1().getJComboBoxGrandeur()) {
	    ValeursPrisesQualitatif vp = getJPanelGrandeurQualitative1().getValeursPrisesSelectionnee();
	    if (vp != null) {
		// Hides the chosen value set in the other panel, so both panels cannot hold the same set.
		// A null selection skips this step but still rebuilds the table, which is then empty.
		getJPanelGrandeurQualitative2().interdireValeurPriseSelectionnee(vp);
	    }
	    updateTable = true;
	}
	else if (e.getSource() == getJPanelGrandeurQualitative2().getJComboBoxGrandeur()) {
	    ValeursPrisesQualitatif vp = getJPanelGrandeurQualitative2().getValeursPrisesSelectionnee();
	    if (vp != null) {
		getJPanelGrandeurQualitative1().interdireValeurPriseSelectionnee(vp);
	    }
	    updateTable = true;
	}
	if (updateTable) {
	    // A new model is built from both current selections. The table rebuilds its columns from a
	    // new model by default, so the column setup must be applied again after each swap.
	    getJTableModalites().setModel(new CombinaisonsTableModel(
		    getJPanelGrandeurQualitative1().getValeursPrisesSelectionnee(),
		    getJPanelGrandeurQualitative2().getValeursPrisesSelectionnee(),
		    system.getProject().getCollectionTroncons()));
	    TypeColonne.configurerColonnes(getJTableModalites());
	}

    }

    /**
     * valider la création
     */
    private void valider() {
	// If either selection is missing, the method returns without any message and the dialog stays
	// open.
	ValeursPrisesQualitatif vp1 = getJPanelGrandeurQualitative1().getValeursPrisesSelectionnee();
	ValeursPrisesQualitatif vp2 = getJPanelGrandeurQualitative2().getValeursPrisesSelectionnee();
	if (vp1 == null || vp2 == null) {
	    return;
	}
	boolean valid = true;
	try {
	    // The identifier text is passed before the title text. Any exception is caught and its
	    // message is shown, and the dialog stays open so the user can correct the fields.
	    system.creerCovariableParCombinaison(vp1.getGrandeur(), vp2.getGrandeur(), getJTextFieldIdentifiant().getText(),this.getJTextFieldTitre().getText());
	} catch (Exception e) {
	    valid = false;
	    JOptionPane.showMessageDialog( // NOPMD : ce n'est pas un problème
		    this, e.getMessage(), MessagesCreationsCovs.getString("JDialogCombinaison.13"),
		    JOptionPane.ERROR_MESSAGE);
	}
	if (valid) {
	    JOptionPane.showMessageDialog( // NOPMD : ce n'est pas un problème
		    this, MessagesCreationsCovs.getString("JDialogCombinaison.14"), MessagesCreationsCovs.getString("JDialogCombinaison.15"),
		    JOptionPane.INFORMATION_MESSAGE);
	    // The dialog is disposed only after a successful creation and after the user closes the
	    // confirmation message.
	    dispose();
	}
    }
    /**
     * annuler la création
     */
    private void annuler() {
	// Closes the dialog without creating anything; the selections and typed text are discarded.
	dispose();
    }
}
