package fr.quadetia.casses.reseau.projet;

import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Liste des grandeurs associables au réseau
 */
public class ListeGrandeurs {
	
	/** Liste des grandeurs */
	private Map<String, Grandeur> grandeurs = new HashMap<String, Grandeur>();

	/** Préfixe pour les nouvelles covariables */
	private static final String prefixeNouvelleCovariable = "NKOV";
	
	/**
	 * Ajout d'une grandeur dans la liste des grandeurs
	 * @param grandeur
	 * 			la grandeur à ajouter
	 * @throws Exception
	 * 			advenue si une grandeur de même clef existe déjà dans la liste
	 */
	public void add(Grandeur grandeur) throws Exception {
		// Identifiers are the keys. Null and empty identifiers are rejected, and the duplicate
		// check is case-sensitive, so identifiers differing only in case can both be added.
		String key = grandeur.getIdentifiant();
		if (key==null || key.length()==0) throw new Exception(MessagesRegles.getString("ListeGrandeurs.0"));
		if (getGrandeur(key)!= null) throw new Exception(String.format(MessagesRegles.getString("ListeGrandeurs.1"),key));
		grandeurs.put(key, grandeur);
	}
	
	/**
	 * Récupération d'une grandeur depuis son identifiant
	 * @param idGrandeur
	 * 			identifiant de la grandeur à récupérer
	 * @return
	 * 			la grandeur recherchée ou null si cette grandeur n'existe pas
	 */
	public Grandeur getGrandeur(String idGrandeur) {
		return grandeurs.get(idGrandeur);
	}
	
	/**
	 * Récupère une grandeur sous une forme générique en fonction de sa clé (id) 
	 * @param idGrandeur clé de la grandeur
	 * @param cls classe de la covariable
	 * @return la grandeur ou null s'il elle n'existe pas
	 * @throws Exception si la classe de la grandeur est incompatible
	 */
	public <T extends Grandeur> T getAs(String idGrandeur, Class<T> cls) throws Exception {
		Grandeur g = grandeurs.get(idGrandeur);
		if(g == null) return null;
		try{
			// A quantity of another class leads to an Exception with no message and no cause, not
			// a ClassCastException.
			return cls.cast(g);
		} catch (ClassCastException e) {
			throw new Exception();
		}
	}

	/**
	 * Récupération de la collection des grandeurs
	 * @return
	 */
	public Collection<Grandeur> getCollection() {
		// This is the map's live values view, so removals through it change the list.
		return grandeurs.values();
	}
	
	/**
	 * La liste des grandeurs triée par identifiants
	 * @return
	 */
	public Collection<Grandeur> getSortedCollection() {
		Collection<Grandeur> init = this.getCollection();
		List<Grandeur> rep = new ArrayList<Grandeur>(init.size());
		rep.addAll(init);
		// The sort ignores case and is stable, so identifiers differing only in case keep their
		// unsorted order.
		Collections.sort(rep, new Comparator<Grandeur>() {
			@Override
			public int compare (Grandeur o1, Grandeur o2) {
				return o1.getIdentifiant().compareToIgnoreCase(o2.getIdentifiant());
			}
		});
		return rep;
	}

	/**
	 * 
	 * @param other
	 * @throws Exception
	 */
	public void addAll(ListeGrandeurs other) throws Exception {
		// Quantities are added one by one. If a duplicate throws, those already added stay in the
		// list.
		for (Grandeur g:other.getCollection()) add(g);
	}

	/**
	 * 
	 * @param others
	 * @throws Exception
	 */
	public <T extends Grandeur> void addAll(Collection<T> others) throws Exception {
		for (Grandeur g:others) add(g);
	}

	/**
	 * 
	 * @return
	 */
	public int size() {
		return grandeurs.size();
	}

	/**
	 * 
	 * @param g
	 */
	public void remove(Grandeur g) {
		grandeurs.remove(g.getIdentifiant());
	}
	
	/**
	 * 
	 * @param gs
	 */
	public void removeAll(Collection<Grandeur> gs) {
		for (Grandeur g : gs) grandeurs.remove(g.getIdentifiant());
	}

	/**
	 * Trouve le nom d'une grandeur disponible
	 * @return le nom candidat de la new grandeur
	 */
	public String proposerNomGrandeurDisponible() {
		// Tries NKOV0 to NKOV9999 and returns the first free name, or null when all 10000 are
		// taken.
		for (int compteur = 0; compteur < 10000; compteur++) {
			String nomTmp = prefixeNouvelleCovariable + String.valueOf(compteur);
			if (this.getGrandeur(nomTmp) == null) {
				return nomTmp;
			}
		}
		return null;
	}


	
	/**
	 * Trouve les noms de grandeurs disponibles
	 * @return les noms candidats des nouvelles grandeurs
	 */
	public List<String> proposerNomsGrandeursDisponibles(int nombre) {
		List<String> rep = new LinkedList<String>();
		// If NKOV0 and NKOV2 are taken and nombre is 2, this gives NKOV1 and NKOV3. A nombre of 0
		// or less still yields one name, and fewer names come back when the candidates run out.
		for (int compteur = 0; compteur < 10000; compteur++) {
			String nomTmp = prefixeNouvelleCovariable + String.valueOf(compteur);
			if (this.getGrandeur(nomTmp) == null) {
				rep.add(nomTmp);
				if(rep.size() >= nombre ) 
					return rep;
			}
		}
		return rep;
	}
	
	
	/**
	 * recherche d'une grandeur xx grandeur est dans la liste etendues des grandeurs de projet 
	 * @return vrai si la liste contient une grandeur correspondante a xx grandeur g
	 */
	public boolean contains(Grandeur g) {
		// Matches by identifier only, not by object identity.
		if(this.getGrandeur(g.getIdentifiant()) != null) {
			return true;
		}
		return false;
		}

	/**
	 * specifie si un identifiant de grandeur est deja utilise
	 * @param identifiant
	 * @return vrai si l'identifiant est deja utilise
	 */
	public boolean isIdentifiantUsed(String identifiant) 
	{
		if(this.getGrandeur(identifiant) != null) {
			return true;
		}
		return false;
	}
	
}
