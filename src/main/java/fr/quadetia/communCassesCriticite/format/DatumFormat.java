package fr.quadetia.communCassesCriticite.format;

import java.text.ParseException;

/**
 * Interface générique pour tous les types de données, notamment numeriques <br/>
 * <br>
 * Equivalent de {@link java.text.Format} JAVA
 * <p>
 * Par ailleurs, il ne contient pas de méthode équivalent à parse(String,ParsePosition)
 *
 */
public interface DatumFormat {
	/**
	 * Formate la donnée
	 * 
	 * @param data
	 * @return une chaine cohérente par rapport au contenu
	 */
	public String format(Object data);

	/**
	 * Similaire à {@link java.text.Format#parseObject(String)}
	 * 
	 * @param str
	 * @return
	 * @throws ParseException
	 *             erreur de formatage
	 */
	public Object parse(String str) throws ParseException;
}
