/*
 * Parses a delimited project file into the settings used by calibration and prediction. Three
 * header rows give the segment and event paths, opened for reading, and the calibration output
 * path, opened for writing. Then come the Alpha, Delta, Zeta and Intercept rows, one row per
 * covariate, a calibration date row, and V, VC, P and PF rows. Counting passes followed by seeks
 * back size each array before it is filled. Many malformed rows clear the valid flag rather than
 * stop the parse, so callers check getValidity before trusting the fields.
 */
package fr.quadetia.casses.noyau;

import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.noyau.base.Fix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

// Class definition

class Proj {

    // Attributes
    // strings
    String segmentPath, eventPath, calibrPath, predictPath;
    /**
     * File objects for the paths above; the matching streams are opened only when the path row has
     * exactly one field.
     */
    File segmentFile, eventFile, calibrFile, predictFile;
    /**
     * Field delimiter, also passed to every OneRow read.
     */
    char dlm;

    /**
     * Read-only handles on the segment and event files; a handle stays null if its file could not
     * be opened.
     */
    RandomAccessFile sgt, evt;
    /**
     * cal comes from the third header row; pre is opened only when a PF row is present.
     */
    PrintWriter cal, pre;

    // quantities
    int nbZ, nbV, nbP, nbVC;
    // table fixing (Alpha, Delta, Zeta, Intercept, Z1, ... Zq)
    Fix[] fix;

    // table for the covariates use
    Cov[] tabCov;

    /**
     * The calibration window is always read; the validation window exists only with exactly one V
     * row.
     */
    DateWindow calWindow, valWindow;
    /**
     * One writer-backed curve per four-field VC row, in file order.
     */
    ValidCurve[] valCurve;
    /**
     * "N" or "L" from the V row; null if the row gives another code.
     */
    String valMode;
    /**
     * One window per P row, in file order.
     */
    DateWindow[] preWindow;
    /**
     * Cleared by any malformed or unopenable entry and never set back to true.
     */
    private boolean valid = true;
    /**
     * Dates use dd/MM/yyyy. Parsing goes through a ParsePosition, so text that does not parse
     * yields null with the index left at 0, rather than an exception.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Number of Estim rows: the four model parameters plus nbZ.
     */
    int nbpar;
    /**
     * Created empty at the end of the constructor and filled by the calibration.
     */
    public Estim[] tabEstim;

