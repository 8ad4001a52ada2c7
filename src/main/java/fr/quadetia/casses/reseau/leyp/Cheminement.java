package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.creations.JDialogCalculCalage;
import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.noyau.CalageLeyp;
import fr.quadetia.casses.noyau.GestionInterruptionCalcul;
import fr.quadetia.casses.noyau.base.StatutCalage;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.reseau.leyp.calage.ObjetsCalageImpl;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.casses.util.i18n.MessagesUtilsCasses;
import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Un cheminement est un ensemble de calages calculés. Le dernier
 * calage contient des modalités qualitatives de prédiction.
 * 
 */
public class Cheminement {
    
    /**
     * Le titre du cheminement.
     */
    private String titre;
    
    /**
     * Un commentaire.
     */
    private String commentaire;
    
    /**
     * La liste des valeurs de covariables mesurées.
     */
    private ListeValeursPrises jeuCovariables;
    
    /**
     * La liste des modalités dites de référence pour les covariables qualitative.
     * Elles seront utilisées dans la création du premier calage.
     */
    private List<Modalite> jeuModalitesReference;
    
    /**
     * La liste des calculs effectués (vide au départ). 
     */
    private List<Calage> calages;
    
    /**
     * La liste des tronçons initiaux du cheminement. 
     */
    private Collection<TronconSousProjet> troncons;
    
    
    
    /**
     * Le comparator par défaut.
     */
    public static class DefaultComparator implements Comparator<Cheminement> {

        /**
         * Orders by title ignoring case. setTitre rejects a null cleaned title, so getTitre is
         * never null on a constructed object.
         */
        @Override
        public int compare(Cheminement o1, Cheminement o2) {
            return o1.getTitre().compareToIgnoreCase(o2.getTitre());
        }
    }
    
    
    /**
     * Le mode de calcul c'est à dire si les demandes sont automatiques ou 
     * validées par l'utilisateur.
     */
    public static enum Mode {AUTOMATIQUE, SEMI_AUTOMATIQUE};
    
    /**
     * Un booléen indiquant que le cheminement est finalisé.
     */
    private boolean finalise = false;
    
    
    /**
     * Les contraintes initiales de la première régression.
     */
    private Contraintes contraintes;
    
    
    /**
     * Le conseil en train d'être appliqué.
     */
    private Conseil conseil;

    
    
    /**
     * La date de fin d'observations.
     */
    private Date dateFinObservation;

    
    /**
     * Le mode du cheminement (utile si calcul semi-automatique). 
     */
    private Mode mode;
    
    /**
     * La le liste des prévisions exploitées.
     */
    private Collection<Prevision> previsions;
    

    /**
     * La le liste des validations exploitées.
     */
    private Collection<Validation> validations;
    




    /**
     * Constructeur d'un cheminement sans calage.
     * @param _titre
     * @throws Exception 
     */
    public Cheminement(String _titre,
                       ListeValeursPrises eas,
                       List<Modalite> _jeuModalitesReference,
                       Collection<TronconSousProjet> _troncons,
                       Contraintes _contraintes,
                       Date _dateFinObservation) throws Exception {
        
        // Runs first, so an invalid title throws before any field is set and no object is created.
        setTitre(_titre);
        
        this.troncons = _troncons;
        // A new list is filled from eas.getCollection(). eas must not be null, and later additions
        // to or removals from eas do not change this set.
        this.jeuCovariables = new ListeValeursPrises();
        this.jeuCovariables.addAllValeursPrises(eas.getCollection());
        this.jeuModalitesReference = _jeuModalitesReference;
        this.dateFinObservation = _dateFinObservation;
        
        // Starts empty. previsions and validations stay null until setFinalise.
        this.calages = new ArrayList<Calage>();
        
        // A null argument falls back to Contraintes(true), which fixes zeta0 and zeta1 only.
        if (_contraintes!=null) {
            this.contraintes = _contraintes;
        }
        else {
            this.contraintes = new Contraintes(true);
        }
        
    }


