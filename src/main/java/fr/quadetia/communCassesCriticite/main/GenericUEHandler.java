package fr.quadetia.communCassesCriticite.main;

import javax.swing.SwingUtilities;

/**
 * Gestionnaire générique des exceptions non gérées : la trace part sur la sortie d'erreur et
 * l'erreur est signalée à l'utilisateur par un message, sans arrêter l'application.
 */
public class GenericUEHandler implements Thread.UncaughtExceptionHandler
{
	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		e.printStackTrace();
		// Le message est affiché plus tard sur le thread de l'IHM, quel que soit le thread fautif.
		SwingUtilities.invokeLater(new ErrorRunnable(e.toString()));
	}
}
