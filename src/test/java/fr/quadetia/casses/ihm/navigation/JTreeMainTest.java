/*
 * Tests the main window's navigation tree by building a calibrated sample project, opening the
 * window, selecting each kind of node and checking both the panel shown on the right and that its
 * visible texts contain no `!key!` marker. The static helpers are shared with other exploration
 * tests: project building, opening and closing the window, node selection, recursive component
 * search and popup item lookup. `projetCalibre` is called before `ouvrirFenetre` in each test,
 * since the window opens on whatever project the system currently holds. The window a test opens
 * is kept in a field so the `@After` method can clean it up even when the test fails.
 */
package fr.quadetia.casses.ihm.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.JFrameCasses;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploCheminement;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploEnvironnement;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploEnvironnements;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploGrandeurs;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploLotsCasses;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploLotsTroncons;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploPrevision;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploReseaux;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploSousProjet;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploValidation;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.filtres.Filtrage;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/**
 * Exploration du projet par l'arbre de navigation de la fenêtre principale : chaque sorte de noeud
 * montre son panneau. Les méthodes statiques servent aussi aux autres tests de l'exploration.
 */
public class JTreeMainTest {

	/**
	 * Window opened by the current test; it stays null if the test fails before opening it, and
	 * the static `fermer` then returns without doing anything.
	 */
	private JFrameCasses fenetre;

	@After
	public void fermer() throws Exception {
		fermer(fenetre);
	}

	/**
	 * Ouvre la fenêtre principale sur le projet courant du système, les fenêtres des tests
	 * précédents étant d'abord détachées de la sélection globale (le programme n'en a qu'une).
	 */
	public static JFrameCasses ouvrirFenetre() throws Exception {
		// Any main window still listed by AWT, for example from a test whose cleanup failed, is
		// cleaned up first so only one window is tied to the global selection.
		for (Frame ancienne : Frame.getFrames())
			if (ancienne instanceof JFrameCasses)
				fermer((JFrameCasses) ancienne);
		// A one-element array lets the event-thread lambda hand the frame back, because a lambda
		// cannot assign a local variable.
		final JFrameCasses[] f = new JFrameCasses[1];
		// `invokeAndWait` builds and shows the frame on the event thread and blocks, so the frame
		// returned is fully constructed and visible.
		SwingUtilities.invokeAndWait(() -> {
			f[0] = new JFrameCasses();
			f[0].setSize(1280, 900);
			f[0].setVisible(true);
		});
		return f[0];
	}

