/*
 * A Projet subclass for a single network whose breakage data is recorded over one contiguous
 * period given by two dates. Each constructor passes the data to Projet, stores the period, and
 * applies it to every section through Troncons. It then drops the sections whose window is empty,
 * and the short constructor also creates a default environment. No network list or network import
 * file name is kept here: those getters return null and the setter ignores its argument.
 */
package fr.quadetia.casses.mono.reseau.projet;

import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Un projet ne comportant qu'un seul réseau et des données contiguës.<br>
 */
public class ProjetMonoReseau extends Projet {

	/**
	 * Period bounds supplied by the caller. getDebutEnregistrement and getFinEnregistrement return
	 * these stored values, whereas the min and max breakage dates are recomputed from the sections
	 * on each call.
	 */
	private Date debutEnregistrementCasses;

	private Date finEnregistrementCasses;

	/**
	 * @param _debutEnregistrementCasses
	 * @param _finEnregistrementCasses
	 * @param _covariablesTroncon
	 * @param _donneesCasse
	 * @param _troncons
	 * @param _lotsTroncons
	 * @param _lotsCasses
	 * @param _environnements
	 * @throws Exception
	 */
	public ProjetMonoReseau(Date _debutEnregistrementCasses, Date _finEnregistrementCasses,
			ListeGrandeurs _covariablesTroncon, ListeGrandeurs _donneesCasse, Collection<Troncon> _troncons,
			Collection<LotTroncons> _lotsTroncons, Collection<LotCasses> _lotsCasses, Collection<Environnement> _environnements)
			throws Exception {
		super(_covariablesTroncon, _donneesCasse, _troncons, _lotsTroncons, _lotsCasses, _environnements);
		this.debutEnregistrementCasses = _debutEnregistrementCasses;
		this.finEnregistrementCasses = _finEnregistrementCasses;
		// The dates are applied before the removal, so the empty-window test sees each section
		// after its recording period has been set.
		updateDatesEnregistrementCasses();
		removeTronconsAFenetreVide();
	}

	/**
	 * @param _debutEnregistrementCasses
	 * @param _finEnregistrementCasses
	 * @param _covariablesTroncon
	 * @param _donneesCasse
	 * @param _troncons
	 * @throws Exception
	 */
	public ProjetMonoReseau(Date _debutEnregistrementCasses, Date _finEnregistrementCasses,
			ListeGrandeurs _covariablesTroncon, ListeGrandeurs _donneesCasse, Collection<Troncon> _troncons) throws Exception {
		super(_covariablesTroncon, _donneesCasse, _troncons);
		this.debutEnregistrementCasses = _debutEnregistrementCasses;
		this.finEnregistrementCasses = _finEnregistrementCasses;
		updateDatesEnregistrementCasses();
		removeTronconsAFenetreVide();
		creerEnvironnementDefaut();
	}

	@Override
	public Date getMinDatesCasses() {
		return Troncons.getMinDatesCasses(troncons);
	}

	@Override
	public Date getDebutEnregistrement() {
		return this.debutEnregistrementCasses;
	}

	@Override
	public Date getFinEnregistrement() {
		return this.finEnregistrementCasses;
	}

	@Override
	public Date getMaxDatesCasses() {
		return Troncons.getMaxDatesCasses(troncons);
	}

	@Override
	public List<Reseau> getReseaux() {
		return null;
	}

	@Override
	public void removeTronconsAFenetreVide() {
		// Sections to drop are gathered first and removed in a second loop, because removing them
		// inside the first loop would modify the collection being iterated.
		Collection<Troncon> toRemove = new LinkedList<Troncon>();
		for (Troncon tr : this.getCollectionTroncons()) {
			if (tr.getFenetre().isVide()) {
				toRemove.add(tr);
			}
		}
		for (Troncon tr : toRemove) {
			this.getCollectionTroncons().remove(tr);
		}
	}

	@Override
	public void updateDatesEnregistrementCasses() {
		Troncons.updateDatesEnregistrementCasses(this.getDebutEnregistrement(), this.getFinEnregistrement(), this.getCollectionTroncons());
	}

	@Override
	public String getNomFichierImportReseaux() {
		return null;
	}

	@Override
	public void setNomFichierImportReseaux(String _nomFichierImportReseaux) {
		
	}
}
