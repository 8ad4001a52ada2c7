/*
 * Supplies the row header for the cumul tables when tronçons are grouped by year: one title
 * column, and one row per entry of the PartitionneurDate year list. The table models size their
 * rows from getNombreLignes and fill row i from partitionner's i-th group, so both must stay
 * driven by the same partitionneur for header and figures to line up.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.cumul.PartitionneurDate;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.element.ITronconConcret;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.util.FenetreDates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Classe servant au partitionnement des annees.
 *
 */
public class EnTeteDate implements IEnTete {

	/** nom de la colonne */
	private static final String[] nomColonne = { MessagesExplo
			.getString("EnTeteDate.0") }; //$NON-NLS-1$

	/** le Partitioneur */
	private PartitionneurDate partitionneur;

	/**
	 * Constructeur.
	 * 
	 * @param _vpd
	 *            les valeurs prises
	 */
	public EnTeteDate(final ValeursPrisesDate _vpd) {
		// The partitionneur is built once here, and every later call reads its year list, so the
		// row count, row labels and partition stay consistent.
		partitionneur = new PartitionneurDate(_vpd);
	}

	@Override
	public int getNombreColonnes() {
		return nomColonne.length;
	}

	@Override
	public String getTitreColonne(final int indiceColonne) {
		return nomColonne[indiceColonne];
	}

	@Override
	public Object getObjetLigne(final int indiceLigne, final int indiceColonne) {
		// Only one header column exists, so the column index is ignored and row i simply shows the
		// i-th year.
		return partitionneur.getAnnees().get(indiceLigne);
	}

	@Override
	public int getNombreLignes() {
		return partitionneur.getAnnees().size();
	}

	@Override
	public <U extends IElement, T extends U> List<Collection<U>> partitionner(
			final Collection<T> elements, final Class<U> returnType) {

		// Delegated unchanged so that partition.get(i) in the table models is the group for the
		// year shown on row i.
		return partitionneur.partitionner(elements, returnType);
	}

	/**
	 * Partitionne les tronçons.
	 * 
	 * @param troncons
	 *            les tronçons
	 * @return la partition
	 */
	public <T extends ITronconConcret> List<Collection<T>> partitionnerTroncons(
			final Collection<T> troncons) {
		// Presized to the number of years; list index i matches the row index of the same year.
		final List<Collection<T>> partition = new ArrayList<>(partitionneur
				.getAnnees().size());
		for (int i = 0; i < partitionneur.getAnnees().size(); i++) {
			// Each year becomes a FenetreDates built by creerFenetreAnnees with a count of 1, and
			// the tronçons are filtered against it, unlike partitionner, which leaves the grouping
			// to the partitionneur.
			final FenetreDates periode = FenetreDates.creerFenetreAnnees(
					partitionneur.getAnnees().get(i), 1);
			partition.add(Troncons.getTroncons(troncons, periode));
		}
		return partition;
	}

	/**
	 * Rend la valeur de partitionneur.
	 * 
	 * @return la valeur de partitionneur
	 */
	public PartitionneurDate getPartitionneur() {
		return partitionneur;
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// Every header column reports TypeColonne.Entier, the same type the table models use for
		// their count columns.
		return TypeColonne.Entier.class;
	}

}
