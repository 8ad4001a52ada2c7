package fr.quadetia.casses.reseau.grandeur.filtres;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

public interface IFiltreGrandeur {

    /**
     * Retourne <code>true</code> si l'état de element suit les critères du filtre.
     *
     * @param element
     * @return true si le element est accepté
     */
    boolean accepte(IElement element);

    /**
     * Returns the filter's criterion as text, with values formatted through format.
     */
    public String getFormule(FormatteurData format);

}
