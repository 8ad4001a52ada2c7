package fr.quadetia.casses.cumul;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Classe capable de partitionner une liste d'éléments selon une caractéristique modalisée.
 * 
 */
public class PartitionneurQualitatif {

	/**
	 * Accesseur en read-only fourni par l'instance
	 * @return la liste des classes utilisées pour le partitionnement.
	 */
	public List<Modalite> getModalites() {
		return modalites;
	}
	
	/**
	 * Partitionne une liste d'éléments (classés en classes).
	 * @param <U> le type des classes en sortie.
	 * @param <T> le type générique des élements (doit hériter de U)
	 * @param elements la liste des éléments à partitionner
	 * @return la liste de collections partitionnées.
	 */
	@SuppressWarnings("unchecked")
	public <U extends IElement, T extends U> List<Collection<U>> partitionner(Collection<T> elements, Class<U> returnType) {
		
		//initialisation
		List<Collection<U>> partition = new ArrayList<Collection<U>>(modalites.size());
		//Map montrant l'association entre les modalités et les intervalles
		Map<Modalite, Collection<U>> mapModalites = new HashMap<Modalite, Collection<U>>(modalites.size());
		
		// The same collection object goes into both the list and the map. Adding through the map
		// therefore fills the list, in the order of modalites.
		for (int i=0; i<modalites.size(); i++) {
			Collection<U> coll = new LinkedList<U>();
			partition.add(i, coll);
			mapModalites.put(modalites.get(i), coll);
		}
		
		Modalite modalite = null;
		//boucle sur les éléments
		for (T element: elements) {
			modalite = vp.getGrandeur().getModalite(element);
			// Each element's modality must be one of modalites. Otherwise get returns null and the
			// add throws NullPointerException, which also happens for any element when modalites
			// is empty.
			mapModalites.get(modalite).add(element);
		}
		return partition;
	}
	
	/**
	 * Accesseur en read-only fournissant le nombre des éléments dans une modalité donnée ou ele nombre total
	 * @param grandeur la grandeur de découpage
	 * @param modalite la modalité sélectionnée
	 * @param elements la liste d'éléments ordonnée
	 * @return le nombre d'éléments remplissant la condition.
	 */
	public static int compter(GrandeurQualitative grandeur, Modalite modalite, Collection<? extends IElement> elements) {
		//initialisation
		int rep = 0;
		Modalite m;
		for (IElement element: elements) {
			m = grandeur.getModalite(element);
			// Modalities are compared by identity (==), not by equals.
			if (modalite==m)
				rep++;
		}
		return rep;
	}
	
	/**
	 * Accesseur en read-only fournissant le nombre des éléments dans une modalité donnée ou ele nombre total
	 * @param grandeur1 grandeur supplémentaire à comparer
	 * @param modalite1 la modalité sélectionnée (ou null si on ne fait pas de tri pour cette grandeur)
	 * @param grandeur2 seconde grandeur supplémentaire à comparer
	 * @param modalite2 seconde modalité sélectionnée (ou null si on ne fait pas de tri pour cette grandeur)
	 * @param elements la liste d'éléments ordonnée
	 * @return le nombre d'éléments remplissant les conditions.
	 */
	public static int compter(GrandeurQualitative grandeur1, Modalite modalite1,
			GrandeurQualitative grandeur2, Modalite modalite2,  Collection<? extends IElement> elements) {
		//initialisation
		int rep = 0;
		Modalite _m1;
		Modalite _m2;
		for (IElement element: elements) {
			_m1 = grandeur1.getModalite(element);
			_m2 = grandeur2.getModalite(element);
			// Both modalities are compared by identity (==). An element counts only when both
			// match.
			if (_m1==modalite1 && _m2==modalite2)
				rep++;
		}
		return rep;
	}
	
	/**Constructeur à partir d'une grandeur et des éléments à inspecter*/
	public PartitionneurQualitatif(GrandeurQualitative _g, Collection<? extends IElement> _elements) {
		vp = new ValeursPrisesQualitatif(_g);
		vp.inspecterElements(_elements);
		initialiser();
	}
	
	/**Constructeur déterminé à partir des valeurs prises pour la grandeur*/
	public PartitionneurQualitatif(ValeursPrisesQualitatif _vpq) {
		vp = _vpq;
		initialiser();
	}
	
	/**Initialisation à la construction a partir des valeurs prises pour la grandeur*/
	private void initialiser() {
		// Nothing was observed, so there are no classes. Any element later passed to partitionner
		// has no matching collection.
		if (vp.isVide()) {
			modalites = new ArrayList<Modalite>(0);
			return;
		}
		
		//recopie des modalités dans une liste
		modalites = new ArrayList<Modalite>(vp.getModalites().size());
		// The list keeps the iteration order of vp.getModalites(), which fixes the order of the
		// partition.
		for (Modalite m: vp.getModalites())
			modalites.add(m);
	}
	
	/**Classe gérant les valeurs prises pour la grandeur concernée*/
	ValeursPrisesQualitatif vp;
	
	/**Liste des modalités associées.*/
	private List<Modalite> modalites;

}
