/*
 * Collects a title, a comment, an observation period and an optional validation period for a new
 * sub-project, then asks CassesSystem to create it for the given project path. setDonnees must be
 * called after construction and before Valider is pressed. It stores the path and system and fills
 * the read-only environment and break-date range panels, and it bounds the observation panel. The
 * dialog observes the observation panel: each change of its end date re-evaluates whether the
 * validation checkbox is enabled and which dates the validation panel accepts. After the dialog is
 * disposed, callers read isOK and getSousProjet to learn the outcome.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.app.CassesSystem;
import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.fenetre.creations.i18n.MessagesCreations;
import fr.quadetia.casses.reseau.element.Troncons;
import fr.quadetia.casses.reseau.i18n.MessagesRegles;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.casses.reseau.projet.TronconEnvironnement;
import fr.quadetia.casses.util.DatesCasses;
import fr.quadetia.casses.util.FenetreDates;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;
import fr.quadetia.communCassesCriticite.ihm.i18n.MessagesIHM;
import fr.quadetia.communCassesCriticite.util.Strings;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Un JDialog pour la cr&eacute;ation d'un sous projet.
 * 
 */
public class JDialogCreationSousProjet extends JDialog  implements IntervalleSaisieDateObserver {

    
    private static final long serialVersionUID = 7790316108490522811L;
    private JPanel jPanel = null;
    private JPanel jPanelTitre;
    private JPanel jPanelCommentaire = null;
    private JPanel jPanelBoutons = null;
    private JButton jButtonValider = null;
    private JButton jButtonAnnuler = null;
    private JPanelSaisieIntervalleDate jPanelDatesCassesEnvironnment;
    private JPanelSaisieIntervalleDate jPanelDatesCasses;
    private JPanelSaisieIntervalleDate jPanelPeriodeObservation;
    private JPanelSaisieIntervalleDate jPanelPeriodeValidation;

    private JPanel jPanelValidation;
    private JCheckBox jCheckBoxValidation;
    /**
     * Becomes true only in valider, once creerSousProjet returns a non-null sub-project;
     * cancelling or closing the window leaves it false.
     */
    private boolean isOK = false;
    private JLabel jLabel2 = null;
    private JTextField jTextFieldTitre = null;
    /**
     * Result of the last successful creation; stays null until valider succeeds.
     */
    private SousProjet sousProjet;
    private JLabel jLabel3 = null;

    private JTextArea jTextAreaCommentaire = null;

    private JScrollPane jScrollPane = null;
    /**
     * Set only by setDonnees; valider calls creerSousProjet on it, so setDonnees must run before
     * the user can press Valider.
     */
    private CassesSystem system;
    private ProjetPath path; 

    /**
     * Constructor
     * @param owner une bo&icirc;te de dialogue parent.
     * @throws HeadlessException en cas de probl&egrave;me d'affichage
     */
    public JDialogCreationSousProjet(Dialog owner) throws HeadlessException {
        super(owner);
        initialize();

    }

    /**
     * Constructor
     * @param owner un Frame parent.
     * @throws HeadlessException en cas de probl&egrave;me d'affichage
     */
    public JDialogCreationSousProjet(Frame owner) throws HeadlessException {
        super(owner);
        initialize();
    }

    /**
     * This is the default constructor
     */
    public JDialogCreationSousProjet() {
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        this.setTitle(MessagesCreations.getString("JDialogCreationSousProjet.0"));  //$NON-NLS-1$
        this.setContentPane(getJPanel());
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.pack();
        this.setResizable(false);
        // Selecting and then deselecting forces a change event even though the box starts
        // unselected, so the listener set up in getJPanelValidation puts the validation panel into
        // its non-editable state; the following setEnabled(false) fires the listener again and
        // shows the alternative text.
        this.getJCheckBoxValidation().setSelected(true);
        this.getJCheckBoxValidation().setSelected(false);
        this.getJCheckBoxValidation().setEnabled(false);
        // Only the observation panel is observed; DateFinChanged compares its argument with this
        // panel and ignores any other panel.
        final JPanelSaisieIntervalleDate panelDates = getJPanelPeriodeObservation();
        panelDates.addObserver(this);
    }

