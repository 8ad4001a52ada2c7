/*
 * Tree node for one quantitative covariable, wrapping its ValeursPrisesQuantitatif. It mirrors the
 * qualitative node. Editing goes through JDialogEdition2 with the covariable-edition title, and
 * selection shows a grandeurs panel limited to this one covariable. getGrandeur always reads the
 * grandeur from the vp field, so delete and edit both act on it.
 */
package fr.quadetia.casses.ihm.navigation;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.edition.JDialogEdition2;
import fr.quadetia.casses.ihm.fenetre.exploration.IAfficheurExploration;
import fr.quadetia.casses.ihm.fenetre.exploration.JPanelExploGrandeurs;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.arrivee.ListeValeursPrises;
import fr.quadetia.casses.reseau.grandeur.arrivee.ValeursPrisesQuantitatif;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CovariableQuantitativeNode extends CovariableNode {
	private static final long serialVersionUID = 5150752516734381494L;

	private ValeursPrisesQuantitatif vp;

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
			// The dialog is made modal before setVisible, so setVisible blocks until it is closed.
			// isOK is tested only after the user has answered.
			JDialogEdition2 jDialog = new JDialogEdition2(parentFrame);
			UtilsIHM.center(jDialog, parentFrame, false);
			jDialog.setModal(true);
			// The dialog works on the generic Grandeur, with no cast needed, and is titled with
			// the covariable-edition message.
			jDialog.setGrandeur(getGrandeur(), MessagesNavigation.EditionCovariable());
			jDialog.setVisible(true);
			// Only a confirmed edit asks the system to refresh the covariable.
			if (jDialog.isOK())
				system.rafraichirCovariable(getGrandeur());

		}
	}

	public CovariableQuantitativeNode(ValeursPrisesQuantitatif _vp) {
		// The label is fixed from the grandeur identifier at construction.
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
		// on copie la liste en 1 seul element..
		ListeValeursPrises vpTmp = new ListeValeursPrises();
		vpTmp.addValeursPrises(vp);
		panel.setDonnees(Strings.getLibelle2Points(MessagesNavigation
				.getString("CovariableQuantitativeNode.0")), vpTmp);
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
