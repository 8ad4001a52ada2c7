/*
 * Joins the segment table with the event table by matching idents, giving one SegEvt per segment.
 * Each SegEvt holds its count m of events in its observation window, a replacement flag r, how
 * many validation and prediction windows it overlaps, its age interval in each of those windows
 * and the age at each counted event. The constructor makes three passes: a merge scan that counts,
 * a pass that computes age intervals, and a second merge scan that records event ages and
 * validation counts. The other methods treat data in its current order as a ranking: getNbSegment
 * cuts it by cumulative length, createCurve writes a validation curve file and calcPerf prints
 * area and capture summaries.
 */
package fr.quadetia.casses.noyau;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

class TabSegEvt {

    /**
     * One SegEvt per segment, at the same index as in TabSegment.data; the constructor fills every
     * slot.
     */
    SegEvt[] data;
    boolean validZZ;
    private int nbObs;
    private int nbZ;
    /**
     * Project settings; printPredict reads its prediction window count and calcPerf writes to its
     * cal writer.
     */
    private Proj projet;
    /**
     * Stays null until setZZ is called; getZZ returns the same array reference that was set.
     */
    private double[][] ZZ;

    /**
     * Both tables must be sorted ascending by ident in compareTo order, because the scans only
     * move forward: ii never goes back, so if two segments share an ident, only the first one sees
     * those events.
     */
    public TabSegEvt(TabSegment tabseg, TabEvent tabevt, Proj p) {
        this.projet = p;
        nbObs = tabseg.getNbObs();
        nbZ = p.nbZ;
        //create a TabSegEvt (as many elements as in one TabSegment)
        data = new SegEvt[nbObs];

        int i;
        int ii = 0;

        //main loop
        for (i = 0; i < nbObs; i++) {
            int m = 0; // nb of calibrage events on a segment
            int r = 0; // nb of replacements
            int nbV = 0; //nb de validation windows the segment is in
            int nbP = 0; // nb of prediction windows the segment is in
            // Skip events whose ident sorts before this segment's, i.e. events with no matching
            // segment.
            while (ii < tabevt.getNbObs() && tabseg.data[i].ident.compareTo(tabevt.data[ii].ident) > 0) {
                ii++;
            };
            // Consume every event of this segment; only those dated inside the segment's own
            // observation window count toward m.
            while (ii < tabevt.getNbObs() && (tabseg.data[i].ident.compareTo(tabevt.data[ii].ident)) == 0) {
                if (D.inWindow(tabevt.data[ii].dateEvent, tabseg.data[i].obsWindow)) {
                    m++;
                }
                ii++;
            }
            // r is 1 only when a replacement date exists, falls inside the calibration window and
            // at least one event was counted; with m = 0 r stays 0.
            if (!D.emptyDate(tabseg.data[i].dateReplace) && (D.inWindow(tabseg.data[i].dateReplace, p.calWindow)) && m > 0) {
                r = 1;
            }
            // A segment overlaps a window when it was laid before the window ends and was either
            // never replaced or replaced after the window starts; only one validation window is
            // tested, so nbV is 0 or 1.
            if (p.nbV == 1) {
                if (tabseg.data[i].datePose.before(p.valWindow.dateEnd)
                        && (D.emptyDate(tabseg.data[i].dateReplace)
                        || (!D.emptyDate(tabseg.data[i].dateReplace) && (tabseg.data[i].dateReplace.after(p.valWindow.dateStart))))) {
                    nbV++;
                }
            }
            if (p.nbP > 0) {
                // Same overlap test for each prediction window; nbP is the number of overlapping
                // windows, not their indices.
                for (int j = 0; j < p.nbP; j++) {
                    if (tabseg.data[i].datePose.before(p.preWindow[j].dateEnd)
                            && (D.emptyDate(tabseg.data[i].dateReplace)
                            || (!D.emptyDate(tabseg.data[i].dateReplace) && (tabseg.data[i].dateReplace.after(p.preWindow[j].dateStart))))) {
                        nbP++;
                    }
                }
            }
            data[i] = new SegEvt(tabseg.data[i], m, r, nbV, nbP);
        }

        for (i = 0; i < nbObs; i++) {
            //compute validation interval
            if (data[i].nbV == 1) {
                // ageValEnd is always the age at the window end, even for a segment replaced
                // earlier, while valInterv.ageEnd below stops at the replacement.
                data[i].ageValEnd = D.dateDiff(p.valWindow.dateEnd, data[i].datePose);
                // A segment laid before the window starts begins at its age on the start date; one
                // laid inside the window begins at age 0.
                if (data[i].datePose.before(p.valWindow.dateStart)) {
                    data[i].valInterv.ageStart = D.dateDiff(p.valWindow.dateStart, data[i].datePose);
                } else {
                    data[i].valInterv.ageStart = 0;
                }
                // The replacement age is used only when a replacement date exists and is not after
                // the window end; otherwise the interval runs to the window end.
                if (!D.emptyDate(data[i].dateReplace) && (D.emptyDate(data[i].dateReplace)
                        || ((!data[i].dateReplace.after(p.valWindow.dateEnd))))) {
                    data[i].valInterv.ageEnd = D.dateDiff(data[i].dateReplace, data[i].datePose);

                } else {
                    data[i].valInterv.ageEnd = D.dateDiff(p.valWindow.dateEnd, data[i].datePose);
                }
            }

            //compute predictions intervals

            for (int j = 0, k = 0; k < p.nbP; k++) {
                if (p.nbP > 0 && tabseg.data[i].datePose.before(p.preWindow[k].dateEnd)
                        && (D.emptyDate(tabseg.data[i].dateReplace)
                        || (!D.emptyDate(tabseg.data[i].dateReplace)
                        && tabseg.data[i].dateReplace.after(p.preWindow[k].dateStart)))) {
                    if (tabseg.data[i].datePose.before(p.preWindow[k].dateStart)) {
                        data[i].preInterv[j].ageStart = D.dateDiff(p.preWindow[k].dateStart, tabseg.data[i].datePose);
                    } else {
                        data[i].preInterv[j].ageStart = 0;
                    }
                    if (!D.emptyDate(tabseg.data[i].dateReplace) && (D.emptyDate(tabseg.data[i].dateReplace)
                            || ((!tabseg.data[i].dateReplace.after(p.preWindow[k].dateEnd))))) {
                        data[i].preInterv[j].ageEnd = D.dateDiff(tabseg.data[i].dateReplace, tabseg.data[i].datePose);
                    } else {
                        data[i].preInterv[j].ageEnd = D.dateDiff(p.preWindow[k].dateEnd, tabseg.data[i].datePose);
                    }
                    j++;
                }
            }

        }
        //Compute Times Between Events (could be optimized in the relative loop above)
        ii = 0;
        // Second merge scan over the same sorted order, restarted at ii = 0.
        for (i = 0; i < nbObs; i++) {
            int j = 0;
            while (ii < tabevt.getNbObs() && tabseg.data[i].ident.compareTo(tabevt.data[ii].ident) > 0) {
                ii++;
            };
            while (ii < tabevt.getNbObs() && (tabseg.data[i].ident.compareTo(tabevt.data[ii].ident)) == 0) {
                if (D.inWindow(tabevt.data[ii].dateEvent, tabseg.data[i].obsWindow)) {
                    // Uses the same window test as the count of m, so t receives exactly m ages,
                    // each measured from the laying date.
                    data[i].t[j++] = D.dateDiff(tabevt.data[ii].dateEvent, tabseg.data[i].datePose);
                }
                if (data[i].nbV == 1) {
                    // Validation events are counted by their date in the validation window alone,
                    // whatever the segment's observation window, and only for segments that
                    // overlap that window.
                    if (D.inWindow(tabevt.data[ii].dateEvent, p.valWindow)) {
                        data[i].nbValEvent++;
                    }
                }
                ii++;
            }
        }
    }

