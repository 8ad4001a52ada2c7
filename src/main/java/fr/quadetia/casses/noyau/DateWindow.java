/*
 * Start and end bounds for a window checked by D.inWindow; either may be null.
 */
package fr.quadetia.casses.noyau;

import java.util.Date;

class DateWindow {
	Date dateStart, dateEnd;

	public DateWindow() {
	}
}
