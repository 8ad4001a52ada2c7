package fr.quadetia.casses.noyau;

import java.util.Date;

/**
 * Per-segment record holding calibration, validation and prediction data. It sorts segments with a
 * validation window first, by decreasing validation rate.
 */
class SegEvt implements Comparable<SegEvt> {

    // Attributes

    String ident; // Pipe identifier
    Date datePose,
            dateReplace; // init and replace dates
    DateWindow obsWindow; // observation time window
    AgeInterval obsInterv;
    double ageCalEnd, /* End Calendar date */
    ageValEnd, /* End Validation date (only 1 validation window) */
    leng; // Length
    double[] Z; // Covariates
    // for Cal
    double[] t; // event ages in time window
    int m, // number of event ages
    r;
    // for Val
    int nbV; // 1 if validation time window else 0
    double thCalEvent;
    // for Val
    AgeInterval valInterv;
    int nbValEvent;

    double thValEvent, // Computed predicted number of events
            thValFailRate; // Computed validation rate

    AgeInterval[] preInterv;
    // for prediction
    int nbP; // number of prediction time windows
    double[] thPreEvent; // Computed predicted number of events

    public SegEvt(final Segment seg, final int m, final int r, final int nbV,
                  final int nbP) {
        this.ident = seg.ident;
        this.datePose = seg.datePose;
        this.dateReplace = seg.dateReplace;
        this.obsWindow = seg.obsWindow;
        this.obsInterv = seg.obsInterv;
        this.ageCalEnd = seg.ageCalEnd;
        this.leng = seg.leng;
        // The covariates, window and interval are shared with seg by reference, not copied.
        this.Z = seg.Z;
        this.m = m;
        this.r = r;
        this.nbV = nbV;
        this.nbP = nbP;
        // t stays null when there are no events.
        if (m > 0) {
            this.t = new double[m];

        }
        // valInterv is created only when nbV is exactly 1, matching Proj creating valWindow only
        // for one V row.
        if (nbV == 1) // One validation window
            this.valInterv = new AgeInterval();

        if (nbP > 0) {
            this.thPreEvent = new double[nbP];
            // Create the intervals and initialise them
            this.preInterv = new AgeInterval[nbP];
            for (int i = 0; i < nbP; i++)
                this.preInterv[i] = new AgeInterval();
        }

    }

    /**
     * Ascending sort puts nbV == 1 before nbV == 0, and higher thValFailRate first. Ties give 0.
     */
    @Override
    public int compareTo(final SegEvt seg) {

        int cp = 0;

        // Comparing to other segment
        if (this.nbV == 0 && seg.nbV == 0) {
            cp = 0;
        }
        if (this.nbV == 0 && seg.nbV == 1) {
            cp = 1;
        }
        if (this.nbV == 1 && seg.nbV == 0) {
            cp = -1;
        }
        if (this.nbV == 1 && seg.nbV == 1) {
            if (this.thValFailRate > seg.thValFailRate) {
                cp = -1;
            }
            if (this.thValFailRate < seg.thValFailRate) {
                cp = 1;
            }
            // With a NaN rate all three tests fail, so cp stays 0 and the segment compares equal
            // to any other.
            if (this.thValFailRate == seg.thValFailRate) {
                cp = 0;
            }
        }
        return cp;
    }

}
