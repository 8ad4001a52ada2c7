/*
 * Tree node for a sub-project, addressed by a ProjetPath. Its constructor builds one
 * CheminementNode child per cheminement. It then routes lookups, creations and change events for
 * previsions and validations to the matching child. Children are found by a linear scan that
 * compares each child's cheminement with equals, and every routing method returns null when no
 * child matches. The popup offers delete, edit and task execution. getIcon chooses a validation
 * icon from whether validation is enabled and whether the sub-project has cheminements.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.ActionRealiserTaches;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.JIconsCasses;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploSousProjet;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Noeud de navigation pour un sous-projet
 */
public class SousProjetNode extends NavigationNode {

  private static final long serialVersionUID = -1159202703109994970L;
  /**
   * Shared with the inner actions and used as the base from which each child's path is derived
   * with create.
   */
  private ProjetPath path;

  /**
   * Delegates deletion of the whole sub-project at this path to the system.
   */
  private class RemoveSousProjet extends AbstractAction {

    private static final long serialVersionUID = 915666756431847565L;
    private CassesSystem system;

    public RemoveSousProjet(CassesSystem _system) {
      super(MessagesIHM.Supprimer());
      this.system = _system;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      system.supprimerSousProjet(path);
    }

  }

  /**
   * Refreshes the sub-project through the system only when the modal dialog reports OK.
   */
  private class EditSousProjet extends AbstractAction {

    private static final long serialVersionUID = 915666756431847565L;
    private CassesSystem system;
    Frame parentFrame;

    public EditSousProjet(CassesSystem _system, Frame _parentFrame) {
      super(MessagesIHM.Modifier());
      this.system = _system;
      this.parentFrame = _parentFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      JDialogEdition jDialog = new JDialogEdition(parentFrame);
      UtilsIHM.center(jDialog, parentFrame, false);
      jDialog.setModal(true);
      jDialog.setSousProjet(path);
      jDialog.setVisible(true);
      if (jDialog.isOK()) {
        system.rafraichirSousProjet(path);
      }
    }

  }

  public SousProjetNode(ProjetPath _path) {
    super(_path.getSousProjet().getTitre());
    path = _path;
    // One child per cheminement, in list order, each with the path from path.create(chem). An
    // empty list leaves the node without children.
    for (Cheminement chem : path.getSousProjet().getCheminements()) {
      add(new CheminementNode(path.create(chem)));
    }
  }

  /**
   * Returns null when validation is off. With validation on, it returns the plain validation icon
   * if there are no cheminements and the folder variant otherwise; for example, two cheminements
   * give IconTreeFolderValidation.gif.
   */
  public Icon getIcon() {
    SousProjet sp = path.getSousProjet();
    Icon icon = null;
    if (!sp.avecValidation()) {
      return null;
    } else if (path.getSousProjet().getCheminements().isEmpty()){ 
      icon = JIconsCasses.getIcon("IconTreeValidation.gif");
    } else {
      icon = JIconsCasses.getIcon("IconTreeFolderValidation.gif");
    } 
    return icon;
  }

  @Override
  public void selectPanelExploration(IAfficheurExploration afficheur) {
    JPanelExploSousProjet panel = new JPanelExploSousProjet(path);
    afficheur.setPanelDroite(panel);
  }

  @Override
  public String getToolTipText() {
    StringBuilder builder = new StringBuilder();
    SousProjet sousProjet = path.getSousProjet();
    builder.append(Strings.getLibelleCleValeur(
        MessagesMetier.getString("SOUS_PROJET"), sousProjet.getTitre()));

    builder.append("\n");
    DateFormatSafe format = PreferencesUtilisateur.getFormatteurDateIHM();
    builder.append(String.format(MessagesNavigation.getString("SousProjetNode.2"),
        format.format(sousProjet.getDebutPeriodeObservation()),
        format.format(sousProjet.getFinPeriodeObservation())));
    
    builder.append("\n");
    // The count comes from the sub-project's current cheminement list, not from the child nodes.
    builder.append(String.format(MessagesNavigation.getString("SousProjetNode.3"), 
        sousProjet.getCheminements().size()));
    if (sousProjet.getCommentaire() != null) {
      builder.append("\n");
      builder.append(Strings.getLibelleCleValeur(MessagesMetier.Commentaire(),
          sousProjet.getCommentaire()));
    }
    return Strings.splitHTML(builder.toString(), 100);
  }

