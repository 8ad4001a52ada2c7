/*
 * Tests the Tools > Preferences dialog: the five preference keys it touches are recorded before
 * the test and written back afterwards. A daemon thread waits for the dialog and fills it in while
 * the preferences action runs on the event thread. The test then checks the stored values, the
 * move of the report files to the new temporary folder, and the export formatter, and finally
 * checks that a newly built dialog shows what was saved.
 */
package fr.quadetia.casses.ihm.prefs;

import static fr.quadetia.casses.ihm.navigation.JTreeMainTest.tous;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.quadetia.casses.Utilisateur;
import fr.quadetia.casses.action.ActionEditerPreferencesUtilisateur;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.util.Locales;
import fr.quadetia.communCassesCriticite.util.UserPreferences;

import java.awt.Window;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Outils > Préférences : les valeurs validées sont enregistrées, relues au démarrage suivant, et
 * le changement du dossier temporaire y déplace Rcal.txt et Rimp.txt.
 */
public class JDialogPreferencesUtilisateurTest {

	/**
	 * Preference keys the test changes; only these are recorded and restored.
	 */
	private static final String[] CLES = { "language", "last.project_dir", "last.temp_dir", "export.format_date",
			"export.separator" };

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private final Map<String, String> avant = new HashMap<String, String>();

	@Before
	public void retenir() {
		for (String cle : CLES)
			avant.put(cle, UserPreferences.getAppUserPrefs().get(cle, null));
	}

	@After
	public void restaurer() {
		for (String cle : CLES)
			UserPreferences.setString(cle, avant.get(cle));
		// vide le formatteur d'export en cache
		PreferencesUtilisateur.get().setFormatDateExport(avant.get("export.format_date"));
	}

	/** Attend la boîte des préférences et lui applique la saisie, sur le fil Swing. */
	private static Thread saisir(java.util.function.Consumer<JDialogPreferencesUtilisateur> saisie) {
		// Polls every 100 ms on a separate thread, since the test thread is blocked while the
		// modal dialog runs; any exception ends the thread without a report.
		Thread t = new Thread(() -> {
			boolean fait = false;
			while (!fait) {
				try {
					Thread.sleep(100);
					boolean[] vu = new boolean[1];
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							if (w instanceof JDialogPreferencesUtilisateur && w.isShowing()) {
								vu[0] = true;
								// The input runs inside `invokeAndWait`, so it happens on the
								// event thread while the modal dialog handles events.
								saisie.accept((JDialogPreferencesUtilisateur) w);
							}
					});
					fait = vu[0];
				} catch (Exception e) {
					return;
				}
			}
		});
		// A daemon thread does not keep the JVM alive if the dialog never shows.
		t.setDaemon(true);
		t.start();
		return t;
	}

	@SuppressWarnings("rawtypes")
	private static List<JComboBox> listes(JDialogPreferencesUtilisateur d) {
		return tous(d.getContentPane(), JComboBox.class);
	}

	@Test
	public void preferencesEnregistreesEtRelues() throws Exception {
		File ancien = dossier.newFolder("ancien");
		File nouveau = dossier.newFolder("nouveau");
		File projets = new File(dossier.getRoot(), "projets");
		assertTrue(new File(ancien, "Rcal.txt").createNewFile());
		assertTrue(new File(ancien, "Rimp.txt").createNewFile());
		UserPreferences.setString("last.temp_dir", ancien.getCanonicalPath());
		// The language is cleared first, so choosing english is a change and brings up the restart
		// message.
		UserPreferences.setString("language", null);
		String formatAMJ = FormatteurDate.getFormatsDate(Locales.getLocale()).get(1);

		saisir(d -> {
			// The combo boxes are taken in component order: language, export date format, then
			// decimal separator.
			listes(d).get(0).setSelectedItem("english");
			listes(d).get(1).setSelectedItem(formatAMJ);
			listes(d).get(2).setSelectedItem(',');
			List<JTextField> champs = tous(d.getContentPane(), JTextField.class);
			// The first text field is the project folder and the second the temporary folder.
			champs.get(0).setText(projets.getPath());
			champs.get(1).setText(nouveau.getPath());
			for (AbstractButton b : tous(d.getContentPane(), AbstractButton.class))
				if ("Valider".equals(b.getText()))
					SwingUtilities.invokeLater(b::doClick);
		});
		// le changement de langue demande un redémarrage
		try (Utilisateur u = new Utilisateur("OK")) {
			Utilisateur.surFilSwing(new ActionEditerPreferencesUtilisateur()::actionPerformed);
			// Exactly one message, the restart notice, is expected and answered with OK.
			assertEquals(1, u.getTitresVus().size());
		}

		assertEquals("english", PreferencesUtilisateur.getLanguage());
		assertEquals(formatAMJ, PreferencesUtilisateur.get().getFormatDateExport());
		assertEquals(Character.valueOf(','), PreferencesUtilisateur.get().getDecimalSeparatorExport());
		assertEquals(projets.getCanonicalFile(), PreferencesUtilisateur.getLastProjectDir());
		assertEquals(nouveau.getCanonicalFile(), PreferencesUtilisateur.getLastTempDir());
		// les rapports ont suivi le dossier temporaire
		assertTrue(new File(nouveau, "Rcal.txt").exists() && new File(nouveau, "Rimp.txt").exists());
		assertFalse(new File(ancien, "Rcal.txt").exists() || new File(ancien, "Rimp.txt").exists());
		assertEquals(new File(nouveau, "Rcal.txt"), PreferencesUtilisateur.getFichierRCal());
		// les exports suivent les nouvelles préférences
		String date = PreferencesUtilisateur.get().getFormatteurExport()
				.formatDate(new GregorianCalendar(2003, Calendar.FEBRUARY, 1).getTime());
		// The second date format of the locale gives year/month/day without zero padding.
		assertEquals("2003/2/1", date);
		assertEquals("2,5", PreferencesUtilisateur.get().getFormatteurExport().formatDouble(2.5));

		// au démarrage suivant, la boîte montre les valeurs enregistrées
		SwingUtilities.invokeAndWait(() -> {
			// A dialog built with a null parent reads the stored preferences back, as it would at
			// the next start.
			JDialogPreferencesUtilisateur relue = new JDialogPreferencesUtilisateur(null);
			assertEquals("english", listes(relue).get(0).getSelectedItem());
			assertEquals(formatAMJ, listes(relue).get(1).getSelectedItem());
			assertEquals(',', listes(relue).get(2).getSelectedItem());
			List<JTextField> champs = tous(relue.getContentPane(), JTextField.class);
			// The temporary folder field shows the absolute path of the new folder.
			assertEquals(nouveau.getAbsolutePath(), champs.get(1).getText());
			relue.dispose();
		});
	}
}
