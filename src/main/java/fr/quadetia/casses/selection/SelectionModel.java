/*
 * Holds the current selection as a ProjetPath and notifies SelectionObservers when it moves to
 * another project, lot, environment, sub-project, cheminement, calage, validation or prevision.
 * The shared instance from get() listens to CassesSystem through an inner ModelObserver, so newly
 * created items become selected. setSelection finds the new path's level, skips notification when
 * the same item is already selected there, notifies, then stores the path; a flag drops selection
 * changes made from inside a notification.
 */
package fr.quadetia.casses.selection;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ModelObserver;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.reseau.element.Reseau;
import fr.quadetia.casses.reseau.grandeur.Grandeur;

import java.util.Collection;
import java.util.LinkedList;

public class SelectionModel {

	/**
	 * Creation events pass a clone of the event path to setSelection and project changes go
	 * through onProjetChanged; modification and deletion events leave the selection alone.
	 */
	private class MonModelObserver implements ModelObserver {

		@Override
		public void onCheminementCree(final ProjetPath path) {
			setSelection(path.clone());
		}

		@Override
		public void onCheminementModifie(final ProjetPath _path) {
		}

		@Override
		public void onCheminementSupprime(final ProjetPath path) {
		}

		@Override
		public void onCovariableProjetCreee(final Grandeur g) {
		}

		@Override
		public void onCovariableProjetModifie(final Grandeur _g) {
		}

		@Override
		public void onCovariableProjetSupprimee(final Grandeur g) {
		}

		@Override
		public void onDonneeCasseModifie(final Grandeur _g) {
		}

		@Override
		public void onDonneeCasseCreee(final Grandeur g) {
		}

		@Override
		public void onDonneeCasseSupprimee(final Grandeur g) {
		}

		@Override
		public void onEnvironnementCree(final ProjetPath path) {
			setSelection(path.clone());
		}

		@Override
		public void onEnvironnementModifie(final ProjetPath _path) {
		}

		@Override
		public void onEnvironnementSupprime(final ProjetPath path) {
		}

		@Override
		public void onLotCassesCreated(final ProjetPath path) {
		}

		@Override
		public void onLotCassesModifie(final ProjetPath path) {
		}

		@Override
		public void onLotCassesSupprime(final ProjetPath path) {
		}

		@Override
		public void onLotTronconsCreated(final ProjetPath path) {
		}

		@Override
		public void onLotTronconsModifie(final ProjetPath path) {
		}

		@Override
		public void onLotTronconsSupprime(final ProjetPath path) {
		}

		@Override
		public void onValidationCree(final ProjetPath path) {
			setSelection(path.clone());
		}

		@Override
		public void onValidationModifie(final ProjetPath _path) {
		}

		@Override
		public void onValidationSupprime(final ProjetPath path) {
		}

		@Override
		public void onPrevisionCree(final ProjetPath path) {
			setSelection(path.clone());
		}

		@Override
		public void onPrevisionModifie(final ProjetPath _path) {
		}

		@Override
		public void onPrevisionSupprime(final ProjetPath path) {
		}

		@Override
		public void onProjetChanged(final ProjetPath _path) {
			
			// No notification when both paths lack a project or name an equal one; otherwise the
			// selection is cut to the project-level path and observers are told directly,
			// bypassing setSelection and its isNotifying guard.
			if (_path.getProjet() == null && selection.getProjet() == null) {
				return;
			} else if (_path.getProjet() != null && _path.getProjet().equals(selection.getProjet())) {
				return;
			}
			
			selection = _path.getProjetPath();
			
			for (final SelectionObserver o : observers) {
				o.onSelectedProjet(selection);
			}
		}

		@Override
		public void onProjetModifie(final ProjetPath _path) {
		}

		@Override
		public void onSousProjetCree(final ProjetPath path) {
			setSelection(path.clone());
		}

		@Override
		public void onSousProjetModifie(final ProjetPath _path) {
		}

		@Override
		public void onSousProjetSupprime(final ProjetPath path) {
		}

		@Override
		public void update(final ProjetPath _path) {
			onProjetChanged(_path);
		}

		@Override
		public void onReseauModifie(final Reseau _r) {
		}

	}

	private ProjetPath selection = new ProjetPath();
	private Collection<SelectionObserver> observers = new LinkedList<>();

	private MonModelObserver monModelObserver = new MonModelObserver();

	/**
	 * True while setSelection notifies; if an observer throws, it stays true and every later
	 * setSelection is ignored until ensureSelection resets it.
	 */
	boolean isNotifying = false;

	private static SelectionModel mainSelectionModel = null;

	public ModelObserver getModelObserver() {
		return monModelObserver;
	}

	public void addObserver(final SelectionObserver o) {
		observers.add(o);
		// The new observer is told the current selection at once, then receives later changes.
		initObserver(o);
	}

