/*
 * Wraps a Date and, at construction, stores the number returned by DatesCasses.getDateEnJours,
 * which getValeur returns as the double value; the two compareTo methods order by the Date itself,
 * not by that number.
 */
package fr.quadetia.casses.reseau.grandeur;

import fr.quadetia.casses.util.DatesCasses;

import java.util.Date;

public class QuantiteDate extends Quantite implements Comparable<QuantiteDate> {
	private Date date;
	private double nbJours;

	public QuantiteDate(final Date _date) {
		this.date = _date;
		this.nbJours = DatesCasses.getDateEnJours(this.date);
	}

	public Date getDate() {
		return this.date;
	}

	@Override
	public double getValeur() {
		return this.nbJours;
	}

	@Override
	public int compareTo(final QuantiteDate o) {
		return this.date.compareTo(o.date);
	}

	/**
	 * Lets a stored date be compared directly with a raw Date, without wrapping it first.
	 */
	public int compareTo(final Date o) {
		return this.date.compareTo(o);
	}

}
