package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.cumul.CumulsTronconsPrevision;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.leyp.TronconPrevisionObserve;
import fr.quadetia.casses.util.ConstantesCasses;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

import java.util.Collection;
import java.util.List;

/**
 * Classe encapsulant une TableModel pour afficher les cumuls par tronçons.
 * Prend un objet IEnTete, une Collection de tronçons et renvoie la table
 * résultante
 */
public class CumulsTronconsPrevTableModel extends AbstractSortedTableModel {

	private static final long serialVersionUID = -1361178604170986443L;

	/** nom des colonnes du corps (et seulement le corps) */
	private static final String[] nomColonne = {
			MessagesExplo.getString("CumulsTronconsPrevTableModel.0"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.1"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.2") + " (km)", //$NON-NLS-1$ //$NON-NLS-2$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.3"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.4"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.5"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.6"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.7"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.8"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.9"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.10"), //$NON-NLS-1$
			MessagesExplo.getString("CumulsTronconsPrevTableModel.11"), //$NON-NLS-1$
	};

	/** l'objet partitionnant */
	private IEnTete enTete;

	/** les cumuls */
	private CumulsTronconsPrevision[] cumuls;

	/** les cumuls Globaux */
	private CumulsTronconsPrevision cumulGlobal;

	/**
	 * Constructeur
	 *
	 * @param _enTete
	 *            l'objet partitionnant
	 * @param _troncons
	 *            les tronçons
	 */
	public CumulsTronconsPrevTableModel(final IEnTete _enTete,
			final Collection<TronconPrevisionObserve> _troncons) {
		enTete = _enTete;
		// One extra slot holds the global total after the partition rows. For example, 5 header
		// lines give 6 rows.
		cumuls = new CumulsTronconsPrevision[enTete.getNombreLignes() + 1];
		final List<Collection<TronconPrevisionObserve>> partition = enTete
				.partitionner(_troncons, TronconPrevisionObserve.class);
		// The partition must contain at least getNombreLignes() collections, since each one is
		// read by index.
		for (int i = 0; i < enTete.getNombreLignes(); i++) {
			cumuls[i] = new CumulsTronconsPrevision(partition.get(i));
		}

		// The total comes from the full collection rather than from the partition, so it does not
		// depend on the header classes.
		cumulGlobal = new CumulsTronconsPrevision(_troncons);
		cumuls[enTete.getNombreLignes()] = cumulGlobal;
	}

	/**
	 * Integer division maps indices to pairs: 2 and 3 both give 1, and 10 and 11 give 5.
	 */
	public int getAlternance(final int indiceColonne) {
		return indiceColonne / 2;
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// Header columns come first. Body indices are shifted by the header width, so with one
		// header column, table column 1 is body column 0.
		if (columnIndex < enTete.getNombreColonnes()) {
			return getColumnClassEnTete(columnIndex);
		} else {
			final int indiceColonne = columnIndex - enTete.getNombreColonnes();
			return getColumnClassBody(indiceColonne);
		}
	}

	/**
	 * Renvoie la classe de la colonne du corps
	 *
	 * @param indiceColonne
	 *            l'index de la colonne dans le corps
	 * @return la classe du corps
	 */
	private Class<?> getColumnClassBody(final int indiceColonne) {
		// This must stay aligned with getValueBodyAt and nomColonne: 12 columns, each value
		// followed by its percentage.
		switch (indiceColonne) {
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
		case 8:
			return TypeColonne.Valeur.class;
		case 9:
			return TypeColonne.Pourcent.class;
		case 10:
			return TypeColonne.Valeur.class;
		case 11:
			return TypeColonne.Pourcent.class;
		}
		// This fallback matches the "N/A" string returned for body indices outside 0..11.
		return String.class;
	}

	/**
	 * renvoie la classe des colonnes de l'en tete
	 *
	 * @param columnIndex
	 *            l'index de la colonne
	 * @return la classe
	 */
	private Class<?> getColumnClassEnTete(final int columnIndex) {
		return enTete.getColumnClass(columnIndex);
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// Header columns first, then body columns shifted by getNombreColonnes(). With 2 header
		// columns, column 2 is body column 0.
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
	public Object getValueEnTeteAt(final int rowIndex, final int columnIndex) {
		// premier cas lorsque l'on ne depasse pas l'en tete
		if (rowIndex < enTete.getNombreLignes()) {
			// Only rows before the total row are read from the header.
			return enTete.getObjetLigne(rowIndex, columnIndex);
		}
		// second cas : premiere ligne apres l'en tete
		if (columnIndex == 0) {
			// The total row has its label in the first header column and empty strings in the
			// other header columns.
			return MessagesExplo.getString("CumulsTronconsPrevTableModel.12"); //$NON-NLS-1$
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
	 * @return l'objet
	 */
	public Object getValueBodyAt(final int rowIndex, final int columnIndex) {
		// Relative values are multiplied by 100 to display percentages. Cases 6, 7, 10 and 11 add
		// the predicted counts and rates to the observed ones.
		switch (columnIndex) {
		case 0:
			return cumuls[rowIndex].getNombre();
		case 1:
			return cumuls[rowIndex].getNombreRelatif(cumulGlobal.getNombre())
					* 100.;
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
			return cumuls[rowIndex].getNombreCassesPrevues();
		case 7:
			return cumuls[rowIndex]
					.getNombreCassesPrevuesRelatif(cumulGlobal
							.getNombreCassesPrevues()) * 100.;
		case 8:
			return cumuls[rowIndex].getTauxCasses();
		case 9:
			return cumuls[rowIndex].getTauxCassesRelatif(cumulGlobal
					.getTauxCasses()) * 100.;
		case 10:
			return cumuls[rowIndex].getTauxCassesPrevu();
		case 11:
			return cumuls[rowIndex].getTauxCassesPrevuRelatif(cumulGlobal
					.getTauxCassesPrevu()) * 100.;
		}
		// An unknown body index returns "N/A" instead of throwing.
		return "N/A";
	}

	@Override
	public int getColumnCount() {
		return enTete.getNombreColonnes() + nomColonne.length;
	}

	@Override
	public int getRowCount() {
		// This includes the trailing total row.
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
	public int getLastRowsUnsorted() {
		// The single total row at the end is declared as the count of last rows left unsorted.
		return 1;
	}

}
