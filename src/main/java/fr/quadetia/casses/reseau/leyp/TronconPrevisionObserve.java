package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.element.ITronconConcret;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.Quantite;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.util.DatesCasses;
import fr.quadetia.casses.util.FenetreDates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Cette classe contient toutes les données nécessaires pour la simulation ou
 * la prévision de casses sur un troncon sans en dupliquer les attributs. Les
 * attributs sont celles d'un tronconSousProjet sur lequel on ajoute la
 * prévision du nombre de casses et des infos sur la période de prévision.
 * 
 */
public class TronconPrevisionObserve implements ITronconConcret{
	


	public static class NbCassesPrevuComparator implements Comparator<TronconPrevisionObserve> {

		/**
		 * Package-private constructor. Outside code gets instances through getComparateurNb.
		 */
		NbCassesPrevuComparator() {}

		@Override
		public int compare(TronconPrevisionObserve arg0, TronconPrevisionObserve arg1) {
			// Predicted breaks are annualised over the sous-projet validation window in days. For
			// example, 2 breaks over 730.5 days gives 1.0. A zero duration yields infinity or NaN,
			// and NaN compares neither greater nor smaller, so it ends up at 0.
			double nbcasses1 = 365.25d * arg0.getTronconPrevision().getNombreCasses()/arg0.getTronconSousProjet().getDureeFenetreValidation();
			double nbcasses2 = 365.25d * arg1.getTronconPrevision().getNombreCasses()/arg1.getTronconSousProjet().getDureeFenetreValidation();
			// Descending order: the highest value comes first.
			if(nbcasses1 > nbcasses2) return -1;
			if(nbcasses1 < nbcasses2) return 1;
			else return 0;
		}

	}

	public static class TauxCassesPrevuComparator implements Comparator<TronconPrevisionObserve> {

		TauxCassesPrevuComparator() {}

		@Override
		public int compare(TronconPrevisionObserve arg0, TronconPrevisionObserve arg1) {
			// The rate is taken on the prediction view, so it uses predicted breaks and the
			// prediction window.
			double tauxcasses1 = Troncons.getTauxCasse(arg0.getTronconPrevision());
			double tauxcasses2 = Troncons.getTauxCasse(arg1.getTronconPrevision());
			if(tauxcasses1 > tauxcasses2) return -1;
			if(tauxcasses1 < tauxcasses2) return 1;
			else return 0;
		}

	}

	/** Vue du troncon sur la fenêtre de prévision : les dates et la durée de la fenêtre
	 *  sont celles de la prévision, et le nombre de casses est le nombre de casses prévues.
	 *
	 */
	public class TronconPrevision implements ITroncon {
		@Override
		public Date getDateDebutFenetre() {
			return TronconPrevisionObserve.this.getDateDebutFenetrePrevision()
					;
		}

		@Override
		public Date getDateFinFenetre() {
			return TronconPrevisionObserve.this.getDateFinFenetrePrevision()
					;
		}

		@Override
		public double getDureeFenetre() {
			return TronconPrevisionObserve.this.getDureeFenetrePrevision();
		}

		@Override
		public String getIdentifiant() {
			return TronconPrevisionObserve.this.getIdentifiant();
		}

		@Override
		public double getLongueur() {
			return TronconPrevisionObserve.this.getLongueur();
		}

		@Override
		public double getNombreCasses() {
			// Unlike the outer class, this returns the predicted count, which is -1 until it is
			// set.
			return TronconPrevisionObserve.this.getNombreCassesPrevues();
		}

		@Override
		public Modalite getModalite(String idGrandeur) {
			return TronconPrevisionObserve.this.getModalite(idGrandeur);
		}

		@Override
		public Quantite getQuantite(String idGrandeur) {
			return TronconPrevisionObserve.this.getQuantite(idGrandeur);
		}

		@Override
		public void removeModalite(String idGrandeur) {
			// Writes go through to the underlying sous-projet troncon, so they are visible from
			// the outer object and the sous-projet too.
			TronconPrevisionObserve.this.removeModalite(idGrandeur);

		}

