package fr.quadetia.casses.noyau;

/**
 * Une classe permettant de garder l'age au debut et l'age a la fin de la catégorie d'age
 *
 */
class AgeInterval {

	/**
	 * Ages at the start and end of one age category.
	 */
	double ageStart;
	
	double ageEnd;
}
