package fr.quadetia.casses.noyau;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the segment file, ordered by identifier. A row that fails a check is still built with
 * valid set to false, so callers test getValid() before using its fields.
 */
class Segment implements Comparable<Segment> { // One segment
    // identifier and date attributes
    String ident; // segment identifier: character string
    Date datePose; // date of installation
    Date dateReplace; // date of replacement
	
    // length, covariable values and exposure intervals
    DateWindow obsWindow; // time window: dateStart; dateEnd
    AgeInterval obsInterv; // age interval (age of start; age of end)
    double ageCalEnd; // age at the end of the calibration period
    double leng; // length of pipe
    double[] Z; // covariables
    int nbV; // nb of success intervals
    int nbP; // maximum number of post-breakage success intervals
    AgeInterval[] valInterv; // success exposure interval
    AgeInterval[] preInterv; // complete preceding exposure interval

    private boolean eof; // end of file indicator
    private boolean valid; // validity indicator

    /**
     * Reads the next row of projet.sgt. Fields 0 to 2 are the identifier, installation date and
     * replacement date (dd/MM/yyyy), and covariable columns follow in tabCov order. A bad field
     * clears valid instead of throwing.
     */
    public Segment(Proj projet) throws FileNotFoundException, IOException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        ParsePosition pos = new ParsePosition(0);
        OneRow row = new OneRow(projet.sgt, projet.dlm);
        obsWindow = new DateWindow();
        obsInterv = new AgeInterval();
        valid = true;
        // Taken before the early return, so a short last row still ends the caller's read loop.
        eof = row.eof;
        // With fewer than three fields nothing else is set, so ident, both dates and Z stay null.
        if (row.atom.length < 3) {
            valid = false;
            return;
        }
        // identifier and date attributes
        ident = new String(row.atom[0]); // segment identifier
        if (ident.length() == 0) {
            valid = false;
        }
        // The position must go back to 0 before each parse. An index still at 0 afterwards means
        // the text did not parse and the date is null.
        pos.setIndex(0);
        datePose = dateFormat.parse(row.atom[1], pos); // date of installation
        if (pos.getIndex() == 0) {
            valid = false;
        }
        pos.setIndex(0);
        dateReplace = dateFormat.parse(row.atom[2], pos); // date of replacement
        if (!D.emptyDate(dateReplace)) {
            // datePose may be null here if its own parse failed.
            if (datePose != null && dateReplace.getTime() <= datePose.getTime()) {
                valid = false;
            }
        }
        // time interval
        if (valid) {
            // Reached only when both checks passed. A segment laid before the calibration start is
            // observed from that start, so ageStart is positive. One laid inside the window starts
            // at age 0.
            if (datePose.getTime() <= projet.calWindow.dateStart.getTime()) {
                // start of the exposition window = beginning of the calibration window
                obsWindow.dateStart = projet.calWindow.dateStart;
                obsInterv.ageStart = D.dateDiff(projet.calWindow.dateStart, datePose);
            } else {
                if (datePose.getTime() < projet.calWindow.dateEnd.getTime()) {
                    obsWindow.dateStart = datePose;
                    obsInterv.ageStart = 0.0;
                } else {
                    // installation (?) of the segment after the end of the calibration period?
                    valid = false;
                }
            }
            // ageEnd could be updated to the breakage or end of universe age if needed
            // (post-breakage exposure)
            // otherwise the exposure (for calibration) will be updated to the end of the observation window
            ageCalEnd = D.dateDiff(projet.calWindow.dateEnd, datePose);

            // Only a replacement strictly inside the calibration window shortens observation. One
            // on or after its end keeps the window end, and one on or before its start makes the
            // row invalid.
            if (!D.emptyDate(dateReplace)) { // replaced
                if (dateReplace.getTime() < projet.calWindow.dateEnd.getTime()) { // before the end of the calibration period !
                    if (dateReplace.getTime() > projet.calWindow.dateStart.getTime()) { // after the beginning of the calibration period !
                        obsWindow.dateEnd = dateReplace;
                        obsInterv.ageEnd = D.dateDiff(dateReplace, datePose);
                    } else {
                        // replacement before the beginning of the calibration period?
                        valid = false;
                    }
                } else {
                    obsWindow.dateEnd = projet.calWindow.dateEnd;
                    obsInterv.ageEnd = D.dateDiff(projet.calWindow.dateEnd, datePose);
                }
            } else {
                obsWindow.dateEnd = projet.calWindow.dateEnd;
                obsInterv.ageEnd = D.dateDiff(projet.calWindow.dateEnd, datePose);
            }
        }
        // reading covariables
        if (projet.nbZ > 0) {
            // compatible with the number of covariables?
            if (row.atom.length - 3 != projet.tabCov.length) {
                valid = false;
                return;
            }
            // Only entries used as "=", "L" or "L1" fill Z, packed in tabCov order through ii.
            // Other columns are skipped.
            Z = new double[projet.nbZ]; // explanatory covariables
            int ii = 0;
            for (int i = 0; i < projet.tabCov.length; i++) {
                // The "Length" column goes to leng whatever its use, but only when the project has
                // covariables.
                if (projet.tabCov[i].label.compareTo("Length") == 0) {
                    try {
                        leng = Double.valueOf(row.atom[3 + i]);// length of pipe
                    } catch (NumberFormatException e) {
                        valid = false;
                    }
                }
                if (projet.tabCov[i].use.compareTo("=") == 0
                        || projet.tabCov[i].use.compareTo("L") == 0
                        || projet.tabCov[i].use.compareTo("L1") == 0) { // provided or log or log (1+)
                    try {
                        Z[ii] = Double.valueOf(row.atom[3 + i]);
                    } catch (NumberFormatException e) {
                        valid = false;
                    }
                    if (projet.tabCov[i].use.compareTo("L") == 0) {
                        // log transform applied ?
                        if (Z[ii] > 0) {// do the transformed
                            // Example: 100 becomes ln 100 ≈ 4.605. An unparsable value leaves 0
                            // here, which also clears valid.
                            Z[ii] = Math.log(Z[ii]);
                        } else {
                            valid = false; // cannot use Z<=0 for a log transform
                        }
                    }
                    if (projet.tabCov[i].use.compareTo("L1") == 0) {
                        // log transform applied ?
                        if (Z[ii] >= 0) {// do the transformed
                            // Zero is allowed: 0 becomes ln 1 = 0, and 9 becomes ln 10 ≈ 2.303.
                            Z[ii] = Math.log(1 + Z[ii]);
                        } else {
                            valid = false; // cannot use Z<0 for a log(1+Z) transform
                        }
                    }
                    ii++;
                }
            }
        }
    }

    /**
     * Prints one ';'-separated line with the identifier, both dates, ages to two decimals, then
     * covariables such as 1.250e+01. An absent date leaves an empty field. Locale.ENGLISH keeps
     * '.' as the decimal mark, so it cannot clash with ';'.
     */
    public void printSeg() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        System.out.printf(Locale.ENGLISH, "%s;", ident);
        if (!D.emptyDate(datePose)) {
            System.out.printf(Locale.ENGLISH, "%s;", dateFormat.format(datePose));
        } else {
            System.out.printf(Locale.ENGLISH, ";");
        }
        if (!D.emptyDate(dateReplace)) {
            System.out.printf(Locale.ENGLISH, "%s;", dateFormat.format(dateReplace));
        } else {
            System.out.printf(Locale.ENGLISH, ";");
        }
        System.out.printf(Locale.ENGLISH, "%.2f;%.2f", obsInterv.ageStart, obsInterv.ageEnd);
        // no covariables when the project has none
        if (Z != null) {
            for (int j = 0; j < Z.length; j++) {
                System.out.printf(Locale.ENGLISH, ";%.3e", Z[j]);
            }
        }
        System.out.println();
    }

    // access functions
    public boolean getValid() {
        return valid;
    }

    public boolean getEof() {
        return eof;
    }

    // comparison function
    @Override
    public int compareTo(Segment seg) {
        // Plain lexicographic String order, so "10" sorts before "9".
        return this.ident.compareTo(seg.ident);
    }

} // end Segment
