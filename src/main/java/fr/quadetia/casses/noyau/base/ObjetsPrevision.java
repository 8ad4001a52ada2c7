/*
 * Abstract view of the objects to forecast, exposing the same estimate rows as ObjetsCalage with
 * the same layout: 0 Alpha, 1 Delta, 2 Zeta0, 3 Zeta1, 4 Intercept, then betas from 5, hence
 * getNombreZs()+5 estimates.
 */
package fr.quadetia.casses.noyau.base;

public abstract class ObjetsPrevision {


public abstract IterateurObjetsPrevision getIterateur();

public abstract int getNombreObjets();

public abstract int getNombreZs();

public abstract int getNombreEvenementsTousObjets();

public abstract Estim getLigneAlpha();
public abstract Estim getLigneDelta();
public abstract Estim getLigneZeta0();
public abstract Estim getLigneZeta1();
public abstract Estim getLigneBeta(int covariable);
public abstract Estim getLigneIntercept();


/**
 * Index i >= 5 maps to beta i-5, e.g. 7 gives getLigneBeta(2); a negative i gives null.
 */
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

public int getNombreEstims() {
    return getNombreZs()+5;
}


}
