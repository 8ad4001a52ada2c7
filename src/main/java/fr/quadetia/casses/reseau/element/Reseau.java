/*
 * A network of Troncon objects with identifier, title, comment and an optional casse recording
 * period whose two dates may each be null. addTroncon first clips each troncon's window to that
 * period, then skips troncons laid on or after the end, out of service on or before the start, or
 * left with an empty window. Collection-level work is delegated to Troncons; static helpers index
 * networks by identifier, drop duplicated identifiers and gather casses across networks.
 */
package fr.quadetia.casses.reseau.element;

import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class Reseau {
	public static final String IDENTIFIANT = "IDR";
	public static final String NOM = "NRE";
	public static final String DATE_DEBUT_ENREG = "DDE";
	public static final String DATE_FIN_ENREG = "DFE";

    public static class DefaultComparator implements Comparator<Reseau> {
        @Override
        public int compare(Reseau o1, Reseau o2) {
            return o1.getIdentifiant().compareToIgnoreCase(o2.getIdentifiant());
        }

    }


    private Collection<Troncon> troncons = new LinkedList<Troncon>();

    private String identifiant;

    public String titre;

    private Date debutEnregistrementCasses;

    private Date finEnregistrementCasses;

    private String commentaire;

	/**
	 * The identifier goes through Strings.nettoyerString and must not come out null; when both
	 * dates are given, the start must be strictly before the end, so equal dates are rejected.
	 */
	public Reseau(String _identifiant, Date _debutEnregistrementCasses, Date _finEnregistrementCasses) throws Exception {
		identifiant   = Strings.nettoyerString(_identifiant);
		if (identifiant==null) {
			throw new Exception(MessagesRegles.getString("Reseau.0"));
		}
		debutEnregistrementCasses = _debutEnregistrementCasses;
		finEnregistrementCasses = _finEnregistrementCasses;
		if ((debutEnregistrementCasses != null) &&  (finEnregistrementCasses != null) &&
			(debutEnregistrementCasses.compareTo(_finEnregistrementCasses) >= 0)) {
			throw new Exception(MessagesRegles.getString("Reseau.1"));
		}
	}

	public void addTroncon(Troncon troncon) throws Exception{
		// The window is set before the checks below, so a troncon that is then skipped still has
		// its window changed.
		troncon.setFenetreEnregistrementMax(debutEnregistrementCasses, finEnregistrementCasses);

		// A troncon laid on or after the end is skipped without error; its pose date must be
		// non-null here.
		if (finEnregistrementCasses != null) {
			Date DDP = troncon.getDatePose();
			if (DDP.compareTo(finEnregistrementCasses) >= 0) {
				return;
			}
		}
		if (debutEnregistrementCasses != null) {
			Date DHS = troncon.getDateMiseHorsService();
			// A null DHS passes this test.
			if ((DHS != null) && (DHS.compareTo(debutEnregistrementCasses) <= 0)) {
				return;
			}
		}
		// Relies on the window clipped at the top of this method.
		if (troncon.getFenetre().isVide()) {
		  return;
		}

		troncons.add(troncon);
	}

    public Date getDebutEnregistrementCasses() {
        return debutEnregistrementCasses;
    }


    public Date getFinEnregistrementCasses() {
        return finEnregistrementCasses;
    }


    public String getIdentifiant() {
        return identifiant;
    }


    public String getTitre() {
        return titre;
    }


    /**
     * Returns the internal collection itself, so changes made by callers affect this network.
     */
    public Collection<Troncon> getTroncons() {
        return troncons;
    }

	/**
	 * A repeated identifier overwrites the earlier entry, so the last network with that identifier
	 * wins.
	 */
	public static Map<String,Reseau> getMapReseaux(Collection<Reseau> reseaux){
		Map<String, Reseau> rep = new HashMap<String, Reseau>();
		for (Reseau r: reseaux){
			rep.put(r.getIdentifiant(), r);
		}
		return rep;
	}

	/**
	 * Only fills a missing bound, from the earliest or latest casse date over all troncons, then
	 * re-clips every troncon's window to the period; troncons are not filtered again as in
	 * addTroncon.
	 */
	public void updateDatesEnregistrementCasses(){
		if (debutEnregistrementCasses == null){
			debutEnregistrementCasses = getMinDatesCasses();
		}
		if (finEnregistrementCasses == null){
			finEnregistrementCasses = getMaxDatesCasses();
		}
		for (Troncon tr : troncons){
			tr.setFenetreEnregistrementMax(debutEnregistrementCasses, finEnregistrementCasses);
		}
	}

	public void removeTroncon(Troncon troncon){
		troncons.remove(troncon);
	}

	/**
	 * Removes every network whose identifier occurs more than once, all copies and not just
	 * extras: identifiers A, B, A remove both A networks and keep B. The argument is changed in
	 * place; the removed networks are returned, or null when all identifiers are unique.
	 */
	public static Collection<Reseau> removeIDRNonUnique(Collection<Reseau> reseaux){
		Map<String, Collection<Reseau>>map = new HashMap<String, Collection<Reseau>>();

		for (Reseau reso : reseaux){
			Collection<Reseau> resos = map.get(reso.getIdentifiant());
			if (resos == null){
				resos = new LinkedList<Reseau>();
				map.put(reso.getIdentifiant(), resos);
			}
			resos.add(reso);
		}

		Collection<Reseau> toRemove = null;
		for (Collection<Reseau> resos : map.values()){
			if (resos.size() > 1){
				if (toRemove == null){
					toRemove = new LinkedList<Reseau>();
				}
				toRemove.addAll(resos);
			}
		}

		if (toRemove != null){
			reseaux.removeAll(toRemove);
		}

		return toRemove;
	}

    /**
     * Equality is by identifier only, matching the grouping in removeIDRNonUnique.
     */
    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof Reseau) ){
            return false;
        }
        Reseau other = (Reseau) obj;
        if (other == this){
            return true;
        }
        return this.getIdentifiant().equals(other.getIdentifiant());
    }

    /**
     * A null argument leaves that bound unchanged; troncon windows are not touched here, whereas
     * updateDatesEnregistrementCasses re-clips them.
     */
    public void setPeriodeEnregistrementCasses(Date _debutEnregistrementCasses, Date _finEnregistrementCasses) {
    	if (_debutEnregistrementCasses != null){
    		debutEnregistrementCasses = _debutEnregistrementCasses;
    	}
    	if (_finEnregistrementCasses != null){
    		finEnregistrementCasses = _finEnregistrementCasses;
    	}
    }

    public Collection<Casse> supprimerCassesHorsPeriode(){
    	return Troncons.supprimerCassesHorsPeriode(getTroncons(), getDebutEnregistrementCasses(), getFinEnregistrementCasses());
    }

    public Collection<Troncon> supprimerTronconsFenetreVide(){
    	return Troncons.supprimerTronconsFenetreVide(getTroncons());
    }

	/**
	 * Replaces the collection as given, without the filtering and window clipping that addTroncon
	 * applies.
	 */
	public void setTroncons(Collection<Troncon> _troncons) {
		troncons = _troncons;
	}

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String _commentaire) {
        commentaire = _commentaire;
    }

	public void setTitre(String _titre) {
        titre = _titre;
	}

	public Date getMinDatesCasses() {
		return Troncons.getMinDatesCasses(troncons);
	}

	public Date getMaxDatesCasses() {
		return Troncons.getMaxDatesCasses(troncons);
	}

	public Collection<Casse> getCasses(){
		return Troncons.getCasses(troncons);
	}

	/**
	 * Concatenates the casses of every network in iteration order, keeping any duplicates.
	 */
	public static Collection<Casse> getCasses(Collection<Reseau> reseaux){
		Collection<Casse> rep = new LinkedList<Casse>();
		for (Reseau res : reseaux){
			rep.addAll(res.getCasses());
		}
		return rep;
	}

	public boolean hasAuMoinsUneCasse(){
		return Troncons.hasAuMoinsUneCasse(getTroncons());
	}

	/**
	 * Stops at the first network that has a casse; an empty collection gives false.
	 */
	public static boolean hasAuMoinsUneCasse(Collection<Reseau> reseaux) {
		for (Reseau res : reseaux){
			if (res.hasAuMoinsUneCasse()){
				return true;
			}
		}
		return false;
	}
}
