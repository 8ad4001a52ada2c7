package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQuantitatif;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.i18n.MessagesCreationCovariable;
import fr.quadetia.casses.util.ListeGenerique;

import java.util.Collection;
import java.util.List;

/**
 * Cr?ation de grandeurs qualitatives issues de la discr?tisation d'une grandeur quantitative.
 */
public abstract class CreateurDiscretisation extends CreateurCovariable {

	/**
	 * Grandeur cr??e.
	 */
	protected GrandeurQualitative produit;

	/**
	 * Modalit?s de la grandeur produit.
	 */
	protected Modalite[] modalites;

	/**
	 * Noms des modalit?s, un par intervalle.
	 */
	protected List<String> nomsModalites;

	/**
	 * Constructeur.
	 * 
	 * @param _source
	 *            la grandeur d'origine
	 * @param _nomsModalites
	 *            les noms texte pour les modalit?s
	 * @param identifiantGrandeurProduite
	 *            l'identifiant de la grandeur produite
	 * @param titreGrandeurProduite
	 *            un titre pour la grandeur produite ; si null, un titre par d?faut est forg? ? partir de
	 *            l'identifiant de la grandeur d'origine
	 * @throws Exception si l'identifiant pose probl?me
	 */
	public CreateurDiscretisation(final GrandeurQuantitative _source, final List<String> _nomsModalites, final String identifiantGrandeurProduite,
			final String titreGrandeurProduite) throws Exception {
		super();

		this.nomsModalites = _nomsModalites;
		// One slot per name, filled lazily by evaluer; a slot stays null while no element falls in
		// its interval.
		this.modalites = new Modalite[_nomsModalites.size()];

		String titre = titreGrandeurProduite;

		if (titre == null) {
			// The default title is built from the source identifier.
			titre = String.format(MessagesCreationCovariable.getString("CreateurDiscretisation.0"), _source.getIdentifiant());
		}
		this.produit = new GrandeurQualitative(identifiantGrandeurProduite, titre);
		this.produit.setCalculee(true);
		this.produit.setTypeCreation(String.format(MessagesCreationCovariable.getString("CreateurDiscretisation.1"), _source.getIdentifiant()));
	}

	/* (non-Javadoc)
	 * @see fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurCovariable#getGrandeurProduite()
	 */
	@Override
	public GrandeurQualitative getGrandeurProduite() {
		// Ranks are renumbered over used intervals only, in interval order. With modalites for
		// intervals 0, 2 and 3 out of four, the ranks become 0, 1 and 2. Every call reassigns
		// them.
		int cpt = 0;
		for (int i = 0; i < this.nomsModalites.size(); i++) {
			if (this.modalites[i] != null) {
				this.modalites[i].setRang(cpt++);
			}
		}
		return this.produit;
	}

	/* (non-Javadoc)
	 * @see fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurCovariable#evaluer(java.util.Collection)
	 */
	@Override
	public void evaluer(Collection<? extends IElement> elements) throws Exception
	{

		try {

			for (IElement elt : elements) {

				/* indice car on en aura besoin */
				int containing = getContainingIntervalle(elt);

				// Elements outside every interval get no modalite for the product.
				if (containing == -1) {
					continue;
				}

				Modalite m = this.modalites[containing];

				if (m == null) {
					// A modalite is created only on first use, so intervals that no element falls
					// in never become modalites.
					m = this.produit.findOrCreateModalite(this.nomsModalites.get(containing));
					this.modalites[containing] = m;
				}
				elt.setModalite(m, this.produit.getIdentifiant());
			}

		} catch (Exception e) {
			// On failure, values are removed from every element given and all product modalites
			// are dropped. The rethrown exception keeps only the message.
			for (IElement element : elements) {
				this.produit.removeValeur(element);
			}
			this.produit.removeAllModalites();
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * Un utilitaire pour filtrer les grandeurs acceptables.
	 * 
	 * @param liste
	 *            la liste pour laquelle il faut calculer les discr?tisations
	 * @return les grandeurs acceptables
	 */
	public static ListeValeursPrises getGrandeursAcceptees(final ListeValeursPrises liste) {
		ListeValeursPrises rep = new ListeValeursPrises();
		Collection<? extends ValeursPrisesQuantitatif> vps = ListeGenerique.getAllObjectsAs(liste.getCollection(), ValeursPrisesQuantitatif.class);

		// Only quantitative sets that have seen at least one value are kept.
		for (ValeursPrisesQuantitatif vp : vps) {
			if (!vp.isVide()) {
				rep.addValeursPrises(vp);
			}
		}
		return rep;
	}

	/**
	 * Identifie l'intervalle qui contient un ?l?ment donn?.
	 * 
	 * @param element
	 *            la valeur ? localiser sur l'axe des intervalles
	 * @return l'indice de l'intervalle, ou -1 si rien n'a ?t? trouv?
	 */
	protected abstract int getContainingIntervalle(final IElement element);
}
