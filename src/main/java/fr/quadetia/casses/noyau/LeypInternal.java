/*
 * Runs one calibration: checks the design matrix, fits with Amoeba, prints the estimates and
 * reports the outcome as a StatutCalage.
 */
package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.ObjetsCalage;
import fr.quadetia.casses.noyau.base.StatutCalage;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

public class LeypInternal {
    
    public static StatutCalage lancerCalculCalage(ObjetsCalage objets, PrintWriter _output, Proj projet, GestionInterruptionCalcul gestion){
        StatutCalage rep = new StatutCalage();
        // ZZ and its validity are stored in objets before the check, so callers can print ZZ even
        // when the fit is refused.
        double [][] ZZ = FonctionsTabSegEvt.getZZ(objets);
        objets.setZZ(ZZ);
        boolean validZZ = FonctionsTabSegEvt.checkZmatValidity(ZZ);
        objets.setZZValidity(validZZ);

        if(!objets.getZZValidity()){
        	rep.statut = StatutCalage.Statut.COMBINAISON_LINEAIRE;
			_output.printf(Locale.ENGLISH, "Invalid Design Matrix - Check Covariate Correlations\n");
			_output.flush();
        	return rep;
        }
        
        
        // The fit runs in the Amoeba constructor; gestion may be null, as main passes.
        Amoeba LM = new Amoeba(objets, _output, gestion);

		// Estimates go to the project's cal writer when projet is non-null, then to _output; an
		// IOException is printed and does not stop the run.
		if (projet != null){
            try {
                LM.printEstim(projet.cal);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
		try {
            LM.printEstim(_output);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // nbIterations is set only on convergence.
        if (LM.hasConverged()) {
        	rep.nbIterations = LM.getNombreIterations();
        	rep.statut = StatutCalage.Statut.CONVERGENT;
        } else {
        	rep.statut = StatutCalage.Statut.NON_CONVERGENT;
			_output.printf(Locale.ENGLISH, "Unable to converge.\n");
			_output.flush();
        }
        
        return rep;
    }

}
