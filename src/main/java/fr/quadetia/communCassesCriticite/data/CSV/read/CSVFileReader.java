/*
 * Reads a ';'-separated file one non-blank line at a time. Each line is trimmed and split, and
 * each field is passed through Strings.nettoyerString and then stripped of characters that
 * isValidXMLCharacter rejects. The fields of the last line read stay in lineElements until the
 * next readLine. currentLineCount counts every physical line consumed, blank ones included.
 */
package fr.quadetia.communCassesCriticite.data.CSV.read;

import fr.quadetia.communCassesCriticite.util.Strings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class CSVFileReader {

	private static final String SEPARATOR = ";";
	String[] lineElements = null;
	int currentLineCount;
	BufferedReader reader;

	public CSVFileReader(final File file) throws FileNotFoundException {
		// FileReader decodes with the platform default charset.
		this.reader = new BufferedReader(new FileReader(file));
	}

	public void close() {
		try {
			this.reader.close();
		} catch (final IOException e) {
		}
		this.reader = null;
	}

	public String[] getFields() {
		return this.lineElements;
	}

	public void readLine() throws CSVIOException, CSVEOFException {
		String line;
		do {
			try {
				line = this.reader.readLine();
			} catch (final IOException e) {
				// The count here still refers to the last line read successfully.
				throw new CSVIOException(this.currentLineCount, e);
			}
			if (line == null) {
				throw new CSVEOFException(this.currentLineCount);
			}
			line = line.trim();
			// Blank lines are counted but skipped; a file starting with two blank lines leaves the
			// count at 3 on its first field line.
			this.currentLineCount++;
		} while (line.length() == 0);

		// A limit of -1 keeps trailing empty fields, so "a;b;" gives ["a","b",""].
		this.lineElements = line.split(CSVFileReader.SEPARATOR, -1);
		for (int i = 0; i < this.lineElements.length; i++) {
			String str = this.lineElements[i];
			str = Strings.nettoyerString(str);
			// A null result from nettoyerString is kept as a null field.
			if (str != null) {
				str = cleanString(str);
			}
			this.lineElements[i] = str;
		}
	}

	private static String cleanString(final String str) {
		StringBuilder builder = null;
		final int length = str.length();

		int posCur = 0;
		while (posCur < length) {
			final int rep = checkXMLCharacterValidity(str, posCur);
			if (rep == 0) {
				break;
			}

			if (rep < 0) {
				if (builder == null) {
					builder = new StringBuilder("");
				}
				posCur += -rep;
			} else {
				if (rep == length) {
					break;
				}
				if (builder == null) {
					builder = new StringBuilder("");
				}
				builder.append(str.substring(posCur, posCur + rep));
				posCur += rep;
			}
		}
		if (builder != null) {
			return builder.toString();
		}
		return str;
	}

	/**
	 * Returns the signed length, in UTF-16 units, of the run starting at pos: positive for valid
	 * characters and negative for invalid ones. A surrogate pair is decoded and counted as 2; for
	 * example, D83D DE00 becomes 0x1F600, which is valid. A high surrogate followed by a non-low
	 * unit counts both units as invalid, one at the end counts -1, and a lone low surrogate fails
	 * the range test.
	 */
	private static int checkXMLCharacterValidity(final String str, final int pos) {
		int rep = 0;
		final int length = str.length();
		int posCur = pos;
		while (posCur < length) {
			int c = str.charAt(posCur);
			int validChars = 0;
			if (c >= 0xD800 && c <= 0xDBFF) {
				final int posNext = posCur + 1;
				if (posNext < length) {
					final int cNext = str.charAt(posNext);
					if (cNext >= 0xDC00 && cNext <= 0xDFFF) {
						c = 0x10000 + (c - 0xD800) * 0x400 + (cNext - 0xDC00);
						validChars = 2;
					} else {
						validChars = -2;
					}
				} else {
					validChars = -1;
				}
			} else {
				validChars = 1;
			}
			if (validChars > 0 && !isValidXMLCharacter(c)) {
				validChars = -validChars;
			}

			if (rep == 0) {
				rep = validChars;
				if (validChars > 0) {
					posCur += validChars;
				} else {
					posCur += -validChars;
				}
			} else if (rep > 0) {
				if (validChars > 0) {
					rep += validChars;
					posCur += validChars;
				} else {
					break;
				}
			} else {
				if (validChars < 0) {
					rep += validChars;
					posCur += -validChars;
				} else {
					break;
				}
			}
		}
		return rep;
	}

	private static boolean isValidXMLCharacter(final int c) {
		// Accepts tab, LF and CR, then the ranges 0x20–0xD7FF, 0xE000–0xFFFD and 0x10000–0x10FFFF.
		if (c == 0xA || c == 0xD || c == 0x9) {
			return true;
		}
		if (c < 0x20) {
			return false;
		}
		if (c <= 0xD7FF) {
			return true;
		}

		if (c < 0xE000) {
			return false;
		}
		if (c <= 0xFFFD) {
			return true;
		}

		if (c < 0x10000) {
			return false;
		}
		if (c <= 0x10FFFF) {
			return true;
		}

		return false;
	}

	public String getFieldsAsString() {
		// Rejoins the current fields with ';', with null fields written as empty text; returns
		// null before any line has been read.
		if (this.lineElements == null || this.lineElements.length == 0) {
			return null;
		}
		final StringBuilder builder = new StringBuilder();
		String str;
		for (int i = 0; i < this.lineElements.length; i++) {
			str = this.lineElements[i];
			str = Strings.nettoyerString(str);
			if (str != null) {
				builder.append(str);
			}
			if (i < this.lineElements.length - 1) {
				builder.append(CSVFileReader.SEPARATOR);
			}
		}
		return builder.toString();
	}

	public int getCurrentLineCount() {
		return this.currentLineCount;
	}
}
