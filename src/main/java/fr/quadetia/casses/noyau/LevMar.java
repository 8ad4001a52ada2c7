/*
 * Fits the model's parameters to the data held in an ObjetsCalage by maximizing a log-likelihood
 * with a damped Newton (Levenberg-Marquardt) search, then fills in each parameter's estimate,
 * standard deviation, chi2 and p-value. All the work happens in the constructor: it takes a first
 * guess, repeats derivative evaluations and trial steps, and writes the results back into objets,
 * so printEstim and printEstimLatex only make sense afterwards. Parameters flagged as fixed in the
 * Fix array are left out of the search. restrict and reintro convert between the full parameter
 * vector and the shorter vector of free parameters, and the first three entries are held on a log
 * scale during the search.
 */
package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.noyau.base.Fix;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.noyau.base.ObjetsCalage;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Locale;

/**
 * Cette classe implemente un algorithme de
 * Levenberg-Marquardt et fournit toutes les informations d'ajustement
 * classiques.
 */
class LevMar {

    // nombre de parametres reellement estimes
    private int nbparr;

    // nombre d'iterations effectuees
    private int iter;

    // vecteur des parametres
    private double[] theta;

    // vecteur des parametres initiaux
    private double[] theta0;

    // Logarithme de la vraisemblance
    private double ll;

    // norme du gradient
    private double normgrad;

    // Deriv de la fonction de vraisemblance en theta
    private Deriv R;

    // matrice de variance covariance de theta
    private double[][] covmat;

    // Indicateur de convergence de l'algorithme
    private boolean converged;

    // quelques dates
    private Date dateDeb = new Date();
    /**
     * Set once the constructor finishes; with dateDeb, which is set when the object is created, it
     * gives the printed duration, so that span covers the first guess, the search and initEstim.
     */
    private Date dateFin;

    /**
     * Source of the data, Fix flags and labels, and target of the final estimates and
     * log-likelihood.
     */
    ObjetsCalage objets;

