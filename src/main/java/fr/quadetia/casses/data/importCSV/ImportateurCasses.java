package fr.quadetia.casses.data.importCSV;

import fr.quadetia.casses.data.convertisseurs.Convertisseur;
import fr.quadetia.casses.data.importCSV.i18n.MessagesImportCsv;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataDefinitions;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataLine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Importateur des données relatives aux casses.
 */
public class ImportateurCasses extends ImportateurBase {
  /**
   * Listes des casses chargées.
   */
  private Collection<Casse> casses;
  /**
   * Tableau associant a chaque casse la ligne du fichier d'entrée dont elle provient. En cas
   * d'erreur a posteriori, c'est le meilleur moyen de retrouver la ligne initiale.
   */
  private Map<Casse, Integer> mapCassesLignes;

  /**
   * Collection des donnees des casses chargees.
   */
  ListeGrandeurs donneesCasse;
  /**
   * rang de l'identifiant des tronçons dans le tableau 'datas'. Si la valeur est -1, c'est que
   * l'identifiant n'a pas encore ete trouvé.
   */
  int indexTroncon = -1;

  /**
   * Liste des grandeurs obligatoires.
   */
  protected static final Collection<String> idsObligatoires = new ArrayList<String>();
  /**
   * Liste des grandeurs predefinies.
   */
  protected static final Collection<String> idsPredefinis = new ArrayList<String>();
  /**
   * Liste des attributs.
   */
  protected static final Collection<String> idsAttributs = new ArrayList<String>();

  static {
    // DDC is both mandatory and, through the next line, predefined. Its type is therefore resolved
    // by getTypeParDefaut and validerType.
    idsObligatoires.add("DDC");

    idsPredefinis.addAll(idsObligatoires);
    // IDT is an attribute. It never becomes a converter and is read directly by column rank.
    idsAttributs.add("IDT");
  }

  @Override
  public Collection<String> getIdsObligatoires() {
    return idsObligatoires;
  }

  /**
   * Importer un fichier.
   * 
   * @param fichier fichier a charger.
   * @param rapportImport Enregistreur de messages d'import.
   * @return true si l'import s'est normalement passe, false s'il y a eu une erreur bloquante et
   * que l'import n'a pas ete pris en compte.
   */
  public boolean importer(File fichier, RapportImport rapportImport) {
    /*
     * charger le fichier avec un lecteur CSV. Si l'opération n'est pas réussie, elle s'interrompt
     * et est enregistrée dans le rapport d'import fourni.
     */
    if (!chargerFichier(fichier, rapportImport)) {
      return false;
    } else {
      // The comment text is not used after loading, so it is released here.
      this.texte = null;
    }
    /*
     * traiter les définitions de donnees.
     */
    if (!traiterDataDefinitions(rapportImport)) {
      return false;
    }
    /*
     * construire la liste des données.
     */
    if (!construireDonneesCasses()) {
      return false;
    }
    /*
     * traiter les données
     */
    if (!creerCasses(rapportImport)) {
      return false;
    }
    return true;
  }

  /**
   * Créer les casses correspondant aux données chargées. Seules les casses ayant un tronçon et une
   * DDC sont retenues.
   * 
   * @param rapportImport Enregistreur de messages d'import.
   * @return true.
   */
  private boolean creerCasses(RapportImport rapportImport) {
    boolean rep = true;

    this.casses = new LinkedList<Casse>();
    this.mapCassesLignes = new HashMap<Casse, Integer>();
    /*
     * parcourir les données chargées.
     */
    for (DataLine data : this.datas) {
      Casse casse = new Casse();
      /*
       * initialisation : ajout de l'identifiant de tronçon.
       */
      casse.setIdentifiantTroncon(data.getData()[indexTroncon]);
      /*
       * affecter les données de la ligne à traiter.
       */
      try {
        affecterValeurs(data, casse);
      } catch (Exception e) {
        // A line whose values cannot be converted is skipped and recorded in the report.
        rapportImport.addLigne(getCANValeurInvalide(), "I", null, //$NON-NLS-1$
            casse.getIdentifiantTroncon(), casse.getDateCasse(), data.getNumeroLigne(),
            e.getMessage());
        continue;
      }
      /*
       * compléter les alertes le cas échéant.
       */
      String IDT = casse.getIdentifiantTroncon();
      if (IDT == null) {
        rapportImport.addLigne("C.1", "I", null, //$NON-NLS-1$
            casse.getIdentifiantTroncon(), casse.getDateCasse(), data.getNumeroLigne(),
            null);
        continue;
      }
      Date DDC = casse.getDateCasse();
      if (DDC == null) {
        rapportImport.addLigne("C.2", "I", null, //$NON-NLS-1$
            casse.getIdentifiantTroncon(), casse.getDateCasse(), data.getNumeroLigne(),
            "DDC absente");
        continue;
      }
      // Only breaks that have both a tronçon and a DDC are kept. Each is linked to its source line
      // number for getLigne.
      this.casses.add(casse);
      this.mapCassesLignes.put(casse, data.getNumeroLigne());
    }
    // suppression totale des donnees une fois l'import réalisé.
    this.texte = null;
    // After this, dataDefinitions and datas are null, so the steps that read them cannot run again
    // on this instance.
    this.dataDefinitions = null;
    this.datas = null;

    return rep;
  }

