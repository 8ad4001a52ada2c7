/*
 * Holds a label string and a use string.
 */
package fr.quadetia.casses.noyau;

class Cov {

	String label;
	String use;

	public Cov() {
	}
}
