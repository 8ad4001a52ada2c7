package fr.quadetia.communCassesCriticite.ihm.table.cell;

import fr.quadetia.communCassesCriticite.format.DecimalFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Doubles;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Editeur de cellule numérique formatée en style décimal.
 * 
 * Formate les nombres selon le format fourni. Une saisie qui n'est pas un
 * nombre provoque l'affichage d'un message d'erreur.
 */
public class DecimalTableCellEditor extends DefaultCellEditor {

  private static final long serialVersionUID = -2099072174227327644L;

  private DecimalFormatSafe formatteur;

  class MyEditorDelegate extends EditorDelegate {

    private static final long serialVersionUID = 0L;

    /**
     * Default constructor.
     */
    MyEditorDelegate() {
      super();
    }

    /**
     * @return boolean
     */
    @Override
    public boolean stopCellEditing() {
      // Parsing first shows any error dialog and restores the previous value. Editing then stops
      // even if the input was invalid.
      getCellEditorValue();
      return super.stopCellEditing();
    }

    /**
     * Affiche dans le champ texte la valeur fournie, formatée avec
     * {@link DecimalFormatSafe#format(Object)}, ou un texte vide si ce n'est pas un nombre.
     */
    @Override
    public void setValue(Object _value) {
      JTextField _textField = (JTextField) editorComponent;

      String strValue = "";
      // Values that are not numbers show as empty text and are stored as null.
      if ((_value != null) && (_value instanceof Number)) {
        super.setValue(_value);
        Number num = (Number) _value;
        strValue = formatteur.format(num);
      } else {
        super.setValue(null);
      }
      _textField.setText(strValue);
    }

    /**
     * Returns Double if parsed properly, null if the text is empty, the previous value
     * if parsing fails.
     */
    @Override
    public Object getCellEditorValue() {
      JTextField _textField = (JTextField) editorComponent;
      String _value = Strings.nettoyerCompletString(_textField.getText());
      // Blank text, once cleaned, clears the cell to null.
      if (_value == null) {
        setValue(null);
        return null;
      }

      Object val = null;
      Number num = null;
      try {
        _value = Strings.nettoyerCompletString(_value);
        Doubles.check(_value);
        num = formatteur.parse(_value);
        if (num != null) {
          val = num.doubleValue();
        }
      } catch (ParseException e) {
        JOptionPane.showMessageDialog(
            UtilsIHM.getFirstParentDialogOrFrame(_textField),
            Strings.splitHTML(
                Doubles.formatErrorMessage(_value, e, formatteur.getFormat()),
                50),
            MessagesIHM.Erreur(),
            JOptionPane.ERROR_MESSAGE);
        // If parsing fails, the value last set is kept, so a bad entry reverts instead of clearing
        // the cell.
        val = this.value;
      }
      setValue(val);
      return val;
    }

  }

  /**
   * Construit un éditeur utilisant le formatteur fourni.
   * 
   * @param _formatteur formatteur de valeurs
   */
  public DecimalTableCellEditor(DecimalFormatSafe _formatteur) {
    super(new JTextField());

    formatteur = _formatteur;

    JTextField textField = (JTextField) editorComponent;

    // Replaces the default delegate. Removing the old listener first means Enter in the field
    // reaches only MyEditorDelegate.
    textField.removeActionListener(delegate);
    delegate = new MyEditorDelegate();
    textField.addActionListener(delegate);
  }

}