    /**
     * Effectue l'ajustement du modele par l'algorithme de
     * Levenberg-Marquardt
     * 
     * @param _objets
     *            les donnees elles-meme
     * @param _output
     *            sortie ecran
     * 
     */
    public LevMar(ObjetsCalage _objets, PrintWriter _output) {
        // Parametres de fonctionnement de l'algorithme
        double lambda = NombresMagiques.prec;
        // calder is true after an accepted step, meaning derivatives must be recomputed at the new
        // theta at the top of the next pass; it starts false because the derivatives at theta0 are
        // computed before the loop.
        boolean calder = false;
        // defpos records whether the damped matrix passed LA.checkDefpos on the current pass; a
        // trial step is only computed when it did.
        boolean defpos = false;

        objets = _objets;

        // La vraie dimension est plus petite que le nombre de parametres...
        nbparr = nbFalse(objets.getFix());

        iter = 0;

        // variables attachees a l'optimisation
        int nbpar = objets.getNombreEstims();
        // Sized to the free parameters only, like the gradient and Hessian in R; theta vectors
        // keep the full length nbpar.
        double[][] modhll = new double[nbparr][nbparr];
        double[] theta2 = new double[nbpar];

        Fix[] fix = objets.getFix();

        // This Deriv is replaced by the one from derivLnLikelihoodOld a few lines below.
        R = new Deriv(nbparr);
        theta0 = FonctionsTabSegEvt.firstGuess(objets, fix, _output);
        // theta shares its array with theta0, but later steps replace theta with the new array
        // from correcTheta instead of writing into it, so theta0 stays intact for printing.
        theta = theta0;

        // Premiere evaluation
        R = FonctionsTabSegEvt.derivLnLikelihoodOld(objets, theta0, fix);

        ll = R.ll;
        // ll2 is only read when defpos is true, after it has been set on that pass; this initial
        // value just gives it a definite value.
        double ll2 = ll;
        normgrad = LA.calcNorm(R.gll);
        // If the starting gradient norm is already within NombresMagiques.prec the loop never
        // runs, and this matrix is the one passed to LA.invMat for covmat.
        modhll = this.modifHessian(R.hll, lambda);

        // Diagnostic dump of the starting point: flags and theta over all nbpar entries, gradient
        // and Hessian over the nbparr free ones.
        _output.println("fix = ");
        for (int i = 0; i < nbpar; ++i) {
            _output.print(" " + fix[i].b + fix[i].d);
        }
        _output.println();

        _output.println("Initial theta = ");
        for (int i = 0; i < nbpar; ++i) {
            _output.printf(Locale.ENGLISH, "%-+14.6e", theta0[i]);
        }
        _output.println();

        _output.printf(Locale.ENGLISH, "Initial ll = %.6f\n", R.ll);

        _output.println("Initial gll = ");
        for (int i = 0; i < nbparr; ++i) {
            _output.printf(Locale.ENGLISH, "%-+14.6e", R.gll[i]);
        }
        _output.println();

        _output.println("Initial hll = ");
        for (int i = 0; i < nbparr; ++i) {
            for (int j = 0; j < nbparr; ++j) {
                _output.printf(Locale.ENGLISH, "%-+14.6e", R.hll[i][j]);
            }
            _output.println();
        }

        FonctionsTabSegEvt.checkDeriv(objets, theta0, _output);

        // L'algorithme
        while ((normgrad > NombresMagiques.prec)
                && (iter <= NombresMagiques.maxiter)) {
            // Derivatives are refreshed only after an accepted step; after a rejected one theta is
            // unchanged, so the previous R is reused and only lambda differs.
            if (calder) {
                R = FonctionsTabSegEvt.derivLnLikelihoodOld(objets, theta, fix);
                ll = R.ll;
                normgrad = LA.calcNorm(R.gll);
            }

            // Damping follows lambda: each rejection multiplies it by 3 and each acceptance
            // divides it by 10, so starting from prec, one rejection then one acceptance leaves it
            // at 0.3 times prec.
            modhll = this.modifHessian(R.hll, lambda);

            defpos = LA.checkDefpos(modhll);

            if (defpos) {
                theta2 = correcTheta(theta, modhll, R.gll, fix);
                // The trial point is scored by likelihood only; its derivatives are computed at
                // the top of the next pass if it is kept.
                ll2 = FonctionsTabSegEvt.lnLikelihood(objets, theta2, fix);
            }

            // Reads normgrad as refreshed at the top of the pass, so a pass whose refreshed
            // gradient is already small neither moves theta nor changes lambda, and the loop then
            // stops.
            if (normgrad > NombresMagiques.prec) {
                // A step is kept when the likelihood rises, or when its relative change against ll
                // is below prec, so a flat step is accepted rather than rejected.
                if (defpos
                        && ((ll2 > ll) || (Math.abs((ll2 - ll) / ll) < NombresMagiques.prec))) {
                    lambda = lambda / 10.0;
                    theta = theta2;
                    ll = ll2;
                    calder = true;
                } else {
                    lambda = lambda * 3.0;
                    calder = false;
                }
            }
            // R.gll is unchanged since the top of this pass, so this is the norm at the point
            // where derivatives were last taken, not at a point accepted during this pass.
            normgrad = LA.calcNorm(R.gll);
            // iter counts every pass, accepted or not; with the <= test, up to maxiter + 1 passes
            // run.
            iter++;
        }

        // A norm exactly equal to prec ends the loop but is reported as not converged.
        if (normgrad < NombresMagiques.prec) {
            converged = true;
        } else {
            converged = false;
        }

        // covmat is built from the damped matrix of the last pass, whose diagonal still holds that
        // pass's lambda; its rows and columns follow the free parameters in order.
        covmat = LA.invMat(modhll);

        // Must come after covmat, which initEstim reads for the standard deviations.
        initEstim(fix, ll);

        objets.setLogVraisemblance(ll);
        dateFin = new Date();
    }

