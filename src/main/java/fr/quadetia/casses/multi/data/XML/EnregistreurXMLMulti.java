package fr.quadetia.casses.multi.data.XML;

import fr.quadetia.casses.data.XML.EnregistreurXML;
import fr.quadetia.casses.mono.data.XML.write.XMLWriterProjetMonoReseau;
import fr.quadetia.casses.mono.reseau.projet.ProjetMonoReseau;
import fr.quadetia.casses.multi.data.XML.write.XMLWriterProjetMultiReseaux;
import fr.quadetia.casses.multi.reseau.projet.ProjetMultiReseaux;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.io.File;

import org.jdom.Element;

/**
 * Cet enregistreur sert pour la version MONO mais aussi pour la version MULTI
 * d'ou l'usage du Projet comme interface generale.
 * 
 */
public class EnregistreurXMLMulti
    extends EnregistreurXML {
    /**
     * Le projet a sauver.
     */
    private Projet projet;

    /**
     * @param _projet - le projet a sauver.
     * @param _fichier - le fichier cible
     * @param _formatteur - le formatteur de donnees
     */
    public EnregistreurXMLMulti(
        Projet _projet, File _fichier,
        FormatteurData _formatteur) {
        super(_fichier, _formatteur);
        projet = _projet;
    }

    /**
     * Writes the layout that matches the runtime project type. Any other project type returns
     * false and nothing is written.
     */
    @Override
    public boolean sauver() {
        
        if (projet instanceof ProjetMultiReseaux){
            XMLWriterProjetMultiReseaux writer =
                new XMLWriterProjetMultiReseaux(formatteur);
            Element root = writer.write((ProjetMultiReseaux)projet);
            // Single-network projects keep their own root layout, so the reader can tell them
            // apart by the missing Reseaux node.
            return sauver(root);
        } else if (projet instanceof ProjetMonoReseau){
            XMLWriterProjetMonoReseau writer =
                new XMLWriterProjetMonoReseau(formatteur);
            Element root = writer.write((ProjetMonoReseau)projet);
            return sauver(root);
        } else {
            return false;
        }

    }


}
