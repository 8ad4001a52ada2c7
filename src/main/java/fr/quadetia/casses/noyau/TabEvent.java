/*
 * Loads valid events into an array sized exactly by scanning twice: a pass that counts valid
 * events until end of file, a rewind, then a pass that stores them.
 */
package fr.quadetia.casses.noyau;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class TabEvent {
    private int nbObs; // number of events
    Event[] data; // table of events
    private SimpleDateFormat dateFormat;

        public TabEvent(Proj projet) throws FileNotFoundException, IOException {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Event ev;
        nbObs=0;
        boolean eof = false;
        do {
            ev = new Event(projet);
            if (ev.getValid()) {
                nbObs++;
            }
            eof = ev.getEof();
        } while (!eof);
        data = new Event[nbObs];
        eof = false;
        // Rewinds projet.evt so the second pass rereads from the start; both passes must accept
        // the same events for data to fill exactly.
        projet.evt.seek(0);
        int i = 0;
        do {
            ev = new Event(projet);
            if (ev.getValid()) {
                data[i++] = ev;
            }
            eof = ev.getEof();
        } while (!eof);
    }

    public int getNbObs() {
        return nbObs;
    }

    public void printTab(int nbaff) {
        // Caps the count at nbObs, e.g. nbaff 10 with 4 events prints 4 rows.
        if (nbObs < nbaff) {
            nbaff = nbObs;
        }
        for (int i = 0; i < nbaff; i++) {
            System.out.printf(Locale.ENGLISH, "%s;%s\n", data[i].ident, dateFormat.format(data[i].dateEvent));
        }
    }

} // end TabEvent
