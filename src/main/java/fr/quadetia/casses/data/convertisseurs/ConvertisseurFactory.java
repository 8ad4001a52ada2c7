package fr.quadetia.casses.data.convertisseurs;

import fr.quadetia.casses.data.importCSV.CassesDataDefinition;

/**
 * Permet de créer un convertisseur en fonction d'une définition.
 * 
 * 
 */
public class ConvertisseurFactory {

  /**
   * @param dataDef
   * @return le convertisseur correspondant au type de la définition.
   * @throws Exception
   */
  public static Convertisseur createConvertisseur(CassesDataDefinition dataDef) throws Exception {
    // A missing or empty type is treated as "QUAL". The comparisons are case-sensitive, so "qual"
    // falls through to the plain Exception at the end.
    if (dataDef.getType() == null) {
      return new ConvertisseurModalite(dataDef);
    }

    if (dataDef.getType().length() == 0) {
      return new ConvertisseurModalite(dataDef);
    }

    if ("QUAL".equals(dataDef.getType())) {
      return new ConvertisseurModalite(dataDef);
    }

    if ("QUAN".equals(dataDef.getType())) {
      return new ConvertisseurDouble(dataDef);
    }

    if ("DATE".equals(dataDef.getType())) {
      return new ConvertisseurDate(dataDef);
    }

    throw new Exception();
  }
}
