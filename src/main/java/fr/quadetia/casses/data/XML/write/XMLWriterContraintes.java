/*
 * Builds the Contraintes XML element from a constraints object. It adds one ContrainteParametre
 * child for each of the four parameter flags that is set, then one ContrainteCovariable child per
 * forced covariable. Both kinds carry their value in a Contenu attribute. The writer keeps no
 * state, so one instance can be reused.
 */
package fr.quadetia.casses.data.XML.write;

import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.leyp.Contraintes;

import java.util.Collection;
import java.util.LinkedList;

import org.jdom.Element;

public class XMLWriterContraintes {
	
	public XMLWriterContraintes(){
	}

	public Element write(Contraintes contraintes) {
		Element elt = new Element("Contraintes");
		elt.addContent(writeContraintesParametres(contraintes));
		elt.addContent(writeContraintesCovariables(contraintes));
		return elt;
	}
	
	private Collection<Element> writeContraintesParametres(Contraintes contraintes) {
		Collection<Element> elts= new LinkedList<Element>();
		// Flags are checked in the fixed order Alpha, Delta, Zeta0, Zeta1, and an unset flag
		// writes nothing, so with only Delta and Zeta1 set the list holds two elements.
		if (contraintes.isContrainteAlpha()) {
			elts.add(writeContrainteParametre("Alpha"));
		}
		if (contraintes.isContrainteDelta()) {
			elts.add(writeContrainteParametre("Delta"));
		}
		if (contraintes.isContrainteZeta0()) {
			elts.add(writeContrainteParametre("Zeta0"));
		}
		if (contraintes.isContrainteZeta1()) {
			elts.add(writeContrainteParametre("Zeta1"));
		}
		return elts;
	}

	private Element writeContrainteParametre(String texte) {
		Element elt = new Element("ContrainteParametre");
		elt.setAttribute("Contenu", texte);
		return elt;
	}

	private Collection<Element> writeContraintesCovariables(Contraintes contraintes) {
		// Each covariable is referenced by its identifiant, in the order the collection yields
		// them; an empty collection adds no children.
		Collection<Grandeur> gs = contraintes.getCovariablesForcees().getCollection();
		Collection<Element> elts= new LinkedList<Element>();
		for (Grandeur g: gs) {
			elts.add(writeContrainteCovariable(g.getIdentifiant()));
		}
		return elts;
	}

	private Element writeContrainteCovariable(String texte) {
		Element elt = new Element("ContrainteCovariable");
		elt.setAttribute("Contenu", texte);
		return elt;
	}

}
