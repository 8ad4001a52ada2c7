/*
 * Checks the main window's menu bar against the example project. Before each test the
 * temporary-folder preference is pointed at a JUnit folder, the mono system is installed and the
 * frame is opened; after each test the frame is closed and the preference is put back. entree
 * walks the menu bar by a path of item texts and opens each menu on the way. lireFenetre clicks an
 * item on the Swing thread while a watcher thread waits for a newly shown JDialog, copies its
 * texts, hands it to a callback and disposes it. The credits test nests a second lireFenetre
 * inside that callback to read each licence dialog.
 */
package fr.quadetia.casses.ihm;

import static fr.quadetia.casses.ihm.navigation.JTreeMainTest.tous;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.navigation.EnvironnementNode;
import fr.quadetia.casses.ihm.navigation.JTreeMainTest;
import fr.quadetia.casses.ihm.navigation.LotsCassesNode;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.mono.app.CassesMonoSystem;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.util.ConstantesCasses;
import fr.quadetia.communCassesCriticite.util.UserPreferences;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Menus Outils > Atteindre (rapports Rcal.txt et Rimp.txt) et ? (Version, Informations système,
 * Licence, Remerciements) : chaque entrée ouvre sa fenêtre avec son contenu.
 */
public class JMenuBarCassesTest {

	/**
	 * Preference key read and rewritten around each test; atteindreMontreLesDerniersRapports
	 * writes Rcal.txt and Rimp.txt into the folder it names.
	 */
	private static final String CLE_TEMPORAIRE = "last.temp_dir";

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * Value of the key before the test, null when it was absent; fermer writes it back.
	 */
	private String temporaireAvant;

	private JFrameCasses fenetre;

	@Before
	public void ouvrir() throws Exception {
		// dossier temporaire propre au test, fixé sans déplacer les rapports de l'utilisateur
		temporaireAvant = UserPreferences.getAppUserPrefs().get(CLE_TEMPORAIRE, null);
		// The rule creates a fresh folder for each test and deletes it afterwards, so report files
		// never outlive their test.
		UserPreferences.setString(CLE_TEMPORAIRE, dossier.getRoot().getCanonicalPath());
		// Installed before the window is built, so that later CassesSystem.getSystem() calls in
		// the tests return this instance.
		CassesSystem.setSystem(new CassesMonoSystem());
		fenetre = JTreeMainTest.ouvrirFenetre();
	}

	@After
	public void fermer() throws Exception {
		// The window is closed before the preference is restored.
		JTreeMainTest.fermer(fenetre);
		UserPreferences.setString(CLE_TEMPORAIRE, temporaireAvant);
	}

