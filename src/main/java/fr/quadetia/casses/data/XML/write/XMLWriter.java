package fr.quadetia.casses.data.XML.write;

import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.format.DecimalFormatSafe;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.util.Date;

import org.jdom.Element;

/**
 * Classe de base des writers.
 * 
 *
 */
public class XMLWriter {

	protected FormatteurData formatteur;
	
	public XMLWriter(FormatteurData _formatteur){
		this.formatteur = _formatteur;
	}
	
	/**
	 * Dates and numbers are formatted through the formatteur given to the constructor. Changing it
	 * changes the text written to every attribute that uses these helpers.
	 */
	protected String getStringDate(Date date){
		return this.formatteur.getDateFormat().format(date);
	}
	
	protected String getStringDouble(double nombre){
		return this.formatteur.getDecimalFormat().format(nombre);
	}

	/**
	 * @return the formatteurDate
	 */
	public DateFormatSafe getFormatteurDate() {
		return this.formatteur.getDateFormat();
	}

	/**
	 * @return the formatteurDouble
	 */
	public DecimalFormatSafe getFormatteurDouble() {
		return this.formatteur.getDecimalFormat();
	}

	/**
	 * Ecriture d'un titre à partir d'un texte et du node parent.
	 * Rien n'est écrit si le texte est <code>null</code>.
	 * 
	 * @param texte
	 * @param containerNode
	 */
	public static void writeTitre(String texte, Element containerNode){
		if (texte == null){
			return;
		}
		Element elt = new Element("Titre");
		elt.setText(texte);
		containerNode.addContent(elt);
	}
	
	/**
	 * Ecriture d'un commentaire à partir du texte et du node parent.
	 * Rien n'est écrit si le texte est <code>null</code>.
	 * 
	 * @param texte
	 * @param containerNode
	 */
	public static void writeCommentaire(String texte, Element containerNode){
		if (texte == null){
			return;
		}
		Element elt = new Element("Commentaire");
		elt.setText(Strings.nettoyerString(texte));
		containerNode.addContent(elt);
	}

	/**
	 * Ecriture d'une date dans un node.
	 * 
	 * @param date
	 * @param node
	 * @param attrName 
	 */
	public void writeDate(Date date, Element node, String attrName) {
		// JDOM setAttribute replaces any attribute of the same name already on the node.
		node.setAttribute(attrName, getFormatteurDate().format(date));
	}
	
	/**
	 * @return the formatteur
	 */
	public FormatteurData getFormatteur() {
		return this.formatteur;
	}
}