    /**
     * initailise les champs d'estimation
     */
    private void initEstim(Fix[] fix, double ll) {
        int nbpar = objets.getNombreEstims();
        // j walks the rows of covmat and advances only on free parameters, so it stays aligned
        // with the order used by restrict.
        int j = 0;

        for (int k = 0; k < nbpar; ++k) {
            Estim tabEstim_k = objets.getEstim(k);

            // Fixed parameters report their Fix value as given, not transformed.
            if (fix[k].b) {
                tabEstim_k.theta = fix[k].d;
            }
            tabEstim_k.ref = 0;

            // Entries 0 and 2 are searched as logarithms, so the reported estimate is exp(theta);
            // theta[0] = ln 2 reports 2.
            if (((k == 0) || (k == 2)) && (!fix[k].b)) {
                tabEstim_k.theta = Math.exp(theta[k]);
            }

            // Entry 1 is searched as log(value - 1), so its estimate stays above 1; theta[1] = 0
            // reports 2. Its reference value is 1, the others use 0.
            if (k == 1) {
                if (!fix[k].b) {
                    tabEstim_k.theta = 1 + Math.exp(theta[k]);
                }
                tabEstim_k.ref = 1;
            }

            if ((k >= 3) && (!fix[k].b)) {
                tabEstim_k.theta = theta[k];
            }

            if (k == 1) {
                tabEstim_k.ref = 1;
            } else {
                tabEstim_k.ref = 0;
            }

            if (!fix[k].b) {
                if (k < 3) {
                    // For the log-scale entries this is the standard deviation of a lognormal with
                    // log-mean theta[k] and log-variance covmat[j][j]; the +1 shift of entry 1
                    // does not change it.
                    tabEstim_k.std = Math.sqrt((Math.exp(covmat[j][j]) - 1)
                            * Math.exp(2 * theta[k] + covmat[j][j]));
                    // Copies of theta and of the flags, with the tested parameter pinned to its
                    // reference, for a likelihood-ratio statistic.
                    double[] theta2 = new double[nbpar];
                    Fix[] fix2 = new Fix[nbpar];

                    for (int l = 0; l < nbpar; ++l) {
                        theta2[l] = theta[l];

                        fix2[l] = new Fix();
                        fix2[l].b = fix[l].b;
                        fix2[l].d = fix[l].d;
                    }

                    // Testing entry 0 also pins entry 2 to 0, so that statistic compares against a
                    // model with both pinned.
                    if (k == 0) {
                        fix2[0].b = true;
                        fix2[0].d = 0;
                        fix2[2].b = true;
                        fix2[2].d = 0;
                    }

                    if (k == 1) {
                        fix2[1].b = true;
                        fix2[1].d = 1;
                    }

                    if (k == 2) {
                        fix2[2].b = true;
                        fix2[2].d = 0;
                    }

                    // The other free parameters keep their fitted values and are not re-optimized;
                    // chi2 is twice the absolute gap in log-likelihood.
                    double ll2 = FonctionsTabSegEvt.lnLikelihood(objets, theta2, fix2);
                    tabEstim_k.chi2 = 2 * Math.abs(ll - ll2);
                } else {
                    // Entries from index 3 on are on their natural scale, so a Wald statistic
                    // against ref 0 is used; estimate 0.5 with std 0.25 gives chi2 = 4.
                    tabEstim_k.std = Math.sqrt(covmat[j][j]);
                    tabEstim_k.chi2 = Math.pow(((tabEstim_k.theta - tabEstim_k.ref) / tabEstim_k.std),
                            2);
                }

                // The p-value is derived from chi2 the same way whichever statistic produced it,
                // with 1 as first argument.
                tabEstim_k.pval = 1 - G.cdfchi2(1, tabEstim_k.chi2);
                j++;
            } else {
                // Fixed parameters get NaN for every statistic, which shows as NaN in the results
                // table.
                tabEstim_k.theta = fix[k].d;
                tabEstim_k.std = Double.NaN;
                tabEstim_k.chi2 = Double.NaN;
                tabEstim_k.pval = Double.NaN;
            }
        }
    } // Definition de initEstim

