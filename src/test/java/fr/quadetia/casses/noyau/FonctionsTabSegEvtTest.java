package fr.quadetia.casses.noyau;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Contrôle de la matrice Z'Z avant le calage : des covariables colinéaires sont refusées.
 */
public class FonctionsTabSegEvtTest {

	/** Z'Z des colonnes données, comme FonctionsTabSegEvt.getZZ. */
	private static double[][] zz(double[][] z) {
		int n = z[0].length;
		double[][] rep = new double[n][n];
		for (double[] ligne : z)
			for (int j = 0; j < n; j++)
				for (int k = 0; k < n; k++)
					rep[j][k] += ligne[j] * ligne[k];
		return rep;
	}

	@Test
	public void covariablesColineairesRefusees() {
		double[] diametres = { 60, 80, 100, 150, 200, 80 };
		double[][] colineaires = new double[diametres.length][];
		double[][] independantes = new double[diametres.length][];
		for (int i = 0; i < diametres.length; i++) {
			double d = diametres[i];
			colineaires[i] = new double[] { d, d / 1000, i % 2 };
			independantes[i] = new double[] { d, d * d / 1000, i % 2 };
		}
		double[][] zzColineaires = zz(colineaires);
		assertFalse(FonctionsTabSegEvt.checkZmatValidity(zzColineaires));
		assertTrue(FonctionsTabSegEvt.checkZmatValidity(zz(independantes)));
		// le contrôle ne modifie pas la matrice, imprimée ensuite dans le rapport
		assertTrue(zzColineaires[0][1] == zz(colineaires)[0][1]);
	}
}
