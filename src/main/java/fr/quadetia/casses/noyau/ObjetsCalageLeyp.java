/*
 * Presents a segment/event table and a parsed project to the calibration code. Counts and the ZZ
 * matrix come from the TabSegEvt, while fixed values and Estim rows come from the Proj. Covariate
 * labels are built once, in the constructor. Estim rows are read at fixed positions: 0 alpha, 1
 * delta, 2 zeta0, 3 zeta1, 4 intercept, and covariate i at i + 5. The ZZ setters write into the
 * TabSegEvt, so any other holder of that table sees the change.
 */
package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.noyau.base.Fix;
import fr.quadetia.casses.noyau.base.IterateurObjetsCalage;
import fr.quadetia.casses.noyau.base.ObjetsCalage;

public class ObjetsCalageLeyp extends ObjetsCalage {
    private TabSegEvt data;
    private Proj projet;
    /**
     * One label per covariate whose use code is "=", "L" or "L1", in table order, so getLabelZ(j)
     * matches the j-th selected covariate; slots past the selected ones stay null.
     */
    String[] covlab;
    /**
     * Log-likelihood passed back through setLogVraisemblance; it is only stored here.
     */
    double ll;

    public ObjetsCalageLeyp(final TabSegEvt _data, final Proj _projet) {
        super();

        this.projet = _projet;
        this.data = _data;

        // Do covariate labels
        this.covlab = new String[this.projet.fix.length];
        // j advances only for selected covariates, so skipped ones leave no gap: uses "=", "X",
        // "L" on A, B, C give labels "A" then "ln(C)".
        int j = 0;
        for (int i = 0; i < this.projet.tabCov.length; i++) {
            if (this.projet.tabCov[i].use.compareTo("=") == 0
                    || this.projet.tabCov[i].use.compareTo("L") == 0
                    || this.projet.tabCov[i].use.compareTo("L1") == 0) {
                // The label shows the transform: "L" gives ln(label), "L1" gives ln(label + 1),
                // and "=" keeps the label as it is.
                if (this.projet.tabCov[i].use.compareTo("L") == 0)
                    this.covlab[j++] = new String("ln(" + this.projet.tabCov[i].label + ")");
                else if (this.projet.tabCov[i].use.compareTo("L1") == 0)
                    this.covlab[j++] = new String("ln(" + this.projet.tabCov[i].label + " + 1)");
                else
                    this.covlab[j++] = new String(this.projet.tabCov[i].label);
            }
        }
    }

    @Override
    public Fix[] getFix() {
        return this.projet.fix;
    }

    @Override
    public IterateurObjetsCalage getIterateur() {
        // Each call builds a new iterator over the shared data table.
        final IterateurObjetsCalage iterateur = new IterateurObjetsCalageLeyp(this.data);
        return iterateur;
    }

    @Override
    public String getLabelZ(final int i) {
        return this.covlab[i];
    }

    @Override
    public Estim getLigneAlpha() {
        return this.projet.tabEstim[0];
    }

    @Override
    public Estim getLigneBeta(final int indiceZ) {
        // Covariate rows start at index 5, after the five model-parameter rows.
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
    public int getNombreEvenementsTousObjets() {
        return this.data.getNbEvent();
    }

    @Override
    public int getNombreObjets() {
        return this.data.getNbObs();
    }

    @Override
    public int getNombreZs() {
        return this.projet.nbZ;
    }

    @Override
    public void setLogVraisemblance(final double logVraisemblance) {
        // Only recorded; nothing in this class reads it back.
        this.ll = logVraisemblance;
    }

    @Override
    public double[][] getZZ() {
        return this.data.getZZ();
    }

    @Override
    public boolean getZZValidity() {
        // The ZZ validity flag is a plain field of the data table, read and written directly by
        // these two methods.
        return this.data.validZZ;
    }

    @Override
    public void setZZ(final double[][] _ZZ) {
        this.data.setZZ(_ZZ);
    }

    @Override
    public void setZZValidity(final boolean _valid) {
        this.data.validZZ = _valid;
    }

}