    /**
     * Mise en forme finale des resultats
     */
    public void printEstim(PrintWriter _output, Proj projet) {
        int nbpar = objets.getNombreEstims();

        _output.printf(Locale.ENGLISH, "LEYP Version %s\n\n", Leyp.getVersion());

        // projet may be null here; its header is then skipped.
        if (projet != null) {
            projet.printProj();
        }

        _output.println();
        _output.printf(Locale.ENGLISH, "Nb Segments = %d\n",
                objets.getNombreObjets());
        _output.printf(Locale.ENGLISH, "Nb Failures = %d\n\n",
                objets.getNombreEvenementsTousObjets());

        FonctionsTabSegEvt.printZZ(objets.getZZ(), _output);
        _output.printf(Locale.ENGLISH, "ZZ validity = %b\n\n",
                objets.getZZValidity());

        _output.println("Initial theta = ");
        for (int i = 0; i < nbpar; ++i) {
            _output.printf(Locale.ENGLISH, "%-+14.6e", theta0[i]);
        }
        _output.printf(Locale.ENGLISH, "\n\n");

        if (converged) {
            _output.printf(Locale.ENGLISH,
                    "Convergence achieved in %d iterations.\n", iter);
        } else {
            _output.printf(Locale.ENGLISH,
                    "Failed to converge in %d iterations.\n", iter);
        }
        _output.println();

        _output.println("Final theta = ");
        for (int i = 0; i < nbpar; ++i) {
            _output.printf(Locale.ENGLISH, "%-+14.6e", theta[i]);
        }
        _output.println();

        _output.printf(Locale.ENGLISH, "Final ll = %.6f\n", ll);

        _output.println("Final gll = ");
        for (int i = 0; i < nbparr; ++i) {
            _output.printf(Locale.ENGLISH, "%-+14.6e", R.gll[i]);
        }
        _output.println();

        _output.printf(Locale.ENGLISH, "Final |gll| = %-+14.6e\n", normgrad);

        _output.println("Final hll = ");
        for (int i = 0; i < nbparr; ++i) {
            for (int j = 0; j < nbparr; ++j) {
                _output.printf(Locale.ENGLISH, "%-+14.6e", R.hll[i][j]);
            }
            _output.println();
        }

        _output.println("Final Covariance Matrix = ");
        for (int i = 0; i < nbparr; ++i) {
            for (int j = 0; j < nbparr; ++j) {
                _output.printf(Locale.ENGLISH, "%-+14.6e", covmat[i][j]);
            }
            _output.println();
        }

        _output.println();
        _output.println("Estimation Results");
        // 97 dashes match the total column width 45+13+12+5+12+10 of the rows below.
        for (int j = 0; j < 97; ++j) {
            _output.print("-");
        }
        _output.println();
        _output.printf(Locale.ENGLISH, "%-45s%13s%12s%5s%12s%10s\n", "Label",
                "Estimate", "Std Dev", "Ref", "Chi2", "Pr>Chi2");

        for (int j = 0; j < 97; ++j) {
            _output.print("-");
        }
        _output.println();

        // One row per parameter, free or fixed, from the Estim objects filled by initEstim.
        for (int j = 0; j < nbpar; ++j) {
            Estim tabEstim_j = objets.getEstim(j);

            _output.printf(Locale.ENGLISH,
                    "%-45s%+13.4e%12.4e%5.1f%12.4e%10.6f\n",
                    objets.getLabelEstim(j), tabEstim_j.theta, tabEstim_j.std,
                    tabEstim_j.ref, tabEstim_j.chi2, tabEstim_j.pval);
        }
        for (int j = 0; j < 97; ++j) {
            _output.print("-");
        }
        _output.println();

        // Depends on dateFin, set at the end of the constructor; the value is in milliseconds.
        long duree = dateFin.getTime() - dateDeb.getTime();
        _output.println();
        _output.println("Optimisation Process:");
        _output.println("started on: " + Singletons.getFd().format(dateDeb));
        _output.println("ended on:   " + Singletons.getFd().format(dateFin));
        _output.printf(Locale.ENGLISH, "Duration = %d ms", duree);
        _output.printf(Locale.ENGLISH, "\n\n");

    } // Definition de printEstim

