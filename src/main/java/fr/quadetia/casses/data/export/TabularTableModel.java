/*
 * Adapts a Swing TableModel to the TabularData interface so that its cells come out as formatted
 * strings. It adds a single header row built from the model's column names. Row and column counts
 * and names are read straight from the wrapped model on each call. getStringValueAt picks a
 * conversion from the runtime type of each cell, and looks one level inside TypeColonne.Variant
 * wrappers.
 */
package fr.quadetia.casses.data.export;

import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.table.TabularData;

import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Implémentation de TabularData pour un modèle de tableau.
 */
public class TabularTableModel implements TabularData {

    private TableModel model;
    private FormatteurData formatteur;

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getCommentaires() {
        return null;
    }

    @Override
    public int getRowCount() {
        return model.getRowCount();
    }

    @Override
    public String getStringValueAt(int rowIndex, int columnIndex) {
        Object obj = model.getValueAt(rowIndex, columnIndex);
        // Null cells, and Variants that wrap null, give the empty string rather than null.
        String val = "";
        if (obj != null) {
            if (obj instanceof Number) {
                val = formatteur.formatDouble((Number) obj);
            } else if (obj instanceof Date) {
                val = formatteur.formatDate((Date) obj);
            } else if (obj instanceof TypeColonne.Variant) {
                TypeColonne.Variant var = (TypeColonne.Variant) obj;
                if (var.getObject() != null) {
                    if (var.getObject() instanceof Number) {
                        val = formatteur.formatDouble((Number) var.getObject());
                    } else if (Date.class.equals(var.getObject().getClass())) {
                        val = formatteur.formatDate((Date) var.getObject());
                    } else {
                        val = var.getObject().toString();
                    }
                }
            } else {
                val = obj.toString();
            }
        }
        return val;
    }

    /**
     * Crée un nouveau modèle.
     *
     * @param _model table model
     * @param _formatteur formatteur des données
     */
    public TabularTableModel(TableModel _model, FormatteurData _formatteur) {
        model = _model;
        formatteur = _formatteur;
    }

    public String getColumnName(int columnIndex) {
        return model.getColumnName(columnIndex);
    }

    @Override
    public int getColumnRowCount() {
        return 1;
    }

    @Override
    public String getColumnRowData(int rowIndex, int columnIndex) {
        // getColumnRowCount reports a single header row, so only row 0 has data: the model's
        // column name. Any other row index gives null.
        if (rowIndex == 0) {
            return model.getColumnName(columnIndex);
        }
        return null;
    }
}
