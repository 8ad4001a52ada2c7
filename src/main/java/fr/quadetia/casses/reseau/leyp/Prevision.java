package fr.quadetia.casses.reseau.leyp;

import fr.quadetia.casses.noyau.PrevisionLeyp;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.reseau.leyp.prevision.ObjetsPrevisionImpl;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;

/** La classe prévision contient les tronçons de prévision et le résultat d'une prévision.
 * 
 */
public class Prevision {
	private String titre;
	private Calage calage;
	public static class DefaultComparator implements Comparator<Prevision>{
		
		/**
		 *   Comparateur basé sur le titre de la prévision, sans tenir compte de la casse.
		 */
		@Override
		public int compare(Prevision o1, Prevision o2) {
			// Titles differing only in case compare equal. setTitre never lets titre become null,
			// so no null check is needed here.
			return o1.getTitre().compareToIgnoreCase(o2.getTitre());
		}
		
	}
	private boolean calcule=false;
	private FenetreDates periodePrevision;
	private String commentaire;
	private Collection<TronconPrevisionObserve> troncons = new LinkedList<TronconPrevisionObserve>();
	/**
	 * Crée une prévision à partir d'un calage.
	 * @param _titre le nom de la prévision
	 * @param _periodePrevision la période pour laquelle on souhaite prévoir les casses
	 * @param _tronconsSousProjet les troncons du réseau qui serviront aux calculs
	 * @param _calage les accesseurs aux modèles
	 * @throws Exception si le titre ou la période de prévision n'est pas valide
	 */
	public Prevision(String _titre,FenetreDates _periodePrevision,Collection<TronconSousProjet>_tronconsSousProjet,Calage _calage)throws Exception{
		setTitre(_titre);
		// Each missing bound is checked before the ordering test, so it gets its own message.
		if(_periodePrevision.getDateMin() == null){
			throw new Exception(MessagesRegles.getString("Prevision.3")); //$NON-NLS-1$
		}
		if(_periodePrevision.getDateMax() == null){
			throw new Exception(MessagesRegles.getString("Prevision.4")); //$NON-NLS-1$
		}
		if(!_periodePrevision.isMinStrictInferieurMax()){
			throw new Exception(MessagesRegles.getString("Prevision.0")); //$NON-NLS-1$
		}
		periodePrevision=_periodePrevision;
		calage=_calage;
		construireTronconsPrevision(_tronconsSousProjet);
	}
	/**
	 * Charge une prévision construite.
	 * @param _titre le nom de la prévision
	 * @param _troncons les troncons de prévision du réseau
	 * @param _periodePrevision la période de prévision des casses
	 * @param _isCalculee true si les modèles ont été calculés ou false sinon
	 * @throws Exception si le titre ou la période de prévision n'est pas valide
	 */
	public Prevision(String _titre,Collection<TronconPrevisionObserve>_troncons,FenetreDates _periodePrevision,boolean _isCalculee)throws Exception{
		setTitre(_titre);		
		// This constructor only checks ordering. The given troncon collection is kept as is rather
		// than copied.
		if(!_periodePrevision.isMinStrictInferieurMax()){
			throw new Exception(MessagesRegles.getString("Prevision.1")); //$NON-NLS-1$
		}
		periodePrevision=_periodePrevision;
		calcule=_isCalculee;
		troncons=_troncons;
	}
	/**
	 * @return retourne la date de début de la période sur laquelle on estime les casses
	 */
	public Date getDebutPeriodePrevision(){
		return periodePrevision.getDateMin();
	}
	/**
	 * @return retourne la date de fin de la période sur laquelle on estime les casses
	 */
	public Date getFinPeriodePrevision(){
		return periodePrevision.getDateMax();
	}
	/**
	 * @return la collection des troncons prévisionnels
	 */
	public Collection<TronconPrevisionObserve>getTronconsPrevision(){
		return troncons;
	}
	public String getTitre() {
		return titre;
	}
	
	public void lancerCalculPrevision(TextReport report){
		// A prevision is computed at most once. A second call only adds a line to the report and
		// leaves the results unchanged.
		if(isCalcule()){
			report.addLine(MessagesRegles.getString("Prevision.2")); //$NON-NLS-1$
			return;
		}
		ObjetsPrevisionImpl obj = new ObjetsPrevisionImpl(calage,troncons);
		Date dateDeb=new Date();
		PrevisionLeyp.lancerCalculPrevision(obj, new PrintWriter(System.out));
		// The flag is set only after the computation returns. If it throws, calcule stays false
		// and a later call runs it again.
		setCalcule();
		Date dateFin=new Date();
		// Wall-clock duration in milliseconds. For example, a 1500 ms run reports 1500.
		long duree=dateFin.getTime()-dateDeb.getTime();
		report.addLine(String.format(MessagesMetier.getString("Prevision.3"),duree)); //$NON-NLS-1$
	}
	/**
	 * @return true si le calcul des casses pour la prévision a été fait, false sinon
	 */
	public boolean isCalcule() {
		return calcule;
	}
	/**
	 * Marque la prévision comme calculée
	 */
	public void setCalcule() {
		this.calcule = true;
	}
	public String getCommentaire() {
		return commentaire;
	}
	public void setCommentaire(String _commentaire) {
		commentaire = _commentaire;
	}
	/** set le titre avec nettoyage et verification
	 */
	public void setTitre(String _titre) throws Exception {
		// If cleaning yields null, an exception is thrown and the previous title is kept.
		_titre = Strings.nettoyerString(_titre);
		if(_titre != null){
			titre = _titre;
		}else{
			throw new Exception(MessagesRegles.TitreInvalide());
		}
	}
	/**
	 * Construit la liste des troncons prévisionnels du réseau observé.
	 * Les troncons rejetés pour la période de prévision sont ignorés.
	 */
	private void construireTronconsPrevision(Collection<TronconSousProjet>_tronconsSousProjet){
		for(TronconSousProjet tr: _tronconsSousProjet){
			try {
				troncons.add(new TronconPrevisionObserve(periodePrevision,tr));
			} catch (Exception e) {
				// Troncons whose constructor throws are dropped silently: out of service before
				// the start, laid on or after the start, or with an empty window. The resulting
				// collection may be empty.
				continue;
			}
		}
	}
}