    /**
     * Constructeur d'un cheminement à partir de l'ensemble de ses données.
     * @param _titre
     * @param eas
     * @param _jeuModalitesReference
     * @param _calages
     * @param _validations
     * @param _previsions
     * @param _troncons
     * @param _isFinalise
     * @param _contraintes
     * @param _mode
     * @param _dateFinObservation
     * @throws Exception 
     */
    public Cheminement(String _titre,
                       ListeValeursPrises eas,
                       List<Modalite> _jeuModalitesReference,
                       List<Calage> _calages,
                       Collection<Validation> _validations,
                       Collection<Prevision> _previsions,
                       Collection<TronconSousProjet> _troncons,
                       boolean _isFinalise,
                       Contraintes _contraintes,
                       Mode _mode,
                       Date _dateFinObservation) throws Exception {
        
        setTitre(_titre);
        
        this.troncons = _troncons;
        this.jeuCovariables = new ListeValeursPrises();
        this.jeuCovariables.addAllValeursPrises(eas.getCollection());
        this.jeuModalitesReference = _jeuModalitesReference;
        this.dateFinObservation = _dateFinObservation;
        
        this.calages = _calages;
        // Previsions and validations are kept only for a finalised cheminement. Otherwise they
        // stay null, and getPrevisions/getValidations return null.
        this.finalise = _isFinalise;
        if (finalise) {
            this.validations = _validations;
            this.previsions = _previsions;
        }
        this.contraintes = _contraintes;
        
        this.mode = _mode;
        
        // Rebuilds the current advice from the last calage so a reloaded cheminement can keep
        // iterating. The last calage must carry a calculation status, since Conseil reads it.
        // Conseil also rewrites that calage's memo text.
        if (calages.size() > 0) {
            conseil = new Conseil(calages.get(calages.size()-1), contraintes);
        }
        
    }
    
    
    
    /**
     *  Retourne le commentaire du cheminement.
     * @return
     */
    public String getCommentaire() {
        return this.commentaire;
    }
    
    
    /**
     *  Modifie le commentaire du cheminement.
     * @param _commentaire
     */
    public void setCommentaire(String _commentaire) {
        this.commentaire = _commentaire;
    }
    
    
    /**
     * Retourne le titre du cheminement.
     * @return
     */
    public String getTitre() {
        return this.titre;
    }
    
    
    /**
     *  Modifie le titre du cheminement.
     * @param _titre 
     * @throws Exception 
     */
    public void setTitre(String _titre) throws Exception {
        
        _titre = Strings.nettoyerString(_titre);
        if (_titre!=null) {
            this.titre = _titre;
        }
        else {
            throw new Exception(MessagesRegles.TitreInvalide());
        }
        
    }
    
    
    /**
     * Retourne la liste des calages.
     * @return
     */
    public List<Calage> getCalages() {
        return this.calages;
    }
    

    /**
     * Retourne la liste des calages calculés.
     * @return
     */
    public List<Calage> getCalagesCalcules() {
        // Calages never computed (no status) are skipped. The result is a new list, so its indices
        // can differ from those of getCalages().
        List<Calage> rep = new LinkedList<Calage>();
        for (Calage cal : this.calages) {
            if (cal.getStatutCalcul()!=null) {
                rep.add(cal);
            }
        }
        return rep;
    }
    

    /**
     * Retourne l'indice du calage parmi les calages calculés (à partir de 0,
     * -1 s'il n'y figure pas).
     * @return
     */
    public int getIndiceCalageCalcule(Calage _cal) {
        List<Calage> calcules = getCalagesCalcules();
        // Relies on Calage equality as used by indexOf. -1 also covers a calage that exists but
        // was not computed.
        return calcules.indexOf(_cal);
    }

    /**
     * Retourne le dernier calage.
     * @return
     */
    public Calage getDernierCalage() {
        // null rather than an exception when nothing has been calibrated yet.
        if (calages.size()==0) return null;
        return this.calages.get(this.calages.size()-1);
    }
    
    
    

