package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.cumul.CumulsCasses;
import fr.quadetia.casses.cumul.CumulsTronconsPeriode;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.ITronconConcret;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

import java.util.Collection;
import java.util.List;

/**
 * Un modèle de table des cumuls de casses pour une grille donnee. Les
 * colonnes de taux ne sont calculees que pour une grille de type
 * {@link EnTeteDate}.
 */
public class CumulsCassesObsTableModel extends AbstractSortedTableModel {

	/** UID */
	private static final long serialVersionUID = -2833192901927074645L;

	/** Les noms de colonne. */
	private static final String[] nomColonne = new String[] { MessagesExplo
			.getString("CumulsCassesObsTableModel.0"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsCassesObsTableModel.1") //$NON-NLS-1$
	};

	/** Les noms de colonne. */
	private static final String[] nomColonneExtra = new String[] { MessagesExplo
			.getString("CumulsCassesObsTableModel.2"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsCassesObsTableModel.3") //$NON-NLS-1$
	};

	/** La grille utilisee. */
	private IEnTete enTete;

	/**
	 * Les cumuls.
	 */
	private CumulsCasses[] cumuls;

	/** Les cumuls generaux. */
	private CumulsCasses cumulGlobal;

	/** le taux calcule pour les lignes. */
	private CumulsTronconsPeriode[] extras;

	/** Les cumuls generaux. */
	private CumulsTronconsPeriode extraGlobal;

	/**
	 * Constructeur.
	 *
	 * @param _enTete
	 *            la grille utilisee.
	 * @param _casses
	 *            les casses observees.
	 * @param _troncons
	 *            les troncons selectionnes.
	 */
	public CumulsCassesObsTableModel(final IEnTete _enTete,
			final Collection<Casse> _casses,
			final Collection<? extends ITronconConcret> _troncons) {
		this.enTete = _enTete;
		// One row per grid line plus a final total row, so getRowCount is getNombreLignes() + 1.
		this.cumuls = new CumulsCasses[this.enTete.getNombreLignes() + 1];

		final List<Collection<Casse>> partition = this.enTete.partitionner(
				_casses, Casse.class);
		// Assumes the partition holds at least getNombreLignes() collections, one per grid line,
		// in the same order.
		for (int i = 0; i < this.enTete.getNombreLignes(); i++) {
			this.cumuls[i] = new CumulsCasses(partition.get(i));
		}
		// The total is built from all of _casses, not summed from the partition, so it does not
		// rely on the partition covering every casse.
		this.cumulGlobal = new CumulsCasses(_casses);
		this.cumuls[this.enTete.getNombreLignes()] = this.cumulGlobal;
		// Rate columns exist only for a date grid; otherwise extras stays null and getColumnCount
		// leaves them out.
		if (this.enTete instanceof EnTeteDate) {
			initialiserColonnesExtra(_troncons);
		}
	}

	/**
	 * Pairs adjacent columns: 0 and 1 give 0, 2 and 3 give 1.
	 */
	public int getAlternance(final int indiceColonne) {
		return indiceColonne / 2;
	}

	@Override
	public Object getValueAt(final int rowIndex, int columnIndex) {
		// Columns run in three blocks: grid columns, the two count columns, then the two rate
		// columns. Each block gets an index relative to its own start.
		if (columnIndex < this.enTete.getNombreColonnes()) {
			return getValueEnTeteAt(rowIndex, columnIndex);
		}
		columnIndex -= this.enTete.getNombreColonnes();
		if (columnIndex < nomColonne.length) {
			return getValueBodyAt(rowIndex, columnIndex);
		}
		columnIndex -= nomColonne.length;
		return getValueColonneExtraAt(rowIndex, columnIndex);

	}

	@Override
	public int getColumnCount() {
		int rep = this.enTete.getNombreColonnes() + nomColonne.length;
		// The rate block is counted only when extras was built.
		if (this.extras != null) {
			rep += nomColonneExtra.length;
		}
		return rep;
	}

	@Override
	public int getRowCount() {
		return this.cumuls.length;
	}

	@Override
	public String getColumnName(final int column) {
		if (column < this.enTete.getNombreColonnes()) {
			return this.enTete.getTitreColonne(column);
		}
		final int column2 = column - this.enTete.getNombreColonnes();
		if (column2 < nomColonne.length) {
			return nomColonne[column2];
		} else
			return nomColonneExtra[column2 - nomColonne.length];
	}

	/**
	 * @param _troncons
	 *            les troncons consideres.
	 */
	private void initialiserColonnesExtra(
			final Collection<? extends ITronconConcret> _troncons) {
		final EnTeteDate enTeteDate = (EnTeteDate) this.enTete;

		final List<Integer> annees = enTeteDate.getPartitionneur().getAnnees();
		this.extras = new CumulsTronconsPeriode[enTeteDate.getNombreLignes() + 1];
		for (int i = 0; i < annees.size(); i++) {
			// One one-year window per listed year, one row each. The year list must match the grid
			// lines in count and order, or rows stay null or the index overflows.
			final FenetreDates periode = FenetreDates.creerFenetreAnnees(
					annees.get(i), 1);
			this.extras[i] = new CumulsTronconsPeriode(Troncons.getTroncons(
					_troncons, periode), periode);
		}
		// The total window starts at the first listed year and spans as many years as are listed,
		// e.g. three years give one three-year window. An empty year list throws here.
		final FenetreDates periode = FenetreDates.creerFenetreAnnees(
				annees.get(0), annees.size());
		// la ligne total pour le taux.
		this.extraGlobal = new CumulsTronconsPeriode(Troncons.getTroncons(
				_troncons, periode), periode);
		// The total sits at the same last index as in cumuls.
		this.extras[this.enTete.getNombreLignes()] = this.extraGlobal;
	}

	/**
	 * Accesseur de l'attribut valueColonneExtraAt.
	 *
	 * @param rowIndex
	 *            rowIndex
	 *
	 * @param columnIndex
	 *            columnIndex
	 *
	 * @return valueColonneExtraAt
	 */
	public Object getValueColonneExtraAt(final int rowIndex,
			final int columnIndex) {
		switch (columnIndex) {
		case 0:
			return this.extras[rowIndex].getTauxCasses();
		case 1:
			// Row rate relative to the total rate, times 100 for the Pourcent column class.
			return this.extras[rowIndex]
					.getTauxCassesRelatif(this.extraGlobal.getTauxCasses()) * 100.0;
		default:
			return "N/A"; //$NON-NLS-1$
			}
	}

	/**
	 * Accesseur de l'attribut valueEnTeteAt.
	 *
	 * @param rowIndex
	 *            rowIndex
	 *
	 * @param columnIndex
	 *            columnIndex
	 *
	 * @return valueEnTeteAt
	 */
	public Object getValueEnTeteAt(final int rowIndex, final int columnIndex) {
		// Rows past the grid lines are the total row: a label in the first column, blanks
		// elsewhere.
		if (rowIndex < this.enTete.getNombreLignes()) {
			return this.enTete.getObjetLigne(rowIndex, columnIndex);
		} else {
			if (columnIndex == 0) {
				return MessagesExplo.getString("CumulsCassesObsTableModel.4"); //$NON-NLS-1$
			}
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Accesseur de l'attribut valueBodyAt.
	 *
	 * @param rowIndex
	 *            rowIndex
	 *
	 * @param columnIndex
	 *            columnIndex
	 *
	 * @return valueBodyAt
	 */
	public Object getValueBodyAt(final int rowIndex, final int columnIndex) {
		switch (columnIndex) {
		case 0:
			return this.cumuls[rowIndex].getNombre();
		case 1:
			// Row count as a share of the total count, scaled by 100 for the Pourcent column
			// class.
			return this.cumuls[rowIndex].getNombreRelatif(this.cumulGlobal
					.getNombre()) * 100.0;
		default:
			return "N/A"; //$NON-NLS-1$
			}
	}

	/**
	 * Accesseur de l'attribut extraGlobal.
	 *
	 * @return extraGlobal
	 */
	protected CumulsTronconsPeriode getExtraGlobal() {
		return this.extraGlobal;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex < this.enTete.getNombreColonnes()) {
			return getColumnClassEnTete(columnIndex);
		}
		columnIndex -= this.enTete.getNombreColonnes();
		if (columnIndex < nomColonne.length) {
			return getColumnClassBody(columnIndex);
		}
		columnIndex -= nomColonne.length;
		return getColumnClassExtra(columnIndex);
	}

	/**
	 * Accesseur de l'attribut columnClassExtra.
	 *
	 * @param columnIndex
	 *            columnIndex
	 *
	 * @return columnClassExtra
	 */
	private Class<?> getColumnClassExtra(final int columnIndex) {
		// Must stay in step with getValueColonneExtraAt: a rate value, then a percentage.
		switch (columnIndex) {
		case 0:
			return TypeColonne.Valeur.class;
		case 1:
			return TypeColonne.Pourcent.class;
		default:
			return String.class;
		}
	}

	/**
	 * Accesseur de l'attribut columnClassBody.
	 *
	 * @param columnIndex
	 *            columnIndex
	 *
	 * @return columnClassBody
	 */
	private Class<?> getColumnClassBody(final int columnIndex) {
		switch (columnIndex) {
		case 0:
			return TypeColonne.Entier.class;
		case 1:
			return TypeColonne.Pourcent.class;
		default:
			return String.class;
		}
	}

	/**
	 * Accesseur de l'attribut columnClassEnTete.
	 *
	 * @param columnIndex
	 *            columnIndex
	 *
	 * @return columnClassEnTete
	 */
	private Class<?> getColumnClassEnTete(final int columnIndex) {
		return this.enTete.getColumnClass(columnIndex);
	}

	@Override
	public int getLastRowsUnsorted() {
		// One trailing row, the total appended last in the constructor, is reported as unsorted.
		return 1;
	}

}
