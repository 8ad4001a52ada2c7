/*
 * Abstract list item that pairs a quantity with the values it has taken and an optional filter
 * that the user edits in a dialog. Subclasses supply the quantity, its values and the current
 * filter. This base turns them into the displayed identifier, the sort order and the formula text.
 * Each shown subclass calls checkVide before building its editor, so a quantity with no values
 * never opens one.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.arrivee.IValeursPrises;
import fr.quadetia.casses.reseau.grandeur.filtres.IFiltreGrandeur;
import fr.quadetia.casses.util.format.FormatteurDataCasses;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JOptionPane;

public abstract class ItemGrandeur  implements Comparable<ItemGrandeur> {
	public abstract void editerFiltrage(Container parent);

	public abstract void removeFiltrage();

	@Override
	public int compareTo(final ItemGrandeur o) {
		return this.toString().compareTo(o.toString());
	}

	public String getFormule() {
		final IFiltreGrandeur f = getFiltre();
		// Without a filter a fixed localized message stands in for the formula.
		if (f == null) {
			return MessagesCreations.getString("ItemGrandeur.0"); //$NON-NLS-1$
		}
		return f.getFormule(FormatteurDataCasses.getFormatteurInterne());
	}
	
	protected abstract Grandeur getGrandeur();
	
	protected abstract IValeursPrises getValeursPrises();
	
	@Override
	public String toString(){
		return getGrandeur().getIdentifiant();
	}
	
	public abstract IFiltreGrandeur getFiltre();
	
	
	protected boolean checkVide(final Component parent) {
		// Shows a warning naming the quantity and returns false when it has no values, so the
		// caller abandons editing; returns true otherwise.
		if (getValeursPrises().isVide()) {
			JOptionPane.showMessageDialog(parent,
					String.format(MessagesCreations.getString("ItemGrandeur.1"), //$NON-NLS-1$
							getGrandeur().getIdentifiant()),
					MessagesCreations.getString("ItemGrandeur.2"), //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
}
