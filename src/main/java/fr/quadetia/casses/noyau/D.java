/*
 * Date helpers: differences in years of 365.25 days and inclusive checks for date windows where a
 * null bound is left open.
 */
package fr.quadetia.casses.noyau;

import java.util.Date;

class D {
	public D() {
	}

	public static double dateDiff(Date d1, Date d2) {
		// Difference d1-d2 in years, e.g. dates 365.25 days apart give 1.0.
		return ((d1.getTime() - d2.getTime()) / (86400.0 * 365.25 * 1000.0));
	}

	public static double dateDiff1(Date d1, Date d2) {
		// Adds one day before dividing, so equal dates give 1/365.25, about 0.00274.
		return ((d1.getTime() - d2.getTime() + 86400 * 1000) / (86400.0 * 365.25 * 1000.0));
	}

	/**
	 * Both bounds are inclusive, and a null bound does not restrict.
	 */
	public static boolean inWindow(Date d, Date d1, Date d2) {
		boolean in= true;

		if (emptyDate(d1) == false && d.before(d1))
			in= false;
		if (emptyDate(d2) == false && d.after(d2))
			in= false;
		return in;
	}

	public static boolean inWindow(Date d, DateWindow dw) {
		return inWindow(d, dw.dateStart, dw.dateEnd);
	}

	/**
	 * Returns true for a null date, detected through the exception raised by getTime.
	 */
	public static boolean emptyDate(Date d) {
		boolean empty= false;

		try {
			d.getTime();
		} catch (NullPointerException e) {
			empty= true;
		}
		return empty;
	}
}
