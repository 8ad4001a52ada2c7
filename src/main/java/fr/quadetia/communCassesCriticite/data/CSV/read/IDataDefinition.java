/*
 * Contract for column definitions that DataDefinitions searches and checks by getId.
 */
package fr.quadetia.communCassesCriticite.data.CSV.read;

public interface IDataDefinition {
	
	public String getId();
	
	public void setField(final int fieldIndice, final String value);
	
	public String getField(final int fieldIndice);
	
	public String getValue(final DataLine dataLine);
	
	public int getRang();
}
