package fr.quadetia.casses.cumul;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.QuantiteDate;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.util.Intervalle;
import fr.quadetia.casses.util.IntervalleDates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe capable de partitionner une liste d'éléments selon une caractéristique (date) modalisée
 * en classes (c'est à dire en ensemble discontinu).
 * 
 */
public class PartitionneurQuantitatifDate {

	/**
	 * Accesseur en read-only fourni par l'instance
	 * @return la liste des intervalles utilisés pour le partitionnement.
	 */
	public List<IntervalleDates> getIntervalles() {
		return intervalles;
	}
	// ---------------------------------
	//méthodes statiques
	
	/**
	 * Partitionne une liste d'éléments (classés en classes).
	 * @param <U> le type des classes en sortie.
	 * @param <T> le type générique des élements (doit hériter de U)
	 * @param grandeur la grandeur de référence pour la partition
	 * @param intervalles la liste des intervalles utilisées pour le partitionnements
	 * @param elements la liste des éléments à partitionner
	 * @return la liste de collections partitionnées.
	 */
	public static <U extends IElement, T extends U> List<Collection<U>> partitionner(GrandeurQuantitativeDate grandeur, 
			List<IntervalleDates> intervalles, Collection<T> elements, Class<U> returnType) {
		
		// q is reassigned for every element before it is read, so its value does not leak from one
		// element to the next.
		QuantiteDate q = null;
		//initialisation
		List<Collection<U>> partition = new ArrayList<Collection<U>>(intervalles.size());
		for (int i=0; i<intervalles.size(); i++)
			partition.add(i, new LinkedList<U>());
		
		//intervalle de dates 
		IntervalleDates iDateLontainePossible = intervalles.get(intervalles.size()-1);
		boolean bAvecDateLointaine = iDateLontainePossible.isAvecDateLointaine();
		int iDateLointaine = intervalles.size()-1;
		
		//boucle sur les éléments
		for (T element: elements) {
			// Intervals are tried in list order, and the first one whose valeurMax is at or after
			// the date wins. This assumes ascending order; valeurMin and the inclusion flags are
			// not checked.
			for (int i=0; i<intervalles.size(); i++) {
				IntervalleDates intervalle = intervalles.get(i);
				q = grandeur.getQuantiteDate(element);
				// A date later than the last valeurMax falls in no class and is dropped.
				if (q!=null && q.getDate().compareTo(intervalle.valeurMax)<=0) {
					partition.get(i).add(element);
					break;
				}
			}
			//case date lointaine
			if (q==null && bAvecDateLointaine)
				partition.get(iDateLointaine).add(element);
		}
		return partition;
	}
	

	/**
	 * Accesseur en read-only fournissant le nombre des éléments dans une modalité donnée ou ele nombre total
	 * @param grandeur la grandeur de découpage
	 * @param intervalle l'intervalle sélectionné
	 * @param elements la liste d'éléments ordonnée
	 * @return le nombre d'éléments remplissant la condition.
	 */
	public static int compter(GrandeurQuantitativeDate grandeur, Intervalle<Date> intervalle, Collection<? extends IElement> elements) {
		//initialisation
		int rep = 0;
		QuantiteDate q = null;
		for (IElement element: elements) {
			q = grandeur.getQuantiteDate(element);
			// Unlike partitionner, this checks both bounds through accepte, so a count can differ
			// from a partition size.
			if (q!=null && intervalle.accepte(q.getDate()))
				rep++;
		}
		return rep;
	}

	// -------------------------------
	/**Constructeur à partir d'une grandeur et des éléments à inspecter*/
	public PartitionneurQuantitatifDate(GrandeurQuantitativeDate _g, Collection<? extends IElement> _elements, int _nbClasses) {
		vp = new ValeursPrisesDate(_g);
		vp.inspecterElements(_elements);
		initialiser(_nbClasses);
	}
	
	/**Constructeur déterminé à partir des valeurs prises*/
	public PartitionneurQuantitatifDate(ValeursPrisesDate _vpq, int _nbClasses) {
		vp = _vpq;
		initialiser(_nbClasses);
	}
	
	private void initialiser(int _nbClasses) {
		//intervalle de base
		IntervalleDates source = new IntervalleDates();
		// The source interval is closed on both ends and spans the observed minimum and maximum
		// dates.
		source.valeurMin = vp.getBorneMin();
		source.inclureValeurMin = true;
		source.valeurMax = vp.getBorneMax();
		source.inclureValeurMax = true;
		// Passing the far-date flag lets the partitioner provide a last class for it, which
		// partitionner relies on.
		boolean dateLointaine= vp.avecDateLointaine();
		intervalles = IntervalleDates.partitionner(source, _nbClasses, dateLointaine);
	}
	
	/**
	 * Partitionne une liste d'éléments (classés en classes).
	 * @param <U> le type des classes en sortie.
	 * @param <T> le type générique des éléments (doit hériter de U)
	 * @param elements la liste des éléments à partitionner
	 * @return la liste de collections partitionnées.
	 */
	public <U extends IElement, T extends U> List<Collection<U>> partitionner(Collection<T> elements, Class<U> returnType) {
		// Uses the intervals built at construction, so elements outside the observed range are not
		// classed.
		return partitionner(vp.getGrandeur(), intervalles, elements, returnType);
	}

	/**
	 * Liste des intervalles utilisés dans le partitionnement.
	 */
	private List<IntervalleDates> intervalles;
	
	/**Classe valeur prises pour la période de partition*/
	private ValeursPrisesDate vp;
	
}
