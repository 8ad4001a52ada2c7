/*
 * One data row, already fitted to the column count by the parser, with the physical line number it
 * came from.
 */
package fr.quadetia.communCassesCriticite.data.CSV.read;

public class DataLine {

	int numeroLigne;
	String[] data;

	public DataLine(final int _numeroLigne, final String[] _data) {
		this.numeroLigne = _numeroLigne;
		this.data = _data;
	}

	public String[] getData() {
		return this.data;
	}

	public int getNumeroLigne() {
		return this.numeroLigne;
	}

}
