/*
 * Read and write a title and comment, and give a window caption.
 */
package fr.quadetia.casses.ihm.fenetre.edition;

public interface EditData {

	void setTitre(String titre) throws Exception;
	
	void setCommentaire(String commentaire);
	
	String getTitre();
	
	String getCommentaire();

	String getTitreFenetre();
	
}
