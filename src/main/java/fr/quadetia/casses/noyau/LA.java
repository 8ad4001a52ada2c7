package fr.quadetia.casses.noyau;

import java.util.Arrays;

/**
 * Algèbre linéaire du calage : norme d'un vecteur, test de définie positivité (décomposition de
 * Cholesky) et inversion d'une matrice.
 */
class LA {

	/**
	 * Seuil relatif : un pivot de Cholesky inférieur ou égal à eps fois le terme diagonal
	 * correspondant est tenu pour nul. Le rapport pivot/diagonale ne dépend pas de l'unité des
	 * variables, si bien que des covariables exactement colinéaires (Z'Z) sont refusées malgré les
	 * erreurs d'arrondi.
	 */
	private static final double eps= 1e-10;

	/** Norme euclidienne de v ; 0 pour un vecteur vide. */
	static double calcNorm(double[] v) {
		double s= 0.0;
		for (double x : v)
			s += x * x;
		return Math.sqrt(s);
	}

	/** Vrai si la matrice symétrique a est strictement définie positive. a n'est pas modifiée. */
	static boolean checkDefpos(double[][] a) {
		return cholesky(a) != null;
	}

	/**
	 * Renvoie une nouvelle matrice, inverse de a, qui n'est pas modifiée : méthode de Gauss-Jordan
	 * avec recherche du pivot partiel. Une matrice symétrique non définie positive (hessien
	 * numérique au bord du domaine) garde ainsi les variances des paramètres bien déterminés. Si a
	 * n'est pas inversible, tous les termes de la matrice renvoyée valent NaN.
	 */
	static double[][] invMat(double[][] a) {
		int n= a.length, i, j, k;
		double[][] m= new double[n][], inv= new double[n][n];
		for (i= 0; i < n; i++) {
			m[i]= Arrays.copyOf(a[i], n);
			inv[i][i]= 1.0;
		}
		for (j= 0; j < n; j++) {
			int p= j;
			for (i= j + 1; i < n; i++)
				if (Math.abs(m[i][j]) > Math.abs(m[p][j]))
					p= i;
			if (!(Math.abs(m[p][j]) > eps * Math.abs(a[j][j]))) {
				for (double[] ligne : inv)
					Arrays.fill(ligne, Double.NaN);
				return inv;
			}
			double[] t= m[p]; m[p]= m[j]; m[j]= t;
			t= inv[p]; inv[p]= inv[j]; inv[j]= t;
			double piv= m[j][j];
			for (k= 0; k < n; k++) {
				m[j][k] /= piv;
				inv[j][k] /= piv;
			}
			for (i= 0; i < n; i++) {
				double f= m[i][j];
				if (i != j && f != 0.0)
					for (k= 0; k < n; k++) {
						m[i][k] -= f * m[j][k];
						inv[i][k] -= f * inv[j][k];
					}
			}
		}
		return inv;
	}

	/**
	 * Décomposition de Cholesky a = L L' (L triangulaire inférieure), ou null dès qu'un pivot est
	 * inférieur ou égal à eps fois le terme diagonal de a, ou NaN.
	 */
	private static double[][] cholesky(double[][] a) {
		int n= a.length;
		double[][] L= new double[n][n];
		for (int j= 0; j < n; j++) {
			for (int i= j; i < n; i++) {
				double s= a[i][j];
				for (int k= 0; k < j; k++)
					s -= L[i][k] * L[j][k];
				if (i > j) {
					L[i][j]= s / L[j][j];
				} else if (s > eps * a[j][j]) {
					L[j][j]= Math.sqrt(s);
				} else {
					return null;
				}
			}
		}
		return L;
	}
}
