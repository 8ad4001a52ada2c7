/*
 * Shows one sub-project in tabs: its sections, its observed breaks, its confirmed breaks when the
 * sub-project has validation, and its local covariables when there are any. initialize creates the
 * tabbed pane with three fixed tabs. The constructor then fills each panel with a description
 * built from the path. The validation flag decides whether tab 1 is retitled and tab 2 kept, or
 * tab 2 removed. The model observer reacts only to changes of this sub-project, and then refreshes
 * only the description texts.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.app.AbstractModelObserver;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.exploration.i18n.MessagesExplo;
import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;

import javax.swing.BoxLayout;
import javax.swing.JTabbedPane;

/**
 * Panneau d'exploration d'un sous-projet.
 *
 */
public class JPanelExploSousProjet extends JPanelExplo {

  /**
   * The path is set once in the constructor. Both the sub-project and the environment are read
   * through it.
   */
  private ProjetPath path;

  class MonModelObserver extends AbstractModelObserver {
    @Override
    public void onSousProjetModifie(final ProjetPath _path) {
      // Sub-projects are compared by identity, so notifications about any other sub-project are
      // ignored.
      if (path.getSousProjet() != _path.getSousProjet()) {
        return;
      }
      updateSousProjet();
    }

  }

  MonModelObserver modelObserver = new MonModelObserver();
  /**
	 * UID.
	 */
	private static final long serialVersionUID = 1787458153747421588L;
	/**
   * Le tabulation pane.
   */
  private JTabbedPane jTabbedPane = null;
  /**
   * Panneau d'exploration des Tronçons au niveau du sous-projet.
   */
  private JPanelExploCumulsTroncons jPanelExploCumulsTroncons = null;
  /**
   * Panneau d'exploration des casses observées au niveau du sous-projet.
   */
  private JPanelExploCumulsCasses jPanelExploCumulsCassesObservees = null;
  /**
   * Panneau d'exploration des casses constatées au niveau du sous-projet.
   */
  private JPanelExploCumulsCasses jPanelExploCumulsCassesConstatees = null;
  private JPanelExploGrandeurs jPanelExploGrandeurs = null;

  /**
   * Constructeur.
   *
   * @param _path le chemin d'accès au projet
   */
  public JPanelExploSousProjet(final ProjetPath _path) {
    super();
    this.path = _path;
    initialize();

    // This same description goes to every panel, and updateSousProjet recomputes it.
    String desc = UtilsExploration.formatProjetPath(path, PreferencesUtilisateur.getFormatteurIHM());

    getJPanelExploCumulsTroncons().setDonnees(desc, path.getSousProjet().getCovariablesTroncon(),
        path.getSousProjet().getTronconsDeduits());
    getJPanelExploCumulsCassesObservees().setDonnees(desc, path.getSousProjet().getDonneesCasse(),
        path.getSousProjet().getTronconsDeduits(), Troncons.getCasses(path.getSousProjet().getTronconsDeduits()), false);

    // With validation, tab 1 is retitled and tab 2 enabled. If JTabbedPane throws for a missing
    // index, the catch adds the confirmed-breaks tab and enables it.
    if (path.getSousProjet().avecValidation()) {
      try {
        this.jTabbedPane.setTitleAt(1, MessagesMetier.getString("CASSES_OBSERVEES"));
        this.jTabbedPane.setEnabledAt(2, true);
      } catch (Exception e) {
        jTabbedPane.addTab(MessagesMetier.getString("CASSES_CONSTATEES"), null,
            getJPanelExploCumulsCassesConstatees(), null);
        jTabbedPane.setEnabledAt(2, true);
      }
      // The confirmed-breaks panel receives breaks from the whole environment's sections, filtered
      // by the validation period, and a final flag of true. The observed panel receives breaks
      // from the sub-project's deduced sections, with false.
      getJPanelExploCumulsCassesConstatees().setDonnees(desc, path.getSousProjet().getDonneesCasse(),
          path.getSousProjet().getTronconsDeduits(),
          Casse.getCasses(Troncons.getCasses(path.getEnvironnement().getTronconsEnvironnement())
          , path.getSousProjet().getPeriodeValidation()),
          true);
    } else {
      // Without validation, tab 1 gets the generic title and tab 2 is removed. Any exception
      // thrown here is swallowed.
      try {
        this.jTabbedPane.setTitleAt(1, MessagesMetier.getString("CASSES"));
        this.jTabbedPane.setEnabledAt(2, false);
        this.jTabbedPane.removeTabAt(2);
      } catch (Exception e) {
      }
    }
    ListeGrandeurs covLocales = path.getSousProjet().getCovariablesTronconSousProjet();
    // The extra tab is added only when the sub-project has local covariables. Their taken values
    // are built from those covariables over the deduced sections.
    if (covLocales.size() != 0) {
      this.jTabbedPane.addTab(MessagesExplo.getString("JPanelExploSousProjet.0"), null,
          getJPanelExploGrandeurs(), null);

      ListeValeursPrises vps = new ListeValeursPrises();
      vps.createValeursPrises(path.getSousProjet().getCovariablesTronconSousProjet().getCollection(), path
          .getSousProjet().getTronconsDeduits());
      getJPanelExploGrandeurs().setDonnees(desc, vps);
    }
  }