    /**
     * This method initializes jPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            // Fixed preferred size used by pack(); the dialog is then made non-resizable, so added
            // content must fit in 420x500.
            jPanel.setPreferredSize(new Dimension(420, 500));
            // The recursive getJPanel() call returns the panel just assigned, because the field is
            // already non-null at this point.
            jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
            // Panels are stacked top to bottom in this order: title, environment dates, break
            // dates, observation period, validation checkbox, validation period, comment, buttons.
            jPanel.add(getJPanelTitre());
            jPanel.add(getJPanelDatesCassesEnvironnment());
            jPanel.add(getJPanelDatesCasses());
            jPanel.add(getJPanelPeriodeObservation());
            jPanel.add(getJPanelValidation());
            jPanel.add(getJPanelPeriodeValidation());

            jPanel.add(getJPanelCommentaire());
            jPanel.add(getJPanelBoutons());

        }
        return jPanel;
    }

    /**
     * This method initializes jPanelDatesCassesEnvironnment	
     * 	
     * @return fr.quadetia.casses.ihm.fenetre.creations.JPanelSaisieIntervalleDate	
     */
    private JPanelSaisieIntervalleDate getJPanelDatesCassesEnvironnment() {
        if (jPanelDatesCassesEnvironnment == null) {
            jPanelDatesCassesEnvironnment = new JPanelSaisieIntervalleDate();
            // Display only: the user cannot edit it, and setDonnees fills it with the environment
            // recording dates.
            jPanelDatesCassesEnvironnment.setEnabled(false);
            jPanelDatesCassesEnvironnment.setTitre(MessagesCreations.getString("JDialogCreationSousProjet.3"));
            jPanelDatesCassesEnvironnment.setAlternativeText("");
            jPanelDatesCassesEnvironnment.setMinMaxLabels(MessagesCreations.getString("JDialogCreationSousProjet.8"), MessagesCreations.getString("JDialogCreationSousProjet.7"));

        }
        return jPanelDatesCassesEnvironnment;
    }
    
    private JPanelSaisieIntervalleDate getJPanelDatesCasses() {
        if (jPanelDatesCasses == null) {
            jPanelDatesCasses = new JPanelSaisieIntervalleDate();
            // Display only: setDonnees fills it with the earliest and latest break dates found on
            // the environment's sections.
            jPanelDatesCasses.setEnabled(false);
            jPanelDatesCasses.setTitre(MessagesCreations.getString("JDialogCreationSousProjet.11"));
            jPanelDatesCasses.setAlternativeText("");
            jPanelDatesCasses.setMinMaxLabels(MessagesCreations.getString("JDialogCreationSousProjet.12"), MessagesCreations.getString("JDialogCreationSousProjet.13"));

        }
        return jPanelDatesCasses;
    }
    
    /**
     * This method initializes jPanelPeriodeObservation	
     * 	
     * @return fr.quadetia.casses.ihm.fenetre.creations.JPanelSaisieIntervalleDate	
     */
    private JPanelSaisieIntervalleDate getJPanelPeriodeObservation() {
        if (jPanelPeriodeObservation == null) {
            jPanelPeriodeObservation = new JPanelSaisieIntervalleDate();
            jPanelPeriodeObservation.setTitre(MessagesCreations.getString("JDialogCreationSousProjet.4")); 
            jPanelPeriodeObservation.setAlternativeText("");
            // The observation panel is editable; its allowed range is set by setDonnees to the
            // section break-date range.
            jPanelPeriodeObservation.setMinMaxLabels(MessagesCreations.getString("JDialogCreationSousProjet.8"), MessagesCreations.getString("JDialogCreationSousProjet.7"));
        }
        return jPanelPeriodeObservation;
    }

    /**
     * This method initializes jPanelPeriodeValidation	
     * 	
     * @return fr.quadetia.casses.ihm.fenetre.creations.JPanelSaisieIntervalleDate	
     */
    private JPanelSaisieIntervalleDate getJPanelPeriodeValidation() {
        if (jPanelPeriodeValidation == null) {
            jPanelPeriodeValidation = new JPanelSaisieIntervalleDate();
            jPanelPeriodeValidation.setTitre(MessagesCreations.getString("JDialogCreationSousProjet.5")); 
            // This alternative text is shown while validation input is not allowed;
            // checkBoxValidationChanged and DateFinChanged clear it or set it again.
            jPanelPeriodeValidation.setAlternativeText(MessagesCreations.getString("JDialogCreationSousProjet.6")); 
            jPanelPeriodeValidation.setMinMaxLabels(MessagesCreations.getString("JDialogCreationSousProjet.8"), MessagesCreations.getString("JDialogCreationSousProjet.7"));

        }
        return jPanelPeriodeValidation;
    }

