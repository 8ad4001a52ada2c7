/*
 * Result of a calage run: status and iteration count; only CONVERGENT is ok, a null status is not.
 */
package fr.quadetia.casses.noyau.base;

public class StatutCalage {
	public enum Statut {CONVERGENT,NON_CONVERGENT, COMBINAISON_LINEAIRE};
	public Statut statut;
	public int nbIterations;

	public boolean isOk(){
		return (Statut.CONVERGENT.equals(statut));
	}
}
