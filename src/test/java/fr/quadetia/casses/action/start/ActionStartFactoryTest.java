/*
 * Checks how ActionStartFactory chooses a start action from the command-line arguments, and runs a
 * slave import followed by a slave open. Empty arguments, and -FP with -DP but without -S, give
 * null; a single project path gives an open-file start; -S with -FP and -DP gives a slave open;
 * adding -FT, -FC and -FA gives a slave import. The incorrect slave commands tested throw a fatal
 * ActionStartException with message Slave.0. The last-project-directory preference and the static
 * slave-mode field are global, so both are restored after each test.
 */
package fr.quadetia.casses.action.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModeSlave;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.mono.app.CassesMonoSystem;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Démarrage selon les arguments de la ligne de commande : projet à ouvrir, import esclave,
 * ouverture esclave, commande esclave incorrecte.
 */
public class ActionStartFactoryTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * Recorded before each test so quitterModeEsclave can put it back.
	 */
	private File dernierDossierProjet;

	private String troncons = new File(Utilisateur.EXEMPLES, "troncons.csv").getPath();

	@Before
	public void noterPreference() {
		dernierDossierProjet = PreferencesUtilisateur.getLastProjectDir();
	}

	/** Le mode esclave n'a pas de fin dans le programme : le test le quitte pour les suivants. */
	@After
	public void quitterModeEsclave() throws Exception {
		PreferencesUtilisateur.setLastProjectDir(dernierDossierProjet);
		java.lang.reflect.Field slave = ModeSlave.class.getDeclaredField("slave");
		slave.setAccessible(true);
		slave.set(null, null);
	}

	@Test
	public void modeChoisiSelonLesArguments() throws Exception {
		String ksp = dossier.newFile("p.ksp").getPath();
		String casses = new File(Utilisateur.EXEMPLES, "casses.csv").getPath();
		String fa = new File(dossier.getRoot(), "a.csv").getPath();
		String dp = new File(dossier.getRoot(), "prev").getPath();
		// Without -S, -FP and -DP alone select no start action.
		assertNull(ActionStartFactory.createActionStart(new String[0]));
		assertNull(ActionStartFactory.createActionStart(new String[] { "-FP", ksp, "-DP", dp }));
		assertTrue(ActionStartFactory.createActionStart(new String[] { ksp }) instanceof ActionStartOpenFile);
		assertTrue(ActionStartFactory.createActionStart(new String[] { "-S", "-FP", ksp, "-DP", dp })
				instanceof ActionStartSlaveOpen);
		assertTrue(ActionStartFactory.createActionStart(new String[] { "-S", "-FT", troncons, "-FC", casses, "-FA", fa,
				"-FP", ksp, "-DP", dp }) instanceof ActionStartSlaveImport);
		// The cases are -FA without import files, an import without -FA, and an unknown option -X.
		String[][] incorrectes = { { "-S", "-FP", ksp, "-DP", dp, "-FA", fa },
				{ "-S", "-FT", troncons, "-FC", casses, "-FP", ksp, "-DP", dp },
				{ "-S", "-FT", troncons, "-FC", casses, "-FA", fa, "-FP", ksp, "-DP", dp, "-X" } };
		for (String[] args : incorrectes) {
			try {
				ActionStartFactory.createActionStart(args);
				fail(String.join(" ", args));
			} catch (ActionStartException e) {
				// Each incorrect command must give a fatal error carrying the Slave.0 message.
				assertTrue(e.isFatale());
				assertEquals(MessagesActionsCasses.getString("Slave.0"), e.getMessage());
			}
		}
	}

	@Test
	public void esclaveImporteEnregistrePuisOuvre() throws Exception {
		File casses = dossier.newFile("casses.csv");
		Files.copy(new File(Utilisateur.EXEMPLES, "casses.csv").toPath(), casses.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// A break on the unknown section T999 makes the anomaly file hold a TC.3 row.
		Files.write(casses.toPath(), "T999;01/02/2005;JOINT\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		File fa = new File(dossier.getRoot(), "anomalies.csv");
		File dp = new File(dossier.getRoot(), "prev");
		// The project path has no extension, and the saved file is the path plus ".ksp".
		String projet = new File(dossier.getRoot(), "esclave").getPath();

		// Each start gets a new system, so the open below cannot reuse the project left by the
		// import.
		CassesSystem.setSystem(new CassesMonoSystem());
		ActionStart importer = ActionStartFactory.createActionStart(new String[] { "-S", "-FT", troncons, "-FC",
				casses.getPath(), "-FA", fa.getPath(), "-FP", projet, "-DP", dp.getPath() });
		// The simulated user answers Continuer and then OK while the import runs on the Swing
		// thread; checkSuccess is called once the user is closed.
		try (Utilisateur u = new Utilisateur(MessagesIHM.Continuer(), "OK")) {
			Utilisateur.surFilSwing(importer::actionPerformed);
		}
		importer.checkSuccess();
		assertTrue(ModeSlave.isActive());
		// Slave mode stays active with dp as its forecast folder, and that folder now exists.
		assertEquals(dp, ModeSlave.get().getRepertoirePrevisions());
		assertTrue(dp.isDirectory());
		String anomalies = new String(Files.readAllBytes(fa.toPath()), StandardCharsets.UTF_8);
		assertTrue(anomalies, anomalies.contains(";TC.3;") && anomalies.contains(";T999;"));
		File ksp = new File(projet + ".ksp");
		assertTrue(ksp.length() > 0);

		CassesSystem.setSystem(new CassesMonoSystem());
		ActionStart ouvrir = ActionStartFactory.createActionStart(new String[] { "-S", "-FP", ksp.getPath(), "-DP",
				dp.getPath() });
		try (Utilisateur u = new Utilisateur("OK")) {
			Utilisateur.surFilSwing(ouvrir::actionPerformed);
		}
		ouvrir.checkSuccess();
		// The reopened project has all 48 example sections, and its file path is the saved .ksp
		// file.
		assertEquals(48, CassesSystem.getSystem().getProject().getCollectionTroncons().size());
		assertEquals(ksp, CassesSystem.getSystem().getProjectFilePath());
	}
}
