/*
 * Reads a CSV file of Troncon records, builds one Troncon per data line and writes each anomaly
 * found to a RapportImport. importer runs the steps in a fixed order, stopping at the first
 * failure: load the file, split the leading text into a title and comment lines, process the data
 * definitions, build the covariable list from the converters, then create the Troncons.
 * traiterAttributs finds the IDT column, whose rank indexId is then used to read every line's
 * identifier. croiserCassesTroncon later attaches Casse objects from an ImportateurCasses to the
 * Troncons with the same identifier. The overridden hooks tell the base class which column may be
 * empty, which type each column expects and how partial dates are completed.
 */
package fr.quadetia.casses.data.importCSV;

import fr.quadetia.casses.data.convertisseurs.Convertisseur;
import fr.quadetia.casses.data.importCSV.i18n.MessagesImportCsv;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataDefinitions;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataLine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class ImportateurTroncons extends ImportateurBase {

	/**
	 * Filled once by the static block: DDP, LNG and MAT are mandatory, the predefined ids add DHS
	 * to these, and IDT is the only attribute id, returned by getIdsAttributs.
	 */
	protected static final Collection<String> idsObligatoires = new ArrayList<String>();
	protected static final Collection<String> idsPredefinis = new ArrayList<String>();
	protected static final Collection<String> idsAttributs = new ArrayList<String>();

	static {
		idsObligatoires.add("DDP");
		idsObligatoires.add("LNG");
		idsObligatoires.add("MAT");
		idsPredefinis.addAll(idsObligatoires);
		idsPredefinis.add("DHS");
		idsAttributs.add("IDT");
	}
	String titre;
	List<String> commentaire;
	private ListeGrandeurs covariablesTroncon;
	private Collection<Troncon> troncons;
	/**
	 * Source line number of each created Troncon, read back by getLigne when a report line must
	 * point at a Troncon.
	 */
	private Map<Troncon, Integer> mapTronconsLignes;
	//indices dans les attributs
	int indexId = -1;

	/**
	 * The first line of texte becomes titre and every later line goes into commentaire. With a
	 * single line, commentaire stays null; with texte null or empty, both stay null.
	 */
	private void chargerTexte() {
		if (texte != null && texte.size() > 0) {
			Iterator<String> iter = texte.iterator();
			if (iter.hasNext())
				try {
					titre = iter.next();
				} catch (Exception e) {
					return;
				}
			if (iter.hasNext()) {
				commentaire = new LinkedList<String>();
				do {
					commentaire.add(iter.next());
				} while (iter.hasNext());
			}
		}

	}

	/**
	 * The order matters: creerTroncons reads indexId, which traiterAttributs sets, and it clears
	 * the loaded data, so it must come last.
	 */
	public boolean importer(File fichier, RapportImport rapportImport) {
		if (!chargerFichier(fichier, rapportImport))
			return false;

		chargerTexte();

		if (!traiterDataDefinitions(rapportImport))
			return false;
		if (!construireCovariablesTroncon())
			return false;
		if (!creerTroncons(rapportImport))
			return false;
		return true;
	}

	/**
	 * A line whose identifier is null is reported as T.1 and skipped. Any other line gives a
	 * Troncon that is kept even when the DDP (T.3), rule 6 (T.4) or LNG (T.5) checks fail; any
	 * failed check only makes the result false.
	 */
	private boolean creerTroncons(RapportImport rapportImport) {
		troncons = new LinkedList<Troncon>();
		mapTronconsLignes = new HashMap<Troncon, Integer>();
		boolean rep = true;
		for (DataLine data : datas) {
			{
				Troncon troncon = null;
				String id = data.getData()[indexId];
				if (id == null) {
					rapportImport.addLigne("T.1", "B", null, null, null,
							data.getNumeroLigne(), null);
					rep = false;
					continue;
				}
				// ajouter le tronçon
				{
					try {
						troncon = new Troncon(id);
					} catch (Exception e) {
					}
					try {
						affecterValeurs(data, troncon);
					} catch (Exception e) {
					}
				}
				if (!troncon.checkDDP()) {
					rapportImport.addLigne("T.3", "B", "DDP",
							troncon.getIdentifiant(), null,
							data.getNumeroLigne(), null);
					rep = false;
				}
				if (!troncon.checkRule6()) {
					rapportImport.addLigne("T.4", "B", "DDP",
							troncon.getIdentifiant(), null,
							data.getNumeroLigne(), null);
					rep = false;
				}
				if (!troncon.checkLNG()) {
					rapportImport.addLigne("T.5", "B", "LNG",
							troncon.getIdentifiant(), null,
							data.getNumeroLigne(), null);
					rep = false;
				}
				troncons.add(troncon);
				mapTronconsLignes.put(troncon, Integer.valueOf(data.getNumeroLigne()));
			}
		
		
		}
		// The loaded text, definitions and lines are released here, so creating Troncons again
		// needs a fresh chargerFichier.
		texte = null;
		dataDefinitions = null;
		datas = null;
		return rep;

	}

	@Override
	protected boolean traiterAttributs(RapportImport rapportImport) {
		boolean rep = true;
		CassesDataDefinition dataDef = DataDefinitions
				.findDataDefinition(dataDefinitions, "IDT");
		if (dataDef == null) {
			rapportImport.addLigne("D.4", "B", "IDT", null, null, null,
					"Attribut manquant");
			indexId = -1;
			rep = false;
		} else {
			indexId = dataDef.getRang();
			dataDefinitions.remove(dataDef);
		}
		return rep;
	}

	public String getTitre() {
		return titre;
	}

	public List<String> getCommentaire() {
		return commentaire;
	}

	@Override
	protected boolean checkVideAutorise(CassesDataDefinition dataDef) {		
		if ("DHS".equals(dataDef.getId()))
			return true;
		else
			return false;
	}

	@Override
	protected FormatteurDate.ModeCompletion getModeCompletionDate(CassesDataDefinition dataDef) {
		// Missing date parts are completed toward the start of the year for DDP, toward the end
		// for DHS and toward the middle for any other column.
		if ("DDP".equals(dataDef.getId()))
			return FormatteurDate.ModeCompletion.COMPLETION_DEBUT_ANNEE;
		else if ("DHS".equals(dataDef.getId()))
			return FormatteurDate.ModeCompletion.COMPLETION_FIN_ANNEE;
		else
			return FormatteurDate.ModeCompletion.COMPLETION_MILIEU_ANNEE;
	}

	@Override
	protected String getTypeParDefaut(CassesDataDefinition dataDef) {
		String id = dataDef.getId();
		if ("DDP".equals(id))
			return "DATE";
		else if ("LNG".equals(id))
			return "QUAN";
		else if ("MAT".equals(id))
			return "QUAL";
		else if ("DHS".equals(id))
			return "DATE";
		else if ("TCM".equals(id))
			return "QUAN";
		else
			return null;
	}

	@Override
	protected boolean validerType(CassesDataDefinition dataDef) {
		String type = getTypeParDefaut(dataDef);
		if (type == null)
			return false;
		if (type.equalsIgnoreCase(dataDef.getType()))
			return true;
		else
			return false;
	}

	public boolean construireCovariablesTroncon() {
		boolean rep = true;
		// The list is built only once; a later call keeps the first list. A converter that throws
		// makes the result false, but the other converters are still added.
		if (covariablesTroncon == null) {
			covariablesTroncon = new ListeGrandeurs();
			for (Convertisseur conv : convertisseurs)
				try {
					covariablesTroncon.add(conv.getGrandeur());
				} catch (Exception e) {
					rep = false;
				}
		}
		return rep;
	}

	/**
	 * Renvoie les troncons
	 */
	public Collection<Troncon> getTroncons() {
		return troncons;
	}

	public boolean croiserCassesTroncon(ImportateurCasses impCasses,
			RapportImport rapportImport) {

		boolean rep = true;
		// identifiants uniques
		Collection<Troncon> doublons = Troncon
				.removeIDTNonUnique(getTroncons());
		// removeIDTNonUnique removes the Troncons with repeated identifiers and returns them, or
		// null when there are none; each one is reported as T.2 with its source line.
		if (doublons != null) {
			for (Troncon tr : doublons)
				rapportImport.addLigne("T.2", "B", null, tr.getIdentifiant(),
						null, getLigne(tr), null);
			rep = false;
		}
		Map<String, Troncon> mapTroncons = Troncons.getMap(troncons);
		Collection<Casse> casses = impCasses.getCasses();
		Map<Troncon, Collection<Casse>> mapTronconCasses = new HashMap<Troncon, Collection<Casse>>();
		Collection<Casse> withoutTroncon = null;
		// Casses are grouped by the Troncon whose identifier they carry. A Casse with no matching
		// Troncon is collected and reported as TC.3 with severity I, and this does not change the
		// result.
		for (Casse casse : casses) {
			Troncon tr = mapTroncons.get(casse.getIdentifiantTroncon());
			if (tr == null) {
				if (withoutTroncon == null)
					withoutTroncon = new LinkedList<Casse>();
				withoutTroncon.add(casse);
				continue;
			} else {
				Collection<Casse> cassesTroncon = mapTronconCasses.get(tr);
				if (cassesTroncon == null) {
					cassesTroncon = new LinkedList<Casse>();
					mapTronconCasses.put(tr, cassesTroncon);
				}
				cassesTroncon.add(casse);
			}
		}
		if (withoutTroncon != null) {
			for (Casse ks : withoutTroncon) {
				rapportImport.addLigne("TC.3", "I", "IDT",
						ks.getIdentifiantTroncon(), ks.getDateCasse(),
						impCasses.getLigne(ks), null);
			}
		}
		// Only Troncons that received at least one Casse reach setCasses here.
		for (Map.Entry<Troncon, Collection<Casse>> entry : mapTronconCasses
				.entrySet()) {
			Troncon tr = entry.getKey();
			Collection<Casse> cassesTroncon = entry.getValue();
			// regle 1 et 2
			Collection<Casse> toRemove = null;
			// A Casse that fails rule 1 (TC.1) or rule 2 (TC.2) is dropped without changing the
			// result. It is removed after the loop, because removing it from the list during
			// iteration would break the iterator.
			for (Casse casse : cassesTroncon) {
				boolean valid = true;
				if (!tr.checkRule1(casse)) {
					valid = false;
					rapportImport.addLigne("TC.1", "I", "IDT",
							casse.getIdentifiantTroncon(), casse.getDateCasse(),
							impCasses.getLigne(casse), null);
				}
				if (!tr.checkRule2(casse)) {
					valid = false;
					rapportImport.addLigne("TC.2", "I", "IDT",
							casse.getIdentifiantTroncon(), casse.getDateCasse(),
							impCasses.getLigne(casse), null);
				}
				if (!valid) {
					if (toRemove == null) {
						toRemove = new LinkedList<Casse>();
					}
					toRemove.add(casse);
				}
			}
			if (toRemove != null) {
				cassesTroncon.removeAll(toRemove);
			}
			// Ddc uniques
			Collection<Casse> nonUniques = Troncon.removeDDCNonUnique(cassesTroncon);
			// Casses of the same Troncon with repeated dates are reported as C.3 with severity B
			// and make the result false.
			if (nonUniques != null) {
				for (Casse nonUnique : nonUniques) {
					rapportImport.addLigne("C.3", "B", null,
							nonUnique.getIdentifiantTroncon(),
							nonUnique.getDateCasse(), impCasses.getLigne(nonUnique),
							null);
				}
				rep = false;
			}
			// ajouter les casses
			tr.setCasses(cassesTroncon);
		}
		return rep;
	}

	/**
	 * tr must have been created by creerTroncons; for any other Troncon the map lookup returns
	 * null and unboxing throws.
	 */
	public int getLigne(Troncon tr) {
		return mapTronconsLignes.get(tr).intValue();
	}

	public ListeGrandeurs getCovariablesTroncon() {
		return covariablesTroncon;
	}

	@Override
	protected Collection<String> getIdsAttributs() {
		return idsAttributs;
	}

	@Override
	protected String getCANValeurAbsente() {
		return "T.7";
	}

	@Override
	protected String getCANValeurInvalide() {
		return "T.6";
	}

	@Override
	protected String getLibelleFichierTraite() {
		return MessagesImportCsv.getString("ImportateurTroncons.0"); //$NON-NLS-1$
	}

	@Override
	protected String getIdentifiant(DataLine d) {
		return d.getData()[indexId];
	}
}
