/*
 * Element and attribute names for networks in the saved XML file, shared by the multi writers and
 * readers so both sides agree.
 */
package fr.quadetia.casses.multi.data.XML;

public class ConstantesXMLMulti {

    public static final String n_ImportReseaux = "ImportReseaux";

    public static final String n_Reseaux = "Reseaux";
    public static final String n_Reseau = "Reseau";

    public static final String a_Reseau_IDR = "IDR";
    public static final String a_Reseau_DDE = "DDE";
    public static final String a_Reseau_DFE = "DFE";
}