	public void setSelection(ProjetPath path) {
		if (isNotifying) {
			return;
		}

		if (path == null) {
			path = new ProjetPath();
		}

		isNotifying = true;
		// Observers are notified before selection is replaced because setSelectionInternal
		// compares the new path with the old selection; during callbacks getSelection() still
		// returns the old path.
		setSelectionInternal(path);
		selection = path;
		isNotifying = false;
	}

	/**
	 * lève le blocage des changements de sélection en cours de notification
	 */
	public void ensureSelection() {
		isNotifying = false;
	}

	public static SelectionModel get() {
		if (mainSelectionModel == null) {
			mainSelectionModel = new SelectionModel();
			// Only the first call creates the instance and registers its ModelObserver through
			// addObserverLast.
			CassesSystem.getSystem().addObserverLast(mainSelectionModel.getModelObserver());
		}
		return mainSelectionModel;
	}

	public void removeObserver(final SelectionObserver o) {
		observers.remove(o);
	}

	public ProjetPath getSelection() {
		return selection;
	}

	private void initObserver(final SelectionObserver o) {

		// Reports the deepest level filled in: no project or no environment gives
		// onSelectedProjet; below a cheminement, a validation wins over a prevision, which wins
		// over a calage.
		if (selection.getProjet() == null) {
			o.onSelectedProjet(selection);
			return;
		} else if (selection.getEnvironnement() == null) {
			o.onSelectedProjet(selection);
			return;
		} else if (selection.getSousProjet() == null) {
			o.onSelectedEnvironment(selection);
			return;
		} else if (selection.getCheminement() == null) {
			o.onSelectedSousProjet(selection);
			return;
		} else if (selection.getCalage() == null && selection.getPrevision() == null && selection.getValidation() == null) {
			o.onSelectedCheminement(selection);
			return;
		} else if (selection.getValidation() != null) {
			o.onSelectedValidation(selection);
			return;
		} else if (selection.getPrevision() != null) {
			o.onSelectedPrevision(selection);
			return;
		} else if (selection.getCalage() != null) {
			o.onSelectedCalage(selection);
			return;
		}
	}

	private void setSelectionInternal(final ProjetPath path) {
		// Each branch recognises a level by the path equalling its own prefix at that level, e.g.
		// an environment path equals getEnvironnementPath(); lot checks come before the
		// environment check, so a path carrying a lot is reported as a lot.
		if (path.equals(path.getProjetPath())) {
			// Skipped only when the old selection is also project-level and holds the same project
			// object (== not equals); selecting that project while one of its sub-projects is
			// selected still notifies.
			if (selection.equals(selection.getProjetPath()) && path.getProjet() == selection.getProjet()) {
				return;
			}
			for (final SelectionObserver o : observers) {
				o.onSelectedProjet(path);
			}
		} else if (path.getLotTroncons() != null) {
			// Lots compare with equals, whatever level the old selection was at.
			if (path.getLotTroncons().equals(selection.getLotTroncons())) {
				return;
			}
			for (final SelectionObserver o : observers) {
				o.onSelectedLotTroncons(path);
			}
		} else if (path.getLotCasses() != null) {
			if (path.getLotCasses().equals(selection.getLotCasses())) {
				return;
			}
			for (final SelectionObserver o : observers) {
				o.onSelectedLotCasses(path);
			}
		} else if (path.equals(path.getEnvironnementPath())) {
			// Example: old selection is a sub-project under environment E; selecting E's
			// environment path fails the first test because the old selection is deeper, so
			// observers get onSelectedEnvironment.
			if (selection.equals(selection.getEnvironnementPath()) && path.getEnvironnement() == selection.getEnvironnement()) {
				return;
			}
			for (final SelectionObserver o : observers) {
				o.onSelectedEnvironment(path);
			}
		} else if (path.equals(path.getSousProjetPath())) {
			if (selection.equals(selection.getSousProjetPath()) && path.getSousProjet() == selection.getSousProjet()) {
				return;
			}
			for (final SelectionObserver o : observers) {
				o.onSelectedSousProjet(path);
			}
		} else if (path.equals(path.getCheminementPath())) {
			if (selection.equals(selection.getCheminementPath()) && path.getCheminement() == selection.getCheminement()) {
				return;
			}
			for (final SelectionObserver o : observers) {
				o.onSelectedCheminement(path);
			}
		} else if (path.equals(path.getCalagePath())) {
			if (selection.equals(selection.getCalagePath()) && path.getCalage() == selection.getCalage()) {
				return;
			}
			for (final SelectionObserver o : observers) {
				o.onSelectedCalage(path);
			}
		} else if (path.equals(path.getValidationPath())) {
			if (selection.equals(selection.getValidationPath()) && path.getValidation() == selection.getValidation()) {
				return;
			}
			for (final SelectionObserver o : observers) {
				o.onSelectedValidation(path);
			}
		} else if (path.equals(path.getPrevisionPath())) {
			if (selection.equals(selection.getPrevisionPath()) && path.getPrevision() == selection.getPrevision()) {
				return;
			}
			for (final SelectionObserver o : observers) {
				o.onSelectedPrevision(path);
			}
		}

	}

}
