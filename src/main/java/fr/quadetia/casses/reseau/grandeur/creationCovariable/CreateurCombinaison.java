package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.i18n.MessagesCreationCovariable;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.util.ListeGenerique;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Cr?ation de grandeurs issues de la combinaison de grandeurs de type qualitatif ou discr?tis?es.
 */
public class CreateurCombinaison extends CreateurCovariable {

	/**
	 * Grandeur source.
	 */
	GrandeurQualitative grandeur1;

	/**
	 * Autre grandeur source.
	 */
	GrandeurQualitative grandeur2;

	/**
	 * Grandeur r?sultante.
	 */
	private GrandeurQualitative produit;

	/**
	 * Modalit?s de la grandeur produit, par couple de modalit?s sources.
	 */
	Map<Modalite, Map<Modalite, Modalite>> modsProduit;

	/* (non-Javadoc)
	 * @see fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurCovariable#getGrandeurProduite()
	 */
	@Override
	public GrandeurQualitative getGrandeurProduite() {
		return this.produit;
	}

	/**
	 * Constructeur.
	 * 
	 * @param _grandeur1
	 *            la premi?re grandeur
	 * @param _grandeur2
	 *            la seconde
	 * @param identifiantGrandeurProduite
	 *            l'identifiant de la grandeur produite
	 * @param titreGrandeurProduite
	 *            un titre pour la grandeur produite ; si null, un titre par d?faut est forg? ? partir des
	 *            identifiants des deux grandeurs
	 * @throws Exception si les deux grandeurs sont identiques
	 */
	public CreateurCombinaison(GrandeurQualitative _grandeur1, GrandeurQualitative _grandeur2, final String identifiantGrandeurProduite,
			final String titreGrandeurProduite) throws Exception
	{
		super();
		this.modsProduit = new HashMap<Modalite, Map<Modalite, Modalite>>();
		this.grandeur1 = _grandeur1;
		this.grandeur2 = _grandeur2;
		// This is a reference comparison, so two distinct instances with the same identifier pass
		// the check.
		if (grandeur1 == grandeur2) {
			throw new Exception(MessagesCreationCovariable.getString("CreateurCombinaison.0"));
		}
		
		String titre = titreGrandeurProduite;
		if (titre == null) {
			// The default title is built from both source identifiers, first grandeur first.
			titre =  String.format(MessagesCreationCovariable.getString("CreateurCombinaison.1"), grandeur1.getIdentifiant(), grandeur2.getIdentifiant());
		}
		this.produit = new GrandeurQualitative(identifiantGrandeurProduite, titre);
		this.produit.setCalculee(true);
		this.produit.setTypeCreation(String.format(MessagesCreationCovariable.getString("CreateurCombinaison.2"), grandeur1.getIdentifiant(), grandeur2.getIdentifiant()));
		this.produit.setDetailCreation(String.format(MessagesCreationCovariable.getString("CreateurCombinaison.3"), grandeur1.getIdentifiant(), grandeur2.getIdentifiant()));
	}

	/* (non-Javadoc)
	 * @see fr.quadetia.casses.reseau.grandeur.creationCovariable.CreateurCovariable#evaluer(java.util.Collection)
	 */
	@Override
	public void evaluer(Collection<? extends IElement> elements) throws Exception
	{
		try {
			for (IElement elt : elements) {

				// Product modalites are cached on two levels, first by the modalite of grandeur1
				// and then by that of grandeur2, so each pair is created only once.
				Modalite mod0 = this.grandeur1.getModalite(elt);
				Map<Modalite, Modalite> mapMod1 = this.modsProduit.get(mod0);
				if (mapMod1 == null) {
					mapMod1 = new HashMap<Modalite, Modalite>();
					this.modsProduit.put(mod0, mapMod1);
				}

				Modalite mod1 = this.grandeur2.getModalite(elt);
				Modalite modProduit = mapMod1.get(mod1);
				try {
					if (modProduit == null) {
						// The product text is the two texts joined with no separator; for example,
						// "A" and "B" give "AB".
						modProduit = this.produit.createModalite(mod0.getTexte() + mod1.getTexte());
						mapMod1.put(this.grandeur2.getModalite(elt), modProduit);
					}
				} catch (Exception e) {
					// Any failure while creating the product modalite is reported with the message
					// on the maximum number of modalites.
					throw new Exception(String.format(MessagesRegles.getString("GrandeurQualitative.2"), this.produit.getIdentifiant(), NombresMagiques.nb_max_modalites));
				}

				elt.setModalite(modProduit, this.produit.getIdentifiant());

			}

			// en cas de probl?me, on retire toutes les valeurs affect?es et les modalit?s cr??es
		} catch (Exception e) {
			// The rollback covers every element of the collection, including those not yet
			// reached, and drops all modalites of the product. Only the message of the cause is
			// kept.
			for (IElement element : elements) {
				this.produit.removeValeur(element);
			}
			this.produit.removeAllModalites();
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * Accesseur des grandeurs accept?es.
	 * 
	 * @param liste
	 *            la liste des grandeurs
	 * @return celle accept?es
	 */
	public static ListeValeursPrises getGrandeursAcceptees(final ListeValeursPrises liste) {
		ListeValeursPrises rep = new ListeValeursPrises();
		Collection<ValeursPrisesQualitatif> vps = ListeGenerique.getAllObjectsAs(liste.getCollection(), ValeursPrisesQualitatif.class);

		// With fewer than two qualitative sets, no pair can be formed. The count is taken before
		// empty sets are dropped.
		if (vps.size() < 2) {
			return rep;
		}
		for (ValeursPrisesQualitatif vp : vps) {
			if (!vp.isVide()) {
				rep.addValeursPrises(vp);
			}
		}
		return rep;
	}

}
