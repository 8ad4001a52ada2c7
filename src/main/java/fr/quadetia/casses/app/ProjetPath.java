package fr.quadetia.casses.app;

import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.reseau.projet.SousProjet;

/** Outil permettant de simplifier l'accés à tous les objets du projets.  Cet outil
 permet de transmettre d'une manière unique les localisations des objets dans le projet
 en cours.*/
public class ProjetPath implements Cloneable{
	
	/**Constructeur pour initialiser le projet.*/
	public ProjetPath(Projet _projet) {
		projet = _projet;
	}
	
	/**Constructeur par défaut*/
	public ProjetPath() {
		
	}
	
	/**
	 * Clonage
	 */
	@Override
	public ProjetPath clone() {
		try {
			// The class implements Cloneable, so the catch branch is not expected to run. The copy
			// is shallow: it shares the same component objects.
			return (ProjetPath) super.clone();
		} catch (CloneNotSupportedException cnse) {
			return null;
		} 
	}
	
	/**Produit un projet path sur un Environnement précisé pour le Projet fixé.
	 * @param env l'environnement associé.
	 * @return le projet path créé.*/
	public ProjetPath create(Environnement env) {
		// Keeps only the projet. Every other component of this path is dropped in the new path.
		ProjetPath path = new ProjetPath(projet);
		path.environnement = env;
		return path;
	}
	
	/**Produit un projet path sur un SousProjet précisé pour le Projet fixé.
	 * @param sp le sous-projet associé.
	 * @return le projet path créé.*/
	public ProjetPath create(SousProjet sp) {
		// Builds on this path's environnement, so the result carries projet, environnement and sp.
		// Any cheminement, calage or lot is dropped.
		ProjetPath path = create(getEnvironnement());
		path.sousProjet = sp;
		return path;
	}
	
	/**Produit un projet path sur un Cheminement précisé pour le Projet fixé.
	 * @param chem le cheminement associé.
	 * @return le projet path créé.*/
	public ProjetPath create(Cheminement chem) {
		ProjetPath path = create(getSousProjet());
		path.cheminement = chem;
		return path;
	}
	
	/**Produit un projet path sur un Calage précisé pour le Projet fixé.
	 * @param cal le calage associé.
	 * @return le projet path créé.*/
	public ProjetPath create(Calage cal) {
		// Calage, prevision and validation all hang directly below the cheminement. A path from
		// one of these create methods holds only one of the three.
		ProjetPath path = create(getCheminement());
		path.calage = cal;
		return path;
	}
	
	/**Produit un projet path sur une Prevision précisée pour le Projet fixé.
	 * @param prev la prévision associée.
	 * @return le projet path créé.*/
	public ProjetPath create(Prevision prev) {
		// Same prefix as the calage variant. A calage held by this path is not carried over.
		ProjetPath path = create(getCheminement());
		path.prevision = prev;
		return path;
	}
	
	/**Produit un projet path sur une Validation précisée pour le Projet fixé.
	 * @param val la validation associée.
	 * @return le projet path créé.*/
	public ProjetPath create(Validation val) {
		// Same prefix as the calage variant. A calage or prevision held by this path is not
		// carried over.
		ProjetPath path = create(getCheminement());
		path.validation = val;
		return path;
	}
	
	/**Produit un projet path sur un LotTroncon précisé pour le Projet fixé.
	 * @param lot le lot troncons associé.
	 * @return le projet path créé.*/
	public ProjetPath create(LotTroncons lot) {
		// Lots hang directly below the projet, with no environnement or sous-projet.
		ProjetPath path = new ProjetPath(projet);
		path.lotTroncons = lot;
		return path;
	}
	
	/**Produit un projet path sur un LotCasse précisé pour le Projet fixé.
	 * @param lot le lotCasses associé.
	 * @return le projet path créé.*/
	public ProjetPath create(LotCasses lot) {
		// Same as for LotTroncons: only the projet is kept alongside the lot.
		ProjetPath path = new ProjetPath(projet);
		path.lotCasses = lot;
		return path;
	}
	
	/**@return le cheminement associé (où null).*/
	public Cheminement getCheminement() {
		return cheminement;
	}
	
	/**@return l'environnement associé (où null).*/
	public Environnement getEnvironnement() {
		return environnement;
	}
	
	/**@return la validation associée (où null).*/
	public Validation getValidation() {
		return validation;
	}
	
