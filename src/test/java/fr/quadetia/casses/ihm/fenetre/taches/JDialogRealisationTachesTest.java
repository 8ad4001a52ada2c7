/*
 * Builds pathways on the imported example project through CassesSystem, and drives
 * JDialogRealisationTaches in two ways. In the first, the dialog is built and given a path without
 * being shown, and its buttons are clicked by text on the Swing thread. In the second, the
 * Construction menu of a JMenuBarCasses opens it modally and a watcher thread records its tab and
 * closes it. Static fields set once in importer are shared by every test, and each test creates
 * its own sub-project under its own title. The tests cover opening levels, automatic calibration
 * with its Rcal.txt report, finalisation with validation curves, deletion, and prediction.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.JMenuBarCasses;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.noyau.GestionInterruptionCalcul;
import fr.quadetia.casses.noyau.base.StatutCalage;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Modélisation sur le projet d'exemple par l'assistant de réalisation des tâches : ouverture au
 * niveau choisi, calage, finalisation avec validation, prévision.
 */
public class JDialogRealisationTachesTest {

	/**
	 * Captured right after the import and shared by all tests.
	 */
	private static CassesSystem system;

	/** Chemin de l'environnement créé à l'import (tous les tronçons, toutes les casses). */
	private static ProjetPath environnement;

	/**
	 * Day, month and year without padding; only the test thread uses it.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("d/M/yyyy");

	@BeforeClass
	public static void importer() throws Exception {
		Projet projet = Utilisateur.importerExemple(false);
		system = CassesSystem.getSystem();
		// Path from the project down to its first environment; each sub-project is created under
		// it.
		environnement = new ProjetPath(projet).create(projet.getEnvironnements().iterator().next());
	}

	/** L'assistant, en se fermant, passe sa sélection au modèle partagé : elle est effacée. */
	@AfterClass
	public static void effacerSelection() throws Exception {
		SwingUtilities.invokeAndWait(() -> SelectionModel.get().setSelection(new ProjetPath()));
	}

	/**
	 * Sous-projet observé de 1998 à 2006 (validation de 2007 à 2010 si demandée) et cheminement sur
	 * MAT (référence : sa première modalité) et DIAM, comme les dialogues de création.
	 */
	private static ProjetPath cheminement(String titre, boolean avecValidation) throws Exception {
		// Without validation the window passed to creerSousProjet is null.
		FenetreDates validation = avecValidation ? new FenetreDates(date("1/1/2007"), date("24/12/2010")) : null;
		SousProjet sp = system.creerSousProjet(environnement, titre, "",
				new FenetreDates(date("6/1/1998"), date("31/12/2006")), validation);
		ProjetPath chemin = environnement.create(sp);
		List<Grandeur> covariables = new ArrayList<Grandeur>();
		List<Modalite> references = new ArrayList<Modalite>();
		// MAT and DIAM are looked up by name among the sub-project's eligible non-empty
		// covariables.
		GrandeurQualitative mat = (GrandeurQualitative) sp.getCovariablesTronconEligiblesNonVides().getGrandeur("MAT");
		covariables.add(mat);
		covariables.add(sp.getCovariablesTronconEligiblesNonVides().getGrandeur("DIAM"));
		// Only MAT supplies a reference modality, its first one.
		references.add(mat.getModalites().get(0));
		// Returns the path extended down to the new pathway.
		return chemin.create(system.creerCheminement(chemin, titre, "", covariables, references, null));
	}

	static Date date(String texte) throws Exception {
		return FORMAT.parse(texte);
	}

	/**
	 * Depth-first in component order, each parent before its children; appends to the given list
	 * and returns it.
	 */
	private static <T> List<T> composants(Container c, Class<T> type, List<T> rep) {
		for (Component fils : c.getComponents()) {
			if (type.isInstance(fils))
				rep.add(type.cast(fils));
			if (fils instanceof Container)
				composants((Container) fils, type, rep);
		}
		return rep;
	}

