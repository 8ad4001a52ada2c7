/*
 * Contract for elements carrying quantities and modalities under string keys, with get, set and
 * remove for each kind; Element implements it with maps.
 */
package fr.quadetia.casses.reseau.element;

import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.grandeur.Quantite;

public interface IElement {
	
	
	public Quantite getQuantite(String idGrandeur);
	
	public Modalite getModalite(String idGrandeur);
	
	public void setQuantite(Quantite q, String idGrandeur);
	
	public void setModalite(Modalite m, String idGrandeur);
	
	public void removeModalite(String idGrandeur);
	public void removeQuantite(String idGrandeur);

}
