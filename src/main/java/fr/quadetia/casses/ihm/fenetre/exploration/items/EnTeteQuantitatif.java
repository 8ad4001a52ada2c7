package fr.quadetia.casses.ihm.fenetre.exploration.items;

import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;

/**
 * Classe abstraite servant au partitionnement d'une grandeur quantitative.
 *
 */
public abstract class EnTeteQuantitatif implements IEnTete {

	/** nom de la colonne */
	private static final String[] nomColonne = {
			MessagesExplo.getString("EnTeteQuantitatif.0"), MessagesExplo.getString("EnTeteQuantitatif.1") }; //$NON-NLS-1$ //$NON-NLS-2$

	/** nombre de classes */
	protected static final int NOMBRE_CLASSES = 10;

	/**
	 * Two header columns: index 0 and 1 are filled by subclasses with each interval's minimum and
	 * maximum.
	 */
	@Override
	public int getNombreColonnes() {
		return nomColonne.length;
	}

	@Override
	public int getNombreLignes() {
		// The base has no rows; subclasses override this with their interval count.
		return 0;
	}

	@Override
	public String getTitreColonne(final int indiceColonne) {
		return nomColonne[indiceColonne];
	}

}
