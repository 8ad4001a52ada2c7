/*
 * Builds new tronçon covariables from MAT of the example project through CassesSystem: by
 * regrouping its modalities, by giving each modality a number, and by combining MAT with a
 * regrouping. Each tronçon's new value is then checked against what the inputs predict. The
 * project, the covariable list and MAT are static, so a covariable created by one test stays for
 * the others, and each test uses its own identifier. creationsRefusees checks that incomplete,
 * conflicting or duplicate requests throw a readable message and leave both the covariable list
 * and the tronçon values unchanged.
 */
package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.Projet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Création de covariables par regroupement, quantification et combinaison (Création > Covariable)
 * sur le projet d'exemple, et refus de ces créations.
 */
public class CreationCovariablesTest {

	private static Projet projet;

	private static ListeGrandeurs covs;

	private static GrandeurQualitative mat;

	@BeforeClass
	public static void importer() throws Exception {
		projet = Utilisateur.importerExemple(false);
		covs = projet.getCovariablesTroncon();
		mat = covs.getAs("MAT", GrandeurQualitative.class);
	}

	/** Regroupe la première modalité de MAT sous "A" et les autres sous "B". */
	private static GrandeurQualitative regrouper(String id) throws Exception {
		List<CreateurRegroupement.Ligne> lignes = new ArrayList<CreateurRegroupement.Ligne>();
		for (Modalite m : mat.getModalites()) {
			CreateurRegroupement.Ligne l = new CreateurRegroupement.Ligne();
			l.m = m;
			// The first target is " A " with spaces, yet the test expects the modality text "A",
			// so target labels are trimmed when the regrouping is created.
			l.cible = lignes.isEmpty() ? " A " : "B";
			lignes.add(l);
		}
		CassesSystem.getSystem().creerCovariableParRegroupement(mat, lignes, id, "Regroupement");
		return covs.getAs(id, GrandeurQualitative.class);
	}

	@Test
	public void regroupementDesMateriaux() throws Exception {
		GrandeurQualitative g = regrouper("MATR");
		Modalite premiere = mat.getModalites().get(0);
		for (Troncon t : projet.getCollectionTroncons())
			assertEquals(mat.getModalite(t) == premiere ? "A" : "B", g.getModalite(t).getTexte());
		assertEquals(2, g.getModalites().size());
	}

	@Test
	public void quantificationDesMateriaux() throws Exception {
		Map<Modalite, Double> valeurs = new HashMap<Modalite, Double>();
		double v = 1.5;
		// v is doubled before each put, so the modalities receive the distinct values 3, 6, 12 and
		// so on.
		for (Modalite m : mat.getModalites())
			valeurs.put(m, v *= 2);
		CassesSystem.getSystem().creerCovariableParQuantification(mat, valeurs, "MATQ", null, "u", new DecimalFormat());
		GrandeurQuantitativeDouble g = covs.getAs("MATQ", GrandeurQuantitativeDouble.class);
		// The delta is 0 because each tronçon must carry exactly the number mapped to its MAT
		// modality.
		for (Troncon t : projet.getCollectionTroncons())
			assertEquals(valeurs.get(mat.getModalite(t)), g.getDouble(t), 0);
		assertEquals("u", g.getUnite());
	}

	@Test
	public void combinaisonDeDeuxCovariables() throws Exception {
		GrandeurQualitative r = regrouper("MATC");
		// Each combined text is the MAT text followed by the regrouping text. Since r is derived
		// from MAT, each MAT modality yields exactly one combination, which is why the modality
		// counts below are equal.
		CassesSystem.getSystem().creerCovariableParCombinaison(mat, r, "COMB", "Combinaison");
		GrandeurQualitative g = covs.getAs("COMB", GrandeurQualitative.class);
		for (Troncon t : projet.getCollectionTroncons())
			assertEquals(mat.getModalite(t).getTexte() + r.getModalite(t).getTexte(), g.getModalite(t).getTexte());
		assertEquals(mat.getModalites().size(), g.getModalites().size());
	}

	@Test
	public void creationsRefusees() throws Exception {
		// Only the first modality gets a value, so the quantification does not cover MAT and is
		// refused.
		final Map<Modalite, Double> incomplet = new HashMap<Modalite, Double>();
		incomplet.put(mat.getModalites().get(0), 1.);
		final List<CreateurRegroupement.Ligne> lignes = new ArrayList<CreateurRegroupement.Ligne>();
		CreateurRegroupement.Ligne vide = new CreateurRegroupement.Ligne();
		vide.m = mat.getModalites().get(0);
		// A target made only of blanks, which trims to empty, makes the regrouping refused.
		vide.cible = "  ";
		lignes.add(vide);
		int avant = covs.size();
		refuser(() -> {
			CassesSystem.getSystem().creerCovariableParQuantification(mat, incomplet, "Q1", null, "", new DecimalFormat());
			return null;
		});
		refuser(() -> {
			// Combining MAT with itself is refused.
			CassesSystem.getSystem().creerCovariableParCombinaison(mat, mat, "C1", null);
			return null;
		});
		refuser(() -> {
			CassesSystem.getSystem().creerCovariableParRegroupement(mat, lignes, "R1", null);
			return null;
		});
		// Un identifiant déjà pris par une covariable est refusé.
		refuser(() -> regrouper("MAT"));
		assertEquals(avant, covs.size());
		// Les valeurs posées avant le refus ont été retirées des tronçons, sans toucher à MAT.
		for (Troncon t : projet.getCollectionTroncons()) {
			assertNull(t.getQuantite("Q1"));
			assertEquals(covs.getGrandeur("MAT"), t.getModalite("MAT").getGrandeurQualitative());
		}
	}

	/**
	 * Runs a creation that must throw. A null message, or one starting with "!", fails the test
	 * just as an accepted creation does.
	 */
	private static void refuser(Callable<?> creation) {
		try {
			creation.call();
			fail("création acceptée");
		} catch (Exception e) {
			assertFalse(e.getMessage(), e.getMessage() == null || e.getMessage().startsWith("!"));
		}
	}
}
