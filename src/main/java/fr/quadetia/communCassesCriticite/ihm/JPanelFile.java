package fr.quadetia.communCassesCriticite.ihm;

import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Composant Swing regroupant tous les composants nécessaire au choix d'un fichier ("chemin")
 * <p>
 * 5 composants sont présents : label associé au chemin, champ pour la saisie du chemin, bouton (...) pour sélection du
 * chemin par popup, et 2 cases blanches à droites
 * <p>
 * Par défaut, la sélection d'un chemin se fait avec JFileChooser
 * <p>
 * Le bord par défaut doit être titré à la construction
 *
 */
public class JPanelFile extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Le label associé au chemin, non null
	 */
	private JLabel jLabelChemin = null;
	/**
	 * Le champ pour la saisie du chemin, non null
	 */
	private JTextField jTextFieldChemin = null;
	/**
	 * Le bouton (...) pour sélection du chemin par popup, non null
	 */
	private JButton jButtonSelect = null;
	/**
	 * Title affiché lors de la sélection du fichier, non null
	 */
	private String selectTitle;

	private List<JPanelFile> voisins;

	/**
	 * Crée un JPanelFile
	 * <p>
	 *
	 * @param panelTitle
	 *            title du panel
	 * @param _selectTitle
	 *            non null
	 */
	public JPanelFile(String panelTitle, String _selectTitle) {
		this.voisins = new LinkedList<>();
		// The components must exist before the border is set and before any other method reads
		// jTextFieldChemin.
		initialize();
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(panelTitle), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		selectTitle = _selectTitle;
	}

	/**
	 * Initialise le panel comme pourrait le faire un GUI builder
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.weightx = 2.0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = UtilsIHM.getDefaultInsets();

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.insets = UtilsIHM.getDefaultInsets();

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;

		gridBagConstraints.insets = UtilsIHM.getDefaultInsets();

		jLabelChemin = new JLabel();
		jLabelChemin.setText(MessagesIHM.getString("JPanelFile.0"));

		setLayout(new GridBagLayout());
		this.add(jLabelChemin, gridBagConstraints);
		this.add(getJTextFieldChemin(), gridBagConstraints1);
		this.add(getJButtonSelect(), gridBagConstraints2);
		// These spacers get default GridBagConstraints, so they are placed after the button on the
		// same row.
		this.add(Box.createRigidArea(new Dimension(5, 0)));
		this.add(Box.createRigidArea(new Dimension(5, 0)));

	}

	/**
	 * @return jTextFieldChemin
	 */
	private JTextField getJTextFieldChemin() {
		if (jTextFieldChemin == null) {
			jTextFieldChemin = new JTextField();
			UtilsIHM.resizeTextComponent(jTextFieldChemin, 40);
		}
		return jTextFieldChemin;
	}

	/**
	 * @return jButtonSelect
	 */
	private JButton getJButtonSelect() {
		if (jButtonSelect == null) {
			jButtonSelect = new JButton();
			jButtonSelect.setText(MessagesIHM.getString("JPanelFile.1"));
			jButtonSelect.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					selectFile();
				}
			});
		}
		return jButtonSelect;
	}

	/**
	 * @return le chemin associé au File déjà saisi ; peut ne pas exister, null si inconnu
	 */
	public File getPath() {
		// An empty field gives "" rather than null, so the result is then File(""), not null.
		String str = jTextFieldChemin.getText();
		if (str == null) {
			return null;
		}
		return new File(str);
	}

	/**
	 * Sélection du chemin par JFileChoser et stockage dans le champ
	 * <p>
	 * En cas d'annulation, rien n'est fait
	 */
	private void selectFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle(selectTitle);
		// JFileChooser opens on the parent of a file path; a missing or empty path falls back to
		// its default directory.
		chooser.setCurrentDirectory(getPath());
		int retVal = chooser.showOpenDialog(this);
		if (retVal == JFileChooser.APPROVE_OPTION) {
			// The path is stored first so the neighbours are synchronised from the canonical path
			// just written.
			setPath(chooser.getSelectedFile());
			this.synchroniserVoisins();
		}
	}

	/**
	 * Ajoute le chemin donné
	 *
	 * @param path
	 *            peut être null
	 */
	public void setPath(File path) {
		if (path == null) {
			jTextFieldChemin.setText("");
			return;
		}
		try {
			// The canonical path resolves relative segments and links. If it cannot be computed,
			// the field is cleared rather than left with the old value.
			String pathName = path.getCanonicalPath();
			jTextFieldChemin.setText(pathName);
		} catch (IOException e) {
			jTextFieldChemin.setText("");
		}
	}

	/**
	 * Applique l'état activé donné aux composants internes
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// This also disables the label, the button and the spacers, not just the text field.
		for (Component child : getComponents()) {
			child.setEnabled(enabled);
		}
	}

	/**
	 * Ajout d'un panel voisin : si le panel courant est sélectionné, alors il transmet automatiquement le chemin parent
	 * à ses voisins
	 */
	public void addVoisin(JPanelFile panel) {
		// The link is one-way and duplicates are not filtered; a panel added twice is updated
		// twice.
		this.voisins.add(panel);
	}

	private void synchroniserVoisins() {
		// A path without a parent gives null here, and neighbours that get updated are then
		// cleared rather than filled.
		File path = this.getPath().getParentFile();
		// When the parent directory does not exist, no neighbour is touched.
		if (path != null && !path.exists()) {
			return;
		}
		for (JPanelFile panel : voisins) {
			File pathVoisin = panel.getPath();
			if (pathVoisin == null) {
				panel.setPath(path);
			} else if (!pathVoisin.getAbsoluteFile().isFile()) {
				panel.setPath(path);
			}
		}
	}
}
