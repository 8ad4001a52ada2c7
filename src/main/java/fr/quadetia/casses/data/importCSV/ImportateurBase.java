package fr.quadetia.casses.data.importCSV;

import fr.quadetia.casses.data.convertisseurs.Convertisseur;
import fr.quadetia.casses.data.convertisseurs.ConvertisseurFactory;
import fr.quadetia.casses.data.convertisseurs.ConvertisseurModalite;
import fr.quadetia.casses.data.convertisseurs.TooManyValuesException;
import fr.quadetia.casses.data.importCSV.i18n.MessagesImportCsv;
import fr.quadetia.casses.reseau.element.Element;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.data.CSV.read.CSVFileParser;
import fr.quadetia.communCassesCriticite.data.CSV.read.CSVImportException;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataDefinition;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataDefinitions;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataLine;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Importateur de donnees. Cette classe est abstraite. Elle offre l'essentiel des services liés a
 * l'import de donnees.
 */
public abstract class ImportateurBase {

  /**
   * Texte associé au fichier a importer.
   */
  protected List<String> texte;
  /**
   * Definitions de donnees definies dans le fichier de donnees.
   */
  protected Collection<CassesDataDefinition> dataDefinitions;
  /**
   * Données chargées a partir du fichier d'import.
   */
  protected List<DataLine> datas;
  /**
   * Convertisseurs utilisés pour transformer les données a partir du fichier d'import.
   */
  protected List<Convertisseur> convertisseurs = new LinkedList<Convertisseur>();
  /**
   * Composant parent, utilisé uniquement pour affecter des fenêtres de type avertissement si
   * besoin.
   */
  protected Window ihmParent;

  /**
   * Retourne la liste des identifiants des grandeurs obligatoires pour la classe d'import
   * concernée.
   * 
   * @return la liste des identifiants des grandeurs obligatoires pour la classe d'import
   * concernée.
   */
  protected abstract Collection<String> getIdsObligatoires();

  /**
   * Retourne la liste des identifiants des grandeurs predeterminees pour la classe d'import
   * concernée.
   * 
   * @return la liste des identifiants des grandeurs predeterminees pour la classe d'import
   * concernée.
   */
  protected abstract Collection<String> getIdsPredefinis();

  /**
   * Retourne la liste des identifiants des attributs a definir pour la classe d'import concernée.
   * 
   * @return la liste des identifiants des attributs a definir pour la classe d'import concernée.
   */
  protected abstract Collection<String> getIdsAttributs();

  /**
   * Traiter les attributs définis dans le fichier de donnees. Les attributs traités sont enlevés
   * de 'dataDefinitions'.
   * 
   * @param rapportImport Enregistreur de messages d'import.
   * @return true si le traitement s'est bien produit (attributs presents).
   */
  protected abstract boolean traiterAttributs(RapportImport rapportImport);

  /**
   * Retourne la chaîne CAN associée a une valeur invalide. Ce type d'erreur se produit lorsque la
   * valeur ne correspond pas au type de données defini pour le champ.
   * 
   * @return la chaîne CAN associée a une valeur invalide.
   */
  protected abstract String getCANValeurInvalide();

  /**
   * Retourne la chaîne CAN associée a une valeur absente. Ce type d'erreur se produit lorsque la
   * valeur n'est pas presente.
   * 
   * @return la chaîne CAN associée a une valeur absente.
   */
  protected abstract String getCANValeurAbsente();

  /**
   * Libelle du type d'élément traité par la classe.
   * 
   * @return Libelle du type d'élément traité par la classe.
   */
  protected abstract String getLibelleFichierTraite();

