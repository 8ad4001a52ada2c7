package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.QuantiteDate;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.i18n.MessagesCreationCovariable;
import fr.quadetia.casses.util.IntervalleDates;
import fr.quadetia.casses.util.ListeIntervalles;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Cr?ation de grandeurs qualitatives issues de la discr?tisation d'une grandeur quantitative date.
 */
public class CreateurDiscretisationDate extends CreateurDiscretisation {

	/**
	 * Liste des intervalles.
	 */
	private ListeIntervalles<Date, IntervalleDates> intervalles;

	/**
	 * Grandeur support.
	 */
	private GrandeurQuantitativeDate source;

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
	public CreateurDiscretisationDate(final GrandeurQuantitativeDate _grandeurSource, final ListeIntervalles<Date, IntervalleDates> _intervalles,
			final List<String> _nomsModalites, final String identifiantGrandeurProduite, final String titreGrandeurProduite,
			final DateFormat formatteur) throws Exception {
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
		builder.append("\n");
		int nbLignes = intervalles.size();
		// The detail text has a header line, then one line per interval: its formula, followed by
		// " : " and the modalite name.
		for (int i = 0; i < nbLignes; i++) {
			IntervalleDates intervalle = intervalles.get(i);
			builder.append(intervalle.getFormuleIntervalle(formatteur));
			builder.append(String.format(" : %s\n", _nomsModalites.get(i)));
		}
		this.produit.setDetailCreation(builder.toString());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurDiscretisation#getContainingIntervalle(fr.quadetia.casses.
	 * reseau.element. IElement)
	 */
	@Override
	protected int getContainingIntervalle(IElement element) {
		QuantiteDate q = source.getQuantiteDate(element);
		// un ?l?ment sans date n'appartient ? aucun intervalle
		if (q == null) {
			return -1;
		}
		// The index returned must be -1 or a valid position in nomsModalites, since evaluer uses
		// it directly on the modalite array.
		return this.intervalles.getContainingIntervalle(q.getDate());
	}
}
