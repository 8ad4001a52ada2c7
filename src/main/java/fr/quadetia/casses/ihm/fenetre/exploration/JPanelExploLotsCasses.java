/*
 * Lists a set of LotCasses in a table, each row showing the base lot columns from LotsTableModel
 * plus the number of casses in that lot. The constructor installs a LotsCassesTableModel,
 * configures column renderers, labels the list and selects the first row; the inherited panel is
 * expected to show per-lot contents through getLotIElementsModel and to call exportLot. exportLot
 * writes one lot to CSV through ActionExporterCSV. MonModelObserver reacts to lot changes in the
 * same project by redrawing the matching row.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.data.export.TabularLotCasses;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.exploration.items.TabularCasses;
import fr.quadetia.casses.ihm.fenetre.exploration.items.TabularDataModel;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.communCassesCriticite.ihm.table.TableSorter;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

public class JPanelExploLotsCasses extends JPanelExploLotsIElements
{

	
	private static final long serialVersionUID = -4762123931572576069L;

	/**
	 * Keeps the lots in a list and their counts in a parallel array, both indexed by row and
	 * filled once in the constructor.
	 */
	public static class LotsCassesTableModel extends LotsTableModel
	{

		
		private static final long serialVersionUID = 6065014528139101692L;

		private List<LotCasses> lots;

		private double[] nbCasses;
		
		/**
		 * Adds a single column after the base columns, so getColumnCount is base plus one.
		 */
		private static final String[] nomColonne2 = {
			MessagesExplo.getString("JPanelExploLotsCasses.0")}; //$NON-NLS-1$


		public LotsCassesTableModel(Collection<LotCasses> _lots, Collection<Grandeur> _grandeurs)
		{
			super(_grandeurs);
			
			// Row order follows the iteration order of the given collection; lots and nbCasses
			// always share the same index.
			lots = new ArrayList<LotCasses>(_lots.size());

			nbCasses = new double[_lots.size()];
			
			int counter = 0;
			for (LotCasses lot : _lots)
			{
				lots.add(lot);
				nbCasses[counter] = lot.getNombreCasses();
				
				counter++;
			}
		}


		@Override
		public LotCasses getLot(int rowIndex)
		{
			return lots.get(rowIndex);
		}

		@Override
		public int getRowCount()
		{
			return lots.size();
		}

		@Override
		public int getColumnCount()
		{
			return super.getColumnCount() + nomColonne2.length;
		}

		@Override
		public String getColumnName(int column)
		{
			// Columns below the base count go to the parent; for example, with 3 base columns,
			// column 3 maps to nomColonne2[0].
			if (column < super.getColumnCount()) return super.getColumnName(column);
			
			return nomColonne2[column - super.getColumnCount()];
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex < super.getColumnCount()) return super.getValueAt(rowIndex, columnIndex);
			
			switch (columnIndex - super.getColumnCount())
			{
				case 0 : return nbCasses[rowIndex];
				case 1 : return "N/A";
			}
			return "N/A";
		}
		
		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			if (columnIndex < super.getColumnCount()) return super.getColumnClass(columnIndex);
			
			switch (columnIndex - super.getColumnCount())
			{
				case 0 : return TypeColonne.Entier.class;
				case 1 : return String.class;
			}
			return String.class;
		}

		@Override
		public TabularDataModel getLotIElementsModel(int rowIndex)
		{
			// Builds a new TabularCasses on each call, from the lot's casses and the grandeurs
			// held by the parent model.
			TabularCasses t = new TabularCasses(getLot(rowIndex).getCasses(), grandeurs);
			return new TabularDataModel(t);
		}
		
		public void updateLotCasses(LotCasses lot)
		{
			// indexOf compares with equals, and a lot that is not in the table is ignored; only
			// that one row is redrawn.
			int index = lots.indexOf(lot);
			if (index == -1) return;
			
			fireTableRowsUpdated(index, index);
		}
	}
	
	class MonModelObserver extends AbstractModelObserver
	{
		@Override
		public void	onLotCassesModifie(ProjetPath _path) {
			// Projects are compared by reference, so notifications from any other project instance
			// are ignored.
			if (path.getProjet() != _path.getProjet()) return;
			updateLotCasses(_path.getLotCasses());
		}
	}
	
	private ProjetPath path;
	MonModelObserver modelObserver = new MonModelObserver();
	
	public JPanelExploLotsCasses(ProjetPath _path, Collection<LotCasses> lots, ListeGrandeurs grandeurs)
	{
		super();
		this.path = _path;
		getJTableLots().setInitialModel(new LotsCassesTableModel(lots, grandeurs.getCollection()));
		// Renderers are configured after the model is set so that they match its column classes.
		TypeColonne.configurerColonnes(getJTableLots());
		getJLabelLots().setText(Strings.getLibelle2Points(MessagesMetier.getString("LOTS_CASSES"))); //$NON-NLS-1$
		TableModel model = getJTableLots().getInitialModel();

		// Selects the first lot when there is one, otherwise clears the selection.
		if (model.getRowCount() > 0) getJTableLots().setRowSelectionInterval(0,0);
		else getJTableLots().clearSelection();
	}



	@Override
	protected void exportLot(int indiceLot)
	{
		// indiceLot is interpreted against the initial (unsorted) model.
		LotsCassesTableModel parentModel = (LotsCassesTableModel)getJTableLots().getInitialModel();
		
		LotCasses lot = parentModel.getLot(indiceLot);
		// The export combines the lot, the project's donnees casse and the user's export
		// formatter, and it runs immediately with a synthetic action event.
		ActionExporterCSV action = new ActionExporterCSV(new TabularLotCasses(lot, path.getProjet().getDonneesCasse().getCollection(), PreferencesUtilisateur.get().getFormatteurExport()), null);
		action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "", new Date().getTime(), 0));
	}

	@Override
	public ModelObserver getModelObserver() {
		return modelObserver;
	}

	
	public void updateLotCasses(LotCasses lot)
	{
		// Unwraps a TableSorter the same way the grandeurs panel does before updating the row in
		// the real model.
		TableModel model = getJTableLots().getModel();
		
		if (model != null)
		{
			TableModel baseRowModel = null;
			if (model instanceof TableSorter) {
				baseRowModel = ((TableSorter) model).getTableModel();
			} else  {
				baseRowModel = model;
			}
			
			if (baseRowModel instanceof LotsCassesTableModel)
			{
				((LotsCassesTableModel) baseRowModel).updateLotCasses(lot);
			}
		}
	}
}
