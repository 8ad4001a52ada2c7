package fr.quadetia.communCassesCriticite.ihm;

import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Fenêtre d'affichage d'un texte (licence, rapport...), non modifiable par défaut, avec un bouton
 * pour copier le texte dans le presse-papiers et un bouton pour fermer.
 */
public class JDialogAffichageTexte extends JDialog {

	private static final long serialVersionUID = 4920376851726349612L;

	/** Police à chasse fixe, pour garder l'alignement en colonnes des rapports de calage. */
	private JTextArea jTextArea = new JTextArea();

	public JDialogAffichageTexte(Frame owner) {
		super(owner);
		initialize();
	}

	public JDialogAffichageTexte(Dialog owner) {
		super(owner);
		initialize();
	}

	/**
	 * La taille est fixée ici, car les appelants centrent la fenêtre avant de l'afficher.
	 */
	private void initialize() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		jTextArea.setEditable(false);

		JButton jButtonCopier = new JButton(MessagesIHM.Copier());
		jButtonCopier.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Toolkit.getDefaultToolkit().getSystemClipboard()
						.setContents(new StringSelection(jTextArea.getText()), null);
			}
		});
		JButton jButtonOK = new JButton(MessagesIHM.OK());
		jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel jPanelCommandes = new JPanel(new FlowLayout());
		jPanelCommandes.add(jButtonCopier);
		jPanelCommandes.add(jButtonOK);

		getContentPane().add(new JScrollPane(jTextArea), BorderLayout.CENTER);
		getContentPane().add(jPanelCommandes, BorderLayout.SOUTH);
		setSize(800, 600);
	}

	/** Affiche le texte à partir de son début. */
	public void setText(String texte) {
		jTextArea.setText(texte);
		jTextArea.setCaretPosition(0);
	}

	/** Affiche les lignes du rapport, séparées par des retours à la ligne. */
	public void setTextReport(TextReport report) {
		setText(String.join("\n", report.getContent()));
	}

	public void setEditable(boolean editable) {
		jTextArea.setEditable(editable);
	}
}
