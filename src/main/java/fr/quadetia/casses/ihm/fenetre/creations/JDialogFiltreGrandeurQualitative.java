/*
 * Lets the user pick a subset of a qualitative variable's modalities using two lists: available
 * modalities on the left and selected ones on the right. setDonnees wraps the modalities in
 * SelectionItem objects and splits them between the lists. The permute button moves the
 * highlighted items from one list to the other through the JPanelDoubleListe. Valider only
 * disposes the dialog, and getModalitesSelectionnees unwraps whatever is in the right list. No
 * accept or cancel flag is kept, so closing the window yields the same readable selection as
 * pressing Valider.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.ihm.fenetre.ma2Listes.JPanelDoubleListe;
import fr.quadetia.casses.reseau.grandeur.Modalite;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Une boite de dialogue pour le filtre sur les grandeurs qualitatives.
 * 
 */
public class JDialogFiltreGrandeurQualitative extends JDialog {

    private static final long serialVersionUID = -9182137563682757761L;

    private JPanel jPanel = null;

    private JPanelDoubleListe jPanelListes = null;

    private JPanel jPanelCommandesListes = null;

    private JButton jButtonPermuter = null;

    private JPanel jPanelCommandes = null;

    private JButton jButtonValider = null;

    private JPanel jPanelEdition = null;

    /**
     * Classe pour la s&eacute;lection dans les listes.
     */
    public static class SelectionItem {
        /**
         * The wrapped modality; its text is what the lists display, through toString.
         */
        private Modalite modalite;

        public SelectionItem(Modalite _modalite) {
            this.modalite = _modalite;
        }

        /**
         * Builds an array of the same size as the collection, filled in the collection's iteration
         * order; an empty collection gives an empty array.
         */
        public static SelectionItem[] createItems(Collection<Modalite> modalites) {
            SelectionItem[] rep = new SelectionItem[modalites.size()];
            int counter = 0;
            for (Modalite m : modalites) {
                rep[counter] = new SelectionItem(m);
                counter++;
            }
            return rep;
        }

        @Override
        public String toString() {
            // Lists render items with toString, so each row shows the modality's text.
            return modalite.getTexte();
        }

        public Modalite getModalite() {
            return modalite;
        }
    }

    /**
     * This is the default constructor.
     */
    public JDialogFiltreGrandeurQualitative() {
        initialize();
    }

    /**
     * Constructor
     * @param owner une bo&icirc;te de dialogue parent
     * @throws HeadlessException en cas de probl&egrave;me d'affichage
     */
    public JDialogFiltreGrandeurQualitative(Dialog owner) throws HeadlessException {
        super(owner);
        initialize();
    }

    /**
     * Constructor
     * @param owner un Frame parent
     * @throws HeadlessException en cas de probl&egrave;me d'affichage
     */
    public JDialogFiltreGrandeurQualitative(Frame owner) throws HeadlessException {
        super(owner);
        initialize();
    }

    /**
     * This method initializes this.
     * 
     */
    private void initialize() {
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setTitle(MessagesCreations.getString("JDialogFiltreGrandeurQualitative.0")); //$NON-NLS-1$
        this.setContentPane(getJPanel());
        this.pack();
    }

    /**
     * This method initializes jPanel.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            // The recursive getJPanel() call returns the panel just assigned, so there is no
            // infinite recursion.
            jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
            jPanel.add(getJPanelEdition(), null);
            jPanel.add(getJPanelCommandes(), null);
        }
        return jPanel;
    }

    /**
     * This method initializes jPanelListes.
     * 
     * @return fr.quadetia.casses.ihm.fenetre.ma2Listes.JPanelDoubleListe
     */
    private JPanelDoubleListe getJPanelListes() {
        if (jPanelListes == null) {
            jPanelListes = new JPanelDoubleListe();
            jPanelListes.setTitreBorderGauche(MessagesCreations.getString("JDialogFiltreGrandeurQualitative.1"));
            jPanelListes.setTitreBorderDroit(MessagesCreations.getString("JDialogFiltreGrandeurQualitative.2"));
            jPanelListes.setAlignmentX(Component.LEFT_ALIGNMENT);
        }
        return jPanelListes;
    }

