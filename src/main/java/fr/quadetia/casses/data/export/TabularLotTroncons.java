/*
 * Adapts a LotTroncons to the TabularIElements table: one identity column named IDT with each
 * troncon's identifier, and value columns built by the superclass from the given grandeurs. The
 * constructor copies the lot's troncons into a list so row indexes stay stable, and a null lot
 * produces zero rows.
 */
package fr.quadetia.casses.data.export;

import fr.quadetia.casses.reseau.element.ITroncon;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.ArrayList;
import java.util.Collection;

public class TabularLotTroncons extends TabularIElements {

	private ArrayList<ITroncon> troncons;
	private LotTroncons lot;

	public TabularLotTroncons(LotTroncons _lot, Collection<Grandeur> _grandeurs, FormatteurData _formatteur) {
		super(_grandeurs, _formatteur);
		lot = _lot;
		if (_lot != null) {
			// The wildcard type is why the elements are copied into a list of ITroncon rather than
			// used directly.
			Collection<? extends ITroncon> _troncons = _lot.getTroncons();
			troncons = new ArrayList<ITroncon>(_troncons.size());
			troncons.addAll(_troncons);
		} else {
			troncons = new ArrayList<ITroncon>(0);
		}
	}

	@Override
	public ITroncon getIElement(int rowIndex) {
		return troncons.get(rowIndex);
	}

	@Override
	public int getIdentiteColumnCount() {
		return 1;
	}

	@Override
	public String getIdentiteName() {
		return "IDT";
	}

	@Override
	public String getIdentiteValue(int rowIndex, int columnIndex) {
		// There is a single identity column, so columnIndex is ignored.
		return troncons.get(rowIndex).getIdentifiant();
	}

	@Override
	public String getCommentaires() {
		// Requires a non-null lot; the title and the comment are joined by one newline.
		StringBuilder builder = new StringBuilder();
		builder.append(lot.getTitre());
		builder.append('\n');
		builder.append(lot.getCommentaire());
		return builder.toString();
	}

	@Override
	public int getRowCount() {
		return troncons.size();
	}

}
