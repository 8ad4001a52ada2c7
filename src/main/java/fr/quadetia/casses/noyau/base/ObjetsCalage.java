/*
 * Abstract view of a set of calage objects and the estimates fitted on them. Estimates use one
 * fixed index layout: 0 Alpha, 1 Delta, 2 Zeta0, 3 Zeta1, 4 Intercept, then one beta per covariate
 * from 5 on, hence getNombreZs()+5 in total; getEstim and getLabelEstim both follow it. Subclasses
 * supply the rows, covariate labels, an iterator over objects and a zz matrix with its validity
 * flag.
 */
package fr.quadetia.casses.noyau.base;

public abstract class ObjetsCalage {





public abstract int getNombreEvenementsTousObjets();

public abstract int getNombreObjets();


public abstract Estim getLigneAlpha();
public abstract Estim getLigneDelta();
public abstract Estim getLigneZeta0();
public abstract Estim getLigneZeta1();
public abstract Estim getLigneIntercept();

public abstract int getNombreZs();

public abstract Estim getLigneBeta(int covariable);

public abstract void setLogVraisemblance(double vraisemblance);




public int getNombreEstims(){
	return getNombreZs()+5;
}

/**
 * Counts estimates not in FIXE state over the five fixed rows and every beta; e.g. 3 covariates
 * with Alpha and one beta fixed gives 8 - 2 = 6.
 */
public int getNombreEstimsLibres(){
int rep = 0;
  if (getLigneAlpha().isLibre()){
    ++rep;
  }
  if (getLigneDelta().isLibre()){
    ++rep;
  }
  if (getLigneZeta0().isLibre()){
    ++rep;
  }
  if (getLigneZeta1().isLibre()){
    ++rep;
  }
  if (getLigneIntercept().isLibre()){
    ++rep;
  }
  for (int z=0; z < getNombreZs(); ++z){
    if (getLigneBeta(z).isLibre()){
      ++rep;
    }
  }

return rep;
}

public abstract  Fix[] getFix();


public abstract String getLabelZ(int z);



/**
 * Example: i = 6 gives getLabelZ(1); a negative i gives null.
 */
public String getLabelEstim(int i) {
	String rep;
	if (i >= 5){
		rep = getLabelZ(i-5);
	}
	else if (i == 4){
		rep = "Intercept";
	}
	else if (i == 2) {
		rep = "Zeta0";
	}
	else if (i == 3) {
		rep = "Zeta1";
	}
	else if (i == 1){
		rep = "Delta";
	}
	else if (i == 0) {
		rep = "Alpha";
	}
	else {
		rep = null;  
	}
	return rep;
}

public Estim getEstim(int i) {
	Estim rep;
	if (i >= 5){
		rep = getLigneBeta(i-5);
	}
	else if (i == 4){
		rep = getLigneIntercept();
	}
	else if (i == 2) {
		rep = getLigneZeta0();
	}
	else if (i == 3) {
		rep = getLigneZeta1();
	}
	else if (i == 1){
		rep = getLigneDelta();
	}
	else if (i == 0) {
		rep = getLigneAlpha();
	}
	else {
		rep = null;  
	}
	return rep;
}


public abstract IterateurObjetsCalage getIterateur();

public abstract void setZZ(double zz[][]);

public abstract double[][] getZZ();

public abstract void setZZValidity(boolean validity);

public abstract boolean getZZValidity();







}
