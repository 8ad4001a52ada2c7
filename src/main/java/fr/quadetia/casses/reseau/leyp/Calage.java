package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.noyau.base.StatutCalage;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQuantitatif;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.calage.AccesseurZ;
import fr.quadetia.casses.util.ListeGenerique;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Contient les résultats d'un calage pour un étage
 *
 */
public class Calage {
	private StatutCalage statutCalcul = null;
	private String memoConseil; // pour mémorisation de la dernière décision de l'utilisateur pour cet étage

	/**
	 * Field initializers run before this body whatever their place in the file, so
	 * calagesCovariables already exists and addAllItems appends to an empty list.
	 */
	public Calage(Estim _alpha, Estim _delta, Estim _zeta0, Estim _zeta1, Estim _beta0, double _logVraisemblance, StatutCalage _statutCalcul,
			Collection<CalageCovariable> _calagesCovariables) {
		statutCalcul = _statutCalcul;
		calagesCovariables.addAllItems(_calagesCovariables);
		logVraisemblance = _logVraisemblance;
		alpha = _alpha;
		delta = _delta;
		zeta0 = _zeta0;
		zeta1 = _zeta1;
		beta0 = _beta0;
	}

	private ListeCalagesCovariable calagesCovariables = new ListeCalagesCovariable();
	private double logVraisemblance;
	private Estim alpha;
	private Estim delta;
	private Estim zeta0;
	private Estim zeta1;
	private Estim beta0;

	/**
	 * Accesseur en lecture de l attribut 'calagesCovariables'
	 *
	 * @return an objet de type 'ListeCalagesCovariable'
	 */
	public ListeCalagesCovariable getCalagesCovariables() {
		return calagesCovariables;
	}

	/**
	 * Accesseur en lecture de l attribut 'logVraisemblance'
	 *
	 * @return logVraisemblance
	 */
	public double getLogVraisemblance() {
		return logVraisemblance;
	}

	/**
	 * Accesseur en lecture de l attribut 'alpha'
	 *
	 * @return an objet de type 'Estim'
	 */
	public Estim getAlpha() {
		return alpha;
	}

	/**
	 * Accesseur en lecture de l attribut 'delta'
	 *
	 * @return an objet de type 'Estim'
	 */
	public Estim getDelta() {
		return delta;
	}

	/**
	 * Accesseur en lecture de l attribut 'zeta0'
	 *
	 * @return an objet de type 'Estim'
	 */
	public Estim getZeta0() {
		return zeta0;
	}

	/**
	 * Accesseur en lecture de l attribut 'zeta1'
	 *
	 * @return an objet de type 'Estim'
	 */
	public Estim getZeta1() {
		return zeta1;
	}

	/**
	 * Accesseur en lecture de l attribut 'beta0'
	 *
	 * @return an objet de type 'Estim'
	 */
	public Estim getBeta0() {
		return beta0;
	}

	/**
	 * Construit une nouveau calage à partir de la liste des ensembles d'arrivée
	 * On crée des estimés par défaut (alpha, delta, beta0, zeta0, zeta1) et on construit les calages covariable
	 *
	 * @param ensemblesArrivee
	 *            les ensembles d'arrivées
	 * @param modalitesReference
	 *            les modalités de références
	 */
	public Calage(ListeValeursPrises ensemblesArrivee, Collection<Modalite> modalitesReference) {
		// pour remplir les estimés
		alpha = new Estim();
		delta = new Estim();
		zeta0 = new Estim();
		zeta1 = new Estim();
		beta0 = new Estim();

		// à partir de l'ensemble d'arrivée on déduit les calages covariable potentiels
		calagesCovariables = new ListeCalagesCovariable();

		// les qualitatives
		Collection<ValeursPrisesQualitatif> easQual = ListeGenerique.getAllObjectsAs(ensemblesArrivee.getCollection(), ValeursPrisesQualitatif.class);
		for (ValeursPrisesQualitatif ea : easQual) {
			// on cherche la modalité de référence ad hoc
			Modalite modaliteref = null;
			for (Modalite m : modalitesReference) {
				// The reference is matched by identity of the quantity. If several modalities
				// match, the last one wins. If none matches, null is passed on and the covariate
				// takes its first modality as reference.
				if (m.getGrandeurQualitative() == ea.getGrandeur()) {
					modaliteref = m;
				}
			}
			calagesCovariables.add(new CalageCovariableQualitative(ea, modaliteref));
		}

		// les quantitatives
		Collection<ValeursPrisesQuantitatif> easQuant = ListeGenerique.getAllObjectsAs(ensemblesArrivee.getCollection(),
				ValeursPrisesQuantitatif.class);
		for (ValeursPrisesQuantitatif ea : easQuant) {
			calagesCovariables.add(new CalageCovariableQuantitative(ea));
		}
	}