    /**
     * Initialise les donn&eacute;es de la bo&icirc;te de dialogue: liste des modalit&eacute;s et liste des modalit&eacute;s d&eacute;j&agrave; s&eacute;lectionn&eacute;es.
     * @param _modalites l'ensemble des modalit&eacute;s initiales.
     * @param _selection l'ensemble des modalit&eacute;s s&eacute;lectionn&eacute;es initialement; <code>null</code> si aucune modalit&eacute; n'est s&eacute;lectionn&eacute;e.
     */
    public void setDonnees(Collection<Modalite> _modalites, Collection<Modalite> _selection) {
        // With a selection, the left list receives every modality not equal to a selected one, and
        // the right list receives the selection exactly as given. For example, modalities {A, B,
        // C} with selection {B} give A and C on the left and B on the right. With a null
        // selection, every modality goes to the left list and nothing is added to the right list.
        Collection<Modalite> listeGauche = null;
        if (_selection != null) {
            // A copy is made so that removeAll does not modify the caller's collection.
            listeGauche = new LinkedList<Modalite>();
            listeGauche.addAll(_modalites);
            listeGauche.removeAll(_selection);
            getJPanelListes().getMa2Listes().ajoutDroite(SelectionItem.createItems(_selection));
        } else {
            // Without a selection the caller's collection is passed on directly; only
            // SelectionItem wrappers are created from it.
            listeGauche = _modalites;
        }
        getJPanelListes().getMa2Listes().ajoutGauche(SelectionItem.createItems(listeGauche));
        // Re-packs so the dialog size fits the newly filled lists.
        this.pack();
    }

    /**
     * R&eacute;cup&egrave;re la s&eacute;lection courante de l'utilisateur
     * @return une collection qui contient les modalit&eacute;s s&eacute;lectionn&eacute;es par l'utilisateur
     */
    public Collection<Modalite> getModalitesSelectionnees() {
        List<Modalite> rep = new LinkedList<Modalite>();
        // Every element of the right list is cast to SelectionItem; this holds because the lists
        // are filled only through setDonnees, and permuting only moves those items between the
        // lists.
        for (Object obj : getJPanelListes().getMa2Listes().dataDroite()) {
            rep.add(((SelectionItem) obj).getModalite());
        }
        return rep;
    }

    /**
     * This method initializes jPanelCommandesListes.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelCommandesListes() {
        if (jPanelCommandesListes == null) {
            jPanelCommandesListes = new JPanel();
            jPanelCommandesListes.setLayout(new FlowLayout());
            jPanelCommandesListes.setAlignmentX(Component.LEFT_ALIGNMENT);
            jPanelCommandesListes.setBorder(UtilsIHM.createEmptyBorder());
            jPanelCommandesListes.add(getJButtonPermuter(), null);
        }
        return jPanelCommandesListes;
    }

    /**
     * This method initializes jButtonPermuter.
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonPermuter() {
        if (jButtonPermuter == null) {
            jButtonPermuter = new JButton();
            jButtonPermuter.setText(MessagesCreations.getString("JDialogFiltreGrandeurQualitative.3"));
            jButtonPermuter.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    permuterListes();
                }
            });
        }
        return jButtonPermuter;
    }

    /**
     * Permutation des modalit&eacute;s s&eacute;lectionn&eacute;es dans les listes
     */
    private void permuterListes() {
        // Delegates to the double-list component, which moves the items highlighted in the lists.
        getJPanelListes().getMa2Listes().permuter();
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
            jPanelCommandes.setAlignmentX(Component.LEFT_ALIGNMENT);
            jPanelCommandes.add(getJButtonValider(), null);
        }
        return jPanelCommandes;
    }

    /**
     * This method initializes jButtonValider.
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonValider() {
        if (jButtonValider == null) {
            jButtonValider = new JButton();
            jButtonValider.setText(MessagesCreations.getString("JDialogFiltreGrandeurQualitative.4"));
            jButtonValider.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only closes the dialog; the caller then reads the selection with
                    // getModalitesSelectionnees.
                    dispose();
                }
            });
        }
        return jButtonValider;
    }

    /**
     * This method initializes jPanelEdition.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelEdition() {
        if (jPanelEdition == null) {
            jPanelEdition = new JPanel();
            // The recursive getJPanelEdition() call returns the panel just assigned, so the
            // BoxLayout is bound to the same panel.
            jPanelEdition.setLayout(new BoxLayout(getJPanelEdition(), BoxLayout.Y_AXIS));
            jPanelEdition.setAlignmentX(Component.LEFT_ALIGNMENT);
            // A grey one-pixel border groups the two lists with their permute button, apart from
            // the Valider row.
            jPanelEdition.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
            jPanelEdition.add(getJPanelListes(), null);
            jPanelEdition.add(getJPanelCommandesListes(), null);
        }
        return jPanelEdition;
    }

}
