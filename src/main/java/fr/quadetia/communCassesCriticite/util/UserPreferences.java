/*
 * Reads and writes user preferences under a node named from the application ID. Every accessor
 * looks the node up again, so a change of ID redirects later calls. Writers remove the key when
 * given null and flush right away. A failed flush is ignored, so a value may stay only in memory.
 */
package fr.quadetia.communCassesCriticite.util;

import java.io.File;
import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class UserPreferences 
{
	private final static String PREFS_PATH_PREFIX = "fr/quadetia";
	public final static String languageKey = "language";

	/**
	 * ID "appli" gives node "fr/quadetia/appli" under the user root. Without an ID every application
	 * shares "fr/quadetia".
	 */
	private static String getPreferencesPath()
	{
		String appId = Constantes.getApplicationID();
		if (appId == null) return UserPreferences.PREFS_PATH_PREFIX;
		return new StringBuilder(PREFS_PATH_PREFIX).append('/').append(appId).toString();
	}

	public static Preferences getAppUserPrefs()
	{
		Preferences _prefs;
		_prefs = Preferences.userRoot();
		// Preferences.node creates the node when it does not yet exist.
		return _prefs.node(getPreferencesPath());
	}

	public static String getPreferredLanguage()
	{
		Preferences node = getAppUserPrefs();
		if (node != null)
		{
			return node.get(languageKey, null);
		}
		return null;
	}

	public static void setPreferredLanguage(String lang)
	{
		Preferences node = getAppUserPrefs();
		if (lang != null)
		{
			node.put(languageKey, lang);
		}
		else
		{
			node.remove(languageKey);
		}
		try 
		{
			node.flush();
		} catch (BackingStoreException e) 
		{
			// Ignore.
		}
	}

	/** getDirectory
	 * @return
	 * null si directory n'existe pas
	 */
	public static File getDirectory(String key)
	{
		// A stored path counts only if it is still an existing directory. Otherwise null is
		// returned, though the key stays stored.
		String rep = getAppUserPrefs().get(key, null);
		if (rep == null) return null;
		File dir = new File(rep);
		if (dir.exists() && dir.isDirectory()) return dir;
		return null;
	}

	public static void setDirectory(File dir, String key)
	{
		if (dir == null)
		{
			getAppUserPrefs().remove(key);
			try 
			{
				getAppUserPrefs().flush();
			} catch (BackingStoreException e) 
			{
				// Ignore.
			} 
			return;
		}  

		// A missing path or a plain file leaves the previous value untouched. A canonical-path
		// failure skips the write silently.
		if (dir.exists() && dir.isDirectory())
		{
			try 
			{
				String name = dir.getCanonicalPath();
				getAppUserPrefs().put(key, name);
				try 
				{
					getAppUserPrefs().flush();
				} catch (BackingStoreException e) 
				{
					// Ignore.
				} 
			} 
			catch (IOException e) 
			{
				// Fait rien.
			}
		}
	}

	public static Double getDouble(String path)
	{
		String str = getAppUserPrefs().get(path, null);
		if (str == null) return null;
		Double rep = null;
		try 
		{
			// Unparsable text gives null rather than an exception.
			rep = Double.valueOf(str);
		}
		catch (Exception e)
		{
			rep = null;
		}
		return rep;
	}

	public static void setDouble(String path, Double val)
	{
		if (val == null)
		{
			getAppUserPrefs().remove(path);
		}
		else
		{
			// putDouble stores the value as text, which getDouble reads back with Double.valueOf.
			getAppUserPrefs().putDouble(path, val);
		}
		try 
		{
			getAppUserPrefs().flush();
		} catch (BackingStoreException e) 
		{
			// Ignore.
		} 
	}

	public static String getString(String path)	
	{
		return getAppUserPrefs().get(path, null);
	}

	public static void setString(String path, String val)
	{
		if (val == null)
		{
			getAppUserPrefs().remove(path);
		}
		else
		{
			getAppUserPrefs().put(path, val);
		}
		try 
		{
			getAppUserPrefs().flush();
		} catch (BackingStoreException e) 
		{
			// Ignore.
		} 
	}

}
