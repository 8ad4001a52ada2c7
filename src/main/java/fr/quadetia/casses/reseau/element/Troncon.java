package fr.quadetia.casses.reseau.element;

import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.Quantite;
import fr.quadetia.casses.reseau.grandeur.QuantiteDate;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.util.DatesCasses;
import fr.quadetia.casses.util.FenetreDates;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Classe modélisant un tronçon réseau.<br/>
 * 
 * Un tronçon possède un
 * identifiant ({@link #getIdentifiant()}), une date de pose ({@link #getDatePose()}), une date de mise hors service ({@link #getDateMiseHorsService()}), une
 * mesure de longueur en mètres ({@link #getLongueur()}) et un matériau ({@link #getMateriau()}).
 * 
 * Les dates extrêmes de la période d'enregistrement des casses ({@link #getDateDebutFenetre()}) et ({@link #getDateFinFenetre()}) sont fixées lors de
 * l'appel à {@link #setFenetreEnregistrementMax(Date, Date)}.
 * 
 */
public class Troncon extends Element implements ITronconConcret {

    // Modalité majeures
    /** Nom de la modalité identifiant un tronçon ({@value #IDENTIFIANT}). */
    public static final String IDENTIFIANT = "IDT";
    /** Nom de la modalité identifiant le réseau. */
    public static final String RESEAU = "IDR";
    /** Nom de la quantité identifiant la date de pose d'un tronçon. */
    public static final String DATE_POSE = "DDP";
    /** Nom de la quantité identifiant la date de mise hors service. */
    public static final String DATE_MISE_HS = "DHS";
    /** Nom de la quantité identifiant la longueur du tronçon. */
    public static final String LONGUEUR = "LNG";
    /** Nom de la modalité qui décrit le matériau du tronçon. */
    public static final String MATERIAU = "MAT";
    /** Nom de la quantité identifiant ({@value #TAUX_CASSE_MAX}). */
    public static final String TAUX_CASSE_MAX = "TCM";

    /** Liste ordonnée des casses associées à ce tronçon. */
    private List<Casse> lesCasses = new LinkedList<Casse>();
    /**
     * Identifiant du tronçon ({@link #getIdentifiant()}).
     */
    private String identifiant;

    /**
     * Période dans laquelle toute date de casse est échantillonnée ({@link #setFenetreEnregistrementMax(Date, Date)})<br/>
     * Elle est en général plus limitée que la période existant entre la pose et la mise hors service du réseau.
     */
    private FenetreDates fenetreEnregistrement;

    /**
     * Constructeur d'un troncon.
     * 
     * @param _identifiant
     *            Identifiant abstrait du troncon (IDT).
     * @throws Exception
     *             si l'identifiant est null ou de taille nulle.
     */
    public Troncon(String _identifiant) throws Exception {
	// A null or empty identifier is refused here, so getIdentifiant never returns null on a built
	// Troncon. equals and removeIDTNonUnique rely on this when they call it without a check.
	if ((_identifiant == null) || (_identifiant.length() == 0)) {
	    throw new Exception(MessagesRegles.getString("Projet.0"));
	}
	identifiant = _identifiant;
    }

    /**
     * Trouve une casse sur un tronçon à une date de casse précise.<br/>
     * Cette méthode parcourt la collection des casses associées au tronçon recherchant la casse qui satisfasse la date de casse demandée.
     * 
     * @param date
     *            Date de la casse à chercher.
     * @return La casse possédant la date de casse requise. null si absente.
     */
    public Casse findCasseByDateCasse(Date date) {
	for (Casse casse : lesCasses) {
	    // Dates are matched to the whole day, not to the exact instant, so a break recorded at
	    // another hour of the same day is found. If several match, the first in list order is
	    // returned.
	    if (DatesCasses.getDureeEnJoursEntiers(date, casse.getDateCasse()) == 0) {
		return casse;
	    }
	}
	return null;
    }

    /**
     * Retourne la date de pose d'un troncon.
     */
    public Date getDatePose() {
	return ((QuantiteDate) this.getQuantite(DATE_POSE)).getDate();
    }

    /**
     * Retourne la date de mise hors service d'un troncon.<br/>
     * 
     * @return La date de mise hors service si elle existe, null sinon.
     */
    public Date getDateMiseHorsService() {
	// DHS is optional. An absent quantity is reported as null, which the rules below read as "no
	// upper bound".
	Quantite q = this.getQuantite(DATE_MISE_HS);
	if (q != null) {
	    return ((QuantiteDate) q).getDate();
	} else {
	    return null;
	}
    }

    /**
     * Retourne la longueur du tronçon.
     * 
     * @return La longueur en mètres du tronçon.
     */
    @Override
    public double getLongueur() {
	return this.getQuantite(LONGUEUR).getValeur();
    }

    /**
     * Retourne la modalité matériau du troncon.
     */
    public Modalite getMateriau() {
	return getModalite(MATERIAU);
    }

    /**
     * Retourne la liste des casses associées à ce tronçon.
     */
    @Override
    public List<Casse> getCasses() {
	return lesCasses;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getIdentifiant() {
	return identifiant;
    }

    /**
     * Ajoute une casse associée à ce tronçon.
     * 
     * @param casse
     *            Casse du tronçon à ajouter.
     */
    private void addCasse(Casse casse) {
	// The age is derived from the laying date when the break is inserted, so DDP must be set
	// before setCasses is called.
	Date DDP = this.getDatePose();
	Date DDC = casse.getDateCasse();
	double ageTroncon = DatesCasses.soustraire(DDC, DDP);
	casse.setAgeTroncon(ageTroncon);
	// Breaks are appended in the order given. No date or duplicate check is done here;
	// validerCasse and removeDDCNonUnique provide those checks.
	lesCasses.add(casse);
    }

    /**
     * Retourne l'identifiant du réseau auquel le tronçon appartient d'après la modalité IDR.
     * 
     * @return Identifiant publique du réseau
     */
    public String getIdentifiantReseau() {
	return getModalite(RESEAU).getTexte();
    }

    /**
     * {@inheritDoc}.
     * 
     * @Override
     */
    @Override
    public Date getDateDebutFenetre() {
	return fenetreEnregistrement.getDateMin();
    }

    /**
     * {@inheritDoc}.
     * 
     * @Override
     */
    @Override
    public Date getDateFinFenetre() {
	return fenetreEnregistrement.getDateMax();
    }

    /**
     * Limite la période possible d'enregistrement des casses sur le tronçon au sein d'un période maximale.
     * 
     * @param _debut
     *            Date de début de la période.
     * @param _fin
     *            Date de fin de la période.
     * @return La collection <b>éventuellement</b> vide des casses jetées. Peut être null.
     */
    public Collection<Casse> setFenetreEnregistrementMax(Date _debut, Date _fin) {
	Date debut = null;
	Date fin = null;
	// The window can only narrow. Existing bounds are intersected with the new ones. For example,
	// with a laying in 1990 and no DHS, a call with 2000–2010 gives 2000–2010, and a later call
	// with 1995–2015 still gives 2000–2010.
	if (fenetreEnregistrement != null) {
	    debut = fenetreEnregistrement.getDateMin();
	    fin = fenetreEnregistrement.getDateMax();
	} else {
	    /**
	     * Première fois qu'on fixe une période de recueil des casses. On initialise donc à partir des dates de pose et de hors service.
	     **/
	    debut = getDatePose();
	    fin = getDateMiseHorsService();
	}

	if (_debut != null) {
	    // A null _debut leaves the start unchanged.
	    debut = DatesCasses.max(debut, _debut);
	}

	if (_fin != null) {
	    // With no DHS, the given end is taken as is.
	    if (fin != null) {
		fin = DatesCasses.min(fin, _fin);
	    } else {
		fin = _fin;
	    }
	}

	// The window is replaced before filtering, so it reflects the new bounds even when there are
	// no breaks.
	fenetreEnregistrement = new FenetreDates(debut, fin);

	// Jetons casses
	Collection<Casse> toRemove = null;
	// The result is null when the section has no breaks, and an empty collection when every break
	// lies inside. Callers must handle both cases.
	if (lesCasses.size() > 0) {
	    toRemove = new LinkedList<Casse>();
	    // dates de la fenetre systématiquement enregistrées.
	    for (Casse casse : lesCasses) {
		Date DDC = casse.getDateCasse();
		// Both bounds are inclusive, so a break falling exactly on debut or fin is kept.
		if (!((debut.compareTo(DDC) <= 0) && (fin.compareTo(DDC) >= 0))) {
		    // rejeté en erreur
		    toRemove.add(casse);
		}
	    }
	    lesCasses.removeAll(toRemove);
	}
	return toRemove;
    }

    /**
     * {@inheritDoc}.
     * 
     * @Override
     */
    @Override
    public double getDureeFenetre() {
	return fenetreEnregistrement.getDureeEnJours();
    }

    /**
     * {@inheritDoc}.
     * 
     * @Override
     */
    @Override
    public double getNombreCasses() {
	return lesCasses.size();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public FenetreDates getFenetre() {
	return fenetreEnregistrement;
    }

    /**
     * Retourne les casses du tronçon comprises dans la période.
     * 
     * @param periode
     *            Période d'intersection
     * @return Collection des casses qui intersectent.
     */
    @Override
    public Collection<Casse> getCasses(FenetreDates periode) {
	return Casse.getCasses(lesCasses, periode);
    }

    @Override
    public boolean hasCasses() {
	if (getNombreCasses() > 0) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Retourne le nombre de casses dans une période d'intervalle.<br/>
     * Si aucune casse, retourne 0.
     * 
     * @param periode
     *            Période d'intersection
     * @return Nombre de casses dans la période.
     */
    @Override
    public double getNombreCasses(FenetreDates periode) {
	// The short-circuit avoids calling Casse.getNombreCasses on an empty list.
	if (hasCasses()) {
	    return Casse.getNombreCasses(lesCasses, periode);
	}
	return 0;
    }

    /**
     * Associe une collection de casses au tronçon.
     * 
     * @param _casses
     *            Collection des casses du tronçon auxquelles manquent l'âge du tronçon au moment de la casse.
     */
    public void setCasses(Collection<Casse> _casses) {
	// Each break goes through addCasse so its age is set. The list is appended to, not replaced,
	// so breaks already present remain.
	for (Casse casse : _casses) {
	    addCasse(casse);
	}
    }

    /**
     * Valide une casse sur un tronçon.
     * 
     * @param casse
     *            Casse à valider.
     * @throws Exception
     *             si une des règles de validation n'est pas respectée {@link #checkRule1(Casse)}, {@link #checkRule2(Casse)}.
     */
    public void validerCasse(Casse casse) throws Exception {
	if (!checkRule1(casse)) {
	    throw new Exception(MessagesRegles.getString("Troncon.0"));
	}
	if (!checkRule2(casse)) {
	    throw new Exception(MessagesRegles.getString("Troncon.1"));
	}
    }

    /**
     * Retire de la collection les casses dont la date de casse n'est pas unique.<br/>
     * Toutes les casses partageant une même date de casse sont jetées.
     * 
     * @param _casses
     *            La collection des casses à contrôler.
     * @return La collection des casses jetées si une non unicité existe. Null sinon.
     */
    public static Collection<Casse> removeDDCNonUnique(Collection<Casse> _casses) {
	Collection<Casse> toRemove = null;
	Map<Date, Collection<Casse>> map = new HashMap<Date, Collection<Casse>>();

	// Breaks are grouped by exact Date equality, to the millisecond, unlike findCasseByDateCasse's
	// whole-day match. Two breaks on the same day at different times are both kept.
	for (Casse casse : _casses) {
	    Date DDC = casse.getDateCasse();
	    Collection<Casse> casses = map.get(DDC);
	    if (casses == null) {
		casses = new LinkedList<Casse>();
		map.put(DDC, casses);
	    }
	    casses.add(casse);
	}

	// Every member of a duplicated group is discarded, not only the extras. Three breaks sharing a
	// date are all three removed.
	for (Collection<Casse> casses : map.values()) {
	    if (casses.size() > 1) {
		if (toRemove == null) {
		    toRemove = new LinkedList<Casse>();
		}
		toRemove.addAll(casses);
	    }
	}
	// The input collection is modified in place. The result is null, not empty, when every date is
	// unique.
	if (toRemove != null) {
	    // on jette les casses à ne pas considérer
	    _casses.removeAll(toRemove);
	}
	return toRemove;
    }

    /**
     * Vérifie qu'une collection ne possède pas de tronçons aux identifiants non uniques. Si une telle non unicité existe, elle est
     * CORRIGEE. Les tronçons ne respectant pas cette unicité sont SUPPRIMES de leur collection.
     * 
     * @param troncons
     *            Les tronçons à contrôler.
     * @return La collection des tronçons à jeter si non unicité des associations existe. Null sinon.
     */
    public static Collection<Troncon> removeIDTNonUnique(Collection<Troncon> troncons) {
	Collection<Troncon> toRemove = null;
	Map<String, Collection<Troncon>> map = new HashMap<String, Collection<Troncon>>();

	// The same grouping is applied to identifiers. Two sections both with IDT "A" are both
	// removed, and the result is null when every identifier is unique.
	for (Troncon tr : troncons) {
	    Collection<Troncon> trs = map.get(tr.getIdentifiant());
	    if (trs == null) {
		trs = new LinkedList<Troncon>();
		map.put(tr.getIdentifiant(), trs);
	    }
	    trs.add(tr);
	}

	for (Collection<Troncon> trs : map.values()) {
	    if (trs.size() > 1) {
		if (toRemove == null) {
		    toRemove = new LinkedList<Troncon>();
		}
		toRemove.addAll(trs);
	    }
	}
	if (toRemove != null) {
	    // on jette les tronçons à ne pas considérer
	    troncons.removeAll(toRemove);
	}
	return toRemove;
    }

    @Override
    public boolean equals(Object obj) {
	// instanceof is false for null, so equals(null) returns false. Equality depends only on the
	// identifier.
	if (!(obj instanceof Troncon)) {
	    return false;
	}
	Troncon other = (Troncon) obj;
	if (other == this) {
	    return true;
	}
	return (this.getIdentifiant().equals(other.getIdentifiant()));
    }

    // Validation des items
    /**
     * Regle pour la validation des casses pour un tronçon. R1 = DDC>DDP
     * 
     * @return true si respectée, false sinon.
     */
    public boolean checkRule1(Casse casse) {
	Date DDC = casse.getDateCasse();
	Date DDP = this.getDatePose();
	// The comparison is strict, so a break dated exactly on the laying date is rejected.
	if (DDP.compareTo(DDC) >= 0) {
	    return false;
	}
	return true;
    }

    /**
     * Regle pour la validation des casses pour un tronçon. R2 = DDC <= DHS (si DHS renseignée)
     * 
     * @return true si respectée, false sinon.
     */
    public boolean checkRule2(Casse casse) {
	Date DDC = casse.getDateCasse();
	Date DHS = this.getDateMiseHorsService();
	// With no DHS there is no upper bound. A break dated exactly on the DHS is accepted.
	if (DHS == null) {
	} else if (DDC.compareTo(DHS) > 0) {
	    return false;
	}
	return true;
    }

    /**
     * Vérifie que la date de pose est renseignée.
     */
    public boolean checkDDP() {
	if (getDatePose() != null) {
	    return true;
	}
	return false;
    }

    /**
     * règle R6 = DDP < DHS
     */
    public boolean checkRule6() {
	Date DHS = this.getDateMiseHorsService();
	if (DHS == null) {
	    return true;
	}

	Date DDP = this.getDatePose();
	// Equal laying and out-of-service dates fail the rule.
	if (DDP.compareTo(DHS) >= 0) {
	    return false;
	}

	return true;
    }

    /**
     * Vérifie que la longueur est renseignée et est positive.
     */
    public boolean checkLNG() {
	Quantite qLNG = this.getQuantite(LONGUEUR);
	// A missing quantity and a zero or negative length both give false.
	if (qLNG == null) {
	} else if (qLNG.getValeur() > 0) {
	    return true;
	}
	return false;
    }

}
