/*
 * Builds a multi-line text describing a project path, from its most specific level down to its
 * environment. formatProjetPath picks the deepest level set on the path and prints it unindented.
 * It then joins the lower levels and passes them through appendPrefix, which adds one tab to each
 * of their lines. Each private formatter writes one level as label and value lines, formats dates
 * with the given FormatteurData, and ends with a newline.
 */
package fr.quadetia.casses.ihm.fenetre.exploration;

import fr.quadetia.casses.app.ProjetPath;
import fr.quadetia.casses.ihm.navigation.i18n.MessagesNavigation;
import fr.quadetia.casses.reseau.i18n.MessagesMetier;
import fr.quadetia.casses.reseau.leyp.Cheminement;
import fr.quadetia.casses.reseau.leyp.Prevision;
import fr.quadetia.casses.reseau.leyp.Validation;
import fr.quadetia.casses.reseau.projet.Environnement;
import fr.quadetia.casses.reseau.projet.SousProjet;
import fr.quadetia.communCassesCriticite.format.FormatteurData;
import fr.quadetia.communCassesCriticite.util.Strings;

/**
 * Différentes utilitaires.
 * 
 * 
 */
public class UtilsExploration {

    /**
     * Constructeur.
     */
    public UtilsExploration() {
        // Constructeur vide.
    }

    private static final String PREFIX_TAB = "\t";

    /**
     * Renvoie une description du path.
     * 
     * @param path
     *            ProjetPath
     * @param _formatteur
     *            formatteur vers l'IHM
     * @return description
     */
    public static String formatProjetPath(ProjetPath path, FormatteurData _formatteur) {

        // The order of checks decides the top level: prevision, then validation, cheminement,
        // sous-projet, environnement; a path with none of these gives null. Each branch reads the
        // lower levels directly, so those levels must also be set on the path.
        if (path.getPrevision() != null) {
            return formatPrevision(path, _formatteur)
                    + appendPrefix(formatCheminement(path, _formatteur, "") + formatSousProjet(path, _formatteur)
                            + formatEnvironnement(path, _formatteur), PREFIX_TAB);
        } else if (path.getValidation() != null) {
            // The validation title is not printed on its own line; it is appended in parentheses
            // to the cheminement line, which gives, for example, a line ending in " (T)".
            return formatCheminement(path, _formatteur, formatValidation(path, _formatteur))
                    + appendPrefix(formatSousProjet(path, _formatteur) + formatEnvironnement(path, _formatteur),
                            PREFIX_TAB);
        } else if (path.getCheminement() != null) {
            return formatCheminement(path, _formatteur, "")
                    + appendPrefix(formatSousProjet(path, _formatteur) + formatEnvironnement(path, _formatteur),
                            PREFIX_TAB);
        } else if (path.getSousProjet() != null) {
            return formatSousProjet(path, _formatteur) + appendPrefix(formatEnvironnement(path, _formatteur), PREFIX_TAB);
        } else if (path.getEnvironnement() != null) {
            // Only this branch keeps a trailing newline; the others end on their last indented
            // line because appendPrefix drops it.
            return formatEnvironnement(path, _formatteur);
        }
        return null;
    }

    private static String formatValidation(ProjetPath path, FormatteurData _formatteur) {

        StringBuilder rep = new StringBuilder();
        Validation validation = path.getValidation();
        // Gives " (title)" with no newline, so it joins onto the end of the cheminement line.
        rep.append(" (");
        rep.append(validation.getTitre());
        rep.append(")");

        return rep.toString();
    }

    private static String formatPrevision(ProjetPath path, FormatteurData _formatteur) {

        StringBuilder rep = new StringBuilder();
        Prevision prevision = path.getPrevision();
        rep.append(Strings.getLibelleCleValeur(MessagesMetier.getString("PREVISION"), prevision.getTitre()));
        rep.append('\n');

        // Date lines carry one tab so they sit under their level's label; appendPrefix later adds
        // more tabs only to lower levels.
        rep.append(PREFIX_TAB);
        rep.append(String.format(MessagesNavigation.getString("PrevisionNode.0"),
                _formatteur.formatDate(prevision.getDebutPeriodePrevision())));
        rep.append('\n');

        rep.append(PREFIX_TAB);
        rep.append(String.format(MessagesNavigation.getString("PrevisionNode.1"),
                _formatteur.formatDate(prevision.getFinPeriodePrevision())));
        rep.append('\n');
        return rep.toString();
    }

    private static String formatCheminement(ProjetPath path, FormatteurData _formatteur, String validation) {

        StringBuilder rep = new StringBuilder();
        Cheminement cheminement = path.getCheminement();
        rep.append(Strings.getLibelleCleValeur(MessagesMetier.getString("CHEMINEMENT"), cheminement.getTitre()));
        rep.append(validation);
        rep.append('\n');

        return rep.toString();
    }

    private static String formatSousProjet(ProjetPath path, FormatteurData _formatteur) {

        StringBuilder rep = new StringBuilder();
        SousProjet sousProjet = path.getSousProjet();
        rep.append(Strings.getLibelleCleValeur(MessagesMetier.getString("SOUS_PROJET"), sousProjet.getTitre()));
        rep.append('\n');

        rep.append(PREFIX_TAB);
        rep.append(String.format(MessagesNavigation.getString("SousProjetNode.0"),
                _formatteur.formatDate(sousProjet.getDebutPeriodeObservation())));
        rep.append('\n');

        rep.append(PREFIX_TAB);
        rep.append(String.format(MessagesNavigation.getString("SousProjetNode.1"),
                _formatteur.formatDate(sousProjet.getFinPeriodeObservation())));
        rep.append('\n');

        // The validation period lines appear only when the sous-projet has a validation period.
        if (sousProjet.avecValidation()) {
            rep.append(PREFIX_TAB);
            rep.append(String.format(MessagesNavigation.getString("SousProjetNode.4"),
                    _formatteur.formatDate(sousProjet.getDebutPeriodeValidation())));
            rep.append('\n');

            rep.append(PREFIX_TAB);
            rep.append(String.format(MessagesNavigation.getString("SousProjetNode.5"),
                    _formatteur.formatDate(sousProjet.getFinPeriodeValidation())));
            rep.append('\n');
        }

        return rep.toString();
    }

    private static String formatEnvironnement(ProjetPath path, FormatteurData _formatteur) {

        StringBuilder rep = new StringBuilder();
        Environnement env = path.getEnvironnement();
        rep.append(Strings.getLibelleCleValeur(MessagesMetier.getString("ENVIRONNEMENT"), env.getTitre()));
        rep.append('\n');

        rep.append(PREFIX_TAB);
        // Both selections are read directly for their titles, so the environment must have both of
        // them set.
        rep.append(Strings.getLibelleCleValeur(MessagesMetier.getString("LOT_TRONCONS"),
                env.getSelectionTroncons().getTitre()));
        rep.append('\n');

        rep.append(PREFIX_TAB);
        rep.append(Strings.getLibelleCleValeur(MessagesMetier.getString("LOT_CASSES"), env.getSelectionCasses()
                .getTitre()));
        rep.append('\n');

        return rep.toString();
    }

    private static String appendPrefix(String source, String prefix) {

        // split drops trailing empty strings, so the source's final newline is lost: "A\n\tB\n"
        // becomes "\tA\n\t\tB". Blank lines in the middle are kept and get the prefix. An empty
        // source yields one empty field, so the method returns just the prefix.
        String[] fields = source.split("\n");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            builder.append(prefix);
            builder.append(fields[i]);
            if (i != fields.length - 1) {
                builder.append('\n');
            }
        }
        return builder.toString();
    }

}
