package fr.quadetia.casses.reseau.grandeur.arrivee;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.util.IntervalleDoubles;

/**
 * Classe d?crivant les valeurs observables ? l'arriv?e vers le r?seau. Il s'agit de l'observation du vecteur des
 * valeurs, c'est-?-dire les valeurs accessibles au param?tre. Cette notion ne doit pas ?tre confondue avec les notions
 * d'extr?mes (via des quantiles par exemple) ? prendre par une grandeur pour la formation d'une covariable.
 */
public class ValeursPrisesDouble extends ValeursPrisesQuantitatif {

	/** La grandeur soumise. */
	private GrandeurQuantitativeDouble grandeur;

	/** Intervalle des valeurs vues. */
	private IntervalleDoubles intervalle;

	/**
	 * Constructeur, sans valeurs observ?es.
	 * 
	 * @param _grandeur
	 *            la grandeur
	 */
	public ValeursPrisesDouble(final GrandeurQuantitativeDouble _grandeur) {
		this.grandeur = _grandeur;
		// No value seen yet; values arrive only through inspecterElement or inclure.
		this.intervalle = new IntervalleDoubles();
	}

	/**
	 * Constructeur bas? sur une plage de valeurs.
	 * 
	 * @param _grandeur
	 *            la grandeur
	 * @param _valMin
	 *            valeur minimale
	 * @param _valMax
	 *            valeur maximale
	 */
	public ValeursPrisesDouble(final GrandeurQuantitativeDouble _grandeur, final double _valMin, final double _valMax) {
		this.grandeur = _grandeur;
		// Seeds the interval with a given range instead of with observed values.
		this.intervalle = new IntervalleDoubles(_valMin, true, _valMax, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQuantitatif#inspecterElement(fr.quadetia.casses.reseau.element.
	 * IElement)
	 */
	@Override
	public void inspecterElement(final IElement element) {
		// A null from getDouble means the element has no value; it is skipped and the interval is
		// unchanged.
		Double val = grandeur.getDouble(element);
		if (val != null) {
			this.intervalle.inclure(val);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#getGrandeur()
	 */
	@Override
	public GrandeurQuantitativeDouble getGrandeur() {
		return grandeur;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#isSingleton()
	 */
	@Override
	public boolean isSingleton() {
		// The emptiness tests delegate to the interval and see only the values included so far.
		return this.intervalle.isSingleton();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#isSingletonOuVide()
	 */
	@Override
	public boolean isSingletonOuVide() {
		return this.intervalle.isVideOuSingleton();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#isVide()
	 */
	@Override
	public boolean isVide() {
		return this.intervalle.isVide();
	}

	/**
	 * Ajoute une valeur vue, ? inclure dans l'intervalle.
	 * 
	 * @param valeur
	 *            la valeur
	 */
	public void inclure(Double valeur) {
		this.intervalle.inclure(valeur);
	}

	/**
	 * Accesseur de la borne maximale de l'intervalle.
	 * 
	 * @return la borne maximale
	 */
	public double getBorneMax() {
		// Read straight from the interval field with no emptiness check, so test isVide first.
		return this.intervalle.valeurMax;
	}

	/**
	 * Accesseur de la borne minimale de l'intervalle.
	 * 
	 * @return la borne minimale
	 */
	public double getBorneMin() {
		return this.intervalle.valeurMin;
	}

}
