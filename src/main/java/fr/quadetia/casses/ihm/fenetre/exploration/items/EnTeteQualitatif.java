/*
 * Supplies the row header for grouping by the modalities of a qualitative quantity: one column
 * titled from MessagesMetier, one row per modality known to PartitionneurQualitatif. Row i shows
 * the i-th modality's text, and partitionner returns the matching group at index i, which the
 * table models turn into that row's cumul.
 */
package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.cumul.PartitionneurQualitatif;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;

import java.util.Collection;
import java.util.List;

/**
 * Classe servant au partitionnement des modalites.
 *
 */
public class EnTeteQualitatif implements IEnTete {

	/** nom de la colonne */
	private static final String[] nomColonne = { MessagesMetier
			.getString("MODALITES") }; //$NON-NLS-1$

	/** le Partitioneur */
	private PartitionneurQualitatif partitionneur;

	/**
	 * Constructeur.
	 * 
	 * @param _vpq
	 *            les valeurs prises
	 */
	public EnTeteQualitatif(final ValeursPrisesQualitatif _vpq) {
		// Built once from the taken values; its modality list fixes both the row count and the
		// order of rows.
		partitionneur = new PartitionneurQualitatif(_vpq);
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
		// Single column, so the column index is ignored; the cell holds the modality's getTexte
		// string, not the modality object.
		return partitionneur.getModalites().get(indiceLigne).getTexte();
	}

	@Override
	public int getNombreLignes() {
		return partitionneur.getModalites().size();
	}

	@Override
	public <U extends IElement, T extends U> List<Collection<U>> partitionner(
			final Collection<T> elements, final Class<U> returnType) {
		return partitionneur.partitionner(elements, returnType);
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// String matches the text returned by getObjetLigne.
		return String.class;
	}

}