    public int getNbObs() {
        return this.nbObs;
    }

    /**
     * Sum of m over all segments, i.e. every event inside its segment's observation window.
     */
    public int getNbEvent() {
        int nbEvent = 0;
        for (int i = 0; i < nbObs; i++) {
            nbEvent = nbEvent + data[i].m;
        }
        return nbEvent;
    }

    /**
     * Only segments overlapping the validation window contribute; this is the denominator for the
     * length fractions in createCurve and calcPerf.
     */
    public double getTotLeng() {
        double totLeng = 0;
        for (int i = 0; i < nbObs; i++) {
            if (data[i].nbV == 1) {
                totLeng = totLeng + data[i].leng;
            }
        }
        return totLeng;
    }

    /**
     * Counts how many leading segments, in data's current order, are needed for their cumulative
     * length to reach lengRate times getTotLeng. It also stops at the array end or at the first
     * segment outside the validation window, which is checked before its length is added. Example:
     * lengths 2, 3 and 5, all with nbV 1, and lengRate 0.3 give a target of 3: take 2 (cum 2),
     * take 3 (cum 5), stop, return 2; lengRate 1 returns 3.
     */
    public int getNbSegment(double lengRate) {
        int nbSeg = 0;
        double totLeng = getTotLeng();
        for (double cumLeng = 0.0; (cumLeng < totLeng * lengRate) && (nbSeg < nbObs) && (data[nbSeg].nbV == 1); cumLeng = cumLeng + data[nbSeg++].leng);
        return nbSeg;
    }

