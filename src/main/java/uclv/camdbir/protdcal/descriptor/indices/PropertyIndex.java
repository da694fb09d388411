package uclv.camdbir.protdcal.descriptor.indices;

import java.util.ArrayList;

/**
 * A user-defined amino-acid property read from PropertyIndices.idx: a name and one value per
 * residue type, in IndexTools.group order.
 */
public class PropertyIndex {

    private String name;
    private ArrayList<Double> values;

    /**
     * Keeps the caller's list itself, so values added to it later show through getValues.
     */
    public PropertyIndex(String name, ArrayList<Double> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    /**
     * The list itself, not a copy: the reader fills it after construction.
     */
    public ArrayList<Double> getValues() {
        return values;
    }
}