		@Override
		public void removeQuantite(String idGrandeur) {
			TronconPrevisionObserve.this.removeQuantite(idGrandeur);

		}

		@Override
		public void setModalite(Modalite m, String idGrandeur) {
			TronconPrevisionObserve.this.setModalite(m, idGrandeur);
		}

		@Override
		public void setQuantite(Quantite q, String idGrandeur) {
			TronconPrevisionObserve.this.setQuantite(q, idGrandeur);
		}

		@Override
		public FenetreDates getFenetre() {
			return TronconPrevisionObserve.this.getFenetre();
		}

	}

	/**
	 * Attributes are delegated to this troncon, not copied.
	 */
	TronconSousProjet tronconSousProjet;
	/** La vue de ce troncon sur la période de prévision.*/
	TronconPrevision tronconPrevision = new TronconPrevision();
	/**
	 * Le nombre de casses prévu par les modèles pour ce troncon sur la période
	 * de prévision. NB ce champ vaut -1 tant que les modèles ne
	 * renseignent pas ce nombre.
	 */
	private double nombreCassesPrevues = -1;
	
	/**
	 * les dates de debut et de fin entre lesquelles le modele a fait la
	 * prevision et ecrit le nombre casses prevues
	 */
	private FenetreDates fenetrePrevision;

	protected double ageDebutPrevision, ageFinPrevision;

	/**
	 * -1 means not yet set. These values are only stored and returned here.
	 */
	protected double _xNb =-1;
	protected double _yPrevuNb = -1;
	protected double _yObserveNb = -1;
	protected double _xLg =-1;
	protected double _yPrevuLg = -1;
	protected double _yObserveLg = -1;
	
	
	public double getXNb() {
		return _xNb;
	}
	public double getYPrevuNb() {
		return _yPrevuNb;
	}
	public double getYObserveNb() {
		return _yObserveNb;
	}
	
	public void setXNb(double x) {
		_xNb=x;
	}
	public void setYPrevuNb(double y) {
		_yPrevuNb=y;
	}
	public void setYObserveNb(double y) {
		_yObserveNb=y;
	}
	
	
	public double getXLg() {
		return _xLg ;
	}
	public double getYPrevuLg() {
		return _yPrevuLg;
	}
	public double getYObserveLg() {
		return _yObserveLg ;
	}

	public void setXLg(double x) {
		_xLg=x;
	}
	public void setYPrevuLg(double y) {
		_yPrevuLg=y;
	}
	public void setYObserveLg(double y) {
		_yObserveLg=y;
	}
	
	
	
	
	public static TauxCassesPrevuComparator getComparateurTaux() {
		return new TauxCassesPrevuComparator();
	}
	public static NbCassesPrevuComparator getComparateurNb() {
		return new NbCassesPrevuComparator();
	}
	/**
	 * 
	 * @return le nombre de casses prevues (-1 si non prevu)
	 */
	public double getNombreCassesPrevues() {
		return nombreCassesPrevues;
	}
	/**
	 * Donne la valeur du champ attribut nombreCassesPrevues
	 * 
	 * @param _nombreCassesPrevues
	 */
	public void setNombreCassesPrevues(double _nombreCassesPrevues) {
		nombreCassesPrevues = _nombreCassesPrevues;
	}
	/**
	 * @return true si le nombre de casses prévues a été renseigné (différent de -1)
	 */
	public boolean isEvalue() {
		// Exact comparison with the -1 sentinel. Any other value, including 0 or another negative,
		// counts as evaluated.
		if (this.nombreCassesPrevues != -1) {
			return true;
		}
		else
			return false;
	}

	public double getAgeDebutPrevision() {
		return ageDebutPrevision;
	}

	public double getAgeFinPrevision() {
		return ageFinPrevision;
	}

	public Date getDateDebutFenetrePrevision() {
		return fenetrePrevision.getDateMin();
	}

