/*
 * Implements every ModelObserver callback with an empty body, so a subclass can override only the
 * notifications it cares about while the others are silently ignored.
 */
package fr.quadetia.casses.app;

import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.grandeur.Grandeur;

/**
 * Une implémentation par défaut de ModelObserver, dont toutes les méthodes ne
 * font rien. Les sous-classes ne redéfinissent que les notifications qui les
 * intéressent.
 * 
 *
 */
public class AbstractModelObserver implements ModelObserver {

	/**
	 * Each callback below returns at once; overriding one leaves all the others as no-ops.
	 */
	@Override
	public void onSousProjetModifie(ProjetPath _projetPath) {
	}

	/**
	 * The only callback here that takes a Reseau rather than a ProjetPath or a Grandeur.
	 */
	@Override
	public void onReseauModifie(Reseau re) {
	}

	@Override
	public void onProjetModifie(ProjetPath _projetPath) {
	}

	@Override
	public void onProjetChanged(ProjetPath _projetPath) {
	}

	/**
	 * Covariable callbacks receive the Grandeur concerned instead of a project path.
	 */
	@Override
	public void onCovariableProjetModifie(Grandeur _gr) {
	}

	@Override
	public void onCovariableProjetCreee(Grandeur _gr) {
	}

	@Override
	public void onCovariableProjetSupprimee(Grandeur _gr) {
	}

	/**
	 * Break-data callbacks likewise receive a Grandeur.
	 */
	@Override
	public void onDonneeCasseSupprimee(Grandeur _gr) {
	}

	@Override
	public void onDonneeCasseModifie(Grandeur _gr) {
	}

	@Override
	public void onDonneeCasseCreee(Grandeur _gr) {
	}

	/**
	 * The batch, validation, forecast, environment, sub-project and route callbacks from here on
	 * each take a ProjetPath and do nothing in this class.
	 */
	@Override
	public void onLotCassesSupprime(ProjetPath _projetPath) {
	}

	@Override
	public void onLotCassesModifie(ProjetPath _projetPath) {
	}

	@Override
	public void onLotCassesCreated(ProjetPath _projetPath) {
	}

	@Override
	public void onLotTronconsSupprime(ProjetPath _projetPath) {
	}

	@Override
	public void onLotTronconsModifie(ProjetPath _projetPath) {
	}

	@Override
	public void onLotTronconsCreated(ProjetPath _projetPath) {
	}

	@Override
	public void onValidationSupprime(ProjetPath _projetPath) {
	}

	@Override
	public void onValidationModifie(ProjetPath _projetPath) {
	}

	@Override
	public void onValidationCree(ProjetPath _projetPath) {
	}

	@Override
	public void onPrevisionSupprime(ProjetPath _projetPath) {
	}

	@Override
	public void onPrevisionModifie(ProjetPath _projetPath) {
	}

	@Override
	public void onPrevisionCree(ProjetPath _projetPath) {
	}

	@Override
	public void onEnvironnementSupprime(ProjetPath _projetPath) {
	}

	@Override
	public void onEnvironnementModifie(ProjetPath _projetPath) {
	}

	@Override
	public void onEnvironnementCree(ProjetPath _projetPath) {
	}

	@Override
	public void onSousProjetSupprime(ProjetPath _projetPath) {
	}

	@Override
	public void onSousProjetCree(ProjetPath _projetPath) {
	}

	@Override
	public void onCheminementSupprime(ProjetPath _projetPath) {
	}

	@Override
	public void onCheminementModifie(ProjetPath _projetPath) {
	}

	@Override
	public void onCheminementCree(ProjetPath _path) {
	}

	/**
	 * update is left empty as well, so a subclass that needs a catch-all notification must
	 * override it explicitly.
	 */
	@Override
	public void update(ProjetPath _path) {
	}

}
