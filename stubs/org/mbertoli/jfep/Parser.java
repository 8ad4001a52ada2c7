// Remplaçant de la bibliothèque org.mbertoli.jfep, écrit d'après les appelants de ce projet.
package org.mbertoli.jfep;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Analyseur d'expressions à descente récursive. L'expression est lue à la première demande
 * (fonctions, variables ou valeur) et gardée sous forme d'arbre, réévalué à chaque getValue avec
 * les valeurs courantes des variables.
 * <p>
 * Syntaxe : nombres (1, 2.5, 1e-3), constantes de {@link ConstantNode#CONSTANTS}, variables
 * (lettre ou _ suivi de lettres, chiffres ou _), fonctions de {@link FunctionNode#FUNCTIONS}
 * écrites nom(argument), opérateurs de {@link OperatorNode#OPERATIONS}, moins unaire et
 * parenthèses.
 */
public class Parser {

    /** Noeud de l'arbre : calcule sa valeur avec les variables courantes. */
    private interface Noeud {
        double valeur() throws EvaluationException;
    }

    private final String texte;

    private int pos;

    private Noeud racine;

    private final HashSet<String> fonctions = new HashSet<String>();

    private final HashSet<String> variables = new HashSet<String>();

    private final HashMap<String, Double> valeurs = new HashMap<String, Double>();

    public Parser(String expression) {
        texte = expression;
    }

    /** Noms des fonctions employées dans l'expression. */
    public HashSet<String> getParsedFunctions() throws ParseError {
        arbre();
        return fonctions;
    }

    /** Noms des variables de l'expression (identifiants qui ne sont ni constante ni fonction). */
    public HashSet<String> getParsedVariables() throws ParseError {
        arbre();
        return variables;
    }

    public void setVariable(String nom, double valeur) {
        valeurs.put(nom, valeur);
    }

    /**
     * Valeur de l'expression. NaN et infini sont rendus tels quels ; seule une variable sans
     * valeur lève EvaluationException.
     */
    public double getValue() throws ParseError, EvaluationException {
        return arbre().valeur();
    }

    /** Lit l'expression entière à la première demande. */
    private Noeud arbre() throws ParseError {
        if (racine == null) {
            pos = 0;
            Noeud n = expression();
            if (prochain() != 0) {
                throw erreur("Caractère inattendu");
            }
            racine = n;
        }
        return racine;
    }

    /** expression := terme (('+' | '-') terme)* */
    private Noeud expression() throws ParseError {
        Noeud gauche = terme();
        while (prochain() == '+' || prochain() == '-') {
            char op = texte.charAt(pos++);
            Noeud g = gauche, d = terme();
            gauche = () -> OperatorNode.appliquer(op, g.valeur(), d.valeur());
        }
        return gauche;
    }

    /** terme := facteur (('*' | '/') facteur)* */
    private Noeud terme() throws ParseError {
        Noeud gauche = facteur();
        while (prochain() == '*' || prochain() == '/') {
            char op = texte.charAt(pos++);
            Noeud g = gauche, d = facteur();
            gauche = () -> OperatorNode.appliquer(op, g.valeur(), d.valeur());
        }
        return gauche;
    }

    /** facteur := '-' facteur | primaire ('^' facteur)? ; ainsi -x^2 vaut -(x^2) et 2^3^2 vaut 2^9. */
    private Noeud facteur() throws ParseError {
        if (prochain() == '-') {
            pos++;
            Noeud n = facteur();
            return () -> FunctionNode.appliquer("-", n.valeur());
        }
        Noeud base = primaire();
        if (prochain() == '^') {
            pos++;
            Noeud exposant = facteur();
            return () -> OperatorNode.appliquer('^', base.valeur(), exposant.valeur());
        }
        return base;
    }

    /** primaire := nombre | '(' expression ')' | fonction '(' expression ')' | constante | variable */
    private Noeud primaire() throws ParseError {
        char c = prochain();
        if (c == '(') {
            pos++;
            Noeud n = expression();
            fermer();
            return n;
        }
        int debut = pos;
        if (Character.isDigit(c) || c == '.') {
            while (pos < texte.length() && (Character.isDigit(texte.charAt(pos)) || texte.charAt(pos) == '.')) {
                pos++;
            }
            // Exposant seulement s'il est suivi d'un chiffre, éventuellement signé
            int p = pos + 1;
            if (p < texte.length() && (texte.charAt(pos) == 'e' || texte.charAt(pos) == 'E')) {
                if (texte.charAt(p) == '+' || texte.charAt(p) == '-') {
                    p++;
                }
                if (p < texte.length() && Character.isDigit(texte.charAt(p))) {
                    pos = p;
                    while (pos < texte.length() && Character.isDigit(texte.charAt(pos))) {
                        pos++;
                    }
                }
            }
            try {
                double v = Double.parseDouble(texte.substring(debut, pos));
                return () -> v;
            } catch (NumberFormatException e) {
                pos = debut;
                throw erreur("Nombre invalide");
            }
        }
        if (!Character.isLetter(c) && c != '_') {
            throw erreur(c == 0 ? "Fin inattendue de l'expression" : "Caractère inattendu");
        }
        while (pos < texte.length() && (Character.isLetterOrDigit(texte.charAt(pos)) || texte.charAt(pos) == '_')) {
            pos++;
        }
        String nom = texte.substring(debut, pos);
        if (prochain() == '(') {
            if (!Arrays.asList(FunctionNode.FUNCTIONS).contains(nom)) {
                pos = debut;
                throw erreur("Fonction inconnue : " + nom);
            }
            pos++;
            Noeud argument = expression();
            fermer();
            fonctions.add(nom);
            return () -> FunctionNode.appliquer(nom, argument.valeur());
        }
        Double constante = ConstantNode.valeur(nom);
        if (constante != null) {
            return () -> constante;
        }
        variables.add(nom);
        return () -> {
            Double v = valeurs.get(nom);
            if (v == null) {
                throw new EvaluationException("Variable sans valeur : " + nom);
            }
            return v;
        };
    }

    /** Consomme la parenthèse fermante attendue. */
    private void fermer() throws ParseError {
        if (prochain() != ')') {
            throw erreur("Parenthèse fermante attendue");
        }
        pos++;
    }

    /** Saute les blancs et rend le caractère courant, ou 0 en fin de texte. */
    private char prochain() {
        while (pos < texte.length() && Character.isWhitespace(texte.charAt(pos))) {
            pos++;
        }
        return pos < texte.length() ? texte.charAt(pos) : 0;
    }

    private ParseError erreur(String message) {
        return new ParseError(message + " (position " + (pos + 1) + ")");
    }
}
