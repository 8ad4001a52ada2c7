package fr.quadetia.communCassesCriticite.util;

public class Constantes 
{
	/**
	 * Stays null until set; preferences then use the bare "fr/quadetia" node.
	 */
	private static String applicationID = null;

	public static String getApplicationID() 
	{
		return applicationID;
	}

	public static void setApplicationID(String applicationID) 
	{
		Constantes.applicationID = applicationID;
	}

}