    // Constructor
    public Proj(final RandomAccessFile flot, final char dlm)
            throws FileNotFoundException, IOException {
        // Variables
        boolean eof = false, b1;
        long offset;
        // Shared by every date parse; it is reset to 0 before each one because a successful parse
        // moves its index.
        final ParsePosition pos = new ParsePosition(0);
        this.dlm = dlm;
        // First Header line = segmentPath

        OneRow row = new OneRow(flot, dlm);
        // Each header row must hold exactly one field, the path; otherwise the project is invalid
        // and that path stays null.
        if (row.atom.length != 1)
            this.valid = false;
        else {
            this.segmentPath = new String(row.atom[0]);
            this.segmentFile = new File(this.segmentPath);
            try {
                this.sgt = new RandomAccessFile(this.segmentFile, "r");
            } catch (final java.io.FileNotFoundException e) {
                this.valid = false;
            }
        }

        // Second Header line = eventPath
        row = new OneRow(flot, dlm);
        if (row.atom.length != 1)
            this.valid = false;
        else {
            this.eventPath = new String(row.atom[0]);
            this.eventFile = new File(this.eventPath);
            try {
                this.evt = new RandomAccessFile(this.eventFile, "r");
            } catch (final java.io.FileNotFoundException e) {
                this.valid = false;
            }
        }

        // Third Header line = calibrPath

        row = new OneRow(flot, dlm);
        if (row.atom.length != 1)
            this.valid = false;
        else {
            this.calibrPath = new String(row.atom[0]);
            this.calibrFile = new File(this.calibrPath);
            try {
                // PrintWriter creates or truncates the calibration file as soon as the project is
                // read.
                this.cal = new PrintWriter(this.calibrFile);
            } catch (final java.io.FileNotFoundException e) {
                this.valid = false;
            }
        }

        // Count the parameter rows up to the first date row
        offset = flot.getFilePointer();
        // n counts every row before the first row whose first field parses as a date, which is the
        // calibration window row.
        int n = 0;
        b1 = false;
        this.nbZ = 0;
        while (!b1) {
            row = new OneRow(flot, dlm);
            pos.setIndex(0);
            this.dateFormat.parse(row.atom[0], pos);
            // Index 0 means the first field is not a date, so the row is a parameter or covariate
            // row.
            if (pos.getIndex() == 0) {
                // The first four rows are the model parameters; later rows are covariates, and nbZ
                // counts only those with a non-empty second field. For example, 7 rows with
                // covariate uses "=", "" and "L" give nbZtot 3 and nbZ 2.
                if (++n > 4)
                    if (row.atom[1].length() > 0)
                        this.nbZ++;
            } else
                b1 = true;
        }
        // tabCov holds every covariate row, used or not, while fix has four parameter slots plus
        // nbZ.
        final Integer nbZtot = n - 4;
        this.tabCov = new Cov[nbZtot];
        for (int i = 0; i < nbZtot; i++)
            this.tabCov[i] = new Cov();
        // Fix slots: 0 Alpha, 1 Delta, 2 Zeta, 3 Intercept, then one per selected covariate,
        // filled below.
        this.fix = new Fix[this.nbZ + 4];
        for (int i = 0; i < this.nbZ + 4; i++)
            this.fix[i] = new Fix();

        // Rewind to the Alpha row to read the values, now that the arrays exist.
        flot.seek(offset);

        // parameter fixing
        // Alpha
        row = new OneRow(flot, dlm);
        // The row must be named Alpha and carry exactly one value. b is set only for a parsed
        // value of at least 0; a negative value is stored in d, but b stays as constructed.
        if ((row.atom[0].compareTo("Alpha") == 0) && (row.atom.length == 2)) {
            try {
                this.fix[0].d = Double.valueOf(row.atom[1]);
                if (this.fix[0].d >= 0.d)
                    this.fix[0].b = true;
            } catch (final java.lang.NumberFormatException e) {
                this.fix[0].b = false;
            }
        } else
            this.valid = false;
        // Delta
        row = new OneRow(flot, dlm);
        if ((row.atom[0].compareTo("Delta") == 0) && (row.atom.length == 2)) {
            try {
                this.fix[1].d = Double.valueOf(row.atom[1]);
                // Delta is marked fixed only when at least 1; for example, 0.5 is stored but not
                // marked.
                if (this.fix[1].d >= 1.d)
                    this.fix[1].b = true;
            } catch (final java.lang.NumberFormatException e) {
                this.fix[1].b = false;
            }
        } else
            this.valid = false;

        // Zeta
        row = new OneRow(flot, dlm);
        if ((row.atom[0].compareTo("Zeta") == 0) && (row.atom.length == 2)) {
            try {
                this.fix[2].d = Double.valueOf(row.atom[1]);
                if (this.fix[2].d >= 0.d)
                    this.fix[2].b = true;
            } catch (final java.lang.NumberFormatException e) {
                this.fix[2].b = false;
            }
        } else
            this.valid = false;

        // A fixed Alpha of exactly 0 forces Zeta to be fixed at 0, whatever the Zeta row said.
        if (this.fix[0].b && ((this.fix[0].d) == 0.)) {
            this.fix[2].b = true;
            this.fix[2].d = 0.;
        }

        // Intercept
        row = new OneRow(flot, dlm);
        if ((row.atom[0].compareTo("Intercept") == 0) && (row.atom.length == 2)) {
            try {
                this.fix[3].d = Double.valueOf(row.atom[1]);
                // Intercept has no range check: any number fixes it.
                this.fix[3].b = true;
            } catch (final java.lang.NumberFormatException e) {
                this.fix[3].b = false;
            }
        } else
            this.valid = false;

        // Each Z
        int ii = 3;
        // ii starts at 3, so the first selected covariate takes fix[4]. This keeps fix in the same
        // order as the covariate labels built from the same use codes.
        for (int i = 0; i < nbZtot; i++) {
            row = new OneRow(flot, dlm);
            this.tabCov[i].label = new String(row.atom[0]);
            this.tabCov[i].use = new String(row.atom[1]);
            // Only uses "=", "L" and "L1" take a fix slot; other codes are kept in tabCov but get
            // no slot.
            if ((this.tabCov[i].use.compareTo("=") == 0) || (this.tabCov[i].use.compareTo("L") == 0)
                    || (this.tabCov[i].use.compareTo("L1") == 0)) {

                ii++;
                try {
                    this.fix[ii].d = Double.valueOf(row.atom[2]);
                    this.fix[ii].b = true;
                } catch (final java.lang.NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    this.fix[ii].b = false;
                }
            }

        }
        // Calibration time window
        row = new OneRow(flot, dlm);
        // This is the row that stopped the counting loop; the start date is in field 0 and the end
        // date in field 1, and either may be null if it did not parse.
        this.calWindow = new DateWindow();
        pos.setIndex(0);
        this.calWindow.dateStart = this.dateFormat.parse(row.atom[0], pos);
        pos.setIndex(0);
        this.calWindow.dateEnd = this.dateFormat.parse(row.atom[1], pos);
        // Validation and prediction window(s)
        offset = flot.getFilePointer();
        // A second counting pass over the remaining rows sizes valCurve and preWindow, then seeks
        // back for the filling pass.
        this.nbV = 0;
        this.nbVC = 0;
        this.nbP = 0;
        eof = false;
        // The loop also processes the row flagged eof, so a last line without a newline still
        // counts.
        while (!eof) {
            row = new OneRow(flot, dlm);
            eof = row.eof;
            if (row.atom[0].compareTo("V") == 0)
                this.nbV++;
            if (row.atom[0].compareTo("VC") == 0)
                this.nbVC++;
            if (row.atom[0].compareTo("P") == 0)
                this.nbP++;
        } // while
        flot.seek(offset);

        // A validation window exists only with exactly one V row; with two or more, every V row
        // below marks the project invalid.
        if (this.nbV == 1) // One validation window
            this.valWindow = new DateWindow();

        if (this.nbVC > 0)
            this.valCurve = new ValidCurve[this.nbVC];
        if (this.nbP > 0)
            this.preWindow = new DateWindow[this.nbP];

        // The counters are reset and reused as write indices, so after the loop nbP again equals
        // the count and nbVC the number of well-formed VC rows. nbV is left as counted.
        this.nbVC = 0;
        this.nbP = 0;
        eof = false;
        while (!eof) {
            row = new OneRow(flot, dlm);
            eof = row.eof;
            if (row.atom[0].compareTo("V") == 0)
                if (row.atom.length != 4 || this.nbV != 1)
                    this.valid = false;
                else {
                    // valMode is set only for "N" or "L"; with any other code the window dates are
                    // still read.
                    if ((row.atom[1].compareTo("N") == 0) || (row.atom[1].compareTo("L") == 0))
                        this.valMode = new String(row.atom[1]);
                    pos.setIndex(0);
                    this.valWindow.dateStart = this.dateFormat.parse(row.atom[2], pos);
                    pos.setIndex(0);
                    this.valWindow.dateEnd = this.dateFormat.parse(row.atom[3], pos);

                }
            // A VC row needs a path, a length rate and a dot count; opening the PrintWriter
            // creates or truncates the curve file.
            if (row.atom[0].compareTo("VC") == 0) {
                if (row.atom.length != 4)
                    this.valid = false;
                else {
                    this.valCurve[this.nbVC] = new ValidCurve();
                    this.valCurve[this.nbVC].path = new String(row.atom[1]);
                    this.valCurve[this.nbVC].file = new File(this.valCurve[this.nbVC].path);
                    try {
                        this.valCurve[this.nbVC].flot = new PrintWriter(this.valCurve[this.nbVC].file);
                    } catch (final java.io.FileNotFoundException e) {
                        this.valid = false;
                    }
                try {
                    this.valCurve[this.nbVC].lengRate = Double.valueOf(row.atom[2]);
                } catch (final java.lang.NumberFormatException e) {
                    this.valid = false;
                }
                try {
                    this.valCurve[this.nbVC].nbDot = Integer.valueOf(row.atom[3]);
                } catch (final java.lang.NumberFormatException e) {
                    this.valid = false;
                }
                // The index advances for every four-field row, even if the path or a number
                // failed.
                this.nbVC++;
                } // else ...
            } // if VC
            // P rows have no field-count check; the start and end dates are fields 1 and 2.
            if (row.atom[0].compareTo("P") == 0) {
                this.preWindow[this.nbP] = new DateWindow();
                pos.setIndex(0);
                this.preWindow[this.nbP].dateStart = this.dateFormat.parse(row.atom[1], pos);
                pos.setIndex(0);
                this.preWindow[this.nbP].dateEnd = this.dateFormat.parse(row.atom[2], pos);
                this.nbP++;
            }
            // Each PF row opens a new writer, so with several PF rows the last one is kept in pre.
            if (row.atom[0].compareTo("PF") == 0)
                if (row.atom.length != 2)
                    this.valid = false;
                else {
                    this.predictPath = new String(row.atom[1]);
                    this.predictFile = new File(this.predictPath);
                    try {
                        this.pre = new PrintWriter(this.predictFile);
                    } catch (final java.io.FileNotFoundException e) {
                        this.valid = false;
                    }
                }

        } // while

        // Create the table of Estim objects
        this.nbpar = 4 + this.nbZ;
        // Estim rows are created only after all parsing, one per parameter and used covariate.
        this.tabEstim = new Estim[this.nbpar];
        for (int i = 0; i < this.nbpar; i++)
            this.tabEstim[i] = new Estim();

    } // constructor

