/*
 * A casse record tied to a troncon by identifier and carrying that troncon's age; its date is kept
 * in the quantity map under DDC as a QuantiteDate. Static helpers filter or count records whose
 * date lies in a FenetreDates window and find the earliest or latest date in a collection. Two
 * records are equal when troncon identifier and date both match.
 */
package fr.quadetia.casses.reseau.element;

import fr.quadetia.casses.reseau.grandeur.QuantiteDate;
import fr.quadetia.casses.util.DatesCasses;
import fr.quadetia.casses.util.FenetreDates;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Casse extends Element {

public static final String ID_TRONCON = "IDT";
public static final String DATE_CASSE = "DDC";

/**
 * Throws when no DDC quantity is set, as the null is then dereferenced, or when the stored
 * quantity is not a QuantiteDate.
 */
public Date getDateCasse() {
    return ((QuantiteDate) this.getQuantite(DATE_CASSE)).getDate();
}

private String idTroncon;

private double ageTroncon;

public double getAgeTroncon() {
  return ageTroncon;
}

public void setIdentifiantTroncon(String _idTroncon){
	idTroncon = _idTroncon;
}

public void setAgeTroncon(double _ageTroncon){
	ageTroncon = _ageTroncon;
}

public String getIdentifiantTroncon(){
	return idTroncon;
}

public static List<Casse> getCasses(Collection<Casse> casses, FenetreDates fenetre){
	List<Casse> rep = new LinkedList<Casse>();
	for (Casse casse : casses){
		if (fenetre.contains(casse.getDateCasse())){
			rep.add(casse);
		}
	}
	return rep;
}

/**
 * Counts without collecting, returning a double: three records inside the window give 3.0.
 */
public static double getNombreCasses(List<Casse> casses, FenetreDates fenetre){
	double rep = 0;
	for (Casse casse : casses){
		if (fenetre.contains(casse.getDateCasse())){
			++ rep;
		}
	}
	return rep;
}

/**
 * This record's identifier and date must be set or the call throws; null values on the other side
 * just give false.
 */
@Override
public boolean equals(Object obj) {
	if (! (obj instanceof Casse) ){
		return false;
	}
	Casse other = (Casse) obj;
	if (other == this){
		return true;
	}
	if (this.getIdentifiantTroncon().equals(other.getIdentifiantTroncon())
		&& this.getDateCasse().equals(other.getDateCasse())
		){
		return true;
	}
	return false;
}

/**
 * An empty collection gives null; otherwise DatesCasses.min is folded over every date, starting
 * from the first.
 */
public static Date getMinDatesCasse(Collection<Casse> casses){
	Iterator<Casse> iter = casses.iterator();
	if (!iter.hasNext()){
		return null;
	}
	Date dateMin = iter.next().getDateCasse();
	while (iter.hasNext()){
		dateMin = DatesCasses.min(dateMin, iter.next().getDateCasse());
	}
	return dateMin;
}

/**
 * Same scheme as getMinDatesCasse, folding DatesCasses.max.
 */
public static Date getMaxDatesCasse(Collection<Casse> casses){
	Iterator<Casse> iter = casses.iterator();
	if (!iter.hasNext()){
		return null;
	}
	Date dateMax = iter.next().getDateCasse();
	while (iter.hasNext()){
		dateMax = DatesCasses.max(dateMax, iter.next().getDateCasse());
	}
	return dateMax;
}

}
