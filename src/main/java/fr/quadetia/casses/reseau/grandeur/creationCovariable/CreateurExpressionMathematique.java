/*
 * Builds a computed quantitative quantity whose value for each element comes from a math formula
 * over other quantitative quantities. The constructor gets an evaluator from
 * LibrairieExpressionMathematique, which parses the formula and resolves its variables. It then
 * creates the produced GrandeurQuantitativeDouble, marks it as computed, and labels it with the
 * variable identifiers and the formula text. evaluer fills that quantity element by element, and
 * the static getGrandeursAcceptees filters which value sets can serve as formula inputs.
 */
package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQuantitatif;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.i18n.MessagesCreationCovariable;
import fr.quadetia.casses.util.ListeGenerique;

import java.util.Collection;

public class CreateurExpressionMathematique extends CreateurCovariable {

    String formule;

    EvaluateurExpressionMathematique evaluateur;

    GrandeurQuantitativeDouble produit;

    public GrandeurQuantitativeDouble getGrandeurProduite() {
        return produit;
    }

    public static void checkExpression(String expression) throws Exception {
        LibrairieExpressionMathematique.checkExpression(expression);

    }

    public CreateurExpressionMathematique(String _formule, Collection<GrandeurQuantitativeDouble> _grandeurs,
            String identifiantGrandeurProduite, String titreGrandeurProduite, String uniteGrandeurProduite)
            throws Exception {
        formule = _formule;

        // Fails here, before the produced quantity exists, if the formula does not parse or names
        // an identifier that is absent from _grandeurs.
        evaluateur = LibrairieExpressionMathematique.createEvaluateur(_formule, _grandeurs);

        if (titreGrandeurProduite == null)
            titreGrandeurProduite = formule;

        produit = new GrandeurQuantitativeDouble(identifiantGrandeurProduite, titreGrandeurProduite,
                uniteGrandeurProduite);
        produit.setCalculee(true);

        // Joins the identifiers of the variables the formula actually uses, separated by commas,
        // e.g. "a,b" for "a*2+b". Quantities passed in but not used by the formula are left out.
        StringBuilder builder = new StringBuilder();
        Collection<GrandeurQuantitativeDouble> gs = evaluateur.getParametres();
        boolean first = true;
        for (GrandeurQuantitativeDouble g : gs) {
            if (first)
                first = false;
            else
                builder.append(",");
            builder.append(g.getIdentifiant());
        }
        produit.setTypeCreation(String.format(MessagesCreationCovariable.getString("CreateurExpressionMathematique.1"),
                builder.toString()));
        produit.setDetailCreation(String.format(
                MessagesCreationCovariable.getString("CreateurExpressionMathematique.2"), formule));

    }

    /**
     * All-or-nothing: an infinite or NaN result, or any evaluator failure such as a missing input
     * value, removes the produced value of every element in the collection, including those set
     * before the failure. It then throws a new Exception holding only the message.
     */
    public void evaluer(Collection<? extends IElement> elements) throws Exception {
        try {
            for (IElement elt : elements) {
                double result = evaluateur.evaluer(elt);
                // For example, a formula a/b with b equal to 0 gives infinity and aborts the whole
                // pass.
                if (Double.isInfinite(result) || Double.isNaN(result))
                    throw new Exception(String.format(
                            MessagesCreationCovariable.getString("CreateurExpressionMathematique.3"), result));
                produit.setQuantiteDouble(evaluateur.evaluer(elt), elt);
            }
        } catch (Exception e) {
            for (IElement elt : elements) {
                produit.removeValeur(elt);
            }
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Keeps only the quantitative value sets that are not empty, as candidate inputs for a
     * formula.
     */
    public static ListeValeursPrises getGrandeursAcceptees(ListeValeursPrises liste) {
        ListeValeursPrises rep = new ListeValeursPrises();
        Collection<? extends ValeursPrisesQuantitatif> vps = ListeGenerique.getAllObjectsAs(liste.getCollection(),
                ValeursPrisesQuantitatif.class);
        for (ValeursPrisesQuantitatif vp : vps) {
            if (!vp.isVide())
                rep.addValeursPrises(vp);
        }

        return rep;
    }

}