	/**
	 * renvoie le jeu de covariable à partir de la liste des calages
	 *
	 * @return la liste des grandeurs
	 */
	public Collection<Grandeur> getJeuCovariables() {
		Collection<Grandeur> jeuCovariables = new LinkedList<Grandeur>();
		for (CalageCovariable cal : calagesCovariables.getCollection()) {
			jeuCovariables.add(cal.getGrandeur());
		}
		return jeuCovariables;
	}

	/**
	 * Mutateur de l attribut 'logVraisemblance'
	 *
	 * @param _logVraisemblance
	 *            la log vraisemblance
	 */
	public void setLogVraisemblance(double _logVraisemblance) {
		logVraisemblance = _logVraisemblance;
	}

	/**
	 * Retourne la plus grande p-value corrigée du modèle. Remarque l'intercept n'est pas pris en compte.
	 */
	public double getPValueCorrigeeMax() {
		// The search starts at negative infinity, so the result stays negative infinity when every
		// estimate is fixed and there is no Z accessor. beta0 is never examined.
		double rep = Double.NEGATIVE_INFINITY;
		if (!this.getAlpha().isFixe()) {
			rep = Math.max(rep, this.getAlpha().getPValueCorrigee());
		}
		if (!this.getDelta().isFixe()) {
			rep = Math.max(rep, this.getDelta().getPValueCorrigee());
		}
		if (!this.getZeta0().isFixe()) {
			rep = Math.max(rep, this.getZeta0().getPValueCorrigee());
		}
		if (!this.getZeta1().isFixe()) {
			rep = Math.max(rep, this.getZeta1().getPValueCorrigee());
		}
		Collection<AccesseurZ> accsZ = this.calagesCovariables.getAccesseursZ();
		for (AccesseurZ accZ : accsZ) {
			if (!accZ.getEstim().isFixe()) {
				rep = Math.max(rep, accZ.getEstim().getPValueCorrigee());
			}
		}
		return rep;
	}

	/**
	 * Donne le calageCovariable contenant cet accesseur.
	 */
	public CalageCovariable getCalageCovariable(AccesseurZ accZ) {
		// The first covariate that claims the accessor by identity is returned; null if none does.
		for (CalageCovariable calCov : this.calagesCovariables.getCollection()) {
			if (calCov.contientAccesseur(accZ)) {
				return calCov;
			}
		}
		return null;
	}

	/**
	 * Engendre une sous structure de calage en retirant l'un des accesseurs.
	 */
	public Calage engendrerCalage(AccesseurZ accesseurSupprime) {
		// on engendre les nouveaux calagesCovariable
		Collection<CalageCovariable> _calCovs = new LinkedList<CalageCovariable>();
		// Each covariate rebuilds itself without the removed accessor. A null result drops that
		// covariate. This happens for the removed quantitative covariate, and for a qualitative
		// one left with no accessor.
		for (CalageCovariable calCov : this.calagesCovariables.getCollection()) {
			CalageCovariable newCalCov = calCov.engendrerCalageCovariable(accesseurSupprime);
			if (newCalCov != null) {
				_calCovs.add(newCalCov);
			}
		}
		// on engendre les nouveaux estimés configurés comme les actuels
		Estim newAlpha = new Estim();
		Estim newDelta = new Estim();
		Estim newZeta0 = new Estim();
		Estim newZeta1 = new Estim();
		Estim newBeta0 = new Estim();
		// The new estimates take their configuration from the current ones. Log-likelihood
		// restarts at 0 and the status at null until a calculation sets them.
		Estim.configurer(this.getAlpha(), newAlpha);
		Estim.configurer(this.getDelta(), newDelta);
		Estim.configurer(this.getZeta0(), newZeta0);
		Estim.configurer(this.getZeta1(), newZeta1);
		Estim.configurer(this.getBeta0(), newBeta0);
		return new Calage(newAlpha, newDelta, newZeta0, newZeta1, newBeta0, 0, null, _calCovs);
	}

