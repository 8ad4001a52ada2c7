package fr.quadetia.casses.mono.data.XML;

import fr.quadetia.casses.data.XML.LecteurXML;
import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.projet.Projet;

import java.io.File;

import org.jdom.Element;

/**
 * Un lecteur XML pour les structures de projets Casses_Mono
 *
 */
public class LecteurXMLMono extends LecteurXML {

	/** Les différents types de projets possibles */
	public enum TypeProjet { MONO, MULTI };

	/**
	 * Crée un nouveau lecteur de fichiers XML
	 * @param fichier le xml à lire
	 * @throws parent sax exception en cas d'erreur
	 */
	public LecteurXMLMono(File fichier) throws Exception {
		super(fichier);
	}



	/**
	 * @return le projet mono-reseau
	 * @throws Exception si le fichier est invalide ou contient un projet multi-réseaux
	 */
	@Override
	public Projet lire() throws Exception {
		Projet rep = null;
		try {
			// Validation and attributes come before the type test, so a malformed file fails
			// before the Projet node is inspected.
			check();
			readAttributs();
			TypeProjet type = getTypeProjet();
			if (type.equals(TypeProjet.MULTI))
				throw new Exception(MessagesXML.getString("LecteurXML.8")); //$NON-NLS-1$
			if (type.equals(TypeProjet.MONO))
				rep = readProjetMonoReseau();
			return rep; 
		} catch (Exception e) {
			// Every failure, including the multi-network rejection, is rethrown with the generic
			// header prepended; the original stack trace is not kept.
			throw new Exception(MessagesXML.getString("LecteurXML.6") + "\n" + MessagesXML.getString("LecteurXML.7") + "\n" + e.getMessage());			 //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** 
	 * @return MULTI s'il s'agit d'un projet MULTI, MONO dans les autres cas
	 * @throws Exception si le noeud Projet est absent
	 */
	private TypeProjet getTypeProjet() throws Exception {
		Element projetNode = root.getChild("Projet"); //TODO i18n //$NON-NLS-1$
		if (projetNode == null) throw new Exception(MessagesXML.getString("LecteurXMLMulti.1")); //$NON-NLS-1$
		Element reseauxNode = projetNode.getChild("Reseaux"); //TODO i18n //$NON-NLS-1$
		// A file counts as multi-network only when Projet has a Reseaux child; the root element
		// name plays no part.
		if (reseauxNode != null) return TypeProjet.MULTI;
		return TypeProjet.MONO;
	}



}
