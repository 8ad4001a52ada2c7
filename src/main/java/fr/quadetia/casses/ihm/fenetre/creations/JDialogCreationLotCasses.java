/*
 * Concrete lot dialog for casses. It takes its grandeurs from the project's casse data and its
 * elements from the project's casse collection. It creates the lot through
 * CassesSystem.creerLotCasses with the typed name, the combined filtrage and the comment. On
 * success it sets isOK and closes; on any exception it shows the exception message in an error
 * dialog and stays open.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.reseau.element.Casse;
import fr.quadetia.casses.reseau.element.IElement;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.Collection;

import javax.swing.JOptionPane;

public class JDialogCreationLotCasses extends JDialogCreationLot {

	private static final long serialVersionUID = -1797960840787835520L;

	/**
	 * Filled on the first getElements call, which needs projet to be set first.
	 */
	Collection<Casse> casses;

	/**
	 * Fenêtre de création d'un lot de casses.
	 */
	public JDialogCreationLotCasses() {
		super();
		initialize();
	}

	/**
	 * Fenêtre de création d'un lot de casses.
	 * 
	 * @param owner parent
	 * @throws HeadlessException si problème graphique
	 */
	public JDialogCreationLotCasses(Dialog owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * Fenêtre de création d'un lot de casses.
	 * 
	 * @param owner parent
	 * @throws HeadlessException si problème graphique
	 */
	public JDialogCreationLotCasses(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	private void initialize() {
		// Runs after the base constructor, so this title replaces the one taken from getTitre.
		setTitle( MessagesCreations.getString("JDialogCreationLotCasses.0")); //$NON-NLS-1$
	}

	@Override
	protected String getLabelGrandeurs() {
		return Strings.getLibelle2Points(MessagesMetier.getString("DONNEES_CASSES")); //$NON-NLS-1$
	}

	@Override
	protected String getTitre() {
		return MessagesCreations.getString("JDialogCreationLotCasses.2"); //$NON-NLS-1$
	}

	@Override
	protected void creerLot(CassesSystem _system) {
		boolean erreur = false;
		try {
			// Uses the system field set by setDonnees.
			system.creerLotCasses(projet, getJTextFieldNom().getText(), filtrage,
					getJTextAreaCommentaire().getText());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(),
					MessagesCreations.getString("JDialogCreationLotCasses.3"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			// Leaves the dialog open with isOK unchanged, so the user can correct the name or
			// filters and retry.
			erreur = true;
		}
		if (!erreur) {
			isOK = true;
			dispose();
		}
	}

	@Override
	protected ListeGrandeurs getListeGrandeurs() {
		return projet.getDonneesCasse();
	}

	@Override
	protected Collection<? extends IElement> getElements() {
		if (casses == null) {
			// Fetched once and then reused for every later count and item.
			casses = projet.getCollectionCasses();
		}
		return casses;
	}

	@Override
	protected String getTexteLabelCompteurLot() {
		return MessagesCreations.getString("JDialogCreationLotCasses.4"); //$NON-NLS-1$
	}

}
