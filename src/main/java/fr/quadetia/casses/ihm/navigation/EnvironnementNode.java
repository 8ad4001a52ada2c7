/*
 * A navigation tree node for one environment, labelled with its title and keeping the ProjetPath
 * it stands for. At construction it builds one SousProjetNode child for each sub-project of the
 * environment, and createSousProjetNode can add more later. Its popup menu offers delete, edit and
 * task actions, which all use the path at the moment they run, followed by the parent's own items.
 * findSousProjetNode and getNavigationNode find descendants by scanning the children and then
 * walking down the path one level at a time.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.ActionRealiserTaches;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploEnvironnement;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Noeud de navigation pour un environnement
 */
public class EnvironnementNode extends NavigationNode {

  private static final long serialVersionUID = 3356870731584532180L;
  /**
   * Path of this environment, shared with the inner actions, which read it when they run rather
   * than when they are created.
   */
  private ProjetPath path;

  private class RemoveEnvironnement extends AbstractAction {

    private static final long serialVersionUID = 915666756431847565L;
    private CassesSystem system;

    public RemoveEnvironnement(CassesSystem _system) {
      super(MessagesIHM.Supprimer());
      this.system = _system;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Deletion is handed to the system with this node's path; the tree itself is not changed
      // here.
      system.supprimerEnvironnement(path);
    }

  }

  private class EditEnvironnement extends AbstractAction {

    private static final long serialVersionUID = 915666756431847565L;
    private CassesSystem system;
    Frame parentFrame;

    public EditEnvironnement(CassesSystem _system, Frame _parentFrame) {
      super(MessagesIHM.Modifier());
      this.system = _system;
      this.parentFrame = _parentFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      JDialogEdition jDialog = new JDialogEdition(parentFrame);
      UtilsIHM.center(jDialog, parentFrame, false);
      // Modality is set before setVisible so that setVisible blocks until the dialog closes, and
      // isOK is therefore read only after the user has chosen.
      jDialog.setModal(true);
      jDialog.setEnvironnement(path);
      jDialog.setVisible(true);
      // The system is refreshed only when the dialog reports acceptance; a cancel leaves it
      // untouched.
      if (jDialog.isOK()) {
        system.rafraichirEnvironnement(path);
      }
    }

  }

  public EnvironnementNode(ProjetPath _path) {
    // The title becomes the node's user object and its label; updateDonnees reads it again later.
    super(_path.getEnvironnement().getTitre());
    path = _path;
    for (SousProjet sp : path.getEnvironnement().getSousProjets()) {
      // Each child gets the path extended with its own sub-project.
      add(new SousProjetNode(path.create(sp)));
    }
  }

  @Override
  public void selectPanelExploration(IAfficheurExploration afficheur) {
    JPanelExploEnvironnement panel = new JPanelExploEnvironnement(path);
    afficheur.setPanelDroite(panel);
  }

  public Environnement getEnvironnement() {
    return path.getEnvironnement();
  }

  @Override
  public void populatePopupMenu(JPopupMenu menu, Frame parentFrame,
      CassesSystem _system) {
    menu.add(new JMenuItem(new RemoveEnvironnement(_system)));
    menu.add(new JMenuItem(new EditEnvironnement(_system, parentFrame)));
    menu.add(new JMenuItem(new ActionRealiserTaches(_system,
        path, MessagesNavigation.getString("NavigationNode.0"))));
    // The parent's menu items are appended after the three environment-specific ones.
    super.populatePopupMenu(menu, parentFrame, _system);
  }

  public SousProjetNode findSousProjetNode(SousProjet sp) {
    for (int i = 0; i < this.getChildCount(); i++) {
      // The cast relies on every child being a SousProjetNode, which holds for the children added
      // by the constructor and by createSousProjetNode.
      SousProjetNode node = ((SousProjetNode) getChildAt(i));
      if (node.getSousProjet().equals(sp)) {
        return node;
      }
    }
    return null;
  }

  @Override
  public ProjetPath getProjectPath() {
    return path;
  }

  public void updateDonnees() {
    // The title is read again from the environment so that a rename, for example after an edit,
    // shows in the tree.
    setUserObject(getEnvironnement().getTitre());
  }

  public NavigationNode createSousProjetNode(ProjetPath _path) {
    SousProjetNode node = new SousProjetNode(_path.clone());
    add(node);
    return node;
  }

  public NavigationNode getNavigationNode(ProjetPath _path) {
    // Resolution follows the depth of the path: with no sub-project this node is returned; an
    // unknown sub-project gives null; a sub-project with no cheminement gives that sub-project's
    // node; otherwise the search continues in the sub-project node.
    if (_path.getSousProjet() == null) {
      return this;
    }
    SousProjetNode node = findSousProjetNode(_path.getSousProjet());
    if (node == null || _path.getCheminement() == null) {
      return node;
    }
    return node.getNavigationNode(_path);
  }

}
