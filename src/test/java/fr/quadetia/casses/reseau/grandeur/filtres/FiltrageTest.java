/*
 * Builds filters on MAT, DIAM and the break date DDC of the example project and combines them in
 * Filtrage objects. The counts each Filtrage keeps are compared with counts computed directly from
 * the tronçons or casses. Lots created through CassesSystem from these filtrages are checked for
 * lookup by title, for their content and for refusal of a duplicate title. The other tests pin
 * down interval bounds, unions, complements and empty dates, counting through compter, which wraps
 * a single filter in a fresh Filtrage over all tronçons. The project is static, so lots created by
 * one test remain for the others.
 */
package fr.quadetia.casses.reseau.grandeur.filtres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.util.IntervalleDates;
import fr.quadetia.casses.util.IntervalleDoubles;
import fr.quadetia.communCassesCriticite.util.Dates;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Création de lots par filtrage (Création > Lot de tronçons, Lot de casses) sur le projet d'exemple,
 * et règles des filtres sur lesquelles reposent ces lots.
 */
public class FiltrageTest {

	private static Projet projet;

	private static GrandeurQualitative mat;

	private static GrandeurQuantitativeDouble diam;

	@BeforeClass
	public static void importer() throws Exception {
		projet = Utilisateur.importerExemple(false);
		mat = projet.getCovariablesTroncon().getAs("MAT", GrandeurQualitative.class);
		diam = projet.getCovariablesTroncon().getAs("DIAM", GrandeurQuantitativeDouble.class);
	}

	/**
	 * A TreeSet of identifiers can be compared with assertEquals whatever order the tronçons are
	 * iterated in.
	 */
	private static Set<String> identifiants(Iterable<Troncon> troncons) {
		Set<String> ids = new TreeSet<String>();
		for (Troncon t : troncons)
			ids.add(t.getIdentifiant());
		return ids;
	}

	/**
	 * Every interval is added to the same filter, and the intervals of one filter act as a union,
	 * as bornesUnionEtComplementDesIntervalles checks.
	 */
	private static FiltreGrandeurDouble filtreDiam(IntervalleDoubles... intervalles) {
		FiltreGrandeurDouble f = new FiltreGrandeurDouble(diam);
		for (IntervalleDoubles i : intervalles)
			f.addIntervalle(i);
		return f;
	}

	@Test
	public void lotDeTronconsFiltreParMateriauEtDiametre() throws Exception {
		Filtrage filtrage = new Filtrage();
		// Both filters sit in one Filtrage, so a tronçon is kept only when it passes both, exactly
		// as the expected set below is built.
		filtrage.addFiltre(new FiltreGrandeurQualitative(mat, mat.getModalites().subList(0, 1)));
		// The arguments are lower bound, lower included, upper bound and upper included, so this
		// is the closed interval [60;100].
		filtrage.addFiltre(filtreDiam(new IntervalleDoubles(60., true, 100., true)));
		String modalite = mat.getModalites().get(0).getTexte();
		Set<String> attendus = new TreeSet<String>();
		for (Troncon t : projet.getCollectionTroncons()) {
			double d = diam.getDouble(t);
			if (mat.getModalite(t).getTexte().equals(modalite) && d >= 60 && d <= 100)
				attendus.add(t.getIdentifiant());
		}
		// Without this guard, an empty expected set would let the count and content checks pass on
		// nothing.
		assertFalse(attendus.isEmpty());
		assertEquals(attendus.size(), filtrage.compterIElements(projet.getCollectionTroncons()));

		// The lot is found again with the upper-cased word "PETITS", so lot titles are matched
		// regardless of case.
		LotTroncons lot = CassesSystem.getSystem().creerLotTroncons(projet, "Petits " + modalite, filtrage, "");
		assertSame(lot, projet.getSelectionTroncons("PETITS " + modalite));
		assertEquals(attendus, identifiants(lot.getTroncons()));
		// même titre, à la casse et à une espace finale près
		try {
			CassesSystem.getSystem().creerLotTroncons(projet, "petits " + modalite.toLowerCase() + " ", filtrage, "");
			fail("titre déjà pris");
		} catch (Exception e) {
			assertFalse(e.getMessage().startsWith("!"));
		}
	}

	@Test
	public void lotDeCassesFiltreParDate() throws Exception {
		// GregorianCalendar months start at 0, so debut is 1 January 2005.
		Date debut = new GregorianCalendar(2005, 0, 1).getTime();
		FiltreGrandeurDate filtre = new FiltreGrandeurDate(
				projet.getDonneesCasse().getAs("DDC", GrandeurQuantitativeDate.class));
		// The upper bound is the project's latest break date, included, so every break from debut
		// onward qualifies.
		filtre.addIntervalle(new IntervalleDates(debut, true, projet.getMaxDatesCasses(), true));
		Filtrage filtrage = new Filtrage();
		filtrage.addFiltre(filtre);
		int attendu = 0;
		for (Casse c : projet.getCollectionCasses())
			if (!c.getDateCasse().before(debut))
				attendu++;
		// The filter must really split the breaks, with some kept and some dropped, or the lot
		// check below would prove little.
		assertTrue(attendu > 0 && attendu < projet.getCollectionCasses().size());

		LotCasses lot = CassesSystem.getSystem().creerLotCasses(projet, "Casses récentes", filtrage, "depuis 2005");
		// The title is looked up in lower case, while the lot was created with an upper-case
		// initial.
		assertSame(lot, projet.getSelectionCasses("casses récentes"));
		assertEquals(attendu, lot.getNombreCasses());
		for (Casse c : lot.getCasses())
			assertFalse(c.getDateCasse().before(debut));
	}