    /**
     * This method initializes jPanelValidation	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanelValidation() {
        if (jPanelValidation == null) {
            getJCheckBoxValidation().setText(MessagesCreations.getString("JDialogCreationSousProjet.10"));
            // The listener keeps the validation panel in step with the checkbox; it runs for
            // selection changes and also for enabled changes, which DateFinChanged triggers.
            this.getJCheckBoxValidation().addChangeListener(new ChangeListener() {
				
				@Override
				public void stateChanged(ChangeEvent event) {
					checkBoxValidationChanged(event);					
				}
			});
            jPanelValidation = new JPanel();
            jPanelValidation.setLayout(new FlowLayout(FlowLayout.LEFT));
            jPanelValidation.add(getJCheckBoxValidation());
        }
        return jPanelValidation;
    }
    
    /**
     * Package-private lazy accessor shared by initialize, getJPanelValidation, valider, setDonnees
     * and DateFinChanged, so all of them act on one checkbox instance.
     */
    JCheckBox getJCheckBoxValidation() {
        if (jCheckBoxValidation == null) {
            jCheckBoxValidation = new JCheckBox();
        }
        return jCheckBoxValidation;
    }    

 
    /**
     * The alternative text follows the enabled state, while input on the validation panel follows
     * only the selected state; DateFinChanged afterwards applies the stricter rule that both must
     * hold.
     */
    private void checkBoxValidationChanged(ChangeEvent e) {
        if (! this.getJCheckBoxValidation().isEnabled()) {
            getJPanelPeriodeValidation().setAlternativeText(MessagesCreations.getString("JDialogCreationSousProjet.6"));
        } else {
            this.getJPanelPeriodeValidation().setAlternativeText("");
        }
        getJPanelPeriodeValidation().autoriseSaisie(jCheckBoxValidation.isSelected());
    }



    /**
     * This method initializes jPanelCommentaire	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanelCommentaire() {
        if (jPanelCommentaire == null) {
            Insets inset = UtilsIHM.getDefaultInsets();
            jPanelCommentaire = new JPanel();
            jPanelCommentaire.setLayout(new GridBagLayout());


            // The label column has zero horizontal weight, so all extra width goes to the comment
            // scroll pane placed in column 1.
            GridBagConstraints gbc = UtilsIHM.createGBC(0,0,1,1, inset, GridBagConstraints.LINE_START, GridBagConstraints.NONE,0d, 1d);
            jLabel3 = new JLabel();
            jLabel3.setText(Strings.splitHTML(MessagesCreations.getString("JDialogCreationSousProjet.1"), 30)); //$NON-NLS-1$
            jPanelCommentaire.add(jLabel3, gbc);


            gbc = UtilsIHM.createGBC(1,0,1,1, inset, GridBagConstraints.CENTER, GridBagConstraints.BOTH,1d, 1d);
            jPanelCommentaire.add(getJScrollPane(), gbc);



        }
        return jPanelCommentaire;
    }

	/**
	 * This method initializes jPanelTitre	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelTitre() {
		if (jPanelTitre == null) {
		    Insets inset = UtilsIHM.getDefaultInsets();
		    // The label keeps its size, and the text field in column 1 (weight 1, fill BOTH) takes
		    // the remaining width.
		    GridBagConstraints gbc = UtilsIHM.createGBC(0,0,1,1, inset, GridBagConstraints.WEST, GridBagConstraints.NONE,0d, 0d);
			jLabel2 = new JLabel();
            jLabel2.setText(Strings.splitHTML(MessagesCreations.getString("JDialogCreationSousProjet.2"), 30)); //$NON-NLS-1$
            jLabel2.setPreferredSize(new Dimension(50,25));
			jPanelTitre = new JPanel();
			jPanelTitre.setPreferredSize(new Dimension(200,40));
			jPanelTitre.setLayout(new GridBagLayout());           
            jPanelTitre.add(jLabel2, gbc);
            gbc = UtilsIHM.createGBC(1,0,1,1, inset, GridBagConstraints.CENTER, GridBagConstraints.BOTH,1d, 1d);
			jPanelTitre.add(getJTextFieldTitre(), gbc);
           }
		return jPanelTitre;
	}

	/**
	 * This method initializes jPanelBoutons	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelBoutons() {
		if (jPanelBoutons == null) {
			jPanelBoutons = new JPanel();
			jPanelBoutons.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			jPanelBoutons.setBorder(UtilsIHM.createEmptyBorder());
			jPanelBoutons.setLayout(new FlowLayout());
			jPanelBoutons.add(getJButtonValider(), null);
			jPanelBoutons.add(getJButtonAnnuler(), null);
		}
		return jPanelBoutons;
	}

	/**
	 * This method initializes jButtonValider	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonValider() {
		if (jButtonValider == null) {
			jButtonValider = new JButton();
			jButtonValider.setText(MessagesIHM.Valider());
			jButtonValider.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					valider();
				}
			});
		}
		return jButtonValider;
	}

	/**
	 * This method initializes jButtonAnnuler	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonAnnuler() {
		if (jButtonAnnuler == null) {
			jButtonAnnuler = new JButton();
			jButtonAnnuler.setText(MessagesIHM.Annuler());
			jButtonAnnuler.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					annuler();
				}
			});
		}
		return jButtonAnnuler;
	}
	/**
	 * @return un bool&eacute;en qui indique si l'utilisateur a valid&eacute; la cr&eacute;ation ou non.
	 */
	public boolean isOK() {
		return isOK;
	}

