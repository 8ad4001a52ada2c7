package fr.quadetia.casses.reseau.grandeur;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;

import java.util.Collection;

/**
 * Une grandeur dont les valeurs sont des nombres réels.
 */
public class GrandeurQuantitativeDouble extends GrandeurQuantitative {
	public static final String TYPE_KEY = "QUAN";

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
	public GrandeurQuantitativeDouble(final String identifiant, final String titre, final String _unite)
			throws Exception {
		// No check is made on the unit.
		super(identifiant, titre, _unite);
	}

	@Override
	public ValeursPrisesDouble createValeursPrises(final Collection<? extends IElement> elts) {
		ValeursPrisesDouble ea = new ValeursPrisesDouble(this);
		ea.inspecterElements(elts);
		return ea;
	}

	/**
	 * Renvoie la quantité double prise par l'élément.
	 * 
	 * @param elt
	 *            l'élément
	 * @return la quantité
	 */
	public QuantiteDouble getQuantiteDouble(final IElement elt) {
		Quantite q = elt.getQuantite(this.getIdentifiant());
		if (q != null) {
			// The quantity stored under this identifier must be a QuantiteDouble, or the cast
			// throws ClassCastException.
			return (QuantiteDouble) q;
		}
		return null;
	}

	@Override
	public void removeValeur(final IElement element) {
		element.removeQuantite(this.getIdentifiant());
	}

	@Override
	public Double getValeurAsDouble(final IElement elt) {
		QuantiteDouble qDouble = getQuantiteDouble(elt);
		if (qDouble != null) {
			// Boxed, so an element without a value gives null rather than 0.
			return qDouble.getValeur();
		}
		return null;
	}

	/**
	 * Définit une quantité de la grandeur pour l'élément donné.
	 * 
	 * @param valeur
	 *            la quantité
	 * @param elt
	 *            l'élément
	 */
	public void setQuantiteDouble(final double valeur, final IElement elt) {
		// Takes a primitive double, so null cannot be stored this way, though NaN can.
		QuantiteDouble q = new QuantiteDouble(valeur);
		elt.setQuantite(q, this.getIdentifiant());
	}

	@Override
	public Object getRawValue(IElement element) {
		// A Double or null, matching getRawValueClass.
		return getValeurAsDouble(element);
	}

	@Override
	public Class<?> getRawValueClass() {
		return Double.class;
	}

	/**
	 * Renvoie la valeur de l'élément pour la grandeur.
	 * 
	 * @param elt
	 *            l'élément
	 * @return la valeur
	 */
	public Double getDouble(final IElement elt) {
		return getValeurAsDouble(elt);
	}

}
