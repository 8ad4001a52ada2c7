/*
 * Wraps an IOException raised while reading, with the count of the last line read successfully.
 */
package fr.quadetia.communCassesCriticite.data.CSV.read;

import java.io.IOException;

public class CSVIOException extends
	CSVException {
	
	public CSVIOException(final int lineCount, final IOException cause) {
		super(lineCount, cause);
	}
}
