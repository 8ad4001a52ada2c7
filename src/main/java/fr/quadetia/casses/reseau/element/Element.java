/*
 * Generic element keeping named quantities and modalities in two separate hash maps keyed by a
 * string, so one key may be used in both without clash. Setting an existing key replaces its
 * value, and getters give null for absent keys.
 */
package fr.quadetia.casses.reseau.element;

import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.Quantite;

import java.util.HashMap;
import java.util.Map;

public class Element implements IElement {

	private Map<String, Modalite> modalites = new HashMap<String, Modalite>();
	private Map<String, Quantite> quantites = new HashMap<String, Quantite>();

	@Override
	public Quantite getQuantite(String idGrandeur) {
		return quantites.get(idGrandeur);
	}

	@Override
	public Modalite getModalite(String idGrandeur) {
		return modalites.get(idGrandeur);
	}

	@Override
	public void setQuantite(Quantite q, String idGrandeur) {
		quantites.put(idGrandeur, q);
	}

	@Override
	public void setModalite(Modalite m,String idGrandeur){
		modalites.put(idGrandeur,m);
	}

	@Override
	public void removeModalite(String idGrandeur){
		modalites.remove(idGrandeur);
	}

	@Override
	public void removeQuantite(String idGrandeur){
		quantites.remove(idGrandeur);
	}


}
