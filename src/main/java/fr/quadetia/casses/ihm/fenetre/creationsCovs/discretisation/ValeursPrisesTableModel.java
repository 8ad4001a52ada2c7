package fr.quadetia.casses.ihm.fenetre.creationsCovs.discretisation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.creationsCovs.i18n.MessagesCreationsCovs;
import fr.quadetia.casses.noyau.base.NombresMagiques;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the classes of a discretisation, one row each. This base has no rows and no
 * data, so subclasses supply the row count, bounds, keys and the split, merge and auto-generation
 * behaviour.
 */
class ValeursPrisesTableModel extends AbstractTableModel {
	public class ActionClassesAuto extends AbstractAction {
		private static final long serialVersionUID = 4740347938314211980L;

		public ActionClassesAuto() {
			super(MessagesCreationsCovs.getString("JDialogDiscretisation.0")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			// The dialog is modal, so setVisible blocks until it closes and isOk and getNbClasses
			// are read after the user has chosen.
			JDialogClasses dlg = new JDialogClasses(parent);
			dlg.setModal(true);
			UtilsIHM.center(dlg, parent, false);
			dlg.setVisible(true);
			if (!dlg.isOk()) {
				return;
			}

			// The table is refreshed and the actions re-evaluated only when generation reports a
			// change.
			if (genererClassesAuto(dlg.getNbClasses())) {
				fireTableDataChanged();
				updateActions();
			}
		}

	}

	public class ActionRegrouper extends AbstractAction {
		private static final long serialVersionUID = 784502797123233222L;

		public ActionRegrouper() {
			super(MessagesCreationsCovs.getString("JDialogDiscretisation.1")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			// The lowest and highest selected indexes are passed as the range to merge.
			int selected1 = selectionModel.getMinSelectionIndex();
			int selected2 = selectionModel.getMaxSelectionIndex();
			if (regrouper(selected1, selected2)) {
				fireTableDataChanged();
				updateActions();
			}
		}

	}

	public class ActionScinder extends AbstractAction {
		private static final long serialVersionUID = 9144919480303589902L;

		public ActionScinder() {
			super(MessagesCreationsCovs.getString("JDialogDiscretisation.2")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			// The lead index is the last row clicked. updateActions enables this action only when
			// the min and max selection indexes are equal.
			int selected = selectionModel.getLeadSelectionIndex();
			if (scinder(selected)) {
				fireTableDataChanged();
				updateActions();
			}
		}

	}

	ActionScinder actionScinder = new ActionScinder();
	ActionRegrouper actionRegrouper = new ActionRegrouper();
	ActionClassesAuto actionClassesAuto = new ActionClassesAuto();

	private static final long serialVersionUID = 8396936230592796004L;

	public static final String[] nomColonne = {
			MessagesCreationsCovs.getString("JDialogDiscretisation.3"), //$NON-NLS-1$
			MessagesCreationsCovs.getString("JDialogDiscretisation.4"), //$NON-NLS-1$
			MessagesCreationsCovs.getString("JDialogDiscretisation.5"), //$NON-NLS-1$
			MessagesCreationsCovs.getString("JDialogDiscretisation.6"), //$NON-NLS-1$
			MessagesCreationsCovs.getString("JDialogDiscretisation.7") }; //$NON-NLS-1$

	public static final String texteNelleModalite = MessagesCreationsCovs.getString("JDialogDiscretisation.8"); //$NON-NLS-1$

	ListSelectionModel selectionModel;

	protected Dialog parent = null;

	protected Collection<? extends IElement> elements;

	protected CassesSystem system;

	protected List<Integer> effectifs = new LinkedList<Integer>();

	/**
	 * Nom des modalités sous la forme de chaînes représentant la formule de l'intervalle quand l'utilisateur
	 * n'aura saisi une valeur différene
	 */
	protected Map<Object, String> nomsModalites = new HashMap<Object, String>();

