/*
 * Root of the navigation tree, with an empty label. It builds the top-level group nodes for a
 * project and then acts as a dispatcher. Each create, lookup or change method forwards to the
 * group that owns that kind of object: LotsTronconsNode, LotsCassesNode, EnvironnementsNode (and
 * everything beneath it), CovariablesNode or DonneesCassesNode; onProjetChanged is the exception
 * and returns null. getNavigationNode picks the group from the fields set in a ProjetPath. The
 * no-argument constructor leaves every field null.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.projet.LotCasses;
import fr.quadetia.casses.reseau.projet.LotTroncons;
import fr.quadetia.casses.reseau.projet.Projet;

import javax.swing.tree.TreePath;

/**
 * Le noeud racine de la vue de navigation
 */
public class RootNode extends NavigationNode {

  private static final long serialVersionUID = 894874774542490901L;

  /**
   * Null only when the root was built with the no-argument constructor.
   */
  private Projet projet;

  /**
   * Stays null when the project has no network collection; no method here reads it after
   * construction.
   */
  private ReseauxNode reseauxNode;
  private LotsTronconsNode lotsTronconsNode;
  private LotsCassesNode lotsCassesNode;
  private CovariablesNode covsNode;
  private EnvironnementsNode envsNode;
  private DonneesCassesNode donsNode;

  public RootNode(Projet _projet) {
    super("");
    projet = _projet;

    ProjetPath path = new ProjetPath(projet);

    // Children are added in this order: lot groups, environments, covariates, breakage data, then
    // networks. Both lot groups get clones of the path, while envsNode receives the original
    // instance.
    lotsTronconsNode = new LotsTronconsNode(path.clone());
    add(lotsTronconsNode);

    lotsCassesNode = new LotsCassesNode(path.clone());
    add(lotsCassesNode);

    // environnements
    envsNode = new EnvironnementsNode(path);
    add(envsNode);

    // donnees associées
    covsNode = new CovariablesNode(projet);
    add(covsNode);

    donsNode = new DonneesCassesNode(projet);
    add(donsNode);
    
    // The networks group is optional and added last, only when getReseaux returns non-null.
    if (projet.getReseaux() != null) {
      reseauxNode = new ReseauxNode(projet);
      add(reseauxNode);
    }

  }

  /**
   * Leaves projet and every group field null, so any delegating method called on such a root
   * throws a NullPointerException.
   */
  public RootNode() {
    super("");
  }

  public NavigationNode createLotTronconsNode(LotTroncons lot) {
    return lotsTronconsNode.createLotTronconsNode(lot);
  }

  public NavigationNode createLotCassesNode(LotCasses lot) {
    return lotsCassesNode.createLotCassesNode(lot);
  }

  public TreePath onCovariableRemoved(Grandeur _grandeur) {
    return covsNode.onCovariableRemoved(_grandeur);
  }

  /**
   * Only finds and returns the node for the lot; nothing here detaches it from the tree.
   */
  public NavigationNode onLotTronconsRemoved(LotTroncons _lot) {
    return lotsTronconsNode.findNode(_lot);
  }

  public NavigationNode onLotCassesRemoved(LotCasses _lot) {
    return lotsCassesNode.findNode(_lot);
  }

  /**
   * Only the environment of the path is used to find the node.
   */
  public NavigationNode getEnvironnementNode(ProjetPath path) {
    return envsNode.findEnvironnementNode(path.getEnvironnement());
  }

  public NavigationNode getSousProjetNode(ProjetPath path) {
    return envsNode.getSousProjetNode(path);
  }

  public NavigationNode getCheminementNode(ProjetPath path) {
    return envsNode.getCheminementNode(path);
  }

  public NavigationNode getValidationNode(ProjetPath path) {
    return envsNode.getValidationNode(path);
  }

  public NavigationNode getPrevisionNode(ProjetPath path) {
    return envsNode.getPrevisionNode(path);
  }

  public TreePath onCovariableCreated(Grandeur _grandeur) {
    return covsNode.onCovariableCreated(_grandeur);
  }

  public NavigationNode onCheminementChanged(ProjetPath _path) {
    return envsNode.onCheminementChanged(_path);
  }

  public TreePath onCovariableChanged(Grandeur _g) {
    return covsNode.onCovariableChanged(_g);
  }
  
  public TreePath onDonneeCasseChanged(Grandeur _g) {
    return donsNode.onDonneeCasseChanged(_g);
  }
  
  public TreePath onDonneeCasseRemoved(Grandeur _grandeur) {
    return donsNode.onDonneeCasseRemoved(_grandeur);
  }

  public NavigationNode onEnvironnementChanged(ProjetPath _path) {
    return envsNode.onEnvironnementChanged(_path);
  }

  public NavigationNode onLotCassesChanged(LotCasses _lot) {
    return lotsCassesNode.onLotCassesChanged(_lot);
  }

  public TreePath onLotTronconsChanged(LotTroncons _lot) {
    return lotsTronconsNode.onLotTronconsChanged(_lot);
  }

  public NavigationNode onPrevisionChanged(ProjetPath _path) {
    return envsNode.onPrevisionChanged(_path);
  }

  public NavigationNode onValidationChanged(ProjetPath _path) {
    return envsNode.onValidationChanged(_path);
  }

  /**
   * Always returns null; no group is consulted.
   */
  public TreePath onProjetChanged(ProjetPath _path) {
    return null;
  }

  public NavigationNode onSousProjetChanged(ProjetPath _path) {
    return envsNode.onSousProjetChanged(_path);
  }

  public NavigationNode createCheminementNode(ProjetPath path) {
    return envsNode.createCheminementNode(path);
  }

  public NavigationNode createPrevisionNode(ProjetPath _path) {
    return envsNode.createPrevisionNode(_path);
  }

  public NavigationNode createValidationNode(ProjetPath _path) {
    return envsNode.createValidationNode(_path);
  }

  public NavigationNode createSousProjetNode(ProjetPath _path) {
    return envsNode.createSousProjetNode(_path);
  }

  public NavigationNode createEnvironnementNode(ProjetPath _path) {
    return envsNode.createEnvironnementNode(_path);
  }

  public NavigationNode getNavigationNode(ProjetPath _path) {
    // A null path, or a path without a project, yields null rather than the root.
    if (_path == null || _path.getProjet() == null) {
      return null;
    }
    // The order of the checks sets precedence: a section lot wins over a breakage lot, and either
    // lot wins over an environment. A path naming only the project falls through and returns the
    // root itself.
    if (_path.getLotTroncons() != null) {
      return this.lotsTronconsNode.findNode(_path.getLotTroncons());
    } else if (_path.getLotCasses() != null) {
      return this.lotsCassesNode.findNode(_path.getLotCasses());
    } else if (_path.getEnvironnement() != null) {
      return this.envsNode.getNavigationNode(_path);
    }

    return this;
  }

  @Override
  public ProjetPath getProjectPath() {
    // Builds a new project-only path on each call instead of storing one.
    return new ProjetPath(projet);
  }

  

}
