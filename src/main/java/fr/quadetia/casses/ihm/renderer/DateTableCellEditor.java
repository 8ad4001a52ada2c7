package fr.quadetia.casses.ihm.renderer;

import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Dates;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.text.ParseException;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The Class DateTableCellEditor.
 */
public class DateTableCellEditor extends DefaultCellEditor {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -2099072174227327644L;

	/** The formatteur. */
	private DateFormatSafe formatteur;

	/**
	 * The Class MyEditorDelegate.
	 */
	class MyEditorDelegate extends DefaultCellEditor.EditorDelegate {

		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = 0L;

		/**
		 * Stop cell editing.
		 * 
		 * @return true, if successful
		 */
		public boolean stopCellEditing() {
			// Parses first, showing an error dialog on bad input. Editing still stops, keeping the
			// previous value.
			getCellEditorValue();
			return super.stopCellEditing();
		}

		/**
		 * Sets the value.
		 * 
		 * @param value the new value
		 */
		public void setValue(Object value) {
			JTextField textField = (JTextField) editorComponent;
			String strValue = "";
			// Anything other than a Date is stored as null and shown as an empty field.
			if (value == null || !(value instanceof Date)) {
				super.setValue(null);
			} else {
				super.setValue(value);
				Date date = (Date) value;
				strValue = formatteur.format(date);
			}
			textField.setText(strValue);
		}

		/**
		 * On get, on essaye de parser. Attention, en cas d'erreur, on remet la valeur
		 * précédente, ce qui ne plait pas trop à Swing
		 * 
		 * @return the cell editor value
		 */
		public Object getCellEditorValue() {
			JTextField textField = (JTextField) editorComponent;
			String text = Strings.nettoyerCompletString(textField.getText());
			// Blank text clears the cell to null rather than being reported as a parse error.
			if (text == null) {
				this.setValue(null);
				return null;
			}
			Object date = null;
			try {
				// A ParseException from either the check or the parse shows the message and keeps
				// the value held before editing.
				formatteur.check(text);
				date = formatteur.parse(text);
			} catch (ParseException e) {
				JOptionPane.showMessageDialog(UtilsIHM.getFirstParentDialogOrFrame(textField),
						Strings.splitHTML(Dates.formatErrorMessage(text, e, formatteur.getFormat()), 50),
						MessagesIHM.Erreur(), JOptionPane.ERROR_MESSAGE);
				date = value;
			}
			// Reformats the field, so accepted input is shown in the formatter's own pattern.
			this.setValue(date);
			return date;
		}
	}

	/**
	 * Instantiates a new date table cell editor.
	 * 
	 * @param dateFormat the date format
	 * 
	 */
	public DateTableCellEditor(DateFormatSafe dateFormat) {
		super(new JTextField());
		this.formatteur = dateFormat;
		JTextField textField = (JTextField) editorComponent;

		// cf DefaultCellEditor code
		// on efface l'ActionListener par défaut qui appelle stopCellEditing ou
		// cancelCellEditing
		// la première est utile, mais pas la deuxième, on va refaire nous même
		textField.removeActionListener(delegate);
		// DefaultCellEditor routes getCellEditorValue and stopCellEditing through the delegate
		// field, so it is replaced before being registered as the field's listener.
		delegate = new MyEditorDelegate();
		textField.addActionListener(delegate);

	}

}
