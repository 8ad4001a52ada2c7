/*
 * Contract for a table giving comment text, a column count, and two row sets, each with its own
 * count and string access by row and column.
 */
package fr.quadetia.communCassesCriticite.table;

public interface TabularData 
{
	public String getCommentaires();
	
	public int getColumnCount();

	public int getColumnRowCount();

	public String getColumnRowData(int ligne, int colonne);
	
	public int getRowCount();

	public String getStringValueAt(final int ligne, final int colonne);
}
