/*
 * Combines any number of IFiltreGrandeur filters as a conjunction: an element passes only if every
 * filter accepts it, and the formula joins each filter's formula with '^'. Filters are added
 * through addFiltre or through the live list returned by getFiltresGrandeur. compterIElements
 * counts the elements of a collection that pass.
 */
package fr.quadetia.casses.reseau.grandeur.filtres;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class Filtrage {

    private List<IFiltreGrandeur> filtresGrandeur = new LinkedList<>();

    public List<IFiltreGrandeur> getFiltresGrandeur() {
        return filtresGrandeur;
    }

    /**
     * With no filters every element, null included, is accepted; otherwise the first filter that
     * refuses ends the loop.
     */
    public boolean accepte(IElement element) {
        if (filtresGrandeur.size() > 0) {
            for (IFiltreGrandeur filtre : filtresGrandeur) {
                if (!filtre.accepte(element)) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Two filters give "(f1)^(f2)"; an empty list yields "ALL" rather than an empty string.
     */
    public String getFormule(FormatteurData format) {
        if (filtresGrandeur.size() > 0) {
            StringBuilder builder = new StringBuilder("");
            boolean completer = false;
            for (IFiltreGrandeur filtre : filtresGrandeur) {
                if (completer) {
                    builder.append('^');
                } else {
                    completer = true;
                }
                builder.append('(').append(filtre.getFormule(format)).append(')');
            }
            return builder.toString();
        } else {
            return "ALL";
        }
    }

    public void addFiltre(IFiltreGrandeur filtre) {
        filtresGrandeur.add(filtre);
    }

    public <T extends IElement> int compterIElements(Collection<T> elements) {
        int rep = 0;
        for (T element : elements) {
            if (accepte(element)) {
                rep++;
            }
        }
        return rep;
    }

}
