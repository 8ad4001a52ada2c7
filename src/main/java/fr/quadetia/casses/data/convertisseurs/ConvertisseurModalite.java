/*
 * Maps qualitative text values to Modalite objects of a GrandeurQualitative, caching each one in
 * the modalites map keyed by its trimmed text. Both validerDonnee and setValueImpl fill that
 * cache, so validating a column beforehand already registers its modalities. The empty modality is
 * cached under the key "(vide)" by both setValueNull and validerDonnee. getEnsembleArrivee builds
 * its result from whatever the cache holds at call time.
 */
package fr.quadetia.casses.data.convertisseurs;

import fr.quadetia.casses.data.importCSV.CassesDataDefinition;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.reseau.element.Element;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Convertisseur de données qualitatives (modalités).
 */
public class ConvertisseurModalite extends Convertisseur {

  /**
   * grandeur
   */
  GrandeurQualitative grandeur;

  /**
   * modalités détectées
   */
  Map<String, Modalite> modalites = new HashMap<String, Modalite>();

  /**
   * @param dataDef
   * @throws Exception
   */
  public ConvertisseurModalite(CassesDataDefinition dataDef) throws Exception {
    super(dataDef);
    grandeur = new GrandeurQualitative(dataDef.getId(), dataDef.getTitre());
  }

  /**
   * @return grandeur de sortie.
   */
  @Override
  public Grandeur getGrandeur() {
    return grandeur;
  }

  /**
   * Parse la valeur et "range" le résultat dans l'élément traité.
   * 
   * @param value
   * @param e
   * @see Convertisseur#setValue(String, Element)
   * @throws ParseException
   */
  @Override
  protected void setValueImpl(String value, Element e) throws ParseException {
    // Trimming makes " A" and "A" share one cache entry and one modality.
    value = value.trim();
    Modalite mod = modalites.get(value);
    // The cache spares a call to the grandeur for values already seen.
    if (mod == null) {
      try {
        mod = grandeur.findOrCreateModalite(value);
      }
      catch (Exception ex) {
        // Here a failure is only printed and assignment continues, whereas validerDonnee turns the
        // same failure into TooManyValuesException.
        ex.printStackTrace();
      }
      modalites.put(value, mod);
    }
    e.setModalite(mod, grandeur.getIdentifiant());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setValueNull(Element e) {
    // The empty modality is fetched from the grandeur once and then reused from the cache.
    Modalite mVide = modalites.get("(vide)");
    if (mVide == null) {
      mVide = grandeur.getModaliteVide();
      modalites.put("(vide)", mVide);
    }
    e.setModalite(mVide, grandeur.getIdentifiant());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValeursPrisesQualitatif getEnsembleArrivee() {
    // A new set is built on each call from the cached modalities, so it includes the empty
    // modality only after an empty value has been set or validated.
    ValeursPrisesQualitatif ea = new ValeursPrisesQualitatif(grandeur);
    for (Modalite m : modalites.values()) {
      ea.addModalite(m);
    }
    return ea;
  }

  /**
   * @param value
   * @return true si la valeur est valide, false sinon.
   * @throws NullPointerException
   * @see Convertisseur#validerDonnee(String)
   * @throws TooManyValuesException
   */
  @Override
  public boolean validerDonnee(String value) throws NullPointerException, TooManyValuesException {
    if (value == null) {
      if (!this.isVidesPermis()) {
        throw new NullPointerException();
      }
      else {
        // Validating a null value registers the empty modality, so it appears in
        // getEnsembleArrivee before any element has been set.
        Modalite mVide = modalites.get("(vide)");
        if (mVide == null) {
          mVide = grandeur.getModaliteVide();
          modalites.put("(vide)", mVide);
        }
      }
    }
    else {
      value = value.trim();
      Modalite mod = modalites.get(value);
      if (mod == null) {
        try {
          mod = grandeur.findOrCreateModalite(value);
        }
        catch (Exception e) {
          // Any failure to find or create a modality is reported as exceeding the configured
          // maximum number of modalities.
          throw new TooManyValuesException(NombresMagiques.nb_max_modalites);
        }
        modalites.put(value, mod);
      }
    }
    return true;
  }
}
