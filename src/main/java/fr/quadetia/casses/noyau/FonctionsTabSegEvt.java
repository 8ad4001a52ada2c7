/*
 * Fits and applies a failure-count model for segments: it builds starting values and scale factors
 * for a parameter vector, evaluates the negative log-likelihood, differentiates it numerically,
 * and turns fitted estimates into expected event counts for forecast windows. In the current
 * layout theta holds alpha, delta, zeta0 and zeta1 at indices 0 to 3, the intercept at 4 and one
 * coefficient per covariate from 5 on; the methods ending in Old use a log-scaled layout with
 * covariates from index 4. The data-reading methods walk the objects through a fresh iterator, and
 * a Fix array indexed like theta decides per entry whether a held value replaces the estimate.
 * firstGuess produces a theta in the layout that lnLikelihood and derivLnLikelihood read, and
 * predict reads the fitted lines back from the forecast objects.
 */
package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.Fix;
import fr.quadetia.casses.noyau.base.IterateurObjetsCalage;
import fr.quadetia.casses.noyau.base.IterateurObjetsPrevision;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.noyau.base.ObjetsCalage;
import fr.quadetia.casses.noyau.base.ObjetsPrevision;

import java.io.PrintWriter;
import java.util.Locale;

/**
 * Ensemble de methodes statiques pour optimiser le likelihood
 */
public class FonctionsTabSegEvt {
	
	
	/*
	 * Facteurs d'echelle lambda: 1 pour les parametres du modele,
	 * 1/(max-min) pour chaque covariable
	 */
	static public double[] simplex(ObjetsCalage objets) {
		// Scale factors come out in parameter order: entries 0 to 3 are 1, entry 4 is -1, and
		// covariate j gets 1/(max-min) over all objects at index j+5, or 1 when the covariate is
		// constant so no division by zero occurs. Example: values ranging from 2 to 12 give 0.1.
		// The returned array has getNombreEstims entries, which must be at least 5 plus the
		// covariate count.
		double[] minZ = new double[objets.getNombreZs()];
		double[] maxZ = new double[objets.getNombreZs()];
		double[] lambda = new double[objets.getNombreEstims()];
		IterateurObjetsCalage iter=objets.getIterateur();
		int j;
		
		// Calcul des minZ et maxZ
		for(j=0;j<4;j++) lambda[j]=1;
		lambda[4]=-1;
		// The first object seeds min and max before the loop compares the rest, so at least one
		// object is needed.
		iter.next();
		for(j=0; j<objets.getNombreZs(); j++) {
			minZ[j]=iter.getValeurZ(j);
			maxZ[j]=iter.getValeurZ(j);
		}
		while(iter.hasNext()) {
			iter.next();
			for(j=0; j<objets.getNombreZs(); j++) {
				if(iter.getValeurZ(j)<minZ[j]) { minZ[j]=iter.getValeurZ(j); }
				if(iter.getValeurZ(j)>maxZ[j]) { maxZ[j]=iter.getValeurZ(j); }
			}
		}

		// Calcul de lambda
		for(j=0; j<objets.getNombreZs(); j++) { 
			if(maxZ[j]>minZ[j]) { lambda[j+5] = 1/(maxZ[j]-minZ[j]); } else { lambda[j+5] = 1; }
			// The range of each covariate goes to standard output, not to a caller-supplied
			// writer.
			System.out.printf(Locale.ENGLISH,"%s - min=%f - max=%f\n",objets.getLabelZ(j),minZ[j],maxZ[j]);
		}
		
		return lambda;
	}
	
	
	/**
	 * Builds the starting theta in the current layout: a held entry takes its value, otherwise
	 * alpha=1, delta=1, zeta0=-5, zeta1=0, and the intercept and covariate coefficients 0. Before
	 * that it counts all events and the objects with repeated breaks and reports their ratio; with
	 * 20 events and 5 such objects survRate is 0.75 and the printed rate is 0.2500. With no event
	 * at all the ratio is 0/0 and NaN is printed.
	 */
	static public double[] firstGuess(ObjetsCalage objets, Fix[] fix, PrintWriter _output) {
		int mtot=0, rtot=0;
		double survRate;
		double[] theta = new double[objets.getNombreEstims()];
		IterateurObjetsCalage iter=objets.getIterateur();
		while(iter.hasNext()) {
			iter.next();
			mtot += iter.getNombreEvenements();
			if(iter.hasCassesRepetees()) rtot+=1;
		}
		_output.printf(Locale.ENGLISH,"Total nb Failures = %d\n",mtot);
		_output.printf(Locale.ENGLISH,"Total nb Replacements = %d\n",rtot);
		survRate=(double)(mtot-rtot)/mtot;
		_output.printf(Locale.ENGLISH,"Replacement rate = %.4f\n",(1-survRate));		
		if(fix[0].b) {theta[0] = fix[0].d;} else {theta[0] = 1;}
		if(fix[1].b) {theta[1] = fix[1].d;} else {theta[1] = 1.;}
		if(fix[2].b) {theta[2] = fix[2].d;}	else {theta[2] = -5.;}
		if(fix[3].b) {theta[3] = fix[3].d;} else {theta[3] = 0.;}
		// A zeta0 held at -10 or below forces zeta1 to 0, overriding even a held zeta1, since this
		// runs after the assignment from fix[3].
		if(fix[2].b) {
			if(fix[2].d<=-10.) { theta[3]= 0.;} //force null effect of age
		}
		// Holding alpha at exactly 0 overrides zeta0 and zeta1 as well, whether held or not: zeta0
		// goes to the lnepsilon floor and zeta1 to 0.
		if(fix[0].b) {
			if(fix[0].d==0) {
				theta[2] = NombresMagiques.lnepsilon;
				theta[3] = 0.;
			}
		}
		
		
		// Estimation des effets des covariables
		if(fix[4].b) { theta[4] = fix[4].d;} else { theta[4] = 0.;}			 
		// The fix array needs one entry per theta slot, getNombreEstims in all.
		for(int j=5; j<objets.getNombreEstims(); j++) { 
			if(fix[j].b) { theta[j] = fix[j].d;} else { theta[j] = 0.;}
		}
		
		return theta;
	}
	
