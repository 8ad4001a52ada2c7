/*
 * Holds one real number as a Quantite; getValeur returns it unchanged, and both comparisons use
 * Double.compare.
 */
package fr.quadetia.casses.reseau.grandeur;

public class QuantiteDouble extends Quantite implements Comparable<QuantiteDouble> {
	private double valeur;

	public QuantiteDouble(final double _valeur) {
		this.valeur = _valeur;
	}

	@Override
	public double getValeur() {
		return this.valeur;
	}

	@Override
	public int compareTo(final QuantiteDouble o) {
		return Double.compare(this.valeur, o.valeur);
	}

	/**
	 * The Double argument is unboxed, so passing null throws NullPointerException.
	 */
	public int compareTo(final Double o) {
		return Double.compare(this.valeur, o);
	}
}
