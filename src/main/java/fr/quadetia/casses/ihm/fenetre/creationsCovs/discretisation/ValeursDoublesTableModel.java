/*
 * Backs the table used to cut a numeric quantity into intervals. It keeps the intervals in
 * intervalles and, at the same index, the number of elements in each in the inherited effectifs
 * list. It starts from two halves of the quantity's min–max range. Cell edits, automatic
 * generation, splitting and merging change intervalles first, then recount only the touched rows
 * with PartitionneurQuantitatifDouble.compter and refresh the inherited keys through removeKey and
 * updateKeys. Unlike the date variant, no row is reserved for far values. creerGrandeur hands the
 * intervals and modality names to the system to build the covariate.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs.discretisation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.cumul.PartitionneurQuantitatifDouble;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.casses.util.Intervalle;
import fr.quadetia.casses.util.IntervalleDoubles;
import fr.quadetia.casses.util.ListeIntervalles;
import fr.quadetia.communCassesCriticite.format.DecimalFormatSafe;

import java.awt.Dialog;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Modèle pour la table des valeurs quand elles sont quantitatives.
 *
 */
final class ValeursDoublesTableModel
		extends ValeursPrisesTableModel {

	private static final long serialVersionUID = 1897778295353694480L;
	/**
	 * La vp quantitative.
	 */
	private ValeursPrisesDouble vp;

	@Override
	protected Object getKey(int rowIndex) {
		// A row's key is the interval object itself, so the edit methods pass intervals to
		// removeKey.
		return intervalles.get(rowIndex);
	}

	@Override
	protected Boolean getInclureValeurMax(int rowIndex) {
		Intervalle<Double> intervalle = intervalles.get(rowIndex);
		return intervalle.inclureValeurMax;
	}

	@Override
	protected Object getValeurMax(int rowIndex) {
		Intervalle<Double> intervalle = intervalles.get(rowIndex);
		return intervalle.valeurMax;
	}

	@Override
	protected Object getValeurMin(int rowIndex) {
		Intervalle<Double> intervalle = intervalles.get(rowIndex);
		return intervalle.valeurMin;
	}

	/**
	 * Les intervalles.
	 */
	private ListeIntervalles<Double, IntervalleDoubles> intervalles = new ListeIntervalles<>();

	/**
	 * Constructeur.
	 *
	 * @param _vp         la vp a analyser
	 * @param _parent
	 * @param _elements
	 * @param _system
	 */
	public ValeursDoublesTableModel(final ValeursPrisesDouble _vp,
			final Dialog _parent, final Collection<? extends IElement> _elements,
			final CassesSystem _system) {
		super(_parent, _elements, _system);
		vp = _vp;

		// A la base, on prend le min et le max.
		double borneMin = vp.getBorneMin();
		double borneMax = vp.getBorneMax();
		// The midpoint is exact: a range from 0 to 10 gives [0, 5] and ]5, 10]. The upper half
		// excludes 5, so no value is counted twice.
		double milieu = borneMin + (borneMax - borneMin) / 2.;

		IntervalleDoubles intervalle1 = new IntervalleDoubles();
		intervalle1.inclureValeurMin = true;
		intervalle1.valeurMin = borneMin;
		intervalle1.inclureValeurMax = true;
		intervalle1.valeurMax = milieu;
		intervalles.add(intervalle1);
		// Each count is appended just after its interval, keeping effectifs index-aligned with
		// intervalles.
		effectifs.add(PartitionneurQuantitatifDouble.compter(
				vp.getGrandeur(), intervalle1, elements));

		IntervalleDoubles intervalle2 = new IntervalleDoubles();
		intervalle2.inclureValeurMin = false;
		intervalle2.valeurMin = milieu;
		intervalle2.inclureValeurMax = true;
		intervalle2.valeurMax = borneMax;
		intervalles.add(intervalle2);

		effectifs.add(PartitionneurQuantitatifDouble.compter(
				vp.getGrandeur(), intervalle2, elements));

		updateKeys();
	}

	@Override
	public int getRowCount() {
		return intervalles.size();
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex,
			final int columnIndex) {
		switch (columnIndex) {
		case 1:
			// Changement de la borne min d'un interv.
			if (aValue != null) {
				// The value is cast to Double, matching the Double.class reported by getClassData.
				// The preceding row is recounted and repainted as well, because a moved min can
				// affect it; at row 0 only the row itself is refreshed.
				Double val = (Double) aValue;
				if (intervalles.changeIntervalle(rowIndex, val, null, null, null)) {
					removeKey(intervalles.get(rowIndex));
					updateEffectif(rowIndex);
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
				Double val = (Double) aValue;
				// A new max recounts and repaints the following row. The check stops the last row
				// from reaching past the end.
				if (intervalles.changeIntervalle(rowIndex, null, null, val, null)) {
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
				// Boolean.valueOf yields true only for the text true, ignoring case. The next row
				// is refreshed as for a max change.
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
		// Generation restarts from the full min–max range. The partitionner result is kept only if
		// it has at least two intervals, and then intervals, names and counts are rebuilt
		// together; otherwise the method returns false and nothing changes.
		IntervalleDoubles source = new IntervalleDoubles();
		source.valeurMin = vp.getBorneMin();
		source.inclureValeurMin = true;
		source.valeurMax = vp.getBorneMax();
		source.inclureValeurMax = true;
		List<IntervalleDoubles> generated = IntervalleDoubles.partitionner(
				source, nbClasses);
		if (generated.size() >= 2) {
			// Si au moins 2 intervalles sont crees, on valide.
			intervalles.clear();
			intervalles.addAll(generated);
			nomsModalites.clear();
			effectifs.clear();
			for (int i = 0; i < intervalles.size(); i++) {
				effectifs.add(PartitionneurQuantitatifDouble.compter(
						vp.getGrandeur(), intervalles.get(i),
						elements));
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

		IntervalleDoubles intervalle = intervalles.get(indice);
		double longueur = intervalle.getLongueur();
		IntervalleDoubles newIntervalle = new IntervalleDoubles();
		// The new upper part starts at the exact midpoint, excluded, and keeps the original max
		// and its inclusion flag: splitting [2, 8] inserts ]5, 8] after the original row.
		newIntervalle.valeurMin = intervalle.valeurMin + longueur / 2.;
		newIntervalle.inclureValeurMin = false;
		newIntervalle.valeurMax = (Double) intervalle.valeurMax;
		newIntervalle.inclureValeurMax = intervalle.inclureValeurMax;
		// Once insertIntervalle accepts the new row, the original row is recounted and a fresh
		// count is inserted at indice + 1 to keep effectifs aligned.
		if (intervalles.insertIntervalle(newIntervalle, indice, true)) {
			removeKey(intervalle);
			updateEffectif(indice);
			effectifs.add(indice + 1,
					PartitionneurQuantitatifDouble.compter(
							vp.getGrandeur(),
							intervalles.get(indice + 1),
							elements));
			updateKeys();
			return true;
		}
		return false;
	}

	@Override
	protected boolean regrouper(final int firstIndice, final int lastIndice) {
		// The merged intervals are captured before regroup changes the list, so their keys can be
		// removed afterwards.
		Collection<IntervalleDoubles> old = new LinkedList<>();
		for (int i = firstIndice; i <= lastIndice; i++) {
			// Rappel : la liste des intervalles est en consultation, on va donc en
			// faire une copie.
			old.add(intervalles.get(i));
		}
		if (intervalles.regroup(firstIndice, lastIndice)) {
			for (IntervalleDoubles interv : old) {
				removeKey(interv);
			}
			// Merging rows 1 to 3 removes counts 2 and 3 (the subList end is exclusive) and
			// recounts row 1, which now covers the merged range.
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
		IntervalleDoubles intervalle = intervalles.get(position);
		// Beyond the superclass check, only an interval of positive length can be split; a
		// single-point interval such as [4, 4] cannot.
		if (intervalle.getLongueur() > 0)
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
		// The covariate is built with the internal decimal format pattern, while
		// getFormuleIntervalle uses the user's display one.
		system.creerCovariableParDiscretisationDouble(vp.getGrandeur(),
				intervalles, getNomsModalites(), identifiant, titre,
				PreferencesUtilisateur.getFormatteurInterne().getDecimalFormat()
						.getFormat());
	}

	private void updateEffectif(final int position) {
		// Overwrites the count already stored at position, so it serves only rows that already
		// have one.
		effectifs.set(position, PartitionneurQuantitatifDouble.compter(
				vp.getGrandeur(), intervalles.get(position),
				elements));
	}

	// ==========================================================================
	// Methodes de modification des colonnes :
	// ==========================================================================

	@Override
	protected Class<?> getClassData() {
		return Double.class;
	}

	private DecimalFormatSafe getFormatteur() {
		return PreferencesUtilisateur.getFormatteurDoubleIHM();
	}

	@Override
	protected String getFormuleIntervalle(final int rowIndex) {
		// Renders the interval's formula with the user's display decimal format.
		return intervalles.get(rowIndex).getFormuleIntervalle(
				getFormatteur().getFormat());
	}

}
