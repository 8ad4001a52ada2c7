/*
 * One event row: an identifier and a date in dd/MM/yyyy, ordered by identifier and then by date.
 */
package fr.quadetia.casses.noyau;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

class Event implements Comparable<Event> {
	String ident;
	Date dateEvent;
	private boolean eof;
	private boolean valid= true;

	/**
	 * Reads the next row from projet.evt split on projet.dlm; the row is invalid if it has fewer
	 * than two fields, an empty identifier, or a date that cannot be parsed.
	 */
	public Event(Proj projet) throws FileNotFoundException, IOException {
		SimpleDateFormat dateFormat= new SimpleDateFormat("dd/MM/yyyy");
		ParsePosition pos= new ParsePosition(0);		
				
		final OneRow row = new OneRow(projet.evt, projet.dlm);
		eof= row.eof;
		
		if (row.atom.length < 2) {
			valid= false;
		} else {
			ident= new String(row.atom[0]);
			if (ident.length() == 0)
				valid= false;
			
			pos.setIndex(0);
			dateEvent= dateFormat.parse(row.atom[1], pos);
			// The parse position stays at 0 only when no date could be read.
			if (pos.getIndex() == 0)
				valid= false;
		}
	}

	public boolean getValid() {
		return (valid);
	}
	
	public boolean getEof() {
		return (eof);
	}
	
	@Override
	public int compareTo(Event ev) {
		if (ident.compareTo(ev.ident) != 0)
			return (ident.compareTo(ev.ident)); 

		return (dateEvent.compareTo(ev.dateEvent)); 
	}
}
