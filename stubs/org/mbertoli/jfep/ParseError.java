// Remplaçant de la bibliothèque org.mbertoli.jfep, écrit d'après les appelants de ce projet.
package org.mbertoli.jfep;

/**
 * Erreur de syntaxe dans une expression : levée à la première lecture de l'expression par le
 * {@link Parser}.
 */
public class ParseError extends Exception {

    private static final long serialVersionUID = 1L;

    public ParseError(String message) {
        super(message);
    }
}
