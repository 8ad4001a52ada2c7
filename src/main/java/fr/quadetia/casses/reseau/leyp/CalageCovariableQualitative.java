/*
 * Models one qualitative covariable: it keeps its quantity, the modalities used as reference, and
 * one PModalite for every other modality, each PModalite serving as a Z accessor. The first
 * constructor splits the modalities of a set of taken values into reference and non-reference; the
 * second rebuilds from given parts and is what engendrerCalageCovariable uses. Removing an
 * accessor moves its modality into the references and rebuilds the rest, which is how a covariable
 * ends up grouped.
 */
package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.leyp.calage.AccesseurZ;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CalageCovariableQualitative extends CalageCovariable {

	/** grandeur */
	private GrandeurQualitative grandeur;

	/**
	 * Accesseurs Z
	 * Il ne contient PAS les modalités de référence
	 */
	private List<PModalite> pModalites = new ArrayList<PModalite>();

	public List<PModalite> getPModalites() {
		return pModalites;
	}

	/**
	 * Modalités de références
	 */
	private Collection<Modalite> modalitesReference = new LinkedList<Modalite>();

	public Collection<Modalite> getModalitesReference() {
		return modalitesReference;
	}

	public CalageCovariableQualitative(ValeursPrisesQualitatif ea, Modalite modaliteReference) {
		Modalite modref = modaliteReference;
		grandeur = ea.getGrandeur();
		// les modalités
		Collection<Modalite> modalites = ea.getModalites();
		Iterator<Modalite> iter = modalites.iterator();
		while (iter.hasNext()) {
			Modalite m = iter.next();
			// With no reference given, the first modality returned by the iterator becomes the
			// reference; for modalities A, B, C this gives reference A and PModalite entries for B
			// and C.
			if (modref == null) {
				modref = m;
			}
			// Identity comparison: if the given reference is not among these modalities, nothing
			// becomes a reference and every modality gets a PModalite.
			if (m == modref) {
				modalitesReference.add(m);
			} else {
				pModalites.add(new PModalite(m));
			}
		}
	}

	public CalageCovariableQualitative(GrandeurQualitative _grandeur, Collection<Modalite> _modalitesReference, Collection<PModalite> _pModalites) {
		grandeur = _grandeur;
		modalitesReference.addAll(_modalitesReference);
		pModalites.addAll(_pModalites);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public GrandeurQualitative getGrandeur() {
		return grandeur;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getPValueCorrigeeMax() {
		// Without any PModalite the result stays negative infinity, so it never wins a maximum
		// taken by a caller.
		double rep = Double.NEGATIVE_INFINITY;
		for (PModalite pMod : pModalites) {
			rep = Math.max(rep, pMod.getBeta().getPValueCorrigee());
		}
		return rep;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean contientAccesseur(AccesseurZ accesseur) {
		for (PModalite pMod : pModalites) {
			// Matching is by identity, so only the very PModalite instances held here are found.
			if (pMod == accesseur) {
				return true;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<AccesseurZ> getAccesseurs() {
		Collection<AccesseurZ> rep = new LinkedList<AccesseurZ>();
		for (PModalite pMod : pModalites) {
			rep.add(pMod);
		}
		return rep;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNombreAccesseursZ() {
		return pModalites.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CalageCovariableQualitative engendrerCalageCovariable(AccesseurZ accesseurSupprime) {
		// Example: PModalite B and C with reference A; removing B yields references A and B with a
		// new PModalite for C, and removing C next leaves no PModalite, so null is returned.
		Collection<PModalite> _pMods = new LinkedList<PModalite>();
		PModalite newReference = null;
		for (PModalite pMod : pModalites) {
			if (pMod != accesseurSupprime) {
				_pMods.add(pMod.engendrerPModalite());
			} else {
				newReference = pMod;
			}
		}
		if (_pMods.size() == 0) {
			return null;
		}
		Collection<Modalite> references = null;
		// If the accessor is not one of ours, the references are passed unchanged, and the
		// constructor copies them into its own list.
		if (newReference == null) {
			references = this.getModalitesReference();
		} else {
			references = new LinkedList<Modalite>();
			references.addAll(this.getModalitesReference());
			references.add(newReference.getModalite());
		}
		return new CalageCovariableQualitative(this.grandeur, references, _pMods);
	}

	public boolean isRegroupee() {
		// Two or more references only arise after a removal merged a modality into the reference
		// group.
		if (modalitesReference.size() >= 2) {
			return true;
		} else {
			return false;
		}
	}

	public Collection<Modalite> getModalitesNonReference() {
		Collection<Modalite> rep = new LinkedList<Modalite>();
		for (PModalite pMod : pModalites) {
			rep.add(pMod.getModalite());
		}
		return rep;
	}

}
