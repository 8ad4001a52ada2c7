/*
 * Shows one credits entry, stacking a read-only name field, a read-only site field and a button
 * that opens the licence text in a single column. The constructor lays out the components first,
 * then stores the title and licence file name and fills the fields. Clicking the button builds a
 * new ActionAfficherLicence from the stored values and fires it directly.
 */
package fr.quadetia.casses.ihm.misc;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.communCassesCriticite.action.ActionAfficherLicence;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel représentant une entrée de la fenêtre de dialogue des crédits.
 *
 */

public class JPanelCredit extends JPanel {

	private static final long serialVersionUID = 5753340610238502360L;
	private JTextField jTextFieldNom = null;

	private JTextField jTextFieldSite = null;

	private JButton jButtonLicence = null;

	/**
	 * Handed unchanged to the licence action; set once by the constructor.
	 */
	String licenseFileName;
	
	/**
	 * Title for the licence display, already formatted by the caller.
	 */
	String titre;
	/**
	 * Constructeur.
	 */
	public JPanelCredit(String _titre, String _nom, String _site, String _licenseFileName) {
		super();
		// The layout is built before the values are stored; the button listener reads titre and
		// licenseFileName only at click time, so assigning them afterwards is enough.
		initialize();
		titre= _titre;
		getJTextFieldNom().setText(_nom);
		getJTextFieldSite().setText(_site);
		licenseFileName = _licenseFileName;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 3, 5, 5);
		// The button sits on row 2, below the name field on row 0 and the site field on row 1, all
		// in column 0.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridx = 0;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.NONE;
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.weightx = 1.0;
		// The fields keep their preferred size (fill NONE) and hug the left edge, while weightx
		// pushes any extra space to their right.
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(8, 3, 8, 2);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(8, 5, 8, 2);
		this.setLayout(new GridBagLayout());
		this.add(getJTextFieldNom(), gridBagConstraints1);
		this.add(getJTextFieldSite(), gridBagConstraints2);
		this.add(getJButtonLicence(), gridBagConstraints);
	}

	/**
	 * This method initializes jTextFieldNom	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextFieldNom() {
		if (jTextFieldNom == null) {
			jTextFieldNom = new JTextField();
			jTextFieldNom.setEditable(false);
		}
		return jTextFieldNom;
	}

	/**
	 * This method initializes jTextFieldSite	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextFieldSite() {
		if (jTextFieldSite == null) {
			jTextFieldSite = new JTextField();
			jTextFieldSite.setEditable(false);
		}
		return jTextFieldSite;
	}

	/**
	 * This method initializes jButtonLicence	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonLicence() {
		if (jButtonLicence == null) {
			jButtonLicence = new JButton();
			jButtonLicence.setText(MessagesActionsCasses.getString("ActionAfficherRemerciements.3")); //$NON-NLS-1$
			jButtonLicence.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					showLicence();
				}
			});
		}
		return jButtonLicence;
	}

	/**
	 * Afficher la licence
	 */
	private void showLicence() {
		// A fresh action is created on each click from the values stored by the constructor.
		ActionAfficherLicence action = new ActionAfficherLicence(licenseFileName, titre);
		// Invokes the action by hand with a synthetic event: this panel as source, an empty
		// command string, the current time in milliseconds as timestamp and no modifier keys.
		action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "", new Date().getTime(), 0));
	}

}
