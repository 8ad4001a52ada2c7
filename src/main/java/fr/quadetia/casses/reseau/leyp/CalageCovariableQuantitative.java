/*
 * Models one quantitative covariable that is also its own single Z accessor: it holds one estimate
 * beta, labels itself with the quantity identifier and reads element values through the quantity.
 * Deriving a sub-structure drops it when it is the removed accessor, otherwise copies it with a
 * fresh Estim configured from beta.
 */
package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitative;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQuantitatif;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.calage.AccesseurZ;

import java.util.Collection;
import java.util.LinkedList;

public class CalageCovariableQuantitative extends CalageCovariable implements AccesseurZ {

	/** grandeur */
	private GrandeurQuantitative grandeur;

	/** Paramètre à ajuster */
	private Estim beta = new Estim();

	/** constructeur */
	public CalageCovariableQuantitative(ValeursPrisesQuantitatif ea) {
		// Beta keeps the default Estim created by the field initializer.
		grandeur = ea.getGrandeur();
	}

	/** constructeur */
	public CalageCovariableQuantitative(GrandeurQuantitative g, Estim estim) {
		grandeur = g;
		// The given Estim becomes beta itself, so the caller passes in the instance to use.
		beta = estim;
	}

	public Estim getBeta() {
		return beta;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public GrandeurQuantitative getGrandeur() {
		return grandeur;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getPValueCorrigeeMax() {
		return beta.getPValueCorrigee();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Estim getEstim() {
		return beta;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLabel() {
		return grandeur.getIdentifiant();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLabelDetaille() {
		return String.format(MessagesMetier.getString("CalageCovariableQuantitative.0"), grandeur.getIdentifiant());//$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getValeur(IElement e) {
		return grandeur.getValeurAsDouble(e);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean contientAccesseur(AccesseurZ accesseur) {
		// Identity comparison; equal but distinct objects do not match.
		if (this == accesseur) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<AccesseurZ> getAccesseurs() {
		Collection<AccesseurZ> rep = new LinkedList<AccesseurZ>();
		rep.add(this);
		return rep;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNombreAccesseursZ() {
		// Always one, matching the single element returned by getAccesseurs.
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CalageCovariableQuantitative engendrerCalageCovariable(AccesseurZ accesseurSupprime) {
		// A null accessor never matches, so a copy is always returned in that case.
		if (accesseurSupprime != null && this == accesseurSupprime) {
			return null;
		}
		// A new Estim configured by Estim.configurer keeps the derived calibration from holding
		// this beta instance.
		Estim newBeta = new Estim();
		Estim.configurer(beta, newBeta);
		return new CalageCovariableQuantitative(grandeur, newBeta);
	}

}
