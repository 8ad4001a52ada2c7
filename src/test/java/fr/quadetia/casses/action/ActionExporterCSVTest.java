/*
 * Checks the CSV files written by the Export actions, reached either through a tree node's context
 * menu or through a panel's "Exporter..." button. Each export runs under a simulated user who
 * answers the file chooser in the next modal dialog with a file in a temporary folder; the file is
 * then read back as UTF-8 lines. The export preferences and the static slave-mode field are global
 * and persist between tests, so they are recorded before each test and restored after it, and the
 * window is closed. The cases cover a section lot that the import reads back unchanged, the
 * workflow, forecast and validation exports, and slave mode keeping an export inside its -DP
 * folder.
 */
package fr.quadetia.casses.action;

import static fr.quadetia.casses.ihm.navigation.JTreeMainTest.selectionner;
import static fr.quadetia.casses.ihm.navigation.JTreeMainTest.tous;
import static fr.quadetia.casses.ihm.navigation.JTreeMainTest.trouver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModeSlave;
import fr.quadetia.casses.ihm.JFrameCasses;
import fr.quadetia.casses.ihm.navigation.CheminementNode;
import fr.quadetia.casses.ihm.navigation.JTreeMain;
import fr.quadetia.casses.ihm.navigation.JTreeMainTest;
import fr.quadetia.casses.ihm.navigation.LotTronconsNode;
import fr.quadetia.casses.ihm.navigation.PrevisionNode;
import fr.quadetia.casses.ihm.navigation.ValidationNode;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.mono.app.CassesMonoSystem;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.UserPreferences;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exporter (boutons et menus contextuels de l'arbre) : fichiers CSV écrits par ActionExporterCSV.
 */
public class ActionExporterCSVTest {

	/**
	 * Preference keys that retenirPreferences records and restaurer writes back.
	 */
	private static final String[] CLES = { "export.format_date", "export.separator" };

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * Values of CLES before the test; a key that was not set is recorded as null.
	 */
	private final Map<String, String> prefsAvant = new HashMap<String, String>();

	private JFrameCasses fenetre;

	/**
	 * Répond au sélecteur de fichiers de la prochaine boîte modale : la vérification reçoit le
	 * sélecteur, puis le fichier donné est choisi.
	 */
	private static Utilisateur selecteur(File fichier, Consumer<JFileChooser> verification) {
		// The flag makes only the first dialog holding a file chooser get answered, so later
		// dialogs pass untouched; approveSelection is queued with invokeLater so it runs on the
		// event thread after this handler has returned.
		boolean[] fait = new boolean[1];
		return new Utilisateur(d -> {
			JFileChooser chooser = trouver(d, JFileChooser.class);
			if (chooser != null && !fait[0]) {
				fait[0] = true;
				verification.accept(chooser);
				chooser.setSelectedFile(fichier);
				SwingUtilities.invokeLater(chooser::approveSelection);
			}
		});
	}

	@Before
	public void retenirPreferences() {
		for (String cle : CLES)
			prefsAvant.put(cle, UserPreferences.getAppUserPrefs().get(cle, null));
	}

	@After
	public void restaurer() throws Exception {
		// The window is closed before the preferences are restored.
		JTreeMainTest.fermer(fenetre);
		for (String cle : CLES)
			UserPreferences.setString(cle, prefsAvant.get(cle));
		// vide le formatteur d'export en cache
		PreferencesUtilisateur.get().setFormatDateExport(PreferencesUtilisateur.get().getFormatDateExport());
		// ModeSlave keeps its state in the static field slave, and a test calling ModeSlave.init
		// would leave every following test in slave mode unless this field is reset to null.
		Field slave = ModeSlave.class.getDeclaredField("slave");
		slave.setAccessible(true);
		slave.set(null, null);
	}

	/** Clic droit sur le noeud sélectionné de l'arbre, puis clic sur l'entrée Exporter. */
	private void exporterParMenu(File fichier, Consumer<JFileChooser> verification) throws Exception {
		try (Utilisateur u = selecteur(fichier, verification)) {
			SwingUtilities.invokeAndWait(() -> {
				JTreeMain arbre = trouver(fenetre, JTreeMain.class);
				// A button-3 press two pixels inside the selected row, flagged as a popup trigger,
				// makes the tree open its context menu for that node.
				Rectangle r = arbre.getPathBounds(arbre.getSelectionPath());
				arbre.dispatchEvent(new MouseEvent(arbre, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
						r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
				// The popup is hidden before the "Exporter" entry is clicked; that entry's action
				// then opens the file chooser that selecteur answers.
				JPopupMenu menu = trouverPopup();
				for (java.awt.Component c : menu.getComponents())
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith("Exporter")) {
						menu.setVisible(false);
						((JMenuItem) c).doClick();
						return;
					}
				// Reached only when no entry text starts with "Exporter".
				throw new AssertionError("pas d'entrée Exporter");
			});
		}
	}

	/**
	 * Searches every showing window for a showing JPopupMenu; it fails when the press above did
	 * not open one.
	 */
	private static JPopupMenu trouverPopup() {
		for (Window w : Window.getWindows())
			if (w.isShowing()) {
				JPopupMenu m = trouver(w, JPopupMenu.class);
				if (m != null && m.isShowing())
					return m;
			}
		throw new AssertionError("pas de menu contextuel");
	}

	/** Clic sur le bouton Exporter... d'un panneau d'exploration. */
	private static void exporterParBouton(JPanel panneau, File fichier) throws Exception {
		try (Utilisateur u = selecteur(fichier, c -> { })) {
			SwingUtilities.invokeAndWait(() -> {
				// Only a showing button labelled exactly "Exporter..." counts, so on a tabbed
				// panel the button of the selected tab is the one clicked.
				for (AbstractButton b : tous(panneau, AbstractButton.class))
					if (b.isShowing() && "Exporter...".equals(b.getText())) {
						b.doClick();
						return;
					}
				throw new AssertionError("pas de bouton Exporter");
			});
		}
	}

	private static List<String> lire(File f) throws Exception {
		// Fails with the file path as its message when the export wrote nothing.
		assertTrue(f.getPath(), f.exists());
		return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void lotExporteReluParLImport() throws Exception {
		Projet projet = Utilisateur.importerExemple(false);
		PreferencesUtilisateur.get().setFormatDateExport("a/m/j");
		PreferencesUtilisateur.get().setDecimalSeparatorExport(',');
		fenetre = JTreeMainTest.ouvrirFenetre();
		selectionner(fenetre, LotTronconsNode.class, null);
		// The chosen name has no extension, and the file that is checked is lot.csv, so the export
		// must add ".csv".
		File sansExtension = new File(dossier.getRoot(), "lot");
		exporterParMenu(sansExtension, c -> { });
		File fichier = new File(dossier.getRoot(), "lot.csv");
		List<String> lignes = lire(fichier);
		assertEquals("#Tous les tronçons", lignes.get(0));
		List<String> ids = Arrays.asList(lignes.get(2).split(";", -1));
		assertEquals("IDT", ids.get(0));
		String[] types = lignes.get(4).split(";", -1);
		String[] unites = lignes.get(5).split(";", -1);
		String[] t1 = lignes.get(6).split(";", -1);
		assertEquals("T1", t1[0]);
		// préférences d'export : date année/mois/jour, virgule décimale
		assertEquals("DATE", types[ids.indexOf("DDP")]);
		// The replacements accept the unit in either letter set, a/m/j or y/m/d.
		assertEquals("y/m/d", unites[ids.indexOf("DDP")].replace('a', 'y').replace('j', 'd'));
		// With the a/m/j format, the date is written year first without zero padding, and with the
		// ',' separator the length 404.5 is written as 404,5.
		assertEquals("1955/3/13", t1[ids.indexOf("DDP")]);
		assertEquals("404,5", t1[ids.indexOf("LNG")]);

		// le lot exporté est un fichier de tronçons que l'import relit à l'identique
		CassesSystem system = new CassesMonoSystem();
		Utilisateur.importer(system, fichier, new File(Utilisateur.EXEMPLES, "casses.csv"), null, null,
				new Utilisateur(MessagesIHM.Continuer()));
		Projet relu = system.getProject();
		assertNotNull(relu);
		assertEquals(projet.getCollectionTroncons().size(), relu.getCollectionTroncons().size());
		// Each original section is paired by identifier with the re-read one, and every section
		// covariable's raw value is compared as a string; the messages name the section and the
		// covariable.
		for (Troncon t : projet.getCollectionTroncons()) {
			Troncon r = null;
			for (Troncon x : relu.getCollectionTroncons())
				if (x.getIdentifiant().equals(t.getIdentifiant()))
					r = x;
			assertNotNull(t.getIdentifiant(), r);
			for (Grandeur g : projet.getCovariablesTroncon().getCollection()) {
				Grandeur gr = relu.getCovariablesTroncon().getGrandeur(g.getIdentifiant());
				assertNotNull(g.getIdentifiant(), gr);
				assertEquals(t.getIdentifiant() + " " + g.getIdentifiant(), String.valueOf(g.getRawValue(t)),
						String.valueOf(gr.getRawValue(r)));
			}
		}
	}

	@Test
	public void exportsDuCheminementDeLaPrevisionEtDeLaValidation() throws Exception {
		JTreeMainTest.projetCalibre();
		PreferencesUtilisateur.get().setDecimalSeparatorExport('.');
		fenetre = JTreeMainTest.ouvrirFenetre();
		// onglets Paramétrage et Modèle du cheminement
		JPanel chem = selectionner(fenetre, CheminementNode.class, null);
		JTabbedPane onglets = trouver(chem, JTabbedPane.class);
		// The first tab exports the data set: a comment line first, and the MAT, DIAM and PVC
		// values somewhere in the file.
		File jeu = new File(dossier.getRoot(), "jeu.csv");
		exporterParBouton(chem, jeu);
		List<String> lignesJeu = lire(jeu);
		assertTrue(lignesJeu.get(0), lignesJeu.get(0).startsWith("#"));
		String jeuTexte = String.join("\n", lignesJeu);
		assertTrue(jeuTexte, jeuTexte.contains("MAT") && jeuTexte.contains("DIAM") && jeuTexte.contains("PVC"));
		// Selecting the second tab makes the model tab's "Exporter..." button the showing one, so
		// the second export writes the calibration table.
		SwingUtilities.invokeAndWait(() -> onglets.setSelectedIndex(1));
		File calage = new File(dossier.getRoot(), "calage.csv");
		exporterParBouton(chem, calage);
		List<String> lignesCalage = lire(calage);
		// The header must exist and must not be the first line.
		int entete = lignesCalage.indexOf("Z[i];theta;ref;std;chi2;pval");
		assertTrue(String.join("\n", lignesCalage), entete > 0);
		// alpha, delta, zeta0, zeta1, beta0, DIAM et les trois modalités de MAT
		assertEquals(9, lignesCalage.size() - entete - 1);
		// The last row is a label followed by numeric fields or NaN.
		assertTrue(lignesCalage.get(lignesCalage.size() - 1).matches("[^;]+(;[-0-9.E]+|;NaN)+"));

		// Exporter du menu contextuel d'une prévision
		Projet projet = CassesSystem.getSystem().getProject();
		selectionner(fenetre, PrevisionNode.class, null);
		File prev = new File(dossier.getRoot(), "prev.csv");
		exporterParMenu(prev, c -> { });
		List<String> lignesPrev = lire(prev);
		assertTrue(lignesPrev.contains("#Prev"));
		int entetePrev = lignesPrev.indexOf("IDT;NCP;TXCP");
		assertTrue(entetePrev > 0);
		// The number of section rows must be positive and at most the project's section count.
		int nbTroncons = lignesPrev.size() - entetePrev - 4;
		assertTrue(nbTroncons > 0 && nbTroncons <= projet.getCollectionTroncons().size());
		// The last line is a section identifier followed by the NCP and TXCP values.
		assertTrue(lignesPrev.get(lignesPrev.size() - 1).matches("T\\d+;[0-9.E-]+;[0-9.E-]+"));

		// en mode esclave, l'export d'une validation reste dans le dossier -DP
		File dp = dossier.newFolder("dp");
		// ModeSlave.init enables slave mode with dp as the forecast folder.
		ModeSlave.init(dp);
		selectionner(fenetre, ValidationNode.class, null);
		// vus records the chooser's directory before and after an attempt to move it to the
		// temporary root; both must still be dp, so the chooser stays in the -DP folder.
		File[] vus = new File[2];
		exporterParMenu(new File(dp, "val.csv"), chooser -> {
			vus[0] = chooser.getCurrentDirectory();
			chooser.setCurrentDirectory(dossier.getRoot());
			vus[1] = chooser.getCurrentDirectory();
		});
		assertEquals(dp, vus[0]);
		assertEquals(dp, vus[1]);
		List<String> lignesVal = lire(new File(dp, "val.csv"));
		assertTrue(lignesVal.contains("IDT;NCP;TXCP"));
	}
}
