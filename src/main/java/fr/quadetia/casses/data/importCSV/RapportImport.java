/*
 * Collects LigneRapportImport entries in the order they are added. addLigne stamps each entry with
 * the file code last given to setCodeFichierTraiteCourant, so that setter must be called before a
 * file's anomalies are reported. Entries added earlier keep the code they were stamped with.
 */
package fr.quadetia.casses.data.importCSV;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RapportImport {

	private List<LigneRapportImport> lignes;
	private String codeFichierTraiteCourant;

	public RapportImport() {
		lignes = new LinkedList<LigneRapportImport>();
	}

	public void setCodeFichierTraiteCourant(String _codeFichierTraiteCourant) {
		codeFichierTraiteCourant = _codeFichierTraiteCourant;
	}

	public List<LigneRapportImport> getLignes() {
		return lignes;
	}

	public void addLigne(String _codeAnomalie, String _severite,
			String _nomCourtGrandeur, String _identifiantX, Date _dateDeCasse,
			Integer _numeroLigne, String _detail) {
		lignes.add(new LigneRapportImport(codeFichierTraiteCourant,
				_codeAnomalie, _severite, _nomCourtGrandeur, _identifiantX,
				_dateDeCasse, _numeroLigne, _detail));
	}

	protected String getCodeFichierTraiteCourant() {
		return codeFichierTraiteCourant;
	}

}
