/*
 * Starts each of the two programs with no arguments and checks that each one reaches its main
 * window. demarrer scans the frames on the Swing thread for the showing JFrameCasses and reads the
 * software family from the shared CassesSystem. It checks that the window has five menus, that
 * every menu text is present, and that the family text has no "!". It then disposes the window, so
 * the next call's frame scan can only find the second program's window. The test passes when the
 * two programs report different families.
 */
package fr.quadetia.casses.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.JFrameCasses;

import java.awt.Component;
import java.awt.Frame;
import java.util.function.Consumer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Démarrage des deux programmes jusqu'à leur fenêtre principale, sans projet.
 */
public class MainAppTest {

	/**
	 * By the time accept returns, main must already have shown its window, or the frame scan below
	 * finds nothing and assertNotNull fails.
	 */
	private static String demarrer(Consumer<String[]> main) throws Exception {
		main.accept(new String[0]);
		final JFrameCasses[] fenetre = new JFrameCasses[1];
		final String[] famille = new String[1];
		// The frame scan and the system read run on the event thread, and the one-element arrays
		// carry their results back out of the lambda.
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof JFrameCasses && f.isShowing())
					fenetre[0] = (JFrameCasses) f;
			famille[0] = CassesSystem.getSystem().getSoftwareFamily();
		});
		assertNotNull(fenetre[0]);
		JMenuBar barre = fenetre[0].getJMenuBar();
		assertEquals(5, barre.getMenuCount());
		for (int i = 0; i < barre.getMenuCount(); i++)
			verifierTextes(barre.getMenu(i));
		// A disposed frame no longer reports isShowing, so the second program's scan cannot pick
		// up this window again.
		SwingUtilities.invokeAndWait(fenetre[0]::dispose);
		// The family text is checked for "!", the same marker that verifierTextes rejects in menu
		// texts.
		assertFalse(famille[0], famille[0].contains("!"));
		return famille[0];
	}

	/** Aucun texte de menu ne manque dans les paquets de ressources. */
	private static void verifierTextes(JMenuItem item) {
		assertFalse(item.getText(), item.getText() == null || item.getText().isEmpty() || item.getText().contains("!"));
		if (item instanceof JMenu)
			for (Component c : ((JMenu) item).getMenuComponents())
				if (c instanceof JMenuItem)
					verifierTextes((JMenuItem) c);
	}

	@Test
	public void lesDeuxProgrammesDemarrent() throws Exception {
		String mono = demarrer(fr.quadetia.casses.mono.main.MainApp::main);
		String multi = demarrer(fr.quadetia.casses.multi.main.MainApp::main);
		assertNotEquals(mono, multi);
	}
}
