/*
 * Holds a shared test, used by the geometric and harmonic means, for whether any named monomer has
 * a non-zero value for a property key.
 */
package uclv.camdbir.protdcal.descriptor.agregation_operator;

import java.util.ArrayList;

import org.openscience.cdk.interfaces.IMonomer;

public abstract class AgregationOperator {

    public static boolean nonZeros(ArrayList<IMonomer> array, String idx) {
        for (IMonomer elem : array) {
            if (!elem.getMonomerName().isEmpty() && (Double) elem.getProperty(idx) != 0) {
                return true;
            }
        }
        return false;
    }

}
