package fr.quadetia.casses.noyau;

import java.util.Arrays;

/**
 * Algèbre linéaire du calage : norme d'un vecteur, test de définie positivité et inversion d'une
 * matrice symétrique, ces deux derniers par décomposition de Cholesky.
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
	 * Renvoie une nouvelle matrice, inverse de la matrice symétrique a, qui n'est pas modifiée.
	 * Si a n'est pas définie positive, tous les termes de la matrice renvoyée valent NaN.
	 */
	static double[][] invMat(double[][] a) {
		int n= a.length, i, j, k;
		double[][] L= cholesky(a), Li= new double[n][n], inv= new double[n][n];
		if (L == null) {
			for (double[] ligne : inv)
				Arrays.fill(ligne, Double.NaN);
			return inv;
		}
		// Li = inverse de L, triangulaire inférieure, par substitution avant
		for (i= 0; i < n; i++) {
			Li[i][i]= 1.0 / L[i][i];
			for (j= 0; j < i; j++) {
				double s= 0.0;
				for (k= j; k < i; k++)
					s += L[i][k] * Li[k][j];
				Li[i][j]= -s / L[i][i];
			}
		}
		// inverse de a = Li' Li
		for (i= 0; i < n; i++)
			for (j= 0; j < n; j++)
				for (k= Math.max(i, j); k < n; k++)
					inv[i][j] += Li[k][i] * Li[k][j];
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
