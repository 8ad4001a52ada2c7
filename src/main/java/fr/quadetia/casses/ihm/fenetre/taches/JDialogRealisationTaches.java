/*
 * Hosts JPanelRealisationTaches in a dialog with its own SelectionModel. That model's observer is
 * registered last on CassesSystem.getSystem() while the dialog is open. On closing,
 * onDemandeFermeture reads the local selection, cleans up the panel, unregisters the observer,
 * copies the selection into the shared SelectionModel.get() and disposes the dialog.
 */
package fr.quadetia.casses.ihm.fenetre.taches;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.taches.i18n.MessagesTaches;
import fr.quadetia.casses.selection.SelectionModel;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class JDialogRealisationTaches extends JDialog {
	
	private static final long serialVersionUID = 8421424662796143022L;
	
	public class MonWindowAdapter extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			onDemandeFermeture();
		}
	}

	private JPanelRealisationTaches jPanelRealisationTaches = null;
	private CassesSystem system;
	private SelectionModel selectionModel;
	
	public JDialogRealisationTaches(Frame owner, CassesSystem _system) throws HeadlessException {
		super(owner);
		addWindowListener(new MonWindowAdapter());
		this.system = _system;
		selectionModel = new SelectionModel();
		// The observer is registered before the panel is built, and the panel receives this same
		// selection model. onDemandeFermeture removes the observer again.
		CassesSystem.getSystem().addObserverLast(selectionModel.getModelObserver());
		initialize();
		this.pack();
	}
	
	private void initialize() {
		this.setContentPane(getJPanelRealisationTaches());
		this.setTitle(MessagesTaches.getString("JDialogRealisationTaches.0"));
		
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	
	private JPanelRealisationTaches getJPanelRealisationTaches() {
		if (jPanelRealisationTaches == null) {
			jPanelRealisationTaches = new JPanelRealisationTaches(system, selectionModel);
		}
		
		return jPanelRealisationTaches;
	}
	
	/**
	 * Packs again so the dialog is resized to the panel after the new path is set.
	 */
	public void setPath(ProjetPath _path) {
		getJPanelRealisationTaches().setPath(_path);
		pack();
	}
	
	public void onDemandeFermeture() {
		// The selection is read before cleanup and observer removal, then handed to the shared
		// model so it outlives the dialog.
		ProjetPath path = selectionModel.getSelection();
		getJPanelRealisationTaches().cleanup();
		CassesSystem.getSystem().removeObserver(selectionModel.getModelObserver());
		SelectionModel.get().setSelection(path);
		dispose();
	}
}
