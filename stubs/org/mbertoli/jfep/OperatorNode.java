// Remplaçant de la bibliothèque org.mbertoli.jfep, écrit d'après les appelants de ce projet.
package org.mbertoli.jfep;

/**
 * Opérateurs binaires reconnus par le {@link Parser}. ^ (puissance) passe avant * et /, qui
 * passent avant + et -.
 */
public class OperatorNode {

    /** Opérateurs, proposés en boutons par l'éditeur de formules. */
    public static final char[] OPERATIONS = { '+', '-', '*', '/', '^' };

    /**
     * Applique l'opérateur, qui doit figurer dans {@link #OPERATIONS}.
     */
    static double appliquer(char op, double a, double b) {
        switch (op) {
        case '+':
            return a + b;
        case '-':
            return a - b;
        case '*':
            return a * b;
        case '/':
            return a / b;
        default:
            return Math.pow(a, b);
        }
    }
}
