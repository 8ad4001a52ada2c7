/*
 * Parses a ';'-separated file in three sections that must be read in order: open, parseTextArea,
 * parseDataDefinitions, parseDatas, then close. The state field enforces that order, and each
 * parse method throws if the previous step has not run. All steps share one CSVFileReader, and
 * each step leaves the reader on the first line of the next section, so no line is read twice or
 * skipped. Lines starting with '#' form the text area, the next nbLignesDataDefs lines describe
 * the columns, and every remaining line is data.
 */
package fr.quadetia.communCassesCriticite.data.CSV.read;

import fr.quadetia.communCassesCriticite.data.CSV.i18n.MessagesImport;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CSVFileParser {

	private static final char TEXT_PREFIX = '#';
	private CSVFileReader reader;
	private File fichier;

	enum State {
		OPENED,
		ZONE_TEXTE_READED,
		DATA_DEFS_READED,
		DATA_READED,
		CLOSED,
	}

	private State state = State.CLOSED;

	/**
	 * Number of header lines that describe each column; the constructor keeps 1 for any argument
	 * below 2.
	 */
	private int nbLignesDataDefs = 1;

	public CSVFileParser(final File _fichier, final int _nbLignesDataDefs) {
		this.fichier = _fichier;
		if (_nbLignesDataDefs > 1) {
			this.nbLignesDataDefs = _nbLignesDataDefs;
		}
	}

	public List<String> parseTextArea() throws CSVImportException {
		if (this.state != State.OPENED) {
			throw new CSVImportException(0, MessagesImport.getString("CsvFileParser.0"));
		}
		final List<String> textLines = new LinkedList<>();

		String str;
		while (true) {
			try {
				// The first line of the file is read here. The first line whose first field does
				// not start with '#' stays loaded in the reader and becomes the first definition
				// line. End of file before such a line is an error.
				this.reader.readLine();
			} catch (final CSVIOException e) {
				throw new CSVImportException(e.getLineCount(), MessagesImport.getString("CsvFileParser.1"), e.getCause());
			} catch (final CSVEOFException e) {
				throw new CSVImportException(e.getLineCount(), MessagesImport.getString("CsvFileParser.2"), e.getCause());
			}
			// Only the first field is examined. The text after '#' goes through
			// Strings.nettoyerString, and a lone '#' gives an empty string.
			str = this.reader.getFields()[0];
			if (Strings.isEmpty(str) || CSVFileParser.TEXT_PREFIX != str.charAt(0)) {
				break;
			}
			if (str.length() > 1) {
				str = Strings.nettoyerString(str.substring(1));
			} else {
				str = "";
			}
			textLines.add(str);
		}
		this.state = State.ZONE_TEXTE_READED;
		return textLines;
	}

	public Collection<DataDefinition> parseDataDefinitions() throws CSVImportException {
		if (this.state != State.ZONE_TEXTE_READED) {
			throw new CSVImportException(0, MessagesImport.getString("CsvFileParser.3"));
		}

		// The field count of the first definition line fixes the number of columns; each
		// DataDefinition gets its index as rang and one slot per definition line.
		String[] fields = this.reader.getFields();
		final List<DataDefinition> dataDefs = new LinkedList<>();
		for (int i = 0; i < fields.length; i++) {
			dataDefs.add(new DataDefinition(i, this.nbLignesDataDefs));
		}
		for (int i = 0; i < this.nbLignesDataDefs; i++) {
			fields = this.reader.getFields();
			if (fields.length != dataDefs.size()) {
				// Format arguments are the 1-based header line, the fields found and the fields
				// expected. For example, a second line of 4 fields against 3 columns reports 2, 4,
				// 3.
				throw new CSVImportException(getCurrentLineCount(), String.format(MessagesImport.getString("CsvFileParser.4"), Integer.valueOf(i + 1), Integer.valueOf(fields.length), Integer.valueOf(dataDefs.size())));
			}
			for (int j = 0; j < dataDefs.size(); j++) {
				dataDefs.get(j).setField(i, fields[j]);
			}
			// Advancing after each definition line leaves the reader on the first data line. End
			// of file here is an error, so a file with no data line fails.
			try {
				this.reader.readLine();
			} catch (final CSVIOException e) {
				throw new CSVImportException(e.getLineCount(), MessagesImport.getString("CsvFileParser.5"), e.getCause());
			} catch (final CSVEOFException e) {
				throw new CSVImportException(e.getLineCount(), MessagesImport.getString("CsvFileParser.6"), e.getCause());
			}
		}
		this.state = State.DATA_DEFS_READED;
		return dataDefs;
	}

	public List<DataLine> parseDatas(final int fieldsCount) throws CSVImportException {
		if (this.state != State.DATA_DEFS_READED) {
			throw new CSVImportException(0, MessagesImport.getString("CsvFileParser.7"));
		}

		final List<DataLine> datas = new LinkedList<>();
		String[] receivedFields = null;
		String[] transmittedDatas;

		// Each line is fitted to fieldsCount. With fieldsCount 3, "a;b" becomes ["a","b",""] and
		// "a;b;c;d" becomes ["a","b","c"]. The stored line number is the reader's count of
		// physical lines consumed.
		while (true) {
			receivedFields = this.reader.getFields();
			if (receivedFields.length < fieldsCount) {
				transmittedDatas = new String[fieldsCount];
				int i = 0;
				for (; i < receivedFields.length; i++) {
					transmittedDatas[i] = receivedFields[i];
				}
				for (; i < fieldsCount; i++) {
					transmittedDatas[i] = "";
				}
				datas.add(new DataLine(getCurrentLineCount(), transmittedDatas));
			} else if (receivedFields.length > fieldsCount) {
				transmittedDatas = new String[fieldsCount];
				for (int i = 0; i < fieldsCount; i++) {
					transmittedDatas[i] = receivedFields[i];
				}
				datas.add(new DataLine(getCurrentLineCount(), transmittedDatas));
			} else {
				datas.add(new DataLine(getCurrentLineCount(), receivedFields));
			}
			try {
				this.reader.readLine();
			} catch (final CSVIOException e) {
				throw new CSVImportException(e.getLineCount(), MessagesImport.getString("CsvFileParser.8"), e.getCause());
			} catch (final CSVEOFException e) {
				// End of file is the normal end of the data section.
				break;
			}
		}
		return datas;
	}

	public void open() throws CSVImportException {
		// Reopening closes any previous reader first, so parsing restarts from the top of the
		// file.
		if (this.reader != null) {
			close();
		}

		try {
			this.reader = new CSVFileReader(this.fichier);
		} catch (final FileNotFoundException e) {
			throw new CSVImportException(0, MessagesImport.getString("CsvFileParser.9"), e);
		}
		this.state = State.OPENED;
	}

	public void close() {
		if (this.reader != null) {
			this.reader.close();
			this.reader = null;
		}
		// The state becomes CLOSED even without a reader, so parsing again needs another open().
		this.state = State.CLOSED;
	}

	private int getCurrentLineCount() {
		return this.reader.getCurrentLineCount();
	}
}
