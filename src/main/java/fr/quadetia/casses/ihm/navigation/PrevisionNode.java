/*
 * Tree node for one prevision, reached through a ProjetPath that it keeps and reads on every call
 * instead of caching the prevision itself. Selecting it builds an exploration panel from the
 * path's sub-project data. The tooltip joins the title, the forecast period and an optional
 * comment. The popup menu offers delete, edit, task execution and CSV export, all bound to the
 * same path, then adds the superclass entries. updateDonnees re-reads the title so the label can
 * follow a rename.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.action.ActionExporterCSV;
import fr.quadetia.casses.action.ActionRealiserTaches;
import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploPrevision;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Noeud de navigation pour une prévision
 */
public class PrevisionNode extends NavigationNode {

  private static final long serialVersionUID = 9081056846716073825L;
  /**
   * Locates the prevision inside its project hierarchy. The inner actions read this field when
   * they run, not when they are built.
   */
  private ProjetPath path;

  /**
   * Menu action that only asks the system to delete the prevision at this node's path; the action
   * itself does not touch the tree.
   */
  private class RemovePrevision extends AbstractAction {

    private static final long serialVersionUID = 915666756431847565L;
    private CassesSystem system;

    public RemovePrevision(CassesSystem _system) {
      super(MessagesIHM.Supprimer());
      this.system = _system;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      system.supprimerPrevision(path);
    }

  }

  /**
   * Opens the modal edit dialog on this prevision and, only when the user confirms, asks the
   * system to refresh it.
   */
  private class EditPrevision extends AbstractAction {

    private static final long serialVersionUID = 915666756431847565L;
    private CassesSystem system;
    Frame parentFrame;

    public EditPrevision(CassesSystem _system, Frame _parentFrame) {
      super(MessagesIHM.Modifier());
      this.system = _system;
      this.parentFrame = _parentFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      JDialogEdition jDialog = new JDialogEdition(parentFrame);
      UtilsIHM.center(jDialog, parentFrame, false);
      // Setting modal before setVisible makes setVisible block until the dialog closes, so isOK
      // below already holds the user's choice.
      jDialog.setModal(true);
      jDialog.setPrevision(path);
      jDialog.setVisible(true);
      if (jDialog.isOK()) {
        system.rafraichirPrevision(path);
      }
    }

  }

  public PrevisionNode(ProjetPath _path) {
    // getTitre is called on the path's prevision, so the path must already point at one.
    super(_path.getPrevision().getTitre());
    path = _path;
  }

  @Override
  public void selectPanelExploration(IAfficheurExploration afficheur) {
    // The panel receives path.clone() rather than the node's own field, together with the
    // sub-project's getCovariablesTroncon and getDonneesCasse results.
    JPanelExploPrevision panel = new JPanelExploPrevision(path.clone(), path
        .getSousProjet().getCovariablesTroncon(), path
        .getSousProjet().getDonneesCasse());
    afficheur.setPanelDroite(panel);
  }

  @Override
  public String getToolTipText() {
    StringBuilder builder = new StringBuilder();
    Prevision prevision = path.getPrevision();
    builder.append(Strings.getLibelleCleValeur(MessagesMetier.getString("PREVISION"),
        prevision.getTitre()));

    builder.append("\n");
    DateFormatSafe format = PreferencesUtilisateur.getFormatteurDateIHM();
    // String.format fills the localized pattern with the formatted start date first and the end
    // date second.
    builder.append(String.format(MessagesNavigation.getString("PrevisionNode.2"),
        format.format(prevision.getDebutPeriodePrevision()),
        format.format(prevision.getFinPeriodePrevision())));
    
    // A null comment is skipped, so the text has two newline-separated lines without a comment and
    // three with one.
    if (prevision.getCommentaire() != null) {
      builder.append("\n");
      builder.append(Strings.getLibelleCleValeur(MessagesMetier.Commentaire(),
          prevision.getCommentaire()));
    }
    // The newline-joined text and the value 100 go to Strings.splitHTML, whose result is returned
    // as the tooltip.
    return Strings.splitHTML(builder.toString(), 100);
  }

  public Prevision getPrevision() {
    return path.getPrevision();
  }

  @Override
  public void populatePopupMenu(JPopupMenu menu, Frame parentFrame,
      CassesSystem _system) {
    menu.add(new JMenuItem(new RemovePrevision(_system)));
    menu.add(new JMenuItem(new EditPrevision(_system, parentFrame)));
    // Task execution runs on this node's path; its label uses the NavigationNode.0 message key,
    // which SousProjetNode also uses.
    menu.add(new JMenuItem(new ActionRealiserTaches(_system,
        path, MessagesNavigation.getString("NavigationNode.0"))));
    
    ActionExporterCSV action = ActionExporterCSV.creerExporterPrevision(path);
    menu.add(new JMenuItem(action));
    // Superclass entries are added after this node's four entries.
    super.populatePopupMenu(menu, parentFrame, _system);
  }

  @Override
  public ProjetPath getProjectPath() {
    return path;
  }

  public void updateDonnees() {
    // Resets the label to the title currently held by the prevision, the same value the
    // constructor passed to the superclass.
    setUserObject(getPrevision().getTitre());
  }



}
