/*
 * Checks CSV import in both the mono-network and multi-network programs, along with the anomaly
 * rules it applies. Each case uses the example files, or temporary copies with extra lines
 * appended, and runs the import through Utilisateur.importer with a simulated user answering the
 * dialogs. It then checks the project, the sections, the breaks and the import report, read either
 * from ActionImporterCSV's in-memory report or from the report file named by
 * PreferencesUtilisateur.getFichierRImp(). A blocking anomaly answered with Arrêter leaves no
 * project, while an informative one drops the faulty row or column and the import goes on.
 */
package fr.quadetia.casses.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.mono.app.CassesMonoSystem;
import fr.quadetia.casses.mono.data.importCSV.JDialogPeriodeEnregistrement;
import fr.quadetia.casses.mono.reseau.projet.ProjetMonoReseau;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.multi.reseau.projet.ProjetMultiReseaux;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Fichier > Importer CSV dans les deux programmes, et les règles d'import sur lesquelles il repose.
 */
public class ActionImporterCSVTest {

	/** Nombre de tronçons et de casses des fichiers d'exemple. */
	private static final int NB_TRONCONS = 48;
	/**
	 * Tests that append lines compare their results against these counts.
	 */
	private static final int NB_CASSES = 323;

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * newFile has already created an empty file, hence REPLACE_EXISTING; each extra line is then
	 * appended in UTF-8 with a trailing newline.
	 */
	private File copie(String exemple, String... lignesAjoutees) throws Exception {
		File f = dossier.newFile(exemple);
		Files.copy(new File(Utilisateur.EXEMPLES, exemple).toPath(), f.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		for (String ligne : lignesAjoutees)
			Files.write(f.toPath(), (ligne + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		return f;
	}

	/**
	 * Reads the whole report file that the import writes at the path taken from the preferences.
	 */
	private static String rapportImport() throws Exception {
		return new String(Files.readAllBytes(PreferencesUtilisateur.getFichierRImp().toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void importMono() throws Exception {
		// Deleting the old report makes the content checked below come only from this import.
		PreferencesUtilisateur.getFichierRImp().delete();
		Projet projet = Utilisateur.importerExemple(false);
		assertTrue(projet instanceof ProjetMonoReseau);
		assertEquals(projet, CassesSystem.getSystem().getProject());
		assertEquals("Reseau exemple", projet.getTitre());
		assertEquals("Donnees de demonstration", projet.getCommentaire().trim());
		assertEquals(NB_TRONCONS, projet.getCollectionTroncons().size());
		assertEquals(NB_CASSES, Troncons.getCasses(projet.getCollectionTroncons()).size());
		// lots par défaut et environnement par défaut
		assertEquals(NB_TRONCONS, projet.getSelectionsTroncons().iterator().next().getNombreTroncons());
		assertEquals(NB_CASSES, projet.getSelectionsCasses().iterator().next().getNombreCasses());
		assertEquals(1, projet.getEnvironnements().size());
		assertEquals(5, projet.getCovariablesTroncon().size());
		// A fresh import leaves the system marked as modified.
		assertTrue(CassesSystem.getSystem().isDirty());
		// import sans anomalie : le rapport ne contient que l'en-tête
		assertEquals("CFT;CAN;LIB;SEV;NCG;IDX;DDC;NLI", rapportImport().trim());
	}

	@Test
	public void importMulti() throws Exception {
		Projet projet = Utilisateur.importerExemple(true);
		assertTrue(projet instanceof ProjetMultiReseaux);
		assertEquals(NB_TRONCONS, projet.getCollectionTroncons().size());
		assertEquals(NB_CASSES, Troncons.getCasses(projet.getCollectionTroncons()).size());
		List<Reseau> reseaux = ((ProjetMultiReseaux) projet).getReseaux();
		assertEquals(2, reseaux.size());
		// Expected dates are parsed as dd/MM/yyyy so they compare equal to the network's Date
		// values.
		SimpleDateFormat jma = new SimpleDateFormat("dd/MM/yyyy");
		for (Reseau r : reseaux) {
			// Every section of a network carries that network's identifier.
			for (Troncon t : r.getTroncons())
				assertEquals(r.getIdentifiant(), t.getIdentifiantReseau());
			if (r.getIdentifiant().equals("R1")) {
				assertEquals(jma.parse("01/01/1998"), r.getDebutEnregistrementCasses());
				assertEquals(jma.parse("31/12/2010"), r.getFinEnregistrementCasses());
			} else {
				// période vide dans le fichier des réseaux : min(DDC) - 1 jour, max(DDC) + 1 jour
				Date min = Troncons.getMinDatesCasses(r.getTroncons());
				// 86400000 ms is one day, and the comparison allows up to 3600000 ms (one hour) of
				// difference.
				assertEquals(min.getTime() - 86400000L, r.getDebutEnregistrementCasses().getTime(), 3600000L);
			}
		}
		assertEquals(1, projet.getEnvironnements().size());
	}

	/** Un identifiant de tronçon répété bloque l'import : seul Arrêter est possible. */
	@Test
	public void anomalieBloquanteArreteLImport() throws Exception {
		// The appended line repeats the identifier T5, and the simulated user answers Continuer
		// and then Arrêter.
		File troncons = copie("troncons.csv", "T5;04/10/1987;;570.6;ACIER;200");
		File anomalies = new File(dossier.getRoot(), "anomalies.csv");
		CassesSystem system = new CassesMonoSystem();
		ActionImporterCSV action = Utilisateur.importer(system, troncons, new File(Utilisateur.EXEMPLES, "casses.csv"),
				null, anomalies, new Utilisateur(MessagesIHM.Continuer(), MessagesIHM.Arreter()));
		// After the stop, neither the action nor the system holds a project, but the anomaly file
		// is still written.
		assertTrue(action.isAnnulee());
		assertNull(action.getProjet());
		assertNull(system.getProject());
		String texte = new String(Files.readAllBytes(anomalies.toPath()), StandardCharsets.UTF_8);
		assertTrue(texte, texte.contains(";T.2;"));
		// The anomaly file must contain code T.2 and a row marked B for T5.
		assertTrue(texte, texte.contains(";B;;T5;;55"));
	}

	/** Une casse sur un tronçon inconnu est signalée, et l'import se poursuit sans elle. */
	@Test
	public void anomalieInformativeSignaleeEtImportPoursuivi() throws Exception {
		// T999 is not in the section file.
		File casses = copie("casses.csv", "T999;01/02/2005;CORROSION");
		CassesSystem system = new CassesMonoSystem();
		ActionImporterCSV action = Utilisateur.importer(system, new File(Utilisateur.EXEMPLES, "troncons.csv"), casses,
				null, null, new Utilisateur(MessagesIHM.Continuer()));
		assertFalse(action.isAnnulee());
		// The break total stays at NB_CASSES, so the extra break is dropped, and exactly one
		// report line records it.
		assertEquals(NB_CASSES, Troncons.getCasses(system.getProject().getCollectionTroncons()).size());
		assertEquals(1, action.getRapportImport().getLignes().size());
		String texte = rapportImport();
		assertTrue(texte, texte.contains("TC;TC.3;"));
		// The report rewrites the date without zero padding.
		assertTrue(texte, texte.contains(";I;IDT;T999;1/2/2005;328"));
	}

	/** Une ligne de casse à laquelle manque la cause est écartée et signalée dans le rapport. */
	@Test
	public void ligneDeCasseIncompleteSignalee() throws Exception {
		// The appended break line has no cause column.
		File casses = copie("casses.csv", "T1;01/02/2005");
		CassesSystem system = new CassesMonoSystem();
		ActionImporterCSV action = Utilisateur.importer(system, new File(Utilisateur.EXEMPLES, "troncons.csv"), casses,
				null, null, new Utilisateur(MessagesIHM.Continuer()));
		assertFalse(action.isAnnulee());
		assertEquals(1, action.getRapportImport().getLignes().size());
		assertTrue(rapportImport(), rapportImport().contains(";C.4;"));
	}

	/**
	 * Une donnée casse de plus de 20 modalités est écartée (D.6, informative) ; le rapport écrit
	 * donne le nombre maximal de modalités comme l'écran.
	 */
	@Test
	public void tropDeModalitesEcarteLaColonne() throws Exception {
		// Writes one line more than nb_max_modalites, each with a distinct cause CAUSE0, CAUSE1
		// and so on and a day i+1 in March, so the CAUSE column goes over the limit; every day
		// number must remain a valid March date.
		String[] lignes = new String[NombresMagiques.nb_max_modalites + 1];
		for (int i = 0; i < lignes.length; i++)
			lignes[i] = String.format("T999;%d/03/2005;CAUSE%d", i + 1, i);
		File casses = copie("casses.csv", lignes);
		CassesSystem system = new CassesMonoSystem();
		Utilisateur.importer(system, new File(Utilisateur.EXEMPLES, "troncons.csv"), casses, null, null,
				new Utilisateur(MessagesIHM.Continuer()));
		// The over-limit column is removed from the break data.
		assertNull(system.getProject().getDonneesCasse().getGrandeur("CAUSE"));
		String texte = rapportImport();
		// The written report must give the limit in parentheses.
		assertTrue(texte, texte.contains(";D.6;") && texte.contains("(" + NombresMagiques.nb_max_modalites + ")"));
	}

	/**
	 * La période d'enregistrement saisie supprime les casses hors période (RT.4), puis les tronçons
	 * hors service avant son début (RT.3).
	 */
	@Test
	public void periodeEnregistrementSupprimeCassesEtTroncons() throws Exception {
		Date dde = new SimpleDateFormat("dd/MM/yyyy").parse("01/01/2005");
		// l'utilisateur simulé d'un test précédent peut encore faire un dernier tour de veille
		Thread.sleep(300);
		CassesSystem system = new CassesMonoSystem();
		ActionImporterCSV action = Utilisateur.importer(system, new File(Utilisateur.EXEMPLES, "troncons.csv"),
				new File(Utilisateur.EXEMPLES, "casses.csv"), null, null, new Utilisateur(d -> {
					if (d instanceof JDialogPeriodeEnregistrement)
						champDDE((JDialogPeriodeEnregistrement) d).setText(PreferencesUtilisateur.getFormatteurDateIHM().format(dde));
					Utilisateur.cliquer(d, MessagesIHM.Continuer());
				}));
		ProjetMonoReseau projet = (ProjetMonoReseau) system.getProject();
		assertEquals(dde, projet.getDebutEnregistrement());
		// Counts the report lines for each of the two removal rules.
		long rt4 = action.getRapportImport().getLignes().stream().filter(l -> l.getCodeAnomalie().equals("RT.4")).count();
		long rt3 = action.getRapportImport().getLignes().stream().filter(l -> l.getCodeAnomalie().equals("RT.3")).count();
		java.util.Collection<Casse> restantes = Troncons.getCasses(projet.getCollectionTroncons());
		for (Casse c : restantes)
			assertFalse(c.getDateCasse().before(dde));
		assertTrue(rt4 > 0);
		// Every example break is either kept or reported under RT.4, so the two numbers add up to
		// NB_CASSES.
		assertEquals(NB_CASSES, restantes.size() + rt4);
		// T9 est hors service depuis le 19/10/2004
		assertEquals(1, rt3);
		assertEquals(NB_TRONCONS - 1, projet.getCollectionTroncons().size());
		assertNull(Troncons.getMap(projet.getCollectionTroncons()).get("T9"));
	}

	/**
	 * Reads the private jTextFieldDDE field by reflection; if the field is missing, the test fails
	 * with an IllegalStateException.
	 */
	private static JTextField champDDE(JDialogPeriodeEnregistrement d) {
		try {
			java.lang.reflect.Field f = JDialogPeriodeEnregistrement.class.getDeclaredField("jTextFieldDDE");
			f.setAccessible(true);
			return (JTextField) f.get(d);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
