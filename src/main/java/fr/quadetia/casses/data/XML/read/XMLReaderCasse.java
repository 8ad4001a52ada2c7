package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/** Lecteur d'une casse.
 * @see Casse
 *
 */
public class XMLReaderCasse extends XMLReaderIElement {


	public XMLReaderCasse( XMLReaderListeGrandeurs.Resultat donneesCasse, FormatteurData _formatteur) {
		super(donneesCasse, _formatteur);
	}

	/** Lit une Casse (noeud "Casse").
	 * @param eltCasse
	 * @return
	 * @throws Exception 
	 */
	public Casse read(Element eltCasse) throws Exception {
		// The Casse starts empty and is filled in place by XMLReaderIElement.read with the shared
		// element data.
		Casse casse = new Casse();
		super.read(casse, eltCasse);
		return casse;
	}

}
