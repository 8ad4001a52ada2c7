/*
 * Adds one row to the observed-breakage table, after its total row, holding the predicted break
 * count and rate for the given sections. The constructor lets the parent build the grid rows, the
 * total row and any rate columns, then computes both predicted figures once. Each cell accessor
 * checks for the index just past the parent's rows and hands every other row back to the parent.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;

import java.util.Collection;

/**
 * Un modèle de table des cumuls de casses observees, complete par une ligne
 * donnant les casses prevues.
 */
public class CumulsCassesPrevTableModel extends CumulsCassesObsTableModel {

    /** UID */
    private static final long serialVersionUID = -3822442747704026292L;

    /** Le nombre de casses prevues. */
    private double nbCassesPrevues;

    /** Le taux de casses prevues. */
    private double tauxCassesPrevues;

    /**
     * Constructeur.
     * 
     * @param _enTete
     *            la grille utilisee.
     * @param _casses
     *            les casses observees.
     * @param _troncons
     *            les troncons
     */
    public CumulsCassesPrevTableModel(final IEnTete _enTete,
	    final Collection<Casse> _casses,
	    final Collection<TronconPrevisionObserve> _troncons) {
	super(_enTete, _casses, _troncons);
	// Both predicted figures come from the prediction sections drawn from the paired sections.
	final Collection<? extends ITroncon> tronconsPrev = TronconPrevisionObserve
		.getTronconsPrevision(_troncons);
	this.nbCassesPrevues = Troncons.getNombreCasses(tronconsPrev);
	this.tauxCassesPrevues = Troncons.getTauxCasse(tronconsPrev);
    }

    @Override
    public int getLastRowsUnsorted() {
	// Two trailing rows, the total and the prediction, instead of the parent's one.
	return 2;
    }

    @Override
    public Object getValueEnTeteAt(final int rowIndex, final int columnIndex) {
	// super.getRowCount() skips this class's override, so only the added last row matches: with 3
	// grid rows, rows 0–2 are grid, 3 is the total and 4 the prediction.
	if (rowIndex == super.getRowCount()) {
	    switch (columnIndex) {
	    case 0:
		return MessagesExplo.getString("CumulsCassesPrevTableModel.0"); //$NON-NLS-1$
	    default:
		return ""; //$NON-NLS-1$
	    }
	} else {
	    return super.getValueEnTeteAt(rowIndex, columnIndex);
	}
    }

    @Override
    public Object getValueBodyAt(final int rowIndex, final int columnIndex) {
	if (rowIndex == super.getRowCount()) {
	    switch (columnIndex) {
	    case 0:
		return this.nbCassesPrevues;
	    default:
		return ""; //$NON-NLS-1$
	    }
	} else {
	    return super.getValueBodyAt(rowIndex, columnIndex);
	}
    }

    @Override
    public Object getValueColonneExtraAt(final int rowIndex,
	    final int columnIndex) {
	if (rowIndex == super.getRowCount()) {
	    // extraGlobal stays null unless the grid is an EnTeteDate; then there are no rate columns
	    // and this returns "N/A".
	    if (getExtraGlobal() != null) {
		switch (columnIndex) {
		case 0:
		    return this.tauxCassesPrevues;
		case 1:
		    // Measured against the observed rate over the whole span of years, times 100 to give a
		    // percentage.
		    return Troncons.getTauxCasseRelatif(this.tauxCassesPrevues,
			    getExtraGlobal().getTauxCasses()) * 100.0;
		default:
		    return ""; //$NON-NLS-1$
		}
	    } else {
		return "N/A"; //$NON-NLS-1$
	    }
	} else {
	    return super.getValueColonneExtraAt(rowIndex, columnIndex);
	}
    }

    @Override
    public int getRowCount() {
	// The parent's count already holds the grid rows and the total; this adds the prediction row.
	return super.getRowCount() + 1;
    }
}