  /**
   * Construire la liste des grandeurs a partir des convertisseurs retenus, si elle n'existe pas
   * encore.
   * 
   * @return true si la liste de données a ete construite sans erreurs, false sinon.
   */
  private boolean construireDonneesCasses() {
    boolean rep = true;
    /*
     * les grandeurs employées dans les convertisseurs sont ajoutées à la liste des données.
     */
    if (this.donneesCasse == null) {
      this.donneesCasse = new ListeGrandeurs();
      for (Convertisseur conv : this.convertisseurs) {
        try {
          this.donneesCasse.add(conv.getGrandeur());
        } catch (Exception e) {
          // One failed add does not stop the loop; the remaining quantities are still added.
          rep = false;
        }
      }
    }
    return rep;
  }

  @Override
  protected boolean traiterAttributs(RapportImport rapportImport) {
    boolean rep = true;
    CassesDataDefinition dataDef =
        DataDefinitions.findDataDefinition(this.dataDefinitions, "IDT");
    if (dataDef == null) {
      rapportImport.addLigne("D.4", "B", "IDT", //$NON-NLS-1$
          null, null, null, "Attribut"); //$NON-NLS-1$
      // Reset so a failed lookup never leaves a rank from an earlier import.
      this.indexTroncon = -1;
      rep = false;
    } else {
      // getRang is used directly as the index into each data line.
      this.indexTroncon = dataDef.getRang();
      // Removed so traiterGrandeurs does not treat IDT as an ordinary column.
      this.dataDefinitions.remove(dataDef);
    }
    return rep;
  }

  /**
   * Obtenir la liste des données utilisées dans l'import des casses.
   * 
   * @return la liste des données utilisées dans l'import des casses.
   */
  public ListeGrandeurs getDonneesCasse() {
    return donneesCasse;
  }

  /**
   * Obtenir la liste des casses créées suite à l'import.
   * 
   * @return la liste des casses créées suite à l'import.
   */
  public Collection<Casse> getCasses() {
    return casses;
  }

  @Override
  protected boolean checkVideAutorise(CassesDataDefinition dataDef) {
    // aucune valeur vide n'est autorisée.
    return false;
  }

  /**
   * Both branches give the same mode, so every date column is completed to mid-year.
   */
  @Override
  protected FormatteurDate.ModeCompletion getModeCompletionDate(CassesDataDefinition dataDef) {
    if ("DDC".equals(dataDef.getId())) {
      return FormatteurDate.ModeCompletion.COMPLETION_MILIEU_ANNEE;
    } else {
      return FormatteurDate.ModeCompletion.COMPLETION_MILIEU_ANNEE;
    }
  }

  @Override
  protected String getTypeParDefaut(CassesDataDefinition dataDef) {
    if ("DDC".equals(dataDef.getId())) {
      return "DATE";
    }
    // pour les autres cas, aucun type par defaut ne peut etre fixé.
    return null;
  }

  /**
   * Only DDC has a default type, so every other predefined column is rejected. DDC passes only
   * with type DATE, in any case.
   */
  @Override
  protected boolean validerType(CassesDataDefinition dataDef) {
    String type = getTypeParDefaut(dataDef);
    if (type == null) {
      return false;
    }
    // le type doit correspondre a celui par defaut.
    if (type.equalsIgnoreCase(dataDef.getType())) {
      return true;
    }
    return false;
  }

  @Override
  protected Collection<String> getIdsPredefinis() {
    return idsPredefinis;
  }

  /**
   * Obtenir le numero de ligne où une casse a ete créée dans le fichier des casses.
   * 
   * @param casse Casse a tester
   * @return le numero de ligne où une casse a ete créée dans le fichier des casses.
   */
  public int getLigne(Casse casse) {
    return this.mapCassesLignes.get(casse).intValue();
  }

  @Override
  protected Collection<String> getIdsAttributs() {
    return idsAttributs;
  }

  @Override
  protected String getCANValeurAbsente() {
    return "C.5"; //$NON-NLS-1$
  }

  @Override
  protected String getCANValeurInvalide() {
    return "C.4"; //$NON-NLS-1$
  }

  @Override
  protected String getLibelleFichierTraite() {
    return MessagesImportCsv.getString("ImportateurCasses.0"); //$NON-NLS-1$
  }

  /**
   * This depends on indexTroncon, so it is valid only after traiterAttributs has found IDT.
   * validerDonnees runs after that step.
   */
  @Override
  protected String getIdentifiant(DataLine d) {
    // on retourne le champ ID des tronçons.
    return d.getData()[this.indexTroncon];
  }
}
