/*
 * Reads one line from a RandomAccessFile in two passes. The first pass counts delimiters to size
 * the field array. The pointer is then rewound to the line start, and the second pass splits the
 * characters into fields, dropping '\r' and '\t' and trimming spaces at both ends. The file is
 * left just past the newline, so successive constructions walk the file row by row.
 */
package fr.quadetia.casses.noyau;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

// Class definition

class OneRow {
    // Attributes
    String[] atom;
    /**
     * Set when the line ended at end of file rather than at a newline; that last line still yields
     * its fields.
     */
    boolean eof;
    StringBuilder s;
    /**
     * Position of the row start, used to rewind between the two passes.
     */
    long offset;
    /**
     * Holds the delimiter count in the first pass, then the index of the field being filled.
     */
    int field;

    public OneRow(final RandomAccessFile flot, final char dlm)
            throws FileNotFoundException, IOException {

        this.eof = false;
        this.s = new StringBuilder("");
        this.field = 0;

        // read one row
        boolean eol = false;
        int c;
        this.offset = flot.getFilePointer();
        do {
            // End of file also ends the row, so a last line without a newline is read whole.
            if (((c = flot.read()) == '\n') || (c == -1)) {
                eol = true;
                if (c == -1)
                    this.eof = true;
                continue;
            }
            if ((char) c == dlm)
                this.field++;
        } while (!eol);
        flot.seek(this.offset);

        // split the row into fields
        eol = false;
        // n delimiters give n + 1 fields, so an empty line still yields one empty field.
        this.atom = new String[++this.field];
        this.field = 0;
        do {
            if (((c = flot.read()) == '\n') || (c == -1)) {
                this.atom[this.field] = new String(deleteBlanks(this.s));
                eol = true;
                continue;
            }
            if ((char) c == dlm) {
                this.atom[this.field++] = new String(deleteBlanks(this.s));
                this.s.delete(0, this.s.length());
                continue;
            }
            // The delimiter test runs first, so a tab delimiter still splits fields; other tabs
            // and carriage returns never reach the text.
            if (((char) c == '\r') || ((char) c == '\t'))
                continue;
            this.s.append((char) c);
        } while (!eol);

    }

    /**
     * Removes only ' ' characters, leading then trailing, in place, and returns the same builder.
     */
    private StringBuilder deleteBlanks(final StringBuilder s) {
        boolean again = true;
        if (s.length() > 0) {
            while (again)
                if (s.length() > 0 && s.charAt(0) == ' ')
                    s.deleteCharAt(0);
                else
                    again = false;
            again = true;
            while (again)
                if (s.length() > 0 && s.charAt(s.length() - 1) == ' ')
                    s.deleteCharAt(s.length() - 1);
                else
                    again = false;
        }
        return s;
    }

}
