/*
 * Wraps one object for drag and drop inside the same JVM, offering one local object-reference
 * flavor. getTransferData returns the stored reference itself, and any other flavor raises
 * UnsupportedFlavorException.
 */
package fr.quadetia.casses.ihm.fenetre.ma2Listes;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class DoubleListeTransferable implements Transferable { 
    
    private static DataFlavor maFlavor = null;
    
    static {
        // The flavor is built once, at class load, and shared by every instance and by drop
        // targets that fetch it through getMaFlavor.
        String MIME = "application/x-java-jvm-local-objectref;class=" + Object.class.getName();
        try {
            maFlavor = new DataFlavor(MIME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    private Object objet;
    
    public DoubleListeTransferable(Object _objet) {
        this.objet = _objet;
    }
        
    public Object getTransferData(DataFlavor flavor) 
            throws UnsupportedFlavorException, IOException {
        if (maFlavor.equals(flavor)) {
            return objet;
        } else {
           throw new UnsupportedFlavorException(flavor);
        }
     }
    
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] rep = new DataFlavor[1];
        rep[0] = maFlavor;
        return rep;
     }
 
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return maFlavor.equals(flavor);
     }

    public static DataFlavor getMaFlavor() {
        return maFlavor;
    }

}
