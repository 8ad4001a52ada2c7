/*
 * Base exception for CSV reading that keeps the line count where the problem arose and puts it in
 * front of the message.
 */
package fr.quadetia.communCassesCriticite.data.CSV.read;

import fr.quadetia.communCassesCriticite.data.CSV.i18n.MessagesImport;

public class CSVException extends
	Exception {
	private int lineCount;

	public CSVException(final int _lineCount, final Throwable cause) {
		super(cause);
		this.lineCount = _lineCount;
	}

	public CSVException(final int _lineCount) {
		this.lineCount = _lineCount;
	}

	public CSVException(final int _lineCount, final String text) {
		super(text);
		this.lineCount = _lineCount;
	}

	public CSVException(final int _lineCount, final String text, final Throwable cause) {
		super(text, cause);
		this.lineCount = _lineCount;
	}

	public int getLineCount() {
		return this.lineCount;
	}

	@Override
	public String getMessage() {
		// The bundle text for CsvException.1 is formatted with the line count, then
		// super.getMessage() is appended; that is the cause's toString when only a cause was
		// given, and "null" text when neither a text nor a cause was given.
		return String.format(MessagesImport.getString("CsvException.1"), getLineCount())
		+ super.getMessage();
	}
}