  public SousProjet getSousProjet() {
    return path.getSousProjet();
  }

  @Override
  public void populatePopupMenu(JPopupMenu menu, Frame parentFrame,
      CassesSystem _system) {
    menu.add(new JMenuItem(new RemoveSousProjet(_system)));
    menu.add(new JMenuItem(new EditSousProjet(_system, parentFrame)));
    menu.add(new JMenuItem(new ActionRealiserTaches(_system,
        path, MessagesNavigation.getString("NavigationNode.0"))));
    super.populatePopupMenu(menu, parentFrame, _system);
  }

  public CheminementNode findCheminementNode(Cheminement chem) {
    // Each child is cast to CheminementNode, so any other child type throws ClassCastException.
    // The first matching child wins.
    for (int i = 0; i < this.getChildCount(); i++) {
      CheminementNode node = ((CheminementNode) getChildAt(i));
      if (node.getCheminement().equals(chem)) {
        return node;
      }
    }
    return null;
  }

  @Override
  public ProjetPath getProjectPath() {
    return path;
  }

  /**
   * Two-step lookup: find the cheminement child, then ask it for the prevision. Returns null when
   * the cheminement is not among the children.
   */
  public NavigationNode getPrevisionNode(ProjetPath _path) {
    CheminementNode node = findCheminementNode(_path.getCheminement());
    if (node != null) {
      return node.findPrevisionNode(_path.getPrevision());
    }
    return null;
  }

  public NavigationNode getValidationNode(ProjetPath _path) {
    CheminementNode node = findCheminementNode(_path.getCheminement());
    if (node != null) {
      return node.findValidationNode(_path.getValidation());
    }
    return null;
  }

  /**
   * Here the child itself re-reads its data and is returned, whereas prevision and validation
   * changes are passed down to the child.
   */
  public NavigationNode onCheminementChanged(ProjetPath _path) {
    CheminementNode node = findCheminementNode(_path.getCheminement());
    if (node != null) {
      node.updateDonnees();
      return node;
    }
    return null;
  }

  public NavigationNode onPrevisionChanged(ProjetPath _path) {
    CheminementNode node = findCheminementNode(_path.getCheminement());
    if (node != null) {
      return node.onPrevisionChanged(_path);
    }
    return null;
  }

  public NavigationNode onValidationChanged(ProjetPath _path) {
    CheminementNode node = findCheminementNode(_path.getCheminement());
    if (node != null) {
      return node.onValidationChanged(_path);
    }
    return null;
  }

  public void updateDonnees() {
    // Resets the label to the sub-project's current title.
    setUserObject(getSousProjet().getTitre());
  }

  /**
   * There is no duplicate check: adding the same cheminement twice creates two children, and
   * findCheminementNode then returns only the first.
   */
  public NavigationNode createCheminementNode(ProjetPath _path) {
    CheminementNode node = new CheminementNode(_path.clone());
    add(node);
    return node;
  }

  public NavigationNode createPrevisionNode(ProjetPath _path) {
    CheminementNode node = findCheminementNode(_path.getCheminement());
    if (node != null) {
      return node.createPrevisionNode(_path);
    }
    return null;
  }

  public NavigationNode createValidationNode(ProjetPath _path) {
    CheminementNode node = findCheminementNode(_path.getCheminement());
    if (node != null) {
      return node.createValidationNode(_path);
    }
    return null;
  }

  /**
   * A path without a cheminement yields null, not this node. With a cheminement but neither
   * prevision nor validation, the cheminement node is returned; otherwise the search continues
   * inside that child.
   */
  public NavigationNode getNavigationNode(ProjetPath _path) {
    if (_path.getCheminement() != null) {
      CheminementNode node = findCheminementNode(_path.getCheminement());
      if (node == null) {
        return null;
      }
      if (_path.getPrevision() == null && _path.getValidation() == null) {
        return node;
      }
      return node.getNavigationNode(_path);
    }

    return null;
  }

 

}
