package fr.quadetia.communCassesCriticite.util;

import java.util.Collection;

public class Strings 
{
	/** nettoyerString
	 * @param texte
	 * @return null si vide - trim appliqué sinon.
	 */
	public static String nettoyerString(String texte)
	{
		if (texte == null) return null;
		String tmp = texte.trim();
		if (tmp.length() == 0) return null;
		return tmp;
	}

	/** nettoyerCompletString
	 * @param texte
	 * @return texte sans aucun espace, null si vide.
	 */
	public static String nettoyerCompletString(String texte)
	{
		// Removes every whitespace character, not only the ends: " 1 234,5 " gives "1234,5". i
		// does not advance after a removal, so runs of spaces all go.
		texte = nettoyerString(texte);
		if (texte == null) return null;
		int i = 0;
		while (i < texte.length())
		{
			if (Character.isWhitespace(texte.charAt(i)))
			{
				String texte1 = "";
				if (i > 0)
				{
					texte1 = texte.substring(0, i);
				}
				String texte2 = "";
				if (i < (texte.length()-1))
				{
					texte2 = texte.substring(i+1, texte.length());
				}
				texte = texte1 + texte2;
			}
			else i++;
		}
		if (texte.length() == 0) return null;
		return texte;
	}

	/** splitHTML
	 * @param str
	 * @param nbCharsWidth
	 * @return str si aucun decoupage necessaire, sinon "<html>" suivi des lignes separees par "<br>"
	 */
	public static String splitHTML(String str, int nbCharsWidth)
	{
		// With no line break, text within the width, or a width under 1, comes back unchanged.
		// With a line break and a width under 1, the lines are kept whole.
		if (str.indexOf("\n") == -1) // pas de saut de ligne
		{
			if (str.length() <= nbCharsWidth) return str;
			if (nbCharsWidth < 1) return str;
		}
		// A line is cut at its last space only when that space is in the last quarter of the
		// width. With width 40, a space at 30 to 39 is used; otherwise the cut falls hard at 40.
		int maxSearch = nbCharsWidth / 4;

		String[] splits = str.split("\n");
		StringBuilder builder = new StringBuilder();
		builder.append("<html>"); //$NON-NLS-1$

		for (String strTmp : splits)
		{
			String subStr = strTmp;
			while (nbCharsWidth > 0 && subStr.length() > nbCharsWidth)
			{
				// Chercher le dernier espace : on n'ira pas plus loin..
				int pos = subStr.substring(0, nbCharsWidth).lastIndexOf(' ');
				if ((pos == -1) || ((nbCharsWidth-pos) > maxSearch))
				{
					// On mouline tel quel
					builder.append(convertToHtml(subStr.substring(0, nbCharsWidth)) + "<br>"); //$NON-NLS-1$
					subStr = subStr.substring(nbCharsWidth).trim();
				}
				else
				{
					// Ok retour
					builder.append(convertToHtml(subStr.substring(0, pos)) + "<br>"); //$NON-NLS-1$
					subStr = subStr.substring(pos+1).trim();
				}
			}
			subStr = subStr.trim(); 

			// Blank lines are dropped and each kept line ends with "<br>"; no closing tag is
			// added.
			if (subStr.length() > 0) builder.append(convertToHtml(subStr) + "<br>"); //$NON-NLS-1$
		}
		return builder.toString();
	}

	/** splitHTML
	 * @param str
	 * @return str si pas de saut de ligne, sinon "<html>" suivi des lignes separees par "<br>"
	 */
	public static String splitHTML(String str)
	{
		if (str.indexOf("\n") == -1) // pas de saut de ligne
		{
			return str;
		}

		String[] splits = str.split("\n");
		StringBuilder builder = new StringBuilder();
		builder.append("<html>"); //$NON-NLS-1$

		for (String strTmp : splits)
		{
			strTmp = strTmp.trim();
			if (strTmp.length() > 0) builder.append(convertToHtml(strTmp) + "<br>"); //$NON-NLS-1$
		}
		return builder.toString();
	}

	public static String getLibelleCleValeur(String key, String value)
	{
		return key + " : " + value;
	}

	public static String getLibelle2Points(String str)
	{
		return str + " :";
	}

	public static String getLibelle3Points(String str)
	{
		return str + "...";
	}

	public static String convertToHtml(String source)
	{
		// Echappement des caracteres speciaux HTML
		source = source.replaceAll("&", "&amp;"); //$NON-NLS-1$  //$NON-NLS-2$
		// "&" is replaced first so the entities added by the later replacements are not escaped
		// again.
		source = source.replaceAll("\"", "&quot;"); //$NON-NLS-1$  //$NON-NLS-2$
		source = source.replaceAll("<", "&lt;"); //$NON-NLS-1$  //$NON-NLS-2$
		source = source.replaceAll(">", "&gt;"); //$NON-NLS-1$  //$NON-NLS-2$
		return source;    
	}

	/** toString
	 * @param source
	 * @return null si null ou taille 0.
	 * Ajout des \n
	 */
	public static String toString(Collection<String> source) 
	{
		// Every element, the last included, is followed by "\n"; null elements appear as "null".
		if ((source == null) || (source.size() == 0)) return null;
		StringBuilder builder = new StringBuilder();
		for (String str : source)
		{
			builder.append(str + "\n");
		}
		return builder.toString();
	}

	public static boolean isEmpty(String str)
	{
		if ((str == null) || (str.length() == 0)) return true;
		return false;
	}

	/** containsIgnoreCase
	 * @param coll
	 * @param str
	 * @return comme contains utilisant compareToIgnoreCase ==0
	 * donc si str est null -> utilise contains 
	 */
	public static boolean containsIgnoreCase(Collection<String> coll, String str) 
	{
		// A null str is looked up with contains. Otherwise null elements are skipped.
		if (str == null)
		{
			return coll.contains(str);
		}
		for (String strColl : coll)
		{
			if (strColl == null) continue;
			if (strColl.compareToIgnoreCase(str) == 0) return true;
		}
		return false;
	}
}
