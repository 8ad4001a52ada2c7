/*
 * Supplies the row header for grouping a numeric quantity into ranges: the two columns come from
 * EnTeteQuantitatif, and each row is one interval computed by PartitionneurQuantitatifDouble from
 * the taken values.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.cumul.PartitionneurQuantitatifDouble;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;

import java.util.Collection;
import java.util.List;

/**
 * Classe servant au partitionnement d'une grandeur quantitative :
 * partitionnement par tranches d'une grandeur.
 *
 */
public class EnTeteQuantitatifDouble extends EnTeteQuantitatif {

	/** le partitionneur */
	private PartitionneurQuantitatifDouble partitionneur;

	/**
	 * Constructeur.
	 * 
	 * @param _vpq
	 *            l'objet ValeursPrises
	 */
	public EnTeteQuantitatifDouble(final ValeursPrisesDouble _vpq) {
		// NOMBRE_CLASSES (10) is the class count requested; the row count is read back from
		// getIntervalles rather than assumed to be 10.
		partitionneur = new PartitionneurQuantitatifDouble(_vpq, NOMBRE_CLASSES);
	}

	@Override
	public Object getObjetLigne(final int indiceLigne, final int indiceColonne) {
		if (indiceColonne == 0) {
			// Column 0 shows the interval's valeurMin, column 1 its valeurMax.
			return partitionneur.getIntervalles().get(indiceLigne).valeurMin;
		} else if (indiceColonne == 1) {
			return partitionneur.getIntervalles().get(indiceLigne).valeurMax;
		}
		// Any other column index yields the text N/A.
		return "N/A";
	}

	@Override
	public int getNombreLignes() {
		// Replaces the base class's 0 so the table models get one partition row per interval.
		return partitionneur.getIntervalles().size();
	}

	@Override
	public <U extends IElement, T extends U> List<Collection<U>> partitionner(
			final Collection<T> elements, final Class<U> returnType) {
		return partitionneur.partitionner(elements, returnType);
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// Both bound columns report TypeColonne.Valeur, the type the table models also give length
		// and rate columns.
		return TypeColonne.Valeur.class;
	}

}
