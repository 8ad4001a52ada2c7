package fr.quadetia.casses.action.start;

import fr.quadetia.casses.action.i18n.MessagesActionsCasses;
import fr.quadetia.communCassesCriticite.app.CommandLineParser;

/**
 * Une usine à action de démarrage. Cette usine prend en compte les arguments de
 * démarrage et construit l'action de démarrage adéquat. Pour l'instant les
 * modes de démarrages sont les suivants:
 * <ul>
 * <li>mode classique (double clic sur un .ecs): ce
 * mode est géré par {@link ActionStartOpenFile} ;</li>
 * <li>mode slave avec import: ce mode est géré par
 * {@link fr.quadetia.casses.action.start.ActionStartSlaveImport}. Il s'appele comme
 * suit: -S -FT "path"
 * -FC "path" -FA "path" -FP "path." -DP "path";</li>
 * <li>mode slave sans import: ce mode est géré par
 * {@link fr.quadetia.casses.action.start.ActionStartSlaveOpen}. Il s'appele comme
 * suit: -S -FP "path"
 * -DP "path".</li>
 * </ul>
 * 
 *
 */
public class ActionStartFactory {

	/**
	 * Crée l'action de démarrage adéquat suivant les arguments de démarrage.
	 * Les modes de démarrage sont gérés dans cet ordre:
	 * <ol>
	 * <li>Le mode classique;</li>
	 * <li>Le mode slave avec import;</li>
	 * <li>Le mode slave sans import;</li>
	 * </ol>
	 * Si aucun mode ne correspond au paramètres passés, renvoie null.
	 * 
	 * @param _args
	 *            Les arguments de démarrage.
	 * @return une action de démarrage ou null.
	 * @throws ActionStartException
	 *             une levée si les paramètres sont malformés.
	 */
	public static ActionStart createActionStart(String[] _args)
			throws ActionStartException {
		CommandLineParser parser = new CommandLineParser(_args);

		// A file to open takes priority, so any slave keywords given alongside it are ignored.
		if (parser.hasFileToOpen())
			return new ActionStartOpenFile(_args);

		// Without -S the caller gets null, even if -FP or other keywords are present.
		if (!parser.containsKeyword(ActionStartCodes.MODE_SLAVE_KEY))
			return null;
		else {
			if (parser.containsKeyword(ActionStartCodes.FICHIER_TRONCONS)
					&& parser.containsKeyword(ActionStartCodes.FICHIER_CASSES)
					&& parser.containsKeyword(ActionStartCodes.FICHIER_ANOMALIES)
					&& parser.containsKeyword(ActionStartCodes.FICHIER_PROJET)
					&& parser.containsKeyword(ActionStartCodes.REPERTOIRE_PREVISIONS)) {
				// Six keywords means -S plus the five file and directory codes; any extra keyword
				// makes the command malformed and fatal.
				if (parser.getKeywordsCount() != 6) {
					throw new ActionStartException(
							MessagesActionsCasses.getString("Slave.0"), true); //$NON-NLS-1$
				} else
					return new ActionStartSlaveImport(_args);
			} else if (parser.containsKeyword(ActionStartCodes.FICHIER_PROJET)
					&& parser.containsKeyword(ActionStartCodes.REPERTOIRE_PREVISIONS)) {
				// Three keywords means -S, -FP and -DP. For example, -S -FP -DP -FT fails the
				// first test because -FC is missing, then fails this count with 4.
				if (parser.getKeywordsCount() != 3) {
					throw new ActionStartException(
							MessagesActionsCasses.getString("Slave.0"), true); //$NON-NLS-1$
				} else
					return new ActionStartSlaveOpen(_args);
			}
		}
		// -S with neither complete set, e.g. -S -FP alone, also yields null.
		return null;
	}
}
