package fr.quadetia.casses.reseau.projet;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.filtres.Filtrage;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.util.format.FormatteurDataCasses;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Classe d'un lot de casses (un lot de casses est un ensemble de casses définies sur le(s) réseau(x) d'un projet par la définition d'un filtrage).
 */
public class LotCasses extends LotIElements {

	/**
	 * liste des casses du lot.
	 */
	private Collection<Casse> casses;

	/**
	 * Constructeur initial du lot.
	 * 
	 * @param _titre titre du lot.
	 * @param _filtres filtre définissant le lot.
	 * @param _commentaire commentaire associé au lot.
	 * @param _tronconsSource réseau sur lequel appliquer le filtre.
	 * @throws Exception levée si casses vide.
	 */
	public LotCasses(String _titre, Filtrage _filtres, String _commentaire, Collection<Troncon> _tronconsSource) throws Exception {
		// The signature is the filter's formula written with the internal formatter. The title is
		// checked in super, so an invalid title throws before any filtering.
		super(_titre, _filtres.getFormule(FormatteurDataCasses.getFormatteurInterne()), _commentaire);
		casses = new LinkedList<Casse>();

		// Casses are collected troncon by troncon, keeping the order of the source collection and
		// of each troncon's casses. An empty source always ends in the exception below.
		for (Troncon tr : _tronconsSource) {
			for (Casse casse : tr.getCasses()) {
				if (_filtres.accepte(casse)) {
					casses.add(casse);
				}
			}
		}
		if (casses.size() == 0) {
			throw new Exception(MessagesRegles.getString("LotCasses.0")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Constructeur de chargement initial du lot. Ce constructeur est utilisé pour le chargement d'un projet.
	 * 
	 * @param _titre titre du lot.
	 * @param _signature signature du filtre associé au lot ("toutes les casses" si le lot ne contient que toutes les casses).
	 * @param _commentaire commentaire associé au lot.
	 * @param _casses casses associées au lot.
	 * @throws Exception levée si _titre est invalide.
	 */
	public LotCasses(String _titre, String _signature, String _commentaire, Collection<Casse> _casses) throws Exception {
		super(_titre, _signature, _commentaire);
		// The given collection is stored as is and may be empty: this loading path checks nothing
		// about it.
		casses = _casses;
	}

	/**
	 * Produit une HashMap avec une clef identifiant troncon et une List de casses pour ce troncon.
	 * @return produit une HashMap avec une clef identifiant troncon et une List de casses pour ce troncon.
	 */
	public Map<String, List<Casse>> getMapCasses() {
		// Groups casses by troncon identifier, each list in lot order. Example: c1 on T1, c2 on T2
		// and c3 on T1 give {T1: [c1, c3], T2: [c2]}. An empty lot gives an empty map. A new map
		// is built on every call.
		Map<String, List<Casse>> rep = new HashMap<String, List<Casse>>();
		for (Casse casse : casses) {
			List<Casse> _casses = rep.get(casse.getIdentifiantTroncon());
			if (_casses == null) {
				_casses = new LinkedList<Casse>();
				rep.put(casse.getIdentifiantTroncon(), _casses);
			}
			_casses.add(casse);
		}
		return rep;
	}

	/**
	 * accesseur.
	 * 
	 * @return collection des casses du lot.
	 */
	public Collection<Casse> getCasses() {
		// Returns the internal collection, so changes made through it change the lot.
		return casses;
	}

	/**
	 * accesseur.
	 * 
	 * @return nombre de casses dans le lot.
	 */
	public int getNombreCasses() {
		return casses.size();
	}

}
