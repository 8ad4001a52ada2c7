/*
 * Loads a multi-network project from three CSV files (troncons, breaks, networks) and returns it,
 * or null when any stage fails. The stages run in order: troncons, then breaks, then the
 * troncon/break crossing, then networks, then the network/troncon crossing. Each stage has a
 * boolean flag, and a stage that depends on earlier ones runs only when their flags are true. All
 * problems go into the shared RapportImport. The project is built only when all five flags hold.
 */
package fr.quadetia.casses.multi.data.importCSV;

import fr.quadetia.casses.data.importCSV.ImportateurCasses;
import fr.quadetia.casses.data.importCSV.ImportateurTroncons;
import fr.quadetia.casses.data.importCSV.RapportImport;
import fr.quadetia.casses.multi.reseau.projet.ProjetMultiReseaux;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Window;
import java.io.File;
import java.util.Collection;

/**
 * Importe les fichiers .csv de tronçons, de casses et de réseaux pour le modèle multiréseaux. Génère un rapport.
 *
 */
public class ImportateurCSVMulti {

    /**
     * Charge un multiréseau à partir des fichiers fournis. Retourne le multiréseau si l'importation a marché, null
     * sinon.
     *
     * @param fichierTroncons Le fichier de tronçons
     * @param fichierCasses Le fichier de casses (format expert)
     * @param fichierReseaux Le fichier de réseaux(format expert)
     * @param rapportImport le rapport à l'importation
     * @param ihmParent la fenêtre parente
     * @return le multiréseau
     */
    public static ProjetMultiReseaux importDatas(final File fichierTroncons, final File fichierCasses, final File fichierReseaux,
            RapportImport rapportImport, Window ihmParent) {
        boolean tOk = false;
        boolean cOk = false;
        boolean rOk = false;
        boolean tcOk = false;
        boolean rtOk = false;

        // Each stage first sets the current file code on the report, so the lines added next are
        // tagged T, C, TC, R or TR.
        rapportImport.setCodeFichierTraiteCourant("T");
        // The multi-network troncon importer also requires the IDR column, which the network
        // crossing later uses to group troncons.
        ImportateurTroncons impTroncons = new ImportateurTronconsMulti();
        impTroncons.setIhmParent(ihmParent);
        tOk = impTroncons.importer(fichierTroncons, rapportImport);
        if (tOk) {
            Collection<Troncon> troncons = impTroncons.getTroncons();
            // A file that parses but yields no troncons still counts as a failure and is reported
            // as F.5.
            if (troncons == null || troncons.size() == 0) {
                rapportImport.addLigne("F.5", "B", null, null, null, null, null);
                tOk = false;
            }
        }

        rapportImport.setCodeFichierTraiteCourant("C");
        ImportateurCasses impCasses = new ImportateurCasses();
        impCasses.setIhmParent(ihmParent);
        cOk = impCasses.importer(fichierCasses, rapportImport);
        if (cOk) {
            Collection<Casse> casses = impCasses.getCasses();
            if (casses == null || casses.size() == 0) {
                rapportImport.addLigne("F.5", "B", null, null, null, null, null);
                cOk = false;
            }
        }

        // The crossing needs both files; if either failed, tcOk stays false and the method ends up
        // returning null.
        if (tOk && cOk) {
            rapportImport.setCodeFichierTraiteCourant("TC");
            tcOk = impTroncons.croiserCassesTroncon(impCasses, rapportImport);
            // The breaks are read back from the troncons after crossing; if none were attached,
            // the import fails with F.6.
            Collection<Casse> cassesReseaux = Troncons.getCasses(impTroncons.getTroncons());
            if (tcOk && (cassesReseaux == null || cassesReseaux.size() == 0)) {
                rapportImport.addLigne("F.6", "B", null, null, null, null, null);
                tcOk = false;
            }
        }

        // The network file is imported even after earlier failures, so its own errors still reach
        // the report in the same pass.
        rapportImport.setCodeFichierTraiteCourant("R");
        ImportateurReseaux impReseaux = new ImportateurReseaux();
        impReseaux.setIhmParent(ihmParent);
        rOk = impReseaux.importer(fichierReseaux, rapportImport);
        if (rOk) {
            Collection<Reseau> reseaux = impReseaux.getReseaux();
            if (reseaux == null || reseaux.size() == 0) {
                rapportImport.addLigne("F.5", "B", null, null, null, null, null);
                rOk = false;
            }
        }

        if (rOk && tOk && cOk && tcOk) {
            rapportImport.setCodeFichierTraiteCourant("TR");
            rtOk = impReseaux.croiserTronconsReseau(impCasses, impTroncons, rapportImport);
            if (rtOk && !Reseau.hasAuMoinsUneCasse(impReseaux.getReseaux())) {
                rapportImport.addLigne("F.7", "B", null, null, null, null, null);
                rtOk = false;
            }
        }

        if (rOk && rtOk && tOk && cOk && tcOk) {
            ProjetMultiReseaux projet = null;
            try {
                // If construction throws, null is returned and no report line is added for it.
                projet = new ProjetMultiReseaux(impTroncons.getCovariablesTroncon(), impCasses.getDonneesCasse(),
                        impReseaux.getReseaux());
            } catch (Exception e) {
                return null;
            }
            if (impTroncons.getTitre() != null) {
                // A failure while setting the title is ignored, and the project is still returned.
                try {
                    projet.setTitre(impTroncons.getTitre());
                } catch (Exception e) {
                }
            }
            String commentaire = Strings.toString(impTroncons.getCommentaire());
            if (commentaire != null) {
                projet.setCommentaire(commentaire);
            }
            return projet;
        }
        return null;
    }
}
