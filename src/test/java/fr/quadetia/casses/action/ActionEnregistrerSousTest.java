/*
 * Tests that drive Save As and Open through the same actions the menus use, with a simulated user
 * answering the modal dialogs, then check that the reopened project matches the saved one. Each
 * test first imports the example CSV files, which makes a new system the current one, and
 * enregistrerSous always saves the project of that current system. Opening builds a fresh system,
 * so the comparison relies only on what was written to the file. The last-project-directory
 * preference is recorded before each test and put back afterwards, so a test run leaves it as it
 * was.
 */
package fr.quadetia.casses.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.mono.app.CassesMonoSystem;
import fr.quadetia.casses.multi.app.CassesMultiSystem;
import fr.quadetia.casses.noyau.GestionInterruptionCalcul;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.filtres.Filtrage;
import fr.quadetia.casses.reseau.grandeur.filtres.FiltreGrandeurQualitative;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Contraintes;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.TextReport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Fichier > Enregistrer sous puis Fichier > Ouvrir : le projet relu est celui qui a été enregistré.
 */
public class ActionEnregistrerSousTest {

	/**
	 * Each test gets its own empty directory, which is deleted after the test.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private File dernierDossierProjet;

	@Before
	public void noterPreference() {
		dernierDossierProjet = PreferencesUtilisateur.getLastProjectDir();
	}

	@After
	public void restaurerPreference() {
		PreferencesUtilisateur.setLastProjectDir(dernierDossierProjet);
	}

	/**
	 * The project saved is the one in the current system, so an import or open must run first. Any
	 * modal dialog is answered with OK, and closing the simulated user at the end of the try stops
	 * its polling thread.
	 */
	private static void enregistrerSous(File fichier) throws Exception {
		try (Utilisateur u = new Utilisateur("OK")) {
			Utilisateur.surFilSwing(new ActionEnregistrerSous(fichier, CassesSystem.getSystem())::actionPerformed);
		}
	}

	/** Fichier > Ouvrir dans le système donné : le projet s'ouvre sans aucun message. */
	private static void ouvrir(CassesSystem systeme, File ksp) throws Exception {
		CassesSystem.setSystem(systeme);
		ActionOuvrirProjet ouvrir = new ActionOuvrirProjet(systeme, ksp);
		// The assertion inside the try fails with the titles of any dialogs answered, so any
		// message shown while opening is reported by name.
		try (Utilisateur u = new Utilisateur("OK")) {
			Utilisateur.surFilSwing(ouvrir::actionPerformed);
			assertTrue(u.getTitresVus().toString(), u.getTitresVus().isEmpty());
		}
		// isOK is checked only after the simulated user is closed, once the action has returned on
		// the Swing thread.
		assertTrue(ouvrir.isOK());
	}

