package fr.quadetia.casses.data.XML;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Classe abstraite des enregistreurs de XML (simples ou multi).
 *
 */
public abstract class EnregistreurXML {


	/**
	 * Fichier XML d'exportation.
	 */
	protected File fichier;

	/**
	 * Formatteur de donnees utilise pour l'ecriture des dates et doubles.
	 */
	protected FormatteurData formatteur;

	/**
	 * Constructeur.
	 * 
	 * @param _fichier
	 *            fichier a enregistrer
	 * @param _formatteur
	 *            formatteur de donnees
	 */
	public EnregistreurXML(File _fichier, FormatteurData _formatteur) {
		// Neither argument is checked here; a null fichier only fails later, when sauver opens the
		// stream.
		fichier = _fichier;
		formatteur = _formatteur;
	}

	/**
	 * Sauvegarde du document dans le fichier associe.
	 * 
	 * @param root
	 *            racine
	 * @return vrai si tout s'est bien passe
	 */
	protected boolean sauver(Element root) {
		// In JDOM an element can belong to only one parent, so root must not already be attached
		// to another document or element.
		Document document = new Document(root);
		// Output is indented for readability; this has no effect on reading the file back.
		XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());
		FileOutputStream stream = null;
		try {
			// Opening the stream truncates an existing file, so the previous content is lost even
			// if writing fails afterwards.
			stream = new FileOutputStream(fichier);
			sortie.output(document, stream);
		} catch (FileNotFoundException e) {
			// Errors are shown in a dialog with no parent window. The method then returns false
			// instead of throwing.
			JOptionPane.showMessageDialog(null, e.getMessage(), MessagesXML
					.getString("EnregistreurXML.0"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), MessagesXML
					.getString("EnregistreurXML.0"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		} finally {
			// Always runs, whether the write succeeded or failed. A close error is shown in a
			// dialog but does not change the returned value.
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, e.getMessage(), MessagesXML
						.getString("EnregistreurXML.0"), //$NON-NLS-1$
						JOptionPane.INFORMATION_MESSAGE);
			}
		}

		// Reached only when output finished without an exception.
		return true;

	}

	/**
	 * Methode abstraite d'exportation au format XML.
	 * 
	 * @return vrai si tout c'est bien passe, faux sinon
	 */
	public abstract boolean sauver();

}
