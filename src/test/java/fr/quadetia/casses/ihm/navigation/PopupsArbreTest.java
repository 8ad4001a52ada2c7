/*
 * Tests tree popup menus on nodes built directly, not through the main window, over one sample
 * project imported once for the whole class, with a bare `JFrame` as parent. All tests share the
 * project and system statics, so lots and covariables one test creates or removes stay for the
 * next; each test creates its own lots under distinct titles. Actions that need no answer are
 * fired directly by `lancer`. Those that open a modal dialog go through `repondre`, which fires
 * the action later on the event thread, polls for the dialog, applies the gestures and waits for
 * the action to return.
 */
package fr.quadetia.casses.ihm.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition2;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEditionCovariableQualitative;
import fr.quadetia.casses.mono.app.CassesMonoSystem;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQuantitatif;
import fr.quadetia.casses.reseau.grandeur.filtres.Filtrage;
import fr.quadetia.casses.reseau.grandeur.filtres.FiltreGrandeurQualitative;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Menus contextuels de l'arbre sur les lots, les covariables et les données casses : Modifier,
 * Supprimer (offert seulement où le projet le permet) et Exporter un lot.
 */
public class PopupsArbreTest {

	private static Projet projet;

	private static CassesSystem system;

	/**
	 * Parent frame handed to every `populatePopupMenu` call and used as the source of the
	 * synthetic action events.
	 */
	private static JFrame frame;

	@BeforeClass
	public static void importer() throws Exception {
		projet = Utilisateur.importerExemple(false);
		system = CassesSystem.getSystem();
		frame = new JFrame();
	}

	@AfterClass
	public static void fermer() {
		frame.dispose();
	}

	@Test
	public void supprimerOffertSelonLesRegles() throws Exception {
		GrandeurQualitative mat = projet.getCovariablesTroncon().getAs("MAT", GrandeurQualitative.class);
		LotTroncons tous = projet.getSelectionsTroncons().iterator().next();
		LotCasses toutes = projet.getSelectionsCasses().iterator().next();
		LotTroncons lot = system.creerLotTroncons(projet, "Lot à supprimer", filtreMat(mat), "");
		LotCasses lotC = system.creerLotCasses(projet, "Casses à supprimer", new Filtrage(), "");
		// F2 is a formula covariable derived from LNG, created here to be deleted below.
		system.creerCovariableParFormule("LNG*2", Arrays.asList(covDouble("LNG")), "F2", null, "");
		Grandeur f2 = projet.getCovariablesTroncon().getGrandeur("F2");
		Grandeur cause = projet.getDonneesCasse().getGrandeur("CAUSE");

		// Covariable obligatoire, lots utilisés par l'environnement de l'import : pas de Supprimer.
		assertNull(article(noeudCovariable(mat), MessagesIHM.Supprimer()));
		// LNG, like MAT, offers no Supprimer.
		assertNull(article(noeudCovariable(projet.getCovariablesTroncon().getGrandeur("LNG")), MessagesIHM.Supprimer()));
		assertNull(article(new LotTronconsNode(new ProjetPath(projet).create(tous)), MessagesIHM.Supprimer()));
		assertNull(article(new LotCassesNode(new ProjetPath(projet).create(toutes)), MessagesIHM.Supprimer()));

		// `lancer` asserts that the item exists, so each of these four deletions must be offered.
		lancer(article(new LotTronconsNode(new ProjetPath(projet).create(lot)), MessagesIHM.Supprimer()));
		lancer(article(new LotCassesNode(new ProjetPath(projet).create(lotC)), MessagesIHM.Supprimer()));
		lancer(article(noeudCovariable(f2), MessagesIHM.Supprimer()));
		lancer(article(new DonneeCassesQualitativeNode(
				(ValeursPrisesQualitatif) projet.getValeursPrisesDonneeCasses(cause)), MessagesIHM.Supprimer()));
		assertFalse(projet.getSelectionsTroncons().contains(lot));
		assertFalse(projet.getSelectionsCasses().contains(lotC));
		assertNull(projet.getCovariablesTroncon().getGrandeur("F2"));
		assertNull(projet.getDonneesCasse().getGrandeur("CAUSE"));
		// Deleting F2 also removes its value from every tronçon.
		for (Troncon t : projet.getCollectionTroncons())
			assertNull(t.getQuantite("F2"));
	}

