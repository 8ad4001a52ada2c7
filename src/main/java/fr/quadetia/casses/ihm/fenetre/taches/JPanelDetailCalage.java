package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.i18n.MessagesIHMCasses;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.CassesTransfertHandler;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.noyau.base.Estim;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Calage;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQualitative;
import fr.quadetia.casses.reseau.leyp.CalageCovariableQuantitative;
import fr.quadetia.casses.reseau.leyp.PModalite;
import fr.quadetia.casses.selection.AbstractSelectionObserver;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Détail du calage sélectionné : statut du calcul, estimations, log-vraisemblance et conseil.
 */
public class JPanelDetailCalage extends JPanel {

	private static final long serialVersionUID = 4467203385913012768L;

	/**
	 * Modèle de la table des estimations d'un calage.
	 */
	public static class EstimsTableModel extends AbstractSortedTableModel {

		private static final long serialVersionUID = -2296583702216424514L;

		/**
		 * Une ligne de la table : une estimation et son libellé.
		 */
		public static class Item implements Comparable<Item> {

			private Estim estim;

			private String texte;

			public Item(Estim _estim, String _texte) {
				estim = _estim;
				texte = _texte;
			}

			public Estim getEstim() {
				return estim;
			}

			public String getTexte() {
				return texte;
			}

			/** Ordre alphabétique des libellés. */
			@Override
			public int compareTo(Item o) {
				return texte.compareTo(o.texte);
			}
		}

		private String[] nomColonne = new String[] {
				MessagesTaches.getString("JPanelDetailCalage.0"), //$NON-NLS-1$
				MessagesTaches.getString("JPanelDetailCalage.1"), //$NON-NLS-1$
				MessagesTaches.getString("JPanelDetailCalage.2"), //$NON-NLS-1$
				MessagesTaches.getString("JPanelDetailCalage.3"), //$NON-NLS-1$
				MessagesTaches.getString("JPanelDetailCalage.4"), //$NON-NLS-1$
				MessagesTaches.getString("JPanelDetailCalage.5")}; //$NON-NLS-1$

		private List<Item> items;

		/**
		 * @param _calage le calage affiché (null : table vide)
		 */
		public EstimsTableModel(Calage _calage) {
			items = _calage == null ? new ArrayList<Item>(0) : getItems(_calage);
		}

		/**
		 * Lignes d'un calage : alpha, delta, zeta0, zeta1, beta0, puis les covariables
		 * quantitatives, puis les qualitatives.
		 *
		 * @param _calage le calage
		 * @return les lignes à afficher
		 */
		public static ArrayList<Item> getItems(Calage _calage) {
			// Préparation des données à afficher
			ArrayList<Item> data = new ArrayList<Item>();
			data.add(new Item(_calage.getAlpha(), MessagesTaches.getString("JPanelDetailCalage.6"))); //$NON-NLS-1$
			data.add(new Item(_calage.getDelta(), MessagesTaches.getString("JPanelDetailCalage.7"))); //$NON-NLS-1$
			data.add(new Item(_calage.getZeta0(), MessagesTaches.getString("JPanelDetailCalage.80"))); //$NON-NLS-1$
			data.add(new Item(_calage.getZeta1(), MessagesTaches.getString("JPanelDetailCalage.81"))); //$NON-NLS-1$
			data.add(new Item(_calage.getBeta0(), MessagesTaches.getString("JPanelDetailCalage.9"))); //$NON-NLS-1$
			for (CalageCovariableQuantitative calQuant : ListeGenerique.getAllObjectsAs(
					_calage.getCalagesCovariables().getCollection(), CalageCovariableQuantitative.class)) {
				data.add(new Item(calQuant.getBeta(), calQuant.getGrandeur().getIdentifiant()));
			}
			// Gestion des modalités : les modalités de référence d'abord (estimation nulle fixée),
			// puis les autres modalités triées.
			for (CalageCovariableQualitative calQual : ListeGenerique.getAllObjectsAs(
					_calage.getCalagesCovariables().getCollection(), CalageCovariableQualitative.class)) {
				for (Modalite mod : calQual.getModalitesReference()) {
					data.add(new Item(new Estim(0d, 0d, Double.NaN, Double.NaN, Double.NaN, Estim.Etat.FIXE),
							new PModalite(mod).getLabel()));
				}
				ArrayList<Item> dataTemp = new ArrayList<Item>();
				for (PModalite pMod : calQual.getPModalites()) {
					dataTemp.add(new Item(pMod.getBeta(), pMod.getLabel()));
				}
				Collections.sort(dataTemp);
				data.addAll(dataTemp);
			}
			return data;
		}

