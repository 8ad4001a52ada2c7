package fr.quadetia.casses.reseau.element;

import fr.quadetia.casses.util.FenetreDates;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Méthodes utilitaires sur les collections de tronçons.
 * 
 */
public class Troncons {

    /** Coefficient de conversion des taux exprimés par mètre et par jour vers des taux par 1000 m et par année. */
    public static final double COEFF_TAUX = 1000 * 365.25;

    /**
     * Retourne la longueur totale du réseau.<br/>
     * Elle est calculée en sommant la longueur de chaque troncon (éventuellement fin) à ceux décrits dans le réseau.
     * 
     * @return La longueur en mètres.
     */
    public static double getLongueur(Collection<? extends ITroncon> troncons) {
	// The sum uses each section's stored length in metres, with no filtering.
	double rep = 0;
	for (ITroncon tr : troncons) {
	    rep += tr.getLongueur();
	}
	return rep;
    }

    /**
     * Retourne la date minimale des dates de la fenêtre des tronçons.
     * 
     * @param troncons
     *            Collection des tronçons.
     * @return Date antérieure à toutes les dates de début de fenêtre de la collection.
     */
    public static Date getMinDatesDebutFenetre(Collection<? extends ITroncon> troncons) {
	// An empty collection yields the current date rather than null.
	if (troncons.size() == 0) {
	    return new Date();
	}
	Iterator<? extends ITroncon> iter = troncons.iterator();
	Date min = iter.next().getDateDebutFenetre();
	while (iter.hasNext()) {
	    Date current = iter.next().getDateDebutFenetre();
	    // Null window starts after the first element are ignored.
	    if ((current != null) && (current.before(min))) {
		min = current;
	    }
	}
	return min;
    }

    /**
     * Retourne la date maximale des dates de la fenêtre des tronçons.
     * 
     * @param troncons
     *            Collection des tronçons.
     * @return Date postérieure à toutes les dates de fin de fenêtre de la collection.
     */
    public static Date getMaxDatesFinFenetre(Collection<? extends ITroncon> troncons) {
	if (troncons.size() == 0) {
	    return new Date();
	}
	Iterator<? extends ITroncon> iter = troncons.iterator();
	Date max = iter.next().getDateFinFenetre();
	while (iter.hasNext()) {
	    Date current = iter.next().getDateFinFenetre();
	    if ((current != null) && (current.after(max))) {
		max = current;
	    }
	}
	return max;
    }

    /**
     * Retourne le nombre de casses sur le réseau.<br/>
     * Si pas de casse, retourne 0.
     */
    public static double getNombreCasses(Collection<? extends ITroncon> troncons) {
	// For example, sections with 2, 0 and 3 breaks give 5.0.
	if (troncons.size() == 0) {
	    return 0;
	}

	double cumulNombreCasses = 0;
	for (ITroncon tr : troncons) {
	    cumulNombreCasses += tr.getNombreCasses();
	}

	return cumulNombreCasses;
    }

    /**
     * Retourne le taux de casses des tronçons.<br/>
     * Si aucun tronçon, retourne 0.
     * 
     * @param troncons
     *            Collection de troncons.
     * @return Le taux de casses par 1000 m et par année.
     */
    public static double getTauxCasse(Collection<? extends ITroncon> troncons) {
	if (troncons.size() == 0) {
	    return 0;
	}

	double cumulNombreCasses = 0;
	double cumulLongueurDuree = 0;
	for (ITroncon tr : troncons) {
	    cumulNombreCasses += tr.getNombreCasses();
	    // The rate is total breaks over total exposure (length × window days), not an average of
	    // per-section rates. For example, A has 1000 m, 365.25 days and 2 breaks, and B has 3000
	    // m, 365.25 days and 0 breaks. This gives 2 / (4000 × 365.25) × 365250 = 0.5 per km per
	    // year.
	    cumulLongueurDuree += tr.getLongueur() * tr.getDureeFenetre();
	}

	return cumulNombreCasses / cumulLongueurDuree * COEFF_TAUX;
    }

