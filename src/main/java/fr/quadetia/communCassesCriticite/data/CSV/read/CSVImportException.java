/*
 * Thrown by CSVFileParser for calls out of order, read failures, an unopenable file and malformed
 * definition lines; line count 0 is used where no line position applies.
 */
package fr.quadetia.communCassesCriticite.data.CSV.read;

public class CSVImportException extends
	CSVException {
	
	public CSVImportException(final int lineCount, final String text) {
		super(lineCount, text);
	}
	
	public CSVImportException(final int lineCount, final Throwable cause) {
		super(lineCount, cause);
	}
	
	public CSVImportException(final int lineCount) {
		super(lineCount);
	}
	
	public CSVImportException(final int lineCount, final String text, final Throwable cause) {
		super(lineCount, text, cause);
	}
}
