/*
 * Presents the same data table and project to the prediction code. It reads Estim rows at the same
 * positions as the calibration adapter: 0 alpha, 1 delta, 2 zeta0, 3 zeta1, 4 intercept, and
 * covariate i at i + 5. Object and event counts come from the TabSegEvt.
 */
package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.noyau.base.IterateurObjetsPrevision;
import fr.quadetia.casses.noyau.base.ObjetsPrevision;

public class ObjetsPrevisionLeyp extends ObjetsPrevision {

    private TabSegEvt tabSegEvt;
    private Proj projet;

    public ObjetsPrevisionLeyp(final TabSegEvt _tabSegEvt, final Proj _projet) {
        super();
        this.tabSegEvt = _tabSegEvt;
        this.projet = _projet;
    }

    @Override
    public IterateurObjetsPrevision getIterateur() {
        // The second argument is 0 when the project declares at least one prediction window and -1
        // when it declares none.
        final IterateurObjetsPrevision iterateur = new IterateurObjetsPrevisionLeyp(this.tabSegEvt,
                this.projet.nbP > 0 ? 0 : -1);
        return iterateur;
    }

    @Override
    public Estim getLigneAlpha() {
        return this.projet.tabEstim[0];
    }

    @Override
    public Estim getLigneBeta(final int indiceZ) {
        // Covariate rows begin after the five parameter rows, so covariate 0 is row 5.
        return this.projet.tabEstim[indiceZ + 5];
    }

    @Override
    public Estim getLigneDelta() {
        return this.projet.tabEstim[1];
    }

    @Override
    public Estim getLigneIntercept() {
        return this.projet.tabEstim[4];
    }

    @Override
    public Estim getLigneZeta0() {
        return this.projet.tabEstim[2];
    }

    @Override
    public Estim getLigneZeta1() {
        return this.projet.tabEstim[3];
    }

    @Override
    public int getNombreObjets() {
        return this.tabSegEvt.getNbObs();
    }

    @Override
    public int getNombreZs() {
        return this.projet.nbZ;
    }

    @Override
    public int getNombreEvenementsTousObjets() {

        return this.tabSegEvt.getNbEvent();
    }

}
