/*
 * Imports the example project and works in its first environment. Each test creates a sub-project
 * over the observation window 6/1/1998 to 31/12/2006, builds a cheminement on the named
 * covariables and runs the semi-automatic calculation. The conseil test overwrites the p-values of
 * the last calage to steer which parameter a Conseil fixes or removes. The other tests check that
 * collinear covariables stop the calage, and that bad sub-project or prevision periods are refused
 * with the MessagesRegles text while leaving the lists unchanged. The CassesSystem and the
 * environment path are static, so sub-projects and DIAM2 persist from one test to the next.
 */
package fr.quadetia.casses.reseau.leyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.noyau.GestionInterruptionCalcul;
import fr.quadetia.casses.noyau.base.StatutCalage;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.reseau.leyp.calage.AccesseurZ;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.TextReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Règles du calage, du conseil et des périodes, sur le projet d'exemple.
 */
public class CheminementTest {

	private static CassesSystem system;

	private static ProjetPath environnement;

	/**
	 * The pattern takes day, then month, then year, without leading zeros, so "6/1/1998" is 6
	 * January 1998.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("d/M/yyyy");

	@BeforeClass
	public static void importer() throws Exception {
		Projet projet = Utilisateur.importerExemple(false);
		system = CassesSystem.getSystem();
		// The environment path is a child of the project path, and each later create call extends
		// it one level down: sub-project, then cheminement.
		environnement = new ProjetPath(projet).create(projet.getEnvironnements().iterator().next());
	}

	private static Date date(String texte) throws Exception {
		return FORMAT.parse(texte);
	}

	private static FenetreDates observation() throws Exception {
		return new FenetreDates(date("6/1/1998"), date("31/12/2006"));
	}

	/** Cheminement sur les covariables nommées ; MAT a sa première modalité pour référence. */
	private static ProjetPath cheminement(String titre, Contraintes contraintes, String... ids) throws Exception {
		// Every call creates a new sub-project, and each test passes its own title.
		SousProjet sp = system.creerSousProjet(environnement, titre, "", observation(), null);
		ProjetPath chemin = environnement.create(sp);
		// Identifiers are resolved among the sub-project's eligible, non-empty tronçon
		// covariables, not among all project covariables.
		ListeGrandeurs eligibles = sp.getCovariablesTronconEligiblesNonVides();
		List<Grandeur> covariables = new ArrayList<Grandeur>();
		List<Modalite> references = new ArrayList<Modalite>();
		for (String id : ids) {
			Grandeur g = eligibles.getGrandeur(id);
			covariables.add(g);
			// Each qualitative covariable takes its first modality as reference; a quantitative
			// one adds no reference.
			if (g instanceof GrandeurQualitative)
				references.add(((GrandeurQualitative) g).getModalites().get(0));
		}
		return chemin.create(system.creerCheminement(chemin, titre, "", covariables, references, contraintes));
	}

	private static Cheminement calcule(ProjetPath chemin, TextReport rapport) {
		Cheminement chem = chemin.getCheminement();
		chem.lancerCalculSemiAutomatique(rapport, new GestionInterruptionCalcul());
		return chem;
	}

	/** Tous les paramètres libres significatifs, sauf celui donné. */
	private static void pValues(Calage cal, fr.quadetia.casses.noyau.base.Estim nonSignificatif) {
		// chi2 is set to 1 on alpha, delta and every covariable estimate. pval is set to 0.001,
		// except 0.8 for nonSignificatif, and passing null makes every parameter significant.
		List<fr.quadetia.casses.noyau.base.Estim> estims = new ArrayList<fr.quadetia.casses.noyau.base.Estim>(
				Arrays.asList(cal.getAlpha(), cal.getDelta()));
		for (AccesseurZ acc : cal.getCalagesCovariables().getAccesseursZ())
			estims.add(acc.getEstim());
		for (fr.quadetia.casses.noyau.base.Estim e : estims) {
			e.chi2 = 1.0;
			e.pval = e == nonSignificatif ? 0.8 : 0.001;
		}
	}

