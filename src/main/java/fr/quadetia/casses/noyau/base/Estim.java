/*
 * Holds one model estimate, theta with ref, std, chi2 and pval, plus a state saying whether it is
 * unset, initialised or fixed; configurer carries a fixed value from one estimate to another.
 */
package fr.quadetia.casses.noyau.base;

public class Estim {
public enum Etat {NON_INITIALISE, INITIALISE, FIXE};

public double theta;
public double ref;
public double std;
public double chi2;
public double pval;

private Etat etat = Etat.NON_INITIALISE;

public Estim(double _theta, double _ref, double _std, double _chi2, double _pval, Etat _etat){
	theta = _theta;
	ref = _ref;
	std = _std;
	chi2 = _chi2;
	pval = _pval;
	etat = _etat;
}

public Estim(){
	etat = Etat.NON_INITIALISE;
	theta = 0.0;
	ref = 0.0;
	std = 0.0;
	chi2 = 0.0;
	pval = 0.0;
}

/**
 * FIXE also counts as initialised, so only NON_INITIALISE gives false.
 */
public boolean isInitialise(){
	if ((etat != Etat.INITIALISE) && (etat != Etat.FIXE)){
		return false;
	} else {
		return true;
	}
}

public boolean isFixe(){
	if (etat == Etat.FIXE){
		return true;
	} else {
		return false;
	}
}

public void setEtat(Etat _etat){
etat = _etat;
}

public boolean isLibre(){
	return !isFixe();
}

/**
 * A fixed estimate gives NaN; a NaN or +infinity chi2 gives 0.0; otherwise the stored pval is
 * returned.
 */
public double getPValueCorrigee(){
	if (isFixe()) {
		return Double.NaN;
	} else {
		if (Double.isNaN(chi2) || chi2 == Double.POSITIVE_INFINITY){
			return 0.0;
		} else {
			return pval;
		}
	}
}

/**
 * Acts only on a fixed source: theta and the FIXE state are copied, and cible's other fields stay
 * as they were.
 */
public static void configurer(Estim source, Estim cible){
	if (source.isFixe()){
		cible.theta = source.theta;
		cible.setEtat(Etat.FIXE);
	}
}

}
