/*
 * Converts date text into a date quantity stored on an element. The constructor builds the output
 * grandeur and a FormatteurDate from the definition's extra field, then the set of dates taken,
 * which is tied to that grandeur. Empty or null values are routed by the base setValue to
 * setValueNull. Other values go to setValueImpl, which parses each one, stores it on the element
 * and includes it in the set. validerDonnee runs the same parse but changes no element and no set.
 */
package fr.quadetia.casses.data.convertisseurs;

import fr.quadetia.casses.data.importCSV.CassesDataDefinition;
import fr.quadetia.casses.reseau.element.Element;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDate;
import fr.quadetia.casses.util.format.FormatteurDate;

import java.text.ParseException;
import java.util.Date;

/**
 * Convertisseur de données de type date.
 */
public class ConvertisseurDate extends Convertisseur {

  /**
   * formatteur
   */
  private FormatteurDate formatteur;

  /**
   * ensembleArrivee
   */
  private ValeursPrisesDate ensembleArrivee;

  /**
   * grandeur
   */
  private GrandeurQuantitativeDate grandeur;

  /**
   * @param dataDef
   * @throws Exception
   */
  public ConvertisseurDate(CassesDataDefinition dataDef) throws Exception {
    super(dataDef);
    grandeur = new GrandeurQuantitativeDate(dataDef.getId(), dataDef.getTitre());
    formatteur = new FormatteurDate(dataDef.getExtra());
    // When the format needs completion, the same mode is given to both the formatteur and the
    // grandeur so the parsed dates and the grandeur's description agree; a definition with no mode
    // falls back to mid-year completion.
    if (formatteur.needCompletion()) {
      FormatteurDate.ModeCompletion modecomp = dataDef.getModeCompletionDate();
      if (modecomp == null) {
        modecomp = FormatteurDate.ModeCompletion.COMPLETION_MILIEU_ANNEE;
      }
      formatteur.setCompletion(modecomp);
      grandeur.setModeCompletion(modecomp);
      grandeur.setCompletee(true);
    }
    // Built last, on the grandeur already configured with its completion settings.
    ensembleArrivee = new ValeursPrisesDate(grandeur);
  }

  /**
   * {@inheritDoc}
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
   */
  @Override
  protected void setValueImpl(String value, Element e) throws Exception {
    // A parse failure propagates from here, so nothing is stored on the element and the set is
    // left unchanged.
    Date date = formatteur.parse(value);
    grandeur.setDate(date, e);
    ensembleArrivee.inclure(date);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setValueNull(Element e) {
    // Only the element's quantity is cleared; the set of dates taken is not changed by an empty
    // value.
    e.setQuantite(null, grandeur.getIdentifiant());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValeursPrisesDate getEnsembleArrivee() {
    return ensembleArrivee;
  }

  /**
   * @param value
   * @return true si la valeur est valide, false sinon.
   * @throws NullPointerException
   * @see Convertisseur#validerDonnee(String)
   */
  @Override
  public boolean validerDonnee(String value) throws NullPointerException, ParseException {
    // Only null is checked here; an empty string is handed to the parser.
    if (value == null) {
      if (!this.isVidesPermis()) {
        throw new NullPointerException();
      }
    }
    else {
      // The parsed date is discarded: this only checks that parsing succeeds, throwing
      // ParseException otherwise.
      formatteur.parse(value);
    }
    return true;
  }
}