    /**
     * Retourne le taux de casses sur une période des tronçons du réseau.<br/>
     * Seuls les tronçons dont la fenêtre intersecte la période sont pris en compte, sur l'intersection de leur fenêtre avec la période.
     * 
     * @param troncons
     *            Collection de tronçons de casses
     * @param periode
     *            Période sur laquelle calculer le taux.
     * @return Le taux de casses par 1000 m et par année.
     */
    public static double getTauxCasse(
	    Collection<? extends ITronconConcret> troncons, FenetreDates periode) {
	if (troncons.size() == 0) {
	    return 0;
	}

	double cumulNombreCasses = 0;
	double cumulLongueurDuree = 0;
	for (ITronconConcret troncon : troncons) {

	    // Sections whose window misses the period contribute neither breaks nor exposure. For the
	    // others, only the overlapping part counts.
	    if (troncon.getFenetre().intersects(periode)) {
		FenetreDates fenetre = FenetreDates.getIntersection(troncon.getFenetre(), periode);
		cumulNombreCasses += troncon.getNombreCasses(fenetre);
		cumulLongueurDuree += troncon.getLongueur() * fenetre.getDureeEnJours();
	    }
	}

	return cumulNombreCasses / cumulLongueurDuree * COEFF_TAUX;
    }

    /**
     * Retourne le taux de casses sur un tronçon.
     * 
     * @param troncon
     *            Le tronçon sur lequel s'effectue le calcul.
     * @return Le taux de casses par 1000 m et par année.
     */
    public static double getTauxCasse(ITroncon troncon) {
	// For example, 2 breaks on 500 m over 730.5 days give 2 / 365250 × 365250 = 2.0 per km per
	// year.
	return troncon.getNombreCasses() / (troncon.getLongueur() * troncon.getDureeFenetre())
		* COEFF_TAUX;
    }

    /**
     * Retourne le taux de casses avec un nombre de casses fournis sur la durée.<br/>
     * Les casses du tronçon ne sont pas récupérées.
     * 
     * @param troncon
     *            Le tronçon sur lequel s'effectue le calcul.
     * @return Le taux de casses par 1000 m et par année.
     */
    public static double getTauxCasse(ITroncon troncon, double nbCasses, double duree) {
	return nbCasses / (troncon.getLongueur() * duree) * COEFF_TAUX;
    }

    /**
     * Retourne le taux de casses relatif par rapport à une référence.<br/>
     * Formule utilisée : (valeur - reference) / reference.
     * 
     * @return Le taux relatif. Si supérieur à 0, la valeur est supérieur à la référence.
     */
    public static double getTauxCasseRelatif(double valeur, double reference) {
	// For example, a value of 3 against a reference of 2 gives 0.5, that is 50 % above the
	// reference.
	return (valeur - reference) / reference;
    }

    /**
     * Retourne une collection des troncons sous la forme d'une mapping entre l'identifiant du tronçon et le tronçon.
     * 
     * @param troncons
     *            Les tronçons à regrouper dans la collection.
     * @return Une mapping entre les identifiants et les tronçons.
     */
    public static <T extends ITroncon> Map<String, T> getMap(Collection<T> troncons) {
	Map<String, T> rep = new HashMap<String, T>();
	for (T t : troncons) {
	    // A later section with the same identifier overwrites an earlier one, so the last one
	    // wins.
	    rep.put(t.getIdentifiant(), t);
	}
	return rep;
    }

    /**
     * Retourne l'ensemble de toutes les casses associées aux tronçons.
     * 
     * @param troncons
     *            Tronçons concrets dont il s'agit de retourner les casses.
     * @return Toutes les casses associées aux tronçons.
     */
    public static Collection<Casse> getCasses(Collection<? extends ITronconConcret> troncons) {
	Collection<Casse> rep = new LinkedList<Casse>();
	for (ITronconConcret tr : troncons) {
	    if (tr.hasCasses()) {
		// The returned list is new, so changing it does not alter the sections' lists. The Casse
		// objects themselves are shared.
		rep.addAll(tr.getCasses());
	    }
	}
	return rep;
    }

    /**
     * Retourne de la collection les tronçons qui intersectent une période.<br/>
     * Un tronçon est retenu si sa fenêtre d'enregistrement intersecte la période fournie.
     * 
     * @param source
     *            Tronçons sources de l'intersection.
     * @param periode
     *            Période d'intersection.
     * @return Tronçons dont la fenêtre d'enregistrement intersecte la période fournie en paramètre.
     */
    public static <T extends ITronconConcret> Collection<T> getTroncons(Collection<T> source,
	    FenetreDates periode) {

	Collection<T> rep = new LinkedList<T>();
	for (T tr : source) {
	    if (tr.getFenetre().intersects(periode)) {
		rep.add(tr);
	    }
	}
	return rep;
    }

    /**
     * Retourne la date de la casse la plus ancienne du réseau.
     * 
     * @param troncons
     *            La collection des troncons.
     * @return Date de la première casse du réseau.
     */
    public static <T extends ITronconConcret> Date getMinDatesCasses(Collection<T> troncons) {
	Collection<Casse> casses = getCasses(troncons);
	return Casse.getMinDatesCasse(casses);
    }

