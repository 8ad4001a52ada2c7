package fr.quadetia.casses.ihm;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Classe permettant l'utilsation d'icones.
 */
public class JIconsCasses {

    /**
     * Recuperation d'une icone dans le repertoire des icones...
     *
     * @param name le nom du fichier contenant l'icone
     *
     * @return l'icone associe au nom
     */
    public static Icon getIcon(String name) {
        // Recuperation de l'URL de l'image
        URL imageURL = JIconsCasses.class.getResource(new StringBuilder().append("/fr/quadetia/casses/commun/res/").append(name).toString());

        // Creation d'une nouvelle icone...
        Icon icon = new ImageIcon(imageURL);

        // The name is resolved under /fr/quadetia/casses/commun/res/; an unknown name gives a null
        // URL from getResource.
        return icon;
    }
}
