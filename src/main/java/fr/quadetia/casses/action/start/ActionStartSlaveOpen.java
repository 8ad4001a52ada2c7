package fr.quadetia.casses.action.start;

import fr.quadetia.casses.action.ActionOuvrirProjet;
import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModeSlave;
import fr.quadetia.communCassesCriticite.app.CommandLineParser;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * 
 * Une classe permettant de démarrer en mode prévisions-slave en ouvrant un
 * fichier projet existant.
 * 
 *
 */
public class ActionStartSlaveOpen extends ActionStart {

	/**
	 * A serial's version id number.
	 */
	private static final long serialVersionUID = -7850487131020911104L;

	/**
	 * Both are set by the constructor before actionPerformed runs.
	 */
	File fileProjet;
	File dirPrevisions;

	/**
	 * Null until opening fails; checkSuccess rethrows it.
	 */
	ActionStartException error = null;

	/**
	 * Le constructeur.
	 * 
	 * @throws ActionStartException
	 *             une exception se produisant si un des fichiers
	 *             d'arguments n'a pas été fourni ou s'il pointe sur un
	 *             répertoire.
	 */
	public ActionStartSlaveOpen(String[] _args) throws ActionStartException {
		//le parser des arguments.
		CommandLineParser parser = new CommandLineParser(_args);
		String path;

		// projet
		path = parser.getParameter(ActionStartCodes.FICHIER_PROJET);
		if (path == null || path.length() == 0)
			throw new ActionStartException(
					MessagesActionsCasses.getString("Slave.14"), true); //$NON-NLS-1$
		else {
			fileProjet = new File(path);
			// Unlike the import mode, the project must already exist as a regular file, because
			// here it is opened, not written.
			if (!fileProjet.exists())
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.15"), true); //$NON-NLS-1$
			else if (!fileProjet.isFile())
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.16"), true); //$NON-NLS-1$
		}

		// repertoire prévisions
		path = parser
				.getParameter(ActionStartCodes.REPERTOIRE_PREVISIONS);
		if (path == null || path.length() == 0)
			throw new ActionStartException(
					MessagesActionsCasses.getString("Slave.11"), true); //$NON-NLS-1$
		else {
			dirPrevisions = new File(path);
			// Handled the same way as in the import mode: an existing directory is reused, a
			// missing one is created with its parents, and a regular file or a failed creation is
			// fatal.
			if (dirPrevisions.exists()) {
				if (dirPrevisions.isFile())
					throw new ActionStartException(
							MessagesActionsCasses.getString("Slave.12"), true); //$NON-NLS-1$
			} else if (!dirPrevisions.mkdirs()) {
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.13"), true); //$NON-NLS-1$
			}
			// Reached only once both arguments have been checked.
			ModeSlave.init(dirPrevisions);
		}
	}

	@Override
	public void checkSuccess() throws ActionStartException {
		if (error != null)
			throw error;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ActionOuvrirProjet action = new ActionOuvrirProjet(
				CassesSystem.getSystem(), fileProjet);
		action.actionPerformed(e);
		// A failed open is stored as a fatal error with an empty message, to be rethrown by
		// checkSuccess.
		if (!action.isOK()) {
			error = new ActionStartException("", true);
			return;
		}

	}

}
