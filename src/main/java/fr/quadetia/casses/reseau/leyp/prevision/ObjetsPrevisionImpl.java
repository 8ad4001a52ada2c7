/*
 * Presents forecast segments and the fitted Calage parameters to the generic ObjetsPrevision
 * model, taking covariate rows and values from the Calage's accessor list. getIterateur returns a
 * new IterateurObjetsPrevisionImpl on each call over the same segments and accessors, so Z indices
 * match getLigneBeta.
 */
package fr.quadetia.casses.reseau.leyp.prevision;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.noyau.base.IterateurObjetsPrevision;
import fr.quadetia.casses.noyau.base.ObjetsPrevision;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.leyp.calage.AccesseurZ;

import java.util.Collection;
import java.util.List;

/**
 * Implémentation de l'objet de collection d'objets de prévision ObjetsPrevision
 */
public class ObjetsPrevisionImpl extends ObjetsPrevision {
	private Calage calage;
	private Collection<TronconPrevisionObserve> troncons;
	private List<AccesseurZ> accesseursZ;
	/**
	 * -1 marks the total as not yet computed; a real total of 0 is still cached because it differs
	 * from -1.
	 */
	int nbCasses = -1;

	public ObjetsPrevisionImpl(Calage _calage, Collection<TronconPrevisionObserve> _troncons) {
		calage = _calage;
		troncons = _troncons;
		accesseursZ = calage.getCalagesCovariables().getAccesseursZ();
	}
	
	@Override
	public IterateurObjetsPrevision getIterateur() {
		return new IterateurObjetsPrevisionImpl(troncons.iterator(),accesseursZ);
	}

	
	@Override
	public int getNombreObjets() {
		return troncons.size();
	}

	@Override
	public int getNombreZs() {
		return accesseursZ.size();
	}

	@Override
	public Estim getLigneAlpha() {
		return calage.getAlpha();
	}

	@Override
	public Estim getLigneBeta(int indiceZ) {
		return accesseursZ.get(indiceZ).getEstim();
	}

	@Override
	public Estim getLigneDelta() {
		return calage.getDelta();
	}


	@Override
	public Estim getLigneIntercept() {
		return calage.getBeta0();
	}

	@Override
	public Estim getLigneZeta0() {
		return calage.getZeta0();
	}

	@Override
	public Estim getLigneZeta1() {
		return calage.getZeta1();
	}

	@Override
	public int getNombreEvenementsTousObjets() {
		if(nbCasses != -1) return nbCasses;
		nbCasses = 0;
		for(TronconPrevisionObserve t : troncons) {
			// Sums directly into the field, so the cached value is final only once the loop
			// completes.
			nbCasses += t.getNombreCasses();
		}
		return nbCasses;
	}
}
