/*
 * Imports the example project once and creates tronçon covariables from formula text through
 * CassesSystem. formuleCalculeeSurChaqueTroncon checks the result on every tronçon against the
 * same formula computed in Java. formulesRefusees checks that each rejected formula throws and
 * adds nothing. Both tests share the static project, so F1 stays in the covariable list after the
 * first test runs.
 */
package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.Projet;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Création d'une covariable par formule (Création > Covariable > Formule) sur le projet d'exemple.
 */
public class CreateurExpressionMathematiqueTest {

	private static Projet projet;

	@BeforeClass
	public static void importer() throws Exception {
		projet = Utilisateur.importerExemple(false);
	}

	@Test
	public void formuleCalculeeSurChaqueTroncon() throws Exception {
		ListeGrandeurs covs = projet.getCovariablesTroncon();
		GrandeurQuantitativeDouble lng = covs.getAs("LNG", GrandeurQuantitativeDouble.class);
		GrandeurQuantitativeDouble diam = covs.getAs("DIAM", GrandeurQuantitativeDouble.class);
		List<GrandeurQuantitativeDouble> parametres = Arrays.asList(lng, diam);
		// The formula uses the identifiers of the grandeurs given in parametres, and 2^2 is
		// expected to be 4. For example, DIAM 100 and LNG 16 give -100/1000*4 + 4 = 3.6.
		CassesSystem.getSystem().creerCovariableParFormule("-DIAM/1000*2^2+sqrt(LNG)", parametres, "F1", null, "");
		GrandeurQuantitativeDouble f1 = covs.getAs("F1", GrandeurQuantitativeDouble.class);
		assertFalse(projet.getCollectionTroncons().isEmpty());
		for (Troncon t : projet.getCollectionTroncons()) {
			double attendu = -diam.getQuantiteDouble(t).getValeur() / 1000 * 4 + Math.sqrt(lng.getQuantiteDouble(t).getValeur());
			assertEquals(attendu, f1.getQuantiteDouble(t).getValeur(), 1e-9);
		}
		// A successful creation leaves the system marked dirty, which the assertion below
		// requires.
		assertTrue(CassesSystem.getSystem().isDirty());
	}

	@Test
	public void formulesRefusees() throws Exception {
		ListeGrandeurs covs = projet.getCovariablesTroncon();
		List<GrandeurQuantitativeDouble> parametres = Arrays.asList(covs.getAs("LNG", GrandeurQuantitativeDouble.class));
		int avant = covs.size();
		// The three formulas hold an unknown name, a logarithm of zero and an unclosed
		// parenthesis. Each must throw, with a message that does not start with "!".
		for (String formule : new String[] { "LNG+INCONNUE", "ln(LNG-LNG)", "(LNG+" }) {
			try {
				CassesSystem.getSystem().creerCovariableParFormule(formule, parametres, "F2", null, "");
				fail(formule);
			} catch (Exception e) {
				assertFalse(e.getMessage(), e.getMessage().startsWith("!"));
			}
		}
		// None of the failed creations may leave a covariable behind in the list.
		assertEquals(avant, covs.size());
	}
}