    /**
     * Prints at most nbAff rows to standard output; the validation and prediction columns appear
     * only for segments that overlap those windows, so rows differ in width.
     */
    public void printTab(int nbAff) {
        if (nbObs < nbAff) {
            nbAff = nbObs;
        }
        for (int i = 0; i < nbAff; i++) {
            System.out.printf(Locale.ENGLISH, "%-10s %6.2f %6.2f %6.2f ", data[i].ident, data[i].obsInterv.ageStart, data[i].obsInterv.ageEnd, data[i].leng);
            int j;
            for (j = 0; j < nbZ; j++) {
                System.out.printf(Locale.ENGLISH, "%.2f ", data[i].Z[j]);
            }
            System.out.printf(Locale.ENGLISH, " %2d %1d %7.4f", data[i].m, data[i].r, data[i].thCalEvent);
            int nbV = data[i].nbV;
            if (nbV == 1) {
                System.out.printf(Locale.ENGLISH, " %6.2f %6.2f %2d %7.4f", data[i].valInterv.ageStart, data[i].valInterv.ageEnd, data[i].nbValEvent, data[i].thValEvent);
            }
            int nbP = data[i].nbP;
            if (nbP > 0) {
                for (j = 0; j < nbP; j++) {
                    System.out.printf(Locale.ENGLISH, " %6.2f %6.2f %7.4f", data[i].preInterv[j].ageStart, data[i].preInterv[j].ageEnd, data[i].thPreEvent[j]);
                }
            }
            System.out.println();
        }
    }

    /**
     * Writes semicolon-separated rows only for segments overlapping at least one prediction
     * window, with ages multiplied by 365.25, the days in a Julian year.
     */
    public void printPredict(PrintWriter pre) throws IOException {
        //printing header
        pre.printf(Locale.ENGLISH, "Ident;Length;‚ageCalDÈbut(j);‚ageCalFin(j);NbCalibrationEvent");
        for (int j = 0; j < projet.nbP; j++) {
            pre.printf(Locale.ENGLISH, ";‚agePredDÈbut(j);‚agePredFin(j);pred%d", j + 1);
        }
        pre.printf(Locale.ENGLISH, "\n");
        //printing data
        for (int i = 0; i < nbObs; i++) {
            if (data[i].nbP > 0) {
                pre.printf(Locale.ENGLISH, "%s;%.2f;%.1f;%.1f;%d",
                        data[i].ident,
                        data[i].leng,
                        data[i].obsInterv.ageStart * 365.25,
                        data[i].obsInterv.ageEnd * 365.25,
                        data[i].m);
                // A row carries data[i].nbP groups while the header has projet.nbP, and the groups
                // are packed, so the j-th group is the j-th window this segment overlaps.
                for (int j = 0; j < data[i].nbP; j++) {
                    pre.printf(Locale.ENGLISH, ";%.1f;%.1f;%f",
                            data[i].preInterv[j].ageStart * 365.25,
                            data[i].preInterv[j].ageEnd * 365.25,
                            data[i].thPreEvent[j]);
                }
                pre.printf(Locale.ENGLISH, "\n");
            }
        }
        pre.flush();
    }

