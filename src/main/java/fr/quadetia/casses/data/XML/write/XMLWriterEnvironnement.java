/*
 * Turns an Environnement into an Environnement element whose attributes hold its title, its
 * comment and the ids of the troncon and casse lots it refers to, with a SousProjets child listing
 * every sub-project. The lot ids come from the caller rather than from the environment. The
 * modalite id map given at construction goes to the single XMLWriterSousProjet, which is reused
 * for each sub-project.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.Map;

import org.jdom.Element;

public class XMLWriterEnvironnement extends XMLWriter {

	private XMLWriterSousProjet writerSousProjet;

	public XMLWriterEnvironnement(Map<GrandeurQualitative, Map<Modalite, String>> idsModalitesCovariables, FormatteurData _formatteur) {
		super(_formatteur);
		this.writerSousProjet = new XMLWriterSousProjet(idsModalitesCovariables, _formatteur);
	}

	// **************************************************
	//                              PRINCIPALE
	// **************************************************

	/*
	 *  Environnement
	 */
	public Element write(Environnement env, String idLotTroncon, String idLotCasses) {
		Element elt = new Element("Environnement");
		writeAttributs(env,idLotTroncon, idLotCasses, elt);
		elt.addContent(writeSousProjets(env.getSousProjets()));
		return elt;
	}
	
	// **************************************************
	//                              AUXILIAIRES
	// **************************************************

	/*
	 *  LISTE DE SOUS-PROJETS
	 */
	private Element writeSousProjets(Collection<SousProjet> prjs) {
		Element elt = new Element("SousProjets");
		// Sub-projects are written in the collection's iteration order; an empty collection still
		// yields an empty SousProjets element.
		for (SousProjet prj: prjs) {
			elt.addContent(writerSousProjet.write(prj));
		}
		return elt;
	}
	
	/* 
	 * ATTRIBUTS
	 */
	private void writeAttributs (Environnement env, String idLotTroncon, String idLotCasses, Element envNode) {
		// The title is written first and the comment last, with the two lot references set between
		// them through the inherited helpers.
		writeTitre(env.getTitre(), envNode);
		envNode.setAttribute("RefLotTroncons",idLotTroncon);
		envNode.setAttribute("RefLotCasses",idLotCasses);
		writeCommentaire(env.getCommentaire(), envNode);
	}
	
}
