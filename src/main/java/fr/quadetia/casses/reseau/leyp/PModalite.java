package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.calage.AccesseurZ;

/** La classe PModalite représente une modalité de variable qualitative (correspondance
 * entre une GrandeurQualitative et un texte) pour un modèle donné qui affecte les
 * troncons du réseau selon la valeur de cette grandeur
 */
public class PModalite implements AccesseurZ {
    /** La modalité concernée par le paramètre*/
    private Modalite modalite;
    /** L'estimation du paramètre beta associé */
    private Estim beta;

    /** Renvoie la modalité associée
     */
    public Modalite getModalite() {
        return modalite;
    }

    /** Renvoie l'estimation du coefficient
     */
    public Estim getBeta() {
        return beta;
    }

    public PModalite(Modalite mod) {
        modalite = mod;
        beta = new Estim();
    }

    public PModalite(Modalite mod, Estim estim) {
        modalite = mod;
        beta = estim;
    }

    /** Renvoie le label sous la forme identifiantGrandeur[texteModalite]
     */
    @Override
    public String getLabel() {
        // For example, quantity "MAT" with modality text "PVC" gives "MAT[PVC]". The text is used
        // verbatim, without escaping.
        return String.format("%s[%s]", modalite.getGrandeurQualitative().getIdentifiant(),modalite.getTexte());
    }

    @Override
    public Estim getEstim() {
        return beta;
    }

    @Override
    public String getLabelDetaille() {
        return String.format(MessagesMetier.getString("PModalite.0"), getGrandeur().getIdentifiant(), getModalite().getTexte());
    }

    @Override
    public double getValeur(IElement e) {
        Modalite mod = getGrandeur().getModalite(e);
        // Indicator value: 1 when the element's modality is this very object, 0 otherwise. The
        // test is a reference comparison, not equals, so an equal but distinct Modalite gives 0.
        return (mod == modalite ? 1 : 0);
    }

    @Override
    public GrandeurQualitative getGrandeur() {
        return modalite.getGrandeurQualitative();
    }
    
    /** Crée un nouvel accesseur qui pointe vers une estim distincte. Les
     * valeurs de beta sont dupliquées.
     * Les applications doivent au besoin vérifier que la nouvelle instance est correcte.
     */
    public PModalite engendrerPModalite() {
        Estim newBeta = new Estim();
        // The new PModalite shares the same Modalite but gets its own Estim. Changing one beta
        // afterwards does not affect the other.
        Estim.configurer(beta, newBeta);

        return  new PModalite(modalite, newBeta);
    }


}
