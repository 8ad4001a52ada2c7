package fr.quadetia.casses.cumul;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.QuantiteDate;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe capable de partitionner une liste d'éléments selon une caractéristique (date).
 * 
 */
public class PartitionneurDate {

	/**Constructeur à partir d'une grandeur et des éléments à inspecter*/
	public PartitionneurDate(GrandeurQuantitativeDate _g, Collection<? extends IElement> _elements) {
		ValeursPrisesDate vpd = new ValeursPrisesDate(_g);
		vpd.inspecterElements(_elements);
		vp = vpd;
		initialiser();
	}
	
	/**Constructeur déterminé à partir des valeurs prises*/
	public PartitionneurDate(ValeursPrisesDate _vpd) {
		vp = _vpd;
		initialiser();
	}
	
	/**Initialisation à la construction*/
	private void initialiser() {
		// With no values taken there are no years, and partitionner then returns an empty list.
		if (vp.isVide()) {
			annees = new ArrayList<Integer>(0);
			return;
		}
		
		//déterminations des années précédentes et suivantes
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(vp.getBorneMin());
		int anneeMin = calendar.get(Calendar.YEAR);
		calendar.setTime(vp.getBorneMax());
		int anneeMax = calendar.get(Calendar.YEAR);
		// One class per calendar year, inclusive of both bounds. Example: bounds in 2003 and 2005
		// give 3 classes: 2003, 2004, 2005. Years follow the default Calendar time zone.
		int nbClasses= anneeMax-anneeMin+1;
		
		//construction de la liste des années
		annees = new ArrayList<Integer>(nbClasses);
		for (int i=0; i<nbClasses; i++)
			annees.add(i, Integer.valueOf(anneeMin + i));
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
		List<Collection<U>> partition = new ArrayList<Collection<U>>(annees.size());
		// The index of each collection matches the index of its year in annees.
		for (int i=0; i<annees.size(); i++)
			partition.add(i, new LinkedList<U>());
		
		//cas vide
		if (vp.isVide())
			return partition;
		
		//création d'un calendrier utile pour la suite
		Calendar calendar = Calendar.getInstance();
		// annees holds at least one year here, because the empty case returned above.
		int anneeMin = annees.get(0);
		//boucle sur les éléments
		int annee, indice;
		for (T element: elements) {
			QuantiteDate q = vp.getGrandeur().getQuantiteDate(element);

			//date renseignée : ajout dans l'année correspondante si elle est dans la plage
			if (q!=null) {
				Date date = q.getDate();
				calendar.setTime(date);
				annee = calendar.get(Calendar.YEAR);
				indice = annee - anneeMin;
				// Dates outside the observed years are skipped silently.
				if (indice>-1 && indice<annees.size())
					partition.get(annee - anneeMin).add(element);
			}
		}
		return partition;
	}
	
	/**
	 * Accesseur en read-only fourni par l'instance
	 * @return la liste des années utilisées pour le partitionnement.
	 */
	public List<Integer> getAnnees() {
		return annees;
	}

	
	/**Liste des années utilisées.*/
	private List<Integer> annees;
	
	/**Valeurs prises déterminées pour la grandeur traitée*/
	private ValeursPrisesDate vp;
}
