package fr.quadetia.casses.reseau.grandeur.arrivee;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Grandeur;

import java.util.Collection;
import java.util.Comparator;

/**
 * Interface de la r?colte de donn?es pour le param?trage des grandeurs.
 * Cette interface refl?te l'ensemble des valeurs observ?es ou potentiellement observables ? l'arriv?e vers le r?seau.
 */
public interface IValeursPrises {

	/**
	 * Indique si l'ensemble est constitu? d'un seul ?l?ment ou est vide.
	 * 
	 * @return vrai dans le cas o? l'ensemble est une singleton ou est vide
	 */
	public boolean isSingletonOuVide();

	/**
	 * Indique si l'ensemble des valeurs prises est vide.
	 * 
	 * @return vrai dans le cas o? l'ensemble est vide
	 */
	public boolean isVide();

	/**
	 * Indique si l'ensemble est constitu? d'un seul ?l?ment.
	 * 
	 * @return vrai dans le cas o? l'ensemble est une singleton
	 */
	public boolean isSingleton();

	/**
	 * Accesseur de la grandeur d?crite.
	 * 
	 * @return la grandeur
	 */
	public Grandeur getGrandeur();

	/**
	 * Ajoute les valeurs vues chez une liste d'?l?ments.
	 * 
	 * @param elements 
	 * 		   la collection ?num?rant les ?l?ments consid?r?s
	 */
	public void inspecterElements(Collection<? extends IElement> elements);

	/**
	 * Comparateur de valeurs prises, selon l'identifiant de leur grandeur. Utile pour avoir un ordre stable lors
	 * d'un affichage.
	 */
	class DefaultComparator implements Comparator<IValeursPrises> {

		/*
		 * (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(IValeursPrises o1, IValeursPrises o2) {
			// Case is ignored, so identifiers differing only in case compare as equal and keep
			// their incoming order under a stable sort. A null grandeur or identifier raises a
			// NullPointerException. The same rule is used in
			// ListeValeursPrises.getSortedCollection, so keep the two in step.
			return o1.getGrandeur().getIdentifiant().compareToIgnoreCase(o2.getGrandeur().getIdentifiant());
		}
	}

}
