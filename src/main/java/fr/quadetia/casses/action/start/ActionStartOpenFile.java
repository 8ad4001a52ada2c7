package fr.quadetia.casses.action.start;

import fr.quadetia.casses.action.ActionOuvrirProjet;
import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.communCassesCriticite.app.CommandLineParser;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Une classe démarrant l'application par un projet donné. Cette classe attend
 * en paramètre un fichier. Le plus souvent il s'agit d'un fichier externe comme
 * .ecs.
 * 
 *
 */
public class ActionStartOpenFile extends ActionStart {

	/**
	 * A serial's version id number.
	 */
	private static final long serialVersionUID = 5989252244543340727L;

	/**
	 * Set only once the constructor has checked that it is an existing regular file.
	 */
	File fileProjet;
	/**
	 * Stays null until actionPerformed fails; checkSuccess rethrows it.
	 */
	ActionStartException error = null;

	/**
	 * Le constructeur.
	 * 
	 * @param _args
	 *            Les arguments de démarrage.
	 * @throws ActionStartException
	 *             une exception dans le cas où le chemin du fichier n'a pas été
	 *             fourni ou incorrect.
	 */
	public ActionStartOpenFile(String[] _args) throws ActionStartException {
		CommandLineParser parser = new CommandLineParser(_args);

		String path = parser.getFileToOpen();

		// The path is checked in the constructor, so a bad argument fails before any action runs.
		if (path == null || path.length() == 0)
			throw new ActionStartException(
					MessagesActionsCasses.getString("Slave.14"), true); //$NON-NLS-1$
		else {
			fileProjet = new File(path);
			if (!fileProjet.exists())
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.15"), true); //$NON-NLS-1$
			else if (!fileProjet.isFile())
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.16"), true); //$NON-NLS-1$
		}
	}

	@Override
	public void checkSuccess() throws ActionStartException {
		// Meant to be called after actionPerformed; before that it always passes.
		if (error != null)
			throw error;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ActionOuvrirProjet action = new ActionOuvrirProjet(
				CassesSystem.getSystem(), fileProjet);
		action.actionPerformed(e);
		// actionPerformed cannot throw a checked exception, so the failure is stored as a fatal
		// error with an empty message.
		if (!action.isOK()) {
			error = new ActionStartException("", true);
			return;
		}

	}
}