    /**
     * Check this before using other fields: an invalid project may leave paths, streams or windows
     * null.
     */
    public boolean getValidity() {
        return this.valid;
    }

    /**
     * Writes the project summary to standard output.
     */
    public void printProj() {
        System.out.printf(Locale.ENGLISH, "Project Validity = %b\n", this.valid);
        System.out.printf(Locale.ENGLISH, "Segment File Pathname = %s\n", this.segmentPath);

        System.out.printf(Locale.ENGLISH, "Event File Pathname = %s\n", this.eventPath);

        System.out.printf(Locale.ENGLISH, "Calibration File Pathname = %s (this file)\n", this.calibrPath);

        System.out.printf(Locale.ENGLISH, "Nb Covariates = %d\n", this.nbZ);
        for (int i = 0; i < this.tabCov.length; i++)
            System.out.printf(Locale.ENGLISH, "%s -> %s\n", this.tabCov[i].label, this.tabCov[i].use);

        System.out.printf(Locale.ENGLISH, "Fix =\n");
        for (int i = 0; i < this.fix.length; i++)
            System.out.printf(Locale.ENGLISH, "%b -> %.1e\n", this.fix[i].b, this.fix[i].d);

        System.out.printf(Locale.ENGLISH, "Calibration Window = [%s,%s] - Length = %.2f year(s)\n",
                this.dateFormat.format(this.calWindow.dateStart), this.dateFormat.format(this.calWindow.dateEnd),
                D.dateDiff(this.calWindow.dateEnd, this.calWindow.dateStart));

        // Validation lines and curves appear only with exactly one V row.
        if (this.nbV == 1) {
            System.out.printf(Locale.ENGLISH, "Validation Window = [%s,%s] - Length = %.2f year(s)\n",
                    this.dateFormat.format(this.valWindow.dateStart), this.dateFormat.format(this.valWindow.dateEnd),
                    D.dateDiff(this.valWindow.dateEnd, this.valWindow.dateStart));

            for (int i = 0; i < this.nbVC; i++) {
                System.out.printf(Locale.ENGLISH, "Validation Curve no %d:\n", i + 1);
                System.out.printf(Locale.ENGLISH, "File Pathname = %s\n", this.valCurve[i].path);
                System.out.printf(Locale.ENGLISH, "Max. Length Rate = %.2f\n", this.valCurve[i].lengRate);
                System.out.printf(Locale.ENGLISH, "Nb Dots = %d\n", this.valCurve[i].nbDot);
            }

        }

        // The prediction file line is written only when at least one P window exists.
        System.out.printf(Locale.ENGLISH, "Nb Prediction Windows = %d\n", this.nbP);
        for (int i = 0; i < this.nbP; i++)
            System.out.printf(Locale.ENGLISH, "Prediction Window %d = [%s,%s] - Length = %.2f year(s)\n",
                    i + 1, this.dateFormat.format(this.preWindow[i].dateStart),
                    this.dateFormat.format(this.preWindow[i].dateEnd),
                    D.dateDiff(this.preWindow[i].dateEnd, this.preWindow[i].dateStart));

        if (this.nbP > 0)
            System.out.printf(Locale.ENGLISH, "Prediction File Pathname = %s\n", this.predictPath);
    }

