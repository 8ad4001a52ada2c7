/*
 * Turns a qualitative quantity into a computed quantitative one by giving each modality a fixed
 * number. The constructor stores the source and the modality-to-number map, creates the produced
 * GrandeurQuantitativeDouble, and writes a detail text listing every mapping formatted with the
 * caller's DecimalFormat. evaluer then looks up each element's modality in that map. The map is
 * kept as the same object the caller passed, so later changes to it affect evaluation but not the
 * detail text already written.
 */
package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.i18n.MessagesCreationCovariable;
import fr.quadetia.casses.util.ListeGenerique;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;

public class CreateurQuantification extends CreateurCovariable {

    private GrandeurQualitative source;

    Map<Modalite, Double> mapModalites;

    private GrandeurQuantitativeDouble produit;

    public GrandeurQuantitativeDouble getGrandeurProduite() {
        return produit;
    }

    public CreateurQuantification(GrandeurQualitative _grandeurSource, Map<Modalite, Double> _mapModalitesSource,
            String identifiantGrandeurProduite, String titreGrandeurProduite, String uniteGrandeurProduite,
            DecimalFormat formatteur) throws Exception {
        source = _grandeurSource;
        mapModalites = _mapModalitesSource;

        // Without a title, a localized default built around the source identifier is used.
        if (titreGrandeurProduite == null)
            titreGrandeurProduite = String.format(MessagesCreationCovariable.getString("CreateurQuantification.0"),
                    source.getIdentifiant());
        produit = new GrandeurQuantitativeDouble(identifiantGrandeurProduite, titreGrandeurProduite,
                uniteGrandeurProduite);
        produit.setCalculee(true);

        produit.setTypeCreation(String.format(MessagesCreationCovariable.getString("CreateurQuantification.1"),
                source.getIdentifiant()));
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(MessagesCreationCovariable.getString("CreateurQuantification.2"),
                source.getIdentifiant()));
        builder.append("\n");
        // Writes one line per map entry, e.g. a modality with id "A" mapped to 2.5 gives "A -->
        // 2.5" under a plain formatter. Lines follow the map's key iteration order.
        for (Modalite m : mapModalites.keySet()) {
            builder.append(String.format("%s --> %s\n", m.getId(), formatteur.format(mapModalites.get(m))));
        }
        produit.setDetailCreation(builder.toString());

    }

    /**
     * If the map returns null for an element's modality, the pass is aborted. The produced values
     * of all elements are removed, then a new Exception carrying only the message is thrown.
     */
    public void evaluer(Collection<? extends IElement> elements) throws Exception {
        try {
            for (IElement elt : elements) {
                Modalite m = source.getModalite(elt);
                Double d = mapModalites.get(m);
                if (d == null)
                    throw new Exception(MessagesCreationCovariable.getString("CreateurQuantification.5"));
                produit.setQuantiteDouble(d, elt);
            }
        } catch (Exception e) {
            for (IElement elt : elements) {
                produit.removeValeur(elt);
            }
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Only qualitative value sets that are not empty can be quantified.
     */
    public static ListeValeursPrises getGrandeursAcceptees(ListeValeursPrises liste) {
        ListeValeursPrises rep = new ListeValeursPrises();
        Collection<ValeursPrisesQualitatif> vps = ListeGenerique.getAllObjectsAs(liste.getCollection(),
                ValeursPrisesQualitatif.class);
        for (ValeursPrisesQualitatif vp : vps) {
            if (!vp.isVide())
                rep.addValeursPrises(vp);
        }

        return rep;
    }

}
