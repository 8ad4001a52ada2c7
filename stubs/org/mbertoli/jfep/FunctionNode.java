// Remplaçant de la bibliothèque org.mbertoli.jfep, écrit d'après les appelants de ce projet.
package org.mbertoli.jfep;

/**
 * Fonctions à un argument reconnues par le {@link Parser}, écrites nom(argument).
 */
public class FunctionNode {

    /**
     * Noms des fonctions. "-" est le moins unaire, que l'éditeur de formules ne propose pas en
     * bouton. ln est le logarithme népérien, log le logarithme décimal.
     */
    public static final String[] FUNCTIONS = { "-", "sin", "cos", "tan", "asin", "acos", "atan", "sinh",
            "cosh", "tanh", "exp", "ln", "log", "sqrt", "abs" };

    /**
     * Applique la fonction nommée, qui doit figurer dans {@link #FUNCTIONS}.
     */
    static double appliquer(String nom, double x) {
        switch (nom) {
        case "-":
            return -x;
        case "sin":
            return Math.sin(x);
        case "cos":
            return Math.cos(x);
        case "tan":
            return Math.tan(x);
        case "asin":
            return Math.asin(x);
        case "acos":
            return Math.acos(x);
        case "atan":
            return Math.atan(x);
        case "sinh":
            return Math.sinh(x);
        case "cosh":
            return Math.cosh(x);
        case "tanh":
            return Math.tanh(x);
        case "exp":
            return Math.exp(x);
        case "ln":
            return Math.log(x);
        case "log":
            return Math.log10(x);
        case "sqrt":
            return Math.sqrt(x);
        default:
            return Math.abs(x);
        }
    }
}
