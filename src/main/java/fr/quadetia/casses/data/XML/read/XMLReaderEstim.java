/*
 * Reads an Estim from its XML node. Five doubles named theta, ref, std, chi2 and pval and a state
 * named Etat are read with the readDouble and readString helpers of XMLReader. They are passed to
 * the Estim constructor in that order.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * Lecture XML d'un {@link Estim}
 *
 */
public class XMLReaderEstim extends XMLReader
{

    /**
     * Constructeur
     * 
     * @param _formatteur formatteur
     */
    public XMLReaderEstim(FormatteurData _formatteur)
    {
        super(_formatteur);
    }

    /**
     * Lecture d'un {@link Estim}
     * 
     * @param estimNode noeud XML
     * @return un estim
     * @throws Exception exception
     */
    public Estim read(Element estimNode) throws Exception
    {
        // Arguments are evaluated left to right, so a problem in an earlier value is reported
        // before the state is checked.
        Estim estim = new Estim(readDouble("theta", estimNode),
                readDouble("ref", estimNode), readDouble("std", estimNode),
                readDouble("chi2", estimNode), readDouble("pval", estimNode),
                readEtat(estimNode));
        return estim;

    }

    private Estim.Etat readEtat(Element estimNode) throws Exception
    {
        // Maps the three accepted strings, compared exactly and case-sensitively, to Estim.Etat;
        // any other value throws.
        String str = readString("Etat", estimNode);
        if ("Non_init".equals(str))
            return Estim.Etat.NON_INITIALISE;
        if ("Init".equals(str))
            return Estim.Etat.INITIALISE;
        if ("Fixe".equals(str))
            return Estim.Etat.FIXE;
        throw new Exception(MessagesXML.getString("XMLReaderEstim.0"));
    }

}
