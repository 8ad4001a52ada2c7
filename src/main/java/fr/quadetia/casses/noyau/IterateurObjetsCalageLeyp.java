/*
 * Steps through the records of a TabSegEvt one at a time and reads the current record's
 * observation window, event ages, Z values and identifier. The cursor starts at -1, so next() must
 * come before any getter; each getter reads the record at the cursor through getSegEvt().
 */
package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.IterateurObjetsCalage;

import java.util.NoSuchElementException;

public class IterateurObjetsCalageLeyp implements IterateurObjetsCalage {
	
	private TabSegEvt tabSegEvt;
	
	int indiceCourant=-1;

	public IterateurObjetsCalageLeyp(TabSegEvt _tabSegEvt){
		tabSegEvt=_tabSegEvt;
	}

	@Override
	public double getAgeDebutObservation() {
		return getSegEvt().obsInterv.ageStart;
		}


	@Override
	public double getAgeFinObservation() {
		return getSegEvt().obsInterv.ageEnd;
	}


	@Override
	public double getAgePourEvenement(int indiceEvenement) {
		return getSegEvt().t[indiceEvenement]; 
		
		
	}


	@Override
	public String getIdentifiant() {
		return getSegEvt().ident;
	}


	@Override
	public int getNombreEvenements() { 
		return getSegEvt().m;
	}


	@Override
	public double getValeurZ(int indiceZ) {
		return getSegEvt().Z[indiceZ]; 
	}


	@Override
	public boolean hasCassesRepetees() {
		
		// Repeated breaks are reported only when the record's r count is positive; zero gives
		// false.
		if (getSegEvt().r>0)
			return true;
		return false;
	}


	@Override
	public boolean hasNext() {
		// True while one more index stays below getNbObs(); with 3 records it is true at cursor
		// -1, 0 and 1.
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

	private SegEvt getSegEvt(){
		// Outside 0..getNbObs()-1, for example before the first next(), there is no current record
		// and null comes back.
		if (indiceCourant>-1&&indiceCourant<tabSegEvt.getNbObs())
			return tabSegEvt.data[indiceCourant];
		return null;
	}

	
	
}
