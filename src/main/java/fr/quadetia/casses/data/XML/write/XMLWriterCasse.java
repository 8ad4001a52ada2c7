/*
 * Writer for a break that adds nothing to XMLWriterIElement: its quantities list, modality id map
 * and formatter are passed unchanged to the parent.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Map;

/**
 * Writer de casse.
 * 
 *
 */
public class XMLWriterCasse extends XMLWriterIElement {

	public XMLWriterCasse(ListeGrandeurs grandeurs,
			Map<GrandeurQualitative, Map<Modalite, String>> _idsModalites,
			FormatteurData _formatteur) {
		super(grandeurs, _idsModalites, _formatteur);
	}


}