	/**
	 * Starting theta for the log-scaled layout: index 0 holds ln(alpha), 1 ln(delta-1), 2
	 * ln(zeta), 3 the intercept beta0, and covariates start at index 4. It gathers the sums of
	 * observation start ages, end ages and log event ages, then derives zeta, beta0 and delta from
	 * them.
	 */
	static public double[] firstGuessOld(ObjetsCalage objets, Fix[] fix, PrintWriter _output) {
		int i, j, mtot=0, rtot=0, nbt=objets.getNombreEvenementsTousObjets();
		double a, b, delta, survRate, sa=0, sb=0, slt=0, sllnt=0, beta0, zeta;
		double[] theta = new double[objets.getNombreEstims()];
		IterateurObjetsCalage iter=objets.getIterateur();
		while(iter.hasNext()) {
			iter.next();
			a = iter.getAgeDebutObservation();
			sa += a;
			b = iter.getAgeFinObservation();
			sb += b;
			mtot += iter.getNombreEvenements();
			rtot += (iter.hasCassesRepetees())?1:0;
			for(j=0;j<iter.getNombreEvenements();j++) {
				slt += Math.log(iter.getAgePourEvenement(j));
			}
		}
		_output.printf(Locale.ENGLISH,"Total nb Failures = %d\n",mtot);
		_output.printf(Locale.ENGLISH,"Total nb Replacements = %d\n",rtot);
		survRate=(double)(mtot-rtot)/mtot;
		_output.printf(Locale.ENGLISH,"Replacement rate = %.4f\n",(1-survRate));
		// zeta is minus the log of the share of events without repeated breaks: 20 events with 5
		// repeats give -ln(0.75)≈0.288, stored later as ln(0.288)≈-1.246.
		zeta = -Math.log(survRate);
		_output.printf(Locale.ENGLISH,"Estimated zeta = %f\n",zeta);
		// The start and end age sums enter as a difference and a sum, so sb must exceed sa for the
		// log argument to be positive.
		beta0 = Math.log(2*nbt*objets.getNombreObjets()/(sb-sa)/(sa+sb));
		// delta is the sum over the nbt events of ln(ln((i+1)/N+1))-beta0, N being the object
		// count, divided by the summed log event ages.
		for(i=0;i<nbt;i++) {
			sllnt += Math.log(Math.log((double)(i+1.)/objets.getNombreObjets()+1))-beta0;
		}
		delta = sllnt/slt;
		
		// Estimation de ln(alpha)
		if(fix[0].b) {
			// A held value is converted to the log scale; a held alpha of 0 maps to the lnepsilon
			// floor because its log is undefined.
			if(fix[0].d==0.) { theta[0] = NombresMagiques.lnepsilon; }
			else theta[0] = Math.log(fix[0].d);
		}
		else {theta[0] = 0.;}
		
		// Estimation de ln(delta-1)
		if(fix[1].b) {
			// Same mapping for delta-1: a held delta of exactly 1 maps to lnepsilon.
			if(fix[1].d==1.) { theta[1] = NombresMagiques.lnepsilon; }
			else theta[1] = Math.log(fix[1].d-1.);
		}
		else {
			// An estimate of delta at or below 1 has no log of delta-1, so -10 is used instead.
			if(delta>1.) { theta[1]=Math.log(delta-1.);	}
			else { theta[1]=-10.; }
		}

		// Estimation de ln(zeta0)
		if(fix[2].b) {
			if(fix[2].d==0.) theta[2] = NombresMagiques.lnepsilon;
			else theta[2] = Math.log(fix[2].d);
		}
		else {
			// zeta is exactly 0 only when no object has repeated breaks, since survRate is then 1;
			// -1 replaces ln(0).
			if(zeta==0.) { theta[2] = -1.; }
			else {theta[2]=Math.log(zeta);}
		}
		
		// Estimation du beta0
		if(fix[3].b) {theta[3] = fix[3].d;} else {theta[3]=beta0;}
		
		// Estimation des effets des covariables
		for(j=4; j<objets.getNombreEstims(); j++) { 
			// Covariate coefficients start at 0 unless held.
			if(fix[j].b) { theta[j] = fix[j].d;} else { theta[j] = 0.;}
		}

		return theta;
	}
	
	/*
	 * Gradient et hessien de la log-vraisemblance par differences finies,
	 * restreints aux parametres libres
	 */
	static public Deriv derivLnLikelihood(ObjetsCalage objets, double[] theta, Fix[] fix, boolean aff, PrintWriter _output) {
		// Works on the value returned by lnLikelihood, which is the negative log-likelihood, so
		// gll and hll are its gradient and Hessian. It costs 1+n+n(n+1)/2 likelihood evaluations
		// for n entries of theta; n=8 gives 45.
		int j, k, l, jj, kk;
		int nbpar = theta.length, ndim=objets.getNombreEstimsLibres();
		double eta=1.e-10, ll, llhh;
		double[] thetah = new double[nbpar], h = new double[nbpar], llh = new double[nbpar], gll = new double[nbpar];
		double[][] hll = new double[nbpar][nbpar];
		Deriv R = new Deriv(ndim);
		
		ll = FonctionsTabSegEvt.lnLikelihood(objets, theta, fix);
		// lnLikelihood reads each held entry from fix rather than theta, so perturbing a held
		// entry leaves the value unchanged and its differences are exactly zero; they are still
		// evaluated before being dropped below.
		for(j=0; j<nbpar; j++) {
			// The step scales with the entry's magnitude: sqrt(1e-10)=1e-5, so theta[j]=2 gives
			// h=3e-5 and theta[j]=0 gives 1e-5.
			h[j] = Math.sqrt(eta) * (1+Math.abs(theta[j])); 
			for(l=0; l<nbpar; l++) {
				thetah[l] = theta[l]; 
				if(l==j) { thetah[l] += h[j]; }
			}
			llh[j] = FonctionsTabSegEvt.lnLikelihood(objets,thetah,fix);
			// Forward difference; llh[j] is kept because the Hessian formula below reuses it.
			gll[j] = (llh[j]-ll)/h[j];
		}
		for(j=0; j<nbpar; j++) {
			// Only k>=j is evaluated and then mirrored; when k equals j both offsets land on the
			// same entry, so the point is theta+2h[j] and the formula becomes the second forward
			// difference.
			for(k=j; k<nbpar; k++) {
				for(l=0; l<nbpar; l++) {
					thetah[l] = theta[l];
					if(l==j) { thetah[l] += h[j]; }
					if(l==k) { thetah[l] += h[k]; }
				}
				llhh = FonctionsTabSegEvt.lnLikelihood(objets,thetah,fix);
				hll[j][k] = (llhh-llh[j]-llh[k]+ll)/h[j]/h[k];
				hll[k][j] = hll[j][k];
			}
		}
		// Diagnostic dump of the full-size estimates, before held entries are dropped.
		if(aff) {
			_output.println("Checking Derivatives at:");
			_output.println("theta = ");
			for(j=0; j<nbpar; j++) { _output.printf(Locale.ENGLISH,"%-+14.6e",theta[j]); }
			_output.println();
			_output.printf(Locale.ENGLISH,"ll = %.6f\n", ll);
			_output.println("Estimated gll = ");
			for(j=0; j<nbpar; j++) { _output.printf(Locale.ENGLISH,"%-+14.6e",gll[j]); }
			_output.println();
			_output.println("Estimated hll = ");
			for(j=0; j<nbpar; j++) { 
				for(k=0; k<nbpar; k++) { _output.printf(Locale.ENGLISH,"%-+14.6e",hll[j][k]); }
				_output.println();
			}
		}
		
		// Packs the free entries into the ndim-sized Deriv. jj counts free rows; kk restarts at
		// jj-1, and since k starts at j the first free column met is j itself, landing on the
		// diagonal. Example: with entries free, held, free, entries 0 and 2 map to rows 0 and 1.
		// R.ll is not set here.
		jj=-1;
		for(j=0; j<nbpar;j++) {
			if(!fix[j].b) { 
				R.gll[++jj]=gll[j];
				kk=jj-1;
				for(k=j; k<nbpar; k++) {
					if(!fix[k].b) {
						R.hll[jj][++kk]=hll[j][k];
						if(jj!=kk) R.hll[kk][jj]=R.hll[jj][kk];
					}
				}
			}
		}

		return R;
	}

