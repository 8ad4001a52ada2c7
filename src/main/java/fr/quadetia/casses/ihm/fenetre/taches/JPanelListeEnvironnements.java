/*
 * Swing panel that lists the environments of the current project in a single-selection list and
 * offers a button that opens a modal creation dialog. The shared path field holds the current
 * project or environment path. The selection observer rewrites path when a project or environment
 * is selected elsewhere, then reloads the list, the button state or the highlighted row. The model
 * observer reloads the list when an environment is created in the same project. In the other
 * direction, a user click in the list goes through valueChanged and is pushed to the
 * SelectionModel as a path built from path.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.creations.JDialogCreationEnvironnement;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.Projet;
import fr.quadetia.casses.selection.AbstractSelectionObserver;
import fr.quadetia.casses.selection.SelectionModel;
import fr.quadetia.casses.selection.SelectionObserver;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panneau qui donne la liste d'environnements, permet d'en chosiir un dans cette liste
 * et de permettre d'ajouter un nouvel environnement.
 */
public class JPanelListeEnvironnements extends JPanel implements ListSelectionListener {
    private static final long serialVersionUID = 1L;
    
    /**
     * Single-selection list of SelectionItem wrappers. It and the four component fields below are
     * created lazily by their getters, so always reach them through the getter.
     */
    private JList jListEnvironnements = null;
    private JButton jButtonNouveauEnvironnement = null;
    private JScrollPane jScrollPane = null;
    private JPanel jPanelCommandes = null;
    private JPanel jPanelEnvironnements = null;


    /** Système général. Non <code>null</code> */
    private CassesSystem system;

    /** Chemin du projet/environnement courant. Peut être <code>null</code> */
    private ProjetPath path = new ProjetPath();


    /** Contrôle les modifications dans le modèle. */
    private MonModelObserver modelObserver;
    
    /** Contrôle les modifications de sélection. */
    private MonSelectionObserver selectionObserver;

    
    
    
    /** Le Sélectionneur d'environnement. */
    private SelectionModel selectionModel;
    
    /**
     * Elément de liste.
     */
    public static class SelectionItem {
        /** Valeur. Non <code>null</code> */
        private Environnement env ;
        
        /**
         * Constructeur.
         * @param _env valeur
         */
        public SelectionItem(Environnement _env) {
            env = _env;
        }
        
        /**
         * Getter de titre.
         * @see Object#toString()
         */
        @Override
        public String toString() {
            return env.getTitre();
        }
        /**
         * Getter de env.
         * @return the env
         */
        public Environnement getEnvironnement() {
            return env;
        }
         
        /**
         * Crée la liste de items pour la liste déroulante.
         * @param envs environnements
         * @return les items.
         */
        public static SelectionItem[] getItems(Collection <Environnement> envs) {
            if (envs == null) {
                return new SelectionItem[0];
            }
            SelectionItem[] rep = new SelectionItem[envs.size()];
            int counter = 0;
            for (Environnement env : envs) {
                rep[counter] = new SelectionItem (env);
                counter++;
            }
            return rep;
        }
    }


    /**
     * Un <code>ModelObserver</code> particulier qui écoute
     * les créations d'environnement dans le projet courant.
     */
    
    class MonModelObserver extends AbstractModelObserver {

        /**
         * Projects are compared with equals, so an equal project instance from another path still
         * triggers the reload.
         */
        @Override
        public void onEnvironnementCree(ProjetPath _path) {
            if (! path.getProjet().equals(_path.getProjet())) {
                // Création dans un autre projet
                return;
            }
            updateListeEnvironnements();
        }
        
    }

    
    /**
     * Un <code>SelectionObserver</code> particulier qui contrôle
     * la sélection d'environnement dans le projet courant.
     */
    
    class MonSelectionObserver extends AbstractSelectionObserver {

       

        /**
         * A deeper selection (a route, a forecast or a sub-project) is reduced to its environment
         * part, so the list still highlights the enclosing environment.
         */
        @Override
        public void onSelectedCheminement(ProjetPath _path) {
            onSelectedEnvironment(_path.getEnvironnementPath()); // Cascadage 
        }
        
        @Override
        public void onSelectedPrevision(ProjetPath _path) {
            onSelectedEnvironment(_path.getEnvironnementPath()); // Cascadage
        }
        

        @Override
        public void onSelectedSousProjet(ProjetPath _path) {
            onSelectedEnvironment(_path.getEnvironnementPath()); // Cascadage
        }


