/*
 * Builds a Contraintes object from an optional Contraintes child element. ContrainteParametre
 * children switch on parameter flags by their Contenu attribute. ContrainteCovariable children add
 * grandeurs, looked up by Contenu in the list given at construction, to the forced covariables.
 * read runs the parameter pass and then the covariable pass on the same object.
 */
package fr.quadetia.casses.data.XML.read;

import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.leyp.Contraintes;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;

import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * Lecture XML das contraintes
 *
 */
public class XMLReaderContraintes {

	/**
	 * Own copy of the grandeurs passed to the constructor; readContraintesCovariable resolves
	 * Contenu names against it.
	 */
	private ListeGrandeurs grandeurs= new ListeGrandeurs();
	
	public XMLReaderContraintes(Collection<Grandeur> _grandeurs){
		try {
			grandeurs.addAll(_grandeurs);
		} catch (Exception e) {}
	}
	
	public Contraintes read(Element eltParent){
		Contraintes contraintes=new Contraintes(false);
		Element eltContraintes=eltParent.getChild("Contraintes");
		// With no Contraintes child, the object built with false is returned unchanged.
		if (eltContraintes==null)
			return contraintes;
		
		readContraintesParametre(eltContraintes,contraintes);
		readContraintesCovariable(eltContraintes,contraintes);
		return contraintes;
	}
	
	
	private void readContraintesParametre(Element eltParent,Contraintes _contraintes){
		List<?> elts = eltParent.getChildren("ContrainteParametre");
		for (Object obj:elts){
			Element elt=(Element)obj;
			String str=elt.getAttributeValue("Contenu");
			// Flags are only ever set to true, and a Contenu outside the five recognised names is
			// ignored; "Zeta" sets the same Zeta0 flag as "Zeta0".
			if ("Alpha".equals(str))
				_contraintes.setContrainteAlpha(true);
			if ("Delta".equals(str))
				_contraintes.setContrainteDelta(true);				
			if ("Zeta".equals(str))
				_contraintes.setContrainteZeta0(true);
			if ("Zeta0".equals(str))
				_contraintes.setContrainteZeta0(true);				
			if ("Zeta1".equals(str))
				_contraintes.setContrainteZeta1(true);
		}
	}
	
	private void readContraintesCovariable(Element eltParent,Contraintes _contraintes){
		List<?> elts = eltParent.getChildren("ContrainteCovariable");
		for (Object obj:elts){
			Element elt=(Element)obj;
			String str=elt.getAttributeValue("Contenu");
			Grandeur g=grandeurs.getGrandeur(str);
			// A Contenu naming no known grandeur is skipped without error.
			if (g!=null)
				try {
					_contraintes.getCovariablesForcees().add(g);
				} catch (Exception e) {
				}
		}		
	}
	
}
