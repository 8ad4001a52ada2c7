package fr.quadetia.communCassesCriticite.format;

import fr.quadetia.communCassesCriticite.util.Doubles;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Wapper pour {@link DecimalFormat} permettant de limiter et d'améliorer les erreurs de formatage
 * <p>
 * Le format doit être indiqué auparavant et répondre à certaines caractéristiques
 * <p>
 * Seuls les formats DecimalFormat sont autorisés, et le formatage de la valeur numérique doit être plus rigoureux
 * (caractères supplémentaires refusés)
 * <p>
 * De plus, lorsque le format scientifique est autorisé, il n'est utilisé que si la valeur sort des limites du format
 * de base :
 * <ul>
 * <li>absVal < pow(10,-nombre de décimales) ou absVal >= pow(10,nombre d'entiers+1) => remplacement par
 * "0.00#E0" au lieu de "0.00#"
 * </ul>
 * <p>
 * L'usage de {@link #parse(String)} est à privilégier, qui applique un double niveau de contrôle
 *
 */
public class DecimalFormatSafe implements DatumFormat {
	/**
	 * Le format à wrapper
	 */
	private DecimalFormat format;
	/**
	 * La valeur au dessous de laquelle on utilise le format scientifique
	 */
	private double lowBoundary;
	/**
	 * La valeur au dessus de laquelle on utilise le format scientifique
	 */
	private double highBoundary;
	/**
	 * Le format scientifique associé au format {@link #format}
	 * <p>
	 * null si le format scientifique n'est pas autorisé
	 */
	private DecimalFormat sciFormat;

	/**
	 * Crée un Format avec un format de base, sans format scientifique
	 *
	 * @param _format
	 */
	public DecimalFormatSafe(DecimalFormat _format) {
		// Without a scientific format, sciFormat stays null and both boundaries stay 0, so
		// isExtraBoundaries is never consulted.
		this.format = _format;
	}

	/**
	 * Crée un Format avec un format de base ET, si demandé, l'autorisation d'utilisation du format scientifique
	 *
	 * @param _format
	 *            non null
	 * @param allowSciFormat
	 */
	public DecimalFormatSafe(DecimalFormat _format, boolean allowSciFormat) {
		this.format = _format;
		if (allowSciFormat) {
			initializeSciFormat();
		}
	}

	/**
	 * Formate le Double donné
	 *
	 * @param number
	 * @return <p>
	 *         La chaîne formatée, null si number est null, chaîne vide si hors format
	 *         <p>
	 *
	 * @see DecimalFormat#format(double)
	 */
	public final String format(Double number) {
		if (number == null) {
			return null;
		}
		// Infinity and NaN never go through the scientific format; the base format renders them.
		if (hasSciFormat() && isNormalDouble(number) && isExtraBoundaries(number)) {
			return sciFormat.format(number);
		}

		// Any exception from the base format is swallowed, and an empty string is returned
		// instead.
		try {
			return format.format(number);
		} catch (Exception e) {
			int toto = 1;
			toto++;
		}
		return "";

	}

	/**
	 * Parse le double donné après un double niveau de vérification du formatage
	 * <p>
	 * Le String est auparavant nettoyé de tous caractères inhabituels
	 *
	 * @param source
	 * @return null si le String est null
	 * @throws ParseException
	 */
	@Override
	public Number parse(String source) throws ParseException {
		source = Strings.nettoyerCompletString(source);
		if (source == null) {
			return null;
		}
		// DecimalFormat.parse(String) may stop before the end of the text. Leftover characters are
		// therefore only caught by the second check below.
		Number rep = this.format.parse(source);
		if (rep != null) {
			double val = rep.doubleValue();
			// Doubles.check only runs on finite results, so infinity and NaN symbols are returned
			// without the second-level check.
			if (isNormalDouble(val)) {
				Doubles.check(source);
			}
		}
		return rep;
	}

	/**
	 * @return le format interne utilisé
	 */
	public DecimalFormat getFormat() {
		return format;
	}

	/**
	 * Appel à une méthode de formatage dédiée si besoin
	 * <p>
	 * @see #format(Double)
	 *
	 * @param obj
	 * @return
	 */
	@Override
	public final String format(Object obj) {
		if (obj == null) {
			return null;
		}
		// Only Number values can switch to scientific notation. Other objects go to
		// DecimalFormat.format(Object), and unlike format(Double) its exceptions are not caught.
		if (obj instanceof Number) {
			Number nbr = (Number) obj;
			Double number = nbr.doubleValue();
			if (hasSciFormat() && isNormalDouble(number) && isExtraBoundaries(number)) {
				return sciFormat.format(number);
			}
		}
		return format.format(obj);
	}

	// *********************************************************
	// ************************ PRIVE **************************
	// *********************************************************

	private static boolean isNormalDouble(double val) {
		if (Double.isInfinite(val)) {
			return false;
		}
		if (Double.isNaN(val)) {
			return false;
		}
		return true;
	}

	/**
	 * Teste si la valeur absolue du double donné est en-dessous ou au-dessus des boundaries, sans teste des valeurs
	 * spéciales type NaN et infini
	 * 
	 * @param number
	 * @return true si valeur absolue au-dessus ou en-dessous boundaries SANS être nulle
	 */
	private boolean isExtraBoundaries(double number) {
		double absVal = Math.abs(number);
		// Zero is excluded even though it is below lowBoundary, so 0 keeps the base format. With 2
		// max fraction digits and 3 max integer digits, the bounds are 0.01 and 10000: 0.005 and
		// 12345 switch to scientific, while 9999.99 does not.
		if (((absVal < lowBoundary) || (absVal >= highBoundary)) && (absVal != 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Initialise le format scientifique et les boundaries associées<br>
	 * 
	 * Le pattern utilisé est : "0.00#E0" où le nombre de # est déduit à partir du format de base
	 * 
	 */
	private void initializeSciFormat() {
		this.lowBoundary = Math.pow(10, -format.getMaximumFractionDigits());
		// The +1 makes the upper bound one power of ten above the integer digit count, e.g. 3
		// integer digits gives 10^4.
		this.highBoundary = Math.pow(10, format.getMaximumIntegerDigits() + 1.0);

		StringBuilder builder = new StringBuilder();
		builder.append("0");
		builder.append(format.getDecimalFormatSymbols().getDecimalSeparator());
		// Minimum fraction digits become '0' and the remaining ones up to the maximum become '#'.
		// For example min 2 and max 3 give "0.00#E0".
		for (int i = 0; i < format.getMinimumFractionDigits(); i++) {
			builder.append("0");
		}
		for (int i = 0; i < format.getMaximumFractionDigits() - format.getMinimumFractionDigits(); i++) {
			builder.append("#");
		}
		builder.append("E0");

		sciFormat = new DecimalFormat(builder.toString());
		// Copying the base symbols keeps the separator, infinity and NaN text identical between
		// both formats.
		sciFormat.setDecimalFormatSymbols(format.getDecimalFormatSymbols());
	}

	/**
	 * @return true si le format scientifique a été autorisé
	 */
	private boolean hasSciFormat() {
		if (sciFormat != null) {
			return true;
		}
		return false;
	}
}
