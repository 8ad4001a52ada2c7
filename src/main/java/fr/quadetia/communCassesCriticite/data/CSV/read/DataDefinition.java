/*
 * Describes one column: rang is its index in every data line, data holds its cell from each
 * definition line with the first serving as id, and getValue picks that column out of a DataLine.
 */
package fr.quadetia.communCassesCriticite.data.CSV.read;

public class DataDefinition {
	
	private int rang;
	protected String[] data;
	
	public DataDefinition(final int _rang, final int dimension) {
		this.rang = _rang;
		this.data = new String[dimension];
	}
	
	public String getId() {
		return this.data[0];
	}
	
	public void setField(final int fieldIndice, final String value) {
		this.data[fieldIndice] = value;
	}
	
	public String getField(final int fieldIndice) {
		return this.data[fieldIndice];
	}
	
	public String getValue(final DataLine dataLine) {
		return dataLine.data[this.rang];
	}
	
	public int getRang() {
		return this.rang;
	}
}