	@Test
	public void modifierTitreEtCommentaireDUnLot() throws Exception {
		LotTroncons lot = system.creerLotTroncons(projet, "Lot à renommer",
				filtreMat(projet.getCovariablesTroncon().getAs("MAT", GrandeurQualitative.class)), "");
		// The first two text fields of `JDialogEdition`, in component order, are the title and the
		// comment.
		repondre(article(new LotTronconsNode(new ProjetPath(projet).create(lot)), MessagesIHM.Modifier()),
				JDialogEdition.class, d -> {
					champs(d).get(0).setText("Lot renommé");
					champs(d).get(1).setText("Un commentaire");
					cliquer(d, MessagesIHM.Valider());
				});
		assertEquals("Lot renommé", lot.getTitre());
		assertEquals("Un commentaire", lot.getCommentaire());
	}

	@Test
	public void modifierUneCovariableQuantitative() throws Exception {
		GrandeurQuantitativeDouble diam = covDouble("DIAM");
		repondre(article(noeudCovariable(diam), MessagesIHM.Modifier()), JDialogEdition2.class, d -> {
			// Nom court (non modifiable), nom long, unité.
			champs(d).get(1).setText("Diamètre nominal");
			champs(d).get(2).setText("cm");
			cliquer(d, MessagesIHM.Valider());
		});
		assertEquals("Diamètre nominal", diam.getTitre());
		assertEquals("cm", diam.getUnite());
	}

	@Test
	public void modifierUneCovariableQualitative() throws Exception {
		GrandeurQualitative mat = projet.getCovariablesTroncon().getAs("MAT", GrandeurQualitative.class);
		List<Modalite> avant = new ArrayList<Modalite>(mat.getModalites());
		// The sample project's MAT has exactly three modalities; the traces below rely on that
		// count.
		assertEquals(3, avant.size());
		NavigationNode noeud = noeudCovariable(mat);
		// Un libellé égal à celui d'une autre modalité (casse ignorée) est refusé.
		repondre(article(noeud, MessagesIHM.Modifier()), JDialogEditionCovariableQualitative.class, d -> {
			JTable table = composants(d, JTable.class).get(0);
			// Row 0 receives row 1's label in lower case, a duplicate apart from case.
			table.setValueAt(avant.get(1).getTexte().toLowerCase(), 0, 0);
			// The refusal message is answered with OK; a non-empty list of seen titles proves a
			// message was shown.
			try (Utilisateur u = new Utilisateur("OK")) {
				cliquer(d, MessagesIHM.Valider());
				assertFalse(u.getTitresVus().isEmpty());
			}
			// A dialog still showing means Valider was refused; Annuler then closes it without
			// changes.
			assertTrue(d.isShowing());
			cliquer(d, MessagesIHM.Annuler());
		});
		assertEquals(avant, trierParRang(mat));
		// La dernière modalité monte en tête, la première descend d'un cran puis va en bas, et
		// celle du milieu est renommée.
		repondre(article(noeud, MessagesIHM.Modifier()), JDialogEditionCovariableQualitative.class, d -> {
			JTable table = composants(d, JTable.class).get(0);
			table.setRowSelectionInterval(2, 2);
			// la ligne choisie se voit sélectionnée dans chaque colonne
			for (int c = 0; c < table.getColumnCount(); c++)
				assertEquals(table.getSelectionBackground(), table.prepareRenderer(table.getCellRenderer(2, c), 2, c).getBackground());
			cliquer(d, "top.gif");
			// With modalities A,B,C at rows 0,1,2: top on C gives C,A,B; A is at row 1 and goes
			// down to C,B,A, up to C,A,B, then to the bottom, giving C,B,A. The selection follows
			// the moved row, which leaves B at row 1 to be renamed.
			table.setRowSelectionInterval(1, 1);
			cliquer(d, "down.gif");
			cliquer(d, "up.gif");
			cliquer(d, "bottom.gif");
			table.setValueAt("Renommée", 1, 0);
			cliquer(d, MessagesIHM.Valider());
		});
		assertEquals(Arrays.asList(avant.get(2), avant.get(1), avant.get(0)), trierParRang(mat));
		assertEquals("Renommée", avant.get(1).getTexte());
	}

