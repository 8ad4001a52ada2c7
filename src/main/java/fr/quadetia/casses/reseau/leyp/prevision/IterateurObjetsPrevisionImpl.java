/*
 * Walks forecast segments one at a time for the generic prediction model. For the current segment
 * it reports the observation and forecast windows, the observed break count and the covariate
 * values, and it lets the model store the predicted break count back on that segment. next() sets
 * the current segment from the wrapped iterator and must come before every getter and the setter.
 */
package fr.quadetia.casses.reseau.leyp.prevision;

import fr.quadetia.casses.noyau.base.IterateurObjetsPrevision;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.leyp.calage.AccesseurZ;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Implémentation de l'itérateur sur les tronçons de la prévision
 */
public class IterateurObjetsPrevisionImpl implements IterateurObjetsPrevision {
	private Iterator<TronconPrevisionObserve> iterateur;
	private TronconPrevisionObserve tronconCourant;
	private List<AccesseurZ> accesseursZ;
	
	public IterateurObjetsPrevisionImpl(Iterator<TronconPrevisionObserve> _iter, List<AccesseurZ> _accesseursZ) {
		iterateur = _iter;
		accesseursZ = _accesseursZ;
	}

	@Override
	public double getAgeDebutObservation() {
		return tronconCourant.getAgeDebutObservation()/365.25;
	}

	@Override
	public double getAgeFinObservation() {
		return tronconCourant.getAgeFinObservation()/365.25;
	}

	@Override
	public int getNombreEvenementsObservation() {
		return (int)tronconCourant.getNombreCasses();
	}

	@Override
	public double getValeurZ(int indiceZ) {
		// The covariate is read from the TronconSousProjet wrapped by the forecast segment, not
		// from the forecast segment itself.
		return accesseursZ.get(indiceZ).getValeur(tronconCourant.getTronconSousProjet());
	}
	
	@Override
	public boolean hasNext() {
		return iterateur.hasNext();
	}

	@Override
	public void next() throws NoSuchElementException {
		tronconCourant = iterateur.next();
	}
 
	@Override
	public double getAgeDebutPrevision() {
		// Uses the same 365.25 divisor as the observation ages, so forecast and observation ages
		// share one scale.
		return tronconCourant.getAgeDebutPrevision()/365.25;
	}

	@Override
	public double getAgeFinPrevision() {
		return tronconCourant.getAgeFinPrevision()/365.25;
	}

	@Override
	public String getIdentifiant() {
		return tronconCourant.getIdentifiant();
	}

	@Override
	public double getNombreEvenementsPrevision() {
		return tronconCourant.getNombreCassesPrevues();
	}

	@Override
	public void setNombreEvenementsPrevision(double nbCasses) {
		// The predicted count is a double and is written onto the current segment, so results stay
		// on the segments after iteration.
		tronconCourant.setNombreCassesPrevues(nbCasses);		
	}
	

}
