/*
 * Starts the single-network application: it initializes the shared layer, loads the properties
 * file, and warns the user if loading fails. It then installs CassesMonoSystem as the system and
 * queues MainRunnable on the Swing event thread.
 */
package fr.quadetia.casses.mono.main;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.main.MainRunnable;
import fr.quadetia.casses.mono.app.CassesMonoSystem;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.util.i18n.MessagesUtilsCasses;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Cette classe contient juste le main
 *
 */
public class MainApp {

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		fr.quadetia.communCassesCriticite.main.MainApp.initialize("casses"); //$NON-NLS-1$

	    String rep = NombresMagiques.loadProperties();
	    if (rep.compareTo("OK") != 0){ //$NON-NLS-1$
	    	// Only a NOT_FOUND status is shown by name; any other failure code becomes an empty
	    	// string before it is formatted into the warning.
	    	if (rep.compareTo("NOT_FOUND") != 0){ //$NON-NLS-1$
	    		rep = ""; //$NON-NLS-1$
	    	}
	    	String message = String.format(MessagesUtilsCasses.getString("FichierNombresMagiques"), rep); //$NON-NLS-1$
	    	JOptionPane.showMessageDialog(null, message);
	    }
		
		// The system is installed before the runnable is queued, so the startup code runs with the
		// mono system in place.
		CassesSystem.setSystem(new CassesMonoSystem());

		Runnable runnable = new MainRunnable(args);
		SwingUtilities.invokeLater(runnable);
	}

}