	@Test
	public void conseilFixeOuRetireLeParametreNonSignificatif() throws Exception {
		Calage cal = calcule(cheminement("Conseil", null, "MAT", "DIAM", "LNG"), new TextReport()).getDernierCalage();
		assertTrue(cal.getStatutCalcul().isOk());
		Contraintes contraintes = new Contraintes(true);

		pValues(cal, null);
		Conseil conseil = new Conseil(cal, contraintes);
		// With every parameter significant there is no advice, and the memo holds the Conseil.0
		// text.
		assertFalse(conseil.isApplicable());
		assertEquals(MessagesMetier.getString("Conseil.0"), cal.getMemoConseil());

		// alpha non significatif : alpha fixé à 0, avec zeta0 et zeta1
		pValues(cal, cal.getAlpha());
		// When alpha is not significant, the next calage fixes alpha at 0 and also fixes zeta0 and
		// zeta1, while delta stays free.
		Calage suivant = new Conseil(cal, contraintes).creerCalage();
		assertTrue(suivant.getAlpha().isFixe() && suivant.getZeta0().isFixe() && suivant.getZeta1().isFixe());
		assertEquals(0.0, suivant.getAlpha().theta, 0);
		assertFalse(suivant.getDelta().isFixe());

		// une covariable non significative est retirée, sauf si elle est forcée
		AccesseurZ lng = null;
		for (AccesseurZ acc : cal.getCalagesCovariables().getAccesseursZ())
			if ("LNG".equals(acc.getGrandeur().getIdentifiant()))
				lng = acc;
		pValues(cal, lng.getEstim());
		conseil = new Conseil(cal, contraintes);
		assertEquals(String.format(MessagesMetier.getString("Conseil.5"), "LNG"), cal.getMemoConseil());
		suivant = conseil.creerCalage();
		// Removing LNG leaves the next calage with one accessor fewer than cal.
		assertEquals(cal.getNombreAccesseursZ() - 1, suivant.getNombreAccesseursZ());
		for (Grandeur g : suivant.getJeuCovariables())
			assertNotEquals("LNG", g.getIdentifiant());
		// delta à égalité avec LNG : le conseil porte sur delta, qui passe avant les covariables
		pValues(cal, cal.getDelta());
		// Delta and LNG now share the same p-value, 0.8, to test which of the two the advice
		// targets.
		lng.getEstim().pval = 0.8;
		// Building a Conseil is enough to write its memo into cal, even though the object itself
		// is discarded.
		new Conseil(cal, contraintes);
		assertEquals(MessagesMetier.getString("Conseil.2"), cal.getMemoConseil());
		pValues(cal, lng.getEstim());
		contraintes.getCovariablesForcees().add(lng.getGrandeur());
		// Once LNG is forced, its low significance no longer produces any applicable advice.
		assertFalse(new Conseil(cal, contraintes).isApplicable());
	}

	@Test
	public void covariablesColineairesRefusees() throws Exception {
		// DIAM2 = 2 DIAM, créée comme par Création > Covariable > Formule
		ListeGrandeurs covs = system.getProject().getCovariablesTroncon();
		system.creerCovariableParFormule("DIAM*2", Arrays.asList(covs.getAs("DIAM", GrandeurQuantitativeDouble.class)),
				"DIAM2", null, "");
		TextReport rapport = new TextReport();
		Cheminement chem = calcule(cheminement("Colineaires", null, "DIAM", "DIAM2"), rapport);
		// DIAM2 is exactly twice DIAM, so the calage stops with COMBINAISON_LINEAIRE and the
		// report shows an invalid design matrix.
		assertEquals(StatutCalage.Statut.COMBINAISON_LINEAIRE, chem.getStatutCourant().statut);
		assertTrue(String.join("\n", rapport.getContent()).contains("Invalid Design Matrix"));
		assertFalse(chem.isFinalisable());
		assertFalse(chem.getConseilCourant().isApplicable());
	}

	@Test
	public void periodesRefusees() throws Exception {
		// sous-projet : début et fin confondus, puis période avant l'enregistrement des casses
		FenetreDates[] periodes = { new FenetreDates(date("1/1/2000"), date("1/1/2000")),
				new FenetreDates(date("1/1/1990"), date("31/12/1996")) };
		// The keys match the periods by index: a start equal to the end, then a period before
		// breaks were recorded.
		String[] cles = { "SousProjet.0", "SousProjet.4" };
		for (int i = 0; i < periodes.length; i++) {
			// The size is read before each attempt, so a refused creation that still added a
			// sub-project would be caught.
			int avant = environnement.getEnvironnement().getSousProjets().size();
			try {
				system.creerSousProjet(environnement, "Periode", "", periodes[i], null);
				fail(cles[i]);
			} catch (Exception e) {
				assertEquals(MessagesRegles.getString(cles[i]), e.getMessage());
			}
			assertEquals(avant, environnement.getEnvironnement().getSousProjets().size());
		}
		// prévision commençant le jour de la fin d'observation, puis le lendemain
		ProjetPath chemin = cheminement("Periodes", null, "MAT");
		Cheminement chem = calcule(chemin, new TextReport());
		// Before setFinalise, a prevision is refused with Cheminement.7 even when its period would
		// be valid.
		try {
			system.creerPrevision(chemin, "Avant", "", new FenetreDates(date("1/1/2007"), date("31/12/2007")));
			fail();
		} catch (Exception e) {
			assertEquals(MessagesRegles.getString("Cheminement.7"), e.getMessage());
		}
		chem.setFinalise();
		try {
			// After finalisation, a prevision starting on 31/12/2006, the last observation day, is
			// refused with Cheminement.8, while one starting on 1/1/2007 is accepted.
			system.creerPrevision(chemin, "Refusee", "", new FenetreDates(date("31/12/2006"), date("31/12/2007")));
			fail();
		} catch (Exception e) {
			assertEquals(MessagesRegles.getString("Cheminement.8"), e.getMessage());
		}
		system.creerPrevision(chemin, "Apres", "", new FenetreDates(date("1/1/2007"), date("31/12/2007")));
		// Only the accepted prevision is kept; the two refused ones add nothing.
		assertEquals(1, chem.getPrevisions().size());
	}
}
