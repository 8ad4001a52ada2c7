/*
 * Reads the network CSV file into Reseau objects, then attaches the imported troncons and breaks
 * to them. importer loads the file, resolves the IDR, NRE, DDE and DFE columns through
 * traiterAttributs, and builds one Reseau per valid line, recording its source line for later
 * report lines. croiserTronconsReseau must run after importer and after the troncon and break
 * imports. It rejects duplicate or unknown network ids, fills open recording windows from break
 * dates and filters breaks and troncons against those windows. It then drops networks left without
 * troncons and requires at least one break overall.
 */
package fr.quadetia.casses.multi.data.importCSV;

import fr.quadetia.casses.data.importCSV.CassesDataDefinition;
import fr.quadetia.casses.data.importCSV.ImportateurBase;
import fr.quadetia.casses.data.importCSV.ImportateurCasses;
import fr.quadetia.casses.data.importCSV.ImportateurTroncons;
import fr.quadetia.casses.data.importCSV.RapportImport;
import fr.quadetia.casses.data.importCSV.i18n.MessagesImportCsv;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.util.DatesCasses;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataDefinitions;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataLine;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ImportateurReseaux extends ImportateurBase {

    /**
     * Left empty: the required columns are enforced by traiterAttributs instead, which reports D.4
     * for each missing one.
     */
    private static Collection<String> idsObligatoires = new LinkedList<>();

    private static Collection<String> idsPredefinis = new LinkedList<>();

    static {
        idsPredefinis.addAll(idsObligatoires);
    }

    private static Collection<String> idsAttributs = new LinkedList<>();

    static {
        idsAttributs.add("IDR");
        idsAttributs.add("NRE");
        idsAttributs.add("DDE");
        idsAttributs.add("DFE");
    }

    @Override
    public Collection<String> getIdsObligatoires() {
        return idsObligatoires;
    }

    private Collection<Reseau> reseaux;

    /**
     * Source line number of each created network, keyed by the Reseau object; getLigne reads it
     * for report lines.
     */
    private Map<Reseau, Integer> mapReseauxLignes;

    /**
     * Column ranks found by traiterAttributs; each stays -1 when its column is absent.
     */
    int indexId = -1;

    int indexTitre = -1;

    int indexDateDebut = -1;

    int indexDateFin = -1;

    FormatteurDate dateDebutFormatter;

    FormatteurDate dateFinFormatter;

    /**
     * Loading, column resolution and network creation run in that order, and the first step that
     * fails returns false.
     */
    public boolean importer(File fichier, RapportImport rapportImport) {
        if (!chargerFichier(fichier, rapportImport)) {
            return false;
        }
        texte = null;
        if (!traiterDataDefinitions(rapportImport)) {
            return false;
        }
        if (!creerReseaux(rapportImport)) {
            return false;
        }
        return true;
    }

    private boolean creerReseaux(RapportImport rapportImport) {
        Date dateDebut;
        Date dateFin;
        reseaux = new LinkedList<>();
        mapReseauxLignes = new HashMap<>();

        boolean rep = true;
        // Every line is processed even after an error, so the report lists all faulty lines in one
        // pass.
        for (DataLine data : datas) {
            Reseau reseau = null;
            boolean status = true;
            String idReseau = Strings.nettoyerString(data.getData()[indexId]);
            // A missing id is reported as R.1, but the dates are still parsed so errors on the
            // same line are reported too.
            if (idReseau == null) {
                rapportImport.addLigne("R.1", "B", "IDR", null, null, data.getNumeroLigne(), null);
                status = false;
            }
            String tmp = Strings.nettoyerString(data.getData()[indexDateDebut]);
            // An empty date cell gives a null date, meaning an open window at that end, which
            // croiserTronconsReseau later fills from the break dates.
            if (tmp != null) {
                try {
                    dateDebut = dateDebutFormatter.parse(tmp);
                } catch (Exception e) {
                    rapportImport.addLigne("R.3", "B", "DDE", idReseau, null, data.getNumeroLigne(), e.getMessage());
                    dateDebut = null;
                    status = false;
                }
            } else {
                dateDebut = null;
            }
            tmp = Strings.nettoyerString(data.getData()[indexDateFin]);
            if (tmp != null) {
                try {
                    dateFin = dateFinFormatter.parse(tmp);
                } catch (Exception e) {
                    rapportImport.addLigne("R.4", "B", "DFE", idReseau, null, data.getNumeroLigne(), e.getMessage());
                    dateFin = null;
                    status = false;
                }
            } else {
                dateFin = null;
            }
            if (status) {
                try {
                    reseau = new Reseau(data.getData()[indexId], dateDebut, dateFin);
                    // The NRE column is stored as the network comment; constructor or setter
                    // exceptions are reported as R.5 with their message.
                    reseau.setCommentaire(data.getData()[indexTitre]);
                } catch (Exception e) {
                    rapportImport.addLigne("R.5", "B", null, idReseau, null, data.getNumeroLigne(), e.getMessage());
                    status = false;
                }
            }
            // A failed line is left out of both collections and marks the whole creation as
            // failed.
            if (!status) {
                rep = false;
                continue;
            }
            reseaux.add(reseau);
            mapReseauxLignes.put(reseau, data.getNumeroLigne());
        }
        // The parsing state is cleared, so creerReseaux cannot run a second time on the same load,
        // because datas is now null.
        texte = null;
        dataDefinitions = null;
        datas = null;
        return rep;
    }

    // ******************** Attributs spécifiques * ************************

    @Override
    protected boolean traiterAttributs(RapportImport rapportImport) {
        // Looks up the four columns in turn, always checking all of them, so every missing column
        // gets its own D.4 line. A definition found is removed from dataDefinitions once consumed,
        // but the date definitions are removed only when their formatter is built.
        boolean rep = true;

        CassesDataDefinition dataDef = DataDefinitions.findDataDefinition(dataDefinitions, "IDR");
        if (dataDef == null) {
            rapportImport.addLigne("D.4", "B", "IDR", null, null, null, null);
            indexId = -1;
            rep = false;
        } else {
            indexId = dataDef.getRang();
            dataDefinitions.remove(dataDef);
        }

        dataDef = DataDefinitions.findDataDefinition(dataDefinitions, "NRE");
        if (dataDef == null) {
            rapportImport.addLigne("D.4", "B", "NRE", null, null, null, null);
            indexTitre = -1;
            rep = false;
        } else {
            indexTitre = dataDef.getRang();
            dataDefinitions.remove(dataDef);
        }

        dataDef = DataDefinitions.findDataDefinition(dataDefinitions, "DDE");
        if (dataDef == null) {
            rapportImport.addLigne("D.4", "B", "DDE", null, null, null, null);
            indexDateDebut = -1;
            rep = false;
        } else {
            indexDateDebut = dataDef.getRang();
            // A date column with no declared type defaults to DATE; any other type is rejected as
            // D.2, and a bad format in extra is reported as D.8.
            if (dataDef.getType() == null) {
                dataDef.setType("DATE");
            }
            if ("DATE".equalsIgnoreCase(dataDef.getType())) {
                try {
                    dateDebutFormatter = new FormatteurDate(dataDef.getExtra());
                    // The start formatter uses the début-année completion mode and the end
                    // formatter the fin-année mode, so partial start and end dates are completed
                    // differently.
                    dateDebutFormatter.setCompletionDebutAnnee();
                    dataDefinitions.remove(dataDef);
                } catch (Exception e) {
                    rapportImport.addLigne("D.8", "B", "DDE", null, null, null, e.getMessage());
                    rep = false;
                }
            } else {
                rapportImport.addLigne("D.2", "B", "DDE", null, null, null, dataDef.getType());
                rep = false;
            }
        }

        dataDef = DataDefinitions.findDataDefinition(dataDefinitions, "DFE");
        if (dataDef == null) {
            rapportImport.addLigne("D.4", "B", "DFE", null, null, null, null);
            indexDateFin = -1;
            rep = false;
        } else {
            indexDateFin = dataDef.getRang();
            if (dataDef.getType() == null) {
                dataDef.setType("DATE");
            }
            if ("DATE".equalsIgnoreCase(dataDef.getType())) {
                try {
                    dateFinFormatter = new FormatteurDate(dataDef.getExtra());
                    dateFinFormatter.setCompletionFinAnnee();
                    dataDefinitions.remove(dataDef);
                } catch (Exception e) {
                    rapportImport.addLigne("D.8", "B", "DFE", null, null, null, e.getMessage());
                    rep = false;
                }
            } else {
                rapportImport.addLigne("D.2", "B", "DFE", null, null, null, dataDef.getType());
                rep = false;
            }
        }

        return rep;
    }

    public Map<Reseau, Integer> getMapReseauxLignes() {
        return mapReseauxLignes;
    }

    @Override
    protected boolean checkVideAutorise(CassesDataDefinition dataDef) {
        return false;
    }

    // ********************* Nécessaires, à ne pas exploiter *****************

    @Override
    protected Collection<String> getIdsPredefinis() {
        return null;
    }

    @Override
    protected FormatteurDate.ModeCompletion getModeCompletionDate(CassesDataDefinition dataDef) {
        return null;
    }

    @Override
    protected String getTypeParDefaut(CassesDataDefinition dataDef) {
        return null;
    }

    @Override
    protected boolean validerType(CassesDataDefinition dataDef) {
        return false;
    }
    
    /**
     * Vérifie la cohérence réseaux / tronçons et ajoute les tronçons aux réseaux. Les casses hors période
     * d'enregistrement et les tronçons à fenêtre vide sont supprimés. Retourne false si une erreur s'est produite.
     *
     * @param impCasses les casses
     * @param impTroncons les tronçons
     * @param rapportImport le rapport à l'importation
     * @return true si l'importation a réussi
     */
    public boolean croiserTronconsReseau(ImportateurCasses impCasses, ImportateurTroncons impTroncons,
            RapportImport rapportImport) {

        // Runs in a fixed order: duplicate check, grouping, per-network window and filtering,
        // removal of empty networks, and the final break check. The earlier failures return before
        // any network is changed.
        Collection<Reseau> doublons;
        // vérifie absence de doublons
        doublons = Reseau.removeIDRNonUnique(getReseaux());
        // A non-null result means some ids are not unique; each duplicate is reported as R.2 with
        // its line, and nothing is attached.
        if (doublons != null) {
            for (Reseau res : doublons) {
                rapportImport.addLigne("R.2", "B", "IDR", res.getIdentifiant(), null, getLigne(res), null);
            }
            return false;
        }

        // Lookup from identifier to network, used to match each troncon's network id.
        Map<String, Reseau> mapReseaux = Reseau.getMapReseaux(reseaux);

        // construit la liste des tronçons par réseau
        Collection<Troncon> troncons = impTroncons.getTroncons();
        Map<Reseau, Collection<Troncon>> mapReseauTroncons = new HashMap<>();
        Collection<Troncon> withoutReseau = null;
        // Lists are created only when the first troncon is added, so every list in
        // mapReseauTroncons is non-empty.
        for (Troncon tr : troncons) {
            Reseau reso = mapReseaux.get(tr.getIdentifiantReseau());
            if (reso == null) { // Si pas de réseau correspondant au tronçon,
                // l'ignorer (sera tracé après la boucle)
                if (withoutReseau == null) {
                    withoutReseau = new LinkedList<>();
                }
                withoutReseau.add(tr);
            } else { // Sinon l'ajouter au réseau
                Collection<Troncon> tronconsReseau = mapReseauTroncons.get(reso);
                if (tronconsReseau == null) {
                    tronconsReseau = new LinkedList<>();
                    mapReseauTroncons.put(reso, tronconsReseau);
                }
                tronconsReseau.add(tr);
            }
        }
        // One troncon with an unknown network fails the whole crossing, after every such troncon
        // has been reported as RT.1.
        if (withoutReseau != null) {
            for (Troncon tr : withoutReseau) {
                rapportImport.addLigne("RT.1", "B", "IDR", tr.getIdentifiantReseau(), null, impTroncons.getLigne(tr),
                        null);
            }
            return false;
        } else {
            Date min = null;
            Date max = null;
            Collection<Troncon> tronconsReseau;
            for (Map.Entry<Reseau, Collection<Troncon>> entry : mapReseauTroncons.entrySet()) {
                Reseau reso = entry.getKey();
                min = null;
                max = null;
                tronconsReseau = entry.getValue();
                if (tronconsReseau.size() == 0) {
                    rapportImport.addLigne("RT.2", "I", null, reso.getIdentifiant(), null, getLigne(reso), null);
                    continue;
                }
                // calcul des dates de fenêtre de casses si la fenêtre du
                // réseau est infinie
                if (reso.getDebutEnregistrementCasses() == null) {
                    // An open window is taken from the network's break dates with one day of
                    // margin. For example, breaks from 2010-03-05 to 2015-11-20 give a window of
                    // 2010-03-04 to 2015-11-21.
                    min = DatesCasses.addDaysToDate(Troncons.getMinDatesCasses(tronconsReseau), -1);
                }
                if (reso.getFinEnregistrementCasses() == null) {
                    max = DatesCasses.addDaysToDate(Troncons.getMaxDatesCasses(tronconsReseau), 1);
                }
                // on applique les dates au réseau
                reso.setPeriodeEnregistrementCasses(min, max);

                // The window is applied before the troncons are attached and filtered.
                reso.setTroncons(tronconsReseau);
                // supprime les casses pas dans la période d'enregistrement
                Collection<Casse> cassesHorsPeriode = reso.supprimerCassesHorsPeriode();
                // Each break removed for falling outside the recording period is reported at
                // information level as RT.4, with the line from the breaks file.
                for (Casse casse : cassesHorsPeriode) {
                    rapportImport.addLigne("RT.4", "I", null, casse.getIdentifiantTroncon(), casse.getDateCasse(),
                            impCasses.getLigne(casse), null);
                }
                // supprime les Tronçon si fenêtre vide
                Collection<Troncon> tronconsFenetreVide = reso.supprimerTronconsFenetreVide();
                // Each troncon whose window became empty is reported as RT.3 and dropped.
                for (Troncon troncon : tronconsFenetreVide) {
                    rapportImport.addLigne("RT.3", "I", null, troncon.getIdentifiant(), null,
                            impTroncons.getLigne(troncon), null);
                }

            }
            // supprimer les réseaux sans troncons
            Collection<Reseau> toRemove = new LinkedList<>();
            // This also catches networks that no troncon referenced, since the loop above visits
            // only networks in mapReseauTroncons.
            for (Reseau reso : reseaux) {
                if (reso.getTroncons().size() == 0) {
                    rapportImport.addLigne("RT.2", "I", null, reso.getIdentifiant(), null, getLigne(reso), null);
                    toRemove.add(reso);
                }
            }
            // Removal happens after the loop, because removing from the LinkedList while iterating
            // over it would throw ConcurrentModificationException.
            reseaux.removeAll(toRemove);

            // il faut au moins une casse pour pouvoir analyser
            if (!Reseau.hasAuMoinsUneCasse(reseaux)) {
                rapportImport.addLigne("F.7", "B", null, null, null, null, null);
                return false;
            }

        }
        return true;
    }

    private int getLigne(Reseau reso) {
        // Only networks recorded by creerReseaux have a line number; for any other network,
        // unboxing the null lookup would throw.
        return mapReseauxLignes.get(reso);
    }

    public Collection<Reseau> getReseaux() {
        return reseaux;
    }

    @Override
    protected Collection<String> getIdsAttributs() {
        return idsAttributs;
    }

    @Override
    protected String getCANValeurAbsente() {
        return null;
    }

    @Override
    protected String getCANValeurInvalide() {
        return null;
    }

    @Override
    protected String getLibelleFichierTraite() {
        // The file label is read from the import message bundle.
        return MessagesImportCsv.getString("ImportateurReseaux.0"); //$NON-NLS-1$
    }

    @Override
    protected String getIdentifiant(DataLine d) {
        // A data line is identified by its raw IDR cell, so indexId must already be set by
        // traiterAttributs.
        return d.getData()[indexId];
    }

}
