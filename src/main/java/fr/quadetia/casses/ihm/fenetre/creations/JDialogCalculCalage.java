/*
 * Undecorated progress dialog that starts a computation thread when shown and hides itself when
 * that thread ends. setVisible(true) centers the dialog, starts a 300 ms Swing timer that polls
 * the thread, then starts the thread; once the thread is dead the timer hides the dialog, and
 * hiding stops the timer. The cancel button asks the shared GestionInterruptionCalcul to interrupt
 * and leaves closing to the timer while the thread runs. isCalculAnnule reports whether that
 * interruption was requested.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.noyau.GestionInterruptionCalcul;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class JDialogCalculCalage extends JDialog {
	private JPanel jPanel;
	/** bouton annuler action. */
	private JButton jButtonAnnuler;
	/** jPanelLabel. */
	private JPanel jPanelLabel;
	/** jLabelCalcul Un label information concernant le calcul. */
	private JLabel jLabelCalcul;
	private JPanel jPanelBouton;
	/**
	 * Thread, timer and interruption handler stay null with the no-argument constructor, which
	 * only builds the components.
	 */
	private Thread threadCalcul;
	private Timer timerCalcul;
	private GestionInterruptionCalcul gestion;
	private static final long serialVersionUID = 4527788478622221925L;

	/**
	 * Constructeur.
	 *
	 */
	public JDialogCalculCalage() {
		initComponents();
	}

	/**
	 * @param _threadCalcul le thread à surveiller
	 * @param _info l'info à afficher
	 * @param _gestion la gestion de l'interruption du calcul
	 */
	public JDialogCalculCalage(Thread _threadCalcul, String _info, GestionInterruptionCalcul _gestion) {
		initComponents();
		getJLabelCalcul().setText(_info);
		threadCalcul = _threadCalcul;
		timerCalcul = null;
		gestion = _gestion;
	}
	
	public boolean isCalculAnnule(){
		// Reads the shared handler, so it also reflects an interruption requested when the thread
		// could not be started.
		return gestion.demandeInterruptionEnCours();
	}

	@Override
	public void setVisible(final boolean visible) {
		if (visible) {
			UtilsIHM.center(this, null, false);
			Action onTimer = new AbstractAction(){
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					// Runs on the event thread every tick; with a null thread the dialog never
					// hides itself.
					if (threadCalcul!=null &&  !threadCalcul.isAlive()) {
						setVisible(false);
					}
				}
				
			};
			timerCalcul = new Timer(300, onTimer);
			timerCalcul.start();
			try {
				// Thread.start throws IllegalThreadStateException for a thread already started,
				// and that case becomes an interruption request.
				threadCalcul.start();
			} catch (Exception e) {
				// le thread a déjà été démarré...
				gestion.demandeInterruption();
			}
		} else {
			// The timer is stopped and dropped so it stops firing once hidden, and each later show
			// creates a new one.
			if (timerCalcul != null) {
				timerCalcul.stop();
			}
			timerCalcul = null;
		}
		// This runs after the timer and thread are started, so polling is already active even if a
		// modal dialog blocks here.
		super.setVisible(visible);
	}


	/** Action sur le bouton Annuler. */
	private void jButtonAnnulerActionActionPerformed(final ActionEvent event) {
		// On averti la simulation...
		if (threadCalcul!=null &&  threadCalcul.isAlive()) {
			// Disabling the button prevents repeated requests, and the label shows a waiting
			// message while the thread winds down.
			getJButtonAnnuler().setEnabled(false);
			getJLabelCalcul().setText(
					MessagesCreations.getString("JDialogCalculCalage.2")); //$NON-NLS-1$
			gestion.demandeInterruption();
		}
		if (threadCalcul!=null && threadCalcul.isAlive()) {
			// The polling timer hides the dialog once the computation thread has ended.
			return;
		}
		// Reached when no thread is alive, so the dialog closes immediately.
		setVisible(false);
	}

	
	/**
	 * Retourne le bouton annuler.
	 * 
	 * @return un JButton
	 */
	private JButton getJButtonAnnuler() {
		if (jButtonAnnuler == null) {
			jButtonAnnuler = new JButton();
			jButtonAnnuler
					.setText(MessagesCreations.getString("JDialogCalculCalage.1")); //$NON-NLS-1$
			jButtonAnnuler.setMinimumSize(new java.awt.Dimension(100, 26));
			jButtonAnnuler.setPreferredSize(new java.awt.Dimension(100, 26));
			jButtonAnnuler.setMaximumSize(new java.awt.Dimension(100, 26));
			jButtonAnnuler.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent event) {
					jButtonAnnulerActionActionPerformed(event);
				}
			});
		}
		return jButtonAnnuler;
	}
	private JPanel getJPanelBouton() {
		if (jPanelBouton == null) {
			jPanelBouton = new JPanel();
			jPanelBouton.setLayout(new java.awt.FlowLayout());
			// FlowLayout ignores the BorderLayout constraint and lays the fixed 100 by 26 button
			// out centered in a row.
			jPanelBouton.add(getJButtonAnnuler(), BorderLayout.CENTER);
		}
		return jPanelBouton;
	}

	private JLabel getJLabelCalcul() {
		if (jLabelCalcul == null) {
			jLabelCalcul = new JLabel();
			jLabelCalcul.setText(""); //$NON-NLS-1$
			jLabelCalcul.setVerticalAlignment(SwingConstants.TOP);
			jLabelCalcul.setBorder(BorderFactory
					.createEmptyBorder(10, 10, 10, 10));
		}
		return jLabelCalcul;
	}

	/**
	 * Retourne le panneau des labels.
	 * 
	 * @return un jPanelLabel
	 */
	private JPanel getJPanelLabel() {
		if (jPanelLabel == null) {
			jPanelLabel = new JPanel();
			// A one-cell grid makes the label fill the panel, aligned to the top by its own
			// setting.
			jPanelLabel.setLayout(new java.awt.GridLayout(1, 1, 10, 10));
			jPanelLabel.add(getJLabelCalcul());
		}
		return jPanelLabel;
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJPanelLabel(), BorderLayout.CENTER);
			jPanel.add(getJPanelBouton(), BorderLayout.SOUTH);
			// The 5-pixel colored line border is the only frame, since the dialog has no title
			// bar.
			jPanel.setBorder(BorderFactory.createLineBorder(
					new Color(184, 207, 229), 5));
		}
		return jPanel;
	}

	private void initComponents() {
		setFont(new java.awt.Font("Dialog", 0, 12));
		setBackground(Color.white);
		setForeground(Color.black);
		setContentPane(getJPanel());
		// Fixed 350 by 175 size; being undecorated, the dialog offers no close box, so the timer
		// or the cancel path is the only way it hides.
		setSize(350, 175);
		setUndecorated(true);
	}
}
