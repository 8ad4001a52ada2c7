/*
 * Binds the abstract library to JFEP. Checking parses the text with a throwaway Parser, creation
 * returns an EvaluateurJFEP, and the three term lists copy JFEP's own tables of constants,
 * functions and operator characters into new lists.
 */
package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.creationCovariable.i18n.MessagesCreationCovariable;

import java.util.Collection;
import java.util.LinkedList;

import org.mbertoli.jfep.ConstantNode;
import org.mbertoli.jfep.FunctionNode;
import org.mbertoli.jfep.OperatorNode;
import org.mbertoli.jfep.ParseError;
import org.mbertoli.jfep.Parser;

public class LibrairieJFEP extends LibrairieExpressionMathematique {

    @Override
    protected void checkExpressionConcret(String expression) throws Exception {
        // This check only validates syntax. Unlike EvaluateurJFEP, it does not match variable
        // names against any quantities, so a formula with unknown variables passes here.
        Parser p = new Parser(expression);
        try {
            p.getParsedFunctions();
            p.getParsedVariables();
        } catch (ParseError e) {
            throw new Exception(MessagesCreationCovariable.getString("EvaluateurJFEP.0"));
        }
    }

    @Override
    protected EvaluateurExpressionMathematique createEvaluateurConcret(String expression,
            Collection<GrandeurQuantitativeDouble> _grandeurs) throws Exception {
        return new EvaluateurJFEP(expression, _grandeurs);
    }

    @Override
    public Collection<String> getConstantes() {
        Collection<String> termes = new LinkedList<String>();
        String[] consts = ConstantNode.CONSTANTS;
        for (int i = 0; i < consts.length; i++)
            termes.add(consts[i]);

        return termes;
    }

    @Override
    public Collection<String> getFonctions() {
        Collection<String> termes = new LinkedList<String>();
        String[] funcs = FunctionNode.FUNCTIONS;
        for (int i = 0; i < funcs.length; i++)
            if (!funcs[i].equals("-"))
                termes.add(funcs[i]);

        return termes;
    }

    @Override
    public Collection<String> getOperations() {
        Collection<String> termes = new LinkedList<String>();
        // Each operator character becomes a one-character string, e.g. '+' gives "+".
        char[] ops = OperatorNode.OPERATIONS;
        for (int i = 0; i < ops.length; i++)
            termes.add(String.valueOf(ops[i]));

        return termes;
    }

}
