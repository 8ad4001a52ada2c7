package fr.quadetia.casses.data.convertisseurs;

import fr.quadetia.casses.data.importCSV.CassesDataDefinition;
import fr.quadetia.casses.data.importCSV.i18n.MessagesImportCsv;
import fr.quadetia.casses.reseau.element.Element;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;

import java.text.ParseException;

/**
 * Une classe qui convertit une donnée de String vers Object.
 * 
 * 
 */
public abstract class Convertisseur {

  /**
   * index
   */
  private int index;

  /**
   * id
   */
  private String id;

  /**
   * videsPermis
   */
  private boolean videsPermis = false;

  /**
   * @return index
   */
  public int getIndex() {
    return index;
  }

  /**
   * @param dataDef
   */
  public Convertisseur(CassesDataDefinition dataDef) {
    // The rule for empty values starts from the definition but can be changed later through
    // setVidesPermis.
    index = dataDef.getRang();
    id = dataDef.getId();
    videsPermis = dataDef.isVideAutorise();
  }

  /**
   * @return grandeur de sortie.
   */
  public abstract Grandeur getGrandeur();

  /**
   * @return videsPermis
   */
  public boolean isVidesPermis() {
    return videsPermis;
  }

  /**
   * @param value
   * @param e
   * @throws Exception
   */
  public void setValue(String value, Element e) throws Exception {

    // Null and the empty string are handled alike. They are set as empty when videsPermis allows
    // it, otherwise rejected. So setValueImpl never receives either. A blank string such as " " is
    // not empty and still reaches setValueImpl.
    if (value == null) {
      if (!videsPermis) {
        throw new Exception(MessagesImportCsv.getString("ImportateurBase.2"));
      }
      setValueNull(e);
    }
    else if (value.length() == 0) {
      if (!videsPermis) {
        throw new Exception(MessagesImportCsv.getString("ImportateurBase.2"));
      }
      setValueNull(e);
    }
    else {
      setValueImpl(value, e);
    }
  }

  /**
   * @param value
   * @param e
   * @throws Exception
   */
  protected abstract void setValueImpl(String value, Element e) throws Exception;

  /**
   * Applique la valeur nulle (ou vide) à l'élément.
   * 
   * @param e
   */
  protected abstract void setValueNull(Element e);

  /**
   * @return domaine de valeurs possibles pour cette variable.
   */
  public abstract IValeursPrises getEnsembleArrivee();

  /**
   * @param value
   * @return true si la valeur est valide, false sinon.
   * @throws NullPointerException
   *           dans le cas d'une valeur invalide critique (dans l'implémentation il faut choisir :
   *           false ou exception?)
   * @throws ParseException
   * @throws TooManyValuesException
   */
  public abstract boolean validerDonnee(String value) throws NullPointerException, ParseException,
      TooManyValuesException;

  /**
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * @param _videsPermis
   *          the videsPermis to set
   */
  public void setVidesPermis(boolean _videsPermis) {
    // Takes effect on the next setValue or validerDonnee call. Earlier conversions are not
    // revisited.
    videsPermis = _videsPermis;
  }
}
