/*
 * Declares an empty class with no fields or methods.
 */
package fr.quadetia.casses.ihm.fenetre.creationsCovs;

public class JPanelNouvelleGrandeurDouble {

}
