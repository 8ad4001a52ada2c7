package fr.quadetia.communCassesCriticite.format;

import fr.quadetia.communCassesCriticite.util.Doubles;
import fr.quadetia.communCassesCriticite.util.Strings;
import fr.quadetia.communCassesCriticite.util.i18n.MessagesUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FormatteurDouble implements DatumFormat {
	/**
	 * Représente le séparateur décimal accepté pour les virgules
	 */
	public final static char virgule = ',';
	/**
	 * Représente le séparateur décimal accepté pour les points
	 */
	public final static char point = '.';

	/**
	 * Parse le double donné après un double niveau de vérification du formatage
	 * <p>
	 * Le String est auparavant nettoyé de tous caractères inhabituels
	 *
	 * @param str
	 * @return null si le String est null
	 * @throws ParseException
	 *             si une erreur de formatage
	 */
	@Override
	public Double parse(String str) throws ParseException {
		String strVal = Strings.nettoyerCompletString(str);
		if (strVal == null) {
			return null;
		}

		int nombreVirgules = 0;
		int pos = 0;
		// Counts commas; more than one is rejected before any conversion.
		while ((pos = strVal.indexOf(virgule, pos)) != -1) {
			nombreVirgules++;
			pos++;
		}
		if (nombreVirgules > 1) {
			throw new ParseException(String.format(MessagesUtils.getString("Doubles.0"), strVal, nombreVirgules), 0);
		}

		int nombrePoints = 0;
		pos = 0;
		while ((pos = strVal.indexOf(point, pos)) != -1) {
			nombrePoints++;
			pos++;
		}
		if (nombrePoints > 1) {
			throw new ParseException(String.format(MessagesUtils.getString("Doubles.1"), strVal, nombrePoints), 0);
		}

		// At most one separator of either kind is allowed: "1,5" and "1.5" pass, "1.234,5" and
		// "1,234.5" are rejected.
		if (nombreVirgules + nombrePoints > 1) {
			throw new ParseException(String.format(MessagesUtils.getString("Doubles.2"), strVal), 0);
		}

		// With no point present, the single comma becomes a point so Double.parseDouble accepts
		// it, e.g. "1,5" becomes "1.5".
		if (nombrePoints != 1) {
			strVal = strVal.replace(virgule, '.');
		}

		double rep;
		try {
			// Double.parseDouble also accepts "Infinity", "NaN" and suffixes such as "1.5d". Only
			// finite results are then checked by Doubles.check.
			rep = Double.parseDouble(strVal);
			if (!Double.isInfinite(rep) && !Double.isNaN(rep)) {
				Doubles.check(strVal);
			}
		} catch (NumberFormatException e) {
			throw new ParseException(e.getMessage(), 0);
		} catch (ParseException e) {
			throw e;
		}
		return rep;
	}

	public static List<Character> getSeparators() {
		ArrayList<Character> rep = new ArrayList<>();
		rep.add('.');
		rep.add(',');
		return rep;
	}

	@Override
	public String format(Object obj) {
		return null;
	}
}