	/**
	 * This method initializes jTextFieldTitre	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextFieldTitre() {
		if (jTextFieldTitre == null) {
			jTextFieldTitre = new JTextField();
			UtilsIHM.resizeTextComponent(jTextFieldTitre, 20);
		}
		return jTextFieldTitre;
	}

	private String getTitre() {
		return getJTextFieldTitre().getText();
	}
	
	
	/**
	 * Reads the observation dates, then the optional validation dates, and then creates the
	 * sub-project. Each failure shows an error box and returns without disposing, so the user can
	 * correct the input and try again.
	 */
	private void valider() {
        Date dateMin = null;
        Date dateMax = null;
        try {
            // A parse error on the observation start date stops validation before the end date is
            // read.
            dateMin = this.getJPanelPeriodeObservation().getDateDebut();
        } catch (ParseException e) {
            JOptionPane.showMessageDialog(this, MessagesRegles.getString("SousProjet.2"), MessagesIHM.Erreur(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            dateMax = this.getJPanelPeriodeObservation().getDateFin();
        } catch (ParseException e) {
            JOptionPane.showMessageDialog(this, MessagesRegles.getString("SousProjet.3"), MessagesIHM.Erreur(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        Date dateDebutValidation = null;
        Date dateFinValidation = null;
        FenetreDates fenetreValidation = null;
        try {
            // The validation window is built only if the checkbox is both enabled and selected;
            // otherwise fenetreValidation stays null and is passed to creerSousProjet as null.
            boolean avecValidation = this.getJCheckBoxValidation().isEnabled() && this.getJCheckBoxValidation().isSelected();
            if (avecValidation) {
                dateDebutValidation = getJPanelPeriodeValidation().getDateDebut();
                dateFinValidation = getJPanelPeriodeValidation().getDateFin();
                fenetreValidation = new FenetreDates(dateDebutValidation, dateFinValidation);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), MessagesIHM.Erreur(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            // Uses the title text and comment text as typed; any exception thrown by the creation
            // is shown to the user and the dialog stays open.
            sousProjet = system.creerSousProjet(path, getTitre(), getJTextAreaCommentaire().getText(), new FenetreDates(dateMin, dateMax), fenetreValidation);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), MessagesIHM.Erreur(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A null result leaves the dialog open with isOK still false, and no message is shown.
        if (sousProjet != null) {
            isOK = true;
            dispose();
        }
	}

	/**
	 * Resets isOK before disposing, so a caller reading it afterwards sees that the creation was
	 * cancelled.
	 */
	private void annuler() {
		isOK = false;
		dispose();
	}
	
	
	/**
	 * Stores the context used by valider. It then fills three panels: the environment panel with
	 * the recording start and end, and both the break-date panel and the observation panel with
	 * the min and max break dates over the environment's sections. It finally unselects the
	 * validation checkbox; this fires the listener only if the box was selected.
	 */
	public void setDonnees(ProjetPath _path, CassesSystem _system) {
        path = _path;
	    system = _system;
		// récupération du plus petit début de période de casses et du plus grand fin de période de casses sur les tronçons.
        final Environnement env = path.getEnvironnement();
        final Collection<TronconEnvironnement> troncons = path.getEnvironnement().getTronconsEnvironnement();
        final Date debut = Troncons.getMinDatesCasses(troncons);
        final Date fin = Troncons.getMaxDatesCasses(troncons);
        this.getJPanelDatesCassesEnvironnment().setDatesMinMax(env.getDateDebutEnregistrement(), env.getDateFinEnregistrement());
        this.getJPanelDatesCasses().setDatesMinMax(debut, fin);
        this.getJPanelPeriodeObservation().setDatesMinMax(debut, fin);
        this.getJCheckBoxValidation().setSelected(false);
	}
	
	public SousProjet getSousProjet() {
	    return sousProjet;
	}



	/**
	 * This method initializes jTextAreaCommentaire	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextAreaCommentaire() {
		if (jTextAreaCommentaire == null) {
			jTextAreaCommentaire = new JTextArea();
			jTextAreaCommentaire.setLineWrap(true);
			jTextAreaCommentaire.setRows(4);
		}
		return jTextAreaCommentaire;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextAreaCommentaire());

		}
		return jScrollPane;
	}

    /**
     * Start-date changes alone do not re-evaluate the validation checkbox; only an end-date change
     * does.
     */
    @Override
    public void DateDebutChanged(JPanelSaisieIntervalleDate panel) {
        // do nothing
    }

    /**
     * The checkbox is enabled only when the observation end is strictly after its start and
     * strictly before the environment recording end. The validation window then starts at the
     * panel's current start if the box is selected and that start is after the observation end;
     * otherwise it starts the day after the observation end. It ends at the panel's end if that
     * end is after the start; otherwise it ends at the environment recording end. For example, an
     * observation ending on day D gives a validation start of D+1 unless a later start is already
     * entered.
     */
    @Override
    public void DateFinChanged(JPanelSaisieIntervalleDate panel) {
        Date dateDebutvalidation = null;
        Date dateFinvalidation = null;
        try {
            if (panel == this.getJPanelPeriodeObservation()) {
                final Date datedebutObs = getJPanelPeriodeObservation().getDateDebut();
                final Date datefinObs = getJPanelPeriodeObservation().getDateFin();
                if (datefinObs.after(datedebutObs) && datefinObs.before(getJPanelDatesCassesEnvironnment().getDateFin())) {
                    this.getJCheckBoxValidation().setEnabled(true);
                } else {
                    this.getJCheckBoxValidation().setEnabled(false);
                }             
                if (this.getJCheckBoxValidation().isEnabled()) {
                    try {
                        if (getJCheckBoxValidation().isSelected()) {
                            dateDebutvalidation = getJPanelPeriodeValidation().getDateDebut();
                        } else {
                            dateDebutvalidation = DatesCasses.addDaysToDate(datefinObs, 1);
                        }
                    } catch (Exception e1) {
                        // An unreadable validation start falls back to the day after the
                        // observation end.
                        dateDebutvalidation = DatesCasses.addDaysToDate(datefinObs, 1);
                    }                  
                    // Covers a start equal to or before the observation end, so the validation
                    // window never overlaps the observation period.
                    if (!dateDebutvalidation.after(datefinObs)) {
                        dateDebutvalidation = DatesCasses.addDaysToDate(datefinObs, 1);
                    }
                    try {
                        dateFinvalidation = getJPanelPeriodeValidation().getDateFin();
                    } catch (Exception e1) {
                        // An unreadable validation end falls back to the environment recording
                        // end.
                        dateFinvalidation = getJPanelDatesCassesEnvironnment().getDateFin();                   
                    }
                    // on vérifie que la seconde date est bien postérieure à la première
                    if (! dateFinvalidation.after(dateDebutvalidation)) {
                        dateFinvalidation = getJPanelDatesCassesEnvironnment().getDateFin();
                    }
                    // positionnements pour que le panel n'autorise la saisie que dans cet intervalle !
                    this.getJPanelPeriodeValidation().setDatesMinMax(dateDebutvalidation, dateFinvalidation);
                }
            }
        } catch (Exception e) {
            // si des exceptions quelconques traînent, on considère que ce n'est pas possible de continuer.
            this.getJCheckBoxValidation().setEnabled(false);
        } 
        // Reached also after an exception, which disabled the checkbox; the alternative text is
        // then shown and input is blocked.
        if (this.getJCheckBoxValidation().isEnabled()) {
            // activation des panels
            getJPanelPeriodeValidation().setAlternativeText("");
        } else  {
            // désactivation des panels
            getJPanelPeriodeValidation().setAlternativeText(MessagesCreations.getString("JDialogCreationSousProjet.6"));
        }
        // Input on the validation panel is allowed only while the checkbox is both enabled and
        // selected.
        getJPanelPeriodeValidation().autoriseSaisie(this.getJCheckBoxValidation().isEnabled() && this.getJCheckBoxValidation().isSelected());
        
    }
 }