	/** Clique, sur le fil Swing, le premier bouton actif portant ce texte. */
	private static void cliquer(Container c, String texte) throws Exception {
		// The first enabled match in depth-first order is clicked; disabled buttons with the same
		// text are skipped.
		for (AbstractButton b : composants(c, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (b.isEnabled() && texte.equals(b.getText())) {
				// Blocks until the button's listeners return, so anything they do synchronously
				// has finished by the time the checks run.
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		throw new AssertionError("bouton absent ou inactif : " + texte);
	}

	/** L'assistant ouvert sur ce chemin, sans l'afficher. */
	private static JDialogRealisationTaches assistant(ProjetPath chemin) throws Exception {
		JDialogRealisationTaches[] d = new JDialogRealisationTaches[1];
		SwingUtilities.invokeAndWait(() -> {
			// Built with no owner, on the event thread, and never made visible.
			d[0] = new JDialogRealisationTaches(null, system);
			d[0].setPath(chemin);
		});
		return d[0];
	}

	private static void fermer(JDialogRealisationTaches d) throws Exception {
		// Closed through the dialog's own close handler, on the event thread.
		SwingUtilities.invokeAndWait(d::onDemandeFermeture);
	}

	@Test
	public void constructionOuvreLesTachesAuNiveauChoisi() throws Exception {
		ProjetPath chemin = cheminement("Niveaux", false);
		Cheminement chem = chemin.getCheminement();
		// Calibrated directly on the model and then finalised, before the prediction is created
		// from it.
		chem.lancerCalculSemiAutomatique(new TextReport(), new GestionInterruptionCalcul());
		chem.setFinalise();
		Prevision prev = system.creerPrevision(chemin, "Niveaux", "", new FenetreDates(date("1/1/2007"), date("31/12/2007")));
		JMenuBarCasses[] barre = new JMenuBarCasses[1];
		SwingUtilities.invokeAndWait(() -> {
			barre[0] = new JMenuBarCasses();
			// The bar is given the path down to the prediction, so its Construction menu offers
			// every level above it.
			barre[0].onSelectedPrevision(chemin.create(prev));
		});
		// Construction is taken as the third menu of the bar.
		JMenu construction = barre[0].getMenu(2);
		// une entrée par niveau : environnement, sous-projet, cheminement, prévision
		int[] onglets = { 0, 1, 2, 5 };
		assertEquals(onglets.length, construction.getItemCount());
		for (int i = 0; i < onglets.length; i++) {
			List<Integer> vus = new ArrayList<Integer>();
			// The watcher starts before the click, because the modal dialog keeps invokeAndWait
			// from returning until it is closed. As a daemon thread it cannot keep the JVM alive
			// if the dialog never shows, and the join waits at most 10 s.
			Thread veille = new Thread(() -> fermerAssistantAffiche(vus));
			veille.setDaemon(true);
			veille.start();
			SwingUtilities.invokeAndWait(construction.getItem(i)::doClick);
			veille.join(10000);
			// Exactly one tab index must have been recorded; the message names the entry.
			assertEquals(construction.getItem(i).getText(), List.of(onglets[i]), vus);
		}
	}

	/** Attend l'assistant modal, note son onglet choisi puis le ferme par son bouton Fermer. */
	private static void fermerAssistantAffiche(List<Integer> onglets) {
		try {
			// The loop has no time limit and stops once a tab is noted; the daemon flag and the
			// bounded join make up for that.
			while (onglets.isEmpty()) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows())
						if (w instanceof JDialogRealisationTaches && w.isShowing()) {
							// The first tabbed pane in depth-first order is read as the dialog's
							// main tabs.
							onglets.add(composants(w, JTabbedPane.class, new ArrayList<JTabbedPane>()).get(0).getSelectedIndex());
							for (AbstractButton b : composants(w, AbstractButton.class, new ArrayList<AbstractButton>()))
								if (b.isShowing() && b.getText().equals(MessagesTaches.getString("JPanelRealisationTaches.4")))
									SwingUtilities.invokeLater(b::doClick);
						}
				});
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void calageAutomatiqueMontreLeDernierCalage() throws Exception {
		ProjetPath chemin = cheminement("Automatique", false);
		JDialogRealisationTaches d = assistant(chemin);
		// One second of slack, for file systems that store modification times coarsely.
		long debut = System.currentTimeMillis() - 1000;
		// le dernier conseil (fixer delta) rendrait alpha, delta et zeta0 fixés : un message le dit
		try (Utilisateur u = new Utilisateur(MessagesIHM.OK())) {
			cliquer(d, MessagesTaches.getString("JPanelDetailCheminement.0"));
		}
		Cheminement chem = chemin.getCheminement();
		assertEquals(Cheminement.Mode.AUTOMATIQUE, chem.getMode());
		// Automatic mode must leave at least two calibrations, and each one must have converged
		// with finite estimates.
		assertTrue(chem.getCalages().size() >= 2);
		for (Calage cal : chem.getCalages()) {
			assertEquals(StatutCalage.Statut.CONVERGENT, cal.getStatutCalcul().statut);
			for (JPanelDetailCalage.EstimsTableModel.Item item : JPanelDetailCalage.EstimsTableModel.getItems(cal))
				assertTrue(item.getTexte(), Double.isFinite(item.getEstim().theta));
		}
		Calage dernier = chem.getDernierCalage();
		assertTrue(Double.isFinite(dernier.getLogVraisemblance()));
		assertTrue(Double.isFinite(dernier.getCalagesCovariables().getAccesseursZ().get(0).getEstim().std));
		// le détail montre le dernier calage, sélectionné dans la liste des calages
		JPanelDetailCalage detail = composants(d, JPanelDetailCalage.class, new ArrayList<JPanelDetailCalage>()).get(0);
		assertEquals(dernier.getStatutCalculAsString(), composants(detail, JTextArea.class, new ArrayList<JTextArea>()).get(0).getText());
		assertEquals(dernier.getMemoConseil(), composants(detail, JTextArea.class, new ArrayList<JTextArea>()).get(1).getText());
		assertEquals(JPanelDetailCalage.EstimsTableModel.getItems(dernier).size(),
				composants(detail, JTable.class, new ArrayList<JTable>()).get(0).getRowCount());
		// le rapport est écrit dans Rcal.txt, que montre Outils > Atteindre
		File rcal = PreferencesUtilisateur.getFichierRCal();
		assertNotNull(rcal);
		assertTrue(rcal.lastModified() >= debut);
		// The report is read in the platform's default charset.
		assertTrue(new String(Files.readAllBytes(rcal.toPath()), Charset.defaultCharset()).contains("Convergence achieved"));
		fermer(d);
	}

	@Test
	public void finaliserCreeEtCalculeLaValidation() throws Exception {
		ProjetPath chemin = cheminement("Finalisation", true);
		JDialogRealisationTaches d = assistant(chemin);
		// Two clicks by message key, on the pathway detail and then on the calibration list, must
		// leave the pathway finalised with one validation, as checked below.
		cliquer(d, MessagesTaches.getString("JPanelDetailCheminement.1"));
		cliquer(d, MessagesTaches.getString("JPanelListeCalages.2"));
		fermer(d);
		Cheminement chem = chemin.getCheminement();
		assertTrue(chem.isFinalise());
		assertEquals(1, chem.getValidations().size());
		Validation val = chem.getValidations().iterator().next();
		// The validation starts where the window given by cheminement begins.
		assertEquals(date("1/1/2007"), val.getDebutPeriodeValidation());
		// courbes cumulées : chaque point est un pourcentage et chaque courbe finit à 100
		double maxObserve = 0, maxPrevu = 0, maxLongueur = 0;
		for (TronconPrevisionObserve tr : val.getTronconsPrevision()) {
			// All six curve coordinates must be percentages, with a tolerance of 1e-9 above 100.
			for (double v : new double[] { tr.getXNb(), tr.getYObserveNb(), tr.getYPrevuNb(), tr.getXLg(), tr.getYObserveLg(), tr.getYPrevuLg() })
				assertTrue(v >= 0 && v <= 100 + 1e-9);
			maxObserve = Math.max(maxObserve, tr.getYObserveNb());
			maxPrevu = Math.max(maxPrevu, tr.getYPrevuNb());
			maxLongueur = Math.max(maxLongueur, tr.getXLg());
		}
		assertEquals(100, maxObserve, 1e-9);
		assertEquals(100, maxPrevu, 1e-9);
		assertEquals(100, maxLongueur, 1e-9);
		// moins de 100 tronçons : le premier franchit à lui seul 0,1 %, 0,5 % et 1 %, et remplit
		// les trois lignes du détail (part des casses et rapport prévu / observé)
		d = assistant(chemin.create(val));
		JTable detail = null;
		// The last table whose model is a ResultatsTableModel.
		for (JTable t : composants(d, JTable.class, new ArrayList<JTable>()))
			if (t.getModel() instanceof JPanelListeValidations.ResultatsTableModel)
				detail = t;
		for (int ligne = 1; ligne <= 2; ligne++)
			for (int colonne : new int[] { 1, 3 })
				assertEquals((Double) detail.getValueAt(0, colonne), (Double) detail.getValueAt(ligne, colonne), 1e-12);
		fermer(d);
	}

	/** Supprimer, dans l'onglet des cheminements, supprime le cheminement choisi de la liste. */
	@Test
	public void supprimerUnCheminementDeLAssistant() throws Exception {
		ProjetPath chemin = cheminement("Suppression", false);
		JDialogRealisationTaches d = assistant(chemin);
		// The dialog was opened on this pathway, so the click removes it.
		cliquer(d, MessagesTaches.getString("JPanelListeCheminements.61"));
		assertTrue(chemin.getSousProjet().getCheminements().isEmpty());
		// The deletion marks the system as modified.
		assertTrue(system.isDirty());
		JPanelListeCheminements panneau = composants(d, JPanelListeCheminements.class,
				new ArrayList<JPanelListeCheminements>()).get(0);
		JTable liste = composants(panneau, JTable.class, new ArrayList<JTable>()).get(0);
		assertEquals(0, liste.getRowCount());
		fermer(d);
	}

	@Test
	public void previsionDonneUnNombreDeCassesParTroncon() throws Exception {
		ProjetPath chemin = cheminement("Prevision", false);
		Cheminement chem = chemin.getCheminement();
		chem.lancerCalculSemiAutomatique(new TextReport(), new GestionInterruptionCalcul());
		chem.setFinalise();
		// A prediction created from a finalised pathway must already be computed.
		Prevision prev = system.creerPrevision(chemin, "Cinq ans", "", new FenetreDates(date("1/1/2011"), date("31/12/2015")));
		assertTrue(prev.isCalcule());
		assertFalse(prev.getTronconsPrevision().isEmpty());
		double total = 0;
		for (TronconPrevisionObserve tr : prev.getTronconsPrevision()) {
			double n = tr.getNombreCassesPrevues();
			// Every predicted count must be finite and non-negative; the message names the
			// section.
			assertTrue(tr.getIdentifiant() + " : " + n, n >= 0 && Double.isFinite(n));
			assertTrue(Troncons.getTauxCasse(tr.getTronconPrevision()) >= 0);
			total += n;
		}
		// Over the five years, at least one break must be predicted in total.
		assertTrue(total > 0);
	}
}
