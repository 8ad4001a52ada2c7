/*
 * Backs the table used to cut a date-valued quantity into intervals. It keeps the intervals in
 * intervalles and, at the same index, the number of elements falling in each in the inherited
 * effectifs list. The constructor seeds two halves of the quantity's min–max range, plus a final
 * row reserved for far dates when the values include them. Cell edits, automatic generation,
 * splitting and merging all change intervalles first, then recount only the affected rows with
 * PartitionneurQuantitatifDate.compter and refresh the inherited keys through removeKey and
 * updateKeys. creerGrandeur hands the intervals and modality names to the system to build the
 * covariate.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs.discretisation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.cumul.PartitionneurQuantitatifDate;
import fr.quadetia.casses.ihm.fenetre.creationsCovs.i18n.MessagesCreationsCovs;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.util.DatesCasses;
import fr.quadetia.casses.util.Intervalle;
import fr.quadetia.casses.util.IntervalleDates;
import fr.quadetia.casses.util.ListeIntervalles;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.util.Dates;

import java.awt.Dialog;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Modèle pour la table des valeurs quand elles sont des dates.
 *
 */
final class ValeursDateTableModel
		extends ValeursPrisesTableModel {

	private static final long serialVersionUID = -3109941106369665272L;
	/**
	 * La vp quantitative.
	 */
	private ValeursPrisesDate vp;

	/**
	 * Les intervalles.
	 */
	private ListeIntervalles<Date, IntervalleDates> intervalles = new ListeIntervalles<>();

	/**
	 * Constructeur.
	 *
	 * @param _vp         la vp a analyser
	 * @param _parent
	 * @param _elements
	 * @param _system
	 */
	public ValeursDateTableModel(final ValeursPrisesDate _vp,
			final Dialog _parent, final Collection<? extends IElement> _elements,
			final CassesSystem _system) {
		super(_parent, _elements, _system);
		vp = _vp;

		// A la base, on prend le min et le max.
		Date borneMin = vp.getBorneMin();
		Date borneMax = vp.getBorneMax();
		// The split point is half the day count, rounded down. If getDureeEnJours returns 10,
		// milieu is 5.5, the cast gives 5, and dateMilieu is borneMin plus 5 days. The + 1 makes
		// an odd count of 9 also give 5 rather than 4.
		double milieu = (DatesCasses.getDureeEnJours(borneMin, borneMax) + 1)
				/ 2.;
		Date dateMilieu = DatesCasses.addDaysToDate(borneMin, (int) milieu);

		// The lower half includes both ends, while the upper half excludes dateMilieu, so no date
		// is counted in both rows.
		IntervalleDates intervalle1 = new IntervalleDates();
		intervalle1.inclureValeurMin = true;
		intervalle1.valeurMin = borneMin;
		intervalle1.inclureValeurMax = true;
		intervalle1.valeurMax = dateMilieu;
		intervalles.add(intervalle1);
		// Each count is appended right after its interval, so effectifs stays index-aligned with
		// intervalles.
		effectifs.add(PartitionneurQuantitatifDate.compter(vp.getGrandeur(),
				intervalle1, elements));

		IntervalleDates intervalle2 = new IntervalleDates();
		intervalle2.inclureValeurMin = false;
		intervalle2.valeurMin = dateMilieu;
		intervalle2.inclureValeurMax = true;
		intervalle2.valeurMax = borneMax;
		intervalles.add(intervalle2);
		effectifs.add(PartitionneurQuantitatifDate.compter(vp.getGrandeur(),
				intervalle2, elements));

		// The far-date row runs from DATE_LOINTAINE2 excluded to DATE_LOINTAINE included and is
		// added last. isCellEditable, regrouper and isScissionPossible rely on it being the final
		// row.
		if (vp.avecDateLointaine()) {
			// Ajout de la ligne des dates lointaines.
			IntervalleDates interv = new IntervalleDates();
			interv.valeurMin = Dates.DATE_LOINTAINE2;
			interv.inclureValeurMin = false;
			interv.valeurMax = Dates.DATE_LOINTAINE;
			interv.inclureValeurMax = true;
			intervalles.add(interv);
			effectifs.add(PartitionneurQuantitatifDate.compter(vp.getGrandeur(),
					interv, elements));
		}
		updateKeys();
	}

	@Override
	public int getRowCount() {
		return intervalles.size();
	}

	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {

		// Column 0 is editable on every row. For the bound columns, ligneenplus also locks the
		// far-date row besides the last real interval: with 4 rows and far dates, only rows 0 and
		// 1 pass rowIndex < 4 - 1 - 1, while without far dates rows 0 to 2 do.
		int ligneenplus = 0;
		if (vp.avecDateLointaine())
			ligneenplus = 1;
		switch (columnIndex) {
		case 0:
			return true;
		case 1:
		case 2:
		case 3:
		case 4:
			if (rowIndex < getRowCount() - 1 - ligneenplus)
				return true;
			return false;
		default:
			return false;
		}
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex,
			final int columnIndex) {
		switch (columnIndex) {
		case 1:
			// Changement de la borne min d'un interv.
			if (aValue != null) {
				Date date = (Date) aValue;
				// changeIntervalle reports whether it accepted the new min. Only then is the row's
				// old key dropped and its count redone.
				if (intervalles.changeIntervalle(rowIndex, date, null, null, null)) {
					removeKey(intervalles.get(rowIndex));
					updateEffectif(rowIndex);
					// The preceding row is recounted too and included in the repainted range,
					// since a moved min can change what that neighbour holds. At row 0, only the
					// row itself is refreshed.
					if (rowIndex > 0)
						updateEffectif(rowIndex - 1);
					fireTableRowsUpdated(rowIndex > 0 ? rowIndex - 1 : rowIndex,
							rowIndex);
				}
			}
			break;
		case 2:
			// Changement de la borne max d'un interv.
			if (aValue != null) {
				Date date = (Date) aValue;
				// For a new max, the following row is the neighbour that is recounted and
				// repainted. The check stops the last row from reaching past the end.
				if (intervalles.changeIntervalle(rowIndex, null, null, date, null)) {
					removeKey(intervalles.get(rowIndex));
					updateEffectif(rowIndex);
					if (rowIndex + 1 < getRowCount())
						updateEffectif(rowIndex + 1);
					fireTableRowsUpdated(rowIndex,
							rowIndex + 1 < getRowCount() ? rowIndex + 1
									: rowIndex);
				}
			}
			break;
		case 3:
			if (aValue != null) {
				// Column 3 sets whether the max is included. Boolean.valueOf gives true only for
				// the text true in any case, so any other value means excluded; the next row is
				// refreshed as for a max change.
				Boolean val = Boolean.valueOf(aValue.toString());
				if (intervalles.changeIntervalle(rowIndex, null, null, null, val)) {
					removeKey(intervalles.get(rowIndex));
					updateEffectif(rowIndex);
					if (rowIndex + 1 < getRowCount())
						updateEffectif(rowIndex + 1);
					fireTableRowsUpdated(rowIndex,
							rowIndex + 1 < getRowCount() ? rowIndex + 1
									: rowIndex);
				}
			}
			break;
		default:
			super.setValueAt(aValue, rowIndex, columnIndex);
		}
	}

	@Override
	protected boolean genererClassesAuto(final int nbClasses) {
		// Generation always starts from the full min–max range, whatever the current rows are, and
		// asks partitionner for a far-date class when the values have one.
		IntervalleDates source = new IntervalleDates();
		source.valeurMin = vp.getBorneMin();
		source.inclureValeurMin = true;
		source.valeurMax = vp.getBorneMax();
		source.inclureValeurMax = true;
		List<IntervalleDates> generated = IntervalleDates.partitionner(
				source, nbClasses, vp.avecDateLointaine());
		// Fewer than two intervals leaves the model untouched and returns false. Otherwise
		// intervals, names and counts are all rebuilt, so the three stay aligned.
		if (generated.size() >= 2) {
			// Si au moins 2 intervalles sont crees, on valide.
			intervalles.clear();
			intervalles.addAll(generated);
			nomsModalites.clear();
			effectifs.clear();
			for (int i = 0; i < intervalles.size(); i++) {
				effectifs.add(PartitionneurQuantitatifDate.compter(
						vp.getGrandeur(), intervalles.get(i), elements));
			}
			updateKeys();
			return true;
		}
		return false;
	}

	@Override
	protected boolean scinder(final int indice) {
		if (!isScissionPossible(indice))
			return false;

		IntervalleDates intervalle = intervalles.get(indice);
		// The new upper part starts half the duration later, rounded down to whole days: a 7-day
		// interval gives a start 3 days after valeurMin. It keeps the original max and its
		// inclusion flag.
		double longueur = intervalle.getDureeEnJours();
		IntervalleDates newIntervalle = new IntervalleDates();
		newIntervalle.valeurMin = DatesCasses.addDaysToDate(intervalle.valeurMin,
				(int) (longueur / 2.));
		newIntervalle.valeurMax = (Date) intervalle.valeurMax;
		newIntervalle.inclureValeurMax = intervalle.inclureValeurMax;
		// The new part includes its start only for an interval of exactly 2 days that is closed at
		// both ends; in every other case the start is excluded.
		if (longueur == 2 && intervalle.inclureValeurMin
				&& intervalle.inclureValeurMax)
			newIntervalle.inclureValeurMin = true;
		else
			newIntervalle.inclureValeurMin = false;
		// Once insertIntervalle accepts the new row at indice + 1, the original row is recounted
		// and a fresh count is inserted at indice + 1, so effectifs shifts along with intervalles.
		if (intervalles.insertIntervalle(newIntervalle, indice, true)) {
			removeKey(intervalle);
			updateEffectif(indice);
			effectifs.add(indice + 1,
					PartitionneurQuantitatifDate
							.compter(vp.getGrandeur(),
									intervalles.get(indice + 1),
									elements));
			updateKeys();
			return true;
		}
		return false;
	}

	@Override
	protected boolean regrouper(final int firstIndice, final int lastIndice) {

		// On regarde si la derniere classe n'est pas la classe des dates lointaines.
		if (vp.avecDateLointaine() && lastIndice == getRowCount() - 1) {
			// Merging up to the last row when far dates exist would absorb the far-date class, so
			// the user is asked to confirm. Answering No cancels the merge and returns false.
			String attention = MessagesCreationsCovs.getString(
					"JDialogDiscretisation.24");
			String titre = MessagesCreationsCovs.getString(
					"JDialogDiscretisation.25");
			int res = JOptionPane.showConfirmDialog(null, attention, titre,
					JOptionPane.YES_NO_OPTION);
			if (res == JOptionPane.NO_OPTION)
				return false;
		}
		// The merged intervals are collected before regroup changes the list, so their keys can
		// still be removed afterwards.
		Collection<IntervalleDates> old = new LinkedList<>();
		for (int i = firstIndice; i <= lastIndice; i++) {
			// Rappel : la liste des intervalles est en consultation, on va donc en
			// faire une copie.
			old.add(intervalles.get(i));
		}
		if (intervalles.regroup(firstIndice, lastIndice)) {
			for (IntervalleDates interv : old) {
				removeKey(interv);
			}
			// The counts of the absorbed rows are dropped and the surviving row is recounted:
			// merging rows 1 to 3 removes counts 2 and 3 (the subList end is exclusive) and
			// recounts row 1.
			effectifs.subList(firstIndice + 1, lastIndice + 1).clear();
			updateEffectif(firstIndice);
			updateKeys();
			return true;
		}
		return false;
	}

	@Override
	protected boolean isScissionPossible(final int position) {
		if (!super.isScissionPossible(position))
			return false;
		// Splitting needs the superclass check to pass, is refused on the far-date row, and needs
		// a duration of at least 2 days, so a 1-day interval cannot be split.
		if (vp.avecDateLointaine() && position == getRowCount() - 1)
			return false;
		IntervalleDates intervalle = intervalles.get(position);
		if (intervalle.getDureeEnJours() >= 2)
			return true;
		return false;
	}

	/* ==========================================================================
	 * Methodes standard pour que le model puisse gerer automatique les donnees
	 * quand les cellules sont editees.
	 * ==========================================================================
	 */

	@Override
	public boolean canCreateGrandeur() {
		return true;
	}

	@Override
	public void creerGrandeur(final String identifiant, final String titre)
			throws Exception {
		// The covariate is built with the internal date format pattern, not the display format
		// that getFormuleIntervalle uses.
		system.creerCovariableParDiscretisationDate(vp.getGrandeur(), intervalles,
				getNomsModalites(), identifiant, titre,
				PreferencesUtilisateur.getFormatteurInterne().getDateFormat()
						.getFormat());
	}

	/**
	 * Overwrites the count already stored at position, so callers use it only for rows that
	 * already have one.
	 */
	private void updateEffectif(final int position) {
		effectifs.set(position, PartitionneurQuantitatifDate.compter(
				vp.getGrandeur(), intervalles.get(position), elements));
	}

	// ==========================================================================
	// Methodes de modification des colonnes :
	// ==========================================================================
	@Override
	protected Class<?> getClassData() {
		return Date.class;
	}

	@Override
	protected Boolean getInclureValeurMax(final int rowIndex) {
		Intervalle<Date> intervalle = intervalles.get(rowIndex);
		return intervalle.inclureValeurMax;
	}

	@Override
	protected Object getValeurMax(final int rowIndex) {
		Intervalle<Date> intervalle = intervalles.get(rowIndex);
		return intervalle.valeurMax;
	}

	@Override
	protected Object getValeurMin(final int rowIndex) {
		Intervalle<Date> intervalle = intervalles.get(rowIndex);
		return intervalle.valeurMin;
	}

	private DateFormatSafe getFormatteur() {
		return PreferencesUtilisateur.getFormatteurDateIHM();
	}

	@Override
	protected Object getKey(final int rowIndex) {
		// A row's key is the interval object itself, which is why the edit methods pass intervals
		// to removeKey.
		return intervalles.get(rowIndex);
	}

	@Override
	protected String getFormuleIntervalle(final int rowIndex) {
		// Renders the interval's formula with the user's display date format.
		return intervalles.get(rowIndex).getFormuleIntervalle(
				getFormatteur().getFormat());
	}

}
