/*
 * Rebuilds a single-network project from its XML container node. The reader finds the project node
 * and reads the recording start and end dates. Next it reads the segment covariable definitions
 * and the breakage data definitions, and checks each list. Segments are then read against both
 * lists, and their breakage dates are updated from the recording period. Segment batches, breakage
 * batches and environments follow, then the project is assembled, its attributes are applied, and
 * its recording dates are updated once more as a whole.
 */
package fr.quadetia.casses.mono.data.XML.read;

import fr.quadetia.casses.data.XML.read.XMLReaderListeGrandeurs;
import fr.quadetia.casses.data.XML.read.XMLReaderProjet;
import fr.quadetia.casses.mono.data.XML.ConstantesXMLMono;
import fr.quadetia.casses.mono.reseau.projet.ProjetMonoReseau;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.Collection;
import java.util.Date;

import org.jdom.Element;

/**
 * Lecteur de fichiers XML de projets mono-réseaux
 *  
 *
 */
public class XMLReaderProjetMonoReseau extends XMLReaderProjet {

	public XMLReaderProjetMonoReseau(FormatteurData _formatteur) {
		super(_formatteur);
	}
	
	
	public ProjetMonoReseau read(Element containerNode) throws Exception {
		Element projetNode = getProjetNode(containerNode);
		Date DDE = readDDE(projetNode);
		Date DFE = readDFE(projetNode);
		XMLReaderListeGrandeurs.Resultat covsTroncons = readCovariablesTroncon(projetNode);
		// Both definition lists are checked before use, because readTroncons and
		// readEnvironnements interpret values through them.
		Projet.checkCovariablesTroncon(covsTroncons.grandeurs);
		XMLReaderListeGrandeurs.Resultat donsCasses = readDonneesCasses(projetNode);
		Projet.checkDonneesCasse(donsCasses.grandeurs);
		Collection<Troncon> troncons = super.readTroncons(projetNode, covsTroncons, donsCasses);
		// This step needs DDE and DFE, which is why both dates are read before anything else.
		Troncons.updateDatesEnregistrementCasses(DDE, DFE, troncons);
		Collection<LotTroncons> lotsTroncons = readLotsTroncons(projetNode);
		Collection<LotCasses> lotsCasses = readLotsCasses(projetNode);
		Collection<Environnement> envs = readEnvironnements(projetNode, covsTroncons, donsCasses);
		ProjetMonoReseau projet = new ProjetMonoReseau(DDE, DFE, covsTroncons.grandeurs, donsCasses.grandeurs, troncons, lotsTroncons, lotsCasses, envs);
		// Attributes are applied only after construction, because they need the assembled project.
		readAttributes(projet, projetNode);
		projet.updateDatesEnregistrementCasses();
		return projet;
	}

	private Date readDDE(Element projetNode) throws Exception {
		// The attribute names are the same constants the mono writer uses, so files written by the
		// writer can be read back here.
		return readDate(ConstantesXMLMono.a_ProjetDDE, projetNode);
	}
	
	private Date readDFE(Element projetNode) throws Exception {
		return readDate(ConstantesXMLMono.a_ProjetDFE, projetNode);
	}

}