	public Date getDateFinFenetrePrevision() {
		return fenetrePrevision.getDateMax();
	}

	public double getDureeFenetrePrevision() {
		return fenetrePrevision.getDureeEnJours();
	}
	/**
	 * Calcule le nombre de casses prevues pour la collection des troncons
	 * 
	 * @param troncons
	 * @return le nombre de casses prevues sur la totalite des troncons
	 */
	public static double getNombreCassesPrevues(
			Collection<? extends TronconPrevisionObserve> troncons) {
		double total = 0;
		for (TronconPrevisionObserve tr : troncons) {
			// Unevaluated troncons are left out. For example, troncons with 2, 1 and unset give
			// 3.0.
			if (tr.isEvalue())
				total += tr.getNombreCassesPrevues();
		}
		return total;
	}

	public TronconPrevisionObserve(FenetreDates periodePrevision,
			TronconSousProjet tr) throws Exception {
		super();
		// Must be assigned before initialiserDates, which reads the pose and out-of-service dates.
		// An exception there aborts construction.
		this.tronconSousProjet = tr;
		this.initialiserDates(periodePrevision);
	}

	public TronconPrevisionObserve(FenetreDates periodePrevision,
			TronconSousProjet tr, double _nombreCassesPrevues) throws Exception {
		super();
		this.nombreCassesPrevues = _nombreCassesPrevues;
		this.tronconSousProjet = tr;
		this.initialiserDates(periodePrevision);
	}

	public TronconSousProjet getTronconSousProjet() {
		return tronconSousProjet;
	}

	/**
	 * Les champs de date de debut et de fin représentent la période pour
	 * laquelle le nombre de casses est prévu et renseigné.
	 * 
	 * @throws Exception si le troncon ne peut pas participer à la prévision
	 */
	protected void initialiserDates(FenetreDates periodePrevision)
			throws Exception {
		Date DDP = tronconSousProjet.getDatePose();
		Date DHS = tronconSousProjet.getDateMiseHorsService();

		// il FAUT que les ages du troncon soient > 0

		if ((DHS != null) && (DHS.compareTo(periodePrevision.getDateMin()) <= 0)) {
			throw new Exception(MessagesRegles.getString("TronconPrevisionObserve.0")); //$NON-NLS-1$
		}
		// noter que si date dhs existe mais > fin prévision alors la condition
		// ci-dessous fera des ages de fin ignorés de fait car hors prevision
		// par contre son age de debut sera utilisé dans les variables ages
		if (DDP.compareTo(periodePrevision.getDateMin()) >= 0) // si egalite l'age de debut est 0,
															// le troncon est rejete lui aussi
		{
			throw new Exception(MessagesRegles.getString("TronconPrevisionObserve.1")); //$NON-NLS-1$
		}
		Date dateFin = null;
		// cas ou il n'y a pas de dhs
		if (DHS == null) {
			// Without an out-of-service date, the troncon's life is taken to run to the end of the
			// prediction period.
			dateFin = periodePrevision.getDateMax();
		} else {
			dateFin = DHS;
		}
		// Life span intersected with the period. Since the pose date is strictly before the start,
		// the window always begins at the period start. For example, an out-of-service date inside
		// the period gives [period start, out-of-service date].
		fenetrePrevision = FenetreDates.getIntersection(new FenetreDates(DDP,
				dateFin), periodePrevision);

		// si phrase ci-dessous vraie : le troncon doit etre ignore lors du
		// calcul des casses prevues
		if (this.fenetrePrevision.isVide()) {
			throw new Exception(MessagesRegles.getString("TronconPrevisionObserve.2")); //$NON-NLS-1$
		}

		// Strictly positive, because the pose date is strictly before the window start.
		this.ageDebutPrevision = DatesCasses.soustraire(fenetrePrevision
				.getDateMin(), DDP);
		this.ageFinPrevision = DatesCasses.soustraire(fenetrePrevision
				.getDateMax(), DDP);
	}

