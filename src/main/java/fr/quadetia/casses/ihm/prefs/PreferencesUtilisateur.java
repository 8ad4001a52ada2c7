package fr.quadetia.casses.ihm.prefs;

import fr.quadetia.casses.util.format.FormatteurDataCasses;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.format.DecimalFormatSafe;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.util.Locales;
import fr.quadetia.communCassesCriticite.util.Strings;
import fr.quadetia.communCassesCriticite.util.UserPreferences;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

/**
 * The Class PreferencesUtilisateur.
 */
public class PreferencesUtilisateur {

	/** The prefs. */
	private static PreferencesUtilisateur prefs = null;

	/** The Constant lastImportDirKey. */
	private static final String lastImportDirKey = "last.import_dir";

	/** The Constant lastProjectDirKey. */
	private static final String lastProjectDirKey = "last.project_dir";

	/** The Constant lastTempDirKey. */
	private static final String lastTempDirKey = "last.temp_dir";

	/** The Constant exportFormatDateKey. */
	private static final String exportFormatDateKey = "export.format_date";

	/** The Constant exportSeparatorKey. */
	private static final String exportSeparatorKey = "export.separator";

	/** The formatteur pourcent. */
	private static DecimalFormatSafe formatteurPourcent = null;

	/** The formatteur valeur. */
	private static DecimalFormatSafe formatteurValeur = null;

	/** The formatteur valeur standard. */
	private static DecimalFormatSafe formatteurValeurStandard = null;

	/** The formatteur date IHM. */
	private static DateFormatSafe formatteurDateIHM = null;

	/** The formatteur double IHM. */
	private static DecimalFormatSafe formatteurDoubleIHM = null;

	/** The formatteur export. */
	private static FormatteurData formatteurExport;

	/** The formatteur IHM. */
	private static FormatteurData formatteurIHM;

	/** The user casses dir name. */
	private static final String userCassesDirName = "Casses";

	/**
	 * Gets the user home directory.
	 * 
	 * @return the file
	 * 
	 */
	private static File getUserHomeDirectory() {
		File home;
		home = new File(System.getProperty("user.home"));
		return home;
	}

	/**
	 * Gets the user casses directory.
	 * 
	 * @return the user casses directory
	 * 
	 */
	public static File getUserCassesDirectory() {
		File dir = new File(getUserHomeDirectory(), PreferencesUtilisateur.userCassesDirName);
		if (!dir.exists())
			dir.mkdir();
		if (dir.exists())
			return dir;
		else
			return null;
	}

	/**
	 * Renvoie le chemin vers le fichier Rcal.txt Le nom de fichier est fixé, et le
	 * chemin d'accès est celui de la location des fichiers temporaires.
	 * 
	 * @return the fichier r cal
	 */
	public static File getFichierRCal() {
		File dir = PreferencesUtilisateur.getLastTempDir();
		if (dir == null)
			return null;
		File f = new File(dir, "Rcal.txt");
		return f;
	}

	/**
	 * Renvoie le chemin vers le fichier Rimp.txt Le nom de fichier est fixé, et le
	 * chemin d'accès est celui de la location des fichiers temporaires.
	 * 
	 * @return the fichier r imp
	 */
	public static File getFichierRImp() {
		File dir = PreferencesUtilisateur.getLastTempDir();
		if (dir == null)
			return null;
		File f = new File(dir, "Rimp.txt");
		return f;
	}

	/**
	 * Gets the formatteur pourcent.
	 * 
	 * @return the formatteur pourcent
	 * 
	 */
	public static DecimalFormatSafe getFormatteurPourcent() {
		// Created on first call and cached, so every caller shares this one instance and any
		// change made through getFormat() affects them all. Exactly one decimal, e.g. 12.345 gives
		// "12.3".
		if (PreferencesUtilisateur.formatteurPourcent == null) {
			PreferencesUtilisateur.formatteurPourcent = PreferencesUtilisateur.createDefautDecimalFormatIHM();
			PreferencesUtilisateur.formatteurPourcent.getFormat().setMinimumFractionDigits(1);
			PreferencesUtilisateur.formatteurPourcent.getFormat().setMaximumFractionDigits(1);
		}
		return PreferencesUtilisateur.formatteurPourcent;
	}

