/*
 * Signals that the file ended while a line was expected, carrying the line count reached so far.
 */
package fr.quadetia.communCassesCriticite.data.CSV.read;

public class CSVEOFException extends
	CSVException {

	public CSVEOFException(final int lineCount) {
		super(lineCount);
	}
}