	/**
	 * Analytic log-likelihood, gradient and Hessian for the log-scaled layout, summed over
	 * objects; unlike derivLnLikelihood it works on the log-likelihood itself, not its negative.
	 * Terms for the first three parameters are written out, and the loop over k>=3 treats the
	 * intercept as a covariate whose value is 1.
	 */
	static public Deriv derivLnLikelihoodOld(ObjetsCalage objets, double[] theta, Fix[] fix) {
		int j, k, l, jj, kk, m, r;
		int nbpar = theta.length, nbparr=0;
		double lnalpha, ea, ed, ez, eez, feez;
		double a, b, bz, eabz, st, slt, stlt, stl2t, lna, lnb, l1eez, l1;
		double l2, gl2_0, l3, gl3_0, l4, gl4_1, l5, l6, l7, l8, l9, l10, l11;
		double A, B, C, eA, eB, lnC, D, lnD, t, td, lnt, zk, zl;
		double[] gA = new double[nbpar], gB = new double[nbpar], gC = new double[nbpar];
		double[] gD = new double[nbpar], gll = new double[nbpar];
		double[][] hA = new double[nbpar][nbpar], hB = new double[nbpar][nbpar];
		double[][] hC = new double[nbpar][nbpar], hD = new double[nbpar][nbpar];
		double[][] hll = new double[nbpar][nbpar];
	
		// The reduced size counts entries not held, matching the packing done after each object.
		for(j=0; j<nbpar;j++) { if(!fix[j].b) nbparr++; }
		Deriv R = new Deriv(nbparr);
		
		R.ll=0.;
		// ln(alpha) is floored at lnepsilon and ea is 1/alpha on that floored value; ed is delta-1
		// and ez is zeta, each forced to 0 when held at delta=1 or zeta=0.
		if(fix[0].b) { if(fix[0].d==0.) lnalpha = NombresMagiques.lnepsilon; else lnalpha = Math.max(theta[0], NombresMagiques.lnepsilon); }
		else lnalpha = Math.max(theta[0], NombresMagiques.lnepsilon);
		ea = Math.exp(-Math.max(lnalpha,NombresMagiques.lnepsilon));
		if(fix[1].b) { if(fix[1].d==1.) {ed = 0.;} else ed = Math.exp(theta[1]); } else { ed = Math.exp(theta[1]); }
		if(fix[2].b) { if(fix[2].d==0.) {ez = 0.;} else ez = Math.exp(theta[2]); } else { ez = Math.exp(theta[2]); }
		eez = Math.exp(-ez);
		// feez is the derivative of ln(1-exp(-zeta)) with respect to ln(zeta); at or below the
		// epsilon threshold both it and the log are replaced, since 1-eez would be close to 0.
		if(ez>Math.exp(NombresMagiques.lnepsilon)) { feez = ez*eez/(1-eez); l1eez = Math.log(1-eez); }
		else { feez = 0.; l1eez = NombresMagiques.lnepsilon; }

		IterateurObjetsCalage iter=objets.getIterateur();
		while(iter.hasNext()) {
			iter.next();
			a = iter.getAgeDebutObservation();
			// A start age of 0 or less gets ln a = 0 instead of a log of zero or a negative
			// number; lna only enters the delta derivatives of A.
			if(a>0) {lna = Math.log(a);} else {lna = 0.;}
			b = iter.getAgeFinObservation();
			lnb = Math.log(b);
			m = iter.getNombreEvenements();
			r = iter.hasCassesRepetees()?1:0;
			bz = theta[3];
			st=0.; slt=0.; stlt=0.; stl2t=0.;
			for(j=0;j<objets.getNombreZs();j++) { bz += theta[j+4] * iter.getValeurZ(j); }
			// eabz is alpha times the exponential of the linear predictor, the factor shared by A,
			// B and l9.
			eabz = Math.exp(lnalpha+bz);
			for(j=0; j<m; j++) {
				t = iter.getAgePourEvenement(j);
				td = Math.pow(t, 1+ed);
				lnt = Math.log(t);
				st += td;
				slt += lnt;
				stlt += td*lnt;
				stl2t += td*lnt*lnt;
			}
			// l1 to l11 are the pieces of this object's log-likelihood; each gl* beside them is a
			// non-zero partial derivative in one of the first three parameters.
			l1 = m*lnalpha; // Gradient: m ; Hessian: 0
			l2 = G.lngamma(ea+m);
			gl2_0 = -G.digamma(ea+m)*ea;
			l3 = -G.lngamma(ea);
			gl3_0 = G.digamma(ea)*ea;
			l4 = m*Math.log(1+ed);
			gl4_1 = m*ed/(1+ed);
			l5 = ed*slt;
			l6 = m*bz;
			l9 = eabz*st;
			l10 = -(m-r)*ez; 
			l11 = r*l1eez;

			// A is a^(1+ed)·eabz; its derivative in ln(alpha) is A itself and in ln(delta-1) is
			// A·ln(a)·ed, because d(1+ed)/dθ1 = ed. Index 2 entries are zero since A and B do not
			// depend on zeta, and only the upper triangle of each h array is filled.
			A = Math.pow(a, 1+ed) * eabz; eA = Math.exp(A);
			gA[0] = A; gA[1] = A*lna*ed; gA[2] = 0.;
			hA[0][0] = A; hA[0][1] = gA[1]; hA[0][2] = 0.;
			hA[1][1] = (gA[1]+A)*lna*ed; hA[1][2] = 0.; hA[2][2] = 0.;
			
			B = Math.pow(b, 1+ed) * eabz; eB = Math.exp(B);
			gB[0] = B; gB[1] = B*lnb*ed; gB[2] = 0.;
			hB[0][0] = B; hB[0][1] = gB[1]; hB[0][2] = 0.;
			hB[1][1] = (gB[1]+B)*lnb*ed; hB[1][2] = 0.; hB[2][2] = 0.;
			
			// C and D share the term eez(eA-1), so their zeta derivatives gC[2] and gD[2] are
			// equal, and each second derivative in ln(zeta) is that derivative times (1-ez).
			C = eA-eez*(eA-1);
			lnC = Math.log(C);
			gC[0] = eA*(1-eez)*gA[0];
			gC[1] = eA*(1-eez)*gA[1];
			gC[2] = ez*eez*(eA-1);			
			hC[0][0] = eA*(1-eez)*(gA[0]*gA[0]+hA[0][0]);
			hC[0][1] = eA*(1-eez)*(gA[0]*gA[1]+hA[0][1]);
			hC[0][2] = eA*ez*eez*gA[0];
			hC[1][1] = eA*(1-eez)*(gA[1]*gA[1]+hA[1][1]); 
			hC[1][2] = eA*ez*eez*gA[1];
			hC[2][2] = gC[2]*(1-ez);
			
			D = eB-eez*(eA-1);
			lnD = Math.log(D);
			gD[0] = eB*gB[0]-eA*eez*gA[0];
			gD[1] = eB*gB[1]-eA*eez*gA[1];
			gD[2] = ez*eez*(eA-1);
			hD[0][0] = eB*(gB[0]*gB[0]+hB[0][0])-eA*eez*(gA[0]*gA[0]+hA[0][0]);
			hD[0][1] = eB*(gB[0]*gB[1]+hB[0][1])-eA*eez*(gA[0]*gA[1]+hA[0][1]);
			hD[0][2] = eA*ez*eez*gA[0];
			hD[1][1] = eB*(gB[1]*gB[1]+hB[1][1])-eA*eez*(gA[1]*gA[1]+hA[1][1]); 
			hD[1][2] = eA*ez*eez*gA[1];
			hD[2][2] = gD[2]*(1-ez);
			
			l7 = ea*lnC; l8 = -(ea+m)*lnD;
			
			// gll and hll are never reset, so they hold running totals over all objects seen so
			// far.
			R.ll += l1+l2+l3+l4+l5+l6+l7+l8+l9+l10+l11;
			gll[0] += m+gl2_0+gl3_0+l9+ea*(gC[0]/C-lnC)+ea*lnD-(ea+m)*gD[0]/D; 
			gll[1] += gl4_1+l5+ed*eabz*stlt+ea*gC[1]/C-(ea+m)*gD[1]/D;
			gll[2] += ea*gC[2]/C-(ea+m)*gD[2]/D+l10+r*feez;
			hll[0][0] += G.trigamma(ea+m)*ea*ea-gl2_0
					-G.trigamma(ea)*ea*ea-gl3_0+l9
					+ea*(lnC-(2*gC[0]+gC[0]*gC[0]/C-hC[0][0])/C)
					+(2*gD[0]/D-lnD)*ea+(ea+m)*(gD[0]*gD[0]/D-hD[0][0])/D;
			hll[0][1] += ed*eabz*stlt-ea*(gC[0]*gC[1]/C-hC[0][1]+gC[1])/C+(ea*gD[1]+(ea+m)*(gD[0]*gD[1]/D-hD[0][1]))/D;
			hll[0][2] += -ea*(gC[0]*gC[2]/C-hC[0][2]+gC[2])/C+(ea*gD[2]+(ea+m)*(gD[0]*gD[2]/D-hD[0][2]))/D;
			hll[1][1] += gl4_1*(1-ed/(1+ed))+l5+(ed*stl2t+stlt)*ed*eabz-ea*(gC[1]*gC[1]/C-hC[1][1])/C+(ea+m)*(gD[1]*gD[1]/D-hD[1][1])/D;
			hll[1][2] += -ea*(gC[1]*gC[2]/C-hC[1][2])/C+(ea+m)*(gD[1]*gD[2]/D-hD[1][2])/D;
			hll[2][2] += -ea*(gC[2]*gC[2]/C-hC[2][2])/C+(ea+m)*(gD[2]*gD[2]/D-hD[2][2])/D+l10-r*feez*(ez+1.);

			// k=3 is the intercept with zk=1, and k>3 is covariate k-4; derivatives in these
			// directions are the ln(alpha) ones times zk, since A and B depend on them only
			// through eabz.
			for(k=3; k<nbpar; k++) {
				if(k==3) zk=1; else zk=iter.getValeurZ(k-4);
				gA[k]=A*zk; hA[0][k]=A*zk; hA[1][k]=gA[1]*zk; hA[2][k]=0.;
				gB[k]=B*zk; hB[0][k]=B*zk; hB[1][k]=gB[1]*zk; hB[2][k]=0.;
				gC[k]=eA*(1-eez)*gA[k]; hC[0][k]=eA*(1-eez)*(gA[0]*gA[k]+hA[0][k]);
				hC[1][k]=eA*(1-eez)*(gA[1]*gA[k]+hA[1][k]); hC[2][k]=eA*ez*eez*gA[k];
				gD[k]=eB*gB[k]-eA*eez*gA[k]; hD[0][k]=eB*(gB[0]*gB[k]+hB[0][k])-eA*eez*(gA[0]*gA[k]+hA[0][k]);
				hD[1][k]=eB*(gB[1]*gB[k]+hB[1][k])-eA*eez*(gA[1]*gA[k]+hA[1][k]); hD[2][k]=eA*ez*eez*gA[k];
				// Gradient:
				gll[k] += (m+eabz*st)*zk+ea*gC[k]/C-(ea+m)*gD[k]/D; 
				hll[0][k] += l9*zk-ea*(gC[0]*gC[k]/C-hC[0][k]+gC[k])/C+(ea*gD[k]+(ea+m)*(gD[0]*gD[k]/D-hD[0][k]))/D;
				hll[1][k] += stlt*eabz*ed*zk-ea*(gC[1]*gC[k]/C-hC[1][k])/C+(ea+m)*(gD[1]*gD[k]/D-hD[1][k])/D;
				hll[2][k] += -ea*(gC[2]*gC[k]/C-hC[2][k])/C+(ea+m)*(gD[2]*gD[k]/D-hD[2][k])/D;
					
				// l stays within 3..k, so only the upper triangle of the covariate block is built.
				for(l=3; l<=k; l++) {
					if(l==3) zl=1; else zl=iter.getValeurZ(l-4);
					hA[l][k]=A*zk*zl; hB[l][k]=B*zk*zl; 
					hC[l][k] = eA*(1-eez)*(gA[l]*gA[k]+hA[l][k]);
					hD[l][k] = eB*(gB[l]*gB[k]+hB[l][k])-eA*eez*(gA[l]*gA[k]+hA[l][k]);
					hll[l][k] += l9*zk*zl-ea*(gC[l]*gC[k]/C-hC[l][k])/C
							+(ea+m)*(gD[l]*gD[k]/D-hD[l][k])/D;
				} // l
			} // k
			
			// Packing runs after every object and overwrites R.gll and R.hll with the running
			// totals, so the pass after the last object gives the result; R.ll accumulates
			// directly instead.
			jj=-1;
			for(j=0; j<nbpar;j++) {
				if(!fix[j].b) { 
					R.gll[++jj]=gll[j];
					kk=jj-1;
					for(k=j; k<nbpar; k++) {
						if(!fix[k].b) {
							R.hll[jj][++kk]=hll[j][k];
							if(jj!=kk) R.hll[kk][jj]=R.hll[jj][kk];
						}
					}
				}
			}
			
		} // iter
		
		return R;
	}
	