	@Test
	public void enregistrerSousPuisOuvrirRetrouveLeProjet() throws Exception {
		SimpleDateFormat jma = new SimpleDateFormat("dd/MM/yyyy");
		Projet projet = Utilisateur.importerExemple(false);
		CassesSystem system = CassesSystem.getSystem();
		// un lot, une covariable, un sous-projet avec validation, un cheminement calé et finalisé,
		// sa validation et une prévision
		GrandeurQualitative mat = projet.getCovariablesTroncon().getAs("MAT", GrandeurQualitative.class);
		Filtrage filtrage = new Filtrage();
		filtrage.addFiltre(new FiltreGrandeurQualitative(mat, Collections.singletonList(mat.getModalites().get(0))));
		// The lot keeps the sections whose MAT value is the first listed modality.
		LotTroncons lot = system.creerLotTroncons(projet, "LOT1", filtrage, "");
		GrandeurQuantitativeDouble lng = projet.getCovariablesTroncon().getAs("LNG", GrandeurQuantitativeDouble.class);
		// F1 is defined as LNG/1000, and the loop after reopening checks that ratio on every
		// section.
		system.creerCovariableParFormule("LNG/1000", Arrays.asList(lng), "F1", null, "");
		Environnement env = projet.getEnvironnements().iterator().next();
		ProjetPath cheminEnv = new ProjetPath(projet).create(env);
		// The calibration window runs from 1998 to 2007 and the validation window from 2008 to
		// 2010. The prediction created further down covers 2011 to 2015, after both windows.
		SousProjet sp = system.creerSousProjet(cheminEnv, "SP", "", new FenetreDates(jma.parse("01/01/1998"),
				jma.parse("31/12/2007")), new FenetreDates(jma.parse("01/01/2008"), jma.parse("31/12/2010")));
		ProjetPath cheminSP = cheminEnv.create(sp);
		Grandeur matSP = sp.getCovariablesTroncon().getGrandeur("MAT");
		ValeursPrisesQualitatif vp = (ValeursPrisesQualitatif) sp.getValeursPrisesCovariable(matSP);
		// The taken values are sorted before get(0), so the modality passed to the path is picked
		// in sorted order.
		vp.sort();
		Cheminement ch = system.creerCheminement(cheminSP, "CH", "", Arrays.asList(matSP,
				sp.getCovariablesTroncon().getGrandeur("DIAM")), Arrays.asList(vp.getModalites().get(0)), new Contraintes(true));
		// Calibration runs synchronously here with a fresh report and interruption handler. The
		// path is finalised before validation is launched.
		ch.lancerCalculSemiAutomatique(new TextReport(), new GestionInterruptionCalcul());
		ch.setFinalise();
		ProjetPath cheminCh = cheminSP.create(ch);
		ch.lanceValidation(system, cheminCh);
		Prevision prev = system.creerPrevision(cheminCh, "PREV", "", new FenetreDates(jma.parse("01/01/2011"),
				jma.parse("31/12/2015")));
		assertEquals(1, ch.getValidations().size());

		// The name is given without an extension, and the next line expects the file to have been
		// written as projet.ksp.
		enregistrerSous(new File(dossier.getRoot(), "projet"));
		File ksp = new File(dossier.getRoot(), "projet.ksp");
		assertTrue(ksp.length() > 0);
		// A successful save clears the dirty flag of the saved system.
		assertFalse(system.isDirty());

		// A separate mono system opens the file, so no object is shared in memory with the project
		// that was saved.
		CassesSystem relu = new CassesMonoSystem();
		ouvrir(relu, ksp);
		Projet p = relu.getProject();
		assertEquals(ksp, relu.getProjectFilePath());
		assertEquals(projet.getTitre(), p.getTitre());
		assertEquals(48, p.getCollectionTroncons().size());
		assertEquals(Troncons.getCasses(projet.getCollectionTroncons()).size(), Troncons.getCasses(p.getCollectionTroncons()).size());
		assertEquals(2, p.getSelectionsTroncons().size());
		// LOT1 is found by title among the reread lots, because the test does not assume their
		// order.
		LotTroncons lotRelu = p.getSelectionsTroncons().stream().filter(l -> l.getTitre().equals("LOT1")).findFirst().get();
		assertEquals(lot.getNombreTroncons(), lotRelu.getNombreTroncons());
		assertEquals(1, p.getSelectionsCasses().size());
		GrandeurQuantitativeDouble f1 = p.getCovariablesTroncon().getAs("F1", GrandeurQuantitativeDouble.class);
		for (Troncon t : p.getCollectionTroncons())
			assertEquals(f1.getQuantiteDouble(t).getValeur(),
					p.getCovariablesTroncon().getAs("LNG", GrandeurQuantitativeDouble.class).getQuantiteDouble(t).getValeur() / 1000, 1e-9);
		assertEquals(1, p.getEnvironnements().size());
		SousProjet spRelu = p.getEnvironnements().iterator().next().getSousProjet("SP");
		assertEquals(sp.getFinPeriodeValidation(), spRelu.getFinPeriodeValidation());
		Cheminement chRelu = spRelu.getCheminement("CH");
		assertTrue(chRelu.isFinalise());
		assertEquals(1, chRelu.getCalages().size());
		// The last calibration's log-likelihood must survive the round trip to within 1e-9.
		assertEquals(ch.getDernierCalage().getLogVraisemblance(), chRelu.getDernierCalage().getLogVraisemblance(), 1e-9);
		assertEquals(1, chRelu.getValidations().size());
		Prevision prevRelue = chRelu.getPrevision("PREV");
		// Predicted break counts are keyed by section identifier, so the reread sections can be
		// matched whatever their order.
		Map<String, Double> prevues = new HashMap<String, Double>();
		for (TronconPrevisionObserve t : prev.getTronconsPrevision())
			prevues.put(t.getIdentifiant(), t.getNombreCassesPrevues());
		assertEquals(prevues.size(), prevRelue.getTronconsPrevision().size());
		for (TronconPrevisionObserve t : prevRelue.getTronconsPrevision())
			assertEquals(prevues.get(t.getIdentifiant()), t.getNombreCassesPrevues(), 1e-9);
	}

