package fr.quadetia.casses.multi.data.XML;

import fr.quadetia.casses.data.XML.LecteurXML;
import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.multi.data.XML.read.XMLReaderProjetMultiReseaux;
import fr.quadetia.casses.multi.reseau.projet.ProjetMultiReseaux;
import fr.quadetia.casses.reseau.projet.Projet;

import java.io.File;

import org.jdom.Element;

/**
 * Lecteur du fichier XML pour le système multi-réseau.
 * 
 */
public class LecteurXMLMulti
    extends LecteurXML {
    /**
     * File layout found under the Projet node, used to choose the matching reader.
     */
    private enum TypeProjet {
        MONO, MULTI;
    }

    /**
     * @param fichier - un fichier XML au bon format (en principe)
     * @throws Exception - si le fichier ne correspond pas
     */
    public LecteurXMLMulti(File fichier)
        throws Exception {
        super(fichier);
    }

   

    /**
     * Both layouts are accepted. Any failure during checking or reading is rethrown as a new
     * Exception whose message ends with the original message.
     */
    @Override
    public Projet lire()
        throws Exception {

        Projet rep = null;
        try {
            check();
            readAttributs();

            // getTypeProjet returns either MONO or MULTI or throws, so rep is always set when no
            // exception occurs.
            TypeProjet type = getTypeProjet();
            if (type.equals(TypeProjet.MONO)) {
                rep = readProjetMonoReseau();
            } else if (type.equals(TypeProjet.MULTI)) {
                rep = readProjetMultiReseaux();
            }

        } catch (Exception e) {
            throw new Exception(MessagesXML.getString("LecteurXML.6") + "\n"
                + MessagesXML.getString("LecteurXML.7") + "\n"
                + e.getMessage());
        }
        return rep;
    }

    /**
     * lit un projet en mode multi reseaux.
     * 
     * @return le {@link ProjetMultiReseaux} en question
     * @throws Exception - si un probleme apparait.
     */
    protected ProjetMultiReseaux readProjetMultiReseaux()
        throws Exception {
        XMLReaderProjetMultiReseaux readerProjet =
            new XMLReaderProjetMultiReseaux(formatteur);
        ProjetMultiReseaux projet = readerProjet.read(root);
        return projet;
    }


  


    /**
     * Determine le type de fichier pour en extraire le bon type de lecteur.
     * 
     * @return - {@link TypeProjet}
     * @throws Exception - si probleme de lecture.
     */
    private TypeProjet getTypeProjet()
        throws Exception {
        Element projetNode = root.getChild("Projet");
        if (projetNode == null) {
            throw new Exception(MessagesXML.getString("LecteurXMLMulti.1"));
        }
        Element reseauxNode =
            projetNode.getChild(ConstantesXMLMulti.n_Reseaux);
        if (reseauxNode != null) {
            return TypeProjet.MULTI;
        } else {
            return TypeProjet.MONO;
        }
    }
}