	/**
	 * Constructeur de la classe.
	 * 
	 * @param _parent
	 * @param _elements
	 * @param _system
	 */
	public ValeursPrisesTableModel(Dialog _parent, Collection<? extends IElement> _elements,
			CassesSystem _system) {
		parent = _parent;
		elements = _elements;
		system = _system;

	}

	public int getColumnCount() {
		return nomColonne.length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Columns 1 and 2 (the bounds) share the type given by getClassData, so a subclass can
		// change both at once.
		switch (columnIndex) {
		case 0:
			return String.class;
		case 1:
			return getClassData();
		case 2:
			return getClassData();
		case 3:
			return Boolean.class;
		case 4:
			return Double.class;
		default:
			return super.getColumnClass(columnIndex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		return nomColonne[column];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return true;
		case 1:
			return false;
		case 2:
			// The last row has no editable max bound or inclusion flag. With 0 rows the test
			// becomes rowIndex < -1 and is always false.
			return (rowIndex < getRowCount() - 1);
		case 3:
			return (rowIndex < getRowCount() - 1);
		default:
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			// Only column 0 (the modality name) is stored here. It is keyed by getKey rather than
			// by row index.
			Object key = getKey(rowIndex);
			// An emptied name (the editor hands an empty text) drops the custom name.
			String strVal = aValue == null ? null : Strings.nettoyerString(aValue.toString());
			if (strVal == null) {
				nomsModalites.remove(key);
				return;
			}
			String strCal = getFormuleIntervalle(rowIndex);
			// A name equal to the computed interval formula is not stored as a custom name.
			if (strVal.equals(strCal)) {
				return;
			} else {
				nomsModalites.put(key, strVal);
				return;
			}
		default:
			// Other columns go to AbstractTableModel, whose setValueAt does nothing, so edits
			// there are not kept by this class.
			super.setValueAt(aValue, rowIndex, columnIndex);
			;
		}
	}

	public int getRowCount() {
		return 0;
	}

	public ActionClassesAuto getActionClassesAuto() {
		return actionClassesAuto ;
	}
	
	public ActionScinder getActionScinder() {
		return actionScinder;
	}

	public ActionRegrouper getActionSupprimer() {
		return actionRegrouper;
	}

	/**
	 * Scinder is enabled only when min and max selection are equal, and regrouper only for a range
	 * of several rows. Both are disabled with no selection, and nothing changes before a selection
	 * model is set.
	 */
	protected void updateActions() {
		if (selectionModel == null) {
			return;
		}

		int selected = selectionModel.getMinSelectionIndex();
		int selected2 = selectionModel.getMaxSelectionIndex();
		if (selected == -1) {
			actionScinder.setEnabled(false);
			actionRegrouper.setEnabled(false);
			return;
		}

		if (selected == selected2) {
			actionScinder.setEnabled(isScissionPossible(selected));
			actionRegrouper.setEnabled(false);
		} else {
			actionScinder.setEnabled(false);
			actionRegrouper.setEnabled(isRegroupementPossible(selected, selected2));
		}
	}

	protected void setSelectionModel(ListSelectionModel _selectionModel) {
		selectionModel = _selectionModel;
	}

	/**
	 * Implémente la scission de la classe.
	 * 
	 * @param indice
	 * @return
	 */
	protected boolean scinder(int indice) {
		return false;
	}

	/**
	 * Implémente l'action de regrouper des classes.
	 * 
	 * @param firstIndice
	 * @param lastIndice
	 * @return
	 */
	protected boolean regrouper(int firstIndice, int lastIndice) {
		return true;
	}

	/**
	 * Genere un jeu de données de classes automatique.
	 * 
	 * @param nbClasses
	 * @return
	 */
	protected boolean genererClassesAuto(int nbClasses) {
		return true;
	}

	/**
	 * Détermine si la scission est possible à cet endroit là du tableau.
	 * 
	 * @param position
	 * @return
	 */
	protected boolean isScissionPossible(int position) {
		// A split adds a row, so it is refused once the row count reaches
		// NombresMagiques.nb_max_modalites.
		if (getRowCount() >= NombresMagiques.nb_max_modalites) {
			return false;
		}
		return true;
	}

	/**
	 * A merge needs at least two rows and a range that does not cover every row. With 5 rows,
	 * selecting 0..4 gives 4 - 0 + 1 = 5, which is refused.
	 */
	protected boolean isRegroupementPossible(int position1, int position2) {
		if (getRowCount() < 2) {
			return false;
		}
		if (position2 - position1 + 1 == getRowCount()) {
			return false;
		}
		return true;
	}

	/**
	 * Teste si l'utilisateur a renseigne des classes correctes afin de pouvoir sauver la grandeur
	 * 
	 * @return
	 */
	public boolean canCreateGrandeur() {
		return false;
	}

	/**
	 * Methode de creation de la {@link GrandeurPonderee} ou de la {@link GrandeurQualitative} en fonction du
	 * type d'objet decoupe
	 * 
	 * @param identifiant
	 * @param titre
	 * @throws Exception
	 */
	public void creerGrandeur(String identifiant, String titre) throws Exception {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			// A stored custom name wins; without one the row shows its interval formula.
			String strMod = nomsModalites.get(getKey(rowIndex));
			if (strMod == null) {
				return getFormuleIntervalle(rowIndex);
			} else {
				return strMod;
			}
		case 1:
			return getValeurMin(rowIndex);
		case 2:
			return getValeurMax(rowIndex);
		case 3:
			return getInclureValeurMax(rowIndex);
		case 4:
			// effectifs must hold one entry per row, or get throws IndexOutOfBoundsException.
			return effectifs.get(rowIndex);
		default:
			return "N/A";
		}
	}

