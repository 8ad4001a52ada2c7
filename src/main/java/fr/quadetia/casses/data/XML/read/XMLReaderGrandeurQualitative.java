/*
 * Reads a qualitative grandeur and its modalities from XML. It keeps the Id-to-Modalite map of the
 * last grandeur read so that a caller can resolve references to modalities. Callers must fetch
 * getIdsModalites right after each read, since the next read replaces the map.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecture XML des {@link GrandeurQualitative}
 * 
 *
 */
public class XMLReaderGrandeurQualitative extends XMLReaderGrandeur {

	
	Map<String,Modalite> idsModalites;
	
	public XMLReaderGrandeurQualitative(FormatteurData _formatteur){
		super(_formatteur);
	}
	
	public GrandeurQualitative read(Element grandeurNode) throws Exception {
		GrandeurQualitative g=new GrandeurQualitative(readIdentifiant(grandeurNode),
				readTitre(grandeurNode));
		super.read(g, grandeurNode);
		readModalites(g,grandeurNode);
		return g;
	}
	
	private void readModalites(GrandeurQualitative g,Element grandeurNode) throws Exception{
		// A fresh map is made on each call, so a map already handed to a caller is not altered by
		// later reads.
		idsModalites=new HashMap<String,Modalite>();
		Element eltModalites = grandeurNode.getChild("Modalites");
		if (eltModalites==null)
			throw new Exception(MessagesXML.getString("XMLReaderGrandeurQualitative.0"));
		List<?> listModalites = eltModalites.getChildren("Modalite");
		for (Object obj:listModalites){
			Element eltMod=(Element)obj;
			String id=eltMod.getAttributeValue("Id");
			if (id==null)
				throw new Exception(MessagesXML.getString("XMLReaderGrandeurQualitative.1"));
				
			int rang;
			try {
				// The Id attribute doubles as the rank; a non-numeric Id raises the same error as
				// a missing one.
				rang=Integer.parseInt(id);
			} catch(Exception e){
				throw new Exception(MessagesXML.getString("XMLReaderGrandeurQualitative.1"));
			}
			
			String texte=eltMod.getText();
			if (texte==null)
				throw new Exception(MessagesXML.getString("XMLReaderGrandeurQualitative.2"));
			// The label defaults to the element text and is replaced by the LibelleModalite child
			// text when present. For example, Id "2", text "Fonte" and LibelleModalite "Fonte
			// grise" create a modality with text Fonte, label Fonte grise and rank 2.
			String libelle=texte;
			
			Element eltLibelle=eltMod.getChild("LibelleModalite");
			if (eltLibelle!=null){
				libelle=eltLibelle.getText();
			}
			
			Modalite m = g.createModalite(texte.trim(),libelle.trim(),rang);
			
			// Keyed by the trimmed Id, which is what the RefM attributes of element values are
			// matched against.
			idsModalites.put(id.trim(), m);
					
		}
	}
	
	public Map<String,Modalite> getIdsModalites(){
		return idsModalites;
	}
}
