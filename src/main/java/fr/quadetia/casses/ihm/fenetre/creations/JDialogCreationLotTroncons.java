/*
 * Swing dialog that creates a batch of Troncon elements from the project held by the parent
 * batch-creation dialog. The parent supplies the form, the project, the filtering and the system.
 * This class supplies the elements and the covariable list shown in the form, their labels, and
 * the creation call that runs on confirmation.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.element.Troncon;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.Collection;

import javax.swing.JOptionPane;

public class JDialogCreationLotTroncons extends JDialogCreationLot {

	private static final long serialVersionUID = 3599001444588424506L;
	
	/**
	 * Filled from the project on the first getElements call and reused on every later call, so the
	 * dialog keeps the collection it saw first.
	 */
	Collection<Troncon> troncons;

	/**
	 * Constructeur
	 */
	public JDialogCreationLotTroncons() {
		super();
		initialize();
	}

	/**
	 * @param owner
	 * @throws HeadlessException
	 */
	public JDialogCreationLotTroncons(Dialog owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * @param owner
	 * @throws HeadlessException
	 */
	public JDialogCreationLotTroncons(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	private void initialize() {
		setTitle(MessagesCreations.getString("JDialogCreationLotTroncons.0")); //$NON-NLS-1$
	}

	@Override
	protected void creerLot(CassesSystem _system) {
		boolean erreur = false;
		
		// Creation uses the inherited system field together with the typed name, the current
		// filtering and the comment. If anything throws, its message is shown and isOK stays
		// unchanged, so the dialog stays open for a retry.
		try {
			system.creerLotTroncons(projet, getJTextFieldNom().getText(), filtrage, getJTextAreaCommentaire().getText());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), MessagesCreations.getString("JDialogCreationLotTroncons.3"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			erreur = true;
		}
		
		if (!erreur){
			// isOK is set before dispose so that a caller checking it after the dialog closes sees
			// the success.
			isOK = true;
			dispose();
		}
	}

	@Override
	protected Collection<? extends IElement> getElements() {
		if (troncons == null){
			troncons = projet.getCollectionTroncons();
		}
		
		return troncons;
	}

	@Override
	protected String getLabelGrandeurs() {
		return MessagesMetier.getString("COVARIABLES"); //$NON-NLS-1$
	}

	@Override
	protected ListeGrandeurs getListeGrandeurs() {
		return projet.getCovariablesTroncon();
	}

	@Override
	protected String getTexteLabelCompteurLot() {
		return MessagesCreations.getString("JDialogCreationLotTroncons.4"); //$NON-NLS-1$
	}

	@Override
	protected String getTitre() {
		return MessagesCreations.getString("JDialogCreationLotTroncons.2"); //$NON-NLS-1$
	}

}