    public void createCurve(ValidCurve valCurve) {
        // totNbSeg is the leading run of segments in the validation window; nbSeg is the shorter
        // prefix covering lengRate of the validated length.
        int totNbSeg = getNbSegment(1);
        int nbSeg = getNbSegment(valCurve.lengRate);
        //this next line must be checked when a sgment is validated or nbr of events is computed
        int step = (int) Math.floor((nbSeg - 1.0) / ((Math.min(valCurve.nbDot, (nbSeg))) - 1.0));

        double nbRate = 0.0;
        double cumLeng = 0.0;
        double theoCumEventRate = 0.0;
        double actuCumEventRate = 0.0;
        double totLeng = this.getTotLeng();
        int actuCumEvent = 0;

        //Computes the total number of validation event predicted by the model
        int totActuValEvent = 0;
        double totTheoValEvent = 0.0;
        double theoCumEvent = 0.0;

        int i;
        // The totals span all totNbSeg segments, not just nbSeg, so relative cumulative counts are
        // fractions of the whole validated set; with no actual validation events the actual rate
        // is 0 divided by 0 and prints NaN.
        for (i = 0; i < totNbSeg; i++) {
            totActuValEvent += data[i].nbValEvent;
            totTheoValEvent += data[i].thValEvent;
        }

        //Printing header
        valCurve.flot.printf(Locale.ENGLISH, "Ident;Rank;RelRank;Length;CumLength;RelCumLength;NbCalFail;");
        valCurve.flot.printf(Locale.ENGLISH, "NbValFail;CumNbValFail;RelCumNbValFail;");
        valCurve.flot.printf(Locale.ENGLISH, "TheorNbValFail;CumTheorNbValFail;RelCumTheorNbValFail;TheorFailRate\n");

        /*
         *dot value will be used to decrease the number of lines in the
         * file : it will be used as a counter
         */
        int dot = 0;
        System.out.println();
        System.out.printf(Locale.ENGLISH, "Validation Curve - %.3f Highest Risk Length Rate\n", valCurve.lengRate);
        System.out.printf(Locale.ENGLISH, "Number           Length             Actual       Theoretical\n");

        //Real computation
        for (i = 0; i < nbSeg; i++) {
            nbRate = (i + 1.0) / totNbSeg;
            cumLeng = cumLeng + data[i].leng;
            /*
             * actuCumEvent is collecting data to be printed into curve file
             * totActuValEvent is an help to compute actuCumEventRate
             */
 /*
             * theoCumEvent is collecting data to be printed into curve file
             * totTheoValEvent is an help to compute theoCumEventRate
             */
            actuCumEvent = actuCumEvent + data[i].nbValEvent;
            actuCumEventRate = (double) actuCumEvent / totActuValEvent;
            theoCumEvent = theoCumEvent + data[i].thValEvent;
            theoCumEventRate = theoCumEvent / totTheoValEvent;

            // Only every step-th segment is written; dot counts the rows written, so the next one
            // falls at dot * step.
            if (i == dot * step) {
                valCurve.flot.printf(Locale.ENGLISH, "%s;%d;%f;%.2f;%.2f;%f;%d;",
                        (data[i].ident), i + 1, (nbRate), data[i].leng,
                        cumLeng, cumLeng / totLeng, data[i].m);
                valCurve.flot.printf(Locale.ENGLISH, "%d;%d;%f;", data[i].nbValEvent,
                        actuCumEvent, actuCumEventRate);
                // The last column is expected validation events per 1000 length units per unit of
                // age spent in the validation window; for example 0.5 expected, length 250 and
                // interval 2 give 0.5 * 1000 / 250 / 2 = 1.0.
                valCurve.flot.printf(Locale.ENGLISH, "%f;%f;%f;%f\n", data[i].thValEvent,
                        theoCumEvent, theoCumEventRate,
                        (data[i].thValEvent * 1000.0 / data[i].leng
                        / (data[i].valInterv.ageEnd - data[i].valInterv.ageStart)));
                dot++;
            }
        }
        // After the loop i equals nbSeg, so this always writes the last segment of the prefix,
        // closing the curve even when that segment did not fall on a step.
        valCurve.flot.printf(Locale.ENGLISH, "%s;%d;%f;%.2f;%.2f;%f;%d;",
                (data[i - 1].ident), (i), (nbRate), data[i - 1].leng, cumLeng,
                cumLeng / totLeng, data[i - 1].m);
        valCurve.flot.printf(Locale.ENGLISH, "%d;%d;%f;", data[i - 1].nbValEvent,
                actuCumEvent, actuCumEventRate);
        valCurve.flot.printf(Locale.ENGLISH, "%f;%f;%f;%f\n", data[i - 1].thValEvent,
                theoCumEvent, theoCumEventRate, (data[i - 1].thValEvent * 1000.0 / data[i - 1].leng
                / (data[i - 1].valInterv.ageEnd - data[i - 1].valInterv.ageStart)));

        //Printing final line
        System.out.printf(Locale.ENGLISH, "%8d;%.5f;%10.2f;%.5f;%4d;%.5f;%8.3f;%.5f\n", i,
                nbRate, cumLeng, cumLeng / totLeng, actuCumEvent, actuCumEventRate, theoCumEvent, theoCumEventRate);
        valCurve.flot.flush();

    }