	@Test
	public void exporterUnLotRelisibleParLImport() throws Exception {
		GrandeurQualitative mat = projet.getCovariablesTroncon().getAs("MAT", GrandeurQualitative.class);
		LotTroncons lot = system.creerLotTroncons(projet, "Lot exporté", filtreMat(mat), "");
		LotCasses toutes = projet.getSelectionsCasses().iterator().next();
		File dossier = Files.createTempDirectory("export").toFile();
		File troncons = new File(dossier, "troncons.csv");
		File casses = new File(dossier, "casses.csv");
		// The tronçon file is given without an extension while `troncons.csv` is expected, so the
		// export adds `.csv` itself.
		exporter(new LotTronconsNode(new ProjetPath(projet).create(lot)), new File(dossier, "troncons"));
		exporter(new LotCassesNode(new ProjetPath(projet).create(toutes)), casses);
		assertTrue(troncons.isFile());

		// The import runs in a new mono system answered with Continuer then Arreter, and the
		// `finally` puts back the system the other tests share, whatever the import left as
		// current.
		CassesMonoSystem relu = new CassesMonoSystem();
		try {
			Utilisateur.importer(relu, troncons, casses, null, null,
					new Utilisateur(MessagesIHM.Continuer(), MessagesIHM.Arreter()));
		} finally {
			CassesSystem.setSystem(system);
		}
		Projet p = relu.getProject();
		assertNotNull(p);
		assertEquals(lot.getNombreTroncons(), p.getCollectionTroncons().size());
		GrandeurQuantitativeDate ddp = p.getCovariablesTroncon().getAs("DDP", GrandeurQuantitativeDate.class);
		GrandeurQuantitativeDate ddpSource = projet.getCovariablesTroncon().getAs("DDP", GrandeurQuantitativeDate.class);
		// Each reimported tronçon is matched to its source through the lot's map by identifier,
		// and its DDP date must be equal; the failure message carries the identifier.
		for (Troncon t : p.getCollectionTroncons())
			assertEquals(t.getIdentifiant(), ddpSource.getDate(lot.getMapTroncons().get(t.getIdentifiant())), ddp.getDate(t));
	}

	/**
	 * Filter keeping only MAT's first modality, so the lots built from it are strict subsets.
	 */
	private static Filtrage filtreMat(GrandeurQualitative mat) {
		Filtrage f = new Filtrage();
		f.addFiltre(new FiltreGrandeurQualitative(mat, mat.getModalites().subList(0, 1)));
		return f;
	}

	private static GrandeurQuantitativeDouble covDouble(String id) throws Exception {
		return projet.getCovariablesTroncon().getAs(id, GrandeurQuantitativeDouble.class);
	}

	/**
	 * Copy of the modalities sorted by rank, which is how the tests observe the order chosen in
	 * the dialog.
	 */
	private static List<Modalite> trierParRang(GrandeurQualitative g) {
		List<Modalite> l = new ArrayList<Modalite>(g.getModalites());
		l.sort((a, b) -> Integer.compare(a.getRang(), b.getRang()));
		return l;
	}

	/**
	 * The node class follows the kind of values the project holds for the covariable: qualitative
	 * or quantitative.
	 */
	private static NavigationNode noeudCovariable(Grandeur g) {
		Object vp = projet.getValeursPrisesCovariable(g);
		if (vp instanceof ValeursPrisesQualitatif)
			return new CovariableQualitativeNode((ValeursPrisesQualitatif) vp);
		return new CovariableQuantitativeNode((ValeursPrisesQuantitatif) vp);
	}

