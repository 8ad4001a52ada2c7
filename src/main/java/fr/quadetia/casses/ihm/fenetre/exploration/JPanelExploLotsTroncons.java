/*
 * Specialises the lots panel for LotTroncons. Its table model adds a count column and a length
 * column in kilometres, it selects the first lot at start so the lower table is filled, and it
 * exports a lot to CSV through ActionExporterCSV. An inner observer listens for modified
 * LotTroncons of the same project and asks the lots model to redraw the matching row. The lots
 * model, wrapped or not in a TableSorter, is reached through getJTableLots.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.data.export.TabularLotTroncons;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.exploration.items.TabularDataModel;
import fr.quadetia.casses.ihm.fenetre.exploration.items.TabularTroncons;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.util.ConstantesCasses;
import fr.quadetia.communCassesCriticite.ihm.table.TableSorter;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * 
 * Documentation
 * <p>
 * Dans cet onglet, les tables contenues sont directement liées aux tableaux
 * sous-jacents du code metier.
 * 
 * 
 */
public class JPanelExploLotsTroncons extends JPanelExploLotsIElements {

	private static final long serialVersionUID = 6588160444207023758L;
	/**
	 * Identifies the project: it filters observer events and supplies the covariables used by the
	 * export.
	 */
	private ProjetPath path;

	/** un TableModel pour la Jtable representant la liste des lots de troncons */
	public static class LotsTronconsTableModel extends LotsTableModel {
		private static final long serialVersionUID = -7381430192985673726L;
		private List<LotTroncons> lots;
		/**
		 * Both arrays are filled once at construction, aligned by index with lots. A row refresh
		 * reads title, comment and signature again from the lot, while these columns keep their
		 * construction values.
		 */
		private double[] nbTroncons;
		private double[] longueurTroncons;

		public LotsTronconsTableModel(Collection<LotTroncons> _lots,
				Collection<Grandeur> _grandeurs) {
			super(_grandeurs);
			// _lots must not be null, since its size is read directly, unlike the quantities, for
			// which the base class accepts null.
			lots = new ArrayList<LotTroncons>(_lots.size());
			nbTroncons = new double[_lots.size()];
			longueurTroncons = new double[_lots.size()];
			// counter keeps the two arrays in step with the iteration order of _lots, which is
			// also the row order.
			int counter = 0;
			for (LotTroncons lot : _lots) {
				lots.add(lot);
				nbTroncons[counter] = lot.getNombreTroncons();
				// The length is stored as Troncons.getLongueur returns it and is converted only
				// for display, through getKmFromM.
				longueurTroncons[counter] = Troncons.getLongueur(lot
						.getTroncons());
				counter++;
			}
		}

		/** Renvoyer le lot d'observations (Troncon ou Noeud selon le cas) */
		public LotTroncons getLot(int rowIndex) {
			return lots.get(rowIndex);
		}

		@Override
		public int getRowCount() {
			return lots.size();
		}

		/**
		 * Static, so both labels are resolved once, when the class loads.
		 */
		private static final String[] nomColonne2 = {
				MessagesExplo.getString("JPanelExploLotsTroncons.0"),
				MessagesExplo.getString("JPanelExploLotsTroncons.1") + " (km)",
		};

		@Override
		public int getColumnCount() {
			return super.getColumnCount() + nomColonne2.length;
		}

		@Override
		public String getColumnName(int column) {
			// With the three base columns, column 3 maps to nomColonne2[0] (the count) and column
			// 4 to nomColonne2[1] (the length).
			if (column < super.getColumnCount())
				return super.getColumnName(column);
			return nomColonne2[column - super.getColumnCount()];
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex < super.getColumnCount())
				return super.getValueAt(rowIndex, columnIndex);
			switch (columnIndex - super.getColumnCount()) {
			case 0:
				// The count is stored as a double; the Entier column class given by getColumnClass
				// tells the renderer how to show it.
				return nbTroncons[rowIndex];
			case 1:
				return ConstantesCasses.getKmFromM(longueurTroncons[rowIndex]);
			}
			return "N/A";
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			if (columnIndex < super.getColumnCount())
				return super.getColumnClass(columnIndex);
			switch (columnIndex - super.getColumnCount()) {
			case 0:
				// The TypeColonne classes act as markers that TypeColonne.configurerColonnes uses
				// to choose each column's rendering.
				return TypeColonne.Entier.class;
			case 1:
				return TypeColonne.Valeur.class;
			}
			return String.class;

		}