	/**
	 * 
	 * @return la mémorisation de la décision de l'utilisateur pour cet étage
	 */
	public String getMemoConseil() {
		return memoConseil;
	}

	/**
	 * mémorise la décision de l'utilisateur pour cet étage
	 */
	public void setMemoConseil(String _memoConseil) {
		memoConseil = _memoConseil;
	}

	/**
	 * One accessor per quantitative covariate, and one per non-reference modality of each
	 * qualitative covariate. Example: one quantitative plus a qualitative with 4 modalities and 1
	 * reference gives 1 + 3 = 4.
	 */
	public int getNombreAccesseursZ() {
		int total = 0;
		for (CalageCovariable calCov : this.calagesCovariables.getCollection()) {
			total += calCov.getNombreAccesseursZ();
		}
		return total;
	}

	/**
	 * Renvoie l'ensemble des calageCovariables qualitatives regroupées
	 * 
	 * @return : la liste des calagesCovariables qui sont regroupés
	 */
	public Collection<CalageCovariableQualitative> getRegroupees() {
		Collection<CalageCovariableQualitative> regroupees = new LinkedList<CalageCovariableQualitative>();
		Collection<CalageCovariableQualitative> calsQual = ListeGenerique.getAllObjectsAs(calagesCovariables.getCollection(),
				CalageCovariableQualitative.class);
		for (CalageCovariableQualitative calQual : calsQual) {
			if (calQual.isRegroupee()) {
				regroupees.add(calQual);
			}
		}
		return regroupees;
	}

	/**
	 * This returns false only when there is no covariate and alpha, delta, zeta0 and zeta1 are all
	 * fixed. beta0 plays no part.
	 */
	public boolean isCalculable() {
		// si tous les estimés sont fixés et qu'il n y a pas de covariables on suppose le calcul impossible, sinon on suppose que le calcul est possible.

		// la liste des calages covariables est-elle vide ?
		if (this.getCalagesCovariables().getCollection().size() == 0) {
			// les intercepts sont fixés ?
			if (this.getAlpha().isFixe() && this.getDelta().isFixe() && this.getZeta0().isFixe() && this.getZeta1().isFixe()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Covariates and zeta1 are not looked at. The result is false as soon as alpha, delta and
	 * zeta0 are fixed.
	 */
	public boolean isCalculable2() {
		// si alpha, delta et zeta0 sont fixés on suppose le calcul impossible, sinon on suppose que le calcul est possible.

		// 1. les 3 intercepts sont-ils fixés ?
		if (this.getAlpha().isFixe() && this.getDelta().isFixe() && this.getZeta0().isFixe()) {
			return false;
		}
		return true;
	}

	public StatutCalage getStatutCalcul() {
		return statutCalcul;
	}

	public void setStatutCalcul(StatutCalage _statutCalcul) {
		statutCalcul = _statutCalcul;
	}

	public String getStatutCalculAsString() {
		// The CONVERGENT message is formatted with the iteration count as its only argument. The
		// two failure statuses join their message with a shared follow-up line. Any other status
		// gives "N/A".
		if (statutCalcul == null) {
			return "N/A"; //$NON-NLS-1$
		} else if (StatutCalage.Statut.CONVERGENT.equals(statutCalcul.statut)) {
			return String.format(MessagesMetier.getString("Calage.0"), statutCalcul.nbIterations); //$NON-NLS-1$
		} else if (StatutCalage.Statut.NON_CONVERGENT.equals(statutCalcul.statut)) {
			String msg = String.format(MessagesMetier.getString("Calage.1") + '\n' + MessagesMetier.getString("Calage.3")); //$NON-NLS-1$ $NON-NLS-1$ $NON-NLS-1$
			return msg;
		} else if (StatutCalage.Statut.COMBINAISON_LINEAIRE.equals(statutCalcul.statut)) {
			String msg = String.format(MessagesMetier.getString("Calage.2") + '\n' + MessagesMetier.getString("Calage.3")); //$NON-NLS-1$ $NON-NLS-1$ $NON-NLS-1$
			return msg;
		} else {
			return "N/A"; //$NON-NLS-1$
		}
	}

}
