package fr.quadetia.casses.ihm.fenetre.creationsCovs.discretisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.casses.reseau.projet.Projet;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Création d'une covariable par discrétisation (Création > Covariable > Discrétisation) à travers
 * le modèle de la table de la fenêtre : classes automatiques, regroupement, scission, noms.
 */
public class ValeursDoublesTableModelTest {

	private static Projet projet;

	@BeforeClass
	public static void importer() throws Exception {
		projet = Utilisateur.importerExemple(false);
	}

	@Test
	public void discretisationDuDiametre() throws Exception {
		GrandeurQuantitativeDouble diam = projet.getCovariablesTroncon().getAs("DIAM", GrandeurQuantitativeDouble.class);
		ValeursDoublesTableModel model = new ValeursDoublesTableModel(
				(ValeursPrisesDouble) projet.getValeursPrisesCovariable(diam), null, projet.getCollectionTroncons(),
				CassesSystem.getSystem());
		// DIAM va de 60 à 200 : quatre classes de largeur 35, les deux premières regroupées en
		// [60;130], la dernière scindée en ]165;182.5] et ]182.5;200].
		assertTrue(model.genererClassesAuto(4));
		assertTrue(model.regrouper(0, 1));
		assertTrue(model.scinder(2));
		assertEquals(4, model.getRowCount());
		// un nom vidé rend à la classe sa formule d'intervalle
		model.setValueAt("GRAND", 3, 0);
		model.setValueAt("", 3, 0);
		model.setValueAt("PETIT", 0, 0);
		int total = 0;
		for (int i = 0; i < model.getRowCount(); i++)
			total += (Integer) model.getValueAt(i, 4);
		assertEquals(projet.getCollectionTroncons().size(), total);

		model.creerGrandeur("DIAMC", "Classes de diamètre");
		GrandeurQualitative diamc = projet.getCovariablesTroncon().getAs("DIAMC", GrandeurQualitative.class);
		for (Troncon t : projet.getCollectionTroncons()) {
			double d = diam.getDouble(t);
			String attendu = d <= 130 ? "PETIT" : d <= 165 ? "]130;165]" : d <= 182.5 ? "]165;182.5]" : "]182.5;200]";
			assertEquals(t.getIdentifiant(), attendu, diamc.getModalite(t).getTexte());
		}
	}

	@Test
	public void discretisationDeLaDateDePose() throws Exception {
		GrandeurQuantitativeDate ddp = projet.getCovariablesTroncon().getAs("DDP", GrandeurQuantitativeDate.class);
		ValeursDateTableModel model = new ValeursDateTableModel(
				(ValeursPrisesDate) projet.getValeursPrisesCovariable(ddp), null, projet.getCollectionTroncons(),
				CassesSystem.getSystem());
		assertTrue(model.genererClassesAuto(3));
		model.creerGrandeur("DDPC", null);
		GrandeurQualitative ddpc = projet.getCovariablesTroncon().getAs("DDPC", GrandeurQualitative.class);
		// Chaque tronçon reçoit la classe dont l'intervalle contient sa date de pose.
		for (Troncon t : projet.getCollectionTroncons()) {
			Date d = ddp.getDate(t);
			int classe = -1;
			for (int i = 0; i < model.getRowCount() && classe < 0; i++)
				if (!d.after((Date) model.getValueAt(i, 2)))
					classe = i;
			assertEquals(t.getIdentifiant(), model.getValueAt(classe, 0), ddpc.getModalite(t).getTexte());
		}
		assertEquals(3, ddpc.getModalites().size());
	}

	@Test
	public void limitesDesClasses() throws Exception {
		GrandeurQuantitativeDouble diam = projet.getCovariablesTroncon().getAs("DIAM", GrandeurQuantitativeDouble.class);
		ValeursDoublesTableModel model = new ValeursDoublesTableModel(
				(ValeursPrisesDouble) projet.getValeursPrisesCovariable(diam), null, projet.getCollectionTroncons(),
				CassesSystem.getSystem());
		// Découpage initial au milieu, 130 : [60;130] et ]130;200].
		assertEquals(130., (Double) model.getValueAt(0, 2), 0);
		assertEquals(130., (Double) model.getValueAt(1, 1), 0);
		// Une borne max déplacée déplace la borne min de la classe suivante, et les effectifs suivent.
		model.setValueAt(100., 0, 2);
		assertEquals(100., (Double) model.getValueAt(1, 1), 0);
		int jusqua100 = 0;
		for (Troncon t : projet.getCollectionTroncons())
			if (diam.getDouble(t) <= 100)
				jusqua100++;
		assertEquals(jusqua100, model.getValueAt(0, 4));
		// Max exclu : la valeur 100 passe dans la classe suivante.
		model.setValueAt(Boolean.FALSE, 0, 3);
		assertEquals("[60;100[", model.getValueAt(0, 0));
		assertEquals("[100;200]", model.getValueAt(1, 0));
		assertEquals(projet.getCollectionTroncons().size(),
				(Integer) model.getValueAt(0, 4) + (Integer) model.getValueAt(1, 4));
		// Une seule classe ne fait pas une covariable, et une classe unique ne se regroupe pas.
		assertTrue(model.regrouper(0, 1));
		assertFalse(model.regrouper(0, 0));
		int avant = projet.getCovariablesTroncon().size();
		try {
			model.creerGrandeur("UNE", null);
			org.junit.Assert.fail("une seule classe");
		} catch (Exception e) {
			assertFalse(e.getMessage().startsWith("!"));
		}
		assertEquals(avant, projet.getCovariablesTroncon().size());
	}
}