  /**
   * Charger le fichier d'import.
   * 
   * @param fichier Fichier a traiter.
   * @param rapportImport Enregistreur de messages d'import.
   * @return true si la lecture realisée s'est bien faite. Sinon les messages d'erreur appropries
   * sont ajoutés au rapport.
   */
  protected boolean chargerFichier(File fichier, RapportImport rapportImport) {
    // Starts as an empty string so the message built in the catch below still has a value when
    // getCanonicalPath fails.
    String fileName = "";
    try {
      fileName = fichier.getCanonicalPath();
    } catch (IOException e) {
      rapportImport.addLigne("F.2", "B", null, null, null, null,
          String.format("Fichier %s. Erreur : %s.", fileName, e.getMessage()));
      return false;
    }
    /*
     * charger le fichier avec un lecteur CSV
     */
    if (!fichier.exists()) {
      rapportImport.addLigne("F.1", "B", null, null, null, null,
          String.format("Fichier %s.", fileName));
      return false;
    }
    // The zones must be read in file order: comment text first, then the data definitions, then
    // the data lines.
    CSVFileParser parser = new CSVFileParser(fichier, 4);
    /*
     * ouvrir le fichier.
     */
    try {
      parser.open();
    } catch (CSVImportException e) {
      rapportImport.addLigne("F.2", "B", null, null, null, null,
          String.format("Fichier %s. Erreur : %s.", fileName, e.getMessage()));
      return false;
    }
    /*
     * parcourir les différentes zones du fichier.
     */
    try {
      texte = parser.parseTextArea();
    } catch (CSVImportException e) {
      rapportImport.addLigne("F.2", "B", null, null, null, null,
          String
              .format("Fichier %s, lecture de la zone de commentaires. Erreur : %s.",
                  fileName, e.getMessage()));
      parser.close();
      return false;
    }
    try {
      Collection<DataDefinition> dataDefs = parser.parseDataDefinitions();
      // Every later step works on these wrapped definitions.
      dataDefinitions = CassesDataDefinition.create(dataDefs);
    } catch (CSVImportException e) {
      rapportImport.addLigne("F.3", "B", null, null, null, null,
          String.format(
              "Fichier %s, lecture de la zone de description des donn\u00c8es. Erreur : %s.",
              fileName, e.getMessage()));
      parser.close();
      return false;
    }
    try {
      // The number of definitions is taken before any of them are removed, so it counts every
      // column declared in the file.
      datas = parser.parseDatas(this.dataDefinitions.size());
    } catch (CSVImportException e) {
      rapportImport.addLigne("F.4", "B", null, null, null, null,
          String.format("Fichier %s, lecture de la zone des donn\u00c8es. Erreur : %s.",
              fileName, e.getMessage()));
      parser.close();
      return false;
    }
    /*
     * confirmer que le fichier a bien ete lu.
     */
    parser.close();
    return true;
  }

  /**
   * Enlever de la liste des definitions de donnees les definitions dont l'identifiant est NULL ou
   * invalide. Les définitions concernées sont enlevées et rapportées (avec une signification "I"
   * pour informative).
   * 
   * @param _source Liste des définitions de données.
   * @param rapportImport Enregistreur de messages d'import.
   * @return la collection des définitions enlevées.
   */
  protected static Collection<CassesDataDefinition> enleverIdentifiantsInvalides(
      Collection<CassesDataDefinition> _source, RapportImport rapportImport) {
    // Rejected definitions are collected first and removed after the loop, because removing them
    // while iterating _source would break the iteration.
    Collection<CassesDataDefinition> invalides = new LinkedList<CassesDataDefinition>();
    for (CassesDataDefinition dataDef : _source) {
      try {
        Grandeur.validateIdentifiant(dataDef.getId());
      } catch (Exception e) {
        invalides.add(dataDef);
        // A null identifier is reported as an empty string. Rejected columns are only informative
        // here, even for mandatory quantities; their absence is reported later by
        // validerJeuConvertisseurs.
        rapportImport.addLigne("D.1", "I",
            dataDef.getId() != null ? dataDef.getId() : "", null, null, null, String.format(
                "D\u00c8finition de donn\u00c8es colonne %d. Erreur : %s.", dataDef.getRang(), e
                    .getMessage()));
      }
    }
    _source.removeAll(invalides);
    return invalides;
  }

