package fr.quadetia.casses.ihm;

import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FiltreFichierProjet extends FileFilter {
    /**
     * Le constructeur par defaut...
     */
    public FiltreFichierProjet() {
    }

    /**
     * Accept all directories and all ksp files.
     * 
     * @param f
     *            le fichier a tester
     * @return true si le fiche est de type .ksp
     */
    @Override
    public boolean accept(File f) {
        boolean returnvalue;
        // Directories are always accepted so the chooser can still navigate into them.
        if (f.isDirectory()) {
            returnvalue = true;
        } else {
            // Seul le type d'extension est teste.
            String filePath = f.getAbsolutePath();
            // Only the text after the last dot is checked; a path with no dot is rejected.
            int pos = filePath.lastIndexOf(".");

            if (pos == -1) {
                returnvalue = false;
                // Pas une extension reconnu
            } else {
                final String ext = filePath.substring(pos + 1);
                // The comparison is case-sensitive: "ksp" passes, "KSP" does not.
                returnvalue = "ksp".equals(ext);
            }
        }
        return returnvalue;
    }

    // The description of this filter
    @Override
    public String getDescription() {
        return MessagesIHMCasses.getString("FileType");//$NON-NLS-1$
    }
}
