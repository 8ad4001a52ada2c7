package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.ObjetsCalage;
import fr.quadetia.casses.noyau.base.StatutCalage;

import java.io.PrintWriter;

public class CalageLeyp {

	/**
	 * This string heads every report written by Amoeba.printEstim.
	 */
	public static String getVersionLeyp() {
		return "2.0.4";
	}
	
	/**
	 * Lance le calcul de calage.
	 * @param objets objets sur lesquels porte le calage
	 * @param _output sortie recevant le resultat du calcul
	 * @param gestion gestion de l'interruption du calcul
	 * @return l'objet caracterisant le resultats du calcul de calage
	 */
	public static StatutCalage lancerCalculCalage(ObjetsCalage objets, PrintWriter _output, GestionInterruptionCalcul gestion)
	{
		// Delegates the whole calculation, passing null as the third argument.
		StatutCalage rep = LeypInternal.lancerCalculCalage(objets, _output, null, gestion);
		return rep;
	}


	
}
