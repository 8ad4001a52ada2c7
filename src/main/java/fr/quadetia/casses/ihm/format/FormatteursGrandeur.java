/*
 * Builds one display formatter for each quantity, choosing the formatter class from the quantity's
 * runtime type. Numeric and date formatters get their decimal and date formats from the
 * FormatteurData passed in. Quantities are first copied into a ListeGrandeurs and then pulled out
 * class by class.
 */
package fr.quadetia.casses.ihm.format;

import fr.quadetia.casses.reseau.grandeur.Grandeur;
import fr.quadetia.casses.reseau.grandeur.GrandeurQualitative;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDate;
import fr.quadetia.casses.reseau.grandeur.GrandeurQuantitativeDouble;
import fr.quadetia.casses.reseau.projet.ListeGrandeurs;
import fr.quadetia.casses.util.ListeGenerique;
import fr.quadetia.communCassesCriticite.format.FormatteurData;

import java.util.ArrayList;
import java.util.Collection;

public class FormatteursGrandeur {

    public static Collection<FormatteurGrandeur> createFormatteurs(Collection<Grandeur> grandeurs, FormatteurData _formatteur) {
        ListeGrandeurs liste = new ListeGrandeurs();
        // An exception from addAll is printed and not rethrown, and the method goes on with the
        // list as it then stands.
        try {
            liste.addAll(grandeurs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Capacity equals the list size because each quantity gets at most one formatter.
        Collection<FormatteurGrandeur> formatteurs = new ArrayList<>(liste.size());

        // Output is grouped by kind: all qualitative formatters come first, then numeric ones,
        // then date ones. The input order is not kept, and a quantity of none of the three classes
        // gets no formatter.
        Collection<GrandeurQualitative> gQuals = ListeGenerique.getAllObjectsAs(liste.getCollection(), GrandeurQualitative.class);
        for (GrandeurQualitative gQual: gQuals) {
            formatteurs.add(new FormatteurQualitatif(gQual));
        }

        Collection<GrandeurQuantitativeDouble> gDoubles = ListeGenerique.getAllObjectsAs(liste.getCollection(), GrandeurQuantitativeDouble.class);
        for (GrandeurQuantitativeDouble gDouble: gDoubles) {
            formatteurs.add(new FormatteurQuantitatifDouble(gDouble, _formatteur.getDecimalFormat()));
        }

        Collection<GrandeurQuantitativeDate> gDates = ListeGenerique.getAllObjectsAs(liste.getCollection(), GrandeurQuantitativeDate.class);
        for (GrandeurQuantitativeDate gDate: gDates) {
            formatteurs.add(new FormatteurQuantitatifDate(gDate, _formatteur.getDateFormat()));
        }

        return formatteurs;
    }
}
