/*
 * Walks fitting segments one at a time and exposes, for the current one, its observation window
 * ages, break count, break ages and covariate values read through the AccesseurZ list. Call next()
 * before any getter, because tronconCourant stays null until next() runs.
 */
package fr.quadetia.casses.reseau.leyp.calage;

import fr.quadetia.casses.noyau.base.IterateurObjetsCalage;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Implémentation de l'itérateur pour les objets de calage
 */
public class IterateurObjetsCalageImpl implements IterateurObjetsCalage {
	
	private Iterator<TronconSousProjet> iterateur;
	private TronconSousProjet tronconCourant;
	private List<AccesseurZ> accesseursZ;
	
	public IterateurObjetsCalageImpl(Iterator<TronconSousProjet> _iter, List<AccesseurZ> _accesseursZ) {
		iterateur = _iter;
		accesseursZ = _accesseursZ;
	}

	@Override
	public double getAgeDebutObservation() {
		// Ages are divided by 365.25, so 730.5 becomes 2.0, and the other age getters scale the
		// same way.
		return tronconCourant.getAgeDebutObservation()/365.25;
	}

	@Override
	public double getAgeFinObservation() {
		return tronconCourant.getAgeFinObservation()/365.25;
	}

	@Override
	public double getAgePourEvenement(int indiceEvenement) {
		// The index selects an entry of getCasses(), which is cast to Casse before its age is
		// scaled like the window ages.
		return ((Casse) tronconCourant.getCasses().get(indiceEvenement)).getAgeTroncon()/365.25;
	}

	@Override
	public String getIdentifiant() {
		return tronconCourant.getIdentifiant();	
	}

	@Override
	public int getNombreEvenements() {
		return (int)tronconCourant.getNombreCasses();
	}


	@Override
	public double getValeurZ(int indiceZ) {
		// indiceZ indexes the shared accessor list, so it follows the same order as getLabelZ and
		// getLigneBeta in ObjetsCalageImpl.
		return accesseursZ.get(indiceZ).getValeur(tronconCourant);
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
	public boolean hasCassesRepetees() {
		// True only when getHSPendantObservation is set and the segment has at least one break;
		// either condition alone gives false.
		if(tronconCourant.getHSPendantObservation() && tronconCourant.getNombreCasses()>0) return true;
		return false;
	}

}
