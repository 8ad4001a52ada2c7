/*
 * Pairs a Troncon with a list of its breaks so it can be used as an ITronconConcret. Window,
 * length, identifier and variable values are all forwarded to the wrapped section, while break
 * counts and lookups use the stored list, with a null list treated as having no breaks.
 */
package fr.quadetia.casses.reseau.projet;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.ITronconConcret;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.Quantite;
import fr.quadetia.casses.util.FenetreDates;

import java.util.Date;
import java.util.List;

/**
 * Un tronçon accompagné de ses casses ; les caractéristiques environnementales sont déléguées au tronçon.
 *
 */
public class TronconEnvironnement implements ITronconConcret {

    private Troncon troncon;
    /**
     * Stored as given, not copied, and may be null.
     */
    private List<Casse> lesCasses;

    public TronconEnvironnement(final Troncon _troncon, final List<Casse> _casses) {
        troncon = _troncon;
        lesCasses = _casses;
    }

    @Override
    public double getDureeFenetre() {
        return troncon.getDureeFenetre();
    }

    @Override
    public double getLongueur() {
        return troncon.getLongueur();
    }

    /**
     * Null list counts as zero breaks.
     */
    @Override
    public double getNombreCasses() {
        if (lesCasses != null) {
            return lesCasses.size();
        } else {
            return 0;
        }
    }

    @Override
    public String getIdentifiant() {
        return troncon.getIdentifiant();
    }

    @Override
    public Date getDateDebutFenetre() {
        return troncon.getDateDebutFenetre();
    }

    @Override
    public Date getDateFinFenetre() {
        return troncon.getDateFinFenetre();
    }

    @Override
    public Modalite getModalite(final String idGrandeur) {
        return troncon.getModalite(idGrandeur);
    }

    @Override
    public Quantite getQuantite(final String idGrandeur) {
        return troncon.getQuantite(idGrandeur);
    }

    @Override
    public void removeModalite(final String idGrandeur) {
        troncon.removeModalite(idGrandeur);
    }

    @Override
    public void removeQuantite(final String idGrandeur) {
        troncon.removeQuantite(idGrandeur);
    }

    @Override
    public void setModalite(final Modalite m, final String idGrandeur) {
        troncon.setModalite(m, idGrandeur);
    }

    @Override
    public void setQuantite(final Quantite q, final String idGrandeur) {
        troncon.setQuantite(q, idGrandeur);
    }

    @Override
    public List<Casse> getCasses() {
        return lesCasses;
    }

    @Override
    public FenetreDates getFenetre() {
        return troncon.getFenetre();
    }

    /**
     * Returns null, not an empty list, when there are no breaks, including for an empty list, so
     * callers must check for null.
     */
    @Override
    public List<Casse> getCasses(final FenetreDates periode) {
        if (hasCasses()) {
            return Casse.getCasses(lesCasses, periode);
        } else {
            return null;
        }
    }

    /**
     * A null list gives 0.0; an empty list is passed on to Casse.getNombreCasses.
     */
    @Override
    public double getNombreCasses(final FenetreDates periode) {
        if (lesCasses != null) {
            return Casse.getNombreCasses(getCasses(), periode);
        } else {
            return 0.d;
        }
    }

    /**
     * True only when the list is non-null and holds at least one break.
     */
    @Override
    public boolean hasCasses() {
        if (getNombreCasses() > 0) {
            return true;
        }
        return false;
    }

}
