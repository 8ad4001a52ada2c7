/*
 * Contract for a parsed formula: evaluer computes its value for one element, and getParametres
 * gives the quantities whose values it reads.
 */
package fr.quadetia.casses.reseau.grandeur.creationCovariable;

import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;

import java.util.Collection;

public interface EvaluateurExpressionMathematique {

    double evaluer(IElement elt) throws Exception;

    Collection<GrandeurQuantitativeDouble> getParametres();
}
