/*
 * Loads every valid Segment from the project's segment source into an array and can print the
 * first rows. The source is read twice: once to count valid records and size the array, then again
 * after seeking back to 0 to fill it. Each Segment constructor reads its own record and reports
 * whether it is valid and whether input has ended.
 */
package fr.quadetia.casses.noyau;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class TabSegment {

    private int nbObs;
    private int nbZ;
    Segment[] data;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public TabSegment(Proj projet) throws FileNotFoundException, IOException {
        //get number of Z parameters
        nbZ = projet.nbZ;
        nbObs = 0;
        boolean eof = false;
        // Counting pass: validity is checked before end of input, so a valid record flagged as the
        // last one is still counted.
        do {
            Segment seg = new Segment(projet);
            if (seg.getValid()) {
                nbObs++;
            }
            eof = seg.getEof();
        } while (!eof);
        data = new Segment[nbObs];
        eof = false;
        // Rewind so the second pass sees the same records and fills exactly nbObs slots.
        projet.sgt.seek(0);
        int i = 0;
        //Scan again
        do {
            Segment seg = new Segment(projet);
            if (seg.getValid()) {
                data[i++] = seg;
            }
            eof = seg.getEof();
        } while (!eof);
    }

    public int getNbObs() {
        return nbObs;
    }

    public int getNbZ() {
        return nbZ;
    }

    public void printTab(int nbaff) {
        if (nbObs < nbaff) {
            nbaff = nbObs;
        }
        for (int i = 0; i < nbaff; i++) {
            System.out.printf(Locale.ENGLISH, "%s;%s;", data[i].ident, dateFormat.format(data[i].datePose));
            if (!D.emptyDate(data[i].dateReplace)) {
                System.out.printf(Locale.ENGLISH, "%s;", dateFormat.format(data[i].dateReplace));
            } else {
                System.out.printf(Locale.ENGLISH, ";");
            }
            System.out.printf(Locale.ENGLISH, "%.2f;%.2f", data[i].obsInterv.ageStart, data[i].obsInterv.ageEnd);
            for (int j = 0; j < nbZ; j++) {
                System.out.printf(Locale.ENGLISH, ";%.3e", data[i].Z[j]);
            }
            System.out.println();
        }
    }
}
