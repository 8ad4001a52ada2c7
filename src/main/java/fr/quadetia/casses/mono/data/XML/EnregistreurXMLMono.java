package fr.quadetia.casses.mono.data.XML;

import fr.quadetia.casses.data.XML.EnregistreurXML;
import fr.quadetia.casses.mono.data.XML.write.XMLWriterProjetMonoReseau;
import fr.quadetia.casses.mono.reseau.projet.ProjetMonoReseau;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.io.File;

import org.jdom.Element;

/**
 * Pour enregistrer les projets mono-réseau en XML
 * 
 */
public class EnregistreurXMLMono extends EnregistreurXML {

	private Projet projet;
	
	/**
	 * class constructor
	 * @param _projet projet mono-réseau
	 * @param _fichier le fichier où écrire
	 * @param _formatteur le formatteur pour les nbres réels (doit correspondre à celui de l'IHM pour récupérer les nbre tels qu'affichés)
	 */
	public EnregistreurXMLMono(Projet _projet, File _fichier, FormatteurData _formatteur) {
		super(_fichier,  _formatteur);
		projet = _projet;
	}	

	/**
	 * Enregistre le projet dans le fichier XML
	 * @return true si l'opération s'est déroulée correctement, false si une erreur est survenue
	 */
	@Override
	public boolean sauver() {
		// Any other project type is not written at all, and the method returns false.
		if (projet instanceof ProjetMonoReseau) {
			// Uses the formatter given to the constructor, so reals are saved as displayed.
			XMLWriterProjetMonoReseau writer = new XMLWriterProjetMonoReseau(formatteur);
			Element root = writer.write((ProjetMonoReseau) projet);
			// The root is built completely in memory before anything reaches the file.
			return sauver(root);
		}
		return false;
	}

}