	public double getAgeDebutObservation() {
		return tronconSousProjet.getAgeDebutObservation();
	}

	public double getAgeFinObservation() {
		return tronconSousProjet.getAgeFinObservation();
	}

	@Override
	public String getIdentifiant() {
		return tronconSousProjet.getIdentifiant();
	}

	@Override
	public double getNombreCasses() {
		// Observed breaks of the sous-projet. Predicted breaks come from getTronconPrevision().
		return tronconSousProjet.getNombreCasses();
	}

	@Override
	public double getLongueur() {
		return tronconSousProjet.getLongueur();
	}

	@Override
	public Modalite getModalite(String idGrandeur) {
		return tronconSousProjet.getModalite(idGrandeur);
	}

	@Override
	public Quantite getQuantite(String idGrandeur) {
		return tronconSousProjet.getQuantite(idGrandeur);
	}

	@Override
	public void removeModalite(String idGrandeur) {
		tronconSousProjet.removeModalite(idGrandeur);

	}

	@Override
	public void removeQuantite(String idGrandeur) {
		tronconSousProjet.removeQuantite(idGrandeur);

	}

	@Override
	public void setModalite(Modalite m, String idGrandeur) {
		tronconSousProjet.setModalite(m, idGrandeur);
	}

	@Override
	public void setQuantite(Quantite q, String idGrandeur) {
		tronconSousProjet.setQuantite(q, idGrandeur);
	}

	/**
	 * 
	 * @param troncons
	 * @return la collection des troncons originels qui ont permis de construire
	 *         les troncons a calculer
	 */
	public static Collection<TronconSousProjet> getTronconsSousProjet(
			Collection<TronconPrevisionObserve> troncons) {
		Collection<TronconSousProjet> rep = new ArrayList<TronconSousProjet>(
				troncons.size());
		for (TronconPrevisionObserve tr : troncons) {
			rep.add(tr.getTronconSousProjet());
		}
		return rep;
	}

	/**
	 * 
	 * @param troncons
	 * @return la collection des casses de tous les troncons
	 */
	public static Collection<Casse> getCasses(
			Collection<TronconPrevisionObserve> troncons) {
		Collection<Casse> casses = new LinkedList<Casse>();
		for (TronconPrevisionObserve tr : troncons) {
			casses.addAll(tr.getCasses());
		}
		return casses;
	}

	@Override
	public List<Casse> getCasses() {
		return tronconSousProjet.getCasses();
	}

	@Override
	public Date getDateDebutFenetre() {
		// These return the observation window of the sous-projet, not the prediction window. The
		// prediction window is available through getTronconPrevision() or
		// getDateDebutFenetrePrevision.
		return tronconSousProjet.getDateDebutFenetre();
	}

	@Override
	public Date getDateFinFenetre() {
		return tronconSousProjet.getDateFinFenetre();
	}

	@Override
	public double getDureeFenetre() {
		return tronconSousProjet.getDureeFenetre();
	}

	public ITroncon getTronconPrevision() {
		return tronconPrevision;
	}

	/**
	 * 
	 * @param troncons
	 * @return la collection des troncons utilises pour predire les casses
	 */
	public static Collection<ITroncon> getTronconsPrevision(
Collection<TronconPrevisionObserve> troncons) {
Collection<ITroncon> rep = new ArrayList<ITroncon>(troncons.size());
for (TronconPrevisionObserve tr : troncons) {
	// Each item is the prediction view, so its break count is the predicted value.
	rep.add(tr.getTronconPrevision());
}
return rep;
}

	@Override
	public FenetreDates getFenetre() {
		return tronconSousProjet.getFenetre();
	}

	@Override
	public Collection<Casse> getCasses(FenetreDates periode) {
		return tronconSousProjet.getCasses(periode);
	}

	@Override
	public boolean hasCasses() {
		return tronconSousProjet.hasCasses();
	}

	@Override
	public double getNombreCasses(FenetreDates periode) {
		return tronconSousProjet.getNombreCasses(periode);
	}
}