    /**
     * Mise en forme finale des resultats vers le fichier .cal en Latex
     */
    public void printEstimLatex(Proj projet, PrintWriter cal) throws IOException {
        int nbpar = objets.getNombreEstims();

        cal.printf(Locale.ENGLISH, "LEYP Version %s\n\n", Leyp.getVersion());

        // Unlike printEstim, projet must not be null here: printProj and calWindow are used
        // directly.
        projet.printProj(cal);
        cal.println();
        cal.printf(Locale.ENGLISH, "Nb Segments = %d\n",
                objets.getNombreObjets());
        cal.printf(Locale.ENGLISH, "Nb Failures = %d\n\n",
                objets.getNombreEvenementsTousObjets());
        FonctionsTabSegEvt.printZZ(objets.getZZ(), cal);
        cal.printf(Locale.ENGLISH, "ZZ validity = %b\n\n",
                objets.getZZValidity());
        cal.println("Initial theta = ");
        for (int i = 0; i < nbpar; ++i) {
            cal.printf(Locale.ENGLISH, "%-+14.6e", theta0[i]);
        }
        cal.printf(Locale.ENGLISH, "\n\n");

        if (converged) {
            cal.printf(Locale.ENGLISH, "Convergence achieved in %d iterations.\n", iter);
        } else {
            cal.printf(Locale.ENGLISH, "Failed to converge in %d iterations.\n", iter);
        }
        cal.println();

        cal.println("Final theta = ");
        for (int i = 0; i < nbpar; ++i) {
            cal.printf(Locale.ENGLISH, "%-+14.6e", theta[i]);
        }
        cal.println();

        cal.printf(Locale.ENGLISH, "Final ll = %.6f\n", ll);

        cal.println("Final gll = ");
        for (int i = 0; i < nbparr; ++i) {
            cal.printf(Locale.ENGLISH, "%-+14.6e", R.gll[i]);
        }
        cal.println();

        cal.printf(Locale.ENGLISH, "Final |gll| = %-+14.6e\n", normgrad);

        cal.println("Final hll = ");
        for (int i = 0; i < nbparr; ++i) {
            for (int j = 0; j < nbparr; ++j) {
                cal.printf(Locale.ENGLISH, "%-+14.6e", R.hll[i][j]);
            }
            cal.println();
        }

        cal.println("Final Covariance Matrix = ");
        for (int i = 0; i < nbparr; ++i) {
            for (int j = 0; j < nbparr; ++j) {
                cal.printf(Locale.ENGLISH, "%-+14.6e", covmat[i][j]);
            }
            cal.println();
        }
        cal.println();
        cal.println("Estimation Results");
        for (int j = 0; j < 97; ++j) {
            cal.print("-");
        }
        cal.println();
        cal.printf(Locale.ENGLISH, "%-45s%13s%12s%5s%12s%10s\n", "Label",
                "Estimate", "Std Dev", "Ref", "Chi2", "Pr>Chi2");

        for (int j = 0; j < 97; ++j) {
            cal.print("-");
        }
        cal.println();

        for (int j = 0; j < nbpar; ++j) {
            Estim tabEstim_j = objets.getEstim(j);

            cal.printf(Locale.ENGLISH, "%-45s%+13.4e%12.4e%5.1f%12.4e%10.6f\n",
                    objets.getLabelEstim(j), tabEstim_j.theta, tabEstim_j.std,
                    tabEstim_j.ref, tabEstim_j.chi2, tabEstim_j.pval);
        }
        for (int j = 0; j < 97; ++j) {
            cal.print("-");
        }
        cal.println();
        cal.println();
        // After the same plain-text report as printEstim, the results are repeated as a LaTeX
        // tabular, one row per parameter.
        cal.printf("\\begin{table}[h]\n");
        cal.printf("\\begin{center}\n");
        cal.printf("\\begin{tabular}{@{}lccccc@{}}\n");
        cal.printf("\\hline\n");
        cal.println("\\rule{0ex}{2.5ex}%");
        cal.printf("Label & Estimate & Std Dev & Ref & Chi2 & Pr$>$Chi2\\\\\n");
        cal.printf("\\hline\n");
        cal.println("\\rule{0ex}{2.5ex}%");

        for (int j = 0; j < nbpar; ++j) {
            Estim tabEstim_j = objets.getEstim(j);

            cal.printf(Locale.ENGLISH, "%s & %+.4e & %.4e & %.1f & %.4e & %.6f\\\\\n",
                    objets.getLabelEstim(j), tabEstim_j.theta, tabEstim_j.std,
                    tabEstim_j.ref, tabEstim_j.chi2, tabEstim_j.pval);
        }
        cal.printf("\\hline\n");
        cal.printf("\\end{tabular}\n");
        // The caption keeps its angle-bracket text literally and adds the start and end dates of
        // projet.calWindow.
        cal.printf(Locale.ENGLISH, "\\caption{<Material> - Calage [%s,%s] pour "
                + "<validation/pr\u00c8diction>}\\label{T-<Material><val/pred>}\n",
                Singletons.getDateFormat().format(projet.calWindow.dateStart),
                Singletons.getDateFormat().format(projet.calWindow.dateEnd));
        cal.printf("\\end{center}\n");
        cal.printf("\\end{table}\n");

        long duree = dateFin.getTime() - dateDeb.getTime();
        cal.println();
        cal.println("Optimisation Process:");
        cal.println("started on: " + Singletons.getFd().format(dateDeb));
        cal.println("ended on:   " + Singletons.getFd().format(dateFin));
        cal.printf(Locale.ENGLISH, "Duration = %d ms", duree);
        cal.printf(Locale.ENGLISH, "\n\n");
        // Flushes so the whole report reaches the writer's target before returning.
        cal.flush();

    } // Definition de printEstimLatex


