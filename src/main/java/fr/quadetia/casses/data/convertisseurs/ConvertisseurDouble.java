package fr.quadetia.casses.data.convertisseurs;

import fr.quadetia.casses.data.importCSV.CassesDataDefinition;
import fr.quadetia.casses.reseau.element.Element;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesDouble;
import fr.quadetia.communCassesCriticite.format.FormatteurDouble;

import java.text.ParseException;

/**
 * préconditions:
 * <ul>
 * <li>Les données traitées sont des doubles.</li>
 * </ul>
 * 
 * 
 */
public class ConvertisseurDouble extends Convertisseur {
  /**
   * grandeur
   */
  private GrandeurQuantitativeDouble grandeur;

  /**
   * ensembleArrivee
   */
  private ValeursPrisesDouble ensembleArrivee;

  /**
   * formatteur
   */
  private FormatteurDouble formatteur;

  /**
   * @param dataDef
   * @throws Exception
   */
  public ConvertisseurDouble(CassesDataDefinition dataDef) throws Exception {
    super(dataDef);
    grandeur = new GrandeurQuantitativeDouble(dataDef.getId(), dataDef.getTitre(), dataDef.getExtra());
    ensembleArrivee = new ValeursPrisesDouble(grandeur);
    formatteur = new FormatteurDouble();
  }

  /**
   * @return grandeur de sortie.
   */
  @Override
  public Grandeur getGrandeur() {
    return grandeur;
  }

  /**
   * @param value
   * @param e
   * @throws Exception
   */
  @Override
  protected void setValueImpl(String value, Element e) throws Exception {
    // Parsing comes before any update, so an unparsable value changes neither the element nor the
    // domain.
    Double val = formatteur.parse(value);
    grandeur.setQuantiteDouble(val, e);
    ensembleArrivee.inclure(val);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setValueNull(Element e) {
    // An empty value is stored as a null quantity and is not added to the domain of values.
    e.setQuantite(null, grandeur.getIdentifiant());
  }

  /**
   * @return domaine de valeurs possibles pour cette variable.
   */
  @Override
  public ValeursPrisesDouble getEnsembleArrivee() {
    return ensembleArrivee;
  }

  /**
   * @param value
   * @return true si la valeur est valide, false sinon.
   * @throws NullPointerException
   *           dans le cas d'une valeur invalide critique (dans l'implémentation il faut choisir :
   *           false ou exception?)
   * @throws ParseException
   */
  @Override
  public boolean validerDonnee(String value) throws NullPointerException, ParseException {
    // Never returns false. A rejected null throws, and an unparsable string throws ParseException.
    // An empty string is handed to the parser rather than treated as empty.
    if (value == null) {
      if (!this.isVidesPermis()) {
        throw new NullPointerException();
      }
    }
    else {
      formatteur.parse(value);
    }
    return true;
  }
}
