/*
 * Opens the main window on the freshly imported example project and reads the cumulative
 * statistics table of an environment's Tronçons tab. cumuls selects the environment in the tree,
 * then selects a covariable row in the upper table, and returns the lower table. Each tested row
 * is recomputed from the environment's sections by sommes and compared column by column by
 * verifierLigne. For MAT the rows are modalities followed by Total; for LNG the rows are ten
 * equal-width classes followed by Total.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.items;

import static fr.quadetia.casses.ihm.navigation.JTreeMainTest.selectionner;
import static fr.quadetia.casses.ihm.navigation.JTreeMainTest.tous;
import static org.junit.Assert.assertEquals;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.ihm.JFrameCasses;
import fr.quadetia.casses.ihm.navigation.EnvironnementNode;
import fr.quadetia.casses.ihm.navigation.JTreeMainTest;
import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.projet.TronconEnvironnement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.table.JTableSorted;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Statistiques cumulées par covariable de l'onglet Tronçons d'un environnement : par modalité et
 * par classe, recalculées ici depuis les tronçons.
 */
public class CumulsTronconsObsTableModelTest {

	private Projet projet;

	private JFrameCasses fenetre;

	@Before
	public void ouvrir() throws Exception {
		projet = Utilisateur.importerExemple(false);
		fenetre = JTreeMainTest.ouvrirFenetre();
	}

	@After
	public void fermer() throws Exception {
		JTreeMainTest.fermer(fenetre);
	}

	/**
	 * Sélectionne l'environnement dans l'arbre, puis la covariable dans le tableau du haut de
	 * l'onglet Tronçons.
	 *
	 * @return le tableau du bas, celui des cumuls
	 */
	public static JTableSorted cumuls(JFrameCasses f, String environnement, String covariable) throws Exception {
		// selectionner returns the panel that the selected environment node shows.
		JPanel panneau = selectionner(f, EnvironnementNode.class, environnement);
		JTableSorted[] bas = new JTableSorted[1];
		SwingUtilities.invokeAndWait(() -> {
			JTableSorted haut = null;
			// Of the showing tables, the one whose initial model is a ValeursPrisesTableModel is
			// the covariable list; any other showing table is taken as the cumulative table, the
			// last one found winning.
			for (JTableSorted t : tous(panneau, JTableSorted.class))
				if (t.isShowing() && t.getInitialModel() instanceof ValeursPrisesTableModel)
					haut = t;
				else if (t.isShowing())
					bas[0] = t;
			// Selecting the row whose first column equals the covariable name is what fills the
			// lower table; when no row matches, nothing is selected.
			for (int i = 0; i < haut.getRowCount(); i++)
				if (covariable.equals(haut.getValueAt(i, 0)))
					haut.setRowSelectionInterval(i, i);
		});
		// Read after invokeAndWait has returned, so the value assigned on the event thread is
		// visible here.
		return bas[0];
	}

	/** Vérifie une ligne de cumuls : tronçons, km, casses, taux et leurs parts du total. */
	private static void verifierLigne(TableModel m, int ligne, int colonnes, Collection<? extends ITroncon> classe,
			Collection<? extends ITroncon> tous) {
		double[] c = sommes(classe);
		double[] t = sommes(tous);
		String l = "ligne " + ligne;
		// colonnes is the index of the first statistic column: 1 after a modality label, 2 after a
		// low and a high bound.
		assertEquals(l, c[0], valeur(m, ligne, colonnes), 1e-9);
		assertEquals(l, 100 * c[0] / t[0], valeur(m, ligne, colonnes + 1), 1e-9);
		// Length is summed in metres, and the table shows kilometres.
		assertEquals(l, c[1] / 1000, valeur(m, ligne, colonnes + 2), 1e-9);
		assertEquals(l, 100 * c[1] / t[1], valeur(m, ligne, colonnes + 3), 1e-9);
		assertEquals(l, c[2], valeur(m, ligne, colonnes + 4), 1e-9);
		assertEquals(l, 100 * c[2] / t[2], valeur(m, ligne, colonnes + 5), 1e-9);
		// casses par km et par an
		double taux = c[2] / (c[3] / 1000 / 365.25);
		double tauxTotal = t[2] / (t[3] / 1000 / 365.25);
		assertEquals(l, taux, valeur(m, ligne, colonnes + 6), 1e-9);
		// Gap to the overall rate in percent. Example: a rate of 0.25 against an overall 0.2 gives
		// 25.
		assertEquals(l, 100 * (taux / tauxTotal - 1), valeur(m, ligne, colonnes + 7), 1e-9);
	}

