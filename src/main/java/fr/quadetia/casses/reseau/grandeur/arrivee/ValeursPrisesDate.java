package fr.quadetia.casses.reseau.grandeur.arrivee;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.QuantiteDate;
import fr.quadetia.casses.util.IntervalleDates;

import java.util.Date;

/**
 * Classe d?crivant les valeurs observables ? l'arriv?e vers le r?seau. Il s'agit de l'observation du vecteur des
 * valeurs, c'est-?-dire les valeurs accessibles au param?tre. Cette notion ne doit pas ?tre confondue avec les notions
 * d'extr?mes (via des quantiles par exemple) ? prendre par une grandeur pour la formation d'une covariable.
 */
public class ValeursPrisesDate extends ValeursPrisesQuantitatif {

	/** La grandeur soumise. */
	private GrandeurQuantitativeDate grandeur;

	/** Intervalle des valeurs vues. */
	private IntervalleDates intervalle;

	/**
	 * Constructeur, sans valeurs observ?es.
	 * 
	 * @param _grandeur
	 *            la grandeur
	 */
	public ValeursPrisesDate(final GrandeurQuantitativeDate _grandeur) {
		this.grandeur = _grandeur;
		// No date seen yet; dates arrive only through inspecterElement or inclure.
		this.intervalle = new IntervalleDates();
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
	public ValeursPrisesDate(final GrandeurQuantitativeDate _grandeur, final Date _valMin, final Date _valMax) {
		this.grandeur = _grandeur;
		// Seeds the interval with a given range instead of with observed values.
		this.intervalle = new IntervalleDates(_valMin, true, _valMax, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQuantitatif#inspecterElement(fr.quadetia.casses.reseau.element.
	 * IElement)
	 */
	@Override
	public void inspecterElement(final IElement element) {
		// An element without a date for this grandeur is skipped and leaves the interval
		// unchanged.
		QuantiteDate q = this.grandeur.getQuantiteDate(element);
		if (q != null) {
			this.intervalle.inclure(q.getDate());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#getGrandeur()
	 */
	@Override
	public GrandeurQuantitativeDate getGrandeur() {
		return grandeur;
	}

	/**
	 * Indique si la grandeur porte des dates lointaines, ce qui est le cas de la grandeur d'identifiant DHS.
	 * 
	 * @return vrai si la grandeur porte des dates lointaines
	 */
	public boolean avecDateLointaine() {
		String id = this.grandeur.getIdentifiant();
		// Exact, case-sensitive match on the identifier, unlike the case-insensitive ordering used
		// for sorting.
		boolean datelointaine = (id.compareTo("DHS") == 0);
		return datelointaine;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#isSingleton()
	 */
	@Override
	public boolean isSingleton() {
		// The three emptiness tests delegate to the interval, so they reflect only the dates that
		// reached it through inspecterElement, inclure or the range constructor.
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
	public void inclure(Date valeur) {
		this.intervalle.inclure(valeur);
	}

	/**
	 * Accesseur de la borne maximale de l'intervalle.
	 * 
	 * @return la borne maximale
	 */
	public Date getBorneMax() {
		// Read straight from the interval field with no emptiness check, so test isVide before
		// relying on it.
		return this.intervalle.valeurMax;
	}

	/**
	 * Accesseur de la borne minimale de l'intervalle.
	 * 
	 * @return la borne minimale
	 */
	public Date getBorneMin() {
		return this.intervalle.valeurMin;
	}

}
