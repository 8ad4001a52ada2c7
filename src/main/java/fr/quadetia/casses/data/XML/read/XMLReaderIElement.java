/*
 * Fills an IElement from the values under its VGS child, where M children give modalities, Q
 * children give numbers and D children give dates, each linked to a grandeur by its RefG
 * attribute. The constructor sorts the grandeur list into the three kinds. It also keeps the
 * modality maps built when the grandeurs were read, so that RefM values can be resolved. Each pass
 * iterates over the known grandeurs rather than over the XML children, so children naming no known
 * grandeur are never read. A missing value is an error unless the grandeur allows empty values.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.QuantiteDate;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.util.Dates;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecture XML d'un {@link IElement}
 *
 */
public class XMLReaderIElement extends XMLReader
{

    /**
     * Grandeurs of each kind, taken from the list given to the constructor; each collection drives
     * one reading pass.
     */
    Collection<GrandeurQualitative> gQuals;
    Collection<GrandeurQuantitativeDouble> gQuants;
    Collection<GrandeurQuantitativeDate> gQuantsDate;
    /**
     * For each qualitative grandeur, its modalities keyed by their Id string, as built by
     * XMLReaderListeGrandeurs.
     */
    Map<GrandeurQualitative, Map<String, Modalite>> idsModalites;

    /**
     * Constructeur
     * 
     * @param _grandeurs grandeurs
     * @param _formatteur formatteur
     */
    public XMLReaderIElement(XMLReaderListeGrandeurs.Resultat _grandeurs,
            FormatteurData _formatteur)
    {
        super(_formatteur);
        idsModalites = _grandeurs.idsModalites;
        gQuals = ListeGenerique.getAllObjectsAs(_grandeurs.grandeurs.getCollection(),
                GrandeurQualitative.class);
        gQuants = ListeGenerique.getAllObjectsAs(_grandeurs.grandeurs.getCollection(),
                GrandeurQuantitativeDouble.class);
        gQuantsDate = ListeGenerique.getAllObjectsAs(_grandeurs.grandeurs.getCollection(),
                GrandeurQuantitativeDate.class);

    }

    /**
     * Lecture d'un {@link IElement}
     * 
     * @param element l'élément à remplir
     * @param iElementNode noeud XML
     * @throws Exception exception
     */
    protected void read(IElement element, Element iElementNode) throws Exception
    {
        // VGS is required even when every grandeur allows empty values.
        Element eltValeurs = iElementNode.getChild("VGS");
        if (eltValeurs == null)
            throw new Exception(MessagesXML.getString("XMLReaderIElement.0"));
        readModalites(element, eltValeurs);
        readQuantites(element, eltValeurs);
        readDates(element, eltValeurs);
    }

    private void readModalites(IElement iElement, Element iElementNode) throws Exception
    {
        List<?> eltsMods = iElementNode.getChildren("M");

        // For each qualitative grandeur, the M child with a matching RefG gives a RefM that is
        // looked up in that grandeur's modality map. For example, <M RefG="MAT" RefM="2"/> selects
        // the modality with Id 2 of grandeur MAT.
        for (GrandeurQualitative g : gQuals) {
            Element eltMod = findByIdGrandeur(g.getIdentifiant(), eltsMods);
            if (eltMod == null){
            	if (!g.isVideAutorise())
            		throw new Exception(String.format(MessagesXML.getString("XMLReaderIElement.1"),g.getIdentifiant()));
            	continue;
            }
            String idMod = eltMod.getAttributeValue("RefM");
            if (idMod == null)
                throw new Exception(MessagesXML.getString("XMLReaderIElement.2"));
            Modalite m = idsModalites.get(g).get(idMod);
            if (m == null)
                throw new Exception(MessagesXML.getString("XMLReaderIElement.3"));
            iElement.setModalite(m, g.getIdentifiant());

        }

    }

    /**
     * Linear search that returns the first child whose RefG equals the identifier, or null. A
     * child without RefG that is met before a match throws an exception.
     */
    private Element findByIdGrandeur(String idGrandeur, List<?> elts) throws Exception
    {
        for (Object obj : elts) {
            Element elt = (Element) obj;
            String id = elt.getAttributeValue("RefG");
            if (id == null)
                throw new Exception(MessagesXML.getString("XMLReaderIElement.4"));
            if (idGrandeur.equals(id))
                return elt;
        }
        return null;
    }

    private void readQuantites(IElement iElement, Element iElementNode) throws Exception
    {
        List<?> eltsMods = iElementNode.getChildren("Q");

        for (GrandeurQuantitativeDouble g : gQuants) {
            Element eltQuant = findByIdGrandeur(g.getIdentifiant(), eltsMods);
            if (eltQuant == null){
            	if (!g.isVideAutorise())
            		throw new Exception(String.format(MessagesXML.getString("XMLReaderIElement.5"),g.getIdentifiant()));
            	continue;
            }
            // The text is parsed by the shared formatteur, so its number format decides what is
            // accepted; the value is stored through the grandeur rather than through the element.
            double valeur = formatteur.parseDouble(eltQuant.getText());
            g.setQuantiteDouble(valeur, iElement);            

        }

    }

    private void readDates(IElement iElement, Element iElementNode) throws Exception
    {
        List<?> eltsMods = iElementNode.getChildren("D");

        for (GrandeurQuantitativeDate g : gQuantsDate) {
            Element eltQuant = findByIdGrandeur(g.getIdentifiant(), eltsMods);
            if (eltQuant == null)
            {
            	if (!g.isVideAutorise())
            		throw new Exception(String.format(MessagesXML.getString("XMLReaderIElement.6"),g.getIdentifiant()));
            	else
            	{
            		// When the grandeur with identifier DHS has no D child and may be empty, it
            		// gets Dates.DATE_LOINTAINE; other date grandeurs that may be empty get no
            		// value.
            		if (g.getIdentifiant().compareTo("DHS") == 0)
                    {
                    	Date datelointaine = Dates.DATE_LOINTAINE; 
                        QuantiteDate qdatelointaine = new QuantiteDate(datelointaine);
                        iElement.setQuantite(qdatelointaine, g.getIdentifiant());
                    }
            	}
            }
            else
            {
            	// The date text is parsed by the shared formatteur and then wrapped in a
            	// QuantiteDate.
            	Date date = formatteur.parseDate(eltQuant.getText());
            	QuantiteDate q = new QuantiteDate(date);
            	iElement.setQuantite(q, g.getIdentifiant());
            }

        }

    }

}
