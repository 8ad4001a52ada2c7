/*
 * Builds a single-network project from a segment CSV file and a breakage CSV file, and records
 * problems in the import report. Segments are imported first, then breakages. Each import counts
 * as failed if it yields nothing. Breakages are matched to segments only when both imports
 * succeed. The user then picks the recording period in a modal dialog, out-of-period breakages and
 * empty-window segments are dropped and logged, and a project is built only if some breakage
 * remains. Every failure path returns null.
 */
package fr.quadetia.casses.mono.data.importCSV;

import fr.quadetia.casses.data.importCSV.ImportateurCasses;
import fr.quadetia.casses.data.importCSV.ImportateurTroncons;
import fr.quadetia.casses.data.importCSV.RapportImport;
import fr.quadetia.casses.mono.reseau.projet.ProjetMonoReseau;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.util.DatesCasses;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Window;
import java.io.File;
import java.util.Collection;
import java.util.Date;

/**
 * Import de données casses-locales à partir de fichiers de tableaux séparés par des point-virgules. 
 */
public class ImportateurCSVMono { 

	/**
	 * 
	 * @param fichierTroncons
	 * @param fichierCasses
	 * @param rapportImport
	 * @param ihmParent
	 * @return un projet mono-réseau construit à partir des troncons et des casses importés
	 * retourne null en cas d'erreur
	 * @param dateFormatIHM 
	 */
	@SuppressWarnings("nls")
	public static ProjetMonoReseau importDatas(File fichierTroncons, File fichierCasses, RapportImport rapportImport, Window ihmParent, DateFormatSafe dateFormatIHM) {
		boolean tOk = false;
		boolean cOk = false;
		boolean tcOk = false;
		// The current file code, "T", then "C", then "TC", shows which step is running while
		// report lines are added.
		rapportImport.setCodeFichierTraiteCourant("T");
		ImportateurTroncons impTroncons = new ImportateurTronconsMono();
		impTroncons.setIhmParent(ihmParent);
		tOk = impTroncons.importer(fichierTroncons, rapportImport);

		if (tOk) { 
			Collection<Troncon> troncons = impTroncons.getTroncons();
			if (troncons==null || troncons.size()==0) {
				// An import that succeeds but yields no segments still counts as failed, and F.5
				// is logged.
				rapportImport.addLigne("F.5", "B", null, null, null, null, null);
				tOk=false;
			}
		}
		// Breakages are imported even after a segment failure, so problems in both files end up in
		// one report.
		rapportImport.setCodeFichierTraiteCourant("C");
		ImportateurCasses impCasses = new ImportateurCasses();
		impCasses.setIhmParent(ihmParent);
		cOk = impCasses.importer(fichierCasses, rapportImport);
		if (cOk) { 
			Collection<Casse> casses = impCasses.getCasses();
			if (casses==null || casses.size()==0 ) {
				rapportImport.addLigne("F.5", "B", null, null, null, null, null);
				cOk=false;
			}
		}     
		if (tOk && cOk) {
			rapportImport.setCodeFichierTraiteCourant("TC");
			tcOk = impTroncons.croiserCassesTroncon(impCasses, rapportImport);
			// Matching can succeed yet attach no breakage to any segment; that case is logged as
			// F.6 and counts as failed.
			if (tcOk && Troncons.getCasses(impTroncons.getTroncons()).size()==0) {
				rapportImport.addLigne("F.6", "B", null, null, null, null, null);
				tcOk=false;
			}     
		}    
		if (tOk && cOk && tcOk) { 
			ProjetMonoReseau projet = null;
			// et on gère les troncons/casses suivant la période d'enregistrement
			Date debCasses = DatesCasses.addDaysToDate(Troncons.getMinDatesCasses(impTroncons.getTroncons()), -1);
			Date finCasses = DatesCasses.addDaysToDate(Troncons.getMaxDatesCasses(impTroncons.getTroncons()), 1);
			JDialogPeriodeEnregistrement jDialog = new JDialogPeriodeEnregistrement(ihmParent, debCasses, finCasses, dateFormatIHM);
			// Because the dialog is modal, setVisible blocks until it closes, so getDDE and getDFE
			// can be read afterwards.
			jDialog.setModal(true);
			UtilsIHM.center(jDialog, ihmParent, false);
			jDialog.setVisible(true);
			// Out-of-period breakages are removed first, and only then are empty-window segments
			// removed. Each removal is logged as information "I" with its source line.
			Collection<Casse> cassesHorsPeriode = Troncons.supprimerCassesHorsPeriode(impTroncons.getTroncons(), jDialog.getDDE(), jDialog.getDFE()); 
 			for (Casse casse : cassesHorsPeriode)
				rapportImport.addLigne("RT.4", "I", null, casse.getIdentifiantTroncon(), casse.getDateCasse(), impCasses.getLigne(casse), null);
			Collection<Troncon> tronconsFenetreVide = Troncons.supprimerTronconsFenetreVide(impTroncons.getTroncons());
 			for (Troncon troncon : tronconsFenetreVide)
				rapportImport.addLigne("RT.3", "I", null, troncon.getIdentifiant(), null, impTroncons.getLigne(troncon), null);
			// If filtering left no breakage at all, F.7 is logged and no project is built.
			if (!Troncons.hasAuMoinsUneCasse(impTroncons.getTroncons())) {
				rapportImport.addLigne("F.7", "B", null, null, null, null, null);
				return null;
			}
			try {
				projet = new ProjetMonoReseau(jDialog.getDDE(), jDialog.getDFE(), impTroncons.getCovariablesTroncon(), impCasses.getDonneesCasse(), impTroncons.getTroncons());
			} catch (Exception e) {
				return null; // cas déjà géré, cf. ci-dessus
			}
			// The title is optional, and a rejected title does not stop the import.
			if (impTroncons.getTitre()!=null) {
				try {
					projet.setTitre(impTroncons.getTitre());
				} catch (Exception e) {}
			}
			// The comment is set only when its conversion gives a non-null string.
			String commentaire = Strings.toString(impTroncons.getCommentaire());
			if (commentaire!=null) 
				projet.setCommentaire(commentaire);
			return projet;
		}    
		return null;
	}

}
