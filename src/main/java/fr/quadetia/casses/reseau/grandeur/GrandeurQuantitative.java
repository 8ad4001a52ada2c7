package fr.quadetia.casses.reseau.grandeur;

import fr.quadetia.casses.reseau.element.IElement;

/**
 * Définit une grandeur dont les valeurs sont des nombres ou des dates.
 */
public abstract class GrandeurQuantitative extends Grandeur {

	/** Unité de la grandeur. */
	private String unite;

	/**
	 * Constructeur.
	 * 
	 * @param identifiant
	 *            intitulé de la grandeur, de type LONGUEUR_MAX_ID
	 * @param titre
	 *            titre de la grandeur
	 * @param _unite
	 *            unité de la grandeur
	 */
	public GrandeurQuantitative(final String identifiant, final String titre, final String _unite)
			throws Exception {
		// The identifiant is validated by Grandeur before the unit is set, so an invalid id throws
		// without storing anything.
		super(identifiant, titre);
		// The unit is kept as given; the date subclass passes an empty string.
		this.unite = _unite;
	}

	/**
	 * Renvoie l'unité de la grandeur.
	 * 
	 * @return Renvoie unite.
	 */
	public String getUnite() {
		return this.unite;
	}

	/**
	 * Initialise l'unité de la grandeur.
	 * 
	 * @param _unite
	 *            unité de la grandeur
	 */
	public void setUnite(final String _unite) {
		this.unite = _unite;
	}

	/**
	 * Renvoie la valeur de la grandeur pour l'élément donné comme un double.
	 * 
	 * @param elt
	 *            l'élément
	 * @return Renvoie valeur
	 */
	public abstract Double getValeurAsDouble(IElement elt);

}
