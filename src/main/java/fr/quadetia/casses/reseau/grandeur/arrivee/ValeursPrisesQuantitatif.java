package fr.quadetia.casses.reseau.grandeur.arrivee;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitative;

import java.util.Collection;

/**
 * Classe d?crivant les valeurs observables ? l'arriv?e vers le r?seau. Il s'agit de l'observation du vecteur des
 * valeurs, c'est-?-dire les valeurs accessibles au param?tre. Cette notion ne doit pas ?tre confondue avec les notions
 * d'extr?mes (via des quantiles par exemple) ? prendre par une grandeur pour la formation d'une covariable.
 */
public abstract class ValeursPrisesQuantitatif implements IValeursPrises {

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#getGrandeur()
	 */
	@Override
	public abstract GrandeurQuantitative getGrandeur();

	/**
	 * Ajoute la valeur vue chez un ?l?ment.
	 * 
	 * @param element
	 *            l'?l?ment consid?r?
	 */
	public abstract void inspecterElement(final IElement element);

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#inspecterElements(java.util.Collection)
	 */
	@Override
	public void inspecterElements(Collection<? extends IElement> elements) {
		// Each subclass handles one element at a time and skips elements that carry no value, so
		// the result depends only on elements that have one.
		for (IElement element : elements) {
			this.inspecterElement(element);
		}
	}

}
