package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.i18n.MessagesCreationCovariable;
import fr.quadetia.casses.util.IntervalleDoubles;
import fr.quadetia.casses.util.ListeIntervalles;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Cr?ation de grandeurs qualitatives issues de la discr?tisation d'une grandeur quantitative double.
 */
public class CreateurDiscretisationDouble extends CreateurDiscretisation {

	/**
	 * Liste des intervalles.
	 */
	private ListeIntervalles<Double, IntervalleDoubles> intervalles;

	/**
	 * Grandeur support.
	 */
	private GrandeurQuantitativeDouble source;

	/**
	 * Constructeur.
	 * 
	 * @param _grandeurSource
	 *            la grandeur ? discr?tiser
	 * @param _intervalles
	 *            les intervalles
	 * @param _nomsModalites
	 *            les noms texte pour les modalit?s
	 * @param identifiantGrandeurProduite
	 *            l'identifiant de la grandeur produite
	 * @param titreGrandeurProduite
	 *            un titre pour la grandeur produite ; si null, un titre par d?faut est forg? ? partir de
	 *            l'identifiant de la grandeur source
	 * @param formatteur
	 *            le formateur ? utiliser
	 * @throws Exception si les intervalles et les noms de modalit?s ne concordent pas, ou s'il y a moins de deux
	 *             intervalles
	 */
	public CreateurDiscretisationDouble(final GrandeurQuantitativeDouble _grandeurSource,
			final ListeIntervalles<Double, IntervalleDoubles> _intervalles, final List<String> _nomsModalites,
			final String identifiantGrandeurProduite, final String titreGrandeurProduite,
			DecimalFormat formatteur) throws Exception {
		// The parent sizes the modalite array from the names before the checks below run.
		super(_grandeurSource, _nomsModalites, identifiantGrandeurProduite, titreGrandeurProduite);
		this.source = _grandeurSource;
		this.intervalles = _intervalles;
		// Names and intervals are paired by index, so their counts must match, and fewer than two
		// intervals is refused.
		if (_intervalles.size() != _nomsModalites.size()) {
			throw new Exception(MessagesCreationCovariable.getString("CreateurDiscretisation.2"));
		}
		if (_intervalles.size() < 2) {
			throw new Exception(MessagesCreationCovariable.getString("CreateurDiscretisation.3"));
		}

		// d?claration du commentaire
		StringBuilder builder = new StringBuilder();
		builder.append(String.format(MessagesCreationCovariable.getString("CreateurDiscretisation.4"), this.source.getIdentifiant()));
		builder.append("\n"); //$NON-NLS-1$
		int nbLignes = intervalles.size();
		// The detail text has a header line, then one line per interval: its formula, followed by
		// " : " and the modalite name.
		for (int i = 0; i < nbLignes; i++) {
			IntervalleDoubles intervalle = intervalles.get(i);
			builder.append(intervalle.getFormuleIntervalle(formatteur));
			builder.append(String.format(" : %s\n", _nomsModalites.get(i)));
		}
		this.produit.setDetailCreation(builder.toString());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurDiscretisation#getContainingIntervalle(fr.quadetia.casses.
	 * reseau.element.IElement)
	 */
	@Override
	protected int getContainingIntervalle(final IElement element) {
		// The index returned must be -1 or a valid position in nomsModalites, since evaluer uses
		// it directly on the modalite array.
		return this.intervalles.getContainingIntervalle(source.getDouble(element));
	}
}
