package fr.quadetia.casses;

import fr.quadetia.casses.action.ActionImporterCSV;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.mono.app.CassesMonoSystem;
import fr.quadetia.casses.multi.app.CassesMultiSystem;
import fr.quadetia.casses.reseau.projet.Projet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Utilisateur simulé pour les tests : répond aux boîtes de dialogue modales en cliquant le premier
 * bouton actif dont le texte est attendu, et importe les données d'exemple comme le menu Fichier.
 */
public class Utilisateur implements AutoCloseable {

	/** Dossier des fichiers CSV d'exemple. */
	public static final File EXEMPLES = new File("examples");

	private final Consumer<JDialog> reponse;

	private final List<String> titresVus = new ArrayList<String>();

	private volatile boolean actif = true;

	/**
	 * @param _reponses textes des boutons à cliquer, par ordre de préférence
	 */
	public Utilisateur(String... _reponses) {
		reponse = dialogue -> {
			for (String texte : _reponses)
				if (cliquer(dialogue, texte)) {
					titresVus.add(dialogue.getTitle());
					return;
				}
		};
		demarrer();
	}

	/**
	 * @param _reponse réponse donnée, sur le fil Swing, à chaque boîte de dialogue modale affichée
	 */
	public Utilisateur(Consumer<JDialog> _reponse) {
		reponse = _reponse;
		demarrer();
	}

	private void demarrer() {
		Thread veille = new Thread(this::veiller, "utilisateur");
		veille.setDaemon(true);
		veille.start();
	}

	private void veiller() {
		while (actif) {
			try {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows())
						if (actif && w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
							reponse.accept((JDialog) w);
				});
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * Clique, après le traitement en cours, le premier bouton actif de ce texte dans la boîte de
	 * dialogue.
	 *
	 * @return vrai si un tel bouton existe
	 */
	public static boolean cliquer(JDialog dialogue, String texte) {
		AbstractButton bouton = chercher(dialogue, texte);
		if (bouton == null)
			return false;
		SwingUtilities.invokeLater(bouton::doClick);
		return true;
	}

	private static AbstractButton chercher(Container c, String texte) {
		for (Component fils : c.getComponents()) {
			if (fils instanceof AbstractButton && fils.isShowing() && fils.isEnabled()
					&& texte.equals(((AbstractButton) fils).getText()))
				return (AbstractButton) fils;
			if (fils instanceof Container) {
				AbstractButton b = chercher((Container) fils, texte);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Titres des boîtes de dialogue auxquelles l'utilisateur a répondu. */
	public synchronized List<String> getTitresVus() {
		return new ArrayList<String>(titresVus);
	}

	@Override
	public void close() {
		actif = false;
	}

	/** Lance une action sur le fil Swing, avec une fenêtre comme source, et attend sa fin. */
	public static void surFilSwing(java.util.function.Consumer<ActionEvent> action) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			action.accept(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, ""));
			frame.dispose();
		});
	}

	/**
	 * Importe les fichiers d'exemple comme Fichier > Importer CSV, la période d'enregistrement
	 * proposée étant acceptée.
	 *
	 * @param multi vrai pour le programme multi-réseaux, avec le fichier des réseaux
	 */
	public static Projet importerExemple(boolean multi) throws Exception {
		CassesSystem system = multi ? new CassesMultiSystem() : new CassesMonoSystem();
		File troncons = new File(EXEMPLES, multi ? "troncons-multi.csv" : "troncons.csv");
		File reseaux = multi ? new File(EXEMPLES, "reseaux.csv") : null;
		importer(system, troncons, new File(EXEMPLES, "casses.csv"), reseaux, null,
				new Utilisateur(fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM.Continuer()));
		return system.getProject();
	}

	/**
	 * Importe les fichiers comme Fichier > Importer CSV, dans le système donné, qui devient le
	 * système courant ; l'utilisateur donné répond aux boîtes pendant l'import.
	 *
	 * @return l'action d'import, pour son rapport
	 */
	public static ActionImporterCSV importer(CassesSystem system, File troncons, File casses, File reseaux,
			File anomalies, Utilisateur utilisateur) throws Exception {
		CassesSystem.setSystem(system);
		ActionImporterCSV action = new ActionImporterCSV(troncons, casses, reseaux, anomalies, system);
		try (utilisateur) {
			surFilSwing(action::actionPerformed);
		}
		return action;
	}
}
