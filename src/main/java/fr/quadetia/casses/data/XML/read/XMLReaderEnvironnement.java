/*
 * Rebuilds an Environnement from its XML element by resolving the RefLotTroncons and RefLotCasses
 * attributes against lot maps read earlier, then reading each SousProjet child with an
 * XMLReaderSousProjet. The two grandeur results, covariables per troncon and data per casse, are
 * shared by the environment and by the sub-project reader. read must run first: it stores the
 * troncon map of the resolved lot in mapTroncons, which readSousProjets passes on so sub-projects
 * can refer to troncons. A missing attribute, an unknown reference or a missing SousProjets
 * element raises an Exception with a localized message.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecture XML d'un {@link Environnement}
 * 
 *
 */
public class XMLReaderEnvironnement extends XMLReader {

	/**
	 * Lots already read, keyed by their Id; read looks up the RefLotTroncons and RefLotCasses
	 * values in these maps.
	 */
	private Map<String,LotTroncons> idsLotsTroncons;
	private Map<String,LotCasses> idsLotsCasses;
	private XMLReaderListeGrandeurs.Resultat covariablesTroncon;
	private XMLReaderListeGrandeurs.Resultat donneesCasse; 
	/**
	 * Set by read from the resolved troncon lot before readSousProjets uses it; it holds the value
	 * from the last environment read.
	 */
	Map<String,Troncon> mapTroncons; 
	XMLReaderSousProjet readerSousProjet;
	
	public XMLReaderEnvironnement(Map<String,LotTroncons> _idsLotsTroncons,Map<String,LotCasses> _idsLotsCasses,XMLReaderListeGrandeurs.Resultat _covariablesTroncon,XMLReaderListeGrandeurs.Resultat _donneesCasse,FormatteurData _formatteur){
		super(_formatteur);
		idsLotsTroncons=_idsLotsTroncons;
		idsLotsCasses=_idsLotsCasses;
		covariablesTroncon=_covariablesTroncon;
		donneesCasse=_donneesCasse;
	}
	
	public Environnement read(Element eltEnvir)throws Exception{
		String titre=readTitre(eltEnvir);
		String idLotTroncons=eltEnvir.getAttributeValue("RefLotTroncons");
		
		if (idLotTroncons==null)
			throw new Exception(MessagesXML.getString("XMLReaderEnvironnement.0"));
		LotTroncons lotTroncons=idsLotsTroncons.get(idLotTroncons);
		if (lotTroncons==null)
			throw new Exception(MessagesXML.getString("XMLReaderEnvironnement.1"));
		mapTroncons=lotTroncons.getMapTroncons();		
		
		String idLotCasses=eltEnvir.getAttributeValue("RefLotCasses");
		if (idLotCasses==null)
			throw new Exception(MessagesXML.getString("XMLReaderEnvironnement.2"));
		LotCasses lotCasses=idsLotsCasses.get(idLotCasses);
		if (lotCasses==null)
			throw new Exception(MessagesXML.getString("XMLReaderEnvironnement.3"));		
		
		// readSousProjets is evaluated inside this argument list, so it runs only after both lots
		// are checked and mapTroncons is set.
		Environnement envir=new Environnement(titre,lotTroncons,lotCasses,
			covariablesTroncon.grandeurs,donneesCasse.grandeurs,readSousProjets(eltEnvir));
		envir.setCommentaire(readCommentaire(eltEnvir));
		return envir;
	}
	
	private Collection<SousProjet> readSousProjets(Element eltEnv)throws Exception{
		Element eltSousProjets=eltEnv.getChild("SousProjets");
		if (eltSousProjets==null){
			throw  new Exception(MessagesXML.getString("XMLReaderEnvironnement.4"));
		}
		
		// A new sub-project reader is created on each call, so it always uses the mapTroncons of
		// the environment being read.
		readerSousProjet=new XMLReaderSousProjet(
			covariablesTroncon,donneesCasse.grandeurs,mapTroncons,formatteur);
		
		Collection<SousProjet> sousProjets=new LinkedList<SousProjet>();
		
		// An empty SousProjets element gives an empty collection, whereas a missing one is an
		// error.
		List<?> eltsSousProjet=eltSousProjets.getChildren("SousProjet");
		for (Object obj:eltsSousProjet){
			sousProjets.add(readerSousProjet.read((Element)obj));
		}
		return sousProjets;
	}
}
