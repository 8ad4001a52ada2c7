/*
 * Collects status messages in insertion order, each with an optional code, a text and a severity
 * mode, and answers queries over them. haveError scans for any ERROR line, getCodes gathers the
 * distinct non-null codes, and getByCode and getByMode return matching texts in the order they
 * were added.
 */
package fr.quadetia.casses.util;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Statut {

	public enum Mode {ERROR, WARNING, MESSAGE};
	
	/**
	 * An inner (non-static) class, so each Line is bound to its enclosing Statut.
	 */
	private class Line {
		
		private String code;
		private String texte;
		private Mode mode
		;
		public Line(String _code, String _texte, Mode _mode) {
			
			code = _code;
			texte = _texte;
			mode = _mode;
			
		}
		
		public String getCode() {
			
			return code;
			
		}
		
		public Mode getMode(){
			
			return mode;
			
		}
		
		public String getTexte() {
			
			return texte;
			
		}
		
	}
	
	
	private List<Line> content = new LinkedList<Statut.Line>();
	
	public void add(String texte, Mode mode){
		
		// Messages added without a code store null and can be fetched with getByCode(null).
		content.add(new Line(null, texte, mode));
		
	}
	
	public void add(String texte, Mode mode, String code){
		
		content.add(new Line(code, texte, mode));
		
	}
	
	
	public boolean haveError(){
		
		for(Line line: content){
			
			if(line.getMode().equals(Mode.ERROR)){
				
				return true;
				
			}
			
		}
		
		return false;
		
	}
	
	public Set<String> getCodes(){
		
		// The HashSet collapses duplicate codes and does not keep insertion order.
		Set<String> rep = new HashSet<String>();
		
		for(Line line: content){
			
			if(line.getCode() != null){
				
				rep.add(line.getCode());
				
			}
			
		}
		
		return rep;
		
	}
	
	
	public List<String> getByCode(String code){
		
		List<String> rep = new LinkedList<String>();
		
		for(Line line: content){
			
			// A null code selects the uncoded messages instead of matching nothing.
			if(code == null){
				
				if(line.getCode() == null){
					
					rep.add(line.getTexte());
					
				}
				
			} else {
				
				if(code.equals(line.getCode())){
					
					rep.add(line.getTexte());
					
				}
				
			}
			
		}
		
		return rep;
		
	}
	
	public List<String> getByMode(Mode mode){
		
		List<String> rep = new LinkedList<String>();
		
		for(Line line: content){
			
			// equals is called on the argument, so mode must be non-null.
			if(mode.equals(line.getMode())){
				
				rep.add(line.getTexte());
				
			}
			
		}
		
		return rep;
		
	}
	
}
