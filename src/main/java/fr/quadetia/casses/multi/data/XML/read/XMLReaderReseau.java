package fr.quadetia.casses.multi.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.data.XML.read.XMLReader;
import fr.quadetia.casses.multi.data.XML.ConstantesXMLMulti;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.util.Strings;

import org.jdom.Element;

public class XMLReaderReseau
    extends XMLReader {

    public XMLReaderReseau(FormatteurData _formatteur) {
        super(_formatteur);
    }

    /**
     * lit un Reseau
     * 
     * @param reseauNode - le noeud associe au Reseau
     * @return le {@link Reseau} lu
     * @throws Exception - si l'identifiant du Reseau est absent
     */
    protected Reseau read(Element reseauNode)
        throws Exception {

        String IDT =
            reseauNode
                .getAttributeValue(ConstantesXMLMulti.a_Reseau_IDR);
        if (IDT == null) {
            throw new Exception(MessagesXML.getString("XMLReaderReseau.0"));
        }
        String DDE =
            reseauNode
                .getAttributeValue(ConstantesXMLMulti.a_Reseau_DDE);

        String DFE =
            reseauNode
                .getAttributeValue(ConstantesXMLMulti.a_Reseau_DFE);

        Reseau reso =
            new Reseau(IDT, formatteur.parseDate(DDE),
                formatteur.parseDate(DFE));

        // The title is the node's own text, as XMLWriterReseau writes it; the comment is read
        // from the same node as the attributes.
        reso.setTitre(Strings.nettoyerString(reseauNode.getText()));
        reso.setCommentaire(readCommentaire(reseauNode));
        return reso;

    }

}
