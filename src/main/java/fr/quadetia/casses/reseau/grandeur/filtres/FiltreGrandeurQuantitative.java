/*
 * Base for interval filters on quantitative values: it holds the complement and accept-empty flags
 * that subclasses read in accepte, and it builds the text formula. getFormule calls
 * getFormuleInterne, which asks the subclass for its quantity, its interval text and its
 * empty-value suffix.
 */
package fr.quadetia.casses.reseau.grandeur.filtres;

import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitative;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

public abstract class FiltreGrandeurQuantitative implements IFiltreGrandeur {

    /**
     * Defaults to false, so elements without a value are rejected until setAccepteVides(true) is
     * called.
     */
    protected boolean accepteVides = false;

    protected boolean complementaire;

    public boolean isComplementaire() {
        return complementaire;
    }

    public void setComplementaire(boolean _complementaire) {
        this.complementaire = _complementaire;
    }

    public FiltreGrandeurQuantitative() {
        super();
    }

    public String getFormule(FormatteurData format) {
        if (complementaire) {
            return new StringBuilder("NOT(").append(getFormuleInterne(format)).append(")").toString();
        } else {
            return getFormuleInterne(format);
        }
    }

    private String getFormuleInterne(FormatteurData format) {
        StringBuilder builder = new StringBuilder();
        builder.append(getGrandeur().getIdentifiant()).append(" IN ");

        String formuleIntervalles = getFormuleIntervalles(format);
        // A null from the subclass, returned when it holds no intervals, is printed as the
        // unbounded range.
        if (formuleIntervalles != null) {
            builder.append(formuleIntervalles);
        } else {
            builder.append("]-Infinity;+Infinity[");
        }
        // The empty-value suffix is added only when the quantity allows empties, so a complemented
        // filter reads like NOT(X IN <intervals> U NULL).
        if (getGrandeur().isVideAutorise()) {
            builder.append(getFormuleVides(accepteVides, format));
        }
        return builder.toString();

    }

    public abstract String getFormuleVides(boolean accepteVides, FormatteurData format);

    public abstract String getFormuleIntervalles(FormatteurData format);

    public abstract GrandeurQuantitative getGrandeur();

    public boolean isAccepteVides() {
        return accepteVides;
    }

    public void setAccepteVides(boolean _accepteVides) {
        this.accepteVides = _accepteVides;
    }
}