	/** L'article du menu contextuel du noeud portant ce texte, ou null. */
	private static JMenuItem article(NavigationNode noeud, String texte) {
		return JTreeMainTest.article(noeud, frame, system, texte);
	}

	private static void lancer(JMenuItem article) throws Exception {
		assertNotNull(article);
		// The item's action is called directly with an event from `frame`, inside `invokeAndWait`,
		// so the action has finished when this returns.
		SwingUtilities.invokeAndWait(() -> article.getAction()
				.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "")));
	}

	/**
	 * Choisit l'article, attend la fenêtre modale du type donné, y fait les gestes sur le fil Swing
	 * puis attend que l'action soit terminée.
	 */
	private static <T extends Window> void repondre(JMenuItem article, Class<T> type, Consumer<T> gestes)
			throws Exception {
		assertNotNull(article);
		boolean[] fini = { false };
		// `invokeLater` is used because the action blocks while its modal dialog is open; `fini`
		// turns true only when the action returns.
		SwingUtilities.invokeLater(() -> {
			article.getAction().actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, ""));
			fini[0] = true;
		});
		T fenetre = null;
		// Polls every 100 ms, up to 100 times (about ten seconds), for a showing window of the
		// requested type.
		for (int i = 0; i < 100 && fenetre == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					fenetre = type.cast(w);
		}
		assertNotNull(type.getSimpleName(), fenetre);
		T f = fenetre;
		// The gestures run on the event thread, where the modal dialog is processing events.
		SwingUtilities.invokeAndWait(() -> gestes.accept(f));
		for (int i = 0; i < 100 && !fini[0]; i++) {
			Thread.sleep(100);
			// The empty `invokeAndWait` lets pending event-thread work run before `fini` is read
			// again; the wait is again about ten seconds at most.
			SwingUtilities.invokeAndWait(() -> { });
		}
		assertTrue(fini[0]);
	}

	private static void exporter(NavigationNode noeud, File fichier) throws Exception {
		JPopupMenu menu = new JPopupMenu();
		noeud.populatePopupMenu(menu, frame, system);
		JMenuItem export = null;
		// The export item is found by its action class, not its text; if several match, the last
		// one is kept.
		for (Component c : menu.getComponents())
			if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof ActionExporterCSV)
				export = (JMenuItem) c;
		// The export's file chooser sits in a plain `JDialog`; `approveSelection` confirms the
		// file as the Save button would.
		repondre(export, javax.swing.JDialog.class, d -> {
			JFileChooser chooser = composants(d, JFileChooser.class).get(0);
			chooser.setSelectedFile(fichier);
			chooser.approveSelection();
		});
	}

	private static List<JTextComponent> champs(Container c) {
		return composants(c, JTextComponent.class);
	}

	/**
	 * Unlike `JTreeMainTest.tous`, this does not descend into a component that already matches, so
	 * components nested inside a match are skipped.
	 */
	private static <T extends Component> List<T> composants(Container c, Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (Component fils : c.getComponents()) {
			if (type.isInstance(fils))
				l.add(type.cast(fils));
			else if (fils instanceof Container)
				l.addAll(composants((Container) fils, type));
		}
		return l;
	}

	/** Clique le bouton de ce texte, ou dont l'icône vient de ce fichier. */
	private static void cliquer(Container c, String texte) {
		for (AbstractButton b : composants(c, AbstractButton.class)) {
			// `String.valueOf` turns a null icon description into "null", so a button with no
			// description never matches a file name.
			boolean icone = b.getIcon() instanceof ImageIcon
					&& String.valueOf(((ImageIcon) b.getIcon()).getDescription()).endsWith("/" + texte);
			if (texte.equals(b.getText()) || icone) {
				b.doClick();
				return;
			}
		}
		// Reached when no button matches either by text or by icon file name.
		throw new AssertionError(texte);
	}
}