        @Override
        public void onSelectedEnvironment(ProjetPath _path) {
            // Identity check against the current environment. When valueChanged pushes the panel's
            // own choice back through the SelectionModel and it returns here, this stops the loop.
            if (_path.getEnvironnement() == path.getEnvironnement()) {
                return; // Reçu par "cascadage"
            }
            // The project is handled first because onSelectedProjet may reload the list and select
            // its last row. Selecting env afterwards makes sure that default does not override it.
            onSelectedProjet(_path.getProjetPath());
            path = _path.getEnvironnementPath(); 
            Environnement env = _path.getEnvironnement();
            setSelectionListeEnvironnements(env);
        }


        @Override
        public void onSelectedProjet(ProjetPath _path) {
            // Same identity guard for projects, so reselecting the current project neither
            // rebuilds the list nor resets its selection.
            if (_path.getProjet() == path.getProjet()) {
                return; // Reçu par "cascadage"
            }
            // Narrows to the project part, so an environment left over from the previous project
            // is dropped before the list is rebuilt.
            path = _path.getProjetPath();
            updateControls();
            updateListeEnvironnements();
        }


        
    }    


    /**
     * Constructeur.
     * @param _system système cassesCriticité
     * @param _selectionModel << sélection >>
     */
    public JPanelListeEnvironnements(CassesSystem _system, SelectionModel _selectionModel) {
        super();
        // The system is kept only to be handed to the creation dialog in creerEnvironnement.
        system = _system;
        selectionModel  = _selectionModel;
        
        // Both observers are built here but not registered anywhere in this class. Other objects
        // reach them only through getModelObserver and getSelectionObserver.
        modelObserver = new MonModelObserver();
        selectionObserver = new MonSelectionObserver();
        
        initialize();
        
        
    }

    /**
     * This method initializes this.
     */
    private void initialize() {
        // Row 1 holds the command panel. It stretches horizontally only, so the button row keeps
        // its preferred height.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.gridx = 0;
        // Row 0 holds the list panel. Its weights of 1.0 give it all extra space in both
        // directions when the panel grows.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.gridy = 0;

        this.setLayout(new GridBagLayout());
        this.add(getJPanelEnvironnements(), gridBagConstraints1);
        this.add(getJPanelCommandes(), gridBagConstraints2);

    }

    /**
     * This method initializes jListEnvironnements.
     * A sélection simple.
     * 
     * @return javax.swing.JList
     */
    private JList getJListEnvironnements() {
        if (jListEnvironnements == null) {
            jListEnvironnements = new JList ();
            jListEnvironnements.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The panel itself listens, so every selection change, user click or programmatic
            // change, ends in valueChanged.
            jListEnvironnements.addListSelectionListener(this);
        }
        return jListEnvironnements;
    }

    /**
     * This method initializes jButtonNouveauEnvironnement.
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonNouveauEnvironnement() {
        if (jButtonNouveauEnvironnement == null) {
            jButtonNouveauEnvironnement = new JButton();
            jButtonNouveauEnvironnement.setText(MessagesTaches.getString("JPanelListeEnvironnements.1")); //$NON-NLS-1$
            // Starts disabled and is enabled only by updateControls once a project that allows
            // creating environments is selected.
            jButtonNouveauEnvironnement.setEnabled(false);
            jButtonNouveauEnvironnement.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    creerEnvironnement() ;
                }
            });
        }
        return jButtonNouveauEnvironnement;
    }

    /**
     * This method initializes jScrollPane.
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setAlignmentX(0.0F);
            // The list is the viewport's view, so long environment lists scroll instead of
            // enlarging the panel.
            jScrollPane.setViewportView(getJListEnvironnements());
        }
        return jScrollPane;
    }

    /**
     * This method initializes jPanelCommandes.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelCommandes() {
        if (jPanelCommandes == null) {
            jPanelCommandes = new JPanel();
            jPanelCommandes.setLayout(new FlowLayout());
            jPanelCommandes.setBorder(UtilsIHM.createEmptyBorder());
            jPanelCommandes.add(getJButtonNouveauEnvironnement(), null);
            
        }
        return jPanelCommandes;
    }

    /**
     * {@inheritDoc}.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events, for example while the mouse is dragged over rows, so only the
        // final choice reaches the selection model.
        if (e.getValueIsAdjusting()) {
            return;
        }
        Environnement env = getSelectionListeEnvironnements();
        
        // A null path publishes a null selection. An empty selection gives env == null, which is
        // still passed to path.create.
        selectionModel.setSelection(path == null ? null : path.create(env));
        
    }
    
    /**
     * Opens the creation dialog over the nearest enclosing Dialog or Frame. If neither is found,
     * nothing happens.
     */
    private void creerEnvironnement() {
        Container top = UtilsIHM.getFirstParentDialogOrFrame(this);
        JDialogCreationEnvironnement jDialog = null;
        if (top instanceof Dialog) {
            jDialog = new JDialogCreationEnvironnement((Dialog) top);
            
        } else if (top instanceof Frame) {
            jDialog = new JDialogCreationEnvironnement((Frame) top);
        }
        if (jDialog == null) {
            return;
        }
        UtilsIHM.center(jDialog, top, false);
        jDialog.setDonnees(path, system);
        jDialog.setModal(true);
        // The dialog is modal, so this call blocks until it closes. The dialog receives path and
        // system to do the creation itself.
        jDialog.setVisible(true);
        
        // Nothing else happens here, even on OK. In this class the list is refreshed only through
        // onEnvironnementCree or a project change.
        if (! jDialog.isOK()) {
            return; // Annulation
        }
        
        
    }

   