    /**
     * Retourne la date de la casse la plus récente du réseau.
     * 
     * @param troncons
     *            La collection des troncons.
     * @return Date de la dernière casse du réseau.
     */
    public static <T extends ITronconConcret> Date getMaxDatesCasses(Collection<T> troncons) {
	Collection<Casse> casses = getCasses(troncons);
	return Casse.getMaxDatesCasse(casses);
    }

    /**
     * Limite les dates d'enregistrement des casses possibles à une période communes à tous les tronçons.<br/>
     * Les casses qui tombent en dehors de la période sont simplement jetées. Si une date est null, elle est remplacée par la date extrême
     * correspondante des casses des tronçons.
     * 
     * @param _DDE
     *            Date de début limite d'enregistrement des casses sur tous les tronçons.
     * @param _DFE
     *            Date de fin limite d'enregistrement des casses sur tous les tronçons.
     * @param _troncons
     *            Collection des tronçons sur lesquels les opérations s'appliquent.
     */
    public static void updateDatesEnregistrementCasses(Date _DDE, Date _DFE,
	    Collection<Troncon> _troncons) {

	// on recherche les dates extrêmes qui bornent l'intervalle des casses.
	if (_DDE == null) {
	    // A null bound is replaced by the extreme break dates. Since the bounds are inclusive,
	    // every current break stays inside, and only the narrowing to laying and DHS dates
	    // applies.
	    _DDE = Troncons.getMinDatesCasses(_troncons);
	}

	if (_DFE == null) {
	    _DFE = Troncons.getMaxDatesCasses(_troncons);
	}

	// On met à jour l'intervalle où les casses sont définies
	for (Troncon tr : _troncons) {
	    // The window only narrows. The discarded breaks returned here are dropped without being
	    // reported.
	    tr.setFenetreEnregistrementMax(_DDE, _DFE);
	}

    }

    /**
     * Supprime sur les tronçons les casses qui tombent en dehors de la période.<br/>
     * Les casses sont simplement jetées.<br/>
     * Les tronçons sont ceux utilisés dans les calculs (des tronçons ajoutés dans les réseaux).
     * 
     * @param troncons
     *            Collection des tronçons sur lesquels les opérations s'appliquent.
     * @param debutPeriode
     *            Date de début limite d'enregistrement des casses sur tous les tronçons.
     * @param finPeriode
     *            Date de fin limite d'enregistrement des casses sur tous les tronçons.
     * @return Les casses qui ont été supprimées.
     */
    public static Collection<Casse> supprimerCassesHorsPeriode(Collection<Troncon> troncons,
	    Date debutPeriode, Date finPeriode) {
	Collection<Casse> rep = new LinkedList<Casse>();
	for (Troncon tr : troncons) {
	    // A null result means the section had no breaks.
	    Collection<Casse> casses = tr.setFenetreEnregistrementMax(debutPeriode, finPeriode);
	    if (casses != null) {
		rep.addAll(casses);
	    }
	}
	return rep;
    }

    /**
     * Sur les tronçons donnés supprime les tronçons à la fenêtre d'enregistrement vide.<br/>
     * Les tronçons sont ceux utilisés dans les calculs.
     * 
     * @param _troncons
     *            Collection des tronçons sur lesquels les opérations s'appliquent.
     * @return Les tronçons supprimés.
     */
    public static Collection<Troncon> supprimerTronconsFenetreVide(Collection<Troncon> _troncons) {
	Collection<Troncon> toRemove = new LinkedList<Troncon>();

	for (Troncon tr : _troncons) {
	    if (tr.getFenetre().isVide()) {
		toRemove.add(tr);
	    }
	}
	// Sections are removed from the given collection in place. The result is empty, never null,
	// when nothing is removed.
	_troncons.removeAll(toRemove);

	return toRemove;
    }

    /**
     * Teste si au moins un des tronçons de la collection possède une casse.
     * 
     * @param troncons
     *            La collection des tronçons concrets.
     * @return <b>true</b> si au moins un des tronçons possède une casse.
     */
    public static boolean hasAuMoinsUneCasse(Collection<? extends ITronconConcret> troncons) {
	for (ITronconConcret tr : troncons) {
	    // The null check lets implementations that return null for getCasses count as having no
	    // break.
	    if (tr.getCasses() != null) {
		if (tr.getCasses().size() > 0) {
		    return true;
		}
	    }
	}
	return false;
    }

}
