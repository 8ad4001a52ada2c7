/*
 * Empty implementation of every SelectionObserver callback, so a listener can extend it and
 * override only the selection events it reacts to; each method here ignores the path it gets.
 */
package fr.quadetia.casses.selection;

import fr.quadetia.casses.app.ProjetPath;

/**
 * une classe qui implémente SelectionObserver en ne faisant rien.
 */
public class AbstractSelectionObserver implements SelectionObserver {
	
	/**
	 * Each callback below receives the new selection path from SelectionModel and discards it.
	 */
	@Override
	public void onSelectedCheminement(final ProjetPath _path) {
	}
	
	@Override
	public void onSelectedPrevision(final ProjetPath _path) {
	}
	
	@Override
	public void onSelectedValidation(final ProjetPath _path) {
	}
	
	@Override
	public void onSelectedSousProjet(final ProjetPath _path) {
	}
	
	@Override
	public void onSelectedProjet(final ProjetPath _path) {
	}
	
	@Override
	public void onSelectedEnvironment(final ProjetPath _path) {
	}
	
	@Override
	public void onSelectedCalage(final ProjetPath _path) {
	}
	
	@Override
	public void onSelectedLotCasses(final ProjetPath _path) {
	}
	
	@Override
	public void onSelectedLotTroncons(final ProjetPath _path) {
	}
	
}