	/**
	 * Same finite-difference gradient and Hessian as derivLnLikelihood, but the fix entries are
	 * freshly constructed Fix objects, and the full-size matrices are always printed and never
	 * returned.
	 */
	static public void checkDeriv(ObjetsCalage objets, double[] theta, PrintWriter _output) {
		int j, k, l;
		int nbpar = theta.length;
		double eta=1.e-10, ll, llhh;
		double[] thetah = new double[nbpar], h = new double[nbpar], llh = new double[nbpar], gll = new double[nbpar];
		double[][] hll = new double[nbpar][nbpar];
		Fix[] fix = new Fix[nbpar];
		for(j=0; j<nbpar; j++) { fix[j] = new Fix(); }
		
		ll = FonctionsTabSegEvt.lnLikelihood(objets, theta, fix);
		for(j=0; j<nbpar; j++) {
			h[j] = Math.sqrt(eta) * (1+Math.abs(theta[j])); 
			for(l=0; l<nbpar; l++) {
				thetah[l] = theta[l]; 
				if(l==j) { thetah[l] += h[j]; }
			}
			llh[j] = FonctionsTabSegEvt.lnLikelihood(objets,thetah,fix);
			gll[j] = (llh[j]-ll)/h[j];
		}
		for(j=0; j<nbpar; j++) {
			for(k=j; k<nbpar; k++) {
				for(l=0; l<nbpar; l++) {
					thetah[l] = theta[l];
					if(l==j) { thetah[l] += h[j]; }
					if(l==k) { thetah[l] += h[k]; }
				}
				llhh = FonctionsTabSegEvt.lnLikelihood(objets,thetah,fix);
				hll[j][k] = (llhh-llh[j]-llh[k]+ll)/h[j]/h[k];
				hll[k][j] = hll[j][k];
			}
		}
		_output.println("Checking Derivatives at:");
		_output.println("theta = ");
		for(j=0; j<nbpar; j++) { _output.printf(Locale.ENGLISH,"%-+14.6e",theta[j]); }
		_output.println();
		_output.printf(Locale.ENGLISH,"ll = %.6f\n", ll);
		_output.println("Estimated gll = ");
		for(j=0; j<nbpar; j++) { _output.printf(Locale.ENGLISH,"%-+14.6e",gll[j]); }
		_output.println();
		_output.println("Estimated hll = ");
		for(j=0; j<nbpar; j++) { 
			for(k=0; k<nbpar; k++) { _output.printf(Locale.ENGLISH,"%-+14.6e",hll[j][k]); }
			_output.println();
		}
			
	}
	

