/*
 * Holds two shared static date formats, a long English timestamp and a day/month/year pattern,
 * returned as the same instances by getters.
 */
package fr.quadetia.casses.noyau;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Singletons {

    private static SimpleDateFormat fd = new SimpleDateFormat("EEEE dd MMMM yyyy 'at' HH:mm:ss.SSS", Locale.ENGLISH);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public static SimpleDateFormat getFd() {
        return fd;
    }

    
}
