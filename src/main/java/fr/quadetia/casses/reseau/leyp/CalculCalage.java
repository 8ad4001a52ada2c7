package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.noyau.GestionInterruptionCalcul;
import fr.quadetia.communCassesCriticite.TextReport;

/*
 * Contient un cheminement et les options de lancement d'un calcul de calage d'un réseau (...), est une Runnable pour permettre
 * le calcul dans un autre Thread.
 */
public class CalculCalage implements Runnable {

	private Cheminement chem;
	private TextReport report;
	private Cheminement.Mode typecalcul;
	private GestionInterruptionCalcul gestion;

	/**
	 * Lance le calcul concrètement. et en cas d'erreur utilise {@link GestionInterruptionCalcul} pour signaler la mauvaise Terminaison
	 */
	@Override
	public void run() {
		try {
			// Any mode other than SEMI_AUTOMATIQUE, null included, runs the automatic calculation.
			if (typecalcul == Cheminement.Mode.SEMI_AUTOMATIQUE) {
				chem.lancerCalculSemiAutomatique(report, gestion);
			} else {
				chem.lancerCalculAutomatique(report, gestion);
			}

		} catch (Exception e) {
			// The exception is not rethrown, so the thread ends normally. The failure is reported
			// only through the interruption request.
			gestion.demandeInterruption();

		}
	}

	/**
	 * Constructeur
	 */
	public CalculCalage(Cheminement _chem, TextReport _report, Cheminement.Mode _typecalcul, GestionInterruptionCalcul _gestion) {
		this.chem = _chem;
		this.report = _report;
		this.typecalcul = _typecalcul;
		this.gestion = _gestion;
	}

}