	/** Ferme la fenêtre comme Quitter, sans arrêter la machine virtuelle. */
	public static void fermer(JFrameCasses f) throws Exception {
		if (f == null)
			return;
		// `performCleanup` is private, so it is reached by reflection and made accessible before
		// the event-thread task calls it.
		Method nettoyage = JFrameCasses.class.getDeclaredMethod("performCleanup");
		nettoyage.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			try {
				nettoyage.invoke(f);
			} catch (ReflectiveOperationException e) {
				// The checked reflection exception is wrapped so it can leave the Runnable;
				// `invokeAndWait` then rethrows it to the caller as an
				// `InvocationTargetException`.
				throw new IllegalStateException(e);
			}
			// Disposal comes after cleanup, so the cleanup still sees a live frame.
			f.dispose();
		});
	}

	/**
	 * Projet d'exemple avec un environnement, un sous-projet avec période de validation, un
	 * cheminement (MAT, DIAM) calé et finalisé comme par la boîte des tâches, sa validation et une
	 * prévision d'un an.
	 *
	 * @return le chemin du cheminement
	 */
	public static ProjetPath projetCalibre() throws Exception {
		Projet projet = Utilisateur.importerExemple(false);
		CassesSystem system = CassesSystem.getSystem();
		ProjetPath path = new ProjetPath(projet);
		// Tronçon lot built with an empty `Filtrage`, used as the new environment's lot together
		// with the project's first casse selection.
		LotTroncons lot = system.creerLotTroncons(projet, "Tous", new Filtrage(), "");
		Environnement env = system.creerEnvironnement(path, "Env", "", lot,
				projet.getSelectionsCasses().iterator().next());
		ProjetPath pathEnv = path.create(env);
		// `milieu` splits the recording period: calibration runs from the start of recording to
		// two years before its end, and validation starts the day after `milieu` and ends with
		// recording.
		Date milieu = decaler(projet.getFinEnregistrement(), Calendar.YEAR, -2);
		SousProjet sp = system.creerSousProjet(pathEnv, "SP", "",
				new FenetreDates(projet.getDebutEnregistrement(), milieu),
				new FenetreDates(decaler(milieu, Calendar.DAY_OF_YEAR, 1), projet.getFinEnregistrement()));
		ProjetPath pathSp = pathEnv.create(sp);
		List<Grandeur> covariables = new ArrayList<Grandeur>();
		List<Modalite> references = new ArrayList<Modalite>();
		// Only MAT and DIAM become covariables; for each of them that is qualitative, the
		// reference is the first modality after sorting.
		for (Grandeur g : sp.getCovariablesTronconEligiblesNonVides().getCollection()) {
			if (g.getIdentifiant().equals("MAT") || g.getIdentifiant().equals("DIAM"))
				covariables.add(g);
			// `contains` is tested after the add above, so this branch only ever sees MAT or DIAM,
			// never another qualitative covariable.
			if (g instanceof GrandeurQualitative && covariables.contains(g)) {
				// modalité de référence par défaut de JDialogCreationCheminement
				ValeursPrisesQualitatif vp = (ValeursPrisesQualitatif) sp.getValeursPrisesCovariable(g);
				vp.sort();
				references.add(vp.getModalites().get(0));
			}
		}
		Cheminement chem = system.creerCheminement(pathSp, "Chem", "", covariables, references, null);
		ProjetPath pathChem = pathSp.create(chem);
		// Calages > Créer calage, puis Finaliser (JPanelListeCalages)
		SwingUtilities.invokeAndWait(() -> chem.lancerThreadCalculSemiAutomatique(new TextReport()));
		system.rafraichirCheminement(pathChem);
		chem.setFinalise();
		chem.lanceValidation(system, pathChem);
		system.rafraichirCheminement(pathChem);
		Date debut = decaler(projet.getFinEnregistrement(), Calendar.DAY_OF_YEAR, 1);
		// The forecast window covers one year, starting the day after recording ends.
		system.creerPrevision(pathChem, "Prev", "", new FenetreDates(debut, decaler(debut, Calendar.YEAR, 1)));
		// These checks fail the fixture itself when calibration did not finalise or validation did
		// not produce exactly one result.
		assertTrue("calage impossible", chem.isFinalise());
		assertEquals(1, chem.getValidations().size());
		return pathChem;
	}

	/**
	 * `Calendar.add` carries overflow into larger fields; for example, one day added to the last
	 * day of a year gives the first day of the next year. The default time zone is used.
	 */
	private static Date decaler(Date d, int champ, int n) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(champ, n);
		return c.getTime();
	}

	/**
	 * Sélectionne dans l'arbre le premier noeud de la classe et du titre donnés, comme un clic.
	 *
	 * @return le panneau affiché à droite
	 */
	public static JPanel selectionner(JFrameCasses f, Class<?> type, String titre) throws Exception {
		final JPanel[] panneau = new JPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			JTree arbre = trouver(f, JTreeMain.class);
			// `getRowCount` is re-read at each pass and expanding a row inserts its children right
			// after it, so a single pass opens the whole tree.
			for (int i = 0; i < arbre.getRowCount(); i++)
				arbre.expandRow(i);
			for (int i = 0; i < arbre.getRowCount(); i++) {
				Object noeud = arbre.getPathForRow(i).getLastPathComponent();
				// The class must match exactly, so subclasses do not count; a null title accepts
				// any node, and the first match in display order wins.
				if (noeud.getClass() == type && (titre == null || titre.equals(noeud.toString()))) {
					TreePath p = arbre.getPathForRow(i);
					arbre.setSelectionPath(p);
					// The right-hand panel is read in the same event-thread task, right after the
					// selection changes.
					panneau[0] = (JPanel) trouver(f, JSplitPane.class).getRightComponent();
					return;
				}
			}
		});
		// A null panel means no row matched; the message names the class and the title searched
		// for.
		assertNotNull(type.getSimpleName() + " " + titre, panneau[0]);
		return panneau[0];
	}

	/**
	 * Returns the first match in depth-first, pre-order component order, or null when there is
	 * none.
	 */
	public static <T> T trouver(Container c, Class<T> type) {
		List<T> tous = tous(c, type);
		return tous.isEmpty() ? null : tous.get(0);
	}

	/** Entrée de ce texte du menu contextuel d'un noeud, null s'il n'y en a pas. */
	public static JMenuItem article(NavigationNode noeud, Frame parent, CassesSystem system, String texte) {
		// A fresh popup menu is filled by the node itself, then only its direct children are
		// compared by exact text, so items nested inside submenus are not found.
		JPopupMenu menu = new JPopupMenu();
		noeud.populatePopupMenu(menu, parent, system);
		for (Component c : menu.getComponents())
			if (c instanceof JMenuItem && texte.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
		return null;
	}

	/**
	 * Recursion goes on into matching components as well, so matches nested inside a match are
	 * also returned, parents before their children.
	 */
	public static <T> List<T> tous(Container c, Class<T> type) {
		List<T> rep = new ArrayList<T>();
		for (Component fils : c.getComponents()) {
			if (type.isInstance(fils))
				rep.add(type.cast(fils));
			if (fils instanceof Container)
				rep.addAll(tous((Container) fils, type));
		}
		return rep;
	}

	/** Textes du panneau venant des paquets de ressources : libellés, boutons, onglets, titres. */
	private static void verifierTextes(Container c) {
		List<String> textes = new ArrayList<String>();
		for (JLabel l : tous(c, JLabel.class))
			textes.add(l.getText());
		for (AbstractButton b : tous(c, AbstractButton.class))
			textes.add(b.getText());
		for (JTabbedPane t : tous(c, JTabbedPane.class))
			for (int i = 0; i < t.getTabCount(); i++)
				textes.add(t.getTitleAt(i));
		for (JTable t : tous(c, JTable.class))
			for (int i = 0; i < t.getColumnCount(); i++)
				textes.add(t.getColumnName(i));
		for (JComponent j : tous(c, JComponent.class))
			if (j.getBorder() instanceof TitledBorder)
				textes.add(((TitledBorder) j.getBorder()).getTitle());
		for (String t : textes)
			assertFalse(t, t != null && t.matches("(?s).*![\\w.]+!.*"));
	}

	@Test
	public void chaqueNoeudMontreSonPanneau() throws Exception {
		projetCalibre();
		fenetre = ouvrirFenetre();
		// A `LinkedHashMap` keeps the insertion order, so nodes are selected in the order listed;
		// several node kinds share one panel class.
		Map<Class<?>, Class<?>> attendus = new LinkedHashMap<Class<?>, Class<?>>();
		attendus.put(LotsTronconsNode.class, JPanelExploLotsTroncons.class);
		attendus.put(LotTronconsNode.class, JPanelExploLotsTroncons.class);
		attendus.put(LotsCassesNode.class, JPanelExploLotsCasses.class);
		attendus.put(LotCassesNode.class, JPanelExploLotsCasses.class);
		attendus.put(EnvironnementsNode.class, JPanelExploEnvironnements.class);
		attendus.put(EnvironnementNode.class, JPanelExploEnvironnement.class);
		attendus.put(SousProjetNode.class, JPanelExploSousProjet.class);
		attendus.put(CheminementNode.class, JPanelExploCheminement.class);
		attendus.put(PrevisionNode.class, JPanelExploPrevision.class);
		attendus.put(ValidationNode.class, JPanelExploValidation.class);
		attendus.put(CovariablesNode.class, JPanelExploGrandeurs.class);
		attendus.put(CovariableQualitativeNode.class, JPanelExploGrandeurs.class);
		attendus.put(CovariableQuantitativeNode.class, JPanelExploGrandeurs.class);
		attendus.put(DonneesCassesNode.class, JPanelExploGrandeurs.class);
		attendus.put(DonneeCassesQualitativeNode.class, JPanelExploGrandeurs.class);
		for (Map.Entry<Class<?>, Class<?>> e : attendus.entrySet()) {
			JPanel panneau = selectionner(fenetre, e.getKey(), null);
			assertEquals(e.getKey().getSimpleName(), e.getValue(), panneau.getClass());
			// Every tab is selected in turn before the text check, so the check runs after each
			// tab has been shown at least once.
			SwingUtilities.invokeAndWait(() -> {
				for (JTabbedPane onglets : tous(panneau, JTabbedPane.class))
					for (int i = 0; i < onglets.getTabCount(); i++)
						onglets.setSelectedIndex(i);
				verifierTextes(panneau);
			});
		}
	}

	/** Modifier sur une validation : l'arbre montre son nouveau titre. */
	@Test
	public void modifierUneValidationRenommeSonNoeud() throws Exception {
		projetCalibre();
		fenetre = ouvrirFenetre();
		selectionner(fenetre, ValidationNode.class, null);
		// The node is read back from the tree selection so the assertions see the very instance
		// the tree displays.
		ValidationNode noeud = (ValidationNode) trouver(fenetre, JTreeMain.class).getSelectionPath().getLastPathComponent();
		JMenuItem modifier = article(noeud, fenetre, CassesSystem.getSystem(), MessagesIHM.Modifier());
		// The Utilisateur handler answers the edit dialog by typing into its first text component
		// and clicking Valider; try-with-resources closes the handler afterwards.
		try (Utilisateur u = new Utilisateur(d -> {
			tous(d, JTextComponent.class).get(0).setText("Validation renommée");
			Utilisateur.cliquer(d, MessagesIHM.Valider());
		})) {
			SwingUtilities.invokeAndWait(modifier::doClick);
		}
		assertEquals("Validation renommée", noeud.getValidation().getTitre());
		// `JTree` shows a node through its `toString`, so this checks the label the tree displays.
		assertEquals("Validation renommée", noeud.toString());
	}

	/** Supprimer sur une validation l'ôte de son cheminement. */
	@Test
	public void supprimerUneValidation() throws Exception {
		Cheminement chem = projetCalibre().getCheminement();
		fenetre = ouvrirFenetre();
		selectionner(fenetre, ValidationNode.class, null);
		ValidationNode noeud = (ValidationNode) trouver(fenetre, JTreeMain.class).getSelectionPath().getLastPathComponent();
		// The Supprimer item is clicked on the event thread and no dialog answer is supplied here.
		SwingUtilities.invokeAndWait(article(noeud, fenetre, CassesSystem.getSystem(), MessagesIHM.Supprimer())::doClick);
		assertTrue(chem.getValidations().isEmpty());
	}

	@Test
	public void reseauxDuProgrammeMulti() throws Exception {
		// The sample project imported with `true` carries several networks.
		Projet projet = Utilisateur.importerExemple(true);
		fenetre = ouvrirFenetre();
		JPanel tous = selectionner(fenetre, ReseauxNode.class, null);
		assertEquals(JPanelExploReseaux.class, tous.getClass());
		JTable table = trouver(tous, JTable.class);
		// The networks panel has one table row per project network.
		assertEquals(projet.getReseaux().size(), table.getRowCount());
		// The first single-network node also opens a `JPanelExploReseaux`, and its texts are
		// checked for key markers.
		JPanel un = selectionner(fenetre, ReseauNode.class, null);
		assertEquals(JPanelExploReseaux.class, un.getClass());
		verifierTextes(un);
	}
}