	/*
	 * Log-vraisemblance dans l'ancienne parametrisation (ln(alpha), ln(delta-1), ln(zeta))
	 */
	static public double lnLikelihoodOld(ObjetsCalage objets, double[] theta, Fix[] fix) {
		// Returns the log-likelihood itself, with the same parameter handling and per-object terms
		// as derivLnLikelihoodOld, so it can be compared with that method's R.ll.
		double ll, lnalpha, ea, ed, ez, eez, l1eez, bz, st, slt, t, eabz, eA, eB, C, D;
		int j, m, r;
		
		ll=0.;
		if(fix[0].b) { if(fix[0].d==0.) lnalpha = NombresMagiques.lnepsilon; else lnalpha = Math.max(theta[0], NombresMagiques.lnepsilon); }
		else lnalpha = Math.max(theta[0], NombresMagiques.lnepsilon);
		ea = Math.exp(-Math.max(lnalpha,NombresMagiques.lnepsilon));
		if(fix[1].b) { if(fix[1].d==1.) {ed = 0.;} else ed = Math.exp(theta[1]); } else { ed = Math.exp(theta[1]); }
		if(fix[2].b) { if(fix[2].d==0.) {ez = 0.;} else ez = Math.exp(theta[2]); } else { ez = Math.exp(theta[2]); }
		IterateurObjetsCalage iter=objets.getIterateur();
		while(iter.hasNext()) {
			iter.next();
			bz = theta[3];
			st=0.; slt=0.;
			for(j=0;j<objets.getNombreZs();j++) { bz += theta[j+4] * iter.getValeurZ(j); }
			m=iter.getNombreEvenements();
			r = iter.hasCassesRepetees()?1:0;
			for(j=0; j<m; j++) {
				t = iter.getAgePourEvenement(j);
				st += Math.pow(t, 1+ed);
				slt += Math.log(t);				
			}
			// Ages are used raw here, while the current layout divides them by 100.
			eabz = Math.exp(lnalpha+bz);
			eA = Math.exp(Math.pow(iter.getAgeDebutObservation(), 1+ed) * eabz);
			eB = Math.exp(Math.pow(iter.getAgeFinObservation(), 1+ed) * eabz);
			eez = Math.exp(-ez);
			// l1eez falls back to lnepsilon when zeta is at or below the epsilon threshold, where
			// ln(1-exp(-zeta)) would head toward minus infinity.
			if(ez>Math.exp(NombresMagiques.lnepsilon)) l1eez = Math.log(1-eez); else l1eez = NombresMagiques.lnepsilon;
			C = eA-eez*(eA-1);
			D = eB-eez*(eA-1);
			ll += G.lngamma(ea+m)-G.lngamma(ea)+m*(lnalpha+Math.log(1+ed)+bz)+eabz*st+ed*slt
					+ea*Math.log(C)-(ea+m)*Math.log(D)-(m-r)*ez+r*l1eez;
		}
		return ll;
	}
	
	/**
	 * Negative log-likelihood in the current layout, the quantity derivLnLikelihood
	 * differentiates. Held entries are read from fix even when theta holds something else, so a
	 * full-size theta can be passed in. Ages are divided by 100 before use.
	 */
	static public double lnLikelihood(ObjetsCalage objets, double[] theta, Fix[] fix) {
		double ll, st, slt, slp, ztbeta, expztbeta, ad, bd;
		double a, b, alpha, delta, zeta0, zeta1, alpha2;
		double mua, mub, spdmu, t;
		int j, m, r, nbZ=objets.getNombreZs();
		ll=0.;
		if(fix[0].b) alpha = fix[0].d; else alpha = theta[0];
		// alpha2 is 1/alpha, for example 2 when alpha=0.5; alpha of exactly 0 takes the branch
		// below where alpha2 is not used.
		if(alpha>0) {alpha2 =1/alpha;} else {alpha2=0.;}
		if(fix[1].b) delta = fix[1].d; else delta = theta[1];
		if(fix[2].b) zeta0 = fix[2].d; else zeta0 = theta[2];
		if(fix[3].b) zeta1 = fix[3].d; else zeta1 = theta[3];
		IterateurObjetsCalage iter=objets.getIterateur();
		while(iter.hasNext()) {
			iter.next();
			a = iter.getAgeDebutObservation()/100.;
			b = iter.getAgeFinObservation()/100.;
			m = iter.getNombreEvenements(); //m
			r = iter.hasCassesRepetees()?1:0;
			if(fix[4].b) ztbeta = fix[4].d; else ztbeta = theta[4];
			for(j=0;j<nbZ;j++) {
				if(fix[j+5].b) ztbeta += fix[j+5].d*iter.getValeurZ(j);
				else ztbeta += theta[j+5]*iter.getValeurZ(j); 
			}
			expztbeta = Math.exp(ztbeta);
			ad = Math.pow(a, delta);
			mua = Math.exp(alpha*ad*expztbeta);
			bd = Math.pow(b, delta);
			mub = Math.exp(alpha*bd*expztbeta);
			st=0.; slt=0.; slp=0.;
			for(j=0; j<m; j++) {
				t = iter.getAgePourEvenement(j)/100.;
				st += Math.pow(t, delta);
				slt += Math.log(t);
				
				// Every event but the last contributes -exp(zeta0+zeta1·t); the last contributes
				// ln(1-exp(-exp(...))) when the object has repeated breaks (r=1) and -exp(...)
				// otherwise. An object without events adds nothing to slp.
				if(j<m-1) {
					slp -= Math.exp(zeta0+zeta1*t);
				}else{
					slp += r*Math.log(1.-Math.exp(-Math.exp(zeta0+zeta1*t))) - (1-r)*Math.exp(zeta0+zeta1*t);
				}
			}
			// spdmu is the integral of pdmu from 0 to a. With zeta1 held at 0 the factor
			// exp(-exp(zeta0)) is constant and the integral is that factor times mua-1; with zeta0
			// held at lnepsilon the factor is taken as 1. When neither held test matches,
			// quadrature is used, even if the free estimates happen to equal those values.
			if(fix[2].b && fix[2].d==NombresMagiques.lnepsilon) { //zeta0 fixé à 0	
				spdmu = mua - 1.;				
			}else if(fix[3].b && fix[3].d==0.){ // zeta1 fixé à 0
				spdmu = Math.exp(-Math.exp(zeta0))*(mua - 1.);
			}else{ // calcul intégral
				spdmu = intpdmu(alpha, delta, zeta0, zeta1, expztbeta, a);
			}
			
			
			// alpha of exactly 0 uses a form without the alpha2, mu and slp terms, so zeta0 and
			// zeta1 have no effect on the value.
			if(alpha==0) {
				ll += (ad-bd)*expztbeta + (delta-1)*slt + m*(Math.log(delta)+ztbeta);	
			}else{
				ll += G.lngamma(alpha2+m)-G.lngamma(alpha2)
						+m*(Math.log(alpha)+Math.log(delta)+ztbeta)
						+alpha*expztbeta*st+(delta-1)*slt + slp
						+alpha2*Math.log(mua -spdmu)-(alpha2+m)*Math.log(mub-spdmu);
			}
		}
		// The sum is negated, so smaller return values mean higher likelihood.
		return -ll;
	}
	
	/*
	 * densité de probabilité du modèle
	 * @param alpha
	 * @param delta
	 * @param zeta0
	 * @param zeta1
	 * @param expztbeta
	 * @param t
	 */
	static public double pdmu(double alpha, double delta, double zeta0, double zeta1, double expztbeta, double t){
		// Product of exp(-exp(zeta0+zeta1·t)) and the time derivative of
		// exp(alpha·t^delta·expztbeta); integrating it from 0 to a with zeta1=0 gives
		// exp(-exp(zeta0))(mua-1), the closed form used by lnLikelihood and predict.
		return Math.exp(-Math.exp(zeta0+zeta1*t))*alpha*delta*Math.pow(t,delta - 1) * expztbeta*Math.exp(alpha*Math.pow(t,delta)*expztbeta);
		
	}
	
