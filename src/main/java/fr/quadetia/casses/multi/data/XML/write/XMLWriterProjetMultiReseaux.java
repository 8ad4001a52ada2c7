/*
 * Builds the JDOM tree for a multi-network project. The root element is CassesMulti, and it wraps
 * a Projet element. Inside Projet come the Reseaux element, an optional ImportReseaux element,
 * then the base-class content. LecteurXMLMulti treats a file as multi-network when Projet has a
 * Reseaux child. XMLReaderProjetMultiReseaux reads the same layout back.
 */
package fr.quadetia.casses.multi.data.XML.write;

import fr.quadetia.casses.data.XML.write.XMLWriterProjet;
import fr.quadetia.casses.multi.data.XML.ConstantesXMLMulti;
import fr.quadetia.casses.multi.reseau.projet.ProjetMultiReseaux;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;

import org.jdom.Element;

public class XMLWriterProjetMultiReseaux
    extends XMLWriterProjet {

    /**
     * This field is replaced by a new writer on each writeReseaux call.
     */
    XMLWriterReseau writerReseau;

    public XMLWriterProjetMultiReseaux(FormatteurData _formatteur) {
        super(_formatteur);
    }

 
    public Element write(ProjetMultiReseaux projet) {
        Element root = writeHautNiveau("CassesMulti");
        root.addContent(writeProjet(projet));
        return root;
    }

    // ==========================================
    // PRIVATE NODE WRITING METHODS
    // =============================================
    /**
     * Retourne le noeud correspondant au projet.
     * 
     * @param projet - le projet a ecrire
     * @return un element nomme Projet
     */
    private Element writeProjet(ProjetMultiReseaux projet) {
        Element projetNode = new Element("Projet");

        // Reseaux is always added, even when the project has no networks. On reading, an empty
        // Reseaux element is refused.
        projetNode.addContent(writeReseaux(projet));

        // A null import name produces no element, and the reader then leaves the name unset.
        if (projet.getNomFichierImportReseaux() != null) {
            Element elt = new Element(ConstantesXMLMulti.n_ImportReseaux);
            elt.setText(projet.getNomFichierImportReseaux());
            projetNode.addContent(elt);
        }
        // The base writer adds the remaining project content to this same Projet node, after the
        // networks.
        super.write(projet, projetNode);

        return projetNode;

    }

    /**
     * Noeud regroupant les Reseaux.
     * 
     * @param projet - le projet a ecrire
     * @return un element nomme {@link ConstantesXMLMulti#n_Reseaux}
     */
    private Element writeReseaux(
        ProjetMultiReseaux projet) {
        Element elt = new Element(ConstantesXMLMulti.n_Reseaux);
        writerReseau = new XMLWriterReseau(getFormatteur());
        Collection<Reseau> reseaux = projet.getReseaux();
        for (Reseau reseau : reseaux) {
            elt.addContent(writerReseau.write(reseau));
        }
        return elt;
    }


}
