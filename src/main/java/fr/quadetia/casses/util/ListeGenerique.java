/*
 * Helpers that filter a collection by runtime type, either allowing subclasses or requiring the
 * exact class, and that test membership by reference. Each filter returns a new linked list in
 * source order and leaves the source unchanged.
 */
package fr.quadetia.casses.util;

import java.util.Collection;
import java.util.LinkedList;

public abstract class ListeGenerique {
	
	
	static public <T, U extends T> Collection<U> getAllObjectsAs(
			Collection<T> source, 
			Class<U> cls) {
		
		Collection<U> rep = new LinkedList<U>();
		
		for(T obj: source){
			
			try {
				
				// Class.cast accepts subclasses and returns null for a null element, so null
				// elements are kept.
				U objCaste = cls.cast(obj);
				rep.add(objCaste);
				
			} catch( ClassCastException e) {
				// objects of another type are skipped
			}	
			
		}
		
		return rep;
	
	}
	
	public <T, U extends T> Collection<U> getAllObjectsStrictlyAs(
			Collection<T> source, 
			Class<U> cls) {
		
		Collection<U> rep = new LinkedList<U>();
		
		for(T obj: source){
			
			try {
				
				
				// Only the exact class matches, so subclass instances are dropped; elements must
				// be non-null because getClass is called on them.
				if(cls.equals(obj.getClass())) {

					rep.add(
						cls.cast(obj));
					
				}
				
				
			} catch( ClassCastException e) {
				// objects of another type are skipped
			}	
			
		}
		
		return rep;
	
	}
	
	
	// identity comparison, not equals()
	public <T, U extends T> boolean contains(Collection<T> source, U _item) {
		
		
			for (T item: source){
		
				if(item == _item) {
		
					return true;
		
				}
		
			}			
		
		
		return false;
			
	}
	
}
