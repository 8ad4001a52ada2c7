package fr.quadetia.casses.data.importCSV;

import fr.quadetia.casses.data.importCSV.i18n.MessagesImportCsv;

import java.util.Date;

/*
 * 	CFT : Code du fichier traité
	CAN : Code d’anomalie
	LIB : Libellé associé au code d’anomalie
	SEV : Code de sévérité associé à l’anomalie
	NCG : nom court grandeur (si pertinent)
	IDX : identifiant du tronçon ou du système de protection
	DDC : valeur de la date de casse (si pertinent)
	NLI : valeur du numéro de ligne
	DET : éventuel détail associé à l’anomalie
 */
public class LigneRapportImport {

	private String codeFichierTraite;
	private String codeAnomalie;
	private String severite;
	private String nomCourtGrandeur;
	private String identifiantX;
	private Date dateDeCasse;
	private Integer numeroLigne;
	private String detail;


	/**
	 * All values but the file code may be null, and toString prints null ones as "null".
	 */
	public LigneRapportImport(String _codeFichierTraite, String _codeAnomalie,
			String _severite, String _nomCourtGrandeur, String _identifiantX,
			Date _dateDeCasse, Integer _numeroLigne, String _detail) {
		super();
		codeFichierTraite = _codeFichierTraite;
		codeAnomalie = _codeAnomalie;
		severite = _severite;
		nomCourtGrandeur = _nomCourtGrandeur;
		identifiantX = _identifiantX;
		dateDeCasse = _dateDeCasse;
		numeroLigne = _numeroLigne;
		detail = _detail;
	}

	public String getCodeFichierTraite() {
		return codeFichierTraite;
	}

	public String getCodeAnomalie() {
		return codeAnomalie;
	}

	public String getSeverite() {
		return severite;
	}

	public String getNomCourtGrandeur() {
		return nomCourtGrandeur;
	}

	public String getIdentifiantX() {
		return identifiantX;
	}

	public Date getDateDeCasse() {
		return dateDeCasse;
	}

	public Integer getNumeroLigne() {
		return numeroLigne;
	}
	
	@Override
	public String toString() {
		// The label is looked up under "CAN_" plus the anomaly code, so code T.1 uses key CAN_T.1.
		String libelle = String.format("CAN_%s", codeAnomalie); //$NON-NLS-1$
		return new StringBuilder("CFT = ").append(codeFichierTraite).append(", ") //$NON-NLS-1$  //$NON-NLS-2$ 
				.append("CAN = ").append(codeAnomalie).append(", ") //$NON-NLS-1$  //$NON-NLS-2$
				.append("LIB = ").append(MessagesImportCsv.getString(libelle)).append(", ") //$NON-NLS-1$  //$NON-NLS-2$ 
				.append("SEV = ").append(severite).append(", ") //$NON-NLS-1$  //$NON-NLS-2$
				.append("NCG = ").append(nomCourtGrandeur).append(", ") //$NON-NLS-1$  //$NON-NLS-2$ 
				.append("IDX = ").append(identifiantX).append(", ") //$NON-NLS-1$  //$NON-NLS-2$ 
				.append("DDC = ").append(String.valueOf(dateDeCasse)).append(", ")  //$NON-NLS-1$  //$NON-NLS-2$
				.append("NLI = ").append(String.valueOf(numeroLigne)).append(", ") //$NON-NLS-1$  //$NON-NLS-2$ 
				.append("DET = ").append(detail).toString(); //$NON-NLS-1$
	}

	/**
	 * Only severity "B" blocks. Any other, such as "I", does not.
	 */
	public boolean isBloquant() {
		return "B".equals(severite);
	}

}
