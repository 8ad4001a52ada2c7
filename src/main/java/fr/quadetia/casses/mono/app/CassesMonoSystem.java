/*
 * Adapts the application system to single-network projects. XML reading and writing go through the
 * mono reader and writer, and network support is reported as absent. The CSV import for several
 * networks builds no project. The family name comes from the localized messages, and the version
 * id is the fixed value "mono".
 */
package fr.quadetia.casses.mono.app;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.data.XML.EnregistreurXML;
import fr.quadetia.casses.data.XML.LecteurXML;
import fr.quadetia.casses.data.importCSV.RapportImport;
import fr.quadetia.casses.mono.data.XML.EnregistreurXMLMono;
import fr.quadetia.casses.mono.data.XML.LecteurXMLMono;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.util.i18n.MessagesUtilsCasses;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.awt.Window;
import java.io.File;

public class CassesMonoSystem extends CassesSystem {
	
	@Override
	public LecteurXML createLecteurXML(File fichier) throws Exception {
		return new LecteurXMLMono(fichier);
	}
	
	@Override
	public boolean supportsReseaux() {
		return false;
	}
	
	@Override
	public Projet createProjetMultiReseauxFromCsv (
			File structuresFile, File cassesFile, File reseauxFile,
			RapportImport rapportImport, Window ihmParent) {
		// In line with supportsReseaux returning false, no multi-network project is built, and
		// null is returned.
		return null;
	}
	 
	@Override
	public EnregistreurXML createEnregistreurXML(Projet _projet, File _fichier, FormatteurData _formatteur) throws Exception {
		return new EnregistreurXMLMono(_projet, _fichier, _formatteur);
	}
	
	@Override
	public String getSoftwareFamily() {
		return MessagesUtilsCasses.getString("ApplicationFamilyMono");
	}

	@Override
	public String getSoftwareVersionId() {
		// A literal, unlike the family name, so it stays the same in every locale.
		return "mono"; //$NON-NLS-1$
	}

}