	/**
	 * Gets the formatteur valeur.
	 * 
	 * @return the formatteur valeur
	 * 
	 */
	public static DecimalFormatSafe getFormatteurValeur() {
		// Cached and shared like the percent formatter. Exactly three decimals, e.g. 2.5 gives
		// "2.500".
		if (PreferencesUtilisateur.formatteurValeur == null) {
			PreferencesUtilisateur.formatteurValeur = PreferencesUtilisateur.createDefautDecimalFormatIHM();
			PreferencesUtilisateur.formatteurValeur.getFormat().setMinimumFractionDigits(3);
			PreferencesUtilisateur.formatteurValeur.getFormat().setMaximumFractionDigits(3);
		}
		return PreferencesUtilisateur.formatteurValeur;
	}

	/**
	 * Gets the formatteur PValue.
	 * 
	 * @return the formatteur PValue
	 * 
	 */
	public static DecimalFormatSafe getFormatteurPValue() {
		// Not cached: each call builds a new formatter with exactly four decimals, e.g. 0.05 gives
		// "0.0500".
		DecimalFormatSafe f = PreferencesUtilisateur.createDefautDecimalFormatIHM();
		f.getFormat().setMinimumFractionDigits(4);
		f.getFormat().setMaximumFractionDigits(4);
		return f;
	}

	/**
	 * Gets the formatteur de statistiques.
	 * 
	 * @return the formatteur de statistiques
	 */
	public static DecimalFormatSafe getFormatteurStatistique() {
		DecimalFormatSafe f = PreferencesUtilisateur.createDefautDecimalFormatIHM();
		// The pattern replaces the fraction digit settings and gives scientific notation, e.g.
		// 12345 gives "1.2345E4". The '.' separator from the base symbols is kept.
		f.getFormat().applyPattern("0.0000E0");
		return f;
	}

	/**
	 * Creates the defaut decimal format IHM.
	 * 
	 * @return the decimal format safe
	 * 
	 */
	private static DecimalFormatSafe createDefautDecimalFormatIHM() {
		// Base for all screen number formats: no grouping, '.' as decimal separator whatever the
		// locale, and NaN written as "NaN". Up to 20 digits are allowed on each side so values are
		// not cut to DecimalFormat's default of 3 decimals, e.g. 1234.5678 gives "1234.5678".
		DecimalFormat f = new DecimalFormat();
		f.setGroupingUsed(false);
		DecimalFormatSymbols defs = f.getDecimalFormatSymbols();
		defs.setDecimalSeparator('.');
		defs.setNaN(String.valueOf(Double.NaN));
		f.setDecimalFormatSymbols(defs);
		f.setMaximumFractionDigits(20);
		f.setMaximumIntegerDigits(20);
		return new DecimalFormatSafe(f);
	}

	/**
	 * Gets the formatteur valeur standard.
	 * 
	 * @return the formatteur valeur standard
	 * 
	 */
	public static DecimalFormatSafe getFormatteurValeurStandard() {
		if (PreferencesUtilisateur.formatteurValeurStandard == null) {
			PreferencesUtilisateur.formatteurValeurStandard = PreferencesUtilisateur.createDefautDecimalFormatIHM();
			// Only the maximum is set, so trailing zeros are dropped: 2.0 gives "2" and 2.12345
			// gives "2.123".
			PreferencesUtilisateur.formatteurValeurStandard.getFormat().setMaximumFractionDigits(3);
		}
		return PreferencesUtilisateur.formatteurValeurStandard;
	}

