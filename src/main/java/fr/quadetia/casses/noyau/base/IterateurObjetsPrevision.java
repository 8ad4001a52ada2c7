/*
 * Cursor-style interface over prevision objects: hasNext and next step through them, and getters
 * read observation and prevision age ranges, z values and identifier; setNombreEvenementsPrevision
 * is the one write method, taking a double count.
 */
package fr.quadetia.casses.noyau.base;

import java.util.NoSuchElementException;

public interface IterateurObjetsPrevision {
public boolean hasNext();
public void next() throws NoSuchElementException;
public double getAgeDebutObservation();
public double getAgeFinObservation() ;
public int getNombreEvenementsObservation();
public double getValeurZ(int z);
public double getAgeDebutPrevision();
public double getAgeFinPrevision() ;
public void setNombreEvenementsPrevision(double nombreAPrevoir);
public double getNombreEvenementsPrevision();
public String getIdentifiant();



}
