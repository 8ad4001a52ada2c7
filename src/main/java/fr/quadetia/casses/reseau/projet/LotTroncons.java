package fr.quadetia.casses.reseau.projet;

import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.grandeur.filtres.Filtrage;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.util.format.FormatteurDataCasses;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Classe d'un lot de tronçons. Un lot de tronçons est un ensemble de tronçons définis sur le(s) réseau(x) d'un projet par la définition d'un filtrage.
 */
public class LotTroncons extends LotIElements {

	/**
	 * liste des tronçons du lot.
	 */
	private Collection<Troncon> troncons;
	
	/**
	 * Constructeur initial du lot.
	 * 
	 * @param _titre titre du lot.
	 * @param _filtres filtre définissant le lot.
	 * @param _commentaire commentaire associé au lot.
	 * @param _tronconsSource réseau sur lequel appliquer le filtre.
	 * @throws Exception levée si troncons vide.
	 */
	public LotTroncons(String _titre, Filtrage _filtres, String _commentaire, Collection<Troncon> _tronconsSource) throws Exception {
		// The title is checked in super before filtering, so an invalid title fails first.
		super(_titre, _filtres.getFormule(FormatteurDataCasses.getFormatteurInterne()), _commentaire);
		troncons = new LinkedList<Troncon>();

		// Troncons keep the order of the source collection. An empty source always ends in the
		// exception below.
		for (Troncon tr : _tronconsSource) {
			if (_filtres.accepte(tr)) {
				troncons.add(tr);
			}
		}
		if (troncons.size() == 0) {
			throw new Exception(MessagesRegles.getString("LotTroncons.0")); //$NON-NLS-1$
		}
	}

	/**
	 * Constructeur de chargement initial du lot. Ce constructeur est utilisé pour le chargement d'un projet.
	 * 
	 * @param _titre titre du lot.
	 * @param _signature signature du filtre associé au lot ("tous les troncons" si le lot ne contient que tous les troncons).
	 * @param _commentaire commentaire associé au lot.
	 * @param _troncons tronçons associés au lot.
	 * @throws Exception levée si {@link #setTitre(String)} levée.
	 */
	public LotTroncons(String _titre, String _signature, String _commentaire, Collection<Troncon> _troncons) throws Exception {
		super(_titre, _signature, _commentaire);
		// Stored as given, with no emptiness check on this loading path.
		troncons = _troncons;
	}

	/**
	 * accesseur.
	 * 
	 * @return Collection contenant les tronçons du lot.
	 */
	public Collection<Troncon> getTroncons() {
		// Returns the internal collection, so changes made through it change the lot.
		return troncons;
	}

	/**
	 * Produit une HashMap avec une clef identifiant troncon et les objets {@link Troncon} correspondants.
	 * 
	 * @return produit une HashMap avec une clef identifiant troncon et les objets {@link Troncon} correspondants.
	 */
	public Map<String, Troncon> getMapTroncons() {
		// Two troncons with the same identifier keep only the last one: T1a then T1b gives {T1:
		// T1b}. The map can therefore be smaller than getNombreTroncons(). A new map is built on
		// every call.
		Map<String, Troncon> rep = new HashMap<String, Troncon>();
		for (Troncon tr : troncons) {
			rep.put(tr.getIdentifiant(), tr);
		}
		return rep;
	}

	/**
	 * accesseur.
	 * 
	 * @return nombre de tronçons dans le lot.
	 */
	public int getNombreTroncons() {
		return troncons.size();
	}

}