    /**
     * Rebuilds the list from the current project's environments. A null path or null project
     * yields an empty list.
     */
    private void updateListeEnvironnements() {
        Collection<Environnement> envs = path == null ? null : (path.getProjet() == null ? null : path.getProjet().getEnvironnements());
        getJListEnvironnements().setListData(SelectionItem.getItems(envs));
        // Called after the new data is set and before the list selection below, which itself fires
        // valueChanged and publishes a selection.
        selectionModel.ensureSelection();
        // Je selectionne juste la dernière valeur
        if (envs != null && envs.size() > 0) {
            // Defaults to the last environment. For example, three environments select index 2,
            // and an empty list uses -1, which clears the selection.
            getJListEnvironnements().setSelectedIndex(envs.size()-1);
        } else {
            getJListEnvironnements().setSelectedIndex(-1);
        }
    }

    /**
     * Sélectionne une valeur donnée dans la liste déroulante.
     * @param env new environnement
     */
    public void setSelectionListeEnvironnements(Environnement env) {
        // Identity comparison with the highlighted environment, so selecting the row already shown
        // fires no new event.
        Environnement prec = getSelectionListeEnvironnements();
        if (env == prec) {
            return;
        }
        if (env != null) {
            ListModel model = getJListEnvironnements().getModel();
            for (int i = 0; i < model.getSize(); ++i) {
                SelectionItem item = (SelectionItem) model.getElementAt(i);
                // The scan uses equals. If env is not in the list, the current selection is left
                // unchanged.
                if (item.getEnvironnement().equals(env)) {
                    // The true argument scrolls the list so the selected row is visible. This call
                    // fires valueChanged.
                    getJListEnvironnements().setSelectedValue(item, true);
                    return;
                }
            }
        } else {
            getJListEnvironnements().clearSelection();
        }
    }    
    /**
     * This method initializes jPanelEnvironnements.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelEnvironnements() {
        if (jPanelEnvironnements == null) {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0;
            jPanelEnvironnements = new JPanel();
            jPanelEnvironnements.setLayout(new GridBagLayout());
            // Titled border built from the localized label, in bold 12-point Dialog font and dark
            // grey.
            jPanelEnvironnements.setBorder(BorderFactory.createTitledBorder(null, Strings.getLibelle2Points(MessagesMetier.getString("ENVIRONNEMENTS")), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            jPanelEnvironnements.add(getJScrollPane(), gridBagConstraints);
        }
        return jPanelEnvironnements;
    }

    
    /**
     * Getter de modelObserver.
     * @return the modelObserver
     */
    public ModelObserver getModelObserver() {
        // Exposed so the owner can register this panel for environment creation events.
        return modelObserver;
    }

    
    /**
     * Getter de selectionObserver.
     * @return the selectionObserver
     */
    public SelectionObserver getSelectionObserver() {
        // Exposed so the owner can register this panel for project and environment selection
        // changes.
        return selectionObserver;
    }

    /**
     * Ramene la valeur de la liste déroulante.
     * @return la valeur.
     */
    private Environnement getSelectionListeEnvironnements() {
        Environnement env = null;
        // Maps the selected index back through the model. An index of -1 means nothing is selected
        // and returns null.
        int selected = getJListEnvironnements().getSelectedIndex();
        if (selected != -1) {
            SelectionItem item = (SelectionItem) getJListEnvironnements().getModel().getElementAt(selected);
            env = item.getEnvironnement();
        }
        return env;
    }

    private void updateControls() {
        Projet proj = (path == null ? null : path.getProjet());
        // The button is enabled only when a project is current and it reports
        // canCreateEnvironments(). Otherwise it stays disabled. This runs only on a project
        // change.
        getJButtonNouveauEnvironnement().setEnabled(proj == null ? false : proj.canCreateEnvironments());
        
    }
}
