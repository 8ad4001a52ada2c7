/*
 * Filters elements on a qualitative quantity by checking whether the element's Modalite is in a
 * list of permitted modalities, with an optional complement. The constructor keeps only the
 * modalities that belong to the filtered quantity. getFormule renders the same set as "identifier
 * IN {a;b}", wrapped in NOT(...) when the filter is complemented.
 */
package fr.quadetia.casses.reseau.grandeur.filtres;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FiltreGrandeurQualitative implements IFiltreGrandeur {

    private GrandeurQualitative grandeurQualitative;

    private List<Modalite> modalitesPermises = new ArrayList<Modalite>();

    private boolean complementaire;

    @Override
    public boolean accepte(IElement element) {
        if (element == null) {
            return false;
        }
        // A null Modalite is never in the list, because the constructor dereferences every entry
        // it adds, so a null is rejected, or accepted when complementaire is set.
        Modalite m = grandeurQualitative.getModalite(element);
        if (complementaire) {
            return !accepte(m);
        } else {
            return accepte(m);
        }
    }

    /**
     * Relies on List.contains, so matching depends on Modalite.equals.
     */
    private boolean accepte(Modalite m) {
        return modalitesPermises.contains(m);
    }

    public FiltreGrandeurQualitative(GrandeurQualitative _grandeurQualitative, Collection<Modalite> _modalitesPermises) {
        this.grandeurQualitative = _grandeurQualitative;
        // Entries whose quantity is not this same instance, compared by reference, are dropped
        // without notice; the caller's collection is copied, not kept.
        for (Modalite m : _modalitesPermises) {
            if (m.getGrandeurQualitative() == this.grandeurQualitative) {
                modalitesPermises.add(m);
            }
        }
    }

    public GrandeurQualitative getGrandeurQualitative() {
        return this.grandeurQualitative;
    }

    public List<Modalite> getModalitesPermises() {
        return this.modalitesPermises;
    }

    public boolean isComplementaire() {
        return complementaire;
    }

    public void setComplementaire(boolean _complementaire) {
        this.complementaire = _complementaire;
    }

    public String getFormule(FormatteurData format) {
        if (complementaire) {
            return new StringBuilder("NOT(").append(getFormuleIntervalle()).append(")").toString();
        } else {
            return getFormuleIntervalle();
        }
    }

    /**
     * Modalities with texts a and b under identifier X give "X IN {a;b}"; an empty list gives "X
     * IN {}".
     */
    private String getFormuleIntervalle() {
        StringBuilder strModalites = new StringBuilder();
        strModalites.append('{');
        boolean completer = false;
        for (Modalite m : modalitesPermises) {
            if (completer) {
                strModalites.append(';');
            } else {
                completer = true;
            }
            strModalites.append(m.getTexte());
        }
        strModalites.append('}');
        return new StringBuilder(String.valueOf(grandeurQualitative.getIdentifiant())).append(" IN ")
                .append(strModalites).toString();
    }

}
