/*
 * Swing action that runs Testeur.executerTestIncrement1 on the current project of a CassesSystem.
 * The test's output is collected into a TextReport and shown in a modal text dialog. After the
 * dialog closes, updateAll is called on the system.
 */
package fr.quadetia.casses.action;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.tests.Testeur;
import fr.quadetia.communCassesCriticite.TextReport;
import fr.quadetia.communCassesCriticite.ihm.JDialogAffichageTexte;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Exécute le test et affiche son rapport
 * 
 */
public class ActionExecuterTest extends AbstractAction {
	private static final long serialVersionUID = 7362665017097609737L;
	private CassesSystem system;

	@Override
	public void actionPerformed(ActionEvent e) {
		Testeur testeur = new Testeur();
		TextReport report = new TextReport();
		Frame parent = UtilsIHM.getFrameForActionEvent(e);
		// The tester writes its results into report, which is empty until this call; the event's
		// frame is passed to it too.
		testeur.executerTestIncrement1(system.getProject(), report, parent);
		JDialogAffichageTexte jDialog = new JDialogAffichageTexte(parent);
		jDialog.setTitle("Résultat du test");
		jDialog.setTextReport(report);
		UtilsIHM.center(jDialog, parent, true);
		// Modality is set after centering and before showing, so setVisible blocks until the user
		// closes the report.
		jDialog.setModal(true);
		jDialog.setVisible(true);
		// updateAll runs only once the modal dialog has been closed.
		system.updateAll();
	}
	
	public ActionExecuterTest(CassesSystem _system) {
		// The label is a literal rather than a MessagesActionsCasses key.
		super("Exécuter le test");
		system =_system;
	}

}
