/*
 * Adapts a LotCasses to the TabularIElements table: one identity column named IDT carrying each
 * casse's troncon identifier, with the value columns built by the superclass from the given
 * grandeurs. The constructor copies the lot's casses into a list that fixes the row order, and a
 * null lot gives an empty table.
 */
package fr.quadetia.casses.data.export;

import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.ArrayList;
import java.util.Collection;

public class TabularLotCasses extends TabularIElements {

	private ArrayList<Casse> casses;
	private LotCasses lot;

	/**
	 * A null lot is accepted here and yields zero rows.
	 */
	public TabularLotCasses(LotCasses _lot, Collection<Grandeur> _grandeurs, FormatteurData _formatteur) {
		super(_grandeurs, _formatteur);
		lot = _lot;
		if (_lot != null) {
			Collection<Casse> _casses = _lot.getCasses();
			casses = new ArrayList<Casse>(_casses.size());
			casses.addAll(_casses);
		} else {
			casses = new ArrayList<Casse>(0);
		}
	}

	@Override
	public Casse getIElement(int rowIndex) {
		return casses.get(rowIndex);
	}

	@Override
	public int getIdentiteColumnCount() {
		return 1;
	}

	@Override
	public String getIdentiteValue(int rowIndex, int columnIndex) {
		// Shows the identifier of the troncon the casse belongs to, not an identifier of the casse
		// itself.
		return casses.get(rowIndex).getIdentifiantTroncon();
	}

	@Override
	public String getCommentaires() {
		// Precondition: the lot must be non-null, since its title and comment are read directly.
		StringBuilder builder = new StringBuilder();
		builder.append(lot.getTitre());
		builder.append('\n');
		builder.append(lot.getCommentaire());

		return builder.toString();
	}

	@Override
	public int getRowCount() {
		return casses.size();
	}

	@Override
	public String getIdentiteName() {
		return "IDT";
	}

}
