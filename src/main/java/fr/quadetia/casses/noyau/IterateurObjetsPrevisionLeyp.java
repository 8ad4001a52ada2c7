/*
 * Steps through the records of a TabSegEvt one at a time for forecasting. It reads the current
 * record's observation window, identifier and Z values and, for the forecast interval chosen at
 * construction, its start and end ages and its expected event count, which can also be written
 * back. The cursor starts at -1, so next() must come before any getter.
 */
package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.IterateurObjetsPrevision;

import java.util.NoSuchElementException;

public class IterateurObjetsPrevisionLeyp implements IterateurObjetsPrevision {

	private TabSegEvt tabSegEvt; 
	/**
	 * Index into each record's preInterv and thPreEvent arrays; -1 means no forecast interval, so
	 * the forecast getters return 0.0 and the setter does nothing.
	 */
	private int numeroPrevision;
	private int indiceCourant=-1;
	
	public IterateurObjetsPrevisionLeyp(TabSegEvt _tabSegEvt, int _numeroPrevision){
		tabSegEvt=_tabSegEvt;
		numeroPrevision=_numeroPrevision;
	}	
	
	@Override
	public double getAgeDebutObservation() {
		return getSegEvt().obsInterv.ageStart;
	}

	@Override
	public double getAgeDebutPrevision() {
		if (numeroPrevision!=-1)
			return getSegEvt().preInterv[numeroPrevision].ageStart;
		else
			return 0.0;
	}

	@Override
	public double getAgeFinObservation() {
		return getSegEvt().obsInterv.ageEnd;
	}

	@Override
	public double getAgeFinPrevision() {
		if (numeroPrevision!=-1)
			return getSegEvt().preInterv[numeroPrevision].ageEnd;
		else
			return 0.0;
		
	}

	@Override
	public String getIdentifiant() {
		return getSegEvt().ident;
	}


	@Override
	public double getNombreEvenementsPrevision() {
		if (numeroPrevision!=-1)
			return getSegEvt().thPreEvent[numeroPrevision]; 
		else
			return 0.0;
	}

	@Override
	public int getNombreEvenementsObservation() { 
		return getSegEvt().m;
	}



	@Override
	public double getValeurZ(int indiceZ) {
		return getSegEvt().Z[indiceZ]; 
	}


	@Override
	public boolean hasNext() {
		if (indiceCourant+1<tabSegEvt.getNbObs())
			return true;
		return false;
	}


	@Override
	public void next() throws NoSuchElementException {
		if (indiceCourant<tabSegEvt.getNbObs()){
			indiceCourant++;
		}
		else{
			throw new NoSuchElementException();
		}
		
	}

	@Override
	public void setNombreEvenementsPrevision(double nbCasses) {
		if (numeroPrevision!=-1)
			getSegEvt().thPreEvent[numeroPrevision]=nbCasses; 
	}
	
	private SegEvt getSegEvt(){
		if (indiceCourant>-1&&indiceCourant<tabSegEvt.getNbObs())
			return tabSegEvt.data[indiceCourant];
		return null;
	}

	
}
