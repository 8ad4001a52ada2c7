/*
 * Wraps a JFEP Parser built once from the formula text. The constructor parses the formula, maps
 * each variable it uses to the quantity with that identifier, and rejects unknown names, so
 * grandeurs holds only the quantities the formula reads. evaluer binds each variable to the
 * element's value and then asks the parser for the result.
 */
package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Quantite;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.i18n.MessagesCreationCovariable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.mbertoli.jfep.EvaluationException;
import org.mbertoli.jfep.ParseError;
import org.mbertoli.jfep.Parser;

public class EvaluateurJFEP implements EvaluateurExpressionMathematique {

    private Collection<GrandeurQuantitativeDouble> grandeurs = new LinkedList<GrandeurQuantitativeDouble>();

    private Parser parser;

    public EvaluateurJFEP(String expression, Collection<GrandeurQuantitativeDouble> _grandeurs) throws Exception {
        parser = new Parser(expression);
        HashSet<?> vars;
        try {
            // only checks that the expression parses
            parser.getParsedFunctions();
        } catch (ParseError e) {
            throw new Exception(MessagesCreationCovariable.getString("EvaluateurJFEP.0"));
        }
        try {
            vars = parser.getParsedVariables();
        } catch (ParseError e) {
            throw new Exception(MessagesCreationCovariable.getString("EvaluateurJFEP.0"));
        }
        // Indexes the inputs by identifier; if two inputs share an identifier, the last one in
        // _grandeurs wins.
        Map<String, GrandeurQuantitativeDouble> mapGrandeurs = new HashMap<String, GrandeurQuantitativeDouble>();
        for (GrandeurQuantitativeDouble g : _grandeurs) {
            mapGrandeurs.put(g.getIdentifiant(), g);
        }

        // Each parsed variable name must exactly match an input identifier. For example, formula
        // "x+y" with only x supplied fails with a message naming y.
        for (Iterator<?> iter = vars.iterator(); iter.hasNext();) {
            String var = (String) iter.next();
            GrandeurQuantitativeDouble g = mapGrandeurs.get(var);
            if (g == null) {
                throw new Exception(String.format(MessagesCreationCovariable.getString("EvaluateurJFEP.2"), var));
            }
            grandeurs.add(g);
        }

    }

    /**
     * An element with no value for any quantity the formula uses fails before evaluation. JFEP
     * parse and evaluation errors are turned into localized messages.
     */
    public double evaluer(IElement elt) throws Exception {
        for (GrandeurQuantitativeDouble g : grandeurs) {
            Quantite q = g.getQuantiteDouble(elt);
            if (q == null) {
                throw new Exception(String.format(MessagesCreationCovariable.getString("EvaluateurJFEP.3"),
                        g.getIdentifiant()));
            }
            // Every used variable is rebound here for this element, so no value carries over from
            // the previous element.
            parser.setVariable(g.getIdentifiant(), q.getValeur());

        }
        try {
            return parser.getValue();
        } catch (ParseError e) {
            throw new Exception(MessagesCreationCovariable.getString("EvaluateurJFEP.0"));
        } catch (EvaluationException e) {
            throw new Exception(MessagesCreationCovariable.getString("EvaluateurJFEP.5"));
        }
    }

    public Collection<GrandeurQuantitativeDouble> getParametres() {
        return grandeurs;
    }

}