  /**
   * Enlever de la liste des definitions de donnees les définitions dont l'identifiant est doublon.
   * Les définitions concernées sont enlevées et rapportées (avec une signification "I" pour
   * informative ou "B" pour bloquante selon que la donnee soit obligatoire ou non).
   * 
   * @param _source Liste des définitions de données.
   * @param rapportImport Enregistreur de messages d'import.
   * @return la collection des définitions enlevées.
   */
  protected Collection<CassesDataDefinition> enleverIdentifiantsDoublons(
      Collection<CassesDataDefinition> _source, RapportImport rapportImport) {
    Collection<CassesDataDefinition> invalides =
        DataDefinitions.findValeursDoublons(_source);
    // Duplicates are removed before reporting so none of them reaches traiterAttributs or
    // traiterGrandeurs.
    _source.removeAll(invalides);
    String sev;
    for (CassesDataDefinition invalide : invalides) {
      // A duplicated mandatory quantity or attribute blocks the import. Any other duplicate is
      // only informative.
      boolean bloquant =
          this.isGrandeurObligatoire(invalide.getId()) || this.isAttribut(invalide.getId());
      sev = bloquant ? "B" : "I";
      rapportImport.addLigne("D.9", sev, invalide.getId(), null, null, null, String.format(
          "D\u00c8finition de donn\u00c8es colonne %d, nom court %s.", invalide.getRang(), invalide
              .getId()));
    }
    return invalides;
  }

  /**
   * Traiter les définitions de données : les grandeurs sont configurées avec leur mode
   * d'interprétation (numérique/date/qualitatif) et les convertisseurs sont créés et validés.
   * 
   * @param rapportImport Enregistreur de messages d'import.
   * @return true si et seulement si aucune alerte bloquante n'a ete détectée.
   */
  protected boolean traiterDataDefinitions(RapportImport rapportImport) {
    boolean rep = true;
    // The order matters. Invalid and duplicate identifiers go first. Attributes are taken out
    // next, so traiterGrandeurs never builds a converter for them. Only then are the converters
    // built.
    enleverIdentifiantsInvalides(this.dataDefinitions, rapportImport);
    enleverIdentifiantsDoublons(this.dataDefinitions, rapportImport);
    /*
     * traiter les attributs. S'il manque un attribut requis, un rapport d'import est alimente et
     * l'import est interdit. 
     * Les attributs ayant ete traites ne sont pas réutilisés pour la suite.
     */
    rep &= traiterAttributs(rapportImport);
    /*
     * traiter les grandeurs connues.
     * Les colonnes possedant une définition de type incorrecte ou non definie sont supprimees.
     */
    rep &= traiterGrandeurs(rapportImport);
    /*
     * valider le jeu de convertisseurs.
     */
    if (!validerJeuConvertisseurs(null)) {
      rep = false;
    }
    /*
     * valider les donnees. Tout convertisseur associé a une donnee incoherente est supprime.
     */
    rep &= validerDonnees(rapportImport, rep);
    /*
     * re-realiser une passe de contrôle sur les convertisseurs.
     */
    if (!validerJeuConvertisseurs(rapportImport)) {
      rep = false;
    }
    return rep;
  }

  /**
   * Affecter a un element les valeurs issues d'une ligne de données en utilisant les convertisseurs
   * disponibles.
   * 
   * @param dataLine Ligne de donnees a utiliser.
   * @param elt Element concerne par l'affectation.
   * @throws Exception Si l'affectation n'a pas pu etre realisée par un des convertisseurs.
   */
  protected void affecterValeurs(DataLine dataLine, Element elt) throws Exception {
    // Converters run in list order. The first failure stops the loop, so the element may already
    // hold values from earlier converters.
    for (Convertisseur conv : this.convertisseurs) {
      try {
        // getIndex is a position in the raw data line, not in dataDefinitions.
        conv.setValue(dataLine.getData()[conv.getIndex()], elt);
      } catch (Exception e) {
        throw new Exception(String.format(MessagesImportCsv.getString("ImportateurBase.11"), //$NON-NLS-1$
            conv.getGrandeur().getIdentifiant(), e.getMessage()));
      }
    }
  }

