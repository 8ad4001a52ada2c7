package fr.quadetia.casses.data.export;

import fr.quadetia.casses.ihm.format.FormatteurGrandeur;
import fr.quadetia.casses.ihm.format.FormatteursGrandeur;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.table.TabularData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Classe mère des tabulars. Un tabular est une table qui possède une entête avec
 * les informations menant à la table:
 * <ul>
 * <li>identifiant</li>
 * <li>titre</li>
 * <li>type</li>
 * <li>unité</li>
 * </ul>
 * 
 * 
 */
public abstract class TabularIElements implements TabularData {

  /**
   * formatteurs des grandeurs
   */
  ArrayList<FormatteurGrandeur> formatteurs;

  /**
   * Construit le tabularIElements à partir d'une liste de grandeurs.
   * 
   * @param _grandeurs
   * @param _formatteur
   */
  public TabularIElements(Collection<Grandeur> _grandeurs, FormatteurData _formatteur) {
    ListeGrandeurs liste = new ListeGrandeurs();
    try {
      liste.addAll(_grandeurs);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    formatteurs = new ArrayList<FormatteurGrandeur>();
    // One formatteur per grandeur. Their order sets the order of the grandeur columns after the
    // identity columns.
    formatteurs.addAll(FormatteursGrandeur.createFormatteurs(_grandeurs, _formatteur));
  }

  /**
   * @return nombre de colonnes d'identité, placées avant les colonnes des grandeurs.
   */
  public abstract int getIdentiteColumnCount();

  /**
   * @return nom affiché en entête des colonnes d'identité.
   */
  public abstract String getIdentiteName();

  /**
   * @param iRow
   * @param iColumn
   * @return valeur d'une colonne d'identité.
   */
  public abstract String getIdentiteValue(int iRow, int iColumn);

  /**
   * @param rowIndex
   * @return un elements à partir de son index.
   */
  public abstract IElement getIElement(int rowIndex);

  /**
   * {@inheritDoc}
   */
  @Override
  public int getColumnRowCount() {
    // Four header rows, in the order identifiant, titre, type, unité, matching cases 0 to 3 below.
    return 4;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getStringValueAt(int rowIndex, int columnIndex) {
    // Identity columns come first, and the rest are shifted down. For example, with 2 identity
    // columns, column 5 uses formatteurs.get(3).
    if (columnIndex < getIdentiteColumnCount()) {
      return getIdentiteValue(rowIndex, columnIndex);
    }
    else {
      columnIndex -= getIdentiteColumnCount();
      FormatteurGrandeur fg = formatteurs.get(columnIndex);
      IElement elt = getIElement(rowIndex);
      return fg.format(elt);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getColumnRowData(int rowIndex, int columnIndex) {
    // Identity columns carry a header only on row 0. Rows 1 to 3 return null for them.
    if (columnIndex < getIdentiteColumnCount()) {
      if (rowIndex == 0) {
        return this.getIdentiteName();
      }
    }
    else {
      columnIndex -= getIdentiteColumnCount();
      FormatteurGrandeur fg = formatteurs.get(columnIndex);
      switch (rowIndex) {
        case 0:
          return fg.getGrandeur().getIdentifiant();
        case 1:
          return fg.getGrandeur().getTitre();
        case 2:
          return fg.getTypeKey();
        case 3:
          return fg.getUnite();
        // Rows past 3 return null, because getColumnRowCount declares only four.
        default:
          return null;
      }
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getColumnCount() {
    // Identity columns plus one column per grandeur. For example, 2 identity columns and 3
    // grandeurs give 5.
    return getIdentiteColumnCount() + formatteurs.size();
  }
}
