/*
 * Declares a class that has no fields, methods or behaviour.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs;

public class JPanelCommandes {

}