		@Override
		public int getColumnCount() {
			return nomColonne.length;
		}

		@Override
		public int getRowCount() {
			return items.size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Item item = items.get(rowIndex);
			switch (columnIndex) {
				case 0:
					return item.getTexte();
				case 1:
					return item.getEstim().theta;
				case 2:
					return item.getEstim().ref;
				case 3:
					return item.getEstim().std;
				case 4:
					return item.getEstim().chi2;
				case 5:
					return item.getEstim().pval;
				default:
					return "N/A"; //$NON-NLS-1$
			}
		}

		@Override
		public String getColumnName(int column) {
			return nomColonne[column];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
				case 0:
					return String.class;
				case 1:
				case 2:
					return TypeColonne.Valeur.class;
				case 3:
				case 4:
					return TypeColonne.ValeurStatistique.class;
				case 5:
					return TypeColonne.PValue.class;
				default:
					return super.getColumnClass(columnIndex);
			}
		}
	}

	/** Contrôles graphiques */
	private JTextArea jTextAreaStatut = new JTextArea();

	private JTableSortedCasses jTableEstims = new JTableSortedCasses();

	private JTextField jTextFieldLogVraisemblance = new JTextField();

	private JTextArea jTextAreaConseil = new JTextArea();

	/** Chemin affiché ; seul son calage, s'il existe, est montré. */
	private ProjetPath path = new ProjetPath();

	private MonModelObserver modelObserver = new MonModelObserver();

	private MonSelectionObserver selectionObserver = new MonSelectionObserver();

	/**
	 * Met à jour ou vide le panneau quand le cheminement affiché est modifié ou supprimé.
	 */
	private class MonModelObserver extends AbstractModelObserver {

		@Override
		public void onCheminementModifie(ProjetPath _path) {
			if (_path.getCheminement() != path.getCheminement()) {
				return;
			}
			updateControls();
		}

		@Override
		public void onCheminementSupprime(ProjetPath _path) {
			if (_path.getCheminement() != path.getCheminement()) {
				return;
			}
			path = _path.getSousProjetPath();
			updateControls();
		}
	}

	/**
	 * Affiche le calage sélectionné ; une prévision ou une validation compte comme son
	 * cheminement, et toute autre sélection vide le panneau, sauf celle d'un ancêtre du calage.
	 */
	private class MonSelectionObserver extends AbstractSelectionObserver {

		@Override
		public void onSelectedProjet(ProjetPath _path) {
			setPath(_path);
		}

		@Override
		public void onSelectedEnvironment(ProjetPath _path) {
			setPath(_path);
		}

		@Override
		public void onSelectedSousProjet(ProjetPath _path) {
			setPath(_path);
		}

		@Override
		public void onSelectedCheminement(ProjetPath _path) {
			setPath(_path);
		}

		@Override
		public void onSelectedPrevision(ProjetPath _path) {
			setPath(_path.getCheminementPath());
		}

		@Override
		public void onSelectedValidation(ProjetPath _path) {
			setPath(_path.getCheminementPath());
		}

		@Override
		public void onSelectedCalage(ProjetPath _path) {
			setPath(_path);
		}
	}

	/**
	 * Constructeur.
	 */
	public JPanelDetailCalage() {
		jTextAreaStatut.setEditable(false);
		jTextFieldLogVraisemblance.setEditable(false);
		jTextAreaConseil.setEditable(false);
		jTextAreaConseil.setLineWrap(true);
		jTextAreaConseil.setWrapStyleWord(true);
		JScrollPane jScrollPaneConseil = new JScrollPane(jTextAreaConseil);
		jScrollPaneConseil.setPreferredSize(new Dimension(100, 60));
		JButton jButtonCopierTable = new JButton(MessagesIHMCasses.getString("COPIER_TABLEAU")); //$NON-NLS-1$
		jButtonCopierTable.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				CassesTransfertHandler.copyTableModelToclipboard(jTableEstims.getModel());
			}
		});
		int w = GridBagConstraints.WEST;
		int h = GridBagConstraints.HORIZONTAL;
		this.setLayout(new GridBagLayout());
		this.add(jTextAreaStatut, UtilsIHM.createGBC(0, 0, 1, 1, null, w, h, 1, 0));
		this.add(new JScrollPane(jTableEstims),
				UtilsIHM.createGBC(0, 1, 1, 1, null, w, GridBagConstraints.BOTH, 1, 1));
		this.add(jTextFieldLogVraisemblance, UtilsIHM.createGBC(0, 2, 1, 1, null, w, h, 1, 0));
		this.add(new JLabel(Strings.getLibelle2Points(MessagesMetier.getString("CONSEIL"))), //$NON-NLS-1$
				UtilsIHM.createGBC(0, 3, 1, 1, null, w, GridBagConstraints.NONE, 0, 0));
		this.add(jScrollPaneConseil, UtilsIHM.createGBC(0, 4, 1, 1, null, w, h, 1, 0));
		this.add(jButtonCopierTable, UtilsIHM.createGBC(0, 5, 1, 1, null, w, GridBagConstraints.NONE, 0, 0));
		updateControls();
	}

	/**
	 * Change le chemin affiché, sauf s'il est identique au chemin courant ou s'il ne fait que
	 * répéter un ancêtre (projet, environnement, sous-projet, cheminement) du calage affiché, tant
	 * que ce calage est encore parmi ceux de son cheminement.
	 */
	private void setPath(ProjetPath _path) {
		Calage cal = path.getCalage();
		if (_path.equals(path) || cal != null && path.getCheminement().getCalages().contains(cal)
				&& (_path.equals(path.getProjetPath()) || _path.equals(path.getEnvironnementPath())
						|| _path.equals(path.getSousProjetPath()) || _path.equals(path.getCheminementPath()))) {
			return;
		}
		path = _path;
		updateControls();
	}

	/**
	 * Met à jour les contrôles.
	 */
	private void updateControls() {
		Calage cal = path.getCalage();
		jTableEstims.setInitialModel(new EstimsTableModel(cal));
		TypeColonne.configurerColonnes(jTableEstims);
		if (cal != null) {
			jTextAreaStatut.setText(cal.getStatutCalculAsString());
			jTextFieldLogVraisemblance.setText(String.format(
					MessagesExplo.getString("JPanelExploCheminementModele.1"), //$NON-NLS-1$
					PreferencesUtilisateur.getFormatteurValeur().format(cal.getLogVraisemblance())));
			jTextAreaConseil.setText(cal.getMemoConseil());
		}
		else {
			jTextAreaStatut.setText(""); //$NON-NLS-1$
			jTextFieldLogVraisemblance.setText(""); //$NON-NLS-1$
			jTextAreaConseil.setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * @return l'observateur des modifications du modèle.
	 */
	public ModelObserver getModelObserver() {
		return modelObserver;
	}

	/**
	 * @return l'observateur des changements de sélection.
	 */
	public SelectionObserver getSelectionObserver() {
		return selectionObserver;
	}
}
