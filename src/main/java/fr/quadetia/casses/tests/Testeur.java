/*
 * Runs one end-to-end scenario on a project: creates a tronçon lot and a casse lot, an
 * environment, a sub-project over the project's recording period, a cheminement, then a prevision
 * starting the day after that period. Each created name gets the current date text appended.
 * Periods, eligible covariables and the calculations' output are written to the TextReport. Most
 * creation failures print a stack trace and end the run.
 */
package fr.quadetia.casses.tests;

import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.filtres.Filtrage;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.TextReport;

import java.awt.Frame;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Classe pour les tests. Les résultats sont re-routés vers
 * TextReport
 */

public class Testeur {

	/**
	 * les méthodes qui lancent les tests. Elles utilisent les données
	 * d'entrées, les imprime, lance les calculs et écrit les résultats dans un
	 * TextReport.
	 */

	public void executerTestIncrement1(final Projet projet, final TextReport report, final Frame parentFrame) {

		// _____________________________________________________________________
		// ajout d'un environnement

		final String append = new Date().toString();

		// Fresh Filtrage objects with no settings applied are passed to both lot creations.
		final Filtrage filtrageTroncons = new Filtrage();
		final Filtrage filtrageCasses = new Filtrage();

		LotTroncons lotTroncons = null;
		try {
			lotTroncons = projet.createSelectionTroncons("Lot de tron\u00e7ons " + append, filtrageTroncons, "Lot de tron\u00e7ons du test d'ex\u00e9cution.");
		} catch (final Exception e2) {
			e2.printStackTrace();
			return;
		}

		LotCasses lotCasses = null;
		try {
			lotCasses = projet.createSelectionCasses("Lot de casses " + append, filtrageCasses, "Lot de casses du test d'ex\u00e9cution.");
		} catch (final Exception e2) {
			e2.printStackTrace();
			return;
		}

		Environnement env = null;
		try {
			env = projet.createEnvironnement("Environnement test " + append, lotTroncons, lotCasses);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// _____________________________________________________________________
		// ajout d'un sous-projet

		final FenetreDates periodeObservation = new FenetreDates(projet.getDebutEnregistrement(), projet.getFinEnregistrement());
		// The observation window is the project's recording period, from getDebutEnregistrement to
		// getFinEnregistrement; its day count is cast to int for the report.
		final int dureeObs = (int) (periodeObservation.getDureeEnJours());

		// Pattern d/M/yyyy prints day and month without leading zeros.
		final DateFormat dateFormat = new SimpleDateFormat("d/M/yyyy");

		report.addLine(String.format("Date de d\u00e9but d'observation : %s.", dateFormat.format(periodeObservation.getDateMin())));
		report.addLine(String.format("Date de fin d'observation : %s.", dateFormat.format(periodeObservation.getDateMax())));
		report.addLine(String.format("Dur\u00e9e d'observation : %d jours.", dureeObs));

		SousProjet sousProjet = null;
		try {
			// The sub-project uses the observation window; its third argument is null.
			sousProjet = env.createSousProjet("Sous-projet test " + append, periodeObservation, null);
		} catch (final Exception e) {
			e.printStackTrace();
			return;
		}

		// _____________________________________________________________________
		// ajout d'un cheminement

		final ListeGrandeurs eligibles = sousProjet.getCovariablesTronconEligiblesNonVides();

		// impression des covariables éligibles
		if (eligibles.size() > 0) {
			// Count and list are printed only when at least one covariable is eligible; entries
			// are separated by " ; ".
			report.addLine(String.format("Nombre de covariables \u00e9ligibles : %1$d", eligibles.size()));
			report.addTexte("Liste : ");
			for (final Grandeur g : eligibles.getCollection())
				report.addTexte(g.getIdentifiant() + " ; ");
		}

		// Keeps every eligible covariable except DHS, LNG and DDP, each removal logged to the
		// report; this becomes the cheminement's covariable set.
		final Collection<Grandeur> selected = new ArrayList<Grandeur>();

		// pour le test on enlève les covariables DHS, DDP et LNG
		for (final Grandeur g : eligibles.getCollection()) {
			if ("DHS".equals(g.getIdentifiant()))
				report.addLine("La covariable DHS est enlev\u00e9e du jeu de covariables.");
			else if ("LNG".equals(g.getIdentifiant()))
				report.addLine("La covariable LNG est enlev\u00e9e du jeu de covariables.");
			else if ("DDP".equals(g.getIdentifiant()))
				report.addLine("La covariable DDP est enlev\u00e9e du jeu de covariables.");
			else
				selected.add(g);
		}

		// The reference modality set is left empty.
		final ArrayList<Modalite> jeuModalitesReference = new ArrayList<Modalite>();

		Cheminement cheminement = null;
		try {
			cheminement = sousProjet.createCheminement("Cheminement test " + append, selected, jeuModalitesReference, null);
		} catch (final Exception e) {
			e.printStackTrace();
			return;
		}
		// The calculation runs first, writing to the report, then the cheminement is marked
		// finalised before a prevision is created from it.
		cheminement.lancerCalculSemiAutomatique(report, null);
		cheminement.setFinalise();

		report.sauterLigne();
		report.sauterLigne();

		// _____________________________________________________________________
		// ajout d'une prévision

		final Date dateDebutPrev = new Date(periodeObservation.getDateMax().getTime() + 24 * 60 * 60 * 1000);
		// The end lies 31,471,200,000 ms later, i.e. 364 days and 6 hours (364 × 86,400,000 =
		// 31,449,600,000 plus 21,600,000); the L suffix keeps it long.
		final Date dateFinPrev = new Date(dateDebutPrev.getTime() + 31471200000L);

		final FenetreDates periodePrevision = new FenetreDates(dateDebutPrev, dateFinPrev);

		final int dureePrev = (int) (periodePrevision.getDureeEnJours());

		report.addLine(String.format("Date de d\u00e9but de pr\u00e9vision : %s.", dateFormat.format(dateDebutPrev)));
		report.addLine(String.format("Date de fin de pr\u00e9vision : %s.", dateFormat.format(dateFinPrev)));
		report.addLine(String.format("Dur\u00e9e de pr\u00e9vision : %d jours.", dureePrev));

		Prevision prevision = null;
		try {
			prevision = cheminement.createPrevision("Pr\u00e9vision test " + append, new FenetreDates(dateDebutPrev, dateFinPrev));
		} catch (final Exception e) {
			e.printStackTrace();
			return;
		}

		// Forecast results go to the same report after the cheminement output.
		prevision.lancerCalculPrevision(report);
	}
}