    /**
     * Modifie le Hessien pour qu'il soit defini positif
     * 
     * @param h
     *            Hessien originel
     * @param lambda
     *            poids allouer au terme delta
     * 
     * @return Le Hessien modifie
     */
    public double[][] modifHessian(double[][] h, double lambda) {
        // Size comes from the first row, so h must be square and non-empty.
        int m = h[0].length;
        double[][] modh = new double[m][m];

        for (int i = 0; i < m; ++i) {
            for (int j = 0; j < m; ++j) {
                // The Hessian is negated, so near a maximum of the log-likelihood the result is
                // positive definite, and lambda on the diagonal pushes it further that way; h =
                // [[-1]] with lambda 0.5 gives [[1.5]].
                modh[i][j] = -h[i][j];

                if (i == j) {
                    modh[i][j] += lambda;
                }
            }
        }

        return modh;
    } // modifHessian definition
      
    /**
     * @param theta
     *            Parametre du modele
     * @param h
     *            Hessien modifie
     * @param g
     *            Gradient
     * 
     * @return le nouveau vecteur de parametre restreint
     */
    public double[] correcTheta(double[] theta, double[][] h, double[] g,
            Fix[] fix) {
        // Uses nbFalse of the flags passed in, so h and g must be laid out for the same free
        // parameters.
        int nbparr = this.nbFalse(fix);
        double[][] hinv = LA.invMat(h);
        double[] thetar2 = new double[nbparr];
        double thetar[] = restrict(theta, fix);

        // Each free parameter moves by its row of LA.invMat(h) applied to the gradient; fixed ones
        // are rebuilt by reintro from their Fix values.
        for (int i = 0; i < nbparr; ++i) {
            thetar2[i] = thetar[i];

            for (int j = 0; j < nbparr; ++j) {
                thetar2[i] += hinv[i][j] * g[j];
            }
        }

        return reintro(thetar2, fix);
    } // correcTheta definition

