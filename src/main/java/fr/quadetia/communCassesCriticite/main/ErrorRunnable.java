/*
 * Shows an error dialog with the given message and a localized title. Before showing it, each run
 * installs a GenericUEHandler as the default handler for uncaught exceptions.
 */
package fr.quadetia.communCassesCriticite.main;

import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import javax.swing.JOptionPane;

public class ErrorRunnable implements Runnable
{
	private String errorMessage;
	
    public ErrorRunnable(String _errorMessage)
    {
    	errorMessage = _errorMessage;
    }

	@Override
	public void run() 
	{
		Thread.setDefaultUncaughtExceptionHandler(new GenericUEHandler());
		JOptionPane.showMessageDialog(null,
                errorMessage,
                MessagesIHM.Erreur(),
                JOptionPane.ERROR_MESSAGE);
	}

}
