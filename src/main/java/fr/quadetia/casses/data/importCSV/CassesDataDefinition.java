/*
 * Wraps a DataDefinition, which describes one CSV column, and gives named access to its title,
 * type and extra fields at indices 1, 2 and 3. It also adds two import settings that live only in
 * this wrapper: whether an empty value is allowed, and how incomplete dates are completed. Every
 * IDataDefinition method passes straight to the wrapped definition, so setType and setField change
 * it in place. create wraps a whole collection one for one.
 */
package fr.quadetia.casses.data.importCSV;

import fr.quadetia.casses.util.format.FormatteurDate;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataDefinition;
import fr.quadetia.communCassesCriticite.data.CSV.read.DataLine;
import fr.quadetia.communCassesCriticite.data.CSV.read.IDataDefinition;

import java.util.Collection;
import java.util.LinkedList;

/**
 *
 * Classe au-dessus de DataDefinition <br>
 * Le champ 1 contient le titre <br>
 * Le champ 2 contient le type de donnée<br>
 * Le champ 3 contient l'information de type<br>
 */
public class CassesDataDefinition implements IDataDefinition {

    /**
     * Number of fields in a definition. Indices 1 to 3 have named accessors below, and index 0 can
     * be read only through getField.
     */
    public final static int nbFields = 4;

    private static final int indexTitre = 1;
    private static final int indexType = 2;
    private static final int indexExtra = 3;

    private DataDefinition dataDefinition;

    /**
     * These settings are not stored in the wrapped DataDefinition. Each new wrapper, including
     * those made by create, starts with empty values refused and COMPLETION_MILIEU_ANNEE.
     */
    private boolean videAutorise = false;
    private FormatteurDate.ModeCompletion modeCompletionDate = FormatteurDate.ModeCompletion.COMPLETION_MILIEU_ANNEE;

    public CassesDataDefinition(DataDefinition _dataDefinition) {
        dataDefinition = _dataDefinition;
    }

    public String getTitre() {
        return dataDefinition.getField(indexTitre);
    }

    public String getType() {
        return dataDefinition.getField(indexType);
    }

    /**
     * Writes through to the wrapped definition, so the change is seen by anything else that holds
     * that DataDefinition.
     */
    public void setType(String type) {
        dataDefinition.setField(indexType, type);
    }

    public String getExtra() {
        return dataDefinition.getField(indexExtra);
    }

    public FormatteurDate.ModeCompletion getModeCompletionDate() {
        return modeCompletionDate;
    }

    public void setModeCompletionDate(FormatteurDate.ModeCompletion _modeCompletionDate) {
        modeCompletionDate = _modeCompletionDate;
    }

    public boolean isVideAutorise() {
        return videAutorise;
    }

    public void setVideAutorise(boolean _videAutorise) {
        videAutorise = _videAutorise;
    }

    @Override
    public String getField(int fieldIndice) {
        return dataDefinition.getField(fieldIndice);
    }

    @Override
    public String getId() {
        return dataDefinition.getId();
    }

    @Override
    public int getRang() {
        return dataDefinition.getRang();
    }

    @Override
    public String getValue(DataLine dataLine) {
        return dataDefinition.getValue(dataLine);
    }

    @Override
    public void setField(int fieldIndice, String value) {
        dataDefinition.setField(fieldIndice, value);
    }

    public static Collection<CassesDataDefinition> create(Collection<DataDefinition> _dataDefs) {
        // A LinkedList filled in the iteration order of the input, one new wrapper per element. An
        // empty input gives an empty collection.
        Collection<CassesDataDefinition> rep = new LinkedList<CassesDataDefinition>();
        for (DataDefinition dataDef : _dataDefs) {
            rep.add(new CassesDataDefinition(dataDef));
        }
        return rep;
    }

}
