/*
 * Starts the multi-network variant of the application. It runs the shared startup under the name
 * "casses" and loads the magic-number properties, showing a dialog if that load does not report
 * "OK". It then installs the multi-network system and queues the main UI on the Swing event
 * thread.
 */
package fr.quadetia.casses.multi.main;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.main.MainRunnable;
import fr.quadetia.casses.multi.app.CassesMultiSystem;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.util.i18n.MessagesUtilsCasses;
import fr.quadetia.communCassesCriticite.main.ErrorRunnable;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * MainClass de Casses multi-reseaux.
 *
 */
public class MainApp {

	static public void main(String[] args) {
		fr.quadetia.communCassesCriticite.main.MainApp.initialize("casses");
		
		try {
			String rep = NombresMagiques.loadProperties();
			if (rep.compareTo("OK") != 0) {
				// A "NOT_FOUND" result is shown as an empty string in the formatted message; any
				// other non-"OK" result is inserted as returned.
				if (rep.compareTo("NOT_FOUND")==0) rep = "";
				String message = String.format(MessagesUtilsCasses.getString("FichierNombresMagiques"), rep);
				JOptionPane.showMessageDialog(null, message);
			}
			// The system is installed before the main runnable is queued, so it is already in
			// place when the event thread runs it.
			CassesSystem.setSystem(new CassesMultiSystem());
			Runnable runnable= new MainRunnable(args);
			SwingUtilities.invokeLater(runnable);
		}
		catch (Exception e) {
			// If loading or setup throws, this error runnable is queued on the event thread in
			// place of the main window.
			Runnable runnable= new ErrorRunnable(MessagesActionsCasses.getString("Validation.0"));
			SwingUtilities.invokeLater(runnable);
		}

	}

}
