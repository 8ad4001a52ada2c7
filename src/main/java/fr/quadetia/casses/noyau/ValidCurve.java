/*
 * Holds the output writer and sampling settings read by createCurve.
 */
package fr.quadetia.casses.noyau;

import java.io.File;
import java.io.PrintWriter;

class ValidCurve {

    String path;
    File file;
    PrintWriter flot;
    double lengRate;
    int nbDot;
}
