package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.cumul.CumulsTroncons;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.util.ConstantesCasses;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

import java.util.Collection;
import java.util.List;

/**
 * Classe encapsulant une TableModel pour afficher les cumuls par tronçons.
 * Prend un objet IEnTete, une Collection de tronçons et renvoie la table
 * résultante
 */
public class CumulsTronconsObsTableModel extends AbstractSortedTableModel {

	private static final long serialVersionUID = -1361178604170986443L;

	/** nom des colonnes du corps (et seulement le corps) */
	private static final String[] nomColonne = {
			MessagesExplo.getString("CumulsTronconsObsTableModel.0"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsObsTableModel.1"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsObsTableModel.2") + " (km)", //$NON-NLS-1$ //$NON-NLS-2$
			MessagesExplo.getString("CumulsTronconsObsTableModel.3"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsObsTableModel.4"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsObsTableModel.5"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsObsTableModel.6"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsObsTableModel.7"), //$NON-NLS-1$
	};

	/** l'objet partitionnant */
	private IEnTete enTete;

	/** les cumuls */
	private CumulsTroncons[] cumuls;

	/** les cumuls Globaux */
	private CumulsTroncons cumulGlobal;

	/**
	 * Constructeur
	 *
	 * @param _enTete
	 *            l'objet partitionnant
	 * @param _troncons
	 *            les troncons
	 */
	public CumulsTronconsObsTableModel(final IEnTete _enTete,
			final Collection<? extends ITroncon> _troncons) {
		enTete = _enTete;
		// One slot more than the partition lines: the last one holds the global total. For
		// example, 3 header lines give 4 rows, with the total at index 3.
		cumuls = new CumulsTroncons[enTete.getNombreLignes() + 1];
		final List<Collection<ITroncon>> partition = enTete
				.partitionner(_troncons, ITroncon.class);
		// The partition must hold at least getNombreLignes() collections, because partition.get(i)
		// is read for each header line.
		for (int i = 0; i < enTete.getNombreLignes(); i++) {
			cumuls[i] = new CumulsTroncons(partition.get(i));
		}

		// The total is built from the whole collection rather than summed from the partition. It
		// therefore does not depend on how the header splits the tronçons.
		cumulGlobal = new CumulsTroncons(_troncons);
		cumuls[enTete.getNombreLignes()] = cumulGlobal;
	}

	/**
	 * Integer division groups indices by pairs: 0 and 1 give 0, and 4 and 5 both give 2.
	 */
	public int getAlternance(final int indiceColonne) {
		return indiceColonne / 2;
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// Header columns come first. Body indices are shifted by the header width, so with 2
		// header columns, table column 3 is body column 1.
		if (columnIndex < enTete.getNombreColonnes()) {
			return getValueEnTeteAt(rowIndex, columnIndex);
		} else {
			final int indiceColonne = columnIndex - enTete.getNombreColonnes();
			return getValueBodyAt(rowIndex, indiceColonne);
		}
	}

	/**
	 * rend un objet contenu dans l'entete
	 *
	 * @param rowIndex
	 *            l'indice de la ligne
	 * @param columnIndex
	 *            l'indice de la colonne
	 * @return l'objet
	 */
	private Object getValueEnTeteAt(final int rowIndex, final int columnIndex) {
		// premier cas lorson ne depasse pas l'en tete
		if (rowIndex < enTete.getNombreLignes()) {
			// Only rows before the total row are read from the header.
			return enTete.getObjetLigne(rowIndex, columnIndex);
		}
		// second cas : premiere cases apres l'en tete
		if (columnIndex == 0) {
			// The total row shows a label in the first header column and empty strings in the
			// other header columns.
			return MessagesExplo.getString("CumulsTronconsObsTableModel.8"); //$NON-NLS-1$
		} else {
			return "";
		}
	}

	/**
	 * rend un objet contenu dans le corps
	 *
	 * @param rowIndex
	 *            l'indice de la ligne
	 * @param columnIndex
	 *            l'indice de la colonne
	 * @return la valeur
	 */
	private Object getValueBodyAt(final int rowIndex, final int columnIndex) {
		// The order of the cases must match nomColonne and getColumnClassBody. Relative values are
		// scaled by 100 and displayed as percentages.
		switch (columnIndex) {
		case 0:
			return cumuls[rowIndex].getNombre();
		case 1:
			return cumuls[rowIndex]
					.getNombreRelatif(cumulGlobal.getNombre()) * 100.;
		case 2:
			return ConstantesCasses.getKmFromM(cumuls[rowIndex].getLongueur());
		case 3:
			return cumuls[rowIndex].getLongueurRelative(cumulGlobal
					.getLongueur()) * 100.;
		case 4:
			return cumuls[rowIndex].getNombreCasses();
		case 5:
			return cumuls[rowIndex].getNombreCassesRelatif(cumulGlobal
					.getNombreCasses()) * 100.;
		case 6:
			return cumuls[rowIndex].getTauxCasses();
		case 7:
			return cumuls[rowIndex].getTauxCassesRelatif(cumulGlobal
					.getTauxCasses()) * 100.;
		}
		// A body index outside 0..7 yields "N/A" instead of throwing.
		return "N/A";
	}

	@Override
	public int getColumnCount() {
		return enTete.getNombreColonnes() + nomColonne.length;
	}

	@Override
	public int getRowCount() {
		// This count includes the trailing total row.
		return cumuls.length;
	}

	@Override
	public String getColumnName(final int column) {
		if (column < enTete.getNombreColonnes()) {
			return enTete.getTitreColonne(column);
		} else {
			return nomColonne[column - enTete.getNombreColonnes()];
		}
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		if (columnIndex < enTete.getNombreColonnes()) {
			return enTete.getColumnClass(columnIndex);
		} else {
			final int indiceColonne = columnIndex - enTete.getNombreColonnes();
			return getColumnClassBody(indiceColonne);
		}
	}

	/**
	 * Renvoie la classe de la colonne
	 *
	 * @param columnIndex
	 *            l'indice de la colonne dans le corps
	 * @return la classe de la colonne identifiee par l'index.
	 */
	public Class<?> getColumnClassBody(final int columnIndex) {
		// Keep this in the same order as getValueBodyAt, so each value gets its renderer type.
		switch (columnIndex) {
		case 0:
			return TypeColonne.Entier.class;
		case 1:
			return TypeColonne.Pourcent.class;
		case 2:
			return TypeColonne.Valeur.class;
		case 3:
			return TypeColonne.Pourcent.class;
		case 4:
			return TypeColonne.Entier.class;
		case 5:
			return TypeColonne.Pourcent.class;
		case 6:
			return TypeColonne.Valeur.class;
		case 7:
			return TypeColonne.Pourcent.class;
		}
		// This fallback matches the "N/A" string returned for unknown body columns.
		return String.class;
	}

	@Override
	public int getLastRowsUnsorted() {
		// The one trailing total row is reported as the count of last rows left unsorted.
		return 1;
	}
}