	/**
	 * Gets the formatteur date IHM.
	 * 
	 * @return the formatteur date IHM
	 * 
	 */
	public static DateFormatSafe getFormatteurDateIHM() {
		if (PreferencesUtilisateur.formatteurDateIHM == null) {
			// Built on first call from the locale's SHORT date pattern, which typically shows
			// two-digit years.
			DateFormat defaultFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locales.getLocale());

			if (defaultFormat instanceof SimpleDateFormat) {

				SimpleDateFormat simpleFormat = (SimpleDateFormat) defaultFormat;

				// gère le cas où on a des dates sur 4 chiffres (yyyy) au lieu de 2 (yy)
				// java le diminue systématiquement, mais on ne veut pas de ça.
				String pattern = simpleFormat.toPattern();
				// If no separator is found, the locale pattern is used unchanged.
				Character separator = FormatteurDate.findDateSeparator(pattern);
				if (separator != null) {
					String[] fields = pattern.split(Pattern.quote(separator.toString()), -1);
					int indiceY = -1;
					for (int i = 0; i < fields.length; i++) {
						// Fields that nettoyerString turns into null are skipped when looking for
						// the year field.
						String cleaned = Strings.nettoyerString(fields[i]);
						if (cleaned != null) {
							if (cleaned.charAt(0) == 'y') {
								indiceY = i;
							}
						}
					}
					if (indiceY != -1) {
						// on a un champ année, on réindique que le format est bien yyyy
						pattern = pattern.replaceAll("yy", "yyyy");
					}
				}

				PreferencesUtilisateur.formatteurDateIHM = new DateFormatSafe(
						new SimpleDateFormat(pattern, Locales.getLocale()));
			} else {
				PreferencesUtilisateur.formatteurDateIHM = new DateFormatSafe(defaultFormat);
			}
			// Non-lenient, so an impossible date such as 31/02 is rejected instead of rolled into
			// the next month.
			PreferencesUtilisateur.formatteurDateIHM.getFormat().setLenient(false);
		}
		return PreferencesUtilisateur.formatteurDateIHM;
	}

	/**
	 * Gets the formatteur export.
	 * 
	 * @return the formatteur export
	 * 
	 */
	public FormatteurData getFormatteurExport() {
		// Cached across all instances until setFormatDateExport or setDecimalSeparatorExport reset
		// it to null.
		if (PreferencesUtilisateur.formatteurExport == null) {
			SimpleDateFormat dateFormat = null;
			{
				// The date pattern is chosen in this order: the user's export preference, then a
				// compatible form of the screen pattern, then the default compatible format.
				String prefDateFormat = this.getFormatDateExport();
				if (prefDateFormat != null) {
					String prefJavaDateFormat = FormatteurDate.getFormatJavaCompatible(prefDateFormat);
					dateFormat = new SimpleDateFormat(prefJavaDateFormat, Locales.getLocale());
				} else {
					DateFormat dateFormatIHM = PreferencesUtilisateur.getFormatteurDateIHM().getFormat();
					if (dateFormatIHM instanceof SimpleDateFormat) {
						String compatiblePattern = FormatteurDate
								.getCompatibleDatePattern(((SimpleDateFormat) dateFormatIHM).toPattern(), false);
						if (compatiblePattern != null) {
							dateFormat = new SimpleDateFormat(FormatteurDate.getFormatJavaCompatible(compatiblePattern),
									Locales.getLocale());
						}
					}
					if (dateFormat == null) {
						dateFormat = new SimpleDateFormat(FormatteurDate.getDefaultCompatibleDateFormat(),
								Locales.getLocale());
					}
				}
			}

			DecimalFormat decimalFormat = new DecimalFormat();
			decimalFormat.setGroupingUsed(false);
			DecimalFormatSymbols defs = decimalFormat.getDecimalFormatSymbols();
			Character prefDecimalSeparator = this.getDecimalSeparatorExport();
			// With no stored preference, exports use '.'.
			if (prefDecimalSeparator == null) {
				prefDecimalSeparator = '.';
			}
			defs.setDecimalSeparator(prefDecimalSeparator);

			// Fixed so exported files hold "Infinity" and "NaN" rather than the locale's symbols
			// for these values.
			defs.setInfinity("Infinity");
			defs.setNaN("NaN");
			decimalFormat.setDecimalFormatSymbols(defs);
			decimalFormat.setMaximumFractionDigits(20);
			decimalFormat.setMaximumIntegerDigits(20);

			PreferencesUtilisateur.formatteurExport = new FormatteurData(new DateFormatSafe(dateFormat),
					new DecimalFormatSafe(decimalFormat));
		}
		return PreferencesUtilisateur.formatteurExport;
	}

	/**
	 * Gets the formatteur interne.
	 * 
	 * @return the formatteur interne
	 */
	public static FormatteurData getFormatteurInterne() {
		return FormatteurDataCasses.getFormatteurInterne();
	}

	/**
	 * Gets the formatteur double IHM.
	 * 
	 * @return the formatteur double IHM
	 */
	public static DecimalFormatSafe getFormatteurDoubleIHM() {
		if (PreferencesUtilisateur.formatteurDoubleIHM == null) {
			PreferencesUtilisateur.formatteurDoubleIHM = PreferencesUtilisateur.createDefautDecimalFormatIHM();
		}
		return PreferencesUtilisateur.formatteurDoubleIHM;
	}

	/**
	 * Gets the formatteur IHM.
	 * 
	 * @return the formatteur IHM
	 * 
	 */
	public static FormatteurData getFormatteurIHM() {
		if (PreferencesUtilisateur.formatteurIHM == null) {
			// The cached result wraps the same shared date and double screen formatters.
			PreferencesUtilisateur.formatteurIHM = new FormatteurData(PreferencesUtilisateur.getFormatteurDateIHM(),
					PreferencesUtilisateur.getFormatteurDoubleIHM());
		}
		return PreferencesUtilisateur.formatteurIHM;
	}

	/**
	 * Gets the prefs.
	 * 
	 * @return the prefs
	 * 
	 */
	private static PreferencesUtilisateur getPrefs() {
		// Created on the first call, then the same instance is always returned.
		if (PreferencesUtilisateur.prefs == null) {
			PreferencesUtilisateur.prefs = new PreferencesUtilisateur();
		}
		return PreferencesUtilisateur.prefs;
	}

	/**
	 * Gets the user prefs.
	 * 
	 * @return the user prefs
	 * 
	 */
	private Preferences getUserPrefs() {
		return UserPreferences.getAppUserPrefs();
	}

	/**
	 * Gets the last import dir.
	 * 
	 * @return the last import dir
	 * 
	 */
	public static File getLastImportDir() {
		return UserPreferences.getDirectory(PreferencesUtilisateur.lastImportDirKey);
	}

	/**
	 * Sets the last import dir.
	 * 
	 * @param dir the new last import dir
	 */
	public static void setLastImportDir(File dir) {
		UserPreferences.setDirectory(dir, PreferencesUtilisateur.lastImportDirKey);
	}

	/**
	 * Gets the last project dir.
	 * 
	 * @return the last project dir
	 */
	public static File getLastProjectDir() {
		return UserPreferences.getDirectory(PreferencesUtilisateur.lastProjectDirKey);
	}

	/**
	 * Sets the last project dir.
	 * 
	 * @param dir the new last project dir
	 */
	public static void setLastProjectDir(File dir) {
		UserPreferences.setDirectory(dir, PreferencesUtilisateur.lastProjectDirKey);
	}

	/**
	 * Gets the last temp dir.
	 * 
	 * @return the last temp dir
	 */
	public static File getLastTempDir() {
		// Falls back to the "Casses" folder in the user's home, so the result is null only if that
		// folder cannot be created.
		File pref = UserPreferences.getDirectory(PreferencesUtilisateur.lastTempDirKey);
		if (pref != null)
			return pref;
		else
			return PreferencesUtilisateur.getUserCassesDirectory();
	}

	/**
	 * Sets the last temp dir.
	 * 
	 * @param temporaire the new last temp dir
	 * 
	 */
	public static void setLastTempDir(File temporaire) {
		// Clearing the preference makes later reads fall back to the "Casses" folder.
		if (temporaire == null) {
			UserPreferences.setDirectory(null, PreferencesUtilisateur.lastTempDirKey);
			return;
		}
		// Anything that is not an existing directory is ignored and the preference stays
		// unchanged.
		if (!temporaire.isDirectory()) {
			return;
		}
		File previous = PreferencesUtilisateur.getLastTempDir();
		// Choosing the current directory again moves nothing.
		if (temporaire.equals(previous)) {
			return;
		}
		if (previous != null) {
			// Rcal.txt and Rimp.txt are moved from the old temp directory into the new one, so
			// getFichierRCal and getFichierRImp still find them after the switch.
			File[] children = previous.listFiles();
			List<File> toCopy = new LinkedList<File>();
			for (File child : children) {
				if (child.getName().equals("Rcal.txt") || child.getName().equals("Rimp.txt")) {
					toCopy.add(child);
				}
			}
			for (File f : toCopy) {
				File newPath = new File(temporaire, f.getName());
				try {
					Files.move(f.toPath(), newPath.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Stored after the move so the file getters point to the new location only once the files
		// have been moved there.
		UserPreferences.setDirectory(temporaire, PreferencesUtilisateur.lastTempDirKey);
	}

	/**
	 * Gets the single instance of PreferencesUtilisateur.
	 * 
	 * @return single instance of PreferencesUtilisateur
	 */
	public static PreferencesUtilisateur get() {
		return PreferencesUtilisateur.getPrefs();
	}

	/**
	 * Gets the language.
	 * 
	 * @return the language
	 */
	public static String getLanguage() {
		return UserPreferences.getPreferredLanguage();
	}

	/**
	 * Sets the language.
	 * 
	 * @param lang the new language
	 */
	public static void setLanguage(String lang) {
		UserPreferences.setPreferredLanguage(lang);
	}

	// detail export
	/**
	 * Gets the format date export.
	 * 
	 * @return the format date export
	 */
	public String getFormatDateExport() {
		return this.getUserPrefs().get(PreferencesUtilisateur.exportFormatDateKey, null);
	}

	/**
	 * Sets the format date export.
	 * 
	 * @param lang the new format date export
	 */
	public void setFormatDateExport(String lang) {
		UserPreferences.setString(PreferencesUtilisateur.exportFormatDateKey, lang);
		// Drops the cached export formatter so the next getFormatteurExport uses the new pattern.
		PreferencesUtilisateur.formatteurExport = null;
	}

	/**
	 * indique le symbole decimal à utiliser lors de l'export.
	 * 
	 * @return the decimal separator export
	 */
	public Character getDecimalSeparatorExport() {
		// Only the first character is used. A missing or empty value gives null, and the export
		// then uses '.'.
		String rep = this.getUserPrefs().get(PreferencesUtilisateur.exportSeparatorKey, null);
		if (rep == null || rep.length() == 0)
			return null;
		return rep.charAt(0);
	}

	/**
	 * Sets the decimal separator export.
	 * 
	 * @param separator the new decimal separator export
	 */
	public void setDecimalSeparatorExport(Character separator) {
		// separator must not be null. The cached export formatter is dropped so the new separator
		// takes effect.
		UserPreferences.setString(PreferencesUtilisateur.exportSeparatorKey, separator.toString());
		PreferencesUtilisateur.formatteurExport = null;
	}

}
