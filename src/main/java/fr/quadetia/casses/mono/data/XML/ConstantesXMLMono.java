package fr.quadetia.casses.mono.data.XML;

/**
 * Quelques constantes pour la création de fichiers de projets de Casses_Mono
 * 
 *
 */
public class ConstantesXMLMono {

	/** entrées caractéristiques de Casses... */
	public final static String a_ProjetDDE = "DDE";
	/**
	 * Attribute names shared by the reader and writer. Renaming either one makes existing project
	 * files lose their recording dates.
	 */
	public final static String a_ProjetDFE = "DFE";


}
