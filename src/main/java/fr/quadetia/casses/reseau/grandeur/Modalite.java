package fr.quadetia.casses.reseau.grandeur;

import java.util.Comparator;

/**
 * Une valeur d'une grandeur qualitative.
 */
public class Modalite {
	/**
	 * Permet de trier une collection de modalités par rang via
	 * {@link java.util.Collections#sort(java.util.List, java.util.Comparator)}.
	 */
	public static class DefaultComparator implements Comparator<Modalite> {
		@Override
		public int compare(final Modalite o1, final Modalite o2) {
			// Ascending rank, so the empty modality, with rank -1, sorts before all the others.
			return o1.rang - o2.rang;
		}
	}

	/** Identifiant de la modalité */
	private String id;

	/** Libellé de la modalité */
	private String texte;

	/** La grandeur qualitative à laquelle la modalité est associée. */
	private GrandeurQualitative grandeurQualitative;

	/** Rang de la modalité. */
	private int rang;

	/**
	 * Constructeur.
	 * 
	 * @param _texte
	 *            : libellé de la modalité
	 * @param _grandeurQualitative
	 *            : la grandeur qualitative à laquelle la modalité est associée.
	 * @param _rang
	 *            : rang initial de la modalité
	 */
	public Modalite(final String _texte, final GrandeurQualitative _grandeurQualitative, final int _rang) {
		// The id is taken from the text; GrandeurQualitative.getModaliteVide builds the empty
		// modality this way.
		this.id = _texte;
		this.texte = _texte;
		this.grandeurQualitative = _grandeurQualitative;
		this.rang = _rang;
	}

	/**
	 * Constructeur.
	 *
	 * @param _id
	 *            Id de la modalité
	 * @param _texte
	 *            : libellé de la modalité
	 * @param _grandeurQualitative
	 *            : la grandeur qualitative à laquelle la modalité est associée.
	 * @param _rang
	 *            : rang initial de la modalité
	 */
	public Modalite(final String _id, final String _texte, final GrandeurQualitative _grandeurQualitative, final int _rang) {
		this.id = _id;
		this.texte = _texte;
		this.grandeurQualitative = _grandeurQualitative;
		this.rang = _rang;
	}

	/**
	 * Retourne l'id de la modalité
	 *
	 * @return Renvoie id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Le libellé de la modalité
	 * 
	 * @return Renvoie texte.
	 */
	public String getTexte() {
		return this.texte;
	}

	/**
	 * Initialise texte de la modalité.
	 * 
	 * @param _texte
	 *            : le nouveau texte de la modalité.
	 */
	public void setTexte(final String _texte) {
		// Only the text changes. The id stays the same, and the case-insensitive uniqueness
		// enforced by GrandeurQualitative.createModalite is not rechecked.
		this.texte = _texte;
	}

	/**
	 * La grandeur qualitative à laquelle la modalité est associée.
	 * 
	 * @return Renvoie grandeurQualitative.
	 */
	public GrandeurQualitative getGrandeurQualitative() {
		return this.grandeurQualitative;
	}

	/**
	 * Le rang de la modalité.
	 * 
	 * @return Renvoie rang.
	 */
	public int getRang() {
		return this.rang;
	}

	/**
	 * Initialise le rang de la modalité.
	 * 
	 * @param _rang
	 *            nouvel rang de la modalité
	 */
	public void setRang(final int _rang) {
		// Rank uniqueness is not rechecked either, and getMaxRangModalite counts entries, not
		// ranks.
		this.rang = _rang;
	}
}
