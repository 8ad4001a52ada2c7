/*
 * Modal dialog in which the user picks a troncons file, a casses file and, when allowed, a reseaux
 * file for CSV import, with a checkbox that turns multi-reseaux mode on. Components are created
 * lazily by their getters the first time the content pane is built. The constructor then sets the
 * mode, links the three file panels to one another and hides the multi-reseaux controls when that
 * mode is not allowed. After the dialog closes, the caller reads isAccepted, isModeMulti and the
 * three file getters.
 */
package fr.quadetia.casses.ihm.importCSV;

import fr.quadetia.casses.data.importCSV.i18n.MessagesImportCsv;
import fr.quadetia.communCassesCriticite.ihm.JPanelFile;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class JDialogCSVImport extends JDialog {

	private static final long serialVersionUID = 1L;
	private javax.swing.JPanel jContentPane = null; // @jve:decl-index=0:visual-constraint="43,13"
	private JPanelFile jPanelChoixTroncons = null;
	private JPanelFile jPanelChoixCasses = null;
	private JPanelFile jPanelChoixReseaux = null;
	private JCheckBox jCheckBoxMultiReseaux = null;
	private JPanel jPanelCommands = null;
	private JButton jButtonValider = null;
	private JButton jButtonAnnuler = null;
	/**
	 * Set to true only by the Valider button, so cancelling or closing the window leaves it false.
	 */
	private boolean accepted = false;
	/**
	 * Holds the checkbox state as of the last updateMode call.
	 */
	private boolean modeMulti;
	private boolean allowModeMulti;
	private JPanel jPanelCheckBox = null;

	/**
	 * Dialog height recorded in the constructor after the first layout pass; it stays -1 until
	 * then.
	 */
	int dialogHeight = -1;

	/**
	 * @param _allowModeMulti autorise le mode multi-réseaux
	 */
	public JDialogCSVImport(Frame owner, boolean _allowModeMulti) {
		// The true argument makes the dialog modal, so showing it blocks the caller until dispose
		// is called.
		super(owner, MessagesImportCsv.getString("JDialogCSVImport.0"), true); //$NON-NLS-1$
		// initialize builds every component through the lazy getters, so all panel fields used
		// below are non-null from here on.
		initialize();
		allowModeMulti = _allowModeMulti;
		// Multi-reseaux mode always starts off, and updateMode then disables the reseaux panel to
		// match.
		jCheckBoxMultiReseaux.setSelected(false);
		updateMode();
		dialogHeight = getSize().height;
		connecterJPanelFiles();
		// When multi mode is not allowed, the checkbox row and the reseaux panel are hidden, and
		// pack then sizes the dialog without them.
		getJPanelCheckBox().setVisible(allowModeMulti);
		getJPanelChoixReseaux().setVisible(allowModeMulti);
		pack();
	}

	private void initialize() {
		this.setResizable(false);

		this.setContentPane(getJContentPane());

	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new javax.swing.JPanel();
			// The nested getJContentPane call returns the panel just assigned, because the field
			// is no longer null. BoxLayout needs that same container as its target.
			jContentPane.setLayout(new BoxLayout(getJContentPane(),
					BoxLayout.Y_AXIS));
			// The order of these adds fixes the top-to-bottom order on screen.
			jContentPane.add(getJPanelChoixTroncons(), null);
			jContentPane.add(getJPanelChoixCasses(), null);
			jContentPane.add(getJPanelCheckBox(), null);
			jContentPane.add(getJPanelChoixReseaux(), null);
			jContentPane.add(getJPanelCommands(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanelChoixTroncons
	 * 
	 * @return JPanelFile
	 */
	private JPanelFile getJPanelChoixTroncons() {
		if (jPanelChoixTroncons == null) {
			jPanelChoixTroncons = new JPanelFile(
					MessagesImportCsv.getString("JDialogCSVImport.1"), //$NON-NLS-1$
					MessagesImportCsv.getString("JDialogCSVImport.2")); //$NON-NLS-1$
		}
		return jPanelChoixTroncons;
	}

	/**
	 * This method initializes jPanelChoixCasses
	 * 
	 * @return JPanelFile
	 */
	private JPanelFile getJPanelChoixCasses() {
		if (jPanelChoixCasses == null) {
			jPanelChoixCasses = new JPanelFile(
					MessagesImportCsv.getString("JDialogCSVImport.3"), //$NON-NLS-1$
					MessagesImportCsv.getString("JDialogCSVImport.4")); //$NON-NLS-1$
		}
		return jPanelChoixCasses;
	}

	/**
	 * This method initializes jPanelChoixReseaux
	 * 
	 * @return JPanelFile
	 */
	private JPanelFile getJPanelChoixReseaux() {
		if (jPanelChoixReseaux == null) {
			jPanelChoixReseaux = new JPanelFile(
					MessagesImportCsv.getString("JDialogCSVImport.5"), //$NON-NLS-1$
					MessagesImportCsv.getString("JDialogCSVImport.6")); //$NON-NLS-1$
		}
		return jPanelChoixReseaux;
	}

	/**
	 * This method initializes jCheckBoxMultiReseaux
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBoxMultiReseaux() {
		if (jCheckBoxMultiReseaux == null) {
			jCheckBoxMultiReseaux = new JCheckBox();
			jCheckBoxMultiReseaux.setText(MessagesImportCsv
					.getString("JDialogCSVImport.7")); //$NON-NLS-1$
			jCheckBoxMultiReseaux
					.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
			jCheckBoxMultiReseaux
					.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							updateMode();
						}
					});
		}
		return jCheckBoxMultiReseaux;
	}

	/**
	 * Reads the fields directly, so it must run only after initialize has created the checkbox and
	 * the reseaux panel.
	 */
	private void updateMode() {
		modeMulti = jCheckBoxMultiReseaux.isSelected();
		jPanelChoixReseaux.setEnabled(modeMulti);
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
			jPanelCommands.add(getJButtonValider(), null);
			jPanelCommands.add(getJButtonAnnuler(), null);
			// A rigid area adds 20 pixels of horizontal space after the two buttons.
			jPanelCommands.add(Box.createRigidArea(new Dimension(20, 0)));
		}
		return jPanelCommands;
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
			jButtonValider
					.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// accepted is set before dispose so that a caller reading isAccepted
							// after the modal call returns sees the choice.
							accepted = true;
							dispose();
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
			jButtonAnnuler
					.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							dispose();
						}
					});
		}
		return jButtonAnnuler;
	}

	/**
	 * Returns the panel's path whatever the mode; isModeMulti tells whether the reseaux file
	 * applies.
	 */
	public File getReseauxFile() {
		return jPanelChoixReseaux.getPath();
	}

	public File getTronconsFile() {
		return jPanelChoixTroncons.getPath();
	}

	public File getCassesFile() {
		return jPanelChoixCasses.getPath();
	}

	public boolean isAccepted() {
		return accepted;
	}

	public boolean isModeMulti() {
		// Even if the checkbox was ticked, false is returned when multi mode was not allowed at
		// construction.
		if (allowModeMulti)
			return modeMulti;
		else
			return false;
	}

	/**
	 * This method initializes jPanelCheckBox
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCheckBox() {
		if (jPanelCheckBox == null) {
			jPanelCheckBox = new JPanel();
			// As with the content pane, the nested getter returns the panel just created, which
			// BoxLayout needs as its target.
			jPanelCheckBox.setLayout(new BoxLayout(getJPanelCheckBox(),
					BoxLayout.X_AXIS));
			jPanelCheckBox.add(getJCheckBoxMultiReseaux(), null);
			// The horizontal glue takes up the spare width, which keeps the checkbox at the left
			// edge.
			jPanelCheckBox.add(Box.createHorizontalGlue(), null);
		}
		return jPanelCheckBox;
	}

	/**
	 * Each of the three panels registers the other two as neighbours, for six links in all.
	 */
	private void connecterJPanelFiles() {
		JPanelFile p1 = getJPanelChoixTroncons();
		JPanelFile p2 = getJPanelChoixCasses();
		JPanelFile p3 = getJPanelChoixReseaux();
		p1.addVoisin(p2);
		p1.addVoisin(p3);
		p2.addVoisin(p1);
		p2.addVoisin(p3);
		p3.addVoisin(p1);
		p3.addVoisin(p2);
	}

	public void setPath(File path) {
		// A null path leaves all three panels unchanged; otherwise all three receive the same
		// path.
		if (path != null) {
			jPanelChoixTroncons.setPath(path);
			jPanelChoixCasses.setPath(path);
			jPanelChoixReseaux.setPath(path);
		}
	}
}
