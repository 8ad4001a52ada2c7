/*
 * Shows a small dialog where the user edits the two dates of a recording period, start (DDE) and
 * end (DFE), both pre-filled from the constructor arguments and written and read through one
 * shared DateFormatSafe. Validation runs in valider, reached from the Continue button or from
 * onDemandeFermeture. It parses both fields, reports every problem in one error box, and disposes
 * the dialog only when both dates parse and the start is strictly before the end. Callers then
 * read the result through getDDE and getDFE.
 */
package fr.quadetia.casses.mono.data.importCSV;

import fr.quadetia.casses.data.importCSV.i18n.MessagesImportCsv;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Dates;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class JDialogPeriodeEnregistrement extends JDialog {

	private static final long serialVersionUID = -8312281590923571295L;

	/**
	 * Sends a window-closing event to onDemandeFermeture. Once this adapter is registered as a
	 * window listener, closing the window validates the same way as the button. Because the
	 * default close operation is DO_NOTHING_ON_CLOSE, the window does not close by itself.
	 */
	public class MonWindowAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			onDemandeFermeture();
		}
	}

	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private JTextField jTextFieldDDE = null;
	private JLabel jLabel1 = null;
	private JTextField jTextFieldDFE = null;
	private JPanel jPanelDonnees = null;
	private JPanel jPanelCommandes = null;
	private JButton jButtonValider = null;

	/**
	 * Current start and end of the period. They begin as the constructor arguments and are
	 * replaced only by a successful parse in valider, so after a failed parse they still hold the
	 * last valid date.
	 */
	Date DDE;
	Date DFE;

	/**
	 * One formatter serves both to fill the fields and to parse them back, so what is displayed
	 * matches the pattern that parsing expects.
	 */
	DateFormatSafe dateFormat;

	/**
	 * @param parent
	 */
	public JDialogPeriodeEnregistrement(Window parent, Date _DDE, Date _DFE, DateFormatSafe _dateFormat) {
		// The parent must be a Frame or null, because any other Window type makes this cast throw
		// ClassCastException.
		super((Frame) parent);
		DDE = _DDE;
		DFE = _DFE;
		this.dateFormat = _dateFormat;
		this.initialize();

		// The fields are filled after initialize has built the content pane, and before pack, so
		// the dialog is sized with the date text already in place.
		getJTextFieldDDE().setText(dateFormat.format(DDE));
		getJTextFieldDFE().setText(dateFormat.format(DFE));
		pack();
	}

	public void onDemandeFermeture() {
		valider();
	}

	/**
	 * Each field is parsed in its own try block, so an error in the start date does not skip
	 * checking the end date and both errors reach a single message. A failed field is rewritten
	 * with the last valid date, because the assignment never happened. The dialog closes only when
	 * msg is still null at the end.
	 */
	private void valider() {
		StringBuilder msg = null;
		try {
			DDE = dateFormat.parse(getJTextFieldDDE().getText());
		} catch (ParseException e) {
			if (msg == null) {
				msg = new StringBuilder();
			}
			msg.append(Strings.getLibelle2Points(MessagesImportCsv.getString("JDialogPeriodeEnregistrement.0"))); //$NON-NLS-1$
			msg.append("\n"); //$NON-NLS-1$
			msg.append(Dates.formatErrorMessage(getJTextFieldDDE().getText(), e, dateFormat.getFormat()));
			getJTextFieldDDE().setText(dateFormat.format(DDE));
		}

		try {
			DFE = dateFormat.parse(getJTextFieldDFE().getText());
		} catch (ParseException e) {
			if (msg == null) {
				msg = new StringBuilder();
			} else {
				msg.append("\n"); //$NON-NLS-1$
			}
			msg.append(Strings.getLibelle2Points(MessagesImportCsv.getString("JDialogPeriodeEnregistrement.1"))); //$NON-NLS-1$
			msg.append("\n"); //$NON-NLS-1$
			msg.append(Dates.formatErrorMessage(getJTextFieldDFE().getText(), e, dateFormat.getFormat()));
			getJTextFieldDFE().setText(dateFormat.format(DFE));
		}

		// The order check runs only when both dates parsed, since a failed field still holds its
		// old value. Identical dates are rejected as well as reversed ones, because compareTo
		// returns 0 for them.
		if ((msg == null) && (DDE.compareTo(DFE) >= 0)) {
			if (msg == null) {
				msg = new StringBuilder();
			}		
			msg.append(MessagesImportCsv.getString("JDialogPeriodeEnregistrement.2")+"\n");	 //$NON-NLS-1$
		}

		if (msg != null) {
			// The accumulated text is wrapped to 50 characters per line by splitHTML before it is
			// shown; the dialog stays open so the user can correct it.
			JOptionPane.showMessageDialog(this, Strings.splitHTML(msg.toString(), 50), MessagesIHM.Erreur(),
					JOptionPane.ERROR_MESSAGE);
		} else {
			this.dispose();
		}

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setTitle(MessagesImportCsv.getString("JDialogPeriodeEnregistrement.3")); //$NON-NLS-1$
		this.setResizable(false);
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setContentPane(getJPanel());
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints constraintsDonnees = new GridBagConstraints();
			constraintsDonnees.gridx = 0;
			constraintsDonnees.gridy = 0;
			GridBagConstraints constraintsCommandes = new GridBagConstraints();
			constraintsCommandes.gridx = 0;
			constraintsCommandes.gridy = 1;
			// Both labels are created here, but getJPanelDonnees adds them, so they must exist
			// before that call two lines below or null would be added. jLabel1 labels the end-date
			// row and jLabel the start-date row.
			jLabel1 = new JLabel();
			jLabel1.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesImportCsv.getString("JDialogPeriodeEnregistrement.4")), 30)); //$NON-NLS-1$
			jLabel = new JLabel();
			jLabel.setText(Strings.splitHTML(Strings.getLibelle2Points(MessagesImportCsv.getString("JDialogPeriodeEnregistrement.5")), 30)); //$NON-NLS-1$
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			// The data panel goes into the first cell with default constraints, and the command
			// panel goes in row 1 below it.
			jPanel.add(getJPanelDonnees(), new GridBagConstraints());
			jPanel.add(getJPanelCommandes(), constraintsCommandes);
		}
		return jPanel;
	}

	/**
	 * This method initializes jTextFieldDDE
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldDDE() {
		if (jTextFieldDDE == null) {
			jTextFieldDDE = new JTextField();
			jTextFieldDDE.setColumns(12);
		}
		return jTextFieldDDE;
	}

	/**
	 * This method initializes jTextFieldDFE
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldDFE() {
		if (jTextFieldDFE == null) {
			jTextFieldDFE = new JTextField();
			jTextFieldDFE.setColumns(12);
		}
		return jTextFieldDFE;
	}

	/**
	 * This method initializes jPanelDonnees
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelDonnees() {
		// Layout grid for the data panel: column 0 holds the labels anchored left, and column 1
		// holds the fields, which take all extra width. Row 0 is the start date and row 1 the end
		// date.
		if (jPanelDonnees == null) {
			GridBagConstraints constraintsDFE = new GridBagConstraints();
			constraintsDFE.anchor = GridBagConstraints.WEST;
			constraintsDFE.gridx = 1;
			constraintsDFE.gridy = 1;
			constraintsDFE.weightx = 1.0D;
			constraintsDFE.insets = UtilsIHM.getDefaultInsets();
			constraintsDFE.fill = GridBagConstraints.HORIZONTAL;
			GridBagConstraints constraintsLabelDFE = new GridBagConstraints();
			constraintsLabelDFE.anchor = GridBagConstraints.WEST;
			constraintsLabelDFE.gridy = 1;
			constraintsLabelDFE.gridx = 0;
			constraintsLabelDFE.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsDDE = new GridBagConstraints();
			constraintsDDE.anchor = GridBagConstraints.WEST;
			constraintsDDE.gridx = 1;
			constraintsDDE.gridy = 0;
			constraintsDDE.weightx = 1.0D;
			constraintsDDE.fill = GridBagConstraints.HORIZONTAL;
			constraintsDDE.insets = UtilsIHM.getDefaultInsets();
			GridBagConstraints constraintsLabelDDE = new GridBagConstraints();
			constraintsLabelDDE.anchor = GridBagConstraints.WEST;
			constraintsLabelDDE.gridy = 0;
			constraintsLabelDDE.gridx = 0;
			constraintsLabelDDE.insets = UtilsIHM.getDefaultInsets();
			jPanelDonnees = new JPanel();
			jPanelDonnees.setLayout(new GridBagLayout());
			jPanelDonnees.add(jLabel, constraintsLabelDDE);
			jPanelDonnees.add(getJTextFieldDDE(), constraintsDDE);
			jPanelDonnees.add(jLabel1, constraintsLabelDFE);
			jPanelDonnees.add(getJTextFieldDFE(), constraintsDFE);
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
			jPanelCommandes.setLayout(new FlowLayout());
			jPanelCommandes.add(getJButtonValider(), null);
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
			jButtonValider.setText(MessagesIHM.Continuer());
			// The button triggers the same validation as a close request, so the dialog can only
			// be left through the date checks in valider.
			jButtonValider.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					valider();
				}
			});
		}
		return jButtonValider;
	}

	/**
	 * @return the dDE
	 */
	public Date getDDE() {
		return DDE;
	}

	/**
	 * @return the dFE
	 */
	public Date getDFE() {
		return DFE;
	}

}
