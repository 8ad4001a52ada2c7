/*
 * Access to a short name, long name, unit and comment, with flags telling whether unit and comment
 * may be edited.
 */
package fr.quadetia.casses.ihm.fenetre.edition;

public interface EditData2 {

	void setNomLong(String nom) throws Exception;
	
	void setCommentaire(String commentaire);
	
	String getNomCourt();
	
	String getNomLong();
	
	String getCommentaire();
	
	String getUnite();

	void setUnite(String unite) throws Exception;
	
	boolean isUniteEditable();
	
	boolean isCommentaireEditable();
	
	String getTitreFenetre();
}