    /**
     * Prend le vrai vecteur de parametre et retourne le vecteur
     * restreint.
     * 
     * @param theta
     *            Vrai vecteur de parametres
     *
     * @return le vecteur de parametre restreint
     */
    public double[] restrict(double[] theta, Fix[] fix) {
        int nbpar = fix.length;
        int nbparr = nbFalse(fix);
        double[] thetar = new double[nbparr];

        // j fills the short vector while k walks the full one; flags (fixed, free, free) on (a, b,
        // c) give (b, c).
        for (int j = 0, k = 0; k < nbpar; ++k) {
            if (!fix[k].b) {
                thetar[j++] = theta[k];
            }
        }

        return thetar;
    } // restrict definition

    /**
     * C'est l'inverse de la fonction restrict.
     * 
     * @param thetar
     *            Vecteur de parametre restreint
     *
     * @return le vrai vecteur de parametre
     */
    public double[] reintro(double[] thetar, Fix[] fix) {
        int nbpar = fix.length;
        double[] theta = new double[nbpar];

        // Free entries are taken in order from thetar; fixed entries are rebuilt from fix[k].d on
        // the search scale, the inverse of the mapping in initEstim.
        for (int j = 0, k = 0; k < nbpar; ++k) {
            if (!fix[k].b) {
                theta[k] = thetar[j++];
            } else {
                // A fixed value of 0 has no logarithm, so NombresMagiques.lnepsilon is used
                // instead.
                if (k == 0) {
                    if (fix[0].d == 0.0) {
                        theta[0] = NombresMagiques.lnepsilon;
                    } else {
                        theta[0] = Math.log(fix[0].d);
                    }
                } else if (k == 1) {
                    // Entry 1 is held as log(d - 1): d = 3 gives ln 2, and d = 1 uses lnepsilon.
                    if (fix[1].d == 1.0) {
                        theta[1] = NombresMagiques.lnepsilon;
                    } else {
                        theta[1] = Math.log(fix[1].d - 1.0);
                    }
                } else if (k == 2) {
                    if (fix[2].d == 0.0) {
                        theta[2] = NombresMagiques.lnepsilon;
                    } else {
                        theta[2] = Math.log(fix[2].d);
                    }
                } else {
                    // From index 3 on, fixed values are used unchanged.
                    theta[k] = fix[k].d;
                }
            }
        }

        return theta;
    } // reintro definition

    /**
     * Retourne le nombre de parametres a optimiser (par opposition
     * aux parametres fixes a priori)
     */
    public int nbFalse(Fix[] fix) {
        // The count sets the size of every restricted vector and matrix in this class.
        int nbf = 0;

        for (int j = 0; j < fix.length; ++j) {
            if (!fix[j].b) {
                ++nbf;
            }
        }

        return nbf;
    }

    /**
     * Counts free parameters whose relative change between theta and theta2 is below prec; a free
     * entry of theta equal to zero never counts, since the ratio is then infinite or NaN.
     */
    public int nbConv(double[] theta, double[] theta2, double prec, Fix[] fix) {
        int nbc = 0;

        for (int j = 0; j < theta.length; ++j) {
            if (!fix[j].b) {
                if (Math.abs((theta[j] - theta2[j]) / theta[j]) < prec)
                    ++nbc;
            }
        }

        return nbc;
    }

    public boolean hasConverged() {
        return converged;
    }

    public int getNombreIterations() {
        return iter;
    }
} // LEVMAR.java fin
