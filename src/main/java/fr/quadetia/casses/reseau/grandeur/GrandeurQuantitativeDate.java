package fr.quadetia.casses.reseau.grandeur;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.util.format.FormatteurDate;

import java.util.Collection;
import java.util.Date;

/**
 * Une grandeur dont les valeurs sont des dates.
 */
public class GrandeurQuantitativeDate extends GrandeurQuantitative {
	public static final String TYPE_KEY = "DATE";

	/** Le mode de complétion des dates. */
	private FormatteurDate.ModeCompletion modeCompletion = FormatteurDate.ModeCompletion.COMPLETION_MILIEU_ANNEE;

	/** Les dates sont elles complétées ? */
	private boolean isCompletee = false;

	/**
	 * Constructeur.
	 * 
	 * @param identifiant
	 *            intitulé de la grandeur, de type LONGUEUR_MAX_ID
	 * @param titre
	 *            titre de la grandeur
	 */
	public GrandeurQuantitativeDate(final String identifiant, final String titre) throws Exception {
		// Dates carry no unit, hence the empty string.
		super(identifiant, titre, "");
	}

	/**
	 * Le mode de complétion des dates.
	 * 
	 * @return Renvoie modeCompletion.
	 */
	public FormatteurDate.ModeCompletion getModeCompletion() {
		return this.modeCompletion;
	}

	/**
	 * Initialise le mode de complétion des dates.
	 * 
	 * @param _modeCompletion
	 *            ModeCompletion
	 */
	public void setModeCompletion(final FormatteurDate.ModeCompletion _modeCompletion) {
		this.modeCompletion = _modeCompletion;
	}

	/**
	 * Les dates sont elles complétées ?
	 * 
	 * @return Renvoie isCompletee.
	 */
	public boolean isCompletee() {
		return this.isCompletee;
	}

	/**
	 * Initialise isCompletee.
	 * 
	 * @param _isCompletee
	 *            Les dates sont elles complétées ?
	 */
	public void setCompletee(final boolean _isCompletee) {
		this.isCompletee = _isCompletee;
	}

	@Override
	public ValeursPrisesDate createValeursPrises(final Collection<? extends IElement> elts) {
		ValeursPrisesDate ea = new ValeursPrisesDate(this);
		ea.inspecterElements(elts);
		return ea;
	}

	/**
	 * Définit une date de la grandeur pour l'élément donné.
	 * 
	 * @param date
	 *            la date
	 * @param elt
	 *            l'élement
	 */
	public void setDate(final Date date, final IElement elt) {
		// The day value is computed once, when this QuantiteDate is built from the date.
		QuantiteDate q = new QuantiteDate(date);
		elt.setQuantite(q, this.getIdentifiant());
	}

	@Override
	public void removeValeur(final IElement element) {
		element.removeQuantite(this.getIdentifiant());
	}

	/**
	 * La date prise par l'élément.
	 * 
	 * @param elt
	 *            l'élément
	 * @return la date
	 */
	public QuantiteDate getQuantiteDate(final IElement elt) {
		// The quantity stored under this identifier must be a QuantiteDate, or the cast throws
		// ClassCastException.
		Quantite q = elt.getQuantite(this.getIdentifiant());
		if (q != null) {
			return (QuantiteDate) q;
		}
		return null;
	}

	@Override
	public Double getValeurAsDouble(final IElement elt) {
		QuantiteDate qDate = getQuantiteDate(elt);
		if (qDate != null) {
			// This is the day count computed from the date, not the date's milliseconds.
			return qDate.getValeur();
		}
		return null;
	}

	@Override
	public Object getRawValue(IElement element) {
		// A Date or null, matching getRawValueClass.
		return getDate(element);
	}

	@Override
	public Class<?> getRawValueClass() {
		return Date.class;
	}

	/**
	 * Renvoie la date donnée par la quantité date.
	 * 
	 * @param elt
	 *            l'élément
	 * @return la date
	 */
	public Date getDate(final IElement elt) {
		// Same cast rule as getQuantiteDate.
		Quantite q = elt.getQuantite(getIdentifiant());
		if (q != null) {
			return ((QuantiteDate) q).getDate();
		}
		return null;
	}

}
