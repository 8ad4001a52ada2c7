/*
 * Holds the network, break data and environmental variables for one observation window. The first
 * constructor checks the observation period, builds a TronconSousProjet for each source section
 * paired with its breaks, and rejects the result if no section or no break remains. Covariable
 * lists join a project-level list and a sub-project list. Per-variable value sets are built lazily
 * from the deduced sections and cached, so eligibility checks, cheminement creation and removal
 * all work on the same cached objects. Cheminements are kept by title, and a covariable cannot be
 * removed while any cheminement uses it.
 */
package fr.quadetia.casses.reseau.projet;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Contraintes;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Un sous-projet contient le réseau (collection de tronçons concrets), les données de casses et les caractéristiques environnementales pour un
 * intervalle de temps d'observation.
 *
 */

public class SousProjet {

    /**
     * Orders by title, ignoring case; titre is never null on a built instance because both
     * constructors call setTitre first, and it throws before assigning null.
     */
    public static class DefaultComparator implements Comparator<SousProjet> {

        @Override
        public int compare(final SousProjet o1, final SousProjet o2) {
            return o1.getTitre().compareToIgnoreCase(o2.getTitre());
        }

    }

    private String titre;
    private String commentaire;
    /**
     * In the first constructor both bounds are non-null and min is strictly before max; the second
     * constructor checks only the ordering.
     */
    private FenetreDates periodeObservation;
    /**
     * May be null; avecValidation and the validation getters return false or null in that case
     * instead of dereferencing it.
     */
    private FenetreDates periodeValidation;

    /**
     * Returned live by getTronconsDeduits, so callers see and can change the same list that the
     * value sets and cheminements are built from.
     */
    private List<TronconSousProjet> tronconsDeduits = new LinkedList<>();
    /**
     * Starts empty; the second constructor replaces it with the caller's list itself rather than
     * copying its elements.
     */
    private ListeGrandeurs covariablesSousProjet = new ListeGrandeurs();
    private ListeGrandeurs covariablesProjet;
    private ListeGrandeurs donneesCasse;

    /**
     * Caches keyed by Grandeur, filled on demand; a Grandeur used both as covariable and as break
     * data gets two independent value sets.
     */
    ListeValeursPrises valeursPrisesCovariables = new ListeValeursPrises();
    ListeValeursPrises valeursPrisesDonneesCasses = new ListeValeursPrises();

    private Collection<Cheminement> cheminements = new LinkedList<>();

    public Collection<Cheminement> getCheminements() {
        return cheminements;
    }

    /**
     * Builds a new list, so adding or removing on the result leaves cheminements untouched.
     */
    public Collection<Cheminement> getCheminementsFinalises() {
        Collection<Cheminement> rep = new LinkedList<>();
        for (final Cheminement chem : cheminements) {
            if (chem.isFinalise()) {
                rep.add(chem);
            }
        }
        return rep;
    }

    /**
     * The period fields must be assigned before contruireTronconsSousProjet runs, since each
     * TronconSousProjet is built from them. Sections whose construction throws are dropped
     * silently, so the size check after the build is what rejects a window that no section fits.
     */
    public SousProjet(final String _titre, final FenetreDates _periodeObservation, final FenetreDates _periodeValidation,
            final ListeGrandeurs _covariablesProjet, final ListeGrandeurs _donneesCasse, final Collection<Troncon> _troncons,
            final Map<String, List<Casse>> _casses) throws Exception {
        setTitre(_titre);
        if (_periodeObservation.getDateMin() == null) {
            throw new Exception(MessagesRegles.getString("SousProjet.2")); //$NON-NLS-1$
        }
        if (_periodeObservation.getDateMax() == null) {
            throw new Exception(MessagesRegles.getString("SousProjet.3")); //$NON-NLS-1$
        }
        if (!_periodeObservation.isMinStrictInferieurMax()) {
            throw new Exception(MessagesRegles.getString("SousProjet.0")); //$NON-NLS-1$
        }
        periodeObservation = _periodeObservation;
        periodeValidation = _periodeValidation;
        covariablesProjet = _covariablesProjet;
        donneesCasse = _donneesCasse;

        contruireTronconsSousProjet(_troncons, _casses);

        if (tronconsDeduits.size() == 0) {
            throw new Exception(MessagesRegles.getString("SousProjet.4")); //$NON-NLS-1$
        }
        // Collects breaks across all deduced sections; a window holding sections but no breaks is
        // still rejected.
        final Collection<Casse> ks = Troncons.getCasses(tronconsDeduits);
        if (ks.size() == 0) {
            throw new Exception(MessagesRegles.getString("SousProjet.5")); //$NON-NLS-1$
        }

    }

