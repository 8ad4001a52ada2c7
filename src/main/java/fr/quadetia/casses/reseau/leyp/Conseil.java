/*
 * Turns the result of one computed Calage into a single piece of advice for the next step of a
 * Cheminement. The constructor classifies the calage right away, by looking for the parameter or
 * covariable whose corrected p-value equals the highest one, and stores the advice text on the
 * calage. creerCalage then derives the next calage, with that parameter fixed or that covariable
 * removed. Covariables forced by the Contraintes are never proposed for removal.
 */
package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.calage.AccesseurZ;

import java.util.Collection;

/**
 * Un objet qui donne un conseil en fonction du résultat d'un calculCB.
 * 
 */
public class Conseil {

    /**
     * Highest corrected p-value of the source calage; left at 0.0 when its status is not ok.
     */
    double pValueMax;

    // la nature du conseil donné.
    static enum Nature {
        ALPHA, DELTA, ZETA0, ZETA1, SUPPRESSION_Z, OK
    };

    /**
     * Stays null when the status is not ok or when no free estimate matches pValueMax;
     * isApplicable then returns false and the text falls back to Conseil.6.
     */
    Nature nature = null;
    /**
     * L'accesseur de z à supprimer.
     */
    AccesseurZ accesseurSupprimable;

    /**
     * Le calage source
     */
    Calage calageSource;

    /**
     * Constructeur.
     * 
     * @param calage
     * @param contraintes
     */
    public Conseil(Calage calage, Contraintes contraintes) {
        this.calageSource = calage;
        evaluerConseil(contraintes);
        // Must come after evaluerConseil, because the text depends on the nature just chosen.
        calage.setMemoConseil(this.getTexteConseil());
    }

    private void evaluerConseil(Contraintes contraintes) {
        // The calage must already have a status: a null one fails here, before any advice is
        // chosen.
        if (!calageSource.getStatutCalcul().isOk())
            return;

        pValueMax = calageSource.getPValueCorrigeeMax();
        if (NombresMagiques.isPValueSignificative(pValueMax)) {
            // rien à faire
            nature = Nature.OK;
            return;
        }

        // Candidates are tried in a fixed order (alpha, delta, zeta0, zeta1, then covariables), so
        // on an exact tie the first free one found wins. Fixed estimates are skipped, as they are
        // not estimated.
        if (calageSource.getAlpha().isFixe() == false
                && calageSource.getAlpha().getPValueCorrigee() == pValueMax) {
            nature = Nature.ALPHA;
            return;
        }
        if (calageSource.getDelta().isFixe() == false
                && calageSource.getDelta().getPValueCorrigee() == pValueMax) {
            nature = Nature.DELTA;
            return;
        }
        if (calageSource.getZeta0().isFixe() == false
                && calageSource.getZeta0().getPValueCorrigee() == pValueMax) {
            nature = Nature.ZETA0;
            return;
        }
        if (calageSource.getZeta1().isFixe() == false
                && calageSource.getZeta1().getPValueCorrigee() == pValueMax) {
            nature = Nature.ZETA1;
            return;
        }

        // On regarde si on ne peut supprimer une covariable.
        Collection<AccesseurZ> accsZ = calageSource.getCalagesCovariables().getAccesseursZ();
        for (AccesseurZ accZ : accsZ) {
            // A forced covariable is skipped even if it holds the highest p-value; if no other
            // estimate matches, the nature stays null.
            if (contraintes.getCovariablesForcees().getGrandeur(accZ.getGrandeur().getIdentifiant()) != null) {
                continue;
            }
            // Exact double equality works here only because pValueMax is read from these same
            // estimates.
            if (accZ.getEstim().getPValueCorrigee() == pValueMax) {

                // on doit supprimer cette covariable.
                nature = Nature.SUPPRESSION_Z;
                this.accesseurSupprimable = accZ;
                return;
            }
        }
    }

    /**
     * Retourne vrai si le conseil change la régression.
     * 
     * @return
     */
    public boolean isApplicable() {
        if (nature == null || nature == Nature.OK)
            return false;
        return true;
    }

    /**
     * Génère le nouveau calage.
     * 
     * @return
     */
    public Calage creerCalage() {

        // Returns null for OK or null nature, so callers such as Cheminement check isApplicable
        // first.
        if (this.isApplicable() == false)
            return null;

        Calage calage = null;
        if (nature == Nature.SUPPRESSION_Z) {
            // Only the removal case hands an accessor to engendrerCalage; the other natures copy
            // the source and then fix a parameter below.
            calage = calageSource.engendrerCalage(this.accesseurSupprimable);
        } else {
            calage = calageSource.engendrerCalage(null);
        }

        // Removing alpha also fixes both zeta parameters, while ZETA0 fixes both zetas and ZETA1
        // fixes zeta1 alone.
        if (nature == Nature.ALPHA) {
            calage.getAlpha().theta = 0.0;
            calage.getZeta0().theta = -10.0;
            calage.getZeta1().theta = 0.0;

            calage.getAlpha().setEtat(Estim.Etat.FIXE);
            calage.getZeta0().setEtat(Estim.Etat.FIXE);
            calage.getZeta1().setEtat(Estim.Etat.FIXE);
        } else if (nature == Nature.DELTA) {

            calage.getDelta().theta = 1.0;
            calage.getDelta().setEtat(Estim.Etat.FIXE);

        } else if (nature == Nature.ZETA0) {
            calage.getZeta0().theta = -10.0;
            calage.getZeta1().theta = 0.0;
            calage.getZeta0().setEtat(Estim.Etat.FIXE);
            calage.getZeta1().setEtat(Estim.Etat.FIXE);
        } else if (nature == Nature.ZETA1) {
            calage.getZeta1().theta = 0.0;
            calage.getZeta1().setEtat(Estim.Etat.FIXE);
        }

        return calage;
    }

    /**
     * Retourne le texte annonçant le Conseil.
     * @return
     */
    public String getTexteConseil() {
        if (nature == Nature.OK) {
            // rien à faire
            return MessagesMetier.getString("Conseil.0");
        }
        if (nature == Nature.ALPHA) {
            return MessagesMetier.getString("Conseil.1");
        }
        if (nature == Nature.DELTA) {
            return MessagesMetier.getString("Conseil.2");
        }
        if (nature == Nature.ZETA0) {
            return MessagesMetier.getString("Conseil.30");
        }
        if (nature == Nature.ZETA1) {
            return MessagesMetier.getString("Conseil.31");
        }

        if (nature == Nature.SUPPRESSION_Z) {
            CalageCovariable calCov = calageSource.getCalageCovariable(accesseurSupprimable);
            // When the covariable has several Z accessors, only one level is dropped, so the
            // message names that accessor's label; otherwise it names the whole grandeur.
            if (calCov.getNombreAccesseursZ() > 1) {
                return String.format(MessagesMetier.getString("Conseil.4"), accesseurSupprimable.getLabel());
            } else {
                return String.format(MessagesMetier.getString("Conseil.5"), accesseurSupprimable.getGrandeur().getIdentifiant());
            }

        }

        return MessagesMetier.getString("Conseil.6");

    }

}