  /**
   * Traiter les grandeurs contenues dans 'dataDefinitions'. Les définitions invalides (mauvais
   * types, par exemple) sont enlevées et rapportees dans le rapport d'import fourni. Les
   * convertisseurs utilisés sont crees et ajoutés a 'convertisseurs'.
   * 
   * @param rapportImport Enregistreur de messages d'import.
   * @return true.
   */
  protected boolean traiterGrandeurs(RapportImport rapportImport) {
    // Nothing below sets rep to false, so this method always returns true. Blocking problems only
    // show up in the report and in the converter checks.
    boolean rep = true;
    /*
     * parcourir les définitions de données. Toute definition incorrecte est rapportée dans le
     * rapport d'import et est ajoutée a la liste des definitions a enlever a la fin du traitement.
     */
    Collection<CassesDataDefinition> toRemove =
        new LinkedList<CassesDataDefinition>();
    for (CassesDataDefinition dataDef : this.dataDefinitions) {
      /*
       * traiter les grandeurs connues et les grandeurs quelconques.
       */
      if (!isPredefinie(dataDef)) {
        /*
         * Deux erreurs possibles sur une grandeur quelconque :
         * - type null
         * - type inconnu
         */
        if (dataDef.getType() == null) {
          rapportImport.addLigne("D.3", "I", dataDef.getId(),
              null, null, null, String.format(
                  "D\u00c8finition de donn\u00c8es colonne %d, nom court %s. Erreur : type vide.",
                  dataDef.getRang(), dataDef.getId()));
          toRemove.add(dataDef);
          continue;
        }
        if (!ImportateurBase.isKnownType(dataDef.getType())) {
          rapportImport.addLigne("D.3", "I", dataDef.getId(),
              null, null, null, String.format(
                  "D\u00c8finition de donn\u00c8es colonne %d, nom court %s. Erreur : type %s inconnu.",
                  dataDef.getRang(), dataDef.getId(), dataDef.getType()));
          toRemove.add(dataDef);
          continue;
        }
      } else
      /*
       * traiter les grandeurs predefinies.
       */
      if (dataDef.getType() == null) {
        // The default type is written back into the definition, so everything after this point
        // sees a non-null type.
        String typeDefaut = getTypeParDefaut(dataDef);
        if (typeDefaut == null) {
          boolean isGrandeurObligatoire = isGrandeurObligatoire(dataDef.getId());
          rapportImport.addLigne("D.2",
              isGrandeurObligatoire ? "B"
                  : "I", dataDef.getId(), null, null,
              null,
              String
                  .format(
                      "D\u00c8finition de donn\u00c8es colonne %d, nom court %s. Erreur : type vide non param\u00c8trable.",
                      dataDef.getRang(), dataDef.getId()));
          toRemove.add(dataDef);
          continue;
        } else {
          dataDef.setType(typeDefaut);
        }
      } else {
        if (!validerType(dataDef)) {
          boolean isGrandeurObligatoire = isGrandeurObligatoire(dataDef.getId());
          rapportImport.addLigne("D.2",
              isGrandeurObligatoire ? "B"
                  : "I", dataDef.getId(), null, null,
              null, String.format(
                  "D\u00c8finition de donn\u00c8es colonne %d, nom court %s. Erreur : type %s incompatible.",
                  dataDef.getRang(), dataDef.getId(), dataDef.getType()));
          toRemove.add(dataDef);
          continue;
        }
      }
      // a ce stade, le type est connu.
      dataDef.setVideAutorise(checkVideAutorise(dataDef));
      if ("DATE".equalsIgnoreCase(dataDef.getType())) {
        dataDef.setModeCompletionDate(getModeCompletionDate(dataDef));
      }
      try {
        this.convertisseurs.add(ConvertisseurFactory.createConvertisseur(dataDef));
        toRemove.add(dataDef);
      } catch (Exception e) {
        boolean isObligatoire = isGrandeurObligatoire(dataDef.getId());
        rapportImport.addLigne("D.8", isObligatoire ? "B"
            : "I", dataDef.getId(), null, null, null, String
            .format("D\u00c8finition de donn\u00c8es colonne %d, nom court %s. "
                + "Erreur : %s.", dataDef.getRang(), dataDef.getId(), e
                .getMessage()));
      }
    }
    // Removal is deferred to after the loop for the same iteration reason as in
    // enleverIdentifiantsInvalides.
    this.dataDefinitions.removeAll(toRemove);
    return rep;
  }