  /**
   * Mise en place de l'interface.
   */
  private void initialize() {
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.add(getJTabbedPane(), null);
  }

  /**
   * Le JTabbedPane.
   *
   * @return le JTabbedPane
   */
  private JTabbedPane getJTabbedPane() {
    if (this.jTabbedPane == null) {
      this.jTabbedPane = new JTabbedPane();
      this.jTabbedPane.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
      this.jTabbedPane.setTabPlacement(JTabbedPane.TOP);
      // The tabs are added in a fixed order (0 sections, 1 observed, 2 confirmed), and the
      // constructor addresses them by these indices.
      this.jTabbedPane.addTab(MessagesMetier.getString("TRONCONS"), null,
          getJPanelExploCumulsTroncons(), null);
      this.jTabbedPane.addTab(MessagesMetier.getString("CASSES_OBSERVEES"), null,
          getJPanelExploCumulsCassesObservees(), null);
      this.jTabbedPane.addTab(MessagesMetier.getString("CASSES_CONSTATEES"), null,
          getJPanelExploCumulsCassesConstatees(), null);
    }
    return this.jTabbedPane;
  }

  /**
   * Panneau d'exploration des Tronçons au niveau du sous-projet.
   *
   * @return Panneau d'exploration des Tronçons au niveau du sous-projet
   */
  private JPanelExploCumulsTroncons getJPanelExploCumulsTroncons() {
    if (jPanelExploCumulsTroncons == null) {
      jPanelExploCumulsTroncons = new JPanelExploCumulsTroncons();
    }
    return jPanelExploCumulsTroncons;
  }

  /**
   * Panneau d'exploration des casses.
   *
   * @return Panneau d'exploration des casses
   */
  private JPanelExploCumulsCasses getJPanelExploCumulsCassesObservees() {
    if (jPanelExploCumulsCassesObservees == null) {
      jPanelExploCumulsCassesObservees = new JPanelExploCumulsCasses();
    }
    return jPanelExploCumulsCassesObservees;
  }

  /**
   * Panneau d'exploration des casses.
   *
   * @return Panneau d'exploration des casses
   */
  private JPanelExploCumulsCasses getJPanelExploCumulsCassesConstatees() {
    if (jPanelExploCumulsCassesConstatees == null) {
      jPanelExploCumulsCassesConstatees = new JPanelExploCumulsCasses();
    }
    return jPanelExploCumulsCassesConstatees;
  }

  private JPanelExploGrandeurs getJPanelExploGrandeurs() {
    if (jPanelExploGrandeurs == null) {
      jPanelExploGrandeurs = new JPanelExploGrandeurs(false);
    }
    return jPanelExploGrandeurs;
  }

  @Override
  public ModelObserver getModelObserver() {
    return this.modelObserver;
  }

  /**
   * Only the descriptions are refreshed; no panel data is reloaded. The covariables panel receives
   * the text through setTitre.
   */
  private void updateSousProjet() {
    String desc = UtilsExploration.formatProjetPath(path, PreferencesUtilisateur.getFormatteurIHM());
    getJPanelExploCumulsTroncons().updateDescription(desc);
    getJPanelExploCumulsCassesObservees().updateDescription(desc);
    getJPanelExploCumulsCassesConstatees().updateDescription(desc);
    getJPanelExploGrandeurs().setTitre(desc);
  }

}
