/*
 * Holds working arrays sized at construction: p has mpts rows of ndim values.
 */
package fr.quadetia.casses.noyau;

public class Lamo {

	double ytry;	
	double p[][]; //parametres de la log-vraisemblance

	double y[];
	double psum[];
	
	public Lamo(int mpts, int ndim){
		p=new double[mpts][ndim];
		y=new double[ndim];
		psum=new double[ndim];
	}
}
