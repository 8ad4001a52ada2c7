// Remplaçant de la bibliothèque org.mbertoli.jfep, écrit d'après les appelants de ce projet.
package org.mbertoli.jfep;

/**
 * Valeur impossible à calculer : une variable de l'expression n'a pas reçu de valeur. Les
 * résultats NaN ou infinis sont rendus tels quels, les appelants les refusent eux-mêmes.
 */
public class EvaluationException extends Exception {

    private static final long serialVersionUID = 1L;

    public EvaluationException(String message) {
        super(message);
    }
}
