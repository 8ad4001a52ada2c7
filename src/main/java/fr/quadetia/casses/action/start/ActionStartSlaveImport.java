/*
 * Starts the application in slave mode by importing CSV section and break files and saving the
 * result as a project file. The constructor checks every path given on the command line, throws a
 * fatal ActionStartException at the first bad one, creates the forecasts directory when missing
 * and initialises ModeSlave with it. actionPerformed then runs the CSV import and, if that yields
 * a project, the save-as step. Failures there are not thrown but kept in error, so checkSuccess
 * must be called after actionPerformed to report them.
 */
package fr.quadetia.casses.action.start;

import fr.quadetia.casses.action.ActionEnregistrerSous;
import fr.quadetia.casses.action.ActionImporterCSV;
import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModeSlave;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.app.CommandLineParser;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * 
 * Une classe permettant de démarrer en mode prévisions-slave. Cette classe
 * importe des fichiers CSV, puis enregistre le fichier projet.
 * 
 *
 */
public class ActionStartSlaveImport extends ActionStart {

	/**
	 * A serial's version id number.
	 */
	private static final long serialVersionUID = 5674644182107804979L;

	/**
	 * The two CSV inputs must already exist as regular files, while the anomalies and project
	 * paths may not exist yet but must not name anything other than a regular file.
	 */
	File fileTroncons;
	File fileCasses;
	File fileAnomalies;
	File fileProjet;
	File dirPrevisions;

	/**
	 * Stays null until actionPerformed fails; checkSuccess rethrows it.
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
	public ActionStartSlaveImport(String[] _args) throws ActionStartException {
		//le parser des arguments.
		CommandLineParser parser = new CommandLineParser(_args);
		// Parameters are checked in the order sections, breaks, anomalies, project, forecasts
		// directory; a null or empty value throws at once and leaves the later fields unset.
		String path = parser.getParameter(ActionStartCodes.FICHIER_TRONCONS);
		// tronçons
		if (path == null || path.length() == 0)
			throw new ActionStartException(
					MessagesActionsCasses.getString("Slave.1"), true); //$NON-NLS-1$
		else {
			fileTroncons = new File(path);
			if (!fileTroncons.exists())
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.2"), true); //$NON-NLS-1$
			else if (!fileTroncons.isFile())
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.3"), true); //$NON-NLS-1$
		}
		// casses
		path = parser.getParameter(ActionStartCodes.FICHIER_CASSES);
		if (path == null || path.length() == 0)
			throw new ActionStartException(
					MessagesActionsCasses.getString("Slave.4"), true); //$NON-NLS-1$
		else {
			fileCasses = new File(path);
			if (!fileCasses.exists())
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.5"), true); //$NON-NLS-1$
			else if (!fileCasses.isFile())
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.6"), true); //$NON-NLS-1$
		}

		// anomalies
		path = parser.getParameter(ActionStartCodes.FICHIER_ANOMALIES);
		if (path == null || path.length() == 0)
			throw new ActionStartException(
					MessagesActionsCasses.getString("Slave.7"), true); //$NON-NLS-1$
		else {
			fileAnomalies = new File(path);
			// A missing anomalies file is accepted; only an existing path that is not a regular
			// file, such as a directory, is rejected.
			if (fileAnomalies.exists() && !fileAnomalies.isFile())
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.8"), true); //$NON-NLS-1$
		}

		// projet
		path = parser.getParameter(ActionStartCodes.FICHIER_PROJET);
		if (path == null || path.length() == 0)
			throw new ActionStartException(
					MessagesActionsCasses.getString("Slave.14"), true); //$NON-NLS-1$
		else {
			fileProjet = new File(path);
			// Same rule as the anomalies file: the project path may be new, since here it is only
			// handed to the save-as action.
			if (fileProjet.exists() && !fileProjet.isFile())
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
			// An existing directory is reused and a missing one is created with its parents; a
			// regular file at that path, or mkdirs returning false, aborts.
			if (dirPrevisions.exists()) {
				if (dirPrevisions.isFile())
					throw new ActionStartException(
							MessagesActionsCasses.getString("Slave.12"), true); //$NON-NLS-1$
			} else if (!dirPrevisions.mkdirs()) {
				throw new ActionStartException(
						MessagesActionsCasses.getString("Slave.13"), true); //$NON-NLS-1$
			}
			// Runs during construction, so slave mode is initialised as soon as the arguments
			// pass, even if actionPerformed is never called.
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
		ActionImporterCSV action = new ActionImporterCSV(fileTroncons,
				fileCasses, null, fileAnomalies, CassesSystem.getSystem());
		action.actionPerformed(e);
		// A cancelled import ends the start with a fatal error carrying an empty message, and
		// nothing is saved.
		if (action.isAnnulee()) {
			error = new ActionStartException("", true);
			return;
		}
		Projet newProjet = action.getProjet();

		// Saving only happens when the import produced a project; a null project is treated like a
		// cancellation.
		if (newProjet != null) {
			ActionEnregistrerSous actionSauver = new ActionEnregistrerSous(
					fileProjet, CassesSystem.getSystem());
			actionSauver.actionPerformed(e);
		} else {
			error = new ActionStartException("", true);
			return;
		}

	}

}
