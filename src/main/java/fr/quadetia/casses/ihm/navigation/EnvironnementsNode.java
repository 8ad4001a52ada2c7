package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.ActionRealiserTaches;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploEnvironnements;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.Environnement;

import java.awt.Frame;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Noeud correspondant aux environnements du projet.
 * 
 * 
 */
public class EnvironnementsNode extends NavigationNode {

    /**
     * UID.
     */
    private static final long serialVersionUID = 7526254104218815436L;

    /**
     * Le projet casses dont c'est le noeud.
     */
    private ProjetPath path;

    /**
     * Créé le noeud à partir du projet casses.
     * 
     * @param _path
     *            Le projet casses
     */
    public EnvironnementsNode(final ProjetPath _path) {
        super(MessagesMetier.getString("ENVIRONNEMENTS"));
        this.path = _path;

        for (Environnement env : path.getProjet().getEnvironnements()) {
            add(new EnvironnementNode(path.create(env)));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectPanelExploration(
            final IAfficheurExploration afficheur) {
        JPanelExploEnvironnements panel = new JPanelExploEnvironnements(path);
        afficheur.setPanelDroite(panel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void populatePopupMenu(final JPopupMenu menu,
            final Frame parentFrame, final CassesSystem _system) {
        menu.add(new JMenuItem(new ActionRealiserTaches(_system,
                path, MessagesNavigation.getString("NavigationNode.0"))));
        super.populatePopupMenu(menu, parentFrame, _system);
    }

    /**
     * Retrouve le noeud associé à l'environnement.
     * 
     * @param _env
     *            l'environnement
     * @return le noeud trouvé, ou null
     */
    public EnvironnementNode findEnvironnementNode(final Environnement _env) {
        for (int i = 0; i < getChildCount(); i++) {
            EnvironnementNode node = (EnvironnementNode) getChildAt(i);
            if (node.getEnvironnement().equals(_env)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Retrouve le noeud du sous-projet désigné par le chemin.
     * 
     * @param _path
     *            le chemin du sous-projet
     * @return le noeud trouvé, ou null
     */
    public SousProjetNode getSousProjetNode(final ProjetPath _path) {
        EnvironnementNode node = findEnvironnementNode(_path.getEnvironnement());
        if (node != null) {
            return node.findSousProjetNode(_path.getSousProjet());
        }
        return null;
    }

    /**
     * Retrouve le noeud du cheminement désigné par le chemin.
     * 
     * @param _path
     *            le chemin du cheminement
     * @return le noeud trouvé, ou null
     */
    public NavigationNode getCheminementNode(final ProjetPath _path) {
        SousProjetNode node = getSousProjetNode(_path);
        if (node != null) {
            return node.findCheminementNode(_path.getCheminement());
        }
        return null;
    }

    /**
     * Retrouve le noeud de la validation désignée par le chemin.
     * 
     * @param _path
     *            le chemin de la validation
     * @return le noeud trouvé, ou null
     */
    public NavigationNode getValidationNode(final ProjetPath _path) {
        SousProjetNode node = getSousProjetNode(_path);
        if (node != null) {
            return node.getValidationNode(_path);
        }
        return null;
    }

    /**
     * Retrouve le noeud de la prévision désignée par le chemin.
     * 
     * @param _path
     *            le chemin de la prévision
     * @return le noeud trouvé, ou null
     */
    public NavigationNode getPrevisionNode(final ProjetPath _path) {
        SousProjetNode node = getSousProjetNode(_path);
        if (node != null) {
            return node.getPrevisionNode(_path);
        }
        return null;
    }

    /**
     * Mise à jour du noeud correspondant au cheminement.
     * 
     * @param _path
     *            le chemin du cheminement
     * @return le noeud mis à jour, ou null
     */
    public NavigationNode onCheminementChanged(final ProjetPath _path) {
        SousProjetNode node = getSousProjetNode(_path);
        if (node != null) {
            return node.onCheminementChanged(_path);
        }
        return null;
    }

    /**
     * Mise à jour du noeud correspondant à l'environnement.
     * 
     * @param _path
     *            le chemin de l'environnement
     * @return le noeud mis à jour, ou null
     */
    public NavigationNode onEnvironnementChanged(final ProjetPath _path) {
        EnvironnementNode node = findEnvironnementNode(_path.getEnvironnement());
        if (node != null) {
            node.updateDonnees();
            return node;
        }
        return null;
    }

    /**
     * Mise à jour du noeud correspondant à la prévision.
     * 
     * @param _path
     *            le chemin de la prévision
     * @return le noeud mis à jour, ou null
     */
    public NavigationNode onPrevisionChanged(final ProjetPath _path) {
        SousProjetNode node = getSousProjetNode(_path);
        if (node != null) {
            return node.onPrevisionChanged(_path);
        }
        return null;
    }

    /**
     * Mise à jour du noeud correspondant à la validation.
     * 
     * @param _path
     *            le chemin de la validation
     * @return le noeud mis à jour, ou null
     */
    public NavigationNode onValidationChanged(final ProjetPath _path) {
        SousProjetNode node = getSousProjetNode(_path);
        if (node != null) {
            return node.onValidationChanged(_path);
        }
        return null;
    }

    /**
     * Mise à jour du noeud correspondant au sous-projet.
     * 
     * @param _path
     *            le chemin du sous-projet
     * @return le noeud mis à jour, ou null
     */
    public NavigationNode onSousProjetChanged(final ProjetPath _path) {
        SousProjetNode node = getSousProjetNode(_path);
        if (node != null) {
            node.updateDonnees();
            return node;
        }
        return null;
    }

    /**
     * Créé le noeud correspondant au nouveau cheminement.
     * 
     * @param _path
     *            le chemin du cheminement
     * @return le noeud créé, ou null
     */
    public NavigationNode createCheminementNode(final ProjetPath _path) {
        SousProjetNode node = getSousProjetNode(_path);
        if (node != null) {
            return node.createCheminementNode(_path);
        }
        return null;
    }

    /**
     * Créé le noeud correspondant à la nouvelle prévision.
     * 
     * @param _path
     *            le chemin de la prévision
     * @return le noeud créé, ou null
     */
    public NavigationNode createPrevisionNode(final ProjetPath _path) {
        SousProjetNode node = getSousProjetNode(_path);
        if (node != null) {
            return node.createPrevisionNode(_path);
        }
        return null;
    }

    /**
     * Créé le noeud correspondant à la nouvelle validation.
     * 
     * @param _path
     *            le chemin de la validation
     * @return le noeud créé, ou null
     */
    public NavigationNode createValidationNode(final ProjetPath _path) {
        SousProjetNode node = getSousProjetNode(_path);
        if (node != null) {
            return node.createValidationNode(_path);
        }
        return null;
    }

    /**
     * Créé le noeud correspondant au nouveau sous-projet.
     * 
     * @param _path
     *            le chemin du sous-projet
     * @return le noeud créé, ou null
     */
    public NavigationNode createSousProjetNode(final ProjetPath _path) {
        EnvironnementNode node = findEnvironnementNode(_path.getEnvironnement());
        if (node != null) {
            return node.createSousProjetNode(_path);
        }
        return null;
    }

    /**
     * Créé le noeud correspondant au nouvel environnement.
     * 
     * @param _path
     *            le chemin de l'environnement
     * @return le noeud créé
     */
    public NavigationNode createEnvironnementNode(final ProjetPath _path) {
        EnvironnementNode node = new EnvironnementNode(_path.clone());
        add(node);
        return node;
    }

    /**
     * Retrouve le noeud désigné par le chemin.
     * 
     * @param _path
     *            le chemin projet
     * @return le noeud trouvé, ou null
     */
    public NavigationNode getNavigationNode(final ProjetPath _path) {
        EnvironnementNode node = findEnvironnementNode(_path.getEnvironnement());
        if (node != null) {
            return node.getNavigationNode(_path);
        }
        return null;
    }
}