	/** Enregistrer sous un autre nom un projet sans modification écrit quand même ce fichier. */
	@Test
	public void enregistrerSousUnProjetNonModifie() throws Exception {
		Utilisateur.importerExemple(false);
		// The first save leaves the project clean. The second Save As must still write b.ksp and
		// make it the current project file.
		enregistrerSous(new File(dossier.getRoot(), "a.ksp"));
		assertFalse(CassesSystem.getSystem().isDirty());
		File copie = new File(dossier.getRoot(), "b.ksp");
		enregistrerSous(copie);
		assertTrue(copie.length() > 0);
		assertEquals(copie, CassesSystem.getSystem().getProjectFilePath());
	}

	/** Le titre donné à un réseau est relu par le programme multi. */
	@Test
	public void titreDuReseauRelu() throws Exception {
		// The first network is renamed before saving, and the multi system must read that title
		// back.
		Utilisateur.importerExemple(true).getReseaux().get(0).setTitre("Réseau nord");
		File ksp = new File(dossier.getRoot(), "multi.ksp");
		enregistrerSous(ksp);
		CassesSystem multi = new CassesMultiSystem();
		ouvrir(multi, ksp);
		assertEquals("Réseau nord", multi.getProject().getReseaux().get(0).getTitre());
	}

	/** Le programme mono refuse un projet multi-réseaux et dit pourquoi. */
	@Test
	public void monoRefuseUnProjetMulti() throws Exception {
		Utilisateur.importerExemple(true);
		enregistrerSous(new File(dossier.getRoot(), "multi.ksp"));
		CassesSystem mono = new CassesMonoSystem();
		CassesSystem.setSystem(mono);
		ActionOuvrirProjet ouvrir = new ActionOuvrirProjet(mono, new File(dossier.getRoot(), "multi.ksp"));
		// Only the text of the first dialog answered is kept.
		StringBuilder texte = new StringBuilder();
		// l'utilisateur simulé de l'enregistrement peut encore faire un dernier tour de veille
		Thread.sleep(300);
		// The text is read from the dialog's first content component, a scroll pane around a text
		// area, which is how JDialogAffichageTexte builds its window. The answer then clicks OK.
		try (Utilisateur u = new Utilisateur(d -> {
			if (texte.length() == 0)
				texte.append(((JTextArea) ((javax.swing.JScrollPane) d.getContentPane().getComponent(0)).getViewport()
						.getView()).getText());
			Utilisateur.cliquer(d, "OK");
		})) {
			Utilisateur.surFilSwing(ouvrir::actionPerformed);
		}
		// A refused open reports failure, shows the reader's message about the project type, and
		// leaves the mono system with no project.
		assertFalse(ouvrir.isOK());
		assertTrue(texte.toString(), texte.toString().contains(MessagesXML.getString("LecteurXML.8")));
		assertEquals(null, mono.getProject());
	}
}
