/*
 * Listener contract through which CassesSystem reports changes to the project. Element events
 * carry a ProjetPath locating the element, covariable and donnee casse events carry the Grandeur
 * itself, and network events the Reseau. Implementations are called directly from CassesSystem's
 * notifying loops, in registration order, on the thread that changed the model.
 */
package fr.quadetia.casses.app;

import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.grandeur.Grandeur;

public interface ModelObserver {

	// projet
	public void onProjetChanged(ProjetPath _path);
	/**
	 * Sent by every CassesSystem.setDirty call, ahead of the more specific event of the same
	 * change.
	 */
	public void onProjetModifie(ProjetPath _path);

	// lot de troncons
	public void onLotTronconsCreated(ProjetPath _path);
	public void onLotTronconsModifie(ProjetPath _path);
	public void onLotTronconsSupprime(ProjetPath _path);

	// lot de casses
	public void onLotCassesCreated(ProjetPath _path);
	public void onLotCassesModifie(ProjetPath _path);
	public void onLotCassesSupprime(ProjetPath _path);

	// covariable
	public void onCovariableProjetCreee(Grandeur _g);
	public void onCovariableProjetModifie(Grandeur _g);
	public void onCovariableProjetSupprimee(Grandeur _g);

	// donnee casse
	public void onDonneeCasseModifie(Grandeur _g);
	public void onDonneeCasseCreee(Grandeur grandeur);
	public void onDonneeCasseSupprimee(Grandeur grandeur);

	// reseau
	public void onReseauModifie(Reseau _reseau);

	// Environnement
	public void onEnvironnementCree(ProjetPath _path);
	public void onEnvironnementModifie(ProjetPath _path);
	public void onEnvironnementSupprime(ProjetPath _path);

	// Sous-projet
	public void onSousProjetCree(ProjetPath _path);
	public void onSousProjetModifie(ProjetPath _path);
	public void onSousProjetSupprime(ProjetPath _path);

	// Cheminement
	public void onCheminementCree(ProjetPath _path);
	public void onCheminementModifie(ProjetPath _path);
	public void onCheminementSupprime(ProjetPath _path);

	// Validation
	public void onValidationCree(ProjetPath _path);
	public void onValidationModifie(ProjetPath _path);
	public void onValidationSupprime(ProjetPath _path);

	// Prevision
	public void onPrevisionCree(ProjetPath _path);
	public void onPrevisionModifie(ProjetPath _path);
	public void onPrevisionSupprime(ProjetPath _path);

	/**
	 * Sent by CassesSystem.updateAll, which leaves the dirty flag unchanged.
	 */
	public void update(ProjetPath _path);
}
