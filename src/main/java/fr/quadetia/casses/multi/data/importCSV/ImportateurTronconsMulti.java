/*
 * Extends the standard troncon importer for the multi-network model: it adds the IDR network id to
 * both the mandatory and the predefined column lists and gives that column the QUAL type by
 * default. Every other column keeps the parent's handling.
 */
package fr.quadetia.casses.multi.data.importCSV;

import fr.quadetia.casses.data.importCSV.CassesDataDefinition;
import fr.quadetia.casses.data.importCSV.ImportateurTroncons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

public class ImportateurTronconsMulti extends ImportateurTroncons {

    protected static final Collection<String> idsObligatoiresMulti = new ArrayList<>();

    static {
        // The lists are copied once, when the class is initialised: first the parent's entries,
        // then IDR. Later changes to the parent lists are not seen.
        Collection<String> multi = new LinkedList<>();
        multi.add("IDR");
        idsObligatoiresMulti.addAll(idsObligatoires);
        idsObligatoiresMulti.addAll(multi);
    }

    protected static final Collection<String> idsPredefinisMulti = new ArrayList<>();

    static {
        Collection<String> multi = new LinkedList<>();
        multi.add("IDR");
        idsPredefinisMulti.addAll(idsPredefinis);
        idsPredefinisMulti.addAll(multi);
    }

    @Override
    protected String getTypeParDefaut(CassesDataDefinition dataDef) {
        String id = dataDef.getId();
        // IDR is matched ignoring case; every other id falls back to the parent's default type.
        if ("IDR".equalsIgnoreCase(id)) {
            return "QUAL";
        }
        return super.getTypeParDefaut(dataDef);
    }

    @Override
    protected Collection<String> getIdsPredefinis() {
        return idsPredefinisMulti;
    }

    @Override
    protected Collection<String> getIdsObligatoires() {
        return idsObligatoiresMulti;
    }

}
