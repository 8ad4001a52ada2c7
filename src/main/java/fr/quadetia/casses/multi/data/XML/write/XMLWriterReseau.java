/*
 * Writes one network as a Reseau element. The IDR attribute, the optional date attributes
 * formatted by the formatteur, the title as element text and the comment are the parts
 * XMLReaderReseau reads back.
 */
package fr.quadetia.casses.multi.data.XML.write;

import fr.quadetia.casses.data.XML.write.XMLWriter;
import fr.quadetia.casses.multi.data.XML.ConstantesXMLMulti;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Date;

import org.jdom.Element;

/**
 * ecrit un Reseau.
 * 
 *
 */
public class XMLWriterReseau
    extends XMLWriter {

    public XMLWriterReseau(FormatteurData _formatteur) {
        super(_formatteur);
    }

    /**
     * Ecrit un Reseau.
     * 
     * @param reseau - le Reseau a ecrire
     * @return un element nomme {@link ConstantesXMLMulti#n_Reseau}.
     */
    public Element write(Reseau reseau) {
        Element elt = new Element(ConstantesXMLMulti.n_Reseau);
        // IDR is always set, because the reader refuses a Reseau element without it.
        elt.setAttribute(ConstantesXMLMulti.a_Reseau_IDR,
            reseau.getIdentifiant());

        Date date = reseau.getDebutEnregistrementCasses();
        // A null date writes no attribute. The reader then gets null for it.
        if (date != null) {
            elt.setAttribute(ConstantesXMLMulti.a_Reseau_DDE,
                getStringDate(date));
        }
        date = reseau.getFinEnregistrementCasses();
        if (date != null) {
            elt.setAttribute(ConstantesXMLMulti.a_Reseau_DFE,
                getStringDate(date));
        }

        // The title is stored as the element's own text, not as an attribute.
        if (reseau.getTitre() != null) {
            elt.setText(reseau.getTitre());
        }
        if (reseau.getCommentaire() != null) {
            writeCommentaire(reseau.getCommentaire(), elt);
        }

        return elt;
    }

}