    /**
     * Takes already-deduced sections and cheminements and copies their elements in; unlike the
     * other constructor it does not check for null dates, empty sections or missing breaks.
     */
    public SousProjet(final String _titre, final FenetreDates _periodeObservation, final FenetreDates _periodeValidation,
            final ListeGrandeurs _covariablesProjet, final ListeGrandeurs _covariablesSousProjet, final ListeGrandeurs _donneesCasse,
            final Collection<TronconSousProjet> _tronconsDeduits, final Collection<Cheminement> _cheminements)
            throws Exception {
        setTitre(_titre);
        if (!_periodeObservation.isMinStrictInferieurMax()) {
            throw new Exception(MessagesRegles.getString("SousProjet.0")); //$NON-NLS-1$
        }
        periodeObservation = _periodeObservation;
        periodeValidation = _periodeValidation;
        covariablesProjet = _covariablesProjet;
        donneesCasse = _donneesCasse;

        tronconsDeduits.addAll(_tronconsDeduits);

        covariablesSousProjet = _covariablesSousProjet;
        cheminements.addAll(_cheminements);
    }

    public Date getDebutPeriodeObservation() {
        return periodeObservation.getDateMin();
    }

    public Date getFinPeriodeObservation() {
        return periodeObservation.getDateMax();
    }

    /**
     *
     * @return vrai si une période de validation est définie.
     */
    public boolean avecValidation() {
        if (periodeValidation != null) {
            return true;
        }
        return false;
    }

    public FenetreDates getPeriodeValidation() {
        return periodeValidation;
    }

    public Date getDebutPeriodeValidation() {
        if (periodeValidation != null) {
            return periodeValidation.getDateMin();
        }
        return null;
    }

    public Date getFinPeriodeValidation() {
        if (periodeValidation != null) {
            return periodeValidation.getDateMax();
        }
        return null;
    }

    /**
     * The first call for g builds the value set from the deduced sections and caches it; later
     * calls return the same object until removeCovariable drops it.
     */
    public IValeursPrises getValeursPrisesCovariable(final Grandeur g) {
        IValeursPrises ea = valeursPrisesCovariables.get(g);
        if (ea == null) {
            ea = g.createValeursPrises(getTronconsDeduits());
            valeursPrisesCovariables.addValeursPrises(ea);
        }
        return ea;
    }

    public IValeursPrises getValeursPrisesDonneeCasse(final Grandeur g) {
        IValeursPrises ea = valeursPrisesDonneesCasses.get(g);
        if (ea == null) {
            ea = g.createValeursPrises(getTronconsDeduits());
            valeursPrisesDonneesCasses.addValeursPrises(ea);
        }
        return ea;
    }

    public List<TronconSousProjet> getTronconsDeduits() {
        return tronconsDeduits;
    }

    public Map<String, TronconSousProjet> getMapTronconsDeduits() {
        final Map<String, TronconSousProjet> map = new HashMap<>();
        for (final TronconSousProjet tr : tronconsDeduits) {
            map.put(tr.getIdentifiant(), tr);
        }
        return map;
    }

    /**
     * Returns a fresh list, project variables first. Any exception from addAll is swallowed, so if
     * the first addAll throws, the sub-project variables are not added.
     */
    public ListeGrandeurs getCovariablesTroncon() {
        final ListeGrandeurs retour = new ListeGrandeurs();
        try {
            retour.addAll(covariablesProjet);
            retour.addAll(covariablesSousProjet);
        } catch (final Exception e) {
        }
        return retour;
    }

    public ListeGrandeurs getCovariablesTronconSousProjet() {
        return covariablesSousProjet;
    }

    /**
     * Adds only to the sub-project list; the project-level list is never modified here.
     */
    public void addCovariableTroncon(final Grandeur grandeur) throws Exception {
        covariablesSousProjet.add(grandeur);
    }

    /**
     * Calling isEligible fills the covariable cache for every variable checked, as a side effect.
     */
    public ListeGrandeurs getCovariablesTronconEligibles() {
        final ListeGrandeurs gs = getCovariablesTroncon();
        final ListeGrandeurs rep = new ListeGrandeurs();
        for (final Grandeur g : gs.getCollection()) {
            if (isEligible(g)) {
                try {
                    rep.add(g);
                } catch (final Exception e) {
                }
            }
        }
        return rep;
    }

    /**
     * Removal is collected first and applied after the loop so the collection is not modified
     * while being iterated.
     */
    public ListeGrandeurs getCovariablesTronconEligiblesNonVides() {
        final ListeGrandeurs eligibles = getCovariablesTronconEligibles();
        final List<Grandeur> toRemove = new LinkedList<>();
        for (final Grandeur g : eligibles.getCollection()) {
            if (g.isVideAutorise()) {
                toRemove.add(g);
            }
        }
        eligibles.removeAll(toRemove);
        return eligibles;
    }

    /**
     * Each section's breaks are looked up by its identifier; a section with no entry gets a null
     * list. A section whose TronconSousProjet constructor throws is left out.
     */
    private void contruireTronconsSousProjet(final Collection<Troncon> _troncons, final Map<String, List<Casse>> _casses) {
        for (final Troncon troncon : _troncons) {
            try {
                tronconsDeduits.add(new TronconSousProjet(periodeObservation, periodeValidation, troncon,
                        _casses.get(troncon.getIdentifiant())));
            } catch (final Exception e) {
            }
        }
    }

