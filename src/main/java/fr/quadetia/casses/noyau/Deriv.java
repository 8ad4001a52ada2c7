/*
 * Holds a log-likelihood with its gradient gll and square Hessian hll, both sized by the
 * constructor argument.
 */
package fr.quadetia.casses.noyau;

class Deriv {
	double ll;
	double[] gll;
	double hll[][];

	public Deriv(int nbpar) {
		gll= new double[nbpar];
		hll= new double[nbpar][nbpar];
	}
}
