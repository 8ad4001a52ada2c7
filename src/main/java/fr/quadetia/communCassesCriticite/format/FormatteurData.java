package fr.quadetia.communCassesCriticite.format;

import fr.quadetia.communCassesCriticite.util.Dates;
import fr.quadetia.communCassesCriticite.util.Doubles;
import fr.quadetia.communCassesCriticite.util.Locales;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Format pour les fichiers de type data (peu ou pas de formatage conservé)
 * <p>
 * Une instance est liée à sa création à un formatage de fichiers
 *
 */
public class FormatteurData {
	/**
	 * Les formats liés
	 */
	private DateFormatSafe dateFormat;
	private DecimalFormatSafe decimalFormat;

	/**
	 * Crée un FormatteurData avec les formats donnés
	 *
	 * @param _dateFormat
	 *            non null
	 * @param _decimalFormat
	 *            non null
	 */
	public FormatteurData(DateFormatSafe _dateFormat, DecimalFormatSafe _decimalFormat) {
		this.dateFormat = _dateFormat;
		this.decimalFormat = _decimalFormat;
	}

	/**
	 * @return le format Date pour les fichiers de données : non null
	 */
	public DateFormatSafe getDateFormat() {
		return dateFormat;
	}

	/**
	 * @return le format pour les valeurs numériques pour les fichiers de données : non null
	 */
	public DecimalFormatSafe getDecimalFormat() {
		return decimalFormat;
	}

	/**
	 * @param date
	 * @return la date formatée avec le format Date lié
	 */
	public String formatDate(Date date) {
		return dateFormat.format(date);
	}

	/**
	 * @param nombre
	 * @return le nombre formaté avec le format numérique lié
	 */
	public String formatDouble(Double nombre) {
		return decimalFormat.format(nombre);
	}

	/**
	 * Crée un formatteur avec le format de date et le séparateur décimal donnés
	 * <p>
	 * Format simple pour les nombres (pas d'exposant, sans séparateur de milliers) avec la langue courante
	 *
	 * @param formatDateJava
	 * @param separateurDecimal
	 * @return
	 */
	public static FormatteurData createFormatteur(String formatDateJava, char separateurDecimal) {
		// The locale is read once here; a later change of Locales.getLocale() does not affect this
		// formatter.
		SimpleDateFormat dateFormat = new SimpleDateFormat(formatDateJava, Locales.getLocale());
		DecimalFormat decimalFormat = new DecimalFormat();
		// Grouping is disabled so numbers are written without thousands separators and can be read
		// back digit by digit.
		decimalFormat.setGroupingUsed(false);
		DecimalFormatSymbols defs = decimalFormat.getDecimalFormatSymbols();
		defs.setDecimalSeparator(separateurDecimal);
		// Infinity and NaN get fixed ASCII text so files do not depend on locale symbols and these
		// values can be written and parsed back.
		defs.setInfinity("Infinity");
		defs.setNaN("NaN");
		decimalFormat.setDecimalFormatSymbols(defs);
		// The decimal wrapper is built without scientific format, so large or tiny values stay in
		// plain notation.
		return new FormatteurData(new DateFormatSafe(dateFormat), new DecimalFormatSafe(decimalFormat));
	}

	/**
	 * Utilise le format Date associé pour parser la date donnée
	 * <p>
	 * Utilisé par le parser des fichiers data
	 *
	 * @param source
	 * @return
	 * @throws Exception
	 *             si le format est invalide ; message d'erreur de formatage associé
	 */
	public Date parseDate(String source) throws Exception {
		try {
			source = Strings.nettoyerCompletString(source);
			// A null cleaned source passes check, and parse then returns null, so a blank field
			// yields a null date.
			dateFormat.check(source);
			return dateFormat.parse(source);
		} catch (ParseException e) {
			// The message is built from the cleaned source, not the caller's raw input.
			throw new Exception(Dates.formatErrorMessage(source, e, getDateFormat().getFormat()));
		}
	}

	/**
	 * Utilise le format Decimal associé pour parser le double donné
	 * <p>
	 * Utilisé par le parser des fichiers data
	 *
	 * @see DecimalFormat#parse(String, java.text.ParsePosition)
	 *
	 * @param source
	 * @return la valeur numérique récupérée
	 * @throws Exception
	 *             si formatage erroné
	 */
	public Double parseDouble(String source) throws Exception {
		try {
			source = Strings.nettoyerCompletString(source);
			Number res = decimalFormat.parse(source);
			// Null only when the source cleans to null; unparsable text ends in the exception
			// below.
			if (res == null) {
				return null;
			}
			return (res.doubleValue());
		} catch (ParseException e) {
			throw new Exception(Doubles.formatErrorMessage(source, e, getDecimalFormat().getFormat()));
		}
	}

	/**
	 * Se charge d'appeler le format le plus cohérent
	 *
	 * @see DecimalFormat#format(double, java.lang.StringBuffer, java.text.FieldPosition)
	 *
	 * @param obj
	 * @return
	 */
	public String formatDouble(Number obj) {
		return decimalFormat.format(obj);
	}

	/**
	 * Se charge d'appeler le format le plus cohérent
	 *
	 * @param obj
	 * @return
	 */
	public String formatDate(Object obj) {
		return dateFormat.format(obj);
	}
}
