/*
 * Plain holder pairing a boolean b with a double d.
 */
package fr.quadetia.casses.noyau.base;

public class Fix {
public boolean b;
public double d;
}