    /**
     * Builds the actual cumulative validation-event curve over all totNbSeg segments and sums it
     * two ways, as a right-endpoint area: areaN gives each segment width 1/totNbSeg and areaL
     * gives it width leng/totLeng.
     */
    public void calcPerf() {
        int dot = 0;

        int totNbSeg = getNbSegment(1);
        int nbSeg5 = getNbSegment(0.05);
        int nbSeg1 = getNbSegment(0.01);
        int nbSeg01 = getNbSegment(0.001);
        int nbSeg05 = getNbSegment(0.005);

        double nbRate;
        double cumLeng = 0.0;
        double theoCumEventRate = 0.0;
        double actuCumEventRate = 0.0;
        double totLeng = this.getTotLeng();
        double areaN = 0.0;
        double areaL = 0.0;
        double c01N = 0.0, c05N = 0.0, c1N = 0.0, c5N = 0.0;
        double c01L = 0.0, c05L = 0.0, c1L = 0.0, c5L = 0.0;

        int actuCumEvent = 0;

        // Computes the total number of validation event predicted by the model
        int totActuValEvent = 0;
        for (int i = 0; i < totNbSeg; i++) {
            totActuValEvent += data[i].nbValEvent;
        }

        // Real computation
        for (int i = 0; i < totNbSeg; i++) {
            nbRate = (i + 1.0) / totNbSeg;
            cumLeng = cumLeng + data[i].leng;
            actuCumEvent = actuCumEvent + data[i].nbValEvent;
            actuCumEventRate = (double) actuCumEvent / totActuValEvent;
            areaN = areaN + actuCumEventRate / totNbSeg;
            areaL = areaL + actuCumEventRate * data[i].leng / totLeng;
            // The N thresholds take the rate at index round(rate * totNbSeg), which already
            // includes that index's segment; for example, 2000 segments and 0.001 give index 2,
            // the rate after three segments.
            if (i == (int) Math.round(0.001 * totNbSeg)) {
                c01N = actuCumEventRate;
            }
            if (i == (int) Math.round(0.005 * totNbSeg)) {
                c05N = actuCumEventRate;
            }
            if (i == (int) Math.round(0.01 * totNbSeg)) {
                c1N = actuCumEventRate;
            }
            if (i == (int) Math.round(0.05 * totNbSeg)) {
                c5N = actuCumEventRate;
            }
            // The L thresholds use the count from getNbSegment as an index, so the rate includes
            // one segment beyond that count; if the count equals totNbSeg, the index is never
            // reached and the value stays 0.
            if (i == nbSeg01) {
                c01L = actuCumEventRate;
            }
            if (i == nbSeg05) {
                c05L = actuCumEventRate;
            }
            if (i == nbSeg1) {
                c1L = actuCumEventRate;
            }
            if (i == nbSeg5) {
                c5L = actuCumEventRate;
            }
        }
        // Each result goes both to standard output and to the project's cal writer, which is
        // flushed at the end.
        System.out.printf(Locale.ENGLISH, "AUC (Nb) = %.3f\n", areaN);
        this.projet.cal.printf(Locale.ENGLISH, "AUC (Nb) = %.3f\n", areaN);
        System.out.printf(Locale.ENGLISH, "AUC (Leng) = %.3f\n", areaL);
        this.projet.cal.printf(Locale.ENGLISH, "AUC (Leng) = %.3f\n", areaL);
        System.out.printf(Locale.ENGLISH, "Replacing 0.001 of the segments avoids %.4f of the failures.\n", c01N);
        this.projet.cal.printf(Locale.ENGLISH, "Replacing 0.001 of the segments avoids %.4f of the failures.\n", c01N);
        System.out.printf(Locale.ENGLISH, "Replacing 0.005 of the segments avoids %.4f of the failures.\n", c05N);
        this.projet.cal.printf(Locale.ENGLISH, "Replacing 0.005 of the segments avoids %.4f of the failures.\n", c05N);
        System.out.printf(Locale.ENGLISH, "Replacing 0.01 of the segments avoids %.4f of the failures.\n", c1N);
        this.projet.cal.printf(Locale.ENGLISH, "Replacing 0.01 of the segments avoids %.4f of the failures.\n", c1N);
        System.out.printf(Locale.ENGLISH, "Replacing 0.05 of the segments avoids %.4f of the failures.\n", c5N);
        this.projet.cal.printf(Locale.ENGLISH, "Replacing 0.05 of the segments avoids %.4f of the failures.\n", c5N);
        System.out.printf(Locale.ENGLISH, "Replacing 0.001 of the total length avoids %.4f of the failures.\n", c01L);
        this.projet.cal.printf(Locale.ENGLISH, "Replacing 0.001 of the total length avoids %.4f of the failures.\n", c01L);
        System.out.printf(Locale.ENGLISH, "Replacing 0.005 of the total length avoids %.4f of the failures.\n", c05L);
        this.projet.cal.printf(Locale.ENGLISH, "Replacing 0.005 of the total length avoids %.4f of the failures.\n", c05L);
        System.out.printf(Locale.ENGLISH, "Replacing 0.01 of the total length avoids %.4f of the failures.\n", c1L);
        this.projet.cal.printf(Locale.ENGLISH, "Replacing 0.01 of the total length avoids %.4f of the failures.\n", c1L);
        System.out.printf(Locale.ENGLISH, "Replacing 0.05 of the total length avoids %.4f of the failures.\n", c5L);
        this.projet.cal.printf(Locale.ENGLISH, "Replacing 0.05 of the total length avoids %.4f of the failures.\n", c5L);
        this.projet.cal.flush();
    }

    public double[][] getZZ() {
        return ZZ;
    }

    public void setZZ(double[][] _zz) {
        ZZ = _zz;
    }

}
