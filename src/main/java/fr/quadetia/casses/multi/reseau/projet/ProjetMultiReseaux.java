/*
 * Extends the base project to cover several networks, each holding its own sections. Project-wide
 * recording bounds and break-date bounds are folded from the per-network values. Both constructors
 * copy and sort the networks, refresh each network's recording dates, and then drop every section
 * whose window is empty. The shorter constructor also gathers the sections from the networks and
 * creates a default environment.
 */
package fr.quadetia.casses.multi.reseau.projet;

import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.util.DatesCasses;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Classe permettant de definir un projet sur plusieurs reseaux heterogenes
 *
 */
public class ProjetMultiReseaux extends Projet {

	/**
	 * Liste des reseaux
	 */
	private List<Reseau> reseaux = new LinkedList<Reseau>();
	
	private String nomFichierImportReseaux;

	public ProjetMultiReseaux(ListeGrandeurs _covariablesTroncon,
			ListeGrandeurs _donneesCasse,
			Collection<Troncon> _troncons, 
			Collection<LotTroncons> _lotsTroncons,
			Collection<LotCasses> _lotsCasses,
			Collection<Environnement> _environnements,
			Collection<Reseau> _reseaux) throws Exception {
		super(_covariablesTroncon, _donneesCasse, _troncons, _lotsTroncons, _lotsCasses, _environnements);
		reseaux.addAll(_reseaux);
		Collections.sort(reseaux, new Reseau.DefaultComparator());
		updateDatesEnregistrementCasses();
		removeTronconsAFenetreVide();
	}


	public ProjetMultiReseaux(ListeGrandeurs _covariablesTroncon,
			ListeGrandeurs _donneesCasse,
			Collection<Reseau> _reseaux) throws Exception {
		// getTroncons is static so that the section list can be built before the superclass
		// constructor runs. Sections appear in the caller's network order, because sorting happens
		// only afterwards.
		super(_covariablesTroncon, _donneesCasse, getTroncons(_reseaux));
		reseaux.addAll(_reseaux);
		Collections.sort(reseaux, new Reseau.DefaultComparator());
		updateDatesEnregistrementCasses();
		removeTronconsAFenetreVide();
		creerEnvironnementDefaut();
	}
	
	/**
	 * A missing or non-qualitative IDR is recorded, and the failure is deferred so the base checks
	 * still run. If both fail, the message is the base message followed by the IDR message. If
	 * only IDR fails, the IDR message is thrown alone.
	 */
	public static void checkCovariablesTroncon(ListeGrandeurs grandeurs) throws Exception {
		StringBuilder builder = new StringBuilder();
		//
		// We first check 'IDR'
		boolean rep = true;
		GrandeurQualitative IDR = null;
		try {
			IDR = grandeurs.getAs("IDR", GrandeurQualitative.class);
		}
		catch (Exception e) {
			builder.append(String.format(MessagesRegles.getString("ProjetMultiReseaux.0"), "IDR"));
			rep = false;
		}
		if (IDR != null) {
			// This marks IDR as mandatory on the caller's list even when a later check throws.
			IDR.setObligatoire(true);
		}

		//
		// Now we check the others...
		try {
			Projet.checkCovariablesTroncon(grandeurs);
		}
		catch (Exception e) {
			throw new Exception(e.getMessage()+builder.toString());
		}
		if (!rep) {
			throw new Exception(builder.toString());
		}
	}

	@Override
	public void setCovariablesTronconNS(ListeGrandeurs grandeurs) throws Exception {
		// If the check throws, the base setter is never reached.
		checkCovariablesTroncon(grandeurs);
		super.setCovariablesTronconNS(grandeurs);
	}

	public static Collection<Troncon> getTroncons(Collection<Reseau> reseaux) {
		Collection<Troncon> rep = new LinkedList<Troncon>();
		for (Reseau reso : reseaux) {
			rep.addAll(reso.getTroncons());
		}
		return rep;
	}

	@Override
	public Date getDebutEnregistrement() {
		Date min = null;
		for (Reseau reseau : reseaux) {
			Date cur = reseau.getDebutEnregistrementCasses();
			if (min != null) {
				min = DatesCasses.min(min, cur);
			}
			else {
				min = cur;
			}
		}
		return min;
	}

	@Override
	public Date getFinEnregistrement() {
		Date max = null;
		for (Reseau reseau : reseaux) {
			Date cur = reseau.getFinEnregistrementCasses();
			if (max != null) {
				max = DatesCasses.max(max, cur);
			}
			else {
				max = cur;
			}
		}
		return max;
	}

	@Override
	public List<Reseau> getReseaux() {
		return reseaux;
	}

	@Override
	public void updateDatesEnregistrementCasses() {
		for (Reseau reseau : reseaux) {
			reseau.updateDatesEnregistrementCasses();
		}
	}

	@Override
	public void removeTronconsAFenetreVide() {
		Collection<Troncon> toRemove = new LinkedList<Troncon>();
		for (Troncon tr : getCollectionTroncons()) {
			if (tr.getFenetre().isVide()) toRemove.add(tr);
		}
		Map<String, Reseau> mapReseaux = new HashMap<String, Reseau>();
		for (Reseau reso : reseaux) {
			mapReseaux.put(reso.getIdentifiant(), reso);
		}

		for (Troncon tr : toRemove) {
			getCollectionTroncons().remove(tr);
			Reseau reseau = mapReseaux.get(tr.getIdentifiantReseau());
			reseau.removeTroncon(tr);
		}
	}

	@Override
	public Date getMaxDatesCasses() {
		Date rep = null;
		for (Reseau res : reseaux) {
			if (rep == null) {
				rep = res.getMaxDatesCasses();
			}
			else {
				rep = DatesCasses.max(rep, res.getMaxDatesCasses());
			}
		}
		return rep;
	}


	@Override
	public Date getMinDatesCasses() {
		Date rep = null;
		for (Reseau res : reseaux) {
			if (rep == null) {
				rep = res.getMinDatesCasses();
			}
			else {
				rep = DatesCasses.min(rep, res.getMinDatesCasses());
			}
		}
		return rep;
	}


	@Override
	public String getNomFichierImportReseaux() {
		return nomFichierImportReseaux;
	}


	@Override
	public void setNomFichierImportReseaux(String _nomFichierImportReseaux) {
		nomFichierImportReseaux = _nomFichierImportReseaux;
	}


}
