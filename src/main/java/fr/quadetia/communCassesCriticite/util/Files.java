/*
 * File helpers: one forces a file name to end with a given extension, and two read a file or a
 * stream as UTF-8 text. Both readers return null on an I/O error and print the trace.
 */
package fr.quadetia.communCassesCriticite.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Files 
{
	/** conformerAvecExtension
	 * @param source
	 * @param extension extension sans le "."
	 * @return source si l'extension correspond,
	 * sinon un File forge avec l'extension ajoutee au nom.
	 */
	public static File conformerAvecExtension(File source, String extension)
	{
		File rep = source;
		String fname = source.getName();
		// Only the text after the last dot is compared, ignoring case. "data.TXT" with "txt" is
		// returned as is, while "a.tar.gz" with "tar" becomes "a.tar.gz.tar".
		int pos = fname.lastIndexOf("."); //$NON-NLS-1$
		if (pos == -1)
		{
			rep = null;
		}
		else
		{
			// Comparer les extensions
			String ext = fname.substring(pos+1);
			if (!extension.equalsIgnoreCase(ext)) rep = null;
		}
		if (rep == null)
		{
			// The new file keeps the source's parent, or stays relative when there is none.
			File parent = source.getParentFile();
			if (parent != null)
			{
				rep = new File(parent, fname+ "." + extension); //$NON-NLS-1$
			}
			else
			{
				rep = new File(fname + "." + extension); //$NON-NLS-1$
			}
		}
		return rep;
	}

	/** readString
	 * @param fichier
	 * @return String null si problème
	 */
	public static String readString(File fichier) 
	{
		String rep = null;
		BufferedReader reader = null;
		try
		{
			InputStream is = new BufferedInputStream(new FileInputStream(fichier));
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8")); //$NON-NLS-1$
			StringBuilder builder = new StringBuilder();
			String line = null;
			do
			{
				line = reader.readLine();
				if (line != null)
				{
					// Every line gets "\n", so "\r\n" endings become "\n", a last line without an
					// ending gains one, and an empty file gives "".
					builder.append(line + '\n');
				}
			}
			while (line != null);
			rep = builder.toString();
		}
		catch (FileNotFoundException e1) 
		{
			e1.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing the reader also closes the FileInputStream it wraps.
			if (reader != null)
			{ 
				try 
				{
					reader.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return rep;
	}
	
	/** readString
	 * Lit un InputStream
	 * @param is
	 * @return String null si problème
	 */
	public static String readString(InputStream is) 
	{
		String rep = null;
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8")); //$NON-NLS-1$
			StringBuilder builder = new StringBuilder();
			String line = null;
			do
			{
				line = reader.readLine();
				if (line != null)
				{
					// Same line handling as the file version.
					builder.append(line + '\n');
				}
			}
			while (line != null);
			rep = builder.toString();
		}
		catch (FileNotFoundException e1) 
		{
			e1.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing the reader closes the caller's stream too, so it cannot be read again
			// afterwards.
			if (reader != null)
			{ 
				try 
				{
					reader.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return rep;
	}
}