	/*
	 * intégrale de 0 à a de la densité du modèle avec calcul de quadrature
	 * @param alpha
	 * @param delta
	 * @param zeta0
	 * @param zeta1
	 * @param expztbeta
	 * @param a: borne supérieure de l'intégrale.
	 */
	static public double intpdmu(double alpha, double delta, double zeta0, double zeta1, double expztbeta, double a){
		// Ten-point symmetric rule on [0,a]: each of the five abscissas is mirrored around the
		// midpoint xm at distance xr·x[j], the pair is weighted by w[j], and the sum is scaled by
		// the half-width xr. Each x[j] is below 1, so for a>0 no point reaches 0, where
		// t^(delta-1) diverges for delta<1. Example: a=0.4 gives xm=xr=0.2, and the first pair is
		// t=0.2298 and 0.1702.
		double sum = 0, dx;
		double t1 = 0, t2 = a, xr, xm;
		double[] x = {0.1488743389, 0.4333953941, 0.6794095682, 0.8650633666, 0.9739065285};
		double[] w = {0.2955242247, 0.2692667193, 0.2190863625, 0.1494513491, 0.0666713443};
		xr =  (t2-t1)/2;
		xm = (t1+t2)/2;
		for(int j=0; j<5; j++) {
			dx=xr*x[j];
			sum += w[j]*(pdmu(alpha, delta, zeta0, zeta1, expztbeta, xm+dx)+pdmu(alpha, delta, zeta0, zeta1, expztbeta, xm-dx));
		}		
		sum *= xr;
		return sum;
	}
	
	/**
	 * Sum over objects of z_j·z_k for each covariate pair, giving a symmetric nbZ by nbZ matrix.
	 * Each upper-triangle cell walks all objects again through a new iterator, costing
	 * nbZ(nbZ+1)/2 passes; with no covariates the result is a 0 by 0 array.
	 */
	public static double[][] getZZ(ObjetsCalage objets) {
		double[][] ZZ;
		int j, k, nbZ=objets.getNombreZs();
		IterateurObjetsCalage iter;
		ZZ = new double[nbZ][nbZ];
		for(j=0; j<nbZ; j++) {
			for(k=j; k<nbZ; k++) {
				iter=objets.getIterateur();
				while(iter.hasNext()) {
					iter.next();
					ZZ[j][k] += iter.getValeurZ(j)*iter.getValeurZ(k);
				}
				if(j!=k) { ZZ[k][j] = ZZ[j][k]; }
			}
		}
		return ZZ;
	}
	
	public static boolean checkZmatValidity(double[][] ZZ) {
		
		// An absent or empty matrix counts as valid, which covers the 0 by 0 result getZZ gives
		// without covariates.
		if((ZZ==null)||(ZZ.length==0)) {
			return true;
		}
		
		return LA.checkDefpos(ZZ);
	}
	
	public static void printZZ(double[][] ZZ, PrintWriter _output) {
		int j, k, nbZ;
		
		// The same null or empty test as checkZmatValidity, printed as a single line instead of a
		// matrix.
		if((ZZ==null)||(ZZ.length==0)) {
			_output.printf(Locale.ENGLISH,"ZZ empty\n");
			return;
		}
		
		nbZ=ZZ.length;
		_output.printf(Locale.ENGLISH,"ZZ =\n");
		for(j=0; j<nbZ; j++) {
			for(k=0; k<nbZ; k++) {
				_output.printf(Locale.ENGLISH,"%-+13.4e",ZZ[j][k]);
			}
			_output.printf(Locale.ENGLISH,"\n");
		}
		_output.flush();
	}

	/*
	 * Donne la projection: nb casses prevues dans [c,d]
	 */
	static public void predict(ObjetsPrevision objets, PrintWriter _output) {
		// Writes into each forecast object its expected event count over [c,d], conditioned on the
		// m events seen in [a,b], from the fitted alpha, delta, zeta0, zeta1, intercept and
		// covariate coefficients at index j+5. Ages are divided by 100 as in lnLikelihood.
		int j, m;
		double spdmu, proba, mua, mub, muc, mud, thPreEvent, ztbeta, expztbeta;
		double a, b, c, d;
		double alpha, delta, zeta0, zeta1;
		
		spdmu=0.;
		mua=0.;
		mub=0.;
		muc=0.;
		mud=0.;
		proba=0.;
		thPreEvent=0.;
		
		alpha = objets.getLigneAlpha().theta;
		// alpha of exactly 0 selects the count without conditioning on past events, announced once
		// on standard output before the loop.
		if(alpha==0) {
			System.out.printf(Locale.ENGLISH,"NHPP Prediction\n");
		}
		delta = objets.getLigneDelta().theta;
		zeta0 = objets.getLigneZeta0().theta;
		zeta1 = objets.getLigneZeta1().theta;
		IterateurObjetsPrevision iter=objets.getIterateur();
		while(iter.hasNext()) {
			iter.next();

			a = iter.getAgeDebutObservation()/100.;
			b = iter.getAgeFinObservation()/100.;
			c = iter.getAgeDebutPrevision()/100.;
			d = iter.getAgeFinPrevision()/100.;
			m = iter.getNombreEvenementsObservation();
			ztbeta = objets.getLigneIntercept().theta;
			for(j = 0; j < objets.getNombreZs(); j++) {
				ztbeta += objets.getEstim(j+5).theta *iter.getValeurZ(j);
			}
			expztbeta = Math.exp(ztbeta);

			
			if(alpha==0) {
				// Example: delta=1, c=0.3, d=0.5 and ztbeta=0 give 0.2 expected events.
				thPreEvent = (Math.pow(d, delta) - Math.pow(c, delta))*expztbeta;
			}else{
				// calcul du nombre d'evenement ...
				mua = Math.exp(alpha*Math.pow(a,delta)*expztbeta);
				mub = Math.exp(alpha*Math.pow(b,delta)*expztbeta);
				muc = Math.exp(alpha*Math.pow(c,delta)*expztbeta);
				mud = Math.exp(alpha*Math.pow(d,delta)*expztbeta);
				
				// Exact comparisons on the estimates mirror the held-value tests in lnLikelihood,
				// so a fit that held zeta0 at lnepsilon or zeta1 at 0 gets the same closed form
				// here.
				if(zeta0 == NombresMagiques.lnepsilon) { //zeta0 fixé à 0
					spdmu = mua - 1.;
				}else if(zeta1 == 0){ // zeta1 fixé à 0
					spdmu = Math.exp(-Math.exp(zeta0))*(mua - 1);
				}else{ // calcul intégral
					spdmu = intpdmu(alpha, delta, zeta0, zeta1, expztbeta, a);
				}
				// proba weighs exposure up to b against exposure up to b plus the forecast window.
				// Example: alpha=0.5, m=2 and proba=0.8 give (2+2)·0.2/0.8=1.0 expected events.
				proba = (mub - spdmu)/(mud - muc + mub - spdmu);
				thPreEvent = (1./alpha + m) * (1. - proba)/proba;
			}
			// The count is stored on the current object through the iterator; nothing is returned.
			iter.setNombreEvenementsPrevision(thPreEvent);
		}
	}
	
