/*
 * Lets a user enter a date interval in two text fields, start and end, each with a caption, inside
 * a titled border. An alternative label can replace the inputs when entry is turned off. Dates are
 * written and read with the formatter from user preferences, and the getters throw ParseException
 * on text that formatter rejects. Changes are pushed rather than polled: each edit in either field
 * notifies every registered observer with this panel, and observers read the dates back through
 * getDateDebut and getDateFin. Callers set the title, captions and initial dates after
 * construction.
 */
package fr.quadetia.casses.ihm.fenetre.creations;

import fr.quadetia.casses.ihm.prefs.PreferencesUtilisateur;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.communCassesCriticite.format.DateFormatSafe;
import fr.quadetia.communCassesCriticite.ihm.UtilsIHM;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JPanelSaisieIntervalleDate extends JPanel {
    private static final long serialVersionUID = 1L;

    private JTextField jDateDebut;

    private JTextField jDateFin;

    private JLabel jLabelDateDebut;

    private JLabel jLabelDateFin;

    private JLabel jLabelAlternatif;

    private TitledBorder jBorder;

    /**
     * Observers are called in registration order. addObserver does not check for duplicates, so an
     * observer added twice is notified twice per change.
     */
    private ArrayList<IntervalleSaisieDateObserver> observers = new ArrayList<IntervalleSaisieDateObserver>();

    class DateInputVerifier extends InputVerifier {
        /**
         * Month index 0 is January, so this is 1 January of the year 1000.
         */
        public final Date MIN_VALID_DATE = new GregorianCalendar(1000,0,1).getTime();

        @Override
        public boolean verify(JComponent composant) {
            boolean ok = false;

            if (composant == jDateFin) {

                if (jDateFin.getText()=="") {
                    ok=true;
                }

                try {
                    Date datefin = getDateFin();
                    if (datefin.after(MIN_VALID_DATE)) {
                        ok = true;
                    }
                } catch (Exception e) {

                }
            } else if (composant == jDateDebut) {
                if (jDateDebut.getText()=="") {
                    ok=true;
                }

                try {
                    Date datedebut = getDateDebut();

                    if (datedebut.after(MIN_VALID_DATE)) {
                        ok = true;
                    }
                } catch (Exception e) {

                }

            }

            ok=true;

            // messsage d'erreur;
            if (!ok) {
                JOptionPane.showMessageDialog(composant, MessagesMetier.getString("DATE_INVALIDE"));
            }

            return ok;
        }
    }

    public JPanelSaisieIntervalleDate() {
        super();
        initComponents();
    }

    public void addObserver(IntervalleSaisieDateObserver _observer) {
        observers.add(_observer);
    }

    private void initComponents() {
        // Both fields share one verifier instance; verify tells them apart by comparing the
        // component reference with jDateDebut and jDateFin.
        DateInputVerifier inputVerifier = new DateInputVerifier();
        // One pixel on each side except a 10-pixel gap on the left.
        Insets inset = new Insets(1, 10, 1, 1);
        GridBagConstraints gbc;
        // Placeholder title, replaced through setTitre.
        jBorder = new TitledBorder("titre");
        this.setBorder(jBorder);

        setLayout(new GridBagLayout());

        gbc = UtilsIHM.createGBC(0, 0, 1, 1, inset, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5, 1.0);
        add(getJLabelDateDebut(), gbc);

        gbc = UtilsIHM.createGBC(1, 0, 1, 1, inset, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.0, 1.0);
        add(getJDateDebut(), gbc);
        getJDateDebut().setInputVerifier(inputVerifier);

        gbc = UtilsIHM.createGBC(2, 0, 1, 1, inset, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 10, 1.0);
        add(getJPanelSeparateur(), gbc);

        gbc = UtilsIHM.createGBC(3, 0, 1, 1, inset, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5, 1.0);
        add(getJLabelDateFin(), gbc);

        gbc = UtilsIHM.createGBC(4, 0, 1, 1, inset, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.0, 1.0);
        add(getJDateFin(), gbc);
        getJDateFin().setInputVerifier(inputVerifier);

        gbc = UtilsIHM.createGBC(0, 1, 5, 1, inset, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5, 1.0);
        add(getJLabelAlternatif(), gbc);
        // Stays hidden until autoriseSaisie(false) shows it in place of the date inputs.
        getJLabelAlternatif().setVisible(false);

        this.setMinimumSize(new Dimension(74, 50));
        this.setPreferredSize(new Dimension(124, 50));

        setSize(getPreferredSize());
    }

    private JPanel getJPanelSeparateur() {
        JPanel jpanel = new JPanel();
        jpanel.setSize(50, 25);
        return jpanel;
    }

    /**
     * This method initializes jLabelDateDebut
     *
     * @return javax.swing.JLabel
     */
    private JLabel getJLabelDateDebut() {
        if (jLabelDateDebut == null) {
            jLabelDateDebut = new JLabel();
            jLabelDateDebut.setText("jLabel0");
        }
        return jLabelDateDebut;
    }

    /**
     * This method initializes jLabelDateFin
     *
     * @return javax.swing.JLabel
     */
    private JLabel getJLabelDateFin() {
        if (jLabelDateFin == null) {
            jLabelDateFin = new JLabel();
            jLabelDateFin.setText("jLabel1");
        }
        return jLabelDateFin;
    }

    /**
     * This method initializes jDateFin
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJDateFin() {
        if (jDateFin == null) {
            jDateFin = new JTextField();
            // The placeholder text is set before the document listener is attached, so it triggers
            // no observer call; setDatesMinMax later replaces it.
            jDateFin.setText("jTextField1");
            UtilsIHM.resizeTextComponent(jDateFin, 12);
            // Each character inserted or removed notifies the observers, so typing notifies once
            // per keystroke. setText on a non-empty field fires a removal and then an insertion,
            // so setDatesMinMax can notify twice per field, the first time while the field is
            // empty.
            jDateFin.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void changedUpdate(DocumentEvent e) {
                    jDateFinChanged();
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    jDateFinChanged();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    jDateFinChanged();
                }
            });
        }
        return jDateFin;
    }

    /**
     * This method initializes jDateDebut
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJDateDebut() {
        if (jDateDebut == null) {
            jDateDebut = new JTextField();
            jDateDebut.setText("jTextField0");
            UtilsIHM.resizeTextComponent(jDateDebut, 12);
            // The start field also notifies on focus loss, so observers get another
            // DateDebutChanged call when the user leaves the field, even without editing. The end
            // field has no such listener.
            jDateDebut.addFocusListener(new FocusListener() {

                @Override
                public void focusGained(FocusEvent event) {

                }

                @Override
                public void focusLost(FocusEvent event) {
                    jDateDebutChanged();
                }
            });
            jDateDebut.getDocument().addDocumentListener(
                    new DocumentListener() {

                        @Override
                        public void changedUpdate(DocumentEvent e) {
                            jDateDebutChanged();
                        }

                        @Override
                        public void insertUpdate(DocumentEvent e) {
                            jDateDebutChanged();
                        }

                        @Override
                        public void removeUpdate(DocumentEvent e) {
                            jDateDebutChanged();
                        }
                    });
        }
        return jDateDebut;
    }

    /**
     * This method initializes jLabelAlternatif
     *
     * @return javax.swing.JLabel
     */
    private JLabel getJLabelAlternatif() {
        if (jLabelAlternatif == null) {
            jLabelAlternatif = new JLabel();
            jLabelAlternatif.setText("jLabelAlternatif");
            jLabelAlternatif.setAlignmentY(0.0f);
        }
        return jLabelAlternatif;
    }

    public void setTitre(String titre) {
        jBorder.setTitle(titre);
    }

    public void setMinMaxLabels(String min, String max) {
        // Uses the fields directly; they are not null because the constructor builds them through
        // their getters.
        jLabelDateDebut.setText(min);
        jLabelDateFin.setText(max);
    }

    public void setDatesMinMax(Date _dateMin, Date _dateMax) {
        // A null date leaves the matching field empty. A non-null date is rendered with the
        // user-preference formatter, the same one the getters parse with.
        if (_dateMin != null) {
            getJDateDebut().setText(
                    PreferencesUtilisateur.getFormatteurDateIHM().format(
                            _dateMin));
        } else
            getJDateDebut().setText("");

        if (_dateMax != null) {
            getJDateFin().setText(
                    PreferencesUtilisateur.getFormatteurDateIHM().format(
                            _dateMax));
        } else
            getJDateFin().setText("");
    }

    public Date getDateDebut() throws ParseException {

        // Parses the whole field text with the user-preference formatter. Text it cannot parse
        // surfaces as the declared ParseException, which callers such as the verifier must catch.
        DateFormatSafe formatteurDate = PreferencesUtilisateur
                .getFormatteurDateIHM();

        Date dateDebut = null;
        dateDebut = formatteurDate.parse(getJDateDebut().getText());
        return dateDebut;
    }

    public Date getDateFin() throws ParseException {
        DateFormatSafe formatteurDate = PreferencesUtilisateur
                .getFormatteurDateIHM();
        Date dateFin = null;
        dateFin = formatteurDate.parse(getJDateFin().getText());
        return dateFin;
    }

    public void setAlternativeText(String alernativetext) {
        getJLabelAlternatif().setText(alernativetext);
    }

    public void autoriseSaisie(boolean autorise) {
        // Passing false hides both captions and fields and shows the alternative label; true does
        // the reverse. Nothing is cleared, so the typed dates can still be read through the
        // getters.
        getJLabelAlternatif().setVisible(!autorise);

        getJLabelDateFin().setVisible(autorise);
        getJLabelDateDebut().setVisible(autorise);
        getJDateFin().setVisible(autorise);
        getJDateDebut().setVisible(autorise);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only toggles whether the two text fields are editable. super.setEnabled is not called,
        // so the panel's own enabled flag is unchanged and the fields stay visible and selectable.
        getJDateDebut().setEditable(enable);
        getJDateFin().setEditable(enable);

    }

    private void jDateDebutChanged() {
        // Each observer receives this panel, so an observer watching several panels can tell which
        // one changed and read its dates back.
        for (IntervalleSaisieDateObserver _observer : observers) {
            _observer.DateDebutChanged(this);
        }
    }

    private void jDateFinChanged() {
        // Counterpart for the end field; it fires only from document changes, never from focus
        // loss.
        for (IntervalleSaisieDateObserver _observer : observers) {
            _observer.DateFinChanged(this);
        }

    }

}
