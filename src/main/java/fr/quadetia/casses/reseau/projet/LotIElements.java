package fr.quadetia.casses.reseau.projet;

import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.Comparator;

/**
 * Common base of the troncon and casse lots: a checked title, the filter signature and a free
 * comment. No equals is defined here, so lots compare by identity.
 */
public abstract class LotIElements {

	/**
	 * titre du lot de données.
	 */
	protected String titre;
	/**
	 * signature du lot de données (formule permettant de créer ce lot sur le réseau originel).
	 * <p>
	 * Pour les lots de tronçons, la signature sera de la forme "longueur > 255 && catégorie == 4"
	 * Pour les lots de casses, la signature sera de la forme "dtyp = 10000" si.
	 * </p>
	 */
	protected String signature;
	
	/**
	 * commentaire associé au lot.
	 */
	private String commentaire;

	/**
	 * Constructeur du lot d'éléments.
	 * 
	 * @param _titre titre du lot.
	 * @param _signature signature du filtre associé au lot ("toutes les casses" si le lot ne contient que toutes les casses).
	 * @param _commentaire commentaire associé au lot.
	 * @throws Exception levée si {@link #setTitre(String)} levée.
	 */
	public LotIElements(String _titre, String _signature, String _commentaire) throws Exception {
		// The title is checked first. The signature and the comment are stored unchecked and may
		// be null.
		setTitre(_titre);
		signature = _signature;
		commentaire = _commentaire;
	}

	public static class DefaultComparator implements Comparator<LotIElements> {
	    @Override
	    public int compare(LotIElements o1, LotIElements o2) {
	        // Ignores case: "Lot A" and "lot a" compare as equal (0), the same rule as the title
	        // lookups in Projet.
	        return o1.getTitre().compareToIgnoreCase(o2.getTitre());
	    }
	}

	
	/**
	 * accesseur.
	 * @return titre du lot.
	 */
	public String getTitre() {
		return titre;
	}

	/**
	 * accesseur.
	 * @return signature du lot (à utiliser par exemple pour recréer le lot sur un réseau identique au réseau originel).
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * accesseur.
	 * @return commentaire associé au lot.
	 */
	public String getCommentaire() {
		return commentaire;
	}

	/**
	 * modificateur du commentaire.
	 * @param _commentaire commentaire associé au lot.
	 */
	public void setCommentaire(String _commentaire) {
		this.commentaire = _commentaire;
	}

	/**
	 * modificateur du titre.
	 * @param _titre titre du lot.
	 * @throws Exception levée si le titre proposé est composé uniquement d'espaces ou d'un vide.
	 */
	public void setTitre(String _titre) throws Exception {
		// The cleaned value is what gets stored. A null result from nettoyerString is rejected and
		// the previous title is kept.
		_titre = Strings.nettoyerString(_titre);
		if (_titre != null) {
			titre = _titre;
		} else {
			throw new Exception(MessagesRegles.TitreInvalide());
		}
	}

}
