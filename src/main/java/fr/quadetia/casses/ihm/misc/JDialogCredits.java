/*
 * Builds a fixed, non-resizable credits dialog that lists four third-party libraries, one per row.
 * The constructor sets the title and installs the lazily created grid panel as the content pane.
 * It then adds one JPanelCredit per library through addPanelLicence and packs the window around
 * those rows.
 */
package fr.quadetia.casses.ihm.misc;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Fenêtre de dialogue des crédits.
 * 
 */

public class JDialogCredits extends JDialog {

	private static final long serialVersionUID = 3848514853549197471L;
	private JPanel jPanel = null;

	/**
	 * This is the default constructor
	 */
	public JDialogCredits() {
		this.setTitle(MessagesActionsCasses.getString("ActionAfficherRemerciements.0")); //$NON-NLS-1$
		initialize();
		// Must run after initialize(): addPanelLicence writes to the jPanel field directly, and
		// that field is non-null only once getJPanel() has created it.
		initialiserPanels();
		
		pack();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setContentPane(getJPanel());
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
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
			jPanel.setLayout(new GridBagLayout());
		}
		return jPanel;
	}
	

	private void addPanelLicence(int indice, String nom, String site, String licenseFile){
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Each entry takes the row given by its index, so indices 0 to 3 stack the libraries top
		// to bottom in column 1.
		gridBagConstraints.gridy = indice;
		gridBagConstraints.insets = UtilsIHM.getDefaultInsets();

		// The localised pattern receives the library name as its format argument, and the
		// resulting string becomes the entry's title for the licence display.
		JPanelCredit panel = new JPanelCredit(String.format(MessagesActionsCasses.getString("ActionAfficherRemerciements.2"), nom), nom, site, licenseFile);
		jPanel.add(panel, gridBagConstraints);	
	}
	
	/**
	 * Initialiser les panels
	 */
	private void initialiserPanels() {
		addPanelLicence(0, "Java Fast Expression Parser (JFEP)", "http://jfep.sourceforge.net", "jfep");
		addPanelLicence(1, "JDom", "http://www.jdom.org/", "jdom");
		addPanelLicence(2, "JFreeChart", "http://www.jfree.org/jfreechart/", "jfreechart");
		addPanelLicence(3, "JCommon", "http://www.jfree.org/jcommon/", "jcommon");
	}

}
