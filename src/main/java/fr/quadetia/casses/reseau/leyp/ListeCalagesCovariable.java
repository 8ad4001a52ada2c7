package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.reseau.leyp.calage.AccesseurZ;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/** Classe qui gère uniquement les projets d'ajustement des covariables.
 * Cette classe n'a pas pour rôle de vérifier que chaque grandeur n'est accessible
 * qu'une fois.
 */
public class ListeCalagesCovariable {
    private Collection<CalageCovariable> calagesCovariable = new LinkedList<CalageCovariable>();

    /** Renvoie la collection des projets d'ajustement
     * @return une collection de projets d'ajustement
     */
    public Collection<CalageCovariable> getCollection() {
        // Returns the internal collection itself, so adding or removing through it changes this
        // list directly.
        return calagesCovariable;
    }

    /** Ajoute un projet d'ajustement de covariable.
     */
    public void add(CalageCovariable o) {
        calagesCovariable.add(o);
    }

    /** Renvoie tous les accesseurs aux grandeurs explicatives accessibles
     * depuis les projets d'ajustement
     */
    public List<AccesseurZ> getAccesseursZ() {
        List<AccesseurZ> accesseursZ = new   LinkedList<AccesseurZ>();

        for (CalageCovariable calCov : calagesCovariable) {
            // Accessors are concatenated in project order. An accessor reachable from two projects
            // appears twice, since no duplicate check is made here.
            accesseursZ.addAll(calCov.getAccesseurs());
        }
        return accesseursZ;
    }

	public <U extends CalageCovariable> void addAllItems(Collection<U> _calages){
		calagesCovariable.addAll(_calages);
	}
}
