/*
 * Presents a fitting run's segments and Calage parameters to the generic ObjetsCalage model. The
 * Calage supplies alpha, delta, zeta0, zeta1 and the intercept, and each covariate accessor
 * supplies its beta row, label and per-segment value. getIterateur gives the same segments and
 * accessors to a new IterateurObjetsCalageImpl, so Z indices match across both classes. The fitted
 * log-likelihood is written back into the Calage, while ZZ and its validity flag are only stored
 * for the caller.
 */
package fr.quadetia.casses.reseau.leyp.calage;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.noyau.base.Fix;
import fr.quadetia.casses.noyau.base.IterateurObjetsCalage;
import fr.quadetia.casses.noyau.base.ObjetsCalage;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.TronconSousProjet;
import fr.quadetia.communCassesCriticite.TextReport;

import java.util.Collection;
import java.util.List;

/**
 * Implémentation de l'objet de collection d'objets de calage ObjetsCalage
 */
public class ObjetsCalageImpl extends ObjetsCalage {

	private Calage calage;
	private List<AccesseurZ> accesseursZ;
	private Collection<TronconSousProjet> troncons;
	/**
	 * Stays null until getNombreEvenementsTousObjets first runs and then holds the cached total,
	 * so later changes to troncons are not reflected.
	 */
	Integer nbCasses = null;
	Fix[] fix;
	double[][] ZZ;
	boolean isZZValid;

	public ObjetsCalageImpl(Calage _calage, Collection<TronconSousProjet> _troncons) {
		calage =_calage;
		accesseursZ = calage.getCalagesCovariables().getAccesseursZ();
		troncons = _troncons;
		// Builds one Fix per estimate, copying isFixe into b and theta into d. The loop runs after
		// calage and accesseursZ are set, so any overridden getter it reaches sees them.
		fix = new Fix[this.getNombreEstims()];
		for (int i = 0; i < fix.length; i++) { 
			Fix fix_i = new Fix();
			fix_i.b = this.getEstim(i).isFixe();
			fix_i.d = this.getEstim(i).theta;
			fix[i]=fix_i;         
		}
	}

	@Override
	public int getNombreZs() {
		return accesseursZ.size();
	}

	@Override
	public Estim getLigneAlpha() {
		return calage.getAlpha();
	}

	@Override
	public Estim getLigneBeta(int indiceZ) {
		return accesseursZ.get(indiceZ).getEstim();
	}

	@Override
	public Estim getLigneDelta() {
		return calage.getDelta();
	}

	@Override
	public Estim getLigneZeta0() {
		return calage.getZeta0();
	}

	@Override
	public Estim getLigneZeta1() {
		return  calage.getZeta1();
	}

	@Override
	public int getNombreEvenementsTousObjets() {
		if(nbCasses != null) return nbCasses; 
		int _nbCasses = 0;
		for(TronconSousProjet t : troncons) {
			_nbCasses += t.getNombreCasses();
		}

		// The += above narrows each segment's count to int, and the total is cached here so later
		// calls skip the loop.
		nbCasses =_nbCasses; 
		return nbCasses;
	}

	@Override
	public int getNombreObjets() {
		return troncons.size();
	}

	public void traceZ(TextReport report) {
		for (int i = 0; i < getNombreZs(); i++) {
			// Writes one line per covariate; index 0, for example, yields "Z[0] : " followed by
			// that accessor's detailed label.
			report.addLine(String.format("Z[%1$d] : %2$s",i,accesseursZ.get(i).getLabelDetaille()));
		}

	}

	@Override
	public String getLabelZ(int i) {
		return accesseursZ.get(i).getLabel();
	}

	@Override
	public Estim getLigneIntercept() {
		return calage.getBeta0();
	}

	@Override
	public IterateurObjetsCalage getIterateur() {
		return new IterateurObjetsCalageImpl(troncons.iterator(),accesseursZ);
	}

	@Override
	public void setLogVraisemblance(double logVraisemblance) {
		calage.setLogVraisemblance(logVraisemblance);		
	}
	
	@Override
	public Fix[] getFix() {
		return fix;
	}	

	/**
	 * ZZ starts null and isZZValid starts false until a caller uses setZZ and setZZValidity, and
	 * nothing here ties the two together.
	 */
	@Override
	public double[][] getZZ() {
		return ZZ;
	}

	@Override
	public boolean getZZValidity () {
		return isZZValid;
	}
	

	@Override
	public void setZZ(double[][] _ZZ) {
		ZZ = _ZZ;
	}

	@Override
	public void setZZValidity(boolean _valid) {
		isZZValid = _valid;
	}
	
}
