/*
 * Shared base for the covariable calibration readers, adding the lookup of the RefG attribute that
 * names the grandeur.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/**
 * classe de base des lecteurs de {@link CalageCovariable}.
 * 
 *
 */
public class XMLReaderCalageCovariable extends XMLReader{

	public XMLReaderCalageCovariable(FormatteurData _formatteur) {
		super(_formatteur);
	}

	public String readReferenceGrandeur( Element eltCal) throws Exception {
		// Taken raw, without the cleaning that readString applies; a missing attribute throws.
		String strRefG =  eltCal.getAttributeValue("RefG");
		if (strRefG == null) {
			throw new Exception(MessagesXML.getString("XMLReaderCalageCovariable.0"));
		}
		return strRefG;
	}
}