	protected Class<?> getClassData() {
		return String.class;
	}

	/**
	 * @param rowIndex
	 * @return
	 */
	protected Object getValeurMin(int rowIndex) {
		return null;
	}

	/**
	 * @param rowIndex
	 * @return
	 */
	protected Object getValeurMax(int rowIndex) {
		return null;
	}

	/**
	 * @param rowIndex
	 * @return
	 */
	protected Boolean getInclureValeurMax(int rowIndex) {
		return null;
	}

	/**
	 * Donne la formule associée à l'intervalle correspondant à cette ligne
	 * 
	 * @param rowIndex
	 * @return
	 */
	protected String getFormuleIntervalle(int rowIndex) {
		return null;

	}

	/**
	 * Methode renvoyant la clé Hashmap associée à cette ligne ( pour la gestion des intervalles vides)
	 * 
	 * @param rowIndex
	 * @return
	 */
	protected Object getKey(int rowIndex) {
		return null;
	}

	/**
	 * Rebuilds the name map with only the keys of the current rows, dropping names of classes that
	 * no longer exist. Rows without a custom name get a null value, which getValueAt treats as no
	 * name.
	 */
	protected void updateKeys() {
		Map<Object, String> newKeys = new HashMap<Object, String>();
		for (int i = 0; i < getRowCount(); i++) {
			Object key = getKey(i);
			String nom = nomsModalites.get(key);
			newKeys.put(key, nom);
		}
		nomsModalites = newKeys;

	}

	protected List<String> getNomsModalites() {
		List<String> rep = new ArrayList<String>(getRowCount());
		for (int i = 0; i < getRowCount(); i++) {
			// Goes through getValueAt so both custom names and formulas are returned. The formula
			// must be non-null for rows without a custom name, or toString throws.
			rep.add(this.getValueAt(i, 0).toString());
		}
		return rep;
	}

	/**
	 * Supprime la clé de la hashmap
	 */
	protected void removeKey(Object key) {
		nomsModalites.remove(key);
	}
}
