/*
 * Validation and lookup helpers that work on column definitions through their getId value.
 */
package fr.quadetia.communCassesCriticite.data.CSV.read;

import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class DataDefinitions {
	
	public static <T extends IDataDefinition> List<T> findValeursVides(final Collection<T> _source) {
		final List<T> invalides = new LinkedList<>();
		
		for (final T dataDef : _source) {
			// An id counts as empty when nettoyerString returns null for it.
			if (Strings.nettoyerString(dataDef.getId()) == null) {
				invalides.add(dataDef);
			}
		}
		
		return invalides;
	}
	
	public static <T extends IDataDefinition> List<T> findValeursDoublons(final Collection<T> _source) {
		final List<T> invalides = new LinkedList<>();
		
		int count;
		for (final T dataDef : _source) {
			count = 0;
			for (final T dataDef2 : _source) {
				// Each definition is compared with all of them, itself included, so matches are
				// added repeatedly. Two definitions A and B sharing an id yield A, B, B, B.
				if (dataDef.getId().equals(dataDef2.getId())) {
					count++;
					if (count == 2) {
						invalides.add(dataDef);
					}
					if (count >= 2) {
						invalides.add(dataDef2);
					}
				}
			}
		}
		
		return invalides;
	}
	
	public static <T extends IDataDefinition> T findDataDefinition(final Collection<T> coll, final String id) {
		// A null id finds nothing; otherwise the first match in iteration order is returned.
		if (id == null) {
			return null;
		}
		for (final T dataDef : coll) {
			if (id.equals(dataDef.getId())) {
				return dataDef;
			}
		}
		return null;
	}
}