    /**
     * Computes one calage. It writes the engine output, the elapsed time and the resulting advice
     * to the report, stores the status on the calage and replaces the current advice.
     */
    private void lancerCalculCalage(Calage calage,
                                    TextReport report,
                                    GestionInterruptionCalcul gestion) {

        // Cleared first so the advice of the previous calage is not left current while this one is
        // recomputed. If the engine throws, conseil remains null.
        conseil = null;
        
        ObjetsCalageImpl obj = new ObjetsCalageImpl(calage, this.troncons);
        obj.traceZ(report);

        Date dateDeb = new Date();
        
        // Engine output is buffered in memory and added to the report as one block once flushed
        // and closed.
        StringWriter stringWriter = new StringWriter();
        PrintWriter output = new PrintWriter(stringWriter);
        StatutCalage rep = CalageLeyp.lancerCalculCalage(obj, output, gestion);
        output.flush();
        output.close();
        try {
            stringWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        report.addLine(stringWriter.toString());
        // Must come before new Conseil below, which reads this status.
        calage.setStatutCalcul(rep);
        
        Date dateFin = new Date();
        // Milliseconds. A 1.5 s run gives 1500, passed as a long to the "Cheminement.0" format.
        long duree = dateFin.getTime() - dateDeb.getTime();
        report.addLine(String.format(MessagesMetier.getString("Cheminement.0"), duree));
        
        report.sauterLigne();
        
        report.addLine(Strings.getLibelle2Points(MessagesMetier.getString("CONSEIL")));
        
        // Advice is derived from the calage just computed. Its constructor also stores the advice
        // text in that calage's memo.
        conseil = new Conseil(calage, contraintes);
        
        if (conseil.isApplicable()) {
            report.addLine(conseil.getTexteConseil());
        }
        else {
            report.addLine(MessagesMetier.getString("Conseil.6"));
        }
        
    }


    /**
     * Retourne le terme finalisé du cheminement.
     * @return
     */
    public boolean isFinalise() {
        return this.finalise;
    }
    
    
    /**
     * Finalise le cheminement.
     */
    public void setFinalise() {
        // Does nothing unless computed (mode set), the last calage has a status, and the
        // cheminement is not already finalised. The last check keeps a second call from wiping
        // existing previsions and validations.
        if (!this.isCalcule())return;
        if (this.getDernierCalage().getStatutCalcul()==null)return;
        if (this.isFinalise())return;
        finalise = true;
        previsions = new LinkedList<Prevision> ();
        validations = new LinkedList<Validation> ();
        
    }
    
    
    /**
     * crée une validation via Systeme.
     * @param _system
     * @param _path
     */
    public void lanceValidation(CassesSystem _system, ProjetPath _path) {
        // Only a finalised cheminement gets a validation.
        if (!this.isFinalise())return;
        
        SousProjet sousproj = _path.getSousProjet();
        Calendar gr = Calendar.getInstance();
        gr.setTime(this.dateFinObservation);
        gr.add(Calendar.MONTH, -6);
        Date dateDebutValidation = sousproj.getDebutPeriodeValidation();
        Date dateFinValidation = sousproj.getFinPeriodeValidation();
        
        // Without both bounds of the sub-project's validation period, nothing is created.
        if (dateDebutValidation==null || dateFinValidation==null) return;
        
        FenetreDates periodeValidation = 
                new FenetreDates(dateDebutValidation, dateFinValidation);

        try {
            _system.creerValidation(_path, MessagesMetier.getString("VALIDATION"), "", periodeValidation);
        } catch (Exception e) {
            // pas trivial, on ne fait rien
        }
        
    }
    
    
    /**
     * Créé une nouvelle prévision pour le cheminement.
     * @param _titre
     * @param ppPrevision
     * @throws Exception 
     */
    public Prevision createPrevision(String _titre,
                           FenetreDates ppPrevision)throws Exception {
        
        if (!this.finalise) {
            throw new Exception(MessagesRegles.getString("Cheminement.7"));
        }
        
        // Titles are unique ignoring case, matching getPrevision.
        if (getPrevision(_titre)!=null) {
            throw new Exception(MessagesRegles.getString("Cheminement.9"));
        }
        
        // The forecast window must start strictly after the end of observation. A start equal to
        // dateFinObservation is rejected.
        if (ppPrevision.getDateMin().compareTo(this.dateFinObservation)<=0) {
            throw new Exception(MessagesRegles.getString("Cheminement.8"));
        }
        
        // Forecasts are always built on the last calage.
        Prevision p = new Prevision(_titre, ppPrevision, troncons, getDernierCalage());
        
        previsions.add(p);
        return p;
    }

    
    /**
     * Créé une nouvelle validation pour le cheminement.
     * @param _titre
     * @param periodeValidation
     * @throws Exception 
     */
    public Validation createValidation(String _titre,
                           FenetreDates periodeValidation)throws Exception {
        
        if (!this.finalise) {
            throw new Exception(MessagesRegles.getString("Cheminement.7"));
        }
        
        // Same case-insensitive title uniqueness as previsions.
        if (getValidation(_titre)!=null) {
            throw new Exception(MessagesRegles.getString("Cheminement.9"));
        }
        
        periodeValidation.getDateMin().compareTo(this.dateFinObservation);
        
        // Validations are always built on the last calage.
        Validation v = new Validation(_titre, periodeValidation, troncons, getDernierCalage());
        validations.add(v);
        
        return v;
    }
    
    
    
    /**
     * Retourne la liste des covariables.
     * @return
     */
    public ListeValeursPrises getJeuCovariablesInitial() {
        return this.jeuCovariables;
    }
    

    /**
     * Retourne la liste des prévisions.
     * @return
     */
    public Collection<Prevision> getPrevisions() {
        return this.previsions;
    }
    
    
    /**
     * Retourne la liste des validations.
     * @return
     */
    public Collection<Validation> getValidations() {
        return this.validations;
    }
    
    
    
    /**
     * Retourne les contraintes initiales.
     * @return
     */
    public Contraintes getContraintes() {
        return this.contraintes;
    }
    
    
    
    /**
     * Retourne l'ensemble des modalités de référence initiales.
     * @return
     */
    public List<Modalite> getJeuModalitesReferenceInitial() {
        return this.jeuModalitesReference;
    }
    
    
    /**
     * Retourne la modalité de référence initiale de la grandeur, ou null.
     * @return
     */
    public Modalite getModaliteReference(Grandeur g) {
        // Matches the grandeur by identity (==), not equals, and returns the first match.
        for (Modalite m : this.jeuModalitesReference) {
            if (m.getGrandeurQualitative()==g) {
                return m;
            }
        }
        return null;
    }
    
    
    /**
     * Retourne le conseil courant.
     * @return
     */
    public Conseil getConseilCourant() {
        return this.conseil;
    }

    /**
     * Lance un calcul automatique depuis ce cheminement. Le calcul s'arrête
     * lorsqu'aucun conseil n'est plus applicable ou qu'un nouveau calage ne
     * peut être créé.
     */
    public void lancerThreadCalculAutomatique(TextReport report) {
        // A fresh interruption handler per run, checked after the modal dialog has closed.
        GestionInterruptionCalcul gestion = new GestionInterruptionCalcul();
        lancerThreadCalcul(report, Mode.AUTOMATIQUE, gestion);
        // In automatic mode an interruption discards every calage, including earlier ones, and
        // returns the cheminement to the uncomputed state (mode null).
        if (gestion.demandeInterruptionEnCours()) {
            calages.clear();
            mode = null;
            conseil = null;
            JOptionPane.showMessageDialog(null, MessagesUtilsCasses.getString("INTERRUPTION_CALCUL"));
        }
    }

    /**
     * Lance le calcul en cours de création quelque soit son état.
     */
    public void lancerThreadCalculSemiAutomatique(TextReport report) {
        // Count taken before the run to know whether the interrupted step added a calage.
        int nbcalagesavant = calages.size();
        GestionInterruptionCalcul gestion = new GestionInterruptionCalcul();
        lancerThreadCalcul(report, Mode.SEMI_AUTOMATIQUE, gestion);
        if (gestion.demandeInterruptionEnCours()) {
            // If the interrupted step added nothing, there is nothing to undo.
            if (calages.size() > nbcalagesavant) {
                // The added calage was the only one, so the cheminement goes back to the
                // uncomputed state.
                if (calages.size() <= 1) {
                    calages.clear();
                    mode = null;
                    conseil = null;
                } else {
                    // Advice is rebuilt from the previous calage (size-2) before the last one is
                    // removed; both use the current size. This also rewrites the memo of that
                    // previous calage.
                    conseil = new Conseil(calages.get(calages.size() - 2), contraintes);
                    mode = Mode.SEMI_AUTOMATIQUE;
                    calages.remove(calages.size() - 1);
                }
            }
            JOptionPane.showMessageDialog(null, MessagesUtilsCasses.getString("INTERRUPTION_CALCUL"));
        }
    }

    /**
     * setVisible(true) on a modal dialog blocks the caller until the dialog closes. Callers
     * therefore inspect gestion only after the run has ended or been interrupted.
     */
    private void lancerThreadCalcul(TextReport report, Mode typecalcul, GestionInterruptionCalcul gestion) {
        CalculCalage calcul = new CalculCalage(this, report, typecalcul, gestion);
        Thread threadCalcul = new Thread(calcul);
        JDialogCalculCalage dlgCalcul = new JDialogCalculCalage(threadCalcul, MessagesCreations.getString("JDialogCalculCalage.0"), gestion);
        dlgCalcul.setModal(true);
        dlgCalcul.setVisible(true);
    }
    /**
     * A appeller dans un thread à part.
     * @param report
     */
    public void lancerCalculAutomatique(TextReport report, GestionInterruptionCalcul gestion) {
        
        boolean continuer = true;
        
        // A finalised cheminement is never recomputed.
        if (this.isFinalise())return;
        
        // on fait le calcul en boucle.
        int indiceIter = 1;
        // Each pass adds one computed calage. The loop stops when creerCalage returns null (advice
        // not applicable, or calage not computable) or when the fresh advice is not applicable.
        while(continuer) {
            
            report.addLine(String.format(MessagesMetier.getString("Cheminement.4"),indiceIter));
            report.sauterLigne();
            
            // The first pass builds from the reference modalities. Later passes build from the
            // current advice.
            Calage newCalage = creerCalage(report);
            if (newCalage==null)break;
            
            calages.add(newCalage);
            
            lancerCalculCalage(newCalage, report, gestion);
            
            report.sauterLigne();
            
            // conseil was just reassigned by lancerCalculCalage, so it describes the calage
            // computed in this pass.
            if (!this.conseil.isApplicable()) {
                break;
            }
            
            indiceIter ++;
            
        }
        
        // Mode is set whenever calages exist, even if this run added none.
        if (calages.size()>0) { 
            this.mode = Mode.AUTOMATIQUE;
        }
    }
    
    
    /**
     * Retourne le mode de calcul effectué (AUTOMATIQUE, SEMI_AUTOMATIQUE ou null
     * si non calculé) 
     * @return
     */
    public Mode getMode() {
        return this.mode;
    }
    
    /**
     * Performs exactly one step. The user decides whether to call again with the new advice.
     */
    public void lancerCalculSemiAutomatique(TextReport report, GestionInterruptionCalcul gestion) {
        if (this.isFinalise())return;
        Calage newCalage = creerCalage(report);
        if (newCalage==null)return;
        calages.add(newCalage);
        lancerCalculCalage(newCalage, report, gestion);
        this.mode = Mode.SEMI_AUTOMATIQUE;
    }
    
    
    /**
     * Retourne vrai si le cheminement a été calculé.
     * @return
     */
    public boolean isCalcule() {
        // "Computed" means a mode is set, not that the last calage has a status.
        if (mode!=null) return true;
        return false;
    }
    
    
    /**
     * Retourne la liste des modalités qualitatives regroupées par le
     * dernier calage du cheminement.
     * @return
     */
    public Collection<CalageCovariableQualitative> getRegroupees() {
        Calage der = this.getDernierCalage();
        if (der==null) return null;
        return der.getRegroupees();
    }
 
    /**
     * Returns null and writes the reason to the report when no further calage can be made.
     */
    private Calage creerCalage(TextReport report) {
        
        Calage dernierCalage = this.getDernierCalage();
        Calage newCalage = null;
        
        if (dernierCalage==null) { // on n'a pas encore calé !
            
            newCalage = new Calage(jeuCovariables, jeuModalitesReference);
            // Initial constraints apply to the first calage.
            this.contraintes.contraindre(newCalage);
            
        } else {
            
            // A previous calage implies conseil was set by the constructor or by
            // lancerCalculCalage.
            if (!conseil.isApplicable()) {
                report.addLine(MessagesMetier.getString("Cheminement.5"));
                return null;
            }
            newCalage = conseil.creerCalage();
            // Constraints are applied after the advice, so they take precedence. With zeta0
            // constrained, advice that sets zeta0 to -10 ends with NombresMagiques.lnepsilon.
            this.contraintes.contraindre(newCalage);
        }

        // on s'assure que le calage est calculable.
        if (!newCalage.isCalculable()) {
            // Shown in a dialog and in the report. A null return also ends the automatic loop.
            JOptionPane.showMessageDialog(null, MessagesMetier.getString("Cheminement.6"));
            report.addLine(MessagesMetier.getString("Cheminement.6"));
            return null;
        }
        
        // on s'assure qu'il ne sera pas forcément soumis à combinaison linéaire.
        if (!newCalage.isCalculable2() && contraintes.getCovariablesForcees().getCollection().isEmpty()) {
            JOptionPane.showMessageDialog(null, MessagesMetier.getString("Cheminement.7"));
            report.addLine(MessagesMetier.getString("Cheminement.7"));
            return null;
        }

        return newCalage;        
    }
    
    
    
    public Date getDateFinObservation() {
        return dateFinObservation;
    }

    /**
     * Retourne vrai si une covariable est utilisée dans le test.
     * @param g
     * @return
     */
    public boolean useCovariableTroncon(Grandeur g) {
        // Presence in the initial covariable set is enough.
        if (this.jeuCovariables.get(g)!=null) {
            return true;
        }
        return false;
    }


    /**
     * Supprime une prévision.
     * @param prevision
     * @return
     */
    public boolean removePrevision(Prevision prevision) {
        return this.previsions.remove(prevision);
    }


    /**
     * Supprime une validation.
     * @param validation
     * @return
     */
    public boolean removeValidation(Validation validation) {
        return this.validations.remove(validation);
    }
    
    
    /**
     * Retourne le statut courant.
     * @return
     */
    public StatutCalage getStatutCourant() {
        Calage cal = getDernierCalage();
        if (cal!=null) {
            return cal.getStatutCalcul();
        }
        return null;
    }
    
    
    /**
     * Retourne le statut courant sous forme de texte.
     * @return
     */
    public String getStatutCourantAsString() {
        Calage cal = getDernierCalage();
        if (cal==null) {
            // Placeholder when nothing has been calibrated.
            return "N/A";
        }
        return cal.getStatutCalculAsString();
    }
    
    /**
     * Stricter than setFinalise: it also refuses a last calage that is non-convergent or under
     * linear combination.
     */
    public boolean isFinalisable() {
        if (this.isFinalise()) return false;
        if (this.calages.size()==0) return false;
        if (getStatutCourant()==null) return false;
        if (StatutCalage.Statut.NON_CONVERGENT.equals(getStatutCourant().statut)) return false;
        if (StatutCalage.Statut.COMBINAISON_LINEAIRE.equals(getStatutCourant().statut)) return false;
        return true;
    }

    /**
     * Ignores case. getPrevisions is null before finalisation, so this needs a finalised
     * cheminement.
     */
    public Prevision getPrevision(String _titre) {
        for(Prevision prev : getPrevisions()) {
            if (prev.getTitre().equalsIgnoreCase(_titre)) {
                return prev;
            }
        }
        return null;
    }

    /**
     * Ignores case. getValidations is null before finalisation, so this needs a finalised
     * cheminement.
     */
    public Validation getValidation(String _titre) {
        for(Validation val : getValidations()) {
            if (val.getTitre().equalsIgnoreCase(_titre)) {
                return val;
            }
        }
        return null;
    }
    
    
}