	/** Entrée de menu par son chemin de textes, menus ouverts comme par la souris. */
	private JMenuItem entree(String... textes) throws Exception {
		// One-element array through which the lambda, run on the event thread, hands the found
		// item back to the caller.
		JMenuItem[] rep = new JMenuItem[1];
		// invokeAndWait blocks until the lookup ends; an AssertionError thrown inside reaches the
		// test wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			// The search starts from the menu bar's top-level menus.
			List<Component> niveau = new ArrayList<Component>();
			for (int i = 0; i < fenetre.getJMenuBar().getMenuCount(); i++)
				niveau.add(fenetre.getJMenuBar().getMenu(i));
			for (String texte : textes) {
				JMenuItem trouve = null;
				// When several siblings share the text, the last one wins.
				for (Component c : niveau)
					if (c instanceof JMenuItem && texte.equals(((JMenuItem) c).getText()))
						trouve = (JMenuItem) c;
				if (trouve == null)
					throw new AssertionError(texte);
				// Switching the selection off and then on fires the menu's selection events as a
				// mouse would. Any listener that fills or enables items on opening therefore runs
				// before the submenu's components are read as the next level.
				if (trouve instanceof JMenu) {
					((JMenu) trouve).setSelected(false);
					((JMenu) trouve).setSelected(true);
					niveau = Arrays.asList(((JMenu) trouve).getMenuComponents());
				}
				// Ends as the item for the last text; an empty path leaves it null.
				rep[0] = trouve;
			}
		});
		return rep[0];
	}

	/**
	 * Lance le clic (sur le fil Swing), attend la fenêtre qu'il ouvre, en lit les textes, la passe
	 * à l'action donnée puis la ferme.
	 */
	public static String lireFenetre(Runnable clic, Consumer<JDialog> pendant) throws Exception {
		// Windows already showing before the click, so that the watcher reacts only to a dialog
		// the click opens.
		Set<Window> avant = new HashSet<Window>();
		StringBuilder texte = new StringBuilder();
		boolean[] vue = new boolean[1];
		Runnable instantane = () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					avant.add(w);
		};
		// The nested call from the credits callback already runs on the event thread, where
		// invokeAndWait would throw; the snapshot is then taken directly.
		if (SwingUtilities.isEventDispatchThread())
			instantane.run();
		else
			SwingUtilities.invokeAndWait(instantane);
		// Polls every 100 ms for up to 20000 ms, and does each check on the event thread.
		Thread veille = new Thread(() -> {
			long fin = System.currentTimeMillis() + 20000;
			while (!vue[0] && System.currentTimeMillis() < fin) {
				try {
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							if (!vue[0] && w instanceof JDialog && w.isShowing() && !avant.contains(w)) {
								vue[0] = true;
								texte.append(textes((JDialog) w));
								pendant.accept((JDialog) w);
								w.dispose();
							}
					});
				} catch (Exception e) {
					// Any failure, including an interruption, ends the watcher quietly; vue then
					// stays false and the assertion below fails.
					return;
				}
			}
		});
		veille.start();
		if (SwingUtilities.isEventDispatchThread())
			clic.run();
		else
			SwingUtilities.invokeAndWait(clic);
		// The watcher is joined only off the event thread; joining on it would block the very
		// thread the watcher's checks need.
		if (!SwingUtilities.isEventDispatchThread())
			veille.join();
		// On the event thread the check is waived, and the returned text holds whatever the
		// watcher has captured so far.
		assertTrue("aucune fenêtre", vue[0] || SwingUtilities.isEventDispatchThread());
		return texte.toString();
	}

	private static String textes(JDialog d) {
		// Title first, then label texts, then text component contents, then table cells row by
		// row, each followed by a newline; a null cell appears as "null".
		StringBuilder sb = new StringBuilder(d.getTitle()).append('\n');
		for (JLabel l : tous(d, JLabel.class))
			sb.append(l.getText()).append('\n');
		for (JTextComponent t : tous(d, JTextComponent.class))
			sb.append(t.getText()).append('\n');
		for (JTable t : tous(d, JTable.class))
			for (int i = 0; i < t.getRowCount(); i++)
				for (int j = 0; j < t.getColumnCount(); j++)
					sb.append(t.getValueAt(i, j)).append('\n');
		return sb.toString();
	}

	/** Fichier > Enregistrer n'est offert, après une sélection du projet, que s'il a un fichier. */
	@Test
	public void enregistrerDemandeUnFichierDuProjet() throws Exception {
		Utilisateur.importerExemple(false);
		// A new window is opened once the example project has been imported.
		fenetre = JTreeMainTest.ouvrirFenetre();
		JTreeMainTest.selectionner(fenetre, EnvironnementNode.class, null);
		JTreeMainTest.selectionner(fenetre, LotsCassesNode.class, null);
		// The project still has no file at this point, so Enregistrer must be disabled.
		assertFalse(entree("Fichier", "Enregistrer").isEnabled());
		// Saving into the test folder gives the project a file; the environment is then selected
		// again and Enregistrer must be enabled.
		CassesSystem.getSystem().saveProjet(dossier.newFile("projet.ksp"),
				PreferencesUtilisateur.get().getFormatteurExport());
		JTreeMainTest.selectionner(fenetre, EnvironnementNode.class, null);
		assertTrue(entree("Fichier", "Enregistrer").isEnabled());
		// la sélection est commune aux fenêtres : Fermer la remet à vide pour les tests suivants
		SwingUtilities.invokeAndWait(CassesSystem.getSystem()::closeProjet);
	}

	@Test
	public void atteindreMontreLesDerniersRapports() throws Exception {
		// The folder is fresh, so no calibration report exists yet and the entry is disabled.
		assertFalse(entree("Outils", "Atteindre", "Dernier rapport de calage").isEnabled());
		File rcal = new File(dossier.getRoot(), "Rcal.txt");
		File rimp = new File(dossier.getRoot(), "Rimp.txt");
		Files.write(rcal.toPath(), Arrays.asList("LEYP Version 2.0.4", "Convergence achieved"), StandardCharsets.UTF_8);
		Files.write(rimp.toPath(), Arrays.asList("CFT;CAN;LIB;SEV;NCG;IDX;DDC;NLI", "T;T.2;Doublon;B;IDT;T1;;8"),
				StandardCharsets.UTF_8);
		JMenuItem calage = entree("Outils", "Atteindre", "Dernier rapport de calage");
		assertTrue(calage.isEnabled());
		// The callback does nothing: only the dialog's text is needed.
		String vu = lireFenetre(calage::doClick, d -> { });
		assertTrue(vu, vu.contains("LEYP Version 2.0.4\nConvergence achieved"));
		JMenuItem rapport = entree("Outils", "Atteindre", "Dernier rapport d'import");
		vu = lireFenetre(rapport::doClick, d -> { });
		assertTrue(vu, vu.contains("CFT;CAN;LIB;SEV;NCG;IDX;DDC;NLI\nT;T.2;Doublon;B;IDT;T1;;8"));
	}

	@Test
	public void aProposOuvreSesFenetres() throws Exception {
		// entree runs before lireFenetre, on the test thread; only the click itself goes to the
		// event thread.
		String version = lireFenetre(entree("?", "Version")::doClick, d -> { });
		assertTrue(version, version.contains(ConstantesCasses.SOFTWARE_VERSION) && version.contains(NombresMagiques.VERSION_LEYP));
		assertTrue(version, version.contains(CassesSystem.getSystem().getSoftwareFamily()));
		String systeme = lireFenetre(entree("?", "Informations système")::doClick, d -> { });
		assertTrue(systeme, systeme.contains(System.getProperty("java.version"))
				&& systeme.contains(System.getProperty("user.name")));
		String licence = lireFenetre(entree("?", "Licence")::doClick, d -> { });
		assertTrue(licence, licence.length() > 200);
		assertFalse(licence, licence.contains("introuvable"));
		// Remerciements : quatre bibliothèques, chacune avec son bouton Licence
		List<String> licences = new ArrayList<String>();
		// This callback runs on the event thread, so each nested lireFenetre opens, reads and
		// closes its licence dialog before the credits dialog is disposed.
		String credits = lireFenetre(entree("?", "Remerciements")::doClick, d -> {
			for (AbstractButton b : tous(d, AbstractButton.class))
				if ("Licence".equals(b.getText()))
					try {
						licences.add(lireFenetre(b::doClick, l -> { }));
					} catch (Exception e) {
						// Consumer cannot throw checked exceptions, so the failure is rethrown
						// unchecked.
						throw new IllegalStateException(e);
					}
		});
		assertTrue(credits, credits.contains("JFreeChart") && credits.contains("JDom"));
		// One text is captured per button labelled Licence in the credits dialog.
		assertEquals(4, licences.size());
		for (String l : licences)
			assertFalse(l, l.length() < 200 || l.contains("introuvable"));
	}
}
