package fr.quadetia.communCassesCriticite.format;

import fr.quadetia.communCassesCriticite.util.Locales;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Wapper pour {@link SimpleDateFormat} permettant de limiter et d'améliorer les erreurs de formatage
 * <p>
 * Une fois qu'un format est défini par la classe, les erreurs ne sont plus que du type
 * "Format inapproprié" ou "Date inexistante"
 * <p>
 * Le format doit être un {@link SimpleDateFormat}. S'il ne respecte pas cette condition, la classe
 * acceptera tout type de format, même s'il est équivalent à {@link DateFormat} et ne pourra donc
 * pas bénéficier de certaines améliorations (le pattern ne peut pas être récupéré)
 *
 */
public class DateFormatSafe implements DatumFormat {
	/**
	 * Le format à wrapper
	 */
	private DateFormat format;
	/**
	 * Les séparateurs présents dans le format, null si inconnu
	 */
	private Set<Character> separators;

	/**
	 * Crée un wrapper pour le format demandé ; le format est rendu non tolérant
	 *
	 * @param _format
	 * @throws NullPointerException
	 *            si le format est null
	 */
	public DateFormatSafe(DateFormat _format) {
		format = _format;
		// On ne doit pas être tolérant
		format.setLenient(false);
		// Separators are taken from the localized pattern. Only characters that are neither
		// letters nor digits are kept, so the French or German letter swap leaves the set
		// unchanged. A format other than SimpleDateFormat leaves separators null, and check then
		// accepts only digits and whitespace.
		String pattern = getLocalizedPattern();
		if (pattern != null) {
			// On récupère les séparateurs
			this.separators = findSeparators(pattern);
		}
	}

	/**
	 * Formate la date donnée
	 *
	 * @param date
	 * @return null si la date est null
	 */
	public final String format(Date date) {
		if (date == null) {
			return null;
		}
		return format.format(date);
	}

	/**
	 * Parse la date donnée après vérification du format
	 * <p>
	 * Le String est auparavant nettoyé de tous caractères inhabituels
	 *
	 * @param source
	 * @return
	 * @throws ParseException
	 */
	@Override
	public Date parse(String source) throws ParseException {
		String str = Strings.nettoyerCompletString(source);
		if (str == null) {
			return null;
		}
		// The character check runs before parsing, so a pattern with text fields such as MMM or a,
		// whose letters are not separators, rejects every input that spells them out.
		check(str);
		return format.parse(str);
	}

	/**
	 * @return le format interne utilisé
	 */
	public DateFormat getFormat() {
		return format;
	}

	/**
	 * Formate la date donnée
	 * <p>
	 * Permet de répondre à l'interface {@link DatumFormat}
	 *
	 * @param obj
	 * @return
	 */
	@Override
	public final String format(Object obj) {
		if (obj == null) {
			return null;
		}
		return format.format(obj);
	}

	/**
	 * Recherche les séparateurs dans un format de l'API JAVA (SimpleDateFormat#toPattern())
	 *
	 * @param pattern
	 * @return jamais null
	 */
	private static Set<Character> findSeparators(String pattern) {
		Set<Character> rep = new HashSet<>();
		pattern = Strings.nettoyerCompletString(pattern);
		if (pattern != null) {
			for (int i = 0; i < pattern.length(); i++) {
				Character c = pattern.charAt(i);
				// Every non-letter, non-digit pattern character counts, including spaces and the '
				// quote used for literals. For example "dd/MM/yyyy HH:mm" gives {'/', ' ', ':'}.
				if (!Character.isLetterOrDigit(c)) {
					rep.add(c);
				}
			}
			return rep;
		}
		return rep;
	}

	/**
	 * Vérifie que la date donnée ne contient que des caractères autorisés pour le format courant
	 * <p>
	 * Les caractères autorisés sont : chiffres, séparateurs de date, espaces
	 * <p>
	 * Le String est auparavant nettoyé de tous caractères inhabituels
	 *
	 * @param strDate
	 * @throws ParseException
	 *             si hors norme
	 */
	public void check(String strDate) throws ParseException {
		strDate = Strings.nettoyerCompletString(strDate);
		if (strDate == null) {
			return;
		}
		for (int i = 0; i < strDate.length(); i++) {
			Character c = strDate.charAt(i);
			if (!Character.isDigit(c) && !isSeparator(c) && !Character.isWhitespace(c)) {
				// The error offset is the position in the cleaned string, which may differ from
				// the caller's raw input.
				throw new ParseException(c.toString(), i);
			}
		}
	}

	private boolean isSeparator(char c) {
		if (this.separators == null) {
			return false;
		}
		return separators.contains(c);
	}

	/**
	 * @return le pattern DateFormat utilisé par la classe (non localisé), null si inconnu
	 */
	public String getPattern() {
		// Only a SimpleDateFormat exposes a pattern; any other DateFormat yields null.
		if (!(format instanceof SimpleDateFormat)) {
			return null;
		}
		SimpleDateFormat sdf = (SimpleDateFormat) format;
		return sdf.toPattern();
	}

	/**
	 * @return le pattern DateFormat utilisé par la classe (localisé), null si inconnu
	 */
	public String getLocalizedPattern() {
		if (!(format instanceof SimpleDateFormat)) {
			return null;
		}
		SimpleDateFormat sdf = (SimpleDateFormat) format;
		// For French and German the pattern letters are swapped by hand, e.g. "dd/MM/yyyy" becomes
		// "jj/MM/aaaa" in French and "tt/MM/jjjj" in German. Other languages use the pattern
		// localized by the JDK.
		if ("fr".equalsIgnoreCase(Locales.getLocale().getLanguage())) {
			String pattern = sdf.toPattern();
			pattern = pattern.replaceAll("d", "j");
			pattern = pattern.replaceAll("y", "a");
			return pattern;
		}
		if ("de".equalsIgnoreCase(Locales.getLocale().getLanguage())) {
			String pattern = sdf.toPattern();
			pattern = pattern.replaceAll("d", "t");
			pattern = pattern.replaceAll("y", "j");
			return pattern;
		}
		return sdf.toLocalizedPattern();
	}
}
