package fr.quadetia.casses.reseau.grandeur.arrivee;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection g?rant les valeurs prises ? l'arriv?e, index?es par grandeur.
 */
public class ListeValeursPrises {

	/**
	 * One entry per grandeur, keyed by the grandeur itself, so its equals and hashCode decide what
	 * counts as the same grandeur.
	 */
	private Map<Grandeur, IValeursPrises> ensemblesArrivee;

	/**
	 * Constructeur.
	 */
	public ListeValeursPrises() {
		this.ensemblesArrivee = new HashMap<Grandeur, IValeursPrises>();
	}

	/**
	 * Accesseur de l'ensemble,
	 * 
	 * @return la collection
	 */
	public Collection<IValeursPrises> getCollection() {
		// This is the live view of the map's values, not a copy. Removing through it removes the
		// entry, and its order is unspecified.
		return this.ensemblesArrivee.values();
	}

	/**
	 * Accesseur des valeurs prises pour une grandeur.
	 * 
	 * @param grandeur
	 *            la grandeur d?sir?e
	 * @return si elle existe, l'instance des valeurs prises
	 */
	public IValeursPrises get(final Grandeur grandeur) {
		return this.ensemblesArrivee.get(grandeur);
	}
	
	/**
	 * Accesseur d'un ensemble de valeurs prises, sous le type demand?.
	 * 
	 * @param grandeur
	 *            la grandeur consid?r?e
	 * @param cls
	 *            la classe d?sir?e
	 * @return l'ensemble de valeurs prises, ou null s'il n'est pas du type demand?
	 */
	public <T extends IValeursPrises> T getAs(final Grandeur grandeur, Class<T> cls) {
		IValeursPrises ea = this.ensemblesArrivee.get(grandeur);
		T rep = null;
		try {
			// Class.cast returns null for a missing entry and throws for a wrong type; both cases
			// end as null.
			rep = cls.cast(ea);
		} catch (ClassCastException e) {
			
		}
		return rep;
	}

	/**
	 * Accesseur des grandeurs g?r?es.
	 * 
	 * @return la liste des grandeurs
	 */
	public ListeGrandeurs getGrandeurs() {
		ListeGrandeurs gs = new ListeGrandeurs();
		for (IValeursPrises vp : this.ensemblesArrivee.values()) {
			try {
			// A grandeur whose addition throws is skipped, and the loop goes on with the next one.
			gs.add(vp.getGrandeur());
			} catch (Exception e) {
				
			}
		}
		return gs;
	}

	/**
	 * Ajout d'une collection de valeurs prises.
	 * 
	 * @param items
	 *            la liste des valeurs prises ? ajouter
	 */
	public void addAllValeursPrises(final Collection<? extends IValeursPrises> items) {
		for (IValeursPrises item : items) {
			this.addValeursPrises(item);
		}
	}

	/**
	 * Ajout d'un ensemble de valeurs prises.
	 * 
	 * @param item
	 *            la liste de valeurs prises ? ajouter
	 */
	public void addValeursPrises(final IValeursPrises item) {
		// Replaces any earlier entry for the same grandeur.
		this.ensemblesArrivee.put(item.getGrandeur(), item);
	}

	/**
	 * Formation de valeurs prises pour une liste de grandeurs donn?e.
	 * 
	 * @param grandeurs
	 *            les grandeurs impliqu?es
	 * @param elements
	 *            les ?l?ments avec les valeurs pour les grandeurs
	 * @param <U>
	 *            le type des ?l?ments
	 */
	public <U extends IElement> void createValeursPrises(final Collection<Grandeur> grandeurs,
			final Collection<U> elements) {
		for (Grandeur g : grandeurs) {
			this.addValeursPrises(g.createValeursPrises(elements));
		}
	}

	/**
	 * Fournit la collection tri?e.
	 * 
	 * @return la collection
	 */
	public List<IValeursPrises> getSortedCollection() {
		Collection<IValeursPrises> init = getCollection();
		// Copied into a new list so that sorting never touches the map. Identifiers are compared
		// ignoring case, as in IValeursPrises.DefaultComparator.
		List<IValeursPrises> rep = new ArrayList<IValeursPrises>(init.size());
		rep.addAll(init);
		Collections.sort(rep, new Comparator<IValeursPrises>() {

			/**
			 * (non-Javadoc)
			 * 
			 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
			 */
			@Override
			public int compare(IValeursPrises o1, IValeursPrises o2) {
				return o1.getGrandeur().getIdentifiant().compareToIgnoreCase(o2.getGrandeur().getIdentifiant());
			}
		});
		return rep;
	}

	/**
	 * Retrait des valeurs prises pour la grandeur donn?e.
	 * 
	 * @param grandeur
	 *            la grandeur
	 */
	public void remove(final Grandeur grandeur) {
		this.ensemblesArrivee.remove(grandeur);
	}

}