  /**
   * Retourner le convertisseur associé a une grandeur donnée.
   * 
   * @param idGrandeur Identifiant de la grandeur.
   * @return le convertisseur associé a une grandeur donnée.
   */
  protected Convertisseur getConvertisseur(String idGrandeur) {
    // Returns the first converter whose quantity identifier matches, or null if there is none.
    for (Convertisseur conv : this.convertisseurs) {
      if (conv.getGrandeur().getIdentifiant().equals(idGrandeur)) {
        return conv;
      }
    }
    return null;
  }

  /**
   * Verifier que le type de donnees associé a un champ et au fichier d'import est connu.
   * 
   * @param _type Type de données associé a la grandeur.
   * @return true si le type est connu.
   */
  public static boolean isKnownType(String _type) {
    // Matching ignores case, so "date" and "Qual" are accepted. A null type matches nothing and
    // returns false.
    if ("QUAL".equalsIgnoreCase(_type)) { //$NON-NLS-1$
      return true;
    } else if ("QUAN".equalsIgnoreCase(_type)) { //$NON-NLS-1$
      return true;
    } else if ("DATE".equalsIgnoreCase(_type)) { //$NON-NLS-1$
      return true;
    } else {
      return false;
    }
  }

  /**
   * Valider le jeu des convertisseurs.
   * L'existence de tous les convertisseurs obligatoires est testee.
   * 
   * @param rapportImport Enregistreur de messages d'import.
   * @return true/false.
   */
  private boolean validerJeuConvertisseurs(RapportImport rapportImport) {
    // With a null report this only computes the result and writes nothing.
    Collection<String> obligatoires = getIdsObligatoires();
    boolean rep = true;
    for (String id : obligatoires) {
      boolean present = false;
      for (Convertisseur conv : this.convertisseurs) {
        // Presence is tested on conv.getId(), not on the quantity identifier used by
        // getConvertisseur.
        if (id.equals(conv.getId())) {
          present = true;
        }
      }
      if (!present) {
        if (rapportImport != null) {
          rapportImport.addLigne("D.4", "B", id, null, //$NON-NLS-1$
              null, null, String
                  .format(
                      "D\u00c8finition de donn\u00c8es, nom court %s. "
                          + "Erreur : donn\u00c8e obligatoire absente (omise ou rejet\u00c8e).", id));
        }
        rep = false;
      }
    }
    return rep;
  }

