/*
 * Entry point for prediction: gives a fixed version string and passes the prediction objects and
 * writer to FonctionsTabSegEvt.predict.
 */
package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.ObjetsPrevision;

import java.io.PrintWriter;

public class PrevisionLeyp {
    public static String getVersionLeyp() {
        return "2.0.4";
    }

    public static void lancerCalculPrevision(final ObjetsPrevision objets,
                                             final PrintWriter _output) {

        FonctionsTabSegEvt.predict(objets, _output);

    }

}
