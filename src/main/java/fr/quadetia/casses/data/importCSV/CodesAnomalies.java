/*
 * Holds only string constants for the import checks. There are file-type codes (the CFT_ group),
 * eight key names listed in listeCAN, codes numbered within groups by prefix (F, D, T, C, TC, R,
 * RT), an unknown-code marker and two severity values. The class has no behaviour. Any code that
 * compares against these values depends on the exact strings, so changing one changes what it
 * matches.
 */
package fr.quadetia.casses.data.importCSV;

public class CodesAnomalies {

    public static final String CFT_FICHIER_TRONCONS = "T";
    public static final String CFT_FICHIER_CASSES = "C";
    public static final String CFT_FICHIER_RESEAUX = "R";
    public static final String CFT_CROISE_TRONCONS_CASSES = "TC";
    public static final String CFT_CROISE_RESEAUX_TRONCONS = "TR";
    /**
     * The eight keys below are also gathered, in this order, in listeCAN.
     */
    public static final String CFT = "CFT";
    public static final String CAN = "CAN";
    public static final String LIB = "LIB";
    public static final String SEV = "SEV";
    public static final String NCG = "NCG";
    public static final String IDX = "IDX";
    public static final String DDC = "DDC";
    public static final String NLI = "NLI";
    /**
     * Fixed order of the eight keys, from CFT first to NLI last. Code that iterates over the array
     * sees them in this order.
     */
    public static final String[] listeCAN = {CFT, CAN, LIB, SEV, NCG, IDX, DDC, NLI};

    /**
     * Each code is its group prefix, a dot and a number. The F and D groups have no matching CFT_
     * file-type constant in this class.
     */
    public static final String CAN_F_1 = "F.1";
    public static final String CAN_F_2 = "F.2";
    public static final String CAN_F_3 = "F.3";
    public static final String CAN_F_4 = "F.4";
    public static final String CAN_F_5 = "F.5";
    public static final String CAN_F_6 = "F.6";
    public static final String CAN_F_7 = "F.7";

    public static final String CAN_D_1 = "D.1";
    public static final String CAN_D_2 = "D.2";
    public static final String CAN_D_3 = "D.3";
    public static final String CAN_D_4 = "D.4";
    public static final String CAN_D_5 = "D.5";
    public static final String CAN_D_6 = "D.6";
    public static final String CAN_D_7 = "D.7";
    public static final String CAN_D_8 = "D.8";
    public static final String CAN_D_9 = "D.9";

    public static final String CAN_T_1 = "T.1";
    public static final String CAN_T_2 = "T.2";
    public static final String CAN_T_3 = "T.3";
    public static final String CAN_T_4 = "T.4";
    public static final String CAN_T_5 = "T.5";
    public static final String CAN_T_6 = "T.6";
    public static final String CAN_T_7 = "T.7";

    public static final String CAN_C_1 = "C.1";
    public static final String CAN_C_2 = "C.2";
    public static final String CAN_C_3 = "C.3";
    public static final String CAN_C_4 = "C.4";
    public static final String CAN_C_5 = "C.5";

    public static final String CAN_TC_1 = "TC.1";
    public static final String CAN_TC_2 = "TC.2";
    public static final String CAN_TC_3 = "TC.3";

    public static final String CAN_R_1 = "R.1";
    public static final String CAN_R_2 = "R.2";
    public static final String CAN_R_3 = "R.3";
    public static final String CAN_R_4 = "R.4";
    public static final String CAN_R_5 = "R.5";

    /**
     * The RT codes are prefixed RT, while the file-type constant for the same pair of files,
     * CFT_CROISE_RESEAUX_TRONCONS, is TR.
     */
    public static final String CAN_RT_1 = "RT.1";
    public static final String CAN_RT_2 = "RT.2";
    public static final String CAN_RT_3 = "RT.3";
    public static final String CAN_RT_4 = "RT.4";

    /**
     * The only code here without a group prefix and a number.
     */
    public static final String CAN_UNKNOWN = "?";

    /**
     * The only two severity values defined in this class.
     */
    public static final String SEV_B = "B";
    public static final String SEV_I = "I";

}
