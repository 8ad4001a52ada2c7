/*
 * Checks the Tools menu entry that runs the execution test on the open project. The test imports
 * the example project and builds a menu bar on the Swing thread. It finds the entry by its action
 * type and clicks it, while a simulated user reads the text of the modal report and closes it. It
 * then checks the report, checks that exactly one environment was added, and checks that the entry
 * is disabled once the project is closed.
 */
package fr.quadetia.casses.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.ihm.JMenuBarCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.JDialogAffichageTexte;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Outils > Exécuter le test : le test d'exécution sur le projet ouvert, puis son rapport.
 */
public class ActionExecuterTestTest {

	/**
	 * Takes the menu at index 3 of the bar and returns its first item whose action is an
	 * ActionExecuterTest, skipping null items, which JMenu.getItem returns for separators; returns
	 * null when there is none, and the caller then fails on assertNotNull.
	 */
	private static JMenuItem itemExecuterTest(JMenuBarCasses barre) {
		JMenu outils = barre.getMenu(3);
		for (int i = 0; i < outils.getItemCount(); i++)
			if (outils.getItem(i) != null && outils.getItem(i).getAction() instanceof ActionExecuterTest)
				return outils.getItem(i);
		return null;
	}

	/**
	 * Depth-first search of the component tree under c that returns the first JTextArea met, or
	 * null when the tree holds none.
	 */
	private static JTextArea texte(Container c) {
		for (Component fils : c.getComponents()) {
			if (fils instanceof JTextArea)
				return (JTextArea) fils;
			if (fils instanceof Container && texte((Container) fils) != null)
				return texte((Container) fils);
		}
		return null;
	}

	@Test
	public void executerLeTestMontreSonRapport() throws Exception {
		Projet projet = Utilisateur.importerExemple(false);
		int environnements = projet.getEnvironnements().size();
		// A one-element array lets the lambda that runs on the event dispatch thread hand the bar
		// it builds back to the test thread.
		JMenuBarCasses[] barre = new JMenuBarCasses[1];
		SwingUtilities.invokeAndWait(() -> barre[0] = new JMenuBarCasses());
		JMenuItem item = itemExecuterTest(barre[0]);
		assertNotNull(item);
		assertTrue(item.isEnabled());
		String[] rapport = new String[1];
		// le rapport, modal, est lu puis fermé par l'utilisateur simulé
		try (Utilisateur u = new Utilisateur(d -> {
			// Only the first report dialog is read, because rapport[0] is then set; dispose ends
			// the modal loop, so the doClick below can return.
			if (d instanceof JDialogAffichageTexte && rapport[0] == null) {
				rapport[0] = texte(d).getText();
				d.dispose();
			}
		})) {
			// doClick blocks on the event thread until the modal report is closed by the handler
			// above.
			SwingUtilities.invokeAndWait(item::doClick);
		}
		assertNotNull(rapport[0]);
		assertTrue(rapport[0].contains("Convergence achieved"));
		assertTrue(rapport[0].contains("Date de début de prévision"));
		// Running the test once adds exactly one environment to the project.
		assertEquals(environnements + 1, projet.getEnvironnements().size());
		// sans projet ouvert, l'entrée est inactive
		SwingUtilities.invokeAndWait(() -> {
			CassesSystem.getSystem().closeProjet();
			// Closing the project alone is not enough; the bar must be told about the empty
			// project path before it recomputes the enabled state of its entries.
			barre[0].onSelectedProjet(new ProjetPath(null));
		});
		assertFalse(item.isEnabled());
	}
}