	/**@return la prevision associée (où null).*/
	public Prevision getPrevision() {
		return prevision;
	}
	
	/**@return le projet associé.*/
	public Projet getProjet() {
		return projet;
	}
	
	/**@return le sous-Projet associé Projet (où null).*/
	public SousProjet getSousProjet() {
		return sousProjet;
	}
	
	/**@return le lotCasse associé (où null).*/
	public LotCasses getLotCasses() {
		return lotCasses;
	}
	
	/**@return le lotTronçons associé (où null).*/
	public LotTroncons getLotTroncons() {
		return lotTroncons;
	}
	
	/**@return le calage associé (ou null).*/
	public Calage getCalage()  {
		return calage;
	}
	
	/**@return le projetPath tronqué au composant projet pour le projet courant.*/
	public ProjetPath getProjetPath() {
		// Every truncated path starts from a fresh instance holding only the projet, so components
		// outside the chain stay null.
		ProjetPath rep = new ProjetPath();
		rep.projet = projet;
		return rep;
	}
	
	/**@return le projetPath tronqué au composant environnement pour le projet courant.*/
	public ProjetPath getEnvironnementPath() {
		ProjetPath rep = getProjetPath();
		rep.environnement = environnement;
		return rep;
	}
	
	/**@return le projetPath tronqué au composant sous-projet pour le projet courant.*/
	public ProjetPath getSousProjetPath() {
		ProjetPath rep = getEnvironnementPath();
		rep.sousProjet = sousProjet;
		return rep;
	}
	
	/**@return le projetPath tronqué au composant cheminement pour le projet courant.*/
	public ProjetPath getCheminementPath() {
		ProjetPath rep = getSousProjetPath();
		rep.cheminement = cheminement;
		return rep;
	}
	
	/**@return le projetPath tronqué au composant calage pour le projet courant.*/
	public ProjetPath getCalagePath() {
		ProjetPath rep = getCheminementPath();
		rep.calage = calage ;
		return rep;
	}
	
	/**@return le projetPath tronqué au composant validation pour le projet courant.*/
	public ProjetPath getValidationPath() {
		// Keeps the prefix up to cheminement plus the validation. Any calage or prevision of this
		// path is left out.
		ProjetPath rep = getCheminementPath();
		rep.validation = validation;
		return rep;
	}
	
	/**@return le projetPath tronqué au composant prevision pour le projet courant.*/
	public ProjetPath getPrevisionPath() {
		ProjetPath rep = getCheminementPath();
		rep.prevision = prevision;
		return rep;
	}
	
	/**@return le projetPath tronqué au composant lotTroncons pour le projet courant.*/
	public ProjetPath getLotTronconsPath() {
		// The lot paths keep only the projet and the lot itself.
		ProjetPath rep = getProjetPath();
		rep.lotTroncons = lotTroncons;
		return rep;
	}
	
	/**@return le projetPath tronqué au composant lotCasses pour le projet courant.*/
	public ProjetPath getLotCassesPath() {
		ProjetPath rep = getProjetPath();
		rep.lotCasses = lotCasses;
		return rep;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Two paths are equal only if every component is the very same object (compared with ==,
		// not equals). Two null components count as equal.
		if (obj == null)
			return false;
		if (!(obj instanceof ProjetPath))
			return false;
		ProjetPath other = (ProjetPath) obj;
		if (projet != other.projet)
			return false;
		if (lotTroncons != other.lotTroncons)
			return false;
		if (lotCasses != other.lotCasses)
			return false;
		if (environnement != other.environnement)
			return false;
		if (sousProjet != other.sousProjet)
			return false;
		if (cheminement != other.cheminement)
			return false;
		if (calage != other.calage)
			return false;
		if (validation != other.validation)
			return false;
		if (prevision != other.prevision)
			return false;
		return true;
	}
	
	/**le projet associé*/
	private Projet projet;
	
	/**l'environnement associé*/
	private Environnement environnement;
	/**le sous-Projet associé*/
	private SousProjet sousProjet;
	
	/**le cheminement associé*/
	private Cheminement cheminement;

	/**le calage associé*/
	private Calage calage;

	/**la validation associée*/
	private Validation validation;
	/**la prevision associée*/
	private Prevision prevision;
	/**le lotTroncons associé*/
	private LotTroncons lotTroncons;
	
	/**le lotCasses associé*/
	private LotCasses lotCasses;
	
}