	/** Une borne de date effacée ne limite pas ce côté, et le lot se crée avec sa formule. */
	@Test
	public void lotDeCassesAvecUneBorneOuverte() throws Exception {
		// Month 11 is December, so fin is 31 December 2001.
		Date fin = new GregorianCalendar(2001, 11, 31).getTime();
		FiltreGrandeurDate filtre = new FiltreGrandeurDate(
				projet.getDonneesCasse().getAs("DDC", GrandeurQuantitativeDate.class));
		// A null lower bound leaves that side open, so every break up to fin, included, is kept.
		filtre.addIntervalle(new IntervalleDates(null, false, fin, true));
		Filtrage filtrage = new Filtrage();
		filtrage.addFiltre(filtre);
		int attendu = 0;
		for (Casse c : projet.getCollectionCasses())
			if (!c.getDateCasse().after(fin))
				attendu++;
		assertTrue(attendu > 0);

		LotCasses lot = CassesSystem.getSystem().creerLotCasses(projet, "Casses anciennes", filtrage, "");
		assertEquals(attendu, lot.getNombreCasses());
	}

	@Test
	public void bornesUnionEtComplementDesIntervalles() {
		java.util.Collection<Troncon> troncons = projet.getCollectionTroncons();
		Set<String> a60 = new TreeSet<String>(), a100 = new TreeSet<String>(), entre = new TreeSet<String>();
		for (Troncon t : troncons) {
			double d = diam.getDouble(t);
			if (d == 60)
				a60.add(t.getIdentifiant());
			else if (d == 100)
				a100.add(t.getIdentifiant());
			else if (d > 60 && d < 100)
				entre.add(t.getIdentifiant());
		}
		// Each of the three groups must be non-empty, so that including or excluding a bound
		// actually changes the counts.
		assertFalse(a60.isEmpty() || a100.isEmpty() || entre.isEmpty());

		// ]60;100[ exclut ses deux bornes, [60;100] les garde.
		FiltreGrandeurDouble ouvert = filtreDiam(new IntervalleDoubles(60., false, 100., false));
		assertEquals(entre.size(), compter(ouvert));
		assertEquals(entre.size() + a60.size() + a100.size(),
				compter(filtreDiam(new IntervalleDoubles(60., true, 100., true))));
		// Union de deux intervalles disjoints.
		FiltreGrandeurDouble union = filtreDiam(new IntervalleDoubles(60., true, 60., true),
				new IntervalleDoubles(100., true, 100., true));
		// The point intervals [60;60] and [100;100] keep only tronçons whose diameter is exactly
		// 60 or 100.
		assertEquals(a60.size() + a100.size(), compter(union));
		// Le complément garde exactement les autres tronçons.
		ouvert.setComplementaire(true);
		assertEquals(troncons.size() - entre.size(), compter(ouvert));
		FiltreGrandeurQualitative q = new FiltreGrandeurQualitative(mat, mat.getModalites().subList(0, 1));
		int dans = compter(q);
		// The complement also applies to a qualitative filter and keeps every tronçon outside the
		// first modality.
		q.setComplementaire(true);
		assertEquals(troncons.size() - dans, compter(q));
	}

	@Test
	public void datesVidesAccepteesOuRefusees() throws Exception {
		GrandeurQuantitativeDate dhs = projet.getCovariablesTroncon().getAs("DHS", GrandeurQuantitativeDate.class);
		int vides = 0;
		// A date counts as empty when the tronçon has no date quantity, or when its date equals
		// Dates.DATE_LOINTAINE.
		for (Troncon t : projet.getCollectionTroncons())
			if (dhs.getQuantiteDate(t) == null || dhs.getDate(t).equals(Dates.DATE_LOINTAINE))
				vides++;
		int renseignees = projet.getCollectionTroncons().size() - vides;
		assertTrue(vides > 0 && renseignees > 0);

		FiltreGrandeurDate f = new FiltreGrandeurDate(dhs);
		// With both bounds null the interval is unbounded, yet empty dates are still excluded
		// until setAccepteVides(true) is called.
		f.addIntervalle(new IntervalleDates(null, false, null, false));
		assertEquals(renseignees, compter(f));
		f.setAccepteVides(true);
		assertEquals(vides + renseignees, compter(f));
		// Le complément ne porte que sur les dates renseignées : les vides restent admis.
		f.setComplementaire(true);
		assertEquals(vides, compter(f));
	}

	/**
	 * Each call builds a new Filtrage, so the filters counted in one test never accumulate.
	 */
	private static int compter(IFiltreGrandeur filtre) {
		Filtrage filtrage = new Filtrage();
		filtrage.addFiltre(filtre);
		return filtrage.compterIElements(projet.getCollectionTroncons());
	}
}
