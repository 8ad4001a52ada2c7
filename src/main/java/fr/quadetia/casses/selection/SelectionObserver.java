/*
 * Callbacks fired by SelectionModel when the selection moves to a given level; each receives the
 * full ProjetPath, whose deeper parts identify the selected item.
 */
package fr.quadetia.casses.selection;

import fr.quadetia.casses.app.ProjetPath;

public interface SelectionObserver {

	void onSelectedProjet(final ProjetPath _o);

	void onSelectedLotTroncons(final ProjetPath _o);

	void onSelectedLotCasses(final ProjetPath _o);

	void onSelectedEnvironment(final ProjetPath _o);

	void onSelectedSousProjet(final ProjetPath _o);

	void onSelectedCheminement(final ProjetPath _o);

	void onSelectedCalage(final ProjetPath _o);

	void onSelectedValidation(final ProjetPath _o);

	void onSelectedPrevision(final ProjetPath _o);

}