  /**
   * Retourner true si et seulement une définition de données concerne une donnee predefinie pour le
   * type d'import de données concerne.
   * 
   * @param dataDef Définition de donnees a considerer.
   * @return true/faux.
   */
  private boolean isPredefinie(CassesDataDefinition dataDef) {
    Collection<String> ids = getIdsPredefinis();
    for (String id : ids) {
      // A definition with a null identifier is never predefined.
      if (id.equals(dataDef.getId())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Retourner true si la donnee correspondant a un champ est une donnee obligatoire pour le type
   * d'import de données concerne.
   * 
   * @param idDataDef Donnee recherchée
   * @return true/faux
   */
  private boolean isGrandeurObligatoire(String idDataDef) {
    Collection<String> ids = getIdsObligatoires();
    for (String id : ids) {
      if (id.equals(idDataDef)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Valider les donnees chargees. Les convertisseurs dont une donnee est incorrecte sont enlevés.
   * On rapporte la presence de donnees vides, de donnees invalides et de valeurs trop nombreuses.
   * Le rapport d'import est alimente en conséquence.
   * 
   * @param rapportImport Enregistreur de messages d'import.
   * @param importStatus Etat de l'import avant la validation des donnees.
   * @return {@code false} si et seulement si une grandeur obligatoire ne peut etre utilisee a cause
   * d'une donnee incorrecte.
   */
  private boolean validerDonnees(RapportImport rapportImport, boolean importStatus) {
    Collection<Convertisseur> toRemove = new LinkedList<Convertisseur>();
    boolean rep = true;
    for (Convertisseur conv : this.convertisseurs) {
      List<DataLine> invalides = new LinkedList<DataLine>();
      List<DataLine> vides = new LinkedList<DataLine>();
      boolean tooManyValues = false;
      // Every loaded line is checked against this converter before deciding whether to keep it.
      for (DataLine datum : this.datas) {
        String valeur = datum.getData()[conv.getIndex()];
        try {
          // The converter signals an empty value with NullPointerException and a malformed one
          // with ParseException.
          conv.validerDonnee(valeur);
        } catch (NullPointerException e) {
          vides.add(datum);
        } catch (ParseException e) {
          invalides.add(datum);
        } catch (TooManyValuesException e) {
          // The scan stops at once, so invalides and vides may hold only the lines seen before
          // this point.
          tooManyValues = true;
          // dans ce cas-la la colonne est absolument illicite.
          break;
        }
      }
      // le convertisseur doit etre enlevé après ce traitement.
      boolean keepDonnee = true;
      // One of the three failures, too many values, invalid values or empty values, is enough to
      // drop the converter.
      if (tooManyValues) {
        // colonne absolument illicite.
        if (this.isGrandeurObligatoire(conv.getId())) {
          rep = false;
        }
        keepDonnee = false;
        try {
          // Reporting failures are only printed, so the remaining checks still run.
          rapportImport.addLigne("D.6",
              this.isGrandeurObligatoire(conv.getId()) ? "B"
                  : "I", conv.getId(), null, null,
              null, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (invalides.size() > 0) {
        for (DataLine d : invalides) {
          try {
            rapportImport.addLigne(this.getCANValeurInvalide(),
                this.isGrandeurObligatoire(conv.getId()) ? "B"
                    : "I", conv.getId(), getIdentifiant(d),
                null, d.getNumeroLigne(), null);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if (this.isGrandeurObligatoire(conv.getId())) {
          rep = false;
        }
        keepDonnee = false;
        rapportImport.addLigne("D.5",
            this.isGrandeurObligatoire(conv.getId()) ? "B"
                : "I", conv.getId(), null, null, null,
            null);
      }
      if (vides.size() > 0) {
        String sev;
        // rep carries over from earlier converters in this loop. Once a mandatory column has
        // failed, the confirmation dialog is no longer offered for the columns that follow.
        if (keepDonnee && rep && importStatus && (conv instanceof ConvertisseurModalite)) {
          // seul autorise si deja tout va bien, que c'est une modalite et qu'une IHM est en place.
          if (this.ihmParent != null) {
            // Expected arguments are the quantity identifier and the number of empty lines, in
            // that order. For example, 3 empty lines in column "MAT" give ("MAT", 3).
            String msg =
                String.format(Strings.getLibelle2Points(this.getLibelleFichierTraite())
                    + "\n" //$NON-NLS-1$
                    + MessagesImportCsv.getString("ImportateurBase.19") + "\n" //$NON-NLS-1$ //$NON-NLS-2$
                    + MessagesImportCsv.getString("ImportateurBase.20"), conv.getId(), //$NON-NLS-1$
                    vides.size());
            int videsPris =
                JOptionPane.showConfirmDialog(this.ihmParent, msg,
                    MessagesIHM.Attention(), JOptionPane.YES_NO_OPTION);
            // Only an explicit YES keeps the column. Closing the dialog or answering NO drops it.
            if (videsPris == JOptionPane.YES_OPTION) {
              conv.setVidesPermis(true);
            } else {
              keepDonnee = false;
            }
          } else {
            keepDonnee = false;
          }
        } else {
          keepDonnee = false;
        }
        // Empty values block the import only when the quantity is mandatory and its converter is
        // dropped. Once the user has accepted the empty values, they are reported as informative.
        boolean bloquant = this.isGrandeurObligatoire(conv.getId()) && !keepDonnee;
        sev = bloquant ? "B" : "I";
        for (DataLine d : vides) {
          rapportImport.addLigne(this.getCANValeurAbsente(), sev, conv.getId(),
              getIdentifiant(d), null, d.getNumeroLigne(), null);
        }
        rapportImport.addLigne("D.7", sev, conv.getId(), null, null, null, null); //$NON-NLS-1$
        rep &= !bloquant;
      }
      if (!keepDonnee) {
        toRemove.add(conv);
      }
    }
    // Converters are removed only after the loop, so each one is still validated against every
    // line.
    this.convertisseurs.removeAll(toRemove);
    return rep;
  }

  /**
   * Retourner l'identifiant d'une ligne de données. Retourne null dans le cas général.
   * 
   * @param d Ligne de données
   * @return l'identifiant de la ligne, null dans le cas général
   */
  protected String getIdentifiant(DataLine d) {
    // The base class has no line identifier to give. Subclasses may return one to make report
    // lines easier to trace.
    return null;
  }

  /**
   * Retourner le composant utilisé comme parent pour les fenêtres de dialog de l'Import.
   * 
   * @return le composant utilisé comme parent pour les fenêtres de dialog de l'Import
   */
  public Window getIhmParent() {
    return ihmParent;
  }

  /**
   * Affecter le composant utilisé comme parent pour les fenêtres de dialog de l'Import.
   * 
   * @param _ihmParent Composant utilisé comme parent pour les fenêtres de dialog de l'Import
   */
  public void setIhmParent(Window _ihmParent) {
    this.ihmParent = _ihmParent;
  }

  /**
   * Verifier si un identifiant donné est un attribut.
   * 
   * @param _id Identifiant a tester
   * @return true si et seulement si le champ en question est un attribut
   */
  protected boolean isAttribut(String _id) {
    Collection<String> ids = getIdsAttributs();
    for (String id : ids) {
      if (id.equals(_id)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Verifier pour un champ donné si sa valeur peut etre vide.
   * 
   * @param dataDef Définition de données a tester
   * @return true si & ssi une valeur donnée peut etre vide.
   */
  protected abstract boolean checkVideAutorise(CassesDataDefinition dataDef);

  /**
   * Complement de l'attribut "type" pour des champs dates.
   * 
   * @param dataDef Définition de donnees du champ.
   * @return mode de complement a appliquer.
   */
  protected abstract FormatteurDate.ModeCompletion getModeCompletionDate(CassesDataDefinition dataDef);

  /**
   * Retourner le type par defaut pour une définition de données donnée, null si le type est non
   * définissable de manière automatique.
   * 
   * @param dataDef Donnée à traiter
   * @return le type par defaut pour une definition de données donnée, null si le type est non
   * définissable de manière automatique.
   */
  protected abstract String getTypeParDefaut(CassesDataDefinition dataDef);

  /**
   * Valider le type saisi pour une grandeur predefinie.
   * 
   * @param dataDef Définition a tester.
   * @return true/false.
   */
  protected abstract boolean validerType(CassesDataDefinition dataDef);
}
