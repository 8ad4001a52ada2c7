/*
 * Swing panel that lets the user pick one of the finalised cheminements of the current sous-projet
 * in a combo box, shows that cheminement's prévisions in a sortable table, and offers a button to
 * create a new prévision. The field path holds the panel's current position in the project tree.
 * The selection observer callbacks move path and then rebuild the view in a fixed order: fill the
 * combo, select the current cheminement in it, enable the button, then reload the table. When the
 * user changes the combo or the table row, the panel does not change path or its widgets itself;
 * it only sends a new path to the SelectionModel. The model observer appends newly finalised
 * cheminements to the combo and reloads the table after a prévision is created on the displayed
 * cheminement.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.creations.JDialogCreationPrevision;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.ihm.renderer.TypeColonne;
import fr.quadetia.casses.ihm.table.JTableSortedCasses;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.selection.AbstractSelectionObserver;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.table.AbstractSortedTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panneau permettant de choisir le cheminement parmi la liste des cheminements
 * finalisés d'un sous-projet et de choisir la prévision parmi la liste des prévisions associées au
 * cheminement.
 */
public class JPanelListePrevisions extends JPanel implements ListSelectionListener, ActionListener {

    /**
     * UID
     */
    private static final long serialVersionUID = 759736794044013820L;

    /**
     * Label cheminement.
     */
    private JLabel jLabel = null;

    /**
     * Panneau scroll prévisions.
     */
    private JScrollPane jScrollPanelPrevisions = null;

    /**
     * Table des prévisions.
     */
    private JTableSortedCasses jTablePrevisions = null;

    /**
     * Panneau des boutons.
     */
    private JPanel jPanelBoutons = null;

    /**
     * Bouton créer.
     */
    private JButton jButtonCreer = null;

    /**
     * Panneau cheminement.
     */
    private JPanel jPanelCheminement = null;

    /**
     * Combobox cheminement.
     */
    private JComboBox<ComboBoxItem> jComboBoxCheminement = null;

    /**
     * Panel with a titled border and a grid layout that wraps the prévisions scroll pane;
     * getJPanelPrevisions builds it on first use.
     */
    private JPanel jPanelPrevisions = null;

    /**
     * Système casses.
     */
    private CassesSystem system;

    /**
     * Chemin d'accès.
     */
    private ProjetPath path = new ProjetPath();

    /**
     * Modèle d'observation métier.
     */
    private MonModelObserver modelObserver = new MonModelObserver();

    /**
     * Modèle d'observation sélection.
     */
    private MonSelectionObserver selectionObserver = new MonSelectionObserver();

    /**
     * Modèle de sélection.
     */
    private SelectionModel selectionModel;

    /**
     * Item combo box.
     */
    public static class ComboBoxItem {

        /**
         * Attribut cheminement.
         */
        private Cheminement cheminement;

        /**
         * @param _cheminement
         *            cheminement.
         */
        public ComboBoxItem(Cheminement _cheminement) {
            this.cheminement = _cheminement;
        }

        /**
         * @return cheminement.
         */
        public Cheminement getCheminement() {
            return cheminement;
        }

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            // The default combo renderer displays this text, so each entry shows the cheminement's
            // title.
            return cheminement.getTitre();
        }

