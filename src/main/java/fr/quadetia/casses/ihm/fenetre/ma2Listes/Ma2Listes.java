/*
 * Manages a pair of lists whose items move between the two sides. A double click on either list
 * moves its selected items to the other list, and public methods add items, read copies of each
 * side or swap the two sides. Both lists start on DefaultListModel instances, and every model
 * helper casts the current model to that class, so any model set on them from outside must also be
 * a DefaultListModel.
 */
package fr.quadetia.casses.ihm.fenetre.ma2Listes;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

public class Ma2Listes {
	
	private final DragAndDropList listeAGauche = new DragAndDropList(new DefaultListModel());
	
	private final DragAndDropList listeADroite = new DragAndDropList(new DefaultListModel());
		
	public Ma2Listes() {
		init();
	}
	
	public void init() {
		// Only a click count above one, a double click, moves the left selection to the right;
		// single clicks just change the selection.
		listeAGauche.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (e.getClickCount() > 1) {
					transfertGaucheDroite();
				}
			}
		});
		listeADroite.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (e.getClickCount() > 1) {
					transfertDroiteGauche();
				}
			}
		});
	}
	
	public final JList getListeAGauche() {
		return listeAGauche;
	}
	
	public final JList getListeADroite() {
		return listeADroite;
	}
	
	/**
	 * Each selected value is removed from the left model by equality, so with duplicates the first
	 * equal entry is removed, not necessarily the selected one, and the value is appended at the
	 * end of the right list.
	 */
	public void transfertGaucheDroite() {
		Object[] values = listeAGauche.getSelectedValues();
		for (int i = 0; i < values.length; i++) {
			getModeleAGauche().removeElement(values[i]);
			getModeleADroite().addElement(values[i]);
		}
	}
	
	public void transfertDroiteGauche() {
		Object[] values = listeADroite.getSelectedValues();
		for (int i = 0; i < values.length; i++) {
			getModeleADroite().removeElement(values[i]);
			getModeleAGauche().addElement(values[i]);
		}
	}
	
	/**
	 * Copies the model into a new array, so later changes to the list do not show in the result.
	 */
	private Object[] versTableau(ListModel model) {
		Object[] values = new Object[model.getSize()];
		for (int i = 0; i < model.getSize(); i++) {
			values[i] = model.getElementAt(i);
		}
		return values;
	}
	
	private ArrayList<?> versArrayList(ListModel model) {
		ArrayList<Object> values = new ArrayList<Object>(model.getSize());
		for (int i = 0; i < model.getSize(); i++) {
			values.add(model.getElementAt(i));
		}
		return values;
	}
	
	public ArrayList<?> dataGaucheListe() {
		return versArrayList(getModeleAGauche());
	}
	
	public Object[] dataGauche() {
		return versTableau(getModeleAGauche());
	}
	
	public void ajoutGauche(Object value) {
		getModeleAGauche().addElement(value);
	}
	
	public void ajoutGauche(Object[] values) {
		for (int i = 0; i < values.length; i++) {
			ajoutGauche(values[i]);
		}
	}
	
	/**
	 * The given collection is drained, because each element is removed through its iterator once
	 * it is added. With an unmodifiable collection the first element is added and then the removal
	 * throws.
	 */
	public void ajoutGauche(Collection<?> values) {
		for (Iterator iterator = values.iterator(); iterator.hasNext();) {
			Object value = (Object) iterator.next();
			ajoutGauche(value);
			iterator.remove();
		}
	}
	
	public ArrayList<?> dataDroiteListe() {
		return versArrayList(getModeleADroite());
	}
	
	public Object[] dataDroite() {
		return versTableau(getModeleADroite());
	}
	
	public void ajoutDroite(Object value) {
		getModeleADroite().addElement(value);
	}
	
	public void ajoutDroite(Object[] values) {
		for (int i = 0; i < values.length; i++) {
			ajoutDroite(values[i]);
		}
	}
	
	public void ajoutDroite(Collection<?> values) {
		for (Iterator iterator = values.iterator(); iterator.hasNext();) {
			Object value = (Object) iterator.next();
			ajoutDroite(value);
			iterator.remove();
		}
	}
	
	private DefaultListModel getModeleAGauche() {
		return (DefaultListModel) listeAGauche.getModel();
	}
	
	private DefaultListModel getModeleADroite() {
		return (DefaultListModel) listeADroite.getModel();
	}

	/**
	 * Copies each side into a fresh DefaultListModel and installs the copies crosswise, so left
	 * [a, b] and right [c] become left [c] and right [a, b]. Using DefaultListModel keeps the
	 * casts in the model getters valid.
	 */
	public void permuter() {
		DefaultListModel modelToDroite = new DefaultListModel();
		for (Object element : dataGauche()) {
			modelToDroite.addElement(element);
		}
		DefaultListModel modelToGauche = new DefaultListModel();
		for (Object element : dataDroite()) {
			modelToGauche.addElement(element);
		}
		getListeADroite().setModel(modelToDroite);
		getListeAGauche().setModel(modelToGauche);
	}
	
}