	/** nombre, longueur (m), casses, longueur x jours d'observation */
	private static double[] sommes(Collection<? extends ITroncon> troncons) {
		// Slots: section count, total length, total breaks, and the sum of length times
		// observation window.
		double[] s = new double[4];
		for (ITroncon t : troncons) {
			s[0]++;
			s[1] += t.getLongueur();
			s[2] += t.getNombreCasses();
			s[3] += t.getLongueur() * t.getDureeFenetre();
		}
		return s;
	}

	private static double valeur(TableModel m, int ligne, int colonne) {
		return ((Number) m.getValueAt(ligne, colonne)).doubleValue();
	}

	private static <T> List<T> filtrer(Collection<T> tous, Predicate<T> condition) {
		List<T> rep = new ArrayList<T>();
		for (T t : tous)
			if (condition.test(t))
				rep.add(t);
		return rep;
	}

	@Test
	public void parModalite() throws Exception {
		// The first environment in iteration order is the one the window is asked to show.
		Environnement env = projet.getEnvironnements().iterator().next();
		Collection<TronconEnvironnement> troncons = env.getTronconsEnvironnement();
		GrandeurQualitative mat = (GrandeurQualitative) projet.getCovariablesTroncon().getGrandeur("MAT");
		TableModel m = cumuls(fenetre, env.getTitre(), "MAT").getModel();
		// Three MAT modalities in the example data, plus the Total row.
		assertEquals(3 + 1, m.getRowCount());
		for (int i = 0; i < 3; i++) {
			Object modalite = m.getValueAt(i, 0);
			// Sections are matched to a row by the text of their MAT modality.
			verifierLigne(m, i, 1, filtrer(troncons, t -> mat.getModalite(t).getTexte().equals(modalite)), troncons);
		}
		assertEquals("Total", m.getValueAt(3, 0));
		verifierLigne(m, 3, 1, troncons, troncons);
	}

	@Test
	public void parClasse() throws Exception {
		Environnement env = projet.getEnvironnements().iterator().next();
		Collection<TronconEnvironnement> troncons = env.getTronconsEnvironnement();
		GrandeurQuantitativeDouble lng = (GrandeurQuantitativeDouble) projet.getCovariablesTroncon().getGrandeur("LNG");
		TableModel m = cumuls(fenetre, env.getTitre(), "LNG").getModel();
		// The last row is Total, so the rest are classes.
		int nb = m.getRowCount() - 1;
		assertEquals(10, nb);
		// Range of LNG over the environment's sections; the class bounds come from it.
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (TronconEnvironnement t : troncons) {
			min = Math.min(min, lng.getDouble(t));
			max = Math.max(max, lng.getDouble(t));
		}
		// dix classes de même largeur, la première fermée à gauche, les autres ouvertes à gauche
		for (int i = 0; i < nb; i++) {
			double bas = valeur(m, i, 0), haut = valeur(m, i, 1);
			// Example: with min 0, max 100 and 10 classes, row 3 spans 30 to 40.
			assertEquals(min + i * (max - min) / nb, bas, 1e-6);
			assertEquals(min + (i + 1) * (max - min) / nb, haut, 1e-6);
			boolean premiere = i == 0;
			verifierLigne(m, i, 2, filtrer(troncons, t -> {
				double v = lng.getDouble(t);
				// Only the first class includes its lower bound, so the section holding the
				// minimum is counted once.
				return (premiere ? v >= bas : v > bas) && v <= haut;
			}), troncons);
		}
		assertEquals("Total", m.getValueAt(nb, 0));
		verifierLigne(m, nb, 2, troncons, troncons);
	}
}