        /**
         * @param chems
         *            collection des cheminements.
         * @return les items.
         */
        public static ComboBoxItem[] getItems(Collection<Cheminement> chems) {
            // A null collection gives an empty array, so the combo receives an empty model rather
            // than failing.
            if (chems == null) return new ComboBoxItem[0];
            // The array is sized from the collection and filled in its iteration order, so the
            // combo lists entries in that order.
            ComboBoxItem[] rep = new ComboBoxItem[chems.size()];
            int counter = 0;
            for (Cheminement chem : chems) {
                rep[counter] = new ComboBoxItem(chem);
                counter++;
            }
            return rep;
        }
    }

    /**
     * Modèle de la table des prévisions.
     */
    public static class PrevisionsTableModel extends AbstractSortedTableModel {

        /**
         * UID
         */
        private static final long serialVersionUID = -2032791805462284500L;

        /**
         * Noms colonnes.
         */
        private String[] nomColonne = { MessagesMetier.getString("PREVISION"),
                MessagesTaches.getString("JPanelListePrevisions.1"),
                MessagesTaches.getString("JPanelListePrevisions.2") };

        /**
         * Prévisions.
         */
        private List<Prevision> previsions;

        /**
         * @param _previsions
         *            prévisions.
         */
        public PrevisionsTableModel(Collection<Prevision> _previsions) {
            // The prévisions are copied into a new list before sorting, so the caller's collection
            // is never reordered. Model rows follow Prevision.DefaultComparator order, and the
            // table view may sort again on top of that.
            if (_previsions != null) {
                previsions = new ArrayList<Prevision>(_previsions.size());
                previsions.addAll(_previsions);
                Collections.sort(previsions, new Prevision.DefaultComparator());
            } else {
                // A null collection gives an empty table; getJTablePrevisions and
                // updateListePrevisions use this for the blank state.
                previsions = new ArrayList<Prevision>(0);
            }
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
        public int getColumnCount() {
            return nomColonne.length;
        }

        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
        public int getRowCount() {
            return previsions.size();
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // rowIndex is a model row. Column 0 is the title and columns 1 and 2 are the start and
            // end of the forecast period; any other column gives "N/A".
            final Prevision prev = previsions.get(rowIndex);
            switch (columnIndex) {
            case 0:
                return prev.getTitre();
            case 1:
                return prev.getDebutPeriodePrevision();
            case 2:
                return prev.getFinPeriodePrevision();
            default:
                return "N/A";
            }
        }

        /**
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(int column) {
            // column must be 0, 1 or 2, the indexes of nomColonne.
            return nomColonne[column];
        }

        /**
         * @param prev
         *            prévision.
         * @return l'indice de la prévision.
         */
        public int getRowIndice(Prevision prev) {
            // Linear search using equals that returns the first matching model row, or -1. For
            // example, with three prévisions where the second equals prev, the result is 1.
            for (int i = 0; i < previsions.size(); i++) {
                if (previsions.get(i).equals(prev)) return i;
            }
            return -1;
        }

        /**
         * @param _prevision
         *            prévision.
         */
        public void updatePrevision(Prevision _prevision) {
            // An unknown prévision is ignored. Otherwise listeners are only told that the row
            // changed, and the list itself stays as it is.
            int index = getRowIndice(_prevision);
            if (index == -1) return;
            fireTableRowsUpdated(index, index);
        }

        /**
         * @param rowIndex
         *            indice.
         * @return la prévision associé à l'indice.
         */
        public Prevision getPrevision(int rowIndex) {
            // rowIndex is in model numbering, not view numbering, and an index outside the list
            // makes ArrayList throw IndexOutOfBoundsException.
            return previsions.get(rowIndex);
        }

        /**
         * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // The classes match what getValueAt returns for each column, so the table can handle
            // the two period columns as dates.
            switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return Date.class;
            case 2:
                return Date.class;
            default:
                return String.class;
            }
        }
    }

    /**
     * Observeur métier.
     */
    private class MonModelObserver extends AbstractModelObserver {

        /**
         * @see fr.quadetia.casses.app.AbstractModelObserver#onCheminementModifie(fr.quadetia.casses
         *      .app.ProjetPath)
         */
        @Override
        public void onCheminementModifie(ProjetPath _path) {
            // Changes to other sous-projets and to non-finalised cheminements are ignored, because
            // the combo only lists the finalised cheminements of the current sous-projet.
            if (!_path.getSousProjet().equals(path.getSousProjet())) return;
            if (!_path.getCheminement().isFinalise()) return;
            addInComboBox(_path.getCheminement());
        }

        /**
         * @see fr.quadetia.casses.app.AbstractModelObserver#onPrevisionCree(fr.quadetia.casses.app.
         *      ProjetPath)
         */
        @Override
        public void onPrevisionCree(ProjetPath _path) {
            // Both sides are null-safe and compared by identity. The table is reloaded only when
            // the new prévision belongs to the displayed cheminement, and also when both are null,
            // which rebuilds an empty table.
            Cheminement newChem = _path == null ? null : _path.getCheminement();
            Cheminement courChem = path == null ? null : path.getCheminement();
            if (newChem != courChem) return;
            updateListePrevisions();
        }
    }

    /**
     * Observeur sélection.
     */
    private class MonSelectionObserver extends AbstractSelectionObserver {

        /**
         * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedCheminement(fr.
         *      quadetia.casses.app.ProjetPath)
         */
        @Override
        public void onSelectedCheminement(ProjetPath _path) {
            // The identity check stops repeat work, since onSelectedPrevision and onSelectedCalage
            // both route through here. A non-finalised cheminement is cut back to its sous-projet
            // path because the combo cannot show it.
            if (_path.getCheminement() == path.getCheminement()) return;
            if (!_path.getCheminement().isFinalise()) {
                _path = _path.getSousProjetPath();
            }
            // The call cascades upward through sous-projet, environment and projet, and each level
            // returns early if it has not changed. path is assigned only after the cascade, so
            // those guards compare against the old position; the refresh then runs again for the
            // cheminement level.
            onSelectedSousProjet(_path);
            path = _path.getCheminementPath();
            updateComboBoxCheminements();
            setComboBoxSelection();
            updateControls();
            updateListePrevisions();
        }

        /**
         * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedEnvironment(fr.
         *      quadetia.casses.app.ProjetPath)
         */
        @Override
        public void onSelectedEnvironment(ProjetPath _path) {
            // onSelectedProjet runs first with the old path still set. path then takes the whole
            // incoming path, with whatever deeper levels it carries.
            if (_path.getEnvironnement() == path.getEnvironnement()) return;
            onSelectedProjet(_path);
            path = _path;
            updateComboBoxCheminements();
            setComboBoxSelection();
            updateControls();
            updateListePrevisions();
        }

        /**
         * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedPrevision(fr.quadetia
         *      .casses.app.ProjetPath)
         */
        @Override
        public void onSelectedPrevision(ProjetPath _path) {
            // The cheminement cascade runs first, so the table is rebuilt for the right
            // cheminement before a row is chosen. path is set to the prévision level before the
            // row is selected, so a valueChanged fired by that selection builds its path from the
            // new position.
            if (_path.getPrevision() == path.getPrevision()) return;
            onSelectedCheminement(_path);
            path = _path.getPrevisionPath();
            setSelectionListePrevisions();
        }

        /**
         * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedProjet(fr.quadetia.
         *      casses.app.ProjetPath)
         */
        @Override
        public void onSelectedProjet(ProjetPath _path) {
            // The top of the cascade, with no further call upward. path is reduced to the projet
            // level before the widgets are refreshed.
            if (_path.getProjet() == path.getProjet()) return;
            path = _path.getProjetPath();
            updateComboBoxCheminements();
            setComboBoxSelection();
            updateControls();
            updateListePrevisions();
        }

        /**
         * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedSousProjet(fr.quadetia
         *      .casses.app.ProjetPath)
         */
        @Override
        public void onSelectedSousProjet(ProjetPath _path) {
            // Unlike the other levels, this compares with equals rather than identity. The
            // environment level is refreshed before path drops to the sous-projet level.
            if (_path.getSousProjet().equals(path.getSousProjet())) return;
            onSelectedEnvironment(_path);
            path = _path.getSousProjetPath();
            updateComboBoxCheminements();
            setComboBoxSelection();
            updateControls();
            updateListePrevisions();
        }

        /**
         * @see fr.quadetia.casses.selection.AbstractSelectionObserver#onSelectedCalage(fr.quadetia.casses
         *      .app.ProjetPath)
         */
        @Override
        public void onSelectedCalage(ProjetPath _path) {
            // A calage selection is handled as a selection of its cheminement; the path is cut to
            // the cheminement level.
            onSelectedCheminement(_path.getCheminementPath());
        }
    }

    /**
     * Constructeur
     *
     * @param _system
     *            système casses.
     * @param _selectionModel
     *            modèle sélection.
     */
    public JPanelListePrevisions(CassesSystem _system, SelectionModel _selectionModel) {
        // Neither observer is registered here; getModelObserver and getSelectionObserver expose
        // them to whoever needs to register them.
        super();
        this.system = _system;
        this.selectionModel = _selectionModel;
        initialize();
    }

    /**
     * Initialisation.
     */
    private void initialize() {
        // Three rows in one column: row 0 holds the cheminement chooser, row 1 the prévisions
        // table, and row 2 the buttons. Only row 1 has weights and fills both ways, so it takes
        // all extra space when the panel grows.
        GridBagConstraints constraintsPrevisions = new GridBagConstraints();
        constraintsPrevisions.anchor = GridBagConstraints.WEST;
        constraintsPrevisions.gridx = 0;
        constraintsPrevisions.gridy = 1;
        constraintsPrevisions.weightx = 1.0D;
        constraintsPrevisions.weighty = 1.0D;
        constraintsPrevisions.fill = GridBagConstraints.BOTH;
        GridBagConstraints constraintsBoutons = new GridBagConstraints();
        constraintsBoutons.gridx = 0;
        constraintsBoutons.anchor = GridBagConstraints.WEST;
        constraintsBoutons.fill = GridBagConstraints.HORIZONTAL;
        constraintsBoutons.gridy = 2;
        GridBagConstraints constraintsCheminement = new GridBagConstraints();
        constraintsCheminement.gridx = 0;
        constraintsCheminement.fill = GridBagConstraints.HORIZONTAL;
        constraintsCheminement.anchor = GridBagConstraints.WEST;
        constraintsCheminement.gridy = 0;
        setLayout(new GridBagLayout());
        add(getJPanelCheminement(), constraintsCheminement);
        add(getJPanelPrevisions(), constraintsPrevisions);
        add(getJPanelBoutons(), constraintsBoutons);
    }

    /**
     * Panneau scroll prévision.
     *
     * @return panneau scroll.
     */
    private JScrollPane getJScrollPanelPrevisions() {
        // Created once on first call and reused afterwards, like the other lazy getters in this
        // panel.
        if (jScrollPanelPrevisions == null) {
            jScrollPanelPrevisions = new JScrollPane();
            jScrollPanelPrevisions.setAlignmentX(Component.LEFT_ALIGNMENT);
            jScrollPanelPrevisions.setViewportView(getJTablePrevisions());
        }
        return jScrollPanelPrevisions;
    }

    /**
     * Table des prévisions.
     *
     * @return table des prévisions.
     */
    private JTableSortedCasses getJTablePrevisions() {
        if (jTablePrevisions == null) {
            // The table starts with an empty model. The panel listens to its row selection so that
            // a user's row choice is sent on to the SelectionModel. The Swing client property
            // makes a cell edit stop when focus leaves the table.
            jTablePrevisions = new JTableSortedCasses(new PrevisionsTableModel(null));
            jTablePrevisions.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            jTablePrevisions.getSelectionModel().addListSelectionListener(this);
        }
        return jTablePrevisions;
    }

    /**
     * Panneau des boutons.
     *
     * @return panneau boutons.
     */
    private JPanel getJPanelBoutons() {
        if (jPanelBoutons == null) {
            jPanelBoutons = new JPanel();
            jPanelBoutons.setAlignmentX(Component.LEFT_ALIGNMENT);
            jPanelBoutons.setLayout(new FlowLayout());
            jPanelBoutons.setBorder(UtilsIHM.createEmptyBorder());
            jPanelBoutons.add(getJButtonCreer(), null);
        }
        return jPanelBoutons;
    }

    /**
     * Bouton créer une prévision.
     *
     * @return bouton créer.
     */
    private JButton getJButtonCreer() {
        if (jButtonCreer == null) {
            jButtonCreer = new JButton();
            jButtonCreer.setText(MessagesTaches.getString("JPanelListePrevisions.3"));
            // The button starts disabled; updateControls enables it only when the current
            // cheminement is finalised.
            jButtonCreer.setEnabled(false);
            jButtonCreer.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    creerPrevision();
                }
            });
        }
        return jButtonCreer;
    }

    /**
     * Label de cheminement.
     *
     * @return label cheminements.
     */
    private JLabel getJLabel() {
        if (jLabel == null) {
            jLabel = new JLabel();
            jLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            jLabel.setText(MessagesTaches.getString("JPanelListePrevisions.4"));
        }
        return jLabel;
    }

    /**
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.
     *      ListSelectionEvent)
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while a selection is still changing, such as during a mouse drag, are
        // skipped. With no row selected, prev is null and path.create(null) is still sent to the
        // selection model.
        if (e.getValueIsAdjusting()) return;
        Prevision prev = getSelectionListePrevisions();
        selectionModel.setSelection(path.create(prev));
    }

    /**
     * Panneau combo box cheminement.
     *
     * @return panneau cheminement.
     */
    private JPanel getJPanelCheminement() {
        if (jPanelCheminement == null) {
            GridBagConstraints constraintsComboBox = new GridBagConstraints();
            constraintsComboBox.fill = GridBagConstraints.HORIZONTAL;
            constraintsComboBox.gridx = 1;
            constraintsComboBox.gridy = 0;
            constraintsComboBox.weightx = 1;
            constraintsComboBox.anchor = java.awt.GridBagConstraints.WEST;
            GridBagConstraints constraintsLabel = new GridBagConstraints();
            constraintsLabel.gridy = 0;
            constraintsLabel.anchor = GridBagConstraints.WEST;
            constraintsLabel.gridx = 0;
            jPanelCheminement = new JPanel();
            jPanelCheminement.setBorder(UtilsIHM.createEmptyBorder());
            jPanelCheminement.setAlignmentX(Component.LEFT_ALIGNMENT);
            jPanelCheminement.setLayout(new GridBagLayout());
            jPanelCheminement.add(getJLabel(), constraintsLabel);
            jPanelCheminement.add(getJComboBoxCheminement(), constraintsComboBox);
        }
        return jPanelCheminement;
    }

    /**
     * Combo box cheminement
     *
     * @return combobox
     */
    @SuppressWarnings("unchecked")
    private JComboBox<ComboBoxItem> getJComboBoxCheminement() {
        if (jComboBoxCheminement == null) {
            // A raw JComboBox is created, hence the unchecked suppression. The panel itself
            // handles its action events in actionPerformed.
            jComboBoxCheminement = new JComboBox();
            jComboBoxCheminement.addActionListener(this);
        }
        return jComboBoxCheminement;
    }

    /**
     * @return observeur métier.
     */
    public ModelObserver getModelObserver() {
        return modelObserver;
    }

    /**
     * @return obnserveur sélection.
     */
    public SelectionObserver getSelectionObserver() {
        return selectionObserver;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // This also runs when the selection changes through code, for example setSelectedIndex in
        // updateComboBoxCheminements and setComboBoxSelection, because a combo box fires action
        // events on any selection change. With nothing selected, chem is null. Neither path nor
        // the table changes here.
        Cheminement chem = getComboBoxSelection();
        selectionModel.setSelection(path.create(chem));
    }

    /**
     * @param chem
     *            cheminement.
     * @return l'indice du cheminement dans le combo box.
     */
    private int getIndex(Cheminement chem) {
        // Matching is by identity, unlike addInComboBox, which uses equals. A null or unlisted
        // cheminement gives -1, which clears the combo's selection.
        if (chem == null) return -1;
        ComboBoxModel model = getJComboBoxCheminement().getModel();
        int size = model.getSize();
        for (int i = 0; i < size; i++) {
            ComboBoxItem item = (ComboBoxItem) getJComboBoxCheminement().getItemAt(i);
            if (item.getCheminement() == chem) return i;
        }
        return -1;
    }

    /**
     * Créé une prévision sur le cheminement.
     */
    private void creerPrevision() {
        // The creation dialog is parented to the nearest enclosing Dialog or Frame. If there is
        // neither, no dialog is opened.
        Container top = UtilsIHM.getFirstParentDialogOrFrame(this);
        JDialogCreationPrevision jDialog = null;
        if (top instanceof Dialog) {
            jDialog = new JDialogCreationPrevision((Dialog) top);
        } else if (top instanceof Frame) {
            jDialog = new JDialogCreationPrevision((Frame) top);
        }
        if (jDialog == null) return;
        UtilsIHM.center(jDialog, top, false);
        // The dialog gets a path at the current cheminement. Because it is modal, setVisible
        // blocks until it closes.
        jDialog.setCheminement(path.create(path.getCheminement()), system);
        jDialog.setModal(true);
        jDialog.setVisible(true);
        // The table is not reloaded here. onPrevisionCree reloads it when the model observer is
        // told about the new prévision.
        if (!jDialog.isOK()) return;
    }

    /**
     * Panneau des prévisions.
     *
     * @return panneaux.
     */
    private JPanel getJPanelPrevisions() {
        if (jPanelPrevisions == null) {
            jPanelPrevisions = new JPanel();
            // A small preferred size of 100 by 100 serves as a base that the GridBag weights
            // stretch to fill the panel.
            jPanelPrevisions.setPreferredSize(new Dimension(100, 100));
            jPanelPrevisions.setLayout(new GridLayout());
            // Titled border with the localised label, drawn in bold 12-point Dialog font in dark
            // grey.
            jPanelPrevisions.setBorder(BorderFactory.createTitledBorder(null,
                    MessagesMetier.getString("PREVISIONS"), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(
                            51, 51, 51)));
            jPanelPrevisions.add(getJScrollPanelPrevisions());
        }
        return jPanelPrevisions;
    }

    /**
     * Met à jour la liste des cheminements affichée; La liste des cheminements finalisés associée
     * au sous-projet.
     */
    private void updateComboBoxCheminements() {
        // When there is no sous-projet or it returns no list, the combo gets an empty model.
        Collection<Cheminement> chems = null;
        if (path.getSousProjet() != null) {
            chems = path.getSousProjet().getCheminementsFinalises();
        }
        if (chems != null) {
            getJComboBoxCheminement().setModel(
                    new DefaultComboBoxModel(ComboBoxItem.getItems(chems)));
            // A DefaultComboBoxModel built from a non-empty array selects its first item by
            // default. Setting -1 clears that choice, so nothing stays selected until
            // setComboBoxSelection picks the current cheminement.
            getJComboBoxCheminement().setSelectedIndex(-1);
        } else {
            getJComboBoxCheminement().setModel(new DefaultComboBoxModel());
        }
    }

    /**
     * Sélectionne dans la combobox le cheminement courant.
     */
    private void setComboBoxSelection() {
        // A cheminement that is null or absent from the combo, such as a non-finalised one, gives
        // index -1 and leaves the combo empty.
        final Cheminement chem = path.getCheminement();
        int index = getIndex(chem);
        getJComboBoxCheminement().setSelectedIndex(index);
    }

    /**
     * Met à jour la liste des prévisions associée au cheminement courant.
     */
    private void updateListePrevisions() {
        // A new model replaces the old one on every call, so any previous row selection is lost.
        // setSelectionListePrevisions has to run afterwards to restore it.
        Collection<Prevision> prevs = null;
        Cheminement chem = path.getCheminement();
        if (chem != null) {
            prevs = chem.getPrevisions();
        }
        if (prevs != null) {
            getJTablePrevisions().setInitialModel(new PrevisionsTableModel(prevs));
        } else {
            getJTablePrevisions().setInitialModel(new PrevisionsTableModel(null));
        }
        // Column setup is reapplied after every model swap so it applies to the new model.
        TypeColonne.configurerColonnes(getJTablePrevisions());
    }

    /**
     * Sélectionne la ligne contenant la préviison sélectionnée.
     */
    private void setSelectionListePrevisions() {
        Prevision prev = path.getPrevision();
        int selection = -1;
        if (prev != null) {
            PrevisionsTableModel model = (PrevisionsTableModel) getJTablePrevisions()
                    .getInitialModel();
            // The index comes from the model returned by getInitialModel, the same one
            // getSelectionListePrevisions reads, so both use one row numbering; it is then turned
            // into the displayed row. It is -1 when the prevision is absent.
            selection = getJTablePrevisions().getViewRow(model.getRowIndice(prev));
        }
        // -1 covers a null prévision, one not in the model, and a model row that has no displayed
        // row; in each case the table selection is cleared.
        if (selection != -1) {
            getJTablePrevisions().setRowSelectionInterval(selection, selection);
        } else {
            getJTablePrevisions().clearSelection();
        }
    }

    /**
     * Met à jour l'activation des boutons en fonction du cheminement affiché.
     */
    private void updateControls() {
        // Since the combo only lists finalised cheminements, creation is allowed only for a
        // finalised current cheminement. With no cheminement the button is disabled.
        Cheminement chem = path.getCheminement();
        if (chem != null) {
            getJButtonCreer().setEnabled(chem.isFinalise());
        } else {
            getJButtonCreer().setEnabled(false);
        }
    }

    /**
     * @return le cheminement sélectionné via la JCombobox
     */
    private Cheminement getComboBoxSelection() {
        // With no selection this returns null, which actionPerformed passes on to path.create.
        int selected = getJComboBoxCheminement().getSelectedIndex();
        if (selected == -1) return null;
        ComboBoxItem item = (ComboBoxItem) getJComboBoxCheminement().getModel()
                .getElementAt(selected);
        return item.getCheminement();
    }

    /**
     * @return la prévision sélectionnée dans la liste de prévisions
     */
    private Prevision getSelectionListePrevisions() {
        // The selected row comes back in the initial model's numbering, so getPrevision returns
        // the right prévision even when the view is sorted differently.
        int selectedRow = getJTablePrevisions().getInitialSelectedRow();
        Prevision prev = null;
        if (selectedRow != -1) {
            PrevisionsTableModel model = (PrevisionsTableModel) getJTablePrevisions()
                    .getInitialModel();
            prev = model.getPrevision(selectedRow);
        }
        return prev;
    }

    /**
     * Ajoute un cheminement dans la combobox.
     *
     * @param chem
     *            cheminement.
     */
    private void addInComboBox(Cheminement chem) {
        // Duplicates are detected with equals, so a cheminement already listed is not added again.
        // A new one is appended at the end, not placed by its position in the sous-projet's list.
        DefaultComboBoxModel model = (DefaultComboBoxModel) getJComboBoxCheminement().getModel();
        for (int i = 0; i < model.getSize(); i++) {
            ComboBoxItem item = (ComboBoxItem) model.getElementAt(i);
            if (item.getCheminement().equals(chem)) return;
        }
        model.addElement(new ComboBoxItem(chem));
        // When the cheminement just added is the one currently selected in the SelectionModel, the
        // selection is replayed so the combo, the button and the table catch up. The identity
        // guard in onSelectedCheminement skips this if path already points at it.
        if (chem.equals(selectionModel.getSelection().getCheminement())) {
            getSelectionObserver().onSelectedCheminement(path.create(chem));
        }
    }

}
