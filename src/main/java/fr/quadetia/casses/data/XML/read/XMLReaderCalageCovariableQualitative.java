package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.data.XML.i18n.MessagesXML;
import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQualitative;
import fr.quadetia.casses.reseau.leyp.PModalite;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Lecteur de la structure XML d'un calage covariable de grandeur qualitative.
 * 
 * 
 */
public class XMLReaderCalageCovariableQualitative extends XMLReaderCalageCovariable{
	ListeGrandeurs grandeurs;
	/**
	 * For each qualitative grandeur, its modalities by id. A RefM is resolved only within the map
	 * of the grandeur being read.
	 */
	Map<GrandeurQualitative,  Map<String, Modalite>> idsModalites;
	XMLReaderEstim readerEstim;
	
	public XMLReaderCalageCovariableQualitative(
			ListeGrandeurs _grandeurs, 
			Map<GrandeurQualitative, Map<String, Modalite>> _idsModalites,
			FormatteurData _formatteur) {
		super(_formatteur);
		this.grandeurs = _grandeurs;
		this.idsModalites = _idsModalites;
		this.readerEstim = new XMLReaderEstim(_formatteur);
	}



	/** Construction d'un {@link CalageCovariableQualitative} à partir d'un élément "CalageCovariableQualitative"
	 * 
	 * @param eltCal
	 * @return CalageCovariableQualitative construit.
	 * @throws Exception
	 */
	public CalageCovariableQualitative read(Element eltCal) throws Exception {
		// The grandeur is resolved first because both the reference modalities and the PModalites
		// are looked up in its map.
		GrandeurQualitative g =readGrandeurQualitative(eltCal);
		return new CalageCovariableQualitative(g,
				readModalitesReference(g,eltCal),
				readPModalites(g,eltCal));
	}
	
	/** Récupération de la {@link GrandeurQualitative} correspondante.
	 * @param eltCal
	 * @return GrandeurQualitative récupérée.
	 * @throws Exception
	 */
	private GrandeurQualitative readGrandeurQualitative(Element eltCal) throws Exception {
		String strG = readReferenceGrandeur(eltCal);
		GrandeurQualitative g = grandeurs.getAs(strG, GrandeurQualitative.class);
		// A null from getAs is turned into an exception, so g is never null in the other methods.
		if (g==null) {
			throw new Exception(MessagesXML.getString("XMLReaderCalageCovariableQualitative.0"));
		}
		return g;
	}
	
	/** Récupération des modalités de références
	 * 
	 * @param g : GrandeurQualitative servant à vérifier la cohérence des modalités.
	 * 			Attention: g n'est pas modifié.
	 * @param eltCal
	 * @return Modalités de références
	 * @throws Exception
	 */
	private Collection<Modalite> readModalitesReference(GrandeurQualitative g, Element eltCal) throws Exception {
		Collection<Modalite> rep = new LinkedList<Modalite>();
		Element eltModsRef = eltCal.getChild("ModalitesReference");
		// The ModalitesReference node is required, but it may have no ModaliteReference children,
		// which gives an empty collection.
		if (eltModsRef == null ) {
			throw new Exception (MessagesXML.getString("XMLReaderCalageCovariableQualitative.1"));
		}
		@SuppressWarnings("unchecked")
		List<Element> elts = eltModsRef.getChildren("ModaliteReference");
		for (Element elt :elts) {
			String strModRef=elt.getAttributeValue("RefM");
			// A missing RefM and a RefM unknown for this grandeur raise the same message.
			if (strModRef==null) {
				throw new Exception (MessagesXML.getString("XMLReaderCalageCovariableQualitative.2"));
			}
			Modalite m = this.idsModalites.get(g).get(strModRef);
			if (m == null) {
				throw new Exception (MessagesXML.getString("XMLReaderCalageCovariableQualitative.2"));
			}
			rep.add(m);
		}
		return rep;
	}
	
	/** Récupération de la liste des modalités (et de leurs estimées)
	 * 
	 * @param g: GrandeurQualitative servant à vérifier la cohérence des modalités.
	 * 			Attention: g n'est pas modifié
	 * @param eltCal
	 * @return liste des modalités et de leurs estimées
	 * @throws Exception
	 */
	private Collection<PModalite>  readPModalites(GrandeurQualitative g,Element eltCal) throws Exception {
		// PModalites is required. The PModalite children keep their document order in the returned
		// list.
		Element eltPMods =  eltCal.getChild("PModalites");
		if (eltPMods == null) {
			throw new Exception (MessagesXML.getString("XMLReaderCalageCovariableQualitative.4"));
		}
		@SuppressWarnings("unchecked")
		List<Element> eltsPMod = eltPMods.getChildren("PModalite");
		Collection<PModalite> pMods = new LinkedList<PModalite>();
		for (Element eltPMod : eltsPMod) {
			pMods.add(readPModalite(g,eltPMod));
		}
		return pMods ;
	}
	
	/** Get a PModalite,  from a piece of xml and a {@link GrandeurQualitative}
	 * 
	 * @param g : GrandeurQualitative servant à vérifier la cohérence des modalités.
	 * 			Attention: g n'est pas modifié.
	 * @param eltPMod
	 * @return PModalite lue
	 * @throws Exception
	 */
	private PModalite readPModalite(GrandeurQualitative g, Element eltPMod) throws Exception {
		String strRefM = eltPMod.getAttributeValue("RefM");
		if (strRefM == null) {
			throw new Exception (MessagesXML.getString("XMLReaderCalageCovariableQualitative.5"));
		}
		Modalite m=idsModalites.get(g).get(strRefM);
		if (m==null) {
			throw new Exception (MessagesXML.getString("XMLReaderCalageCovariableQualitative.5"));
		}
		// Here Estim sits directly under PModalite, not under an intermediate named node as in
		// XMLReaderCalage.readEstim.
		Element eltEstim = eltPMod.getChild("Estim");
		if (eltEstim == null) {
			throw new Exception(MessagesXML.EstimAbsent());
		}
		Estim estim = readerEstim.read(eltEstim);
		return new PModalite(m,estim);
	}
}
