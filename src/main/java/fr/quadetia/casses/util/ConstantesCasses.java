/*
 * Shared constants for file names, the file extension, the version and placeholder text, plus one
 * metres-to-kilometres helper.
 */
package fr.quadetia.casses.util;

public class ConstantesCasses {

    public final static String SOFTWARE_VERSION = "2.2.c";
	
    public final static String EXTENSION_FICHIER = "ksp";
    
    static public final String NON_RENSEIGNE = "N/A";
    
	static public double getKmFromM(double longueurMetres) {
		// Example: 2500 m gives 2.5.
		return longueurMetres/1000.0;
	}

	static public final String NOM_FICHIER_CALCUL = "Rcal.txt";

	static public final String NOM_FICHIER_RAPPORT_IMPORT = "Rimp.txt"; 
	
	static public final String CASSES_APPID = "casses";
}
