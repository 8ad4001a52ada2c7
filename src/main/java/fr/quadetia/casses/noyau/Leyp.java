/*
 * Command-line entry point that runs a calibration and, if it succeeds, a prediction from a
 * project file. It reads the project, loads and sorts events and segments, joins them, fits
 * through LeypInternal, then writes predictions, tables, performance figures and curves.
 */
package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.StatutCalage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

/**
 * classe de base pour l'execution du code de Leyp.
 */
class Leyp {
	/**
	 * Version string printed at the head of each results report.
	 */
	public static String getVersion() {
        return "2.0.4";
    }
    
    /**
     * programme principal
     * @param arg [0] chemin fichier projet
     * @param arg [1] character for csv files
     */
    
	public static void main(String[] arg) throws FileNotFoundException, IOException
	{
		// arg[0] is the project file path, opened read-only; arg[1] must be non-empty, as only its
		// first character is used as the CSV delimiter.
		RandomAccessFile prj = new RandomAccessFile(new File(arg[0]), "r");
		char dlm = arg[1].charAt(0);
		
		Proj projet = new Proj(prj, dlm);
        
        TabEvent casse = new TabEvent(projet);
		// Both tables are sorted before TabSegEvt joins them.
		Arrays.sort(casse.data);

        TabSegment troncon = new TabSegment(projet);
		Arrays.sort(troncon.data);

		TabSegEvt troncasse = new TabSegEvt(troncon, casse, projet);
        ObjetsCalageLeyp objets = new ObjetsCalageLeyp(troncasse, projet);

		// An invalid project is only reported to the project's cal writer; execution continues.
		if (!projet.getValidity())
        {
			projet.cal.printf(Locale.ENGLISH, "Invalid Project\n");
			projet.cal.flush();
		}
		
		PrintWriter systemOut = new PrintWriter(System.out);
		
		// null means no interruption handler is passed to the fit.
		StatutCalage repCalage = LeypInternal.lancerCalculCalage(objets, systemOut, projet, null);
		// On a failed fit the reason goes to the project's cal writer and main returns before any
		// prediction.
		if(!repCalage.isOk()){
			if(repCalage.statut.equals(StatutCalage.Statut.COMBINAISON_LINEAIRE)){
				projet.cal.printf(Locale.ENGLISH, "Invalid Design Matrix - Check Covariate Correlations\n");
			    projet.cal.flush();
			    FonctionsTabSegEvt.printZZ(objets.getZZ(),projet.cal);
			}else if(repCalage.statut.equals(StatutCalage.Statut.NON_CONVERGENT)){
				projet.cal.printf(Locale.ENGLISH, "Unable to converge.\n");
			    projet.cal.flush();
			}
			return;
		}
    
        // directement posterieur au calage
        ObjetsPrevisionLeyp objetsPrev = new ObjetsPrevisionLeyp(troncasse, projet);
        FonctionsTabSegEvt.predictOld(objetsPrev, systemOut, troncasse, projet);

		// Prediction des lambda(t) et survie(t)
		if (projet.nbP > 0) {
			troncasse.printPredict(projet.pre);
		}

		// The joined table is sorted again before printTab.
		Arrays.sort(troncasse.data);
		troncasse.printTab(15);
		
		//calcul des performances
		if (projet.nbV>0){troncasse.calcPerf();}
		
		//Creation courbes de lambda(t) et/ou survie(t)
		if (projet.nbVC>0){
			for (int i=0; i<projet.nbVC; ++i){
				troncasse.createCurve(projet.valCurve[i]);
			}
		}
       
        systemOut.println("");
        // Needed because this PrintWriter wraps System.out without automatic flushing.
        systemOut.flush();
	}
}