    /**
     * Writes the same summary to the given writer, using ';' instead of ',' between window dates.
     */
    public void printProj(final PrintWriter cal) throws java.io.IOException {
        cal.printf(Locale.ENGLISH, "Project Validity = %b\n", this.valid);
        cal.printf(Locale.ENGLISH, "Segment File Pathname = %s\n", this.segmentPath);

        cal.printf(Locale.ENGLISH, "Event File Pathname = %s\n", this.eventPath);

        cal.printf(Locale.ENGLISH, "Calibration File Pathname = %s (this file)\n", this.calibrPath);

        cal.printf(Locale.ENGLISH, "Nb Covariates = %d\n", this.nbZ);
        for (int i = 0; i < this.tabCov.length; i++)
            cal.printf(Locale.ENGLISH, "%s -> %s\n", this.tabCov[i].label, this.tabCov[i].use);

        cal.printf(Locale.ENGLISH, "Fix =\n");
        for (int i = 0; i < this.fix.length; i++)
            cal.printf(Locale.ENGLISH, "%b -> %.1e\n", this.fix[i].b, this.fix[i].d);

        cal.printf(Locale.ENGLISH, "Calibration Window = [%s;%s] - Length = %.2f year(s)\n",
                this.dateFormat.format(this.calWindow.dateStart), this.dateFormat.format(this.calWindow.dateEnd),
                D.dateDiff(this.calWindow.dateEnd, this.calWindow.dateStart));

        if (this.nbV == 1) {
            cal.printf(Locale.ENGLISH, "Validation Window = [%s;%s] - Length = %.2f year(s)\n",
                    this.dateFormat.format(this.valWindow.dateStart), this.dateFormat.format(this.valWindow.dateEnd),
                    D.dateDiff(this.valWindow.dateEnd, this.valWindow.dateStart));

            for (int i = 0; i < this.nbVC; i++) {
                cal.printf(Locale.ENGLISH, "Validation Curve no %d:\n", i + 1);
                cal.printf(Locale.ENGLISH, "File Pathname = %s\n", this.valCurve[i].path);
                cal.printf(Locale.ENGLISH, "Max. Length Rate = %.2f\n", this.valCurve[i].lengRate);
                cal.printf(Locale.ENGLISH, "Nb Dots = %d\n", this.valCurve[i].nbDot);
            }

        }

        cal.printf(Locale.ENGLISH, "Nb Prediction Windows = %d\n", this.nbP);
        for (int i = 0; i < this.nbP; i++)
            cal.printf(Locale.ENGLISH, "Prediction Window %d = [%s;%s] - Length = %.2f year(s)\n",
                    i + 1, this.dateFormat.format(this.preWindow[i].dateStart),
                    this.dateFormat.format(this.preWindow[i].dateEnd),
                    D.dateDiff(this.preWindow[i].dateEnd, this.preWindow[i].dateStart));

        if (this.nbP > 0)
            cal.printf(Locale.ENGLISH, "Prediction File Pathname = %s\n", this.predictPath);
        // Flushing here makes the summary reach the file even though the writer stays open for
        // later output.
        cal.flush();
    }

}
