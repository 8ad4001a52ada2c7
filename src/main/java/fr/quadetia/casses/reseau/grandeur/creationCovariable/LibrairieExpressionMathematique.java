/*
 * Abstract front for the formula library. Its static methods send every check and every evaluator
 * creation to one lazily created instance, while subclasses supply the parsing and the lists of
 * operators, functions and constants.
 */
package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;

import java.util.Collection;

public abstract class LibrairieExpressionMathematique {

    /**
     * Holds the single shared instance; it stays null until getLibrairie is first called.
     */
    private static LibrairieExpressionMathematique librairie = null;

    protected abstract void checkExpressionConcret(String expression) throws Exception;

    public abstract Collection<String> getOperations();

    public abstract Collection<String> getFonctions();

    public abstract Collection<String> getConstantes();

    protected abstract EvaluateurExpressionMathematique createEvaluateurConcret(String expression,
            Collection<GrandeurQuantitativeDouble> _grandeurs) throws Exception;

    /**
     * Creates a LibrairieJFEP on first use and returns that same instance afterwards. This is the
     * only place where a concrete library is chosen.
     */
    public static LibrairieExpressionMathematique getLibrairie() {
        if (librairie == null)
            librairie = new LibrairieJFEP();
        return librairie;
    }

    public static EvaluateurExpressionMathematique createEvaluateur(String expression,
            Collection<GrandeurQuantitativeDouble> _grandeurs) throws Exception {
        return getLibrairie().createEvaluateurConcret(expression, _grandeurs);
    }

    public static void checkExpression(String expression) throws Exception {
        getLibrairie().checkExpressionConcret(expression);
    }
}
