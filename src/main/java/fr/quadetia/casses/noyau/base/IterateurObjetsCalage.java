/*
 * Cursor-style interface: hasNext and next step through calage objects, and the argument-less
 * getters read the object currently reached.
 */
package fr.quadetia.casses.noyau.base;

import java.util.NoSuchElementException;

public interface IterateurObjetsCalage {
public boolean hasNext();
public void next() throws NoSuchElementException;
public double getAgeDebutObservation();
public double getAgeFinObservation() ;
public int getNombreEvenements();
public double getAgePourEvenement(int i);
public double getValeurZ(int z);
public String getIdentifiant();

boolean hasCassesRepetees();
}
