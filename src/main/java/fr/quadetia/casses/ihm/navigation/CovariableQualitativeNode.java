/*
 * Tree node for one qualitative covariable, wrapping its ValeursPrisesQualitatif. The label comes
 * from the grandeur's identifier. The edit action opens the qualitative edition dialog, and
 * selection shows a grandeurs panel limited to this single covariable. getGrandeur, used by both
 * the base class and the edit action, always reads through the vp field.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEditionCovariableQualitative;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploGrandeurs;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQualitatif;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CovariableQualitativeNode extends CovariableNode {
	private static final long serialVersionUID = 3684984392090961986L;

	/**
	 * The values taken by this covariable; the node's Grandeur is always obtained from it.
	 */
	ValeursPrisesQualitatif vp;

	private class EditCovariable extends AbstractAction {

		private static final long serialVersionUID = 915666756431847565L;
		private CassesSystem system;
		Frame parentFrame;

		public EditCovariable(CassesSystem _system, Frame _parentFrame) {
			super(MessagesIHM.Modifier());
			this.system = _system;
			parentFrame = _parentFrame;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			JDialogEditionCovariableQualitative jDialog = new JDialogEditionCovariableQualitative(
					parentFrame);
			UtilsIHM.center(jDialog, parentFrame, false);
			jDialog.setModal(true);
			// The cast relies on the grandeur of a ValeursPrisesQualitatif being a
			// GrandeurQualitative.
			jDialog.setCovariable((GrandeurQualitative) getGrandeur());
			jDialog.setVisible(true);
			// The refresh runs only after the modal dialog returns with OK.
			if (jDialog.isOK())
				system.rafraichirCovariable(getGrandeur());

		}
	}

	public CovariableQualitativeNode(ValeursPrisesQualitatif _vp) {
		// The tree label is the grandeur identifier taken at construction. Renaming the grandeur
		// later does not change it here.
		super(_vp.getGrandeur().getIdentifiant());
		vp = _vp;
	}

	@Override
	protected AbstractAction GetEditCovariableAction(Frame parentFrame,
			CassesSystem _system) {
		return new EditCovariable(_system, parentFrame);
	}

	@Override
	public void selectPanelExploration(IAfficheurExploration afficheur) {
		JPanelExploGrandeurs panel = new JPanelExploGrandeurs(true);
		// Wraps the single vp in a fresh one-element list, so the shared panel type, built for
		// lists, displays only this covariable.
		ListeValeursPrises vpTmp = new ListeValeursPrises();
		vpTmp.addValeursPrises(vp);
		panel.setDonnees(Strings.getLibelle2Points(MessagesNavigation
				.getString("CovariableQualitativeNode.0")), vpTmp);
		afficheur.setPanelDroite(panel);
	}

	/*
	 * (non-Javadoc)
	 * @see fr.quadetia.casses.ihm.navigation.CovariableNode#getGrandeur()
	 */
	@Override
	protected Grandeur getGrandeur() {
		return vp.getGrandeur();
	}

}
