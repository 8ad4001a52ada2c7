// Remplaçant de la bibliothèque org.mbertoli.jfep, écrit d'après les appelants de ce projet.
package org.mbertoli.jfep;

/**
 * Constantes nommées reconnues par le {@link Parser}.
 */
public class ConstantNode {

    /** Noms des constantes, proposés en boutons par l'éditeur de formules. */
    public static final String[] CONSTANTS = { "pi", "e" };

    /**
     * Valeur d'une constante, ou null si le nom n'en est pas une (c'est alors une variable).
     */
    static Double valeur(String nom) {
        switch (nom) {
        case "pi":
            return Math.PI;
        case "e":
            return Math.E;
        default:
            return null;
        }
    }
}
