package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.Date;

import org.jdom.Element;

/**
 * Classe de base permettant d'effectuer la lecture d'un fichier XML.
 * 
 * 
 */
public class XMLReader {

    /**
     * Shared by all subclasses, so numbers and dates read anywhere in this hierarchy go through
     * one formatteur.
     */
    protected FormatteurData formatteur;

    /**
     * 
     * @param _formatteur
     *            : formatteur pour lire les nombres et les dates
     */
    public XMLReader(FormatteurData _formatteur) {
        this.formatteur = _formatteur;
    }

    /**
     * 
     * @param attributName
     *            : nom de l'attribut
     * @param container
     *            : noeud contenant l'attribut (avec le nom donné) (exception si
     *            non trouvé)
     * @return String lue correspondante
     * @throws Exception
     */
    public String readString(String attributName, Element container) throws Exception {
        // Any null left after cleaning raises an exception naming the attribute, so readString and
        // the typed readers built on it never return null.
        String strAtt = Strings.nettoyerString(container.getAttributeValue(attributName));
        if (strAtt == null) {
            throw new Exception(String.format(MessagesXML.getString("XMLReader.0"), attributName)); //$NON-NLS-1$
        }
        return strAtt;
    }

    /**
     * 
     * @param attributName
     *            : nom de l'attribut booléen
     * @param container
     *            : noeud contenant l'attribut (avec le nom donné, qui est vrai
     *            si sa valeur est "true", faux sinon) (exception si non trouvé)
     * @return valeur de l'attribut (booléen)
     * @throws Exception
     */
    public boolean readBoolean(String attributName, Element container) throws Exception {
        // Boolean.valueOf gives true only for "true" in any letter case; "1", "yes" or a typo read
        // as false rather than failing.
        return (Boolean.valueOf(readString(attributName, container)));
    }

    /**
     * 
     * @param attributName
     *            : nom de l'attribut entier
     * @param container
     *            : noeud contenant l'attribut (avec le nom donné) (exception si
     *            non trouvé ou mauvais format)
     * @return valeur de l'attribut (entier)
     * @throws Exception
     */
    public int readInteger(String attributName, Element container) throws Exception {
        // Parsed with Integer.valueOf, not the formatteur, so only an optionally signed run of
        // decimal digits is accepted; anything else throws NumberFormatException.
        return (Integer.valueOf(readString(attributName, container)));
    }

    /**
     * 
     * @param attributName
     *            : nom de l'attribut réel
     * @param container
     *            : noeud contenant l'attribut (avec le nom donné) (exception si
     *            non trouvé ou mauvais format)
     * @return valeur de l'attribut (réel)
     * @throws Exception
     */
    public double readDouble(String attributName, Element container) throws Exception {
        // Unlike readInteger, parsing is left to the formatteur, so the accepted number syntax is
        // whatever it accepts.
        return formatteur.parseDouble(readString(attributName, container));
    }

    /**
     * 
     * @param attributName
     *            : nom de l'attribut date
     * @param container
     *            : noeud contenant l'attribut (avec le nom donné) (exception si
     *            non trouvé ou mauvais format)
     * @return valeur de l'attribut (date)
     * @throws Exception
     */
    public Date readDate(String attributName, Element container) throws Exception {
        Date rep = null;
        try {
            rep = formatteur.parseDate(readString(attributName, container));
            return rep;
        } catch (Exception e) {
            throw new Exception(String.format("Impossible de lire l'attribut date %s. Raison : %s", //$NON-NLS-1$
                    attributName, e.getMessage()));
        }
    }

    /**
     * Lecture du titre d'un noeud contenant un noeud de nom "Titre"
     * 
     * @param containerNode
     * @return String (null si pas trouvé)
     */
    public String readTitre(Element containerNode) {
        Element elt = containerNode.getChild("Titre"); //$NON-NLS-1$
        if (elt == null) {
            return null;
        }
        // The raw text is returned; unlike readCommentaire it is not passed through
        // nettoyerString.
        return elt.getText();
    }

    /**
     * Lecture du commentaire d'un noeud contenant un noeud de nom "Commentaire"
     * 
     * @param containerNode
     * @return String (null si pas trouvé)
     */
    public String readCommentaire(Element containerNode) {
        Element elt = containerNode.getChild("Commentaire"); //$NON-NLS-1$
        if (elt == null) {
            return null;
        }
        return Strings.nettoyerString(elt.getText());
    }

}
