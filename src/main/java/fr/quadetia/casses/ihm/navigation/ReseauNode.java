/*
 * Tree node for one network object, held directly rather than through a ProjetPath. Its label is
 * the network identifier. The tooltip lists the identifier, an optional title, and the first and
 * last breakage recording dates, all formatted with the user's date preference. Selecting it shows
 * the networks exploration panel limited to this one network, and its popup menu puts an edit
 * action before the superclass entries.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition2;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploReseaux;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Noeud de navigation pour un réseau
 */
public class ReseauNode extends NavigationNode {

  private static final long serialVersionUID = -3359459664577010955L;

  /**
   * Same modal pattern as the other edit actions: setVisible blocks, and the system refreshes the
   * network only if the user confirmed.
   */
  private class EditReseau extends AbstractAction {

    private static final long serialVersionUID = 915666756431847565L;
    private CassesSystem system;
    Frame parentFrame;

    public EditReseau(CassesSystem _system, Frame _parentFrame) {
      super(MessagesIHM.Modifier());
      this.system = _system;
      this.parentFrame = _parentFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      JDialogEdition2 jDialog = new JDialogEdition2(parentFrame);
      UtilsIHM.center(jDialog, parentFrame, false);
      jDialog.setModal(true);
      // getReseau reads the outer node's field when the action runs.
      jDialog.setReseau(getReseau());
      jDialog.setVisible(true);
      if (jDialog.isOK()) {
        system.rafraichirReseau(getReseau());
      }
    }

  }

  /**
   * Assigned only in the constructor, so this node keeps showing the same network instance.
   */
  private Reseau reseau;

  public ReseauNode(Reseau _reseau) {
    // The identifier is the label; the title is optional and appears only in the tooltip.
    super(_reseau.getIdentifiant());
    reseau = _reseau;
  }

  @Override
  public String getToolTipText() {
    StringBuilder builder = new StringBuilder();
    builder.append(Strings.getLibelleCleValeur(
        MessagesMetier.getString("NOM_COURT"), reseau.getIdentifiant()));

    // Without a title the tooltip has three lines: identifier, start date and end date.
    if (reseau.getTitre() != null) {
      builder.append("\n");
      builder.append(Strings.getLibelleCleValeur(
          MessagesMetier.getString("NOM_LONG"), reseau.getTitre()));
    }
    builder.append("\n");
    builder.append(Strings.getLibelleCleValeur(
        MessagesMetier.getString("DDE.LONG"), PreferencesUtilisateur
            .getFormatteurDateIHM().format(reseau.getDebutEnregistrementCasses())));
    builder.append("\n");
    builder.append(Strings.getLibelleCleValeur(
        MessagesMetier.getString("DFE.LONG"), PreferencesUtilisateur
            .getFormatteurDateIHM().format(reseau.getFinEnregistrementCasses())));

    return Strings.splitHTML(builder.toString(), 100);
  }

  @Override
  public void selectPanelExploration(IAfficheurExploration afficheur) {
    // JPanelExploReseaux takes a collection, so the single network is wrapped in a one-element
    // list.
    Collection<Reseau> r = new LinkedList<Reseau>();
    r.add(reseau);
    JPanelExploReseaux panel = new JPanelExploReseaux(r);
    afficheur.setPanelDroite(panel);
  }

  public Reseau getReseau() {
    return reseau;
  }

  @Override
  public void populatePopupMenu(JPopupMenu menu, Frame parentFrame,
      CassesSystem _system) {
    menu.add(new JMenuItem(new EditReseau(_system, parentFrame)));
    super.populatePopupMenu(menu, parentFrame, _system);
  }

}
