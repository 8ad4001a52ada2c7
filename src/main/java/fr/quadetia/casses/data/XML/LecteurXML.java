/*
 * Parses the save file into a JDOM tree at construction, with external entities and external DTD
 * loading turned off, and keeps its root for subclasses, which implement lire. readAttributs
 * checks the version and builds the shared formatteur from the date and double format attributes.
 * check requires the root name of a multi-network file, and readProjetMonoReseau hands the root to
 * a mono-network reader. readAttributs must run before readProjetMonoReseau, since formatteur
 * stays null until then.
 */
package fr.quadetia.casses.data.XML;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.mono.data.XML.read.XMLReaderProjetMonoReseau;
import fr.quadetia.casses.mono.reseau.projet.ProjetMonoReseau;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.io.File;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public abstract class LecteurXML {
	protected Element root;
	protected FormatteurData formatteur;

	public abstract Projet lire() throws Exception;

	public LecteurXML(File fichier) throws Exception {
		SAXBuilder sxb = new SAXBuilder();
		// Pas de resolution des entites externes ni de DTD externe
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = null;
		try {
			document = sxb.build(fichier);
		} catch (JDOMException e) {
			// Parse and I/O errors are rethrown as a plain Exception carrying only their message,
			// so callers handle one exception type.
			throw new Exception(e.getMessage());
		} catch (IOException e) {
			throw new Exception(e.getMessage());
		}
		root = document.getRootElement();
	}

	/**
	 * Lecture des attributs du document. On s'interesse donc particulierement
	 * à la version et au formatteur.
	 * 
	 * @throws Exception
	 */
	protected void readAttributs() throws Exception {

		// Version.
		String version = root.getAttributeValue(ConstantesXML.a_Version);
		if (version == null)
			throw new Exception(MessagesXML.getString("LecteurXML.0")); //$NON-NLS-1$

		// The version is trimmed before comparison, so " 1.0 " passes while "1.00" is rejected.
		if (!ConstantesXML.versionFichier.equals(version.trim()))
			throw new Exception(MessagesXML.getString("LecteurXML.1")); //$NON-NLS-1$

		// Format des dates
		String formatDate = root.getAttributeValue(ConstantesXML.a_FormatDates, "")
				.trim();
		if (FormatteurDate.isFormatCassesIncomplet(formatDate))
			throw new Exception(MessagesXML.getString("LecteurXML.2")); //$NON-NLS-1$

		String formatDateJava = FormatteurDate
				.getFormatJavaCompatible(formatDate);
		if (formatDateJava == null)
			throw new Exception(MessagesXML.getString("LecteurXML.5")); //$NON-NLS-1$

		// Format des doubles
		String valeurFormatDouble = root.getAttributeValue(
				ConstantesXML.a_FormatDoubles, "").trim();
		// Only the first character of the attribute is kept: "," gives ','. An absent or blank
		// attribute trims to empty, gives null, and is rejected below.
		Character formatDouble = valeurFormatDouble.isEmpty() ? null
				: valeurFormatDouble.charAt(0);
		if (formatDouble == null)
			throw new Exception(MessagesXML.getString("LecteurXML.3")); //$NON-NLS-1$

		// Creation du formattueur
		formatteur = FormatteurData.createFormatteur(formatDateJava,
				formatDouble);

	}

	protected void check() throws Exception {
		String name = root.getName().trim();
		// The trimmed root name must equal "CassesMulti" exactly.
		if (!ConstantesXML.n_FichierCassesMulti.equals(name))
			throw new Exception(MessagesXML.getString("LecteurXMLMulti.0")); //$NON-NLS-1$
	}

	protected ProjetMonoReseau readProjetMonoReseau() throws Exception {
		XMLReaderProjetMonoReseau readerProjet = new XMLReaderProjetMonoReseau(
				formatteur);

		// Uses the formatteur built by readAttributs.
		return readerProjet.read(root);
	}

}
