/*
 * Group node that creates one ReseauNode child per network of the project in its constructor and,
 * when selected, shows every network of the project in one exploration panel.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploReseaux;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.Projet;

/**
 * Noeud de navigation pour les reseaux
 */
public class ReseauxNode extends NavigationNode {

  private static final long serialVersionUID = 1507149305052176854L;

  private Projet projet;

  public ReseauxNode(Projet _projet) {
    super(MessagesMetier.getString("RESEAUX"));
    this.projet = _projet;
    // getReseaux() must not be null here; RootNode checks this before it creates this node.
    for(Reseau res : _projet.getReseaux()) {
      add(new ReseauNode(res));
    }
  }

  @Override
  public void selectPanelExploration(IAfficheurExploration afficheur) {
    JPanelExploReseaux panel = new JPanelExploReseaux(projet.getReseaux());
    afficheur.setPanelDroite(panel);
  }

}
