/*
 * Before each test, imports the example project and opens the main window through JTreeMainTest;
 * after each test, closes it. Each test reaches the cumulative table for MAT in the first
 * environment. It drives the table with synthetic header clicks, button clicks and the table's own
 * Ctrl+C action, all on the Swing thread. Results are read back from the table and from the system
 * clipboard. Sorting must keep the Total row last and map a selected view row back to the initial
 * model, and a copy must follow the displayed order and screen formatting.
 */
package fr.quadetia.communCassesCriticite.ihm.table;

import static fr.quadetia.casses.ihm.navigation.JTreeMainTest.tous;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.ihm.JFrameCasses;
import fr.quadetia.casses.ihm.fenetre.exploration.items.CumulsTronconsObsTableModelTest;
import fr.quadetia.casses.ihm.navigation.JTreeMainTest;
import fr.quadetia.casses.reseau.projet.Projet;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tableaux des panneaux d'exploration : tri par clic sur l'en-tête, boutons Copier et Ctrl+C.
 */
public class TableSorterTest {

	private JFrameCasses fenetre;

	private String environnement;

	@Before
	public void ouvrir() throws Exception {
		Projet projet = Utilisateur.importerExemple(false);
		environnement = projet.getEnvironnements().iterator().next().getTitre();
		fenetre = JTreeMainTest.ouvrirFenetre();
	}

	@After
	public void fermer() throws Exception {
		JTreeMainTest.fermer(fenetre);
	}

	/**
	 * The model column is converted to its view index before the header rectangle is located. The
	 * click lands 3 pixels inside that rectangle, so it hits that column.
	 */
	private static void cliquerEntete(JTable table, int colonne) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTableHeader entete = table.getTableHeader();
			Rectangle r = entete.getHeaderRect(table.convertColumnIndexToView(colonne));
			entete.dispatchEvent(new MouseEvent(entete, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 3, r.y + 3, 1, false,
					MouseEvent.BUTTON1));
		});
	}

	/**
	 * Reads the clipboard as plain text, which assumes the last copy put a string there.
	 */
	private static String pressePapier() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	/**
	 * Clicks the first showing button with exactly this text among all buttons under c. If none
	 * matches, the AssertionError is thrown inside invokeAndWait.
	 */
	private static void cliquer(Container c, String texte) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton b : tous(c, AbstractButton.class))
				if (b.isShowing() && texte.equals(b.getText())) {
					b.doClick();
					return;
				}
			throw new AssertionError(texte);
		});
	}

	private static double nombre(JTable t, int ligne, int colonne) {
		return ((Number) t.getValueAt(ligne, colonne)).doubleValue();
	}

	@Test
	public void clicSurEnTeteTrieLaLigneTotalRestantDerniere() throws Exception {
		JTableSorted cumuls = CumulsTronconsObsTableModelTest.cumuls(fenetre, environnement, "MAT");
		int n = cumuls.getRowCount();
		// colonne 3 : longueur en km
		cliquerEntete(cumuls, 3);
		// Comparisons stop at row n-2, so the Total row in n-1 is kept out of the ordering check.
		for (int i = 1; i < n - 1; i++)
			assertTrue(nombre(cumuls, i - 1, 3) <= nombre(cumuls, i, 3));
		assertEquals("Total", cumuls.getValueAt(n - 1, 0));
		// A second click reverses the order. The strict check between the first row and row n-2
		// proves that the order changed and that the values are not all equal.
		cliquerEntete(cumuls, 3);
		for (int i = 1; i < n - 1; i++)
			assertTrue(nombre(cumuls, i - 1, 3) >= nombre(cumuls, i, 3));
		assertTrue(nombre(cumuls, 0, 3) > nombre(cumuls, n - 2, 3));
		assertEquals("Total", cumuls.getValueAt(n - 1, 0));
		// la sélection désigne la ligne du modèle trié
		SwingUtilities.invokeAndWait(() -> cumuls.setRowSelectionInterval(0, 0));
		// After sorting, view row 0 must still map to the same row of the initial model through
		// getInitialSelectedRow.
		assertEquals(cumuls.getValueAt(0, 0), cumuls.getInitialModel().getValueAt(cumuls.getInitialSelectedRow(), 0));
	}

	@Test
	public void copierEtCtrlCDonnentLeTexteDuTableau() throws Exception {
		JTable cumuls = CumulsTronconsObsTableModelTest.cumuls(fenetre, environnement, "MAT");
		cliquerEntete(cumuls, 1);
		cliquer(fenetre, "Copier le tableau du bas");
		String[] lignes = pressePapier().split("\n");
		// The copy holds one header line plus one line per table row.
		assertEquals(cumuls.getRowCount() + 1, lignes.length);
		String[] entetes = lignes[0].split("\t");
		assertEquals(cumuls.getColumnCount(), entetes.length);
		assertEquals(cumuls.getColumnName(1), entetes[1]);
		// dans l'ordre affiché, nombres au format de l'écran
		for (int i = 0; i < cumuls.getRowCount(); i++) {
			String[] champs = lignes[i + 1].split("\t");
			assertEquals(cumuls.getValueAt(i, 0), champs[0]);
			// Column 1 is expected as a whole number, with no decimals, the same way it is shown
			// on screen.
			assertEquals(String.valueOf((int) nombre(cumuls, i, 1)), champs[1]);
		}

		// tableau du haut : les bornes numériques sont copiées comme les autres nombres
		cliquer(fenetre, "Copier le tableau du haut");
		String haut = pressePapier();
		// In the DIAM line, the identifier, label, one free field, the unit mm and the bounds 60
		// and 200 must appear tab-separated. The bounds are written as plain numbers.
		assertTrue(haut, haut.matches("(?s).*\nDIAM\tDiametre\t[^\t]*\tmm\t60\t200\t.*"));

		// Ctrl+C sur une ligne sélectionnée
		SwingUtilities.invokeAndWait(() -> {
			cumuls.setRowSelectionInterval(0, 0);
			KeyStroke ctrlC = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
			// The Ctrl+C binding is looked up first in the ancestor input map, then in the default
			// one, and the bound action is called directly.
			Object cle = cumuls.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(ctrlC);
			if (cle == null)
				cle = cumuls.getInputMap().get(ctrlC);
			Action copier = cumuls.getActionMap().get(cle);
			copier.actionPerformed(new ActionEvent(cumuls, ActionEvent.ACTION_PERFORMED, "copy"));
		});
		String[] copie = pressePapier().split("\n");
		// With only row 0 selected, the copy is the header plus that row, identical to the first
		// two lines of the full copy.
		assertEquals(2, copie.length);
		assertEquals(lignes[0], copie[0]);
		assertEquals(lignes[1], copie[1]);
	}
}
