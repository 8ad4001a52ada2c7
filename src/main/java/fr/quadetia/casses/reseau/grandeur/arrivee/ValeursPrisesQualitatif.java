package fr.quadetia.casses.reseau.grandeur.arrivee;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe d?crivant les valeurs observables ? l'arriv?e vers le r?seau. Il s'agit de l'observation du vecteur des
 * valeurs, c'est-?-dire les valeurs accessibles au param?tre. Cette notion ne doit pas ?tre confondue avec les notions
 * d'extr?mes (via des quantiles par exemple) ? prendre par une grandeur pour la formation d'une covariable.
 */
public class ValeursPrisesQualitatif implements IValeursPrises {

	/** La grandeur soumise. */
	private GrandeurQualitative grandeur;

	/** Modalit?s recens?es, rang?es par rang. */
	private List<Modalite> modalites;

	/**
	 * Constructeur, sans valeurs observ?es.
	 * 
	 * @param _grandeur
	 *            la grandeur
	 */
	public ValeursPrisesQualitatif(final GrandeurQualitative _grandeur) {
		grandeur = _grandeur;
		// Kept ordered by rang, with ties in order of arrival, as long as items are added only
		// through addModalite.
		modalites = new LinkedList<Modalite>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#isSingletonOuVide()
	 */
	@Override
	public boolean isSingletonOuVide() {
		if (modalites.size() < 2) {
			return true;
		}
		return false;
	}

	/**
	 * Accesseur des modalit?s recens?es.
	 * 
	 * @return la liste des modalit?s recens?es
	 */
	public List<Modalite> getModalites() {
		// Returns the internal list itself, so changes made by the caller bypass the ordering and
		// duplicate checks of addModalite.
		return modalites;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#getGrandeur()
	 */
	@Override
	public GrandeurQualitative getGrandeur() {
		return grandeur;
	}

	/**
	 * Ajoute une modalit? rep?r? parmi les donn?es.
	 * 
	 * @param m
	 *            la modalit?
	 * @return vrai dans le cas o? c'est r?alis?
	 */
	public boolean addModalite(final Modalite m) {
		// Modalites are matched to this grandeur by identifier, not by instance.
		if (!grandeur.getIdentifiant().equals(m.getGrandeurQualitative().getIdentifiant())) {
			return false;
		}
		// Duplicates, as judged by equals, are refused.
		if (modalites.contains(m)) {
			return false;
		}
		int i = 0;
		// Inserts after every modalite of lower or equal rang. With ranks 0, 2, 2 and 5, a new
		// rang 2 goes to index 3.
		while ((i < modalites.size()) && (modalites.get(i).getRang() <= m.getRang())) {
			i++;
		}
		modalites.add(i, m);
		return true;
	}

	/**
	 * Tri des modalit?s.
	 */
	public void sort() {
		// Reorders with Modalite.DefaultComparator instead of the rang order kept by addModalite.
		Collections.sort(modalites, new Modalite.DefaultComparator());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#inspecterElements(java.util.Collection)
	 */
	@Override
	public void inspecterElements(Collection<? extends IElement> elements) {
		for (IElement element : elements) {
			// Elements with no modalite for this grandeur are ignored.
			Modalite m = element.getModalite(grandeur.getIdentifiant());
			if ((m != null) && (!modalites.contains(m))) {
				this.addModalite(m);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises#isVide()
	 */
	@Override
	public boolean isVide() {
		if (modalites.size() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isSingleton() {
		if (modalites.size() == 1) {
			return true;
		}
		return false;
	}

}
