package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * L'ensemble des contraintes transmises au système lorsque l'on commence une
 * régression. Elles servent a settr les modes des paramètres.
 * 
 */
public class Contraintes {

    /**
     * All off by default. Contraintes(false) leaves every parameter free.
     */
    private boolean contrainteAlpha = false;
    private boolean contrainteDelta = false;
    private boolean contrainteZeta0 = false;
    private boolean contrainteZeta1 = false;
    
    /**
     * Les contraintes donnant une liste de covariables à forcer
     * au calcul.
     */
    private ListeGrandeurs covariablesForcees;
    
    /**
     * Constructeur.
     */
    public Contraintes(boolean _init) {
        
        // Never null, and empty at start. Callers may test isEmpty() on it without a null check.
        covariablesForcees = new ListeGrandeurs();
        
        // true fixes zeta0 and zeta1 only. Cheminement uses this as its default.
        if (_init) {
            contrainteZeta0 = true;
            contrainteZeta1 = true;
        }
    }
 
    /**
     * Retourne vrai si la régression est contraint avec Alpha = 0.
     * @return
     */
    public boolean isContrainteAlpha() {
        return this.contrainteAlpha;
    }
    
    
    /**
     * Fixe l'état de la contrainte alpha.
     */
    public void setContrainteAlpha(boolean _contrainteAlpha) {
        this.contrainteAlpha = _contrainteAlpha;
    }


    /**
     * Retourne vrai si la régression est contraint avec Delta = 1.
     * @return
     */
    public boolean isContrainteDelta() {
        return this.contrainteDelta;
    }
    
    
    /**
     * Fixe l'état de la contrainte delta.
     */
    public void setContrainteDelta(boolean _contrainteDelta) {
        this.contrainteDelta = _contrainteDelta;
    }


    /**
     * Retourne vrai si la régression est contraint avec zeta 0.
     * @return
     */
    public boolean isContrainteZeta0() {
        return this.contrainteZeta0;
    }

    
    /**
     * Fixe l'état de la contrainte Zeta0.
     */
    public void setContrainteZeta0(boolean _contrainteZeta0) {
        this.contrainteZeta0 = _contrainteZeta0;
    }


    /**
     * Retourne vrai si la régression est contraint avec zeta 1.
     * @return
     */
    public boolean isContrainteZeta1() {
        return this.contrainteZeta1;
    }
    
    
    /**
     * Fixe l'état de la contrainte Zeta1.
     */
    public void setContrainteZeta1(boolean _contrainteZeta1) {
        this.contrainteZeta1 = _contrainteZeta1;
    }

    
    /**
     * Retourne la liste des covariables forcées.
     * @return
     */
    public ListeGrandeurs getCovariablesForcees(){
        return this.covariablesForcees;
    }
    

    /**
     * Applique les contraintes sur le calage.
     * @param calage
     */
    public void contraindre(Calage calage) {
        
        // Each active constraint sets theta, then fixes the estimator. Inactive ones leave the
        // calage untouched, so they never free a parameter already fixed, for example by a
        // Conseil.
        if (isContrainteAlpha()) {
            calage.getAlpha().theta = 0.0;
            calage.getAlpha().setEtat(Estim.Etat.FIXE);
        }
        
        if (isContrainteDelta()) {
            calage.getDelta().theta = 1.0;
            calage.getDelta().setEtat(Estim.Etat.FIXE);
        }
        
        if (isContrainteZeta0()) {
            // zeta0 is fixed at NombresMagiques.lnepsilon, not at the -10 used by Conseil.
            calage.getZeta0().theta = NombresMagiques.lnepsilon;
            calage.getZeta0().setEtat(Estim.Etat.FIXE);
        }
        
        if (isContrainteZeta1()) {
            calage.getZeta1().theta = 0.0;
            calage.getZeta1().setEtat(Estim.Etat.FIXE);
        }
    }
    
    
    /**
     * Retourne les textes des contraintes.
     * @return
     */
    public Collection<String> getTextes() {
        
        // Order is alpha, delta, zeta0, zeta1, then forced covariables. Empty when nothing is
        // constrained.
        List<String> textes = new LinkedList<>();
        
        if (isContrainteAlpha()) {
            textes.add(MessagesMetier.getString("Contraintes.0"));
        }

        if (isContrainteDelta()) {
            textes.add(MessagesMetier.getString("Contraintes.1"));
        }

        if (isContrainteZeta0()) {
            textes.add(MessagesMetier.getString("Contraintes.20"));
        }

        if (isContrainteZeta1()) {
            textes.add(MessagesMetier.getString("Contraintes.21"));
        }

        // Forced covariables A and B give the "Contraintes.3" text followed by "A, B".
        if (covariablesForcees.size()>0) {
            StringBuilder builder = new StringBuilder();
            builder.append(MessagesMetier.getString("Contraintes.3"));
            boolean first = true;
            for (Grandeur g : this.covariablesForcees.getCollection()) {
                if (first) {
                    first = false;
                } else {
                    builder.append(", ");
                }
                builder.append(g.getIdentifiant());
            }
            textes.add(builder.toString());
        }
        
        return textes;
    }
    
    
}
