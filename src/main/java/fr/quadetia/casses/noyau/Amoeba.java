/*
 * Fits the model parameters by minimising the value returned by FonctionsTabSegEvt.lnLikelihood
 * with a Nelder–Mead downhill simplex, then reports its negation as ll. Only the free parameters
 * (entries whose Fix flag is false) move: restrict drops the fixed ones and reintro puts them back
 * before every evaluation. When the simplex spread falls below the tolerance or maxiter is hit,
 * the search restarts around the best point, up to maxcycle cycles. Afterwards the constructor
 * builds the gradient, Hessian and inverse-Hessian covariance, fills each Estim with a test
 * statistic and p-value, and prints the report.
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

public class Amoeba {

	private ObjetsCalage objets;
	/**
	 * ndim counts free parameters and nbpar all parameters; iter is never reset between cycles.
	 */
	private int nbpar, ndim, iter;
	private double[] theta, theta0;
	private Fix[] fix;
	private PrintWriter _output;

	/**
	 * Set only after a run that was not interrupted, like theta, R's final value and covmat.
	 */
	private double ll, normgrad;
	private Deriv R;

	private Lamo lamo;

	private double[][] covmat;
	/**
	 * Reset to true at each restart, so it reflects only the last cycle.
	 */
	private boolean converged;
	
	private Date dateDeb, dateFin;

	/**
	 * The whole fit runs here, so the getters and printEstim hold results once construction
	 * returns.
	 */
	public Amoeba(ObjetsCalage _objets, PrintWriter _output, GestionInterruptionCalcul _gestion) {

		GestionInterruptionCalcul gestion= _gestion;
		
		if ( gestion == null) gestion= new GestionInterruptionCalcul();
		
		
		dateDeb= new Date();

		PrintWriter systOut= new PrintWriter(System.out);

		objets= _objets;
		fix= objets.getFix();
		this._output= _output;
		
		int maxiter= NombresMagiques.maxiter, maxcycle= NombresMagiques.maxcycle;
		ndim= objets.getNombreEstimsLibres();
		nbpar= objets.getNombreEstims();

		int mpts = ndim + 1;
		double[][] p= new double[mpts][ndim];
		double[] psum= new double[ndim], y = new double[mpts], swap= new double[ndim];
		// tiny keeps the relative-spread denominator above zero when both extreme values are near
		// zero.
		double ftol = NombresMagiques.prec, tiny = 1.0e-10, rtol;
		boolean stopiter = false, showderiv= false;
		int i, j, ilo, ihi, inhi, cycle;
		double[] lambda;
		double ytry;

		R= new Deriv(ndim);

		theta0= FonctionsTabSegEvt.firstGuess(objets, fix, _output);

		_output.print("theta0 = ");
		System.out.print("theta0 = ");
		for (j = 0; j < nbpar; ++j) {
			_output.printf(Locale.ENGLISH, "%-+18.10e", theta0[j]);
			System.out.printf(Locale.ENGLISH, "%-+18.10e", theta0[j]);
		}
		_output.println();
		System.out.println();

		// Vertex 0 is the first guess in free-parameter space; each other vertex i shifts
		// coordinate i-1 by the matching simplex step, e.g. ndim=2 gives 3 vertices.
		p[0]= restrict(theta0, fix);

		lambda= restrict(FonctionsTabSegEvt.simplex(objets), fix);
		for (i= 1; i < mpts; i++) {
			p[i]= (double[]) p[0].clone();
			p[i][i - 1] += lambda[i - 1];
		}
		for (i= 0; i < mpts; i++)
			y[i] = FonctionsTabSegEvt.lnLikelihood(objets, reintro(p[i], fix), fix);
		iter= 0;
		cycle= 1;
		converged= true;

		// psum keeps the coordinate sums of all vertices so amotry can get the centroid without
		// re-summing.
		for (j= 0; j < ndim; j++) {
			psum[j]= 0.0;
			for (i= 0; i < mpts; i++)
				psum[j] += p[i][j];
		}
		while (stopiter == false && gestion.demandeInterruptionEnCours() == false) {
			++iter;
			ilo= 0;
			if (y[0] > y[1]) {
				ihi= 0;
				inhi= 1;
			} else {
				ihi= 0;
				inhi= 1;
			}
			// Finds the best (ilo), worst (ihi) and second-worst (inhi) vertices by value.
			for (i= 0; i < mpts; i++) {
				if (y[i] <= y[ilo]) ilo= i;
				if (y[i] > y[ihi]) {
					inhi= ihi;
					ihi= i;
				} else if (y[i] > y[inhi] && i != ihi) inhi= i;
			}

			// Progress is printed on the first pass and then every tenth pass.
			if (iter == 1 || iter / 10.0 == Math.rint((double) iter / 10.0)) {
				System.out.printf(Locale.ENGLISH, "cycle = %d - iter = %d\n", cycle, iter);
				for (i= 0; i < mpts; i++) {
					System.out.printf(Locale.ENGLISH, "p[%d] = ", i);
					for (j= 0; j < ndim; j++)
						System.out.printf(Locale.ENGLISH, "%-+14.6e", p[i][j]);
					System.out.printf(Locale.ENGLISH, "%f\n", y[i]);
				}
				System.out.printf(Locale.ENGLISH, "ilo = %d - inhi = %d - ihi = %d\n", ilo, inhi, ihi);
			}
		
			// Relative spread between worst and best; e.g. y[ihi]=10.2, y[ilo]=10.0 gives
			// 2*0.2/20.2, about 0.0198, compared with ftol.
			rtol= 2.0 * Math.abs(y[ihi] - y[ilo]) / (Math.abs(y[ihi]) + Math.abs(y[ilo]) + tiny);

			if (rtol < ftol) _output.println("Precision reached");
			if (iter >= maxiter) {
				_output.println("Maxiter reached");
				converged= false;
			}
			// Because iter keeps counting, once maxiter is reached every later pass restarts at
			// once until cycle reaches maxcycle.
			if (rtol < ftol || iter >= maxiter) {
				// le meilleur point passe en tete, puis on relance un cycle si possible
				swap[0]= y[0];
				y[0]= y[ilo];
				y[ilo]= swap[0];
				swap= (double[]) p[0].clone();
				p[0]= (double[]) p[ilo].clone();
				p[ilo]= (double[]) swap.clone();

				// Restart keeps the best point as vertex 0 and rebuilds the other vertices with
				// the same steps, so the simplex can escape a collapsed shape.
				if (cycle < maxcycle) {
					for (i= 1; i < mpts; i++) {
						p[i]= (double[]) p[0].clone();
						p[i][i - 1] += lambda[i - 1];
					}
					for (i= 0; i < mpts; i++)
						y[i] = FonctionsTabSegEvt.lnLikelihood(objets, reintro(p[i], fix), fix);
					cycle++;
					converged= true;

					for (j= 0; j < ndim; j++) {
						psum[j]= 0.0;
						for (i= 0; i < mpts; i++)
							psum[j] += p[i][j];
					}
				} else {
					stopiter= true;
				}
				continue;
			}
			// A factor of -1 reflects the worst vertex through the centroid of the others.
			lamo= amotry(p, y, psum, ndim, ihi, -1.0);
			ytry= lamo.ytry;
			p= (double[][]) lamo.p.clone();
			y= (double[]) lamo.y.clone();
			psum= (double[]) lamo.psum.clone();

			// The reflection beat the best vertex, so try going twice as far.
			if (ytry <= y[ilo]) {
				lamo= amotry(p, y, psum, ndim, ihi, 2.0);
				ytry= lamo.ytry;
				p= (double[][]) lamo.p.clone();
				y= (double[]) lamo.y.clone();
				psum= (double[]) lamo.psum.clone();
			} else if (ytry >= y[inhi]) {
				double ysave= y[ihi];
				lamo= amotry(p, y, psum, ndim, ihi, 0.5);
				ytry= lamo.ytry;
				p= (double[][]) lamo.p.clone();
				y= (double[]) lamo.y.clone();
				psum= (double[]) lamo.psum.clone();
				// Contraction did not improve the worst value: every vertex except the best moves
				// halfway towards it, and psum is rebuilt.
				if (ytry >= ysave) {
					for (i= 0; i < mpts; i++) {
						if (i != ilo) {
							for (j= 0; j < ndim; j++) {
								p[i][j]= 0.5 * (p[i][j] + p[ilo][j]);
							}
							y[i] = FonctionsTabSegEvt.lnLikelihood(objets, reintro(p[i], fix), fix);
						}
					}
					for (j= 0; j < ndim; j++) {
						psum[j]= 0.0;
						for (i= 0; i < mpts; i++)
							psum[j] += p[i][j];
					}
				}
			}
		}
		// After an interruption all of this is skipped, leaving theta, covmat and dateFin unset
		// and the log-likelihood not stored.
		if ( (gestion.demandeInterruptionEnCours() == false)) {
			theta= reintro(p[0], fix);
			ll= -y[0];
			R= FonctionsTabSegEvt.derivLnLikelihood(objets, theta, fix, showderiv, _output);
			normgrad= LA.calcNorm(R.gll);
			// The covariance matrix is the inverse of the Hessian returned in R.hll, sized over
			// free parameters only.
			covmat= LA.invMat(R.hll);
	
			initEstim();
			dateFin= new Date();
			try {
				printEstim(systOut);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				printEstim(_output);
			} catch (IOException e) {
				e.printStackTrace();
			}

			objets.setLogVraisemblance(ll);
		}
	}

	/**
	 * Builds ptry = psum*fac1 - p[ihi]*fac2; with ndim=2 and fac=-1, fac1=1 and fac2=2, giving
	 * 2*centroid(others) - p[ihi]. If it beats the worst vertex, it replaces that vertex in p, y
	 * and psum in place, and the returned Lamo holds copies of them.
	 */
	private Lamo amotry(double[][] p, double[] y, double[] psum, int ndim, int ihi, double fac) {
		double[] ptry= new double[ndim];
		double fac1= (1.0 - fac) / ndim;
		double fac2= fac1 - fac;

		lamo= new Lamo(ndim + 1, ndim);

		for (int j= 0; j < ndim; j++)
			ptry[j]= psum[j] * fac1 - p[ihi][j] * fac2;
		// Clamps the trial point to the parameter bounds before evaluating it.
		ptry= bound(ptry, fix);
		double ytry= FonctionsTabSegEvt.lnLikelihood(objets, reintro(ptry, fix), fix);
		if (ytry < y[ihi]) {
			y[ihi]= ytry;
			for (int j= 0; j < ndim; j++) {
				psum[j] += ptry[j] - p[ihi][j];
				p[ihi][j]= ptry[j];
			}
		}
		lamo.ytry= ytry;
		lamo.p= (double[][]) p.clone();
		lamo.y= (double[]) y.clone();
		lamo.psum= (double[]) psum.clone();

		return lamo;
	}

	/**
	 * Lower-bounds free entries by their position k in the full vector: k=0 at least prec, k=1 at
	 * least 1.0, k=3 at least 0. j walks the shorter free vector and the array is changed in
	 * place.
	 */
	private double[] bound(double[] theta, Fix[] fix) {
		int nbpar= fix.length;
		int j= 0;
		for (int k= 0; k < nbpar; k++) {
			if (fix[k].b == false) {
				if (k == 0) theta[j]= Math.max(NombresMagiques.prec, theta[j]);
				if (k == 1) theta[j]= Math.max(1.0, theta[j]);
				if (k == 3) theta[j]= Math.max(0.0, theta[j]);
				j++;
			}
		}
		return theta;
	}

	/**
	 * Keeps the free entries only; e.g. flags [false,true,false] map [a,b,c] to [a,c].
	 */
	private double[] restrict(double[] theta, Fix[] fix) {
		int nbpar= fix.length;

		int ndim= objets.getNombreEstimsLibres();
		double[] thetar= new double[ndim];

		int j= 0;
		for (int k= 0; k < nbpar; k++) {
			if (fix[k].b == false) 
				thetar[j++]= theta[k];
		}

		return thetar;
	}

	/**
	 * Inverse of restrict: with the same flags, [a,c] becomes [a, fix[1].d, c].
	 */
	private double[] reintro(double[] thetar, Fix[] fix) {
		int nbpar= fix.length;
		double[] theta= new double[nbpar];

		int j= 0;
		for (int k= 0; k < nbpar; k++) {
			if (fix[k].b == false) {
				theta[k]= thetar[j++];
			} else {
				theta[k]= fix[k].d;
			}
		}

		return theta;
	}

	private int nbFalse(Fix[] fix) {
		int j, nbf= 0;

		for (j= 0; j < fix.length; j++) {
			if (fix[j].b == false)
				nbf++;
		}
		return nbf;
	}

	/**
	 * Fills each Estim with its estimate, reference value, standard deviation, chi-square and
	 * p-value; j follows the free parameters so it indexes covmat.
	 */
	private void initEstim() {
		int k, l, j;
		double ll2;
		double df = 1.0;
		Fix[] fix2= new Fix[nbpar];

		for (k= 0; k < nbpar; k++) fix2[k]= new Fix();

		j= 0;
		for (k= 0; k < nbpar; k++) {
			Estim estim= objets.getEstim(k);
			estim.theta= theta[k];
			if (k == 1) {
				estim.ref= 1.0;
			} else if (k == 2) {
				estim.ref= NombresMagiques.lnepsilon;
			} else {
				estim.ref= 0.0;
			}

			// Standard deviation is the square root of the matching diagonal entry of covmat.
			if (fix[k].b == false) {
				estim.std= Math.sqrt(covmat[j][j]);
				// For the first four parameters, or when std is NaN, a likelihood-ratio test is
				// used: fix2 copies fix and then marks the tested parameter and its linked ones as
				// fixed at reference values.
				if (k < 4 || Double.isNaN(estim.std)) {
					for (l= 0; l < nbpar; l++) {
						fix2[l].b= fix[l].b;
						fix2[l].d= fix[l].d;
					}

					if (k == 0) {
						fix2[0].b= true;
						fix2[0].d= NombresMagiques.prec;
						fix2[2].b= true;
						fix2[2].d= NombresMagiques.lnepsilon;
						fix2[3].b= true;
						fix2[3].d= 0.0;
					}
					if (k == 1) {
						fix2[1].b= true;
						fix2[1].d= 1.0;
					}
					if (k == 2) {
						fix2[2].b= true;
						fix2[2].d= NombresMagiques.lnepsilon;
						fix2[3].b= true;
						fix2[3].d= 0.0;
					}
					if (k >= 3) {
						fix2[k].b= true;
						fix2[k].d= 0.0;
					}
					// Passes fix2 with the unchanged theta and negates the result so it can be
					// compared with ll.
					ll2= -FonctionsTabSegEvt.lnLikelihood(objets, theta, fix2);

					System.out.printf(Locale.ENGLISH, "theta  = ");
					for (l= 0; l < nbpar; l++)
						System.out.printf(Locale.ENGLISH, "%-+18.10e", theta[l]);
					System.out.printf(Locale.ENGLISH, " - %f\n", ll);
					System.out.printf(Locale.ENGLISH, "theta2 = ");
					for (l= 0; l < nbpar; l++) {
						if (fix2[l].b)
							System.out.printf(Locale.ENGLISH, "%-+18.10e", fix2[l].d);
						else
							System.out.printf(Locale.ENGLISH, "%-+18.10e", theta[l]);
					}
					System.out.printf(Locale.ENGLISH, " - %f\n", ll2);
					// 2|ll-ll2| with degrees of freedom equal to the number of newly fixed
					// parameters; e.g. ndim=5 and k=0 fixing 0, 2 and 3 gives df = 5-2 = 3.
					estim.chi2= 2.0 * Math.abs(ll - ll2);
					df = ndim - nbFalse(fix2);
				} else {
					// Otherwise a Wald statistic is used, ((theta-ref)/std)^2, with one degree of
					// freedom.
					estim.chi2= Math.pow((estim.theta - estim.ref) / estim.std, 2);
					df = 1.0;
				}

				estim.pval = 1 - G.cdfchi2(df, estim.chi2);
				// A NaN p-value is reported as 0.
				if (Double.isNaN(estim.pval)) estim.pval= 0.0;
				j++;
			} else {// estimation a une valeur fixe
				estim.std= Double.NaN;
				estim.chi2= Double.NaN;
				estim.pval= Double.NaN;
			}
		}
	}

	/**
	 * Needs a constructor run that was not interrupted, since it reads theta, covmat, R and
	 * dateFin.
	 */
	public void printEstim(PrintWriter flot) throws IOException {
		int i, j;
		long duree;

		flot.printf(Locale.ENGLISH, "LEYP Version %s\n\n", CalageLeyp.getVersionLeyp());
		flot.println();

		// Nb segments, nb evenements
		flot.printf(Locale.ENGLISH, "Nb Segments = %d\n", objets.getNombreObjets());
		flot.printf(Locale.ENGLISH, "Nb Failures = %d\n\n", objets.getNombreEvenementsTousObjets());

		FonctionsTabSegEvt.printZZ(objets.getZZ(), flot);
		flot.printf(Locale.ENGLISH, "ZZ validity = %b\n\n", objets.getZZValidity());
		
		// initial parameter estimates
		flot.println("Initial theta = ");
		for (i= 0; i < nbpar; i++) {
			flot.printf(Locale.ENGLISH, "%-+14.6e", theta0[i]);
		}
		flot.printf(Locale.ENGLISH, "\n\n");
		if (converged)
			flot.printf(Locale.ENGLISH, "Convergence achieved in %d iterations.\n", iter);
		else
			flot.printf(Locale.ENGLISH, "Failed to converge in %d iterations.\n", iter);
		flot.println();

		flot.println("Final theta = ");
		for (i= 0; i < nbpar; i++) {
			flot.printf(Locale.ENGLISH, "%-+14.6e", theta[i]);
		}
		flot.println();
		flot.printf(Locale.ENGLISH, "Final ll = %.6f\n", ll);
		flot.println("Final gll = ");
		for (i= 0; i < ndim; i++)
			flot.printf(Locale.ENGLISH, "%-+14.6e", R.gll[i]);
		flot.println();
		flot.printf(Locale.ENGLISH, "Final |gll| = %-+14.6e\n", normgrad);
		flot.println("Final hll = ");
		for (i= 0; i < ndim; i++) {
			for (j= 0; j < ndim; j++)
				flot.printf(Locale.ENGLISH, "%-+14.6e", R.hll[i][j]);
			flot.println();
		}
		flot.println("Final Covariance Matrix = ");
		for (i= 0; i < ndim; i++) {
			for (j= 0; j < ndim; j++)
				flot.printf(Locale.ENGLISH, "%-+14.6e", covmat[i][j]);
			flot.println();
		}
		flot.println();

		flot.println("Estimation Results");
		// 97 dashes equal the column widths 45+13+12+5+12+10 of the table header.
		for (j= 0; j < 97; j++)
			flot.print("-");
		flot.println();
		flot.printf(Locale.ENGLISH, "%-45s%13s%12s%5s%12s%10s\n", "Label", "Estimate", "Std Dev", "Ref", "Chi2", "Pr>Chi2");
		for (j= 0; j < 97; j++)
			flot.print("-");
		flot.println();
		for (j= 0; j < nbpar; j++) {
			flot.printf(Locale.ENGLISH, "%-45s%+13.4e%12.4e%5.1f%12.4e%10.6f\n", objets.getLabelEstim(j), objets.getEstim(j).theta,
					objets.getEstim(j).std, objets.getEstim(j).ref, objets.getEstim(j).chi2, objets.getEstim(j).pval);
		}
		for (j= 0; j < 97; j++)
			flot.print("-");
		flot.println();

		duree= dateFin.getTime() - dateDeb.getTime();
		flot.println();
		flot.println("Optimisation Process:");
		flot.println("started on: "+ Singletons.getDateFormat().format(dateDeb));
		flot.println("ended on:   "+ Singletons.getDateFormat().format(dateFin));
		flot.printf(Locale.ENGLISH, "Duration = %d ms", duree);
		flot.printf(Locale.ENGLISH, "\n\n");

		flot.flush();
	}

	public boolean hasConverged() {
		return converged;
	}
	
	public int getNombreIterations() {
		return iter;
	}
}
