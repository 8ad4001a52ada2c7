/*
 * Adds the same predicted row on top of the constant-rate table model, with its own column labels.
 * The constructor lets the parent build the grid rows, the total row and, for an EnTeteDate grid,
 * the rate rows. It then computes the predicted break count and rate once. The cell accessors send
 * the index just past the parent's rows to those two values and pass every other row to the
 * parent.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;

import java.util.Collection;

/**
 * Un modèle de table des cumuls de casses, complete par une ligne donnant les
 * casses prevues.
 */
public class CumulsCassesValTableModel extends CumulsCassesConstTableModel {

    /** UID */
    private static final long serialVersionUID = -3822442747704026292L;

    /** Le nombre de casses prevues. */
    private double nbCassesPrevues;

    /** Le taux de casses prevues. */
    private double tauxCassesPrevues;

    /** Les noms de colonne. */
    private static final String[] nomColonne = new String[] { MessagesExplo
	    .getString("CumulsCassesValTableModel.0"), //$NON-NLS-1$
	    MessagesExplo.getString("CumulsCassesValTableModel.1") //$NON-NLS-1$
    };

    /** Les noms de colonne. */
    private static final String[] nomColonneExtra = new String[] { MessagesExplo
	    .getString("CumulsCassesValTableModel.2"), //$NON-NLS-1$
	    MessagesExplo.getString("CumulsCassesValTableModel.3") //$NON-NLS-1$
    };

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
    public CumulsCassesValTableModel(final IEnTete _enTete,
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

    /**
     * Uses this class's labels in place of the parent's. The parent still places columns by the
     * lengths of its own arrays. Both sets have two entries, so each label lands on the column the
     * parent fills.
     */
    @Override
    public String getColumnName(final int column) {
	// Grid columns keep the titles that the grid itself supplies; enTete is reachable here because
	// the parent declares it protected.
	if (column < this.enTete.getNombreColonnes()) {
	    return this.enTete.getTitreColonne(column);
	}
	final int column2 = column - this.enTete.getNombreColonnes();
	if (column2 < nomColonne.length) {
	    return nomColonne[column2];
	} else {
	    return nomColonneExtra[column2 - nomColonne.length];
	}
    }

    @Override
    public Object getValueEnTeteAt(final int rowIndex, final int columnIndex) {
	// super.getRowCount() skips this class's override, so equality picks out only the added
	// prediction row.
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
		// A double, unlike the integer counts of the other rows; the percentage column stays empty
		// on this row.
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
	    // Null when the grid is not an EnTeteDate; then no rate columns exist and this returns
	    // "N/A".
	    if (getExtraGlobal() != null) {
		switch (columnIndex) {
		case 0:
		    return this.tauxCassesPrevues;
		case 1:
		    // Measured against the whole-span rate of the total row, times 100 to give a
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
	// E.g. 4 grid rows give the parent 5 rows and this 6, with the prediction row at index 5.
	return super.getRowCount() + 1;
    }
}
