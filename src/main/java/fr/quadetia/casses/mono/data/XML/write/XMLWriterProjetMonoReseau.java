package fr.quadetia.casses.mono.data.XML.write;

import fr.quadetia.casses.data.XML.write.XMLWriterProjet;
import fr.quadetia.casses.mono.data.XML.ConstantesXMLMono;
import fr.quadetia.casses.mono.reseau.projet.ProjetMonoReseau;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import org.jdom.Element;

/** Ecriture dans un fichier XML ProjetMono **/ 
public class XMLWriterProjetMonoReseau extends XMLWriterProjet {

	/** 
	 * Constructeur
	 */
	public XMLWriterProjetMonoReseau(FormatteurData _formatteur) {
		super(_formatteur);
	}

	/**
	 * Génère le contenu XML pour l'ensemble du projet mono-réseau
	 * @param projet
	 * @return un élément JDOM {@link org.jdom.Element} générique (haut niveau)
	 */
	public Element write(ProjetMonoReseau projet) { 
		// The reader tells mono from multi by the absence of a Reseaux node under Projet, not by
		// this root name.
		Element root = writeHautNiveau("CassesMulti"); //TODO i18n //$NON-NLS-1$
		Element projetNode = writeProjet(projet);
		// Dates go onto the Projet node after the generic content. The reader looks them up there
		// under the same constant names.
		writeAttributs(projet, projetNode);
		root.addContent(projetNode);
		return root;
	}
	
	/**
	 * Génère le contenu XML correspondant au projet mono-réseau
	 * @param projet
	 * @return un élément JDOM {@link org.jdom.Element} correspondant au projet
	 */
	private Element writeProjet(ProjetMonoReseau projet) {
		Element projetNode = new Element("Projet");  // TODO i18n //$NON-NLS-1$
		// écriture du projet générique
		super.write(projet, projetNode);
		return projetNode;
	}
	
	private void writeAttributs(ProjetMonoReseau projet, Element projetNode) {
		writeDate(projet.getDebutEnregistrement(), projetNode, ConstantesXMLMono.a_ProjetDDE); 
		writeDate(projet.getFinEnregistrement(), projetNode, ConstantesXMLMono.a_ProjetDFE); 
		
	}

 

}
