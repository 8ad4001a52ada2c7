/*
 * Builds a computed qualitative quantity by regrouping the modalities of a source qualitative
 * quantity under new target labels. The constructor reads the caller's Ligne rows into modsSource,
 * from source modality to cleaned target label, and writes the type and detail descriptions.
 * Produced modalities are created lazily in evaluer: the first element with a given source
 * modality triggers findOrCreateModalite on its label. The result is cached in modsProduit, so
 * later elements with that source modality reuse it.
 */
package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.i18n.MessagesCreationCovariable;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CreateurRegroupement extends CreateurCovariable {

    private GrandeurQualitative source;

    /**
     * Maps each source modality to its cleaned target label; filled once in the constructor.
     */
    private Map<Modalite, String> modsSource = new HashMap<Modalite, String>();

    private GrandeurQualitative produit;

    /**
     * Maps each source modality to its produced modality; filled during evaluer.
     */
    private Map<Modalite, Modalite> modsProduit = new HashMap<Modalite, Modalite>();

    /**
     * One caller-supplied row: a source modality m and the target label it is regrouped under.
     */
    public static class Ligne {

        public Modalite m;

        public String cible;
    }

    public GrandeurQualitative getGrandeurProduite() {
        return produit;
    }

    public CreateurRegroupement(GrandeurQualitative _grandeurSource, Collection<Ligne> _lignesSource,
            String identifiantGrandeurProduite, String titreGrandeurProduite) throws Exception {
        source = _grandeurSource;
        for (Ligne l : _lignesSource) {
            // Replaces the caller's cible with its cleaned form. A label that cleans to null
            // aborts construction before the produced quantity is created.
            l.cible = Strings.nettoyerString(l.cible);
            if (l.cible == null)
                throw new Exception(MessagesCreationCovariable.getString("CreateurRegroupement.5"));

            // If a source modality repeats, the map keeps the last row's label, while the detail
            // text below still lists every row.
            modsSource.put(l.m, l.cible);
        }

        produit = new GrandeurQualitative(identifiantGrandeurProduite, titreGrandeurProduite);
        produit.setCalculee(true);

        produit.setTypeCreation(String.format(MessagesCreationCovariable.getString("CreateurRegroupement.0"),
                source.getIdentifiant()));
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(MessagesCreationCovariable.getString("CreateurRegroupement.1"),
                source.getIdentifiant()));
        builder.append("\n");
        for (Ligne l : _lignesSource) {
            builder.append(String.format("%s --> %s\n", l.m.getId(), l.cible));
        }

        produit.setDetailCreation(builder.toString());

    }

    /**
     * Gives each element the produced modality matching its source modality, stored through
     * elt.setModalite under the produced quantity's identifier.
     */
    public void evaluer(Collection<? extends IElement> elements) throws Exception {
        try {
            for (IElement elt : elements) {
                Modalite m = source.getModalite(elt);
                Modalite mProd = modsProduit.get(m);
                // When nothing is cached yet, the modality is resolved through its label. A source
                // modality with no row and a failure to create the modality both report the same
                // message.
                if (mProd == null) {
                    String strSource = modsSource.get(m);
                    if (strSource == null) {
                        throw new Exception(MessagesCreationCovariable.getString("CreateurRegroupement.4"));
                    } else {
                        try {
                            mProd = produit.findOrCreateModalite(strSource);
                            modsProduit.put(m, mProd);
                        } catch (Exception e) {
                            throw new Exception(MessagesCreationCovariable.getString("CreateurRegroupement.4"));
                        }
                    }
                }
                elt.setModalite(mProd, produit.getIdentifiant());
            }
        } catch (Exception e) {
            // On any failure, the produced values of all elements and every produced modality are
            // removed, then a new Exception with only the message is thrown.
            for (IElement element : elements) {
                produit.removeValeur(element);
            }
            produit.removeAllModalites();
            throw new Exception(e.getMessage());
        }

    }

    public static ListeValeursPrises getGrandeursAcceptees(ListeValeursPrises liste) {
        ListeValeursPrises rep = new ListeValeursPrises();
        Collection<ValeursPrisesQualitatif> vps = ListeGenerique
                .getAllObjectsAs(liste.getCollection(), ValeursPrisesQualitatif.class);
        for (ValeursPrisesQualitatif vp : vps) {
            // Regrouping needs at least two modalities: a set with modalities A and B qualifies,
            // one with only A does not.
            if (vp.getModalites().size() >= 2)
                rep.addValeursPrises(vp);
        }

        return rep;
    }

}
