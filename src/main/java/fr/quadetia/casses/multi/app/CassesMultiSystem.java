/*
 * Adapts the base Casses system to projects that span several networks. A new project is built
 * from three CSV files (structures, casses, networks), and the name of each source file is kept on
 * the project. Saved files are opened with LecteurXMLMulti, which reads both mono-network and
 * multi-network files. For saving, the writer is chosen from the project's runtime class.
 */
package fr.quadetia.casses.multi.app;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.data.XML.EnregistreurXML;
import fr.quadetia.casses.data.XML.LecteurXML;
import fr.quadetia.casses.data.importCSV.RapportImport;
import fr.quadetia.casses.mono.data.XML.EnregistreurXMLMono;
import fr.quadetia.casses.mono.reseau.projet.ProjetMonoReseau;
import fr.quadetia.casses.multi.data.XML.EnregistreurXMLMulti;
import fr.quadetia.casses.multi.data.XML.LecteurXMLMulti;
import fr.quadetia.casses.multi.data.importCSV.ImportateurCSVMulti;
import fr.quadetia.casses.multi.reseau.projet.ProjetMultiReseaux;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.util.i18n.MessagesUtilsCasses;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.awt.Window;
import java.io.File;

public class CassesMultiSystem
    extends CassesSystem {

    public CassesMultiSystem()
        throws Exception {
        super();
    }

    @Override
    public Projet createProjetMultiReseauxFromCsv(
        File structuresFile,
        File cassesFile,
        File reseauxFile,
        RapportImport rapportImport,
        Window ihmParent) {
        // The importer may return null. In that case no file names are recorded and the null is
        // passed back to the caller.
        ProjetMultiReseaux newProjet =
            ImportateurCSVMulti.importDatas(structuresFile, cassesFile,
                reseauxFile, rapportImport, ihmParent);
        if (newProjet != null) {
            // Only the bare file name from getName() is stored, without its directory. The
            // structures file is recorded as the troncons import file.
            newProjet.setNomFichierImportTroncons(structuresFile.getName());
            newProjet.setNomFichierImportCasses(cassesFile.getName());
            newProjet.setNomFichierImportReseaux(reseauxFile.getName());
        }
        return newProjet;
    }

    @Override
    public boolean supportsReseaux() {
        return true;
    }

    @Override
    public LecteurXML createLecteurXML(File fichier)
        throws Exception {
        return new LecteurXMLMulti(fichier);
    }

    @Override
    public EnregistreurXML createEnregistreurXML(
        Projet _projet,
        File _fichier,
        FormatteurData _formatteur)
        throws Exception {
        // ProjetMultiReseaux is tested first and then ProjetMonoReseau. Any other Projet subclass
        // gets a null writer, which callers must handle.
        if (_projet instanceof ProjetMultiReseaux) {
            return new EnregistreurXMLMulti(_projet, _fichier, _formatteur);
        } else if (_projet instanceof ProjetMonoReseau) {
            return new EnregistreurXMLMono(_projet, _fichier, _formatteur);
        } else {
            return null;
        }

    }

    @Override
    public String getSoftwareFamily() {
        return MessagesUtilsCasses.getString("ApplicationFamilyMulti");
    }

    @Override
    public String getSoftwareVersionId() {
        // A fixed identifier, unlike the family name above, which comes from the localized
        // messages.
        return "multi";
    }

}
