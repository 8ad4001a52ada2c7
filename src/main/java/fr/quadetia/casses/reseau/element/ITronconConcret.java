/*
 * Adds access to the actual Casse records, whole or limited to a date window, plus a windowed
 * count.
 */
package fr.quadetia.casses.reseau.element;

import fr.quadetia.casses.util.FenetreDates;

import java.util.Collection;
import java.util.List;

public interface ITronconConcret extends ITroncon {

	List<Casse> getCasses();

	Collection<Casse> getCasses(FenetreDates fenetre);

	double getNombreCasses(FenetreDates fenetre);

	public boolean hasCasses();

}