		@Override
		public TabularDataModel getLotIElementsModel(int rowIndex) {
			// Builds a new TabularTroncons on every call from the lot's LotTroncons and the sorted
			// quantities of the base class.
			TabularTroncons t = new TabularTroncons(getLot(rowIndex)
					.getTroncons(), grandeurs);
			return new TabularDataModel(t);
		}

		public void updateLotTroncons(LotTroncons lotTroncons) {
			// indexOf relies on equals; a lot that is not in this table gives -1 and is ignored.
			int index = lots.indexOf(lotTroncons);
			if (index == -1)
				return;
			// The index is a model row; the event only makes the table read the row's values
			// again.
			fireTableRowsUpdated(index, index);
		}

	}

	class MonModelObserver extends AbstractModelObserver {

		@Override
		public void onLotTronconsModifie(ProjetPath _path) {
			// Projects are compared by identity, so events from any other project are ignored.
			if (path.getProjet() != _path.getProjet()) {
				return;
			}
			updateLotTroncons(_path.getLotTroncons());
		}
	}

	/**
	 * The single observer instance is the one getModelObserver returns each time.
	 */
	MonModelObserver modelObserver = new MonModelObserver();

	public JPanelExploLotsTroncons(ProjetPath _path,
			Collection<LotTroncons> lots, ListeGrandeurs grandeurs) {
		super();
		this.path = _path;
		// The base constructor has already built the layout and the selection listener, so
		// installing the model here, and then selecting row 0, fills the lower table and enables
		// the buttons.
		getJTableLots().setInitialModel(
				new LotsTronconsTableModel(lots, grandeurs.getCollection()));
		TypeColonne.configurerColonnes(getJTableLots());
		getJLabelLots().setText(
				Strings.getLibelle2Points(MessagesMetier
						.getString("LOTS_TRONCONS")));
		TableModel model = getJTableLots().getInitialModel();
		if (model.getRowCount() > 0) {
			getJTableLots().setRowSelectionInterval(0, 0);
		} else {
			// With no lots there is no row to select, so the export and lower copy buttons stay
			// disabled.
			getJTableLots().clearSelection();
		}
	}

	@Override
	protected void exportLot(int indiceLot) {
		// Concerne le lot de troncons
		LotsTronconsTableModel parentModel = (LotsTronconsTableModel) getJTableLots()
				.getInitialModel();
		LotTroncons lot = parentModel.getLot(indiceLot);
		ActionExporterCSV action = new ActionExporterCSV(
				new TabularLotTroncons(lot, path.getProjet()
						.getCovariablesTroncon().getCollection(),
						PreferencesUtilisateur.get().getFormatteurExport()),
				null);
		// A synthetic ACTION_PERFORMED event with an empty command, the current time and no
		// modifiers runs the action directly.
		action.actionPerformed(new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED, "", new Date().getTime(), 0));
	}

	@Override
	public ModelObserver getModelObserver() {
		return modelObserver;
	}

	/**
	 * Rafraichir le label du lot indiqué, selon ses récentes modifications
	 * 
	 * @param lot
	 */
	private void updateLotTroncons(LotTroncons lot) {
		// The displayed model may be a TableSorter; it is unwrapped to reach the
		// LotsTronconsTableModel, and any other model type is left alone.
		TableModel model = getJTableLots().getModel();
		if (model != null) {
			TableModel baseRowModel = null;
			if (model instanceof TableSorter)
				baseRowModel = ((TableSorter) model).getTableModel();
			else
				baseRowModel = model;
			if (baseRowModel instanceof LotsTronconsTableModel) {
				((LotsTronconsTableModel) baseRowModel).updateLotTroncons(lot);
			}
		}
	}

}