    /**
     * Eligible only when the value set is neither singleton nor empty and its Grandeur does not
     * allow empty values.
     */
    private boolean isEligible(final Grandeur g) {
        final IValeursPrises ea = getValeursPrisesCovariable(g);
        return (!ea.isSingletonOuVide() && !ea.getGrandeur().isVideAutorise());
    }

    /**
     * Titles are unique ignoring case, checked via getCheminement. The chosen covariables' value
     * sets come from the cache, so the cheminement shares them with this sub-project, and the
     * observation end date is passed as the reference date.
     */
    public Cheminement createCheminement(final String _titre, final Collection<Grandeur> jeuCovariables,
            final List<Modalite> jeuModalitesReference, final Contraintes contraintes) throws Exception {
        if (getCheminement(_titre) != null) {
            throw new Exception(MessagesRegles.getString("SousProjet.1")); //$NON-NLS-1$
        }

        final Cheminement cheminement = new Cheminement(_titre, getValeursPrisesCovariables(jeuCovariables), jeuModalitesReference,
                tronconsDeduits, contraintes, periodeObservation.getDateMax());
        cheminements.add(cheminement);
        return cheminement;
    }

    private ListeValeursPrises getValeursPrisesCovariables(final Collection<Grandeur> grandeurs) {
        final ListeValeursPrises eas = new ListeValeursPrises();
        for (final Grandeur gr : grandeurs) {
            eas.addValeursPrises(getValeursPrisesCovariable(gr));
        }
        return eas;
    }

    /**
     * Scans every cheminement; true for an empty collection.
     */
    public boolean isCovariableTronconRemovable(final Grandeur g) {
        for (final Cheminement ch : cheminements) {
            if (ch.useCovariableTroncon(g)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Always true, so removeDonneeCasse never refuses.
     */
    public boolean isDonneeCasseRemovable(final Grandeur g) {
        return true;
    }

    public ListeValeursPrises getValeursPrisesCovariablesTronconSousProjet() {
        return valeursPrisesCovariables;
    }

    public String getTitre() {
        return titre;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(final String _commentaire) {
        commentaire = _commentaire;
    }

    public ListeGrandeurs getDonneesCasse() {
        return donneesCasse;
    }

    /**
     * Builds a new list; sections whose break list is null are skipped.
     */
    public Collection<Casse> getCasses() {
        final Collection<Casse> casses = new LinkedList<>();
        for (final TronconSousProjet tr : tronconsDeduits) {
            final Collection<Casse> _casses = tr.getCasses();
            if (_casses != null) {
                casses.addAll(_casses);
            }
        }
        return casses;
    }

    public boolean isIdentifiantCovariableTronconSousProjetUsed(final String identifiant) {
        return covariablesSousProjet.isIdentifiantUsed(identifiant);
    }

    /**
     * The usage check comes first so nothing is changed when a cheminement still depends on g.
     * Otherwise values are stripped from each deduced section, the cached value set is dropped and
     * g leaves the sub-project list; the project-level list is not touched.
     */
    public boolean removeCovariable(final Grandeur g) {
        if (isCovariableTronconRemovable(g) == false) {
            return false;
        }
        g.removeAll(tronconsDeduits);
        valeursPrisesCovariables.remove(g);
        covariablesSousProjet.remove(g);
        return true;
    }

    /**
     * donneesCasse is the list passed to the constructor, so removing from it also changes the
     * caller's list.
     */
    public boolean removeDonneeCasse(final Grandeur g) {
        if (isDonneeCasseRemovable(g) == false) {
            return false;
        }
        g.removeAll(tronconsDeduits);
        valeursPrisesDonneesCasses.remove(g);
        donneesCasse.remove(g);
        return true;
    }

    /**
     * Removes a cheminement, not a sub-project, using Cheminement equality; returns whether one
     * was removed.
     */
    public boolean removeSousProjet(final Cheminement cheminement) {
        return cheminements.remove(cheminement);
    }

    /**
     * On a null cleaned title the exception is thrown before assignment, so the previous title
     * stays.
     */
    public void setTitre(String _titre) throws Exception {
        _titre = Strings.nettoyerString(_titre);
        if (_titre != null) {
            titre = _titre;
        } else {
            throw new Exception(MessagesRegles.TitreInvalide());
        }
    }

    /**
     * Returns the first case-insensitive match or null; a null title never matches, since
     * equalsIgnoreCase returns false for null.
     */
    public Cheminement getCheminement(final String _titre) {
        for (final Cheminement ch : getCheminements()) {
            if (ch.getTitre().equalsIgnoreCase(_titre)) {
                return ch;
            }
        }
        return null;
    }
}
