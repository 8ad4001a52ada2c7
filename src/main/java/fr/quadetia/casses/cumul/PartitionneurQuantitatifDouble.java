package fr.quadetia.casses.cumul;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.casses.util.Intervalle;
import fr.quadetia.casses.util.IntervalleDoubles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe capable de partitionner une liste d'éléments selon une caractéristique quantitative
 * en classes (c'est à dire en ensemble discontinu).
 * 
 */
public class PartitionneurQuantitatifDouble {

	/**
	 * Accesseur en read-only fourni par l'instance
	 * @return la liste des intervalles utilisés pour le partitionnement.
	 */
	public List<IntervalleDoubles> getIntervalles() {
		return intervalles;
	}
	/**
	 * Partitionne une liste d'éléments (classés en classes).
	 * @param <U> le type des classes en sortie.
	 * @param <T> le type générique des élements (doit hériter de U)
	 * @param grandeur la grandeur de référence pour la partition
	 * @param intervalles la liste des intervalles utilisées pour le partitionnements
	 * @param elements la liste des éléments à partitionner
	 * @return la liste de collections partitionnées.
	 */
	public static <U extends IElement, T extends U> List<Collection<U>> partitionner(GrandeurQuantitativeDouble grandeur, 
			List<IntervalleDoubles> intervalles, Collection<T> elements, Class<U> returnType) {
		
		
		//initialisation
		List<Collection<U>> partition = new ArrayList<Collection<U>>(intervalles.size());
		// The index of each collection matches the index of its interval.
		for (int i=0; i<intervalles.size(); i++)
			partition.add(i, new LinkedList<U>());
		
		//boucle sur les éléments
		for (T element: elements) {
			//on teste les classes successivement
			for (int i=0; i<intervalles.size(); i++) {
				// Intervals are tried in list order, and the first one whose valeurMax is at or
				// above the value wins. This assumes ascending order; valeurMin and the inclusion
				// flags are not checked.
				IntervalleDoubles intervalle = intervalles.get(i);
				
				Double val = grandeur.getDouble(element);
				// Null values, and values above the last valeurMax, fall in no class and are
				// dropped. There is no far-value class as in the date version.
				if (val!=null && val<=intervalle.valeurMax.doubleValue()) {
					partition.get(i).add(element);
					break;
				}
			}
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
	public static int compter(GrandeurQuantitativeDouble grandeur, Intervalle<Double> intervalle, Collection<? extends IElement> elements) {
		//initialisation
		int rep = 0;
		Double val = null;
		for (IElement element: elements) {
			val = grandeur.getDouble(element);
			// Unlike partitionner, this checks both bounds through accepte, so a count can differ
			// from a partition size.
			if (val!=null && intervalle.accepte(val))
				rep++;
		}
		return rep;
	}
	
	/**Constructeur à partir d'une grandeur et des éléments à inspecter*/
	public PartitionneurQuantitatifDouble(GrandeurQuantitativeDouble _g, Collection<? extends IElement> _elements, int _nbClasses) {
		vp = new ValeursPrisesDouble(_g);
		vp.inspecterElements(_elements);
		initialiser(_nbClasses);
	}
	
	/**Constructeur déterminé à partir des valeurs prises*/
	public PartitionneurQuantitatifDouble(ValeursPrisesDouble _vpq, int _nbClasses) {
		vp = _vpq;
		initialiser(_nbClasses);
	}
	
	private void initialiser(int _nbClasses) {
		//intervalle de base
		IntervalleDoubles source = new IntervalleDoubles();
		// The source interval is closed on both ends and spans the observed minimum and maximum
		// values.
		source.valeurMin = vp.getBorneMin();
		source.inclureValeurMin = true;
		source.valeurMax = vp.getBorneMax();
		source.inclureValeurMax = true;
		intervalles = IntervalleDoubles.partitionner(source, _nbClasses);
	}
	
	/**
	 * Partitionne une liste d'éléments (classés en classes).
	 * @param <U> le type des classes en sortie.
	 * @param <T> le type générique des éléments (doit hériter de U)
	 * @param elements la liste des éléments à partitionner
	 * @return la liste de collections partitionnées.
	 */
	public <U extends IElement, T extends U> List<Collection<U>> partitionner(Collection<T> elements, Class<U> returnType) {
		// Uses the intervals built at construction, so values outside the observed range are
		// dropped.
		return partitionner(vp.getGrandeur(), intervalles, elements, returnType);
	}

	/**
	 * Liste des intervalles utilisés dans le partitionnement.
	 */
	private List<IntervalleDoubles> intervalles;
	
	/**Classe valeur prises pour la période de partition*/
	private ValeursPrisesDouble vp;
	
}
