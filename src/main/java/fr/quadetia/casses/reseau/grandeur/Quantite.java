/*
 * Base numeric value stored on an element by quantitative grandeurs; each subclass supplies
 * getValeur.
 */
package fr.quadetia.casses.reseau.grandeur;

public abstract class Quantite {
	public abstract double getValeur();
}