	/**
	 * Old-layout forecast using raw ages, covariate coefficients at index j+4 and zeta entering as
	 * exp(-zeta). With a segment table it fills each row's calibration estimate, a validation
	 * estimate when the row's nbV is 1 and one estimate per forecast interval, summing totals and
	 * variances; without one it stores a count on each forecast object. With a project it then
	 * prints summaries and a LaTeX table.
	 */
	static public void predictOld(ObjetsPrevision objets, PrintWriter _output, TabSegEvt tabSegEvt, Proj projet) {
		int i, j, m, nbValEvent=0, nbValSegment=0;
		double lengCal=0., durLengCal=0., thCalEvent=0., varThCalEvent=0;
		double lengVal=0., durLengVal=0., thValEvent=0, varThValEvent=0;
		double biThCalEvent=0., bsThCalEvent=0., biThValEvent=0., bsThValEvent=0.;
		double a, b, b0, c, d, d0;
		double alpha, delta, zeta, ez, bz, ebz, mua, mub, muc, mud, proba, q, thPreEvent;
		
		alpha = objets.getLigneAlpha().theta;
		// alpha is floored at exp(lnepsilon) so that 1/alpha stays finite.
		if((alpha==0.)||(Math.log(alpha)<NombresMagiques.lnepsilon)) { alpha = Math.exp(NombresMagiques.lnepsilon); }
		delta = objets.getLigneDelta().theta;
		zeta = objets.getLigneZeta0().theta;
		ez = Math.exp(-zeta);
		IterateurObjetsPrevision iter=objets.getIterateur();
		i=0;
		while(iter.hasNext()) {
			iter.next();
			a = iter.getAgeDebutObservation();
			b = iter.getAgeFinObservation();
			// The calibration end comes from the table row only when validation windows exist; row
			// i is read for the i-th object, so the table rows must follow iterator order.
			if((tabSegEvt!=null)&&(projet.nbV>0)) { 
				b0 = tabSegEvt.data[i].ageCalEnd;
			} else { b0 = b; }
			m = iter.getNombreEvenementsObservation();
			bz = objets.getLigneIntercept().theta;
			for(j = 0; j < objets.getNombreZs(); j++) {
				bz += objets.getEstim(j+4).theta *iter.getValeurZ(j);
			}
			ebz = Math.exp(bz);
			mua = Math.exp(alpha*Math.pow(a,delta)*ebz);
			mub = Math.exp(alpha*Math.pow(b0,delta)*ebz);
			// proba is the ratio of C to D from the old likelihood, with start exposure mua and
			// end exposure mub.
			proba = (mua-ez*(mua-1))/(mub-ez*(mua-1));
			q = 1-proba;
			if(tabSegEvt!=null) {
				tabSegEvt.data[i].thCalEvent = 1/alpha*(1-Math.pow(proba,1/alpha))*ez*q/(1-Math.pow(1-ez*q,1/alpha))/(1-ez*q);
				// Rows whose expected count exceeds the window length b0-a are reported on the
				// writer.
				if(tabSegEvt.data[i].thCalEvent>1*(b0-a)) {
					_output.printf(Locale.ENGLISH,"Cal: %s %d %f\n",tabSegEvt.data[i].ident,tabSegEvt.data[i].m,tabSegEvt.data[i].thCalEvent);
				}
				lengCal += tabSegEvt.data[i].leng;
				durLengCal += (b-a)*tabSegEvt.data[i].leng;
				thCalEvent += tabSegEvt.data[i].thCalEvent;
				// Each row adds (1/alpha)(1-p)/p² to the variance, which feeds the ±1.96·sqrt(var)
				// interval printed below.
				varThCalEvent += 1/alpha*(1-proba)/Math.pow(proba,2);
				if(tabSegEvt.data[i].nbV==1) {
					nbValSegment++;
					nbValEvent += tabSegEvt.data[i].nbValEvent;
					c = tabSegEvt.data[i].valInterv.ageStart;
					d = tabSegEvt.data[i].valInterv.ageEnd;
					d0 = tabSegEvt.data[i].ageValEnd;
					muc = Math.exp(alpha*Math.pow(c,delta)*ebz);
					mud = Math.exp(alpha*Math.pow(d0,delta)*ebz);
					proba = (mub-ez*(mua-1))/(mud-muc+mub-ez*(mua-1));
					q = 1-proba;
					tabSegEvt.data[i].thValEvent = (1/alpha+m)*(1-Math.pow(proba,1/alpha+m))*ez*q/(1-Math.pow(1-ez*q,1/alpha+m))/(1-ez*q);
					// Mode N gives events per unit of age; any other mode also divides by length
					// and multiplies by 1000.
					if(projet.valMode.compareTo("N")==0) { tabSegEvt.data[i].thValFailRate = tabSegEvt.data[i].thValEvent/(d-c); }
					else { tabSegEvt.data[i].thValFailRate = tabSegEvt.data[i].thValEvent*1000/(d-c)/tabSegEvt.data[i].leng; }
					if(tabSegEvt.data[i].thValEvent>1*(d0-c)) {
						_output.printf(Locale.ENGLISH,"Val: %s %d %d %f\n",tabSegEvt.data[i].ident,tabSegEvt.data[i].m,tabSegEvt.data[i].nbValEvent,tabSegEvt.data[i].thValEvent);
					}
					lengVal += tabSegEvt.data[i].leng;
					durLengVal += (d-c)*tabSegEvt.data[i].leng;
					thValEvent += tabSegEvt.data[i].thValEvent;
					varThValEvent += (1/alpha+m)*(1-proba)/Math.pow(proba,2);
				}				
			}
			// Without a table the forecast window comes from the iterator and the count is written
			// back to the object.
			if(tabSegEvt==null) { 
				c = iter.getAgeDebutPrevision();
				d = iter.getAgeFinPrevision();
				muc = Math.exp(alpha*Math.pow(c,delta)*ebz);
				mud = Math.exp(alpha*Math.pow(d,delta)*ebz);
				proba = (mub-ez*(mua-1))/(mud-muc+mub-ez*(mua-1));
				thPreEvent = (1/alpha+m)*(1-proba)/proba;
				iter.setNombreEvenementsPrevision(thPreEvent);
				if(thPreEvent>1*(d-c)) {
					_output.printf(Locale.ENGLISH,"Pred%d: %s %d %f\n",j,iter.getIdentifiant(), iter.getNombreEvenementsObservation(),iter.getNombreEvenementsPrevision()); 
				}
					
			} else {
				if((tabSegEvt!=null)&&(tabSegEvt.data[i].nbP>0)) { 
					for(j=0;j<tabSegEvt.data[i].nbP;j++) {
						c = tabSegEvt.data[i].preInterv[j].ageStart;
						d = tabSegEvt.data[i].preInterv[j].ageEnd;
						muc = Math.exp(alpha*Math.pow(c,delta)*ebz);
						mud = Math.exp(alpha*Math.pow(d,delta)*ebz);
						proba = (mub-ez*(mua-1))/(mud-muc+mub-ez*(mua-1));
						tabSegEvt.data[i].thPreEvent[j] = (1/alpha+m)*(1-proba)/proba;
						if(tabSegEvt.data[i].thPreEvent[j]>1*(d-c)) {
							_output.printf(Locale.ENGLISH,"Pred%d: %s %d %f\n",j,tabSegEvt.data[i].ident,tabSegEvt.data[i].m,tabSegEvt.data[i].thPreEvent[j]);
						}
					}
				}
			}
			i++;
		}
		if(projet!=null) {
			System.out.printf(Locale.ENGLISH,"Calibration Window = [%s,%s] - Length = %.2f year(s)\n",
					Singletons.getDateFormat().format(projet.calWindow.dateStart), Singletons.getDateFormat().format(projet.calWindow.dateEnd), D.dateDiff(projet.calWindow.dateEnd, projet.calWindow.dateStart));
			projet.cal.printf(Locale.ENGLISH,"\n");
			projet.cal.printf(Locale.ENGLISH,"Calibration Window = [%s,%s] - Length = %.2f year(s)\n",
					Singletons.getDateFormat().format(projet.calWindow.dateStart), Singletons.getDateFormat().format(projet.calWindow.dateEnd), D.dateDiff(projet.calWindow.dateEnd, projet.calWindow.dateStart));
			// Example: a total of 10 with variance 4 gives [6.080, 13.920].
			biThCalEvent = thCalEvent-1.96*Math.sqrt(varThCalEvent);
			bsThCalEvent = thCalEvent+1.96*Math.sqrt(varThCalEvent);
			System.out.printf(Locale.ENGLISH,"Total Nb Segments = %d\n",objets.getNombreObjets());
			System.out.printf(Locale.ENGLISH,"Total Length (km) = %.3f\n",lengCal/1000);
			// Both rates divide by the summed duration times length and scale by 1000, the same
			// factor used to print length in km.
			System.out.printf(Locale.ENGLISH,"Empirical failure rate (nb/km/year) = %.3f\n",objets.getNombreEvenementsTousObjets()*1000/durLengCal);
			System.out.printf(Locale.ENGLISH,"Theoretical failure rate (nb/km/year) = %.3f\n",thCalEvent*1000/durLengCal);
			System.out.printf(Locale.ENGLISH,"Total Nb Events = %d\n",objets.getNombreEvenementsTousObjets());
			System.out.printf(Locale.ENGLISH,"Theoretical Total Nb Events = %.3f [%.3f,%.3f]\n",thCalEvent,biThCalEvent,bsThCalEvent);
			projet.cal.printf(Locale.ENGLISH,"Total Nb Segments = %d\n",objets.getNombreObjets());
			projet.cal.printf(Locale.ENGLISH,"Total Length (km) = %.3f\n",lengCal/1000);
			projet.cal.printf(Locale.ENGLISH,"Empirical failure rate (nb/km/year) = %.3f\n",objets.getNombreEvenementsTousObjets()*1000/durLengCal);
			projet.cal.printf(Locale.ENGLISH,"Theoretical failure rate (nb/km/year) = %.3f\n",thCalEvent*1000/durLengCal);
			projet.cal.printf(Locale.ENGLISH,"Total Nb Events = %d\n",objets.getNombreEvenementsTousObjets());
			projet.cal.printf(Locale.ENGLISH,"Theoretical Total Nb Events = %.3f [%.3f,%.3f]\n",thCalEvent,biThCalEvent,bsThCalEvent);
			// The validation block is printed only when the project has exactly one validation
			// window.
			if(projet.nbV==1) {
				System.out.println();
				projet.cal.println();
				if(projet.valMode.compareTo("N")==0) {
					System.out.println("Validation according to the failure number.");
					projet.cal.println("Validation according to the failure number.");
				} else {
					System.out.println("Validation according to the failure rate (/ length).");
					projet.cal.println("Validation according to the failure rate (/ length).");
				}
				System.out.printf(Locale.ENGLISH,"Validation Window = [%s,%s] - Length = %.2f year(s)\n",
						Singletons.getDateFormat().format(projet.valWindow.dateStart), Singletons.getDateFormat().format(projet.valWindow.dateEnd), D.dateDiff(projet.valWindow.dateEnd, projet.valWindow.dateStart));
				projet.cal.printf(Locale.ENGLISH,"Validation Window = [%s,%s] - Length = %.2f year(s)\n",
						Singletons.getDateFormat().format(projet.valWindow.dateStart), Singletons.getDateFormat().format(projet.valWindow.dateEnd), D.dateDiff(projet.valWindow.dateEnd, projet.valWindow.dateStart));
				biThValEvent = thValEvent-1.96*Math.sqrt(varThValEvent);
				bsThValEvent = thValEvent+1.96*Math.sqrt(varThValEvent);
				System.out.printf(Locale.ENGLISH,"Total Nb Segments = %d\n",nbValSegment);
				System.out.printf(Locale.ENGLISH,"Total Length (km) = %.3f\n",lengVal/1000);
				System.out.printf(Locale.ENGLISH,"Empirical failure rate (nb/km/year) = %.3f\n",nbValEvent*1000/durLengVal);
				System.out.printf(Locale.ENGLISH,"Theoretical failure rate (nb/km/year) = %.3f\n",thValEvent*1000/durLengVal);
				System.out.printf(Locale.ENGLISH,"Total Nb Events = %d\n",nbValEvent);
				System.out.printf(Locale.ENGLISH,"Theoretical Total Nb Events = %.3f [%.3f,%.3f]\n",thValEvent,biThValEvent,bsThValEvent);
				projet.cal.printf(Locale.ENGLISH,"Total Nb Segments = %d\n",nbValSegment);
				projet.cal.printf(Locale.ENGLISH,"Total Length (km) = %.3f\n",lengVal/1000);
				projet.cal.printf(Locale.ENGLISH,"Empirical failure rate (nb/km/year) = %.3f\n",nbValEvent*1000/durLengVal);
				projet.cal.printf(Locale.ENGLISH,"Theoretical failure rate (nb/km/year) = %.3f\n",thValEvent*1000/durLengVal);
				projet.cal.printf(Locale.ENGLISH,"Total Nb Events = %d\n",nbValEvent);
				projet.cal.printf(Locale.ENGLISH,"Theoretical Total Nb Events = %.3f [%.3f,%.3f]\n",thValEvent,biThValEvent,bsThValEvent);
			}
			projet.cal.println();
			// The LaTeX table has one calibration row and, when nbV is 1, one validation row, and
			// goes to the project's calibration writer, which is flushed at the end.
			projet.cal.printf("\\begin{table}[h]\n");
			projet.cal.printf("\\begin{center}\n");
			projet.cal.printf("\\begin{tabular}{@{}ccccc@{}}\n");
			projet.cal.printf("\\hline\n");  
			projet.cal.println("\\rule{0ex}{2.5ex}%");
			projet.cal.printf("P\u00c8riode & Nb tron\u00c1ons & Tot. obs. & Tot. pr\u00c8d. & IC95\\\\\n");
			projet.cal.printf("\\hline\n");
			projet.cal.println("\\rule{0ex}{2.5ex}%");
			projet.cal.printf(Locale.ENGLISH,"$[%s,%s]$ & %d & %d & %.3f & $[%.3f,%.3f]$\\\\\n",
					Singletons.getDateFormat().format(projet.calWindow.dateStart), Singletons.getDateFormat().format(projet.calWindow.dateEnd),
					objets.getNombreObjets(), objets.getNombreEvenementsTousObjets(), thCalEvent, biThCalEvent, bsThCalEvent);
			if(projet.nbV==1) {
				projet.cal.printf(Locale.ENGLISH,"$[%s,%s]$ & %d & %d & %.3f & $[%.3f,%.3f]$\\\\\n",
					Singletons.getDateFormat().format(projet.valWindow.dateStart), Singletons.getDateFormat().format(projet.valWindow.dateEnd),
					nbValSegment, nbValEvent, thValEvent, biThValEvent, bsThValEvent);
			}
			projet.cal.printf("\\hline\n");
			projet.cal.printf("\\end{tabular}\n");
			projet.cal.printf("\\caption{<Material> - Comparaison des totaux observ\u00c8s et pr\u00c8dits}\\label{T-<Material>comptot<val/pred>}\n");
			projet.cal.printf("\\end{center}\n");
			projet.cal.printf("\\end{table}\n");
			projet.cal.println();
			projet.cal.flush();
		}
	}
}
