/*
 * Finds the shortest stretch strictly between two prolines with no glycine or proline inside,
 * scanning WindexFunctions.getAllResidues once. It returns an empty list when there is none.
 */
package uclv.camdbir.protdcal.descriptor.groups.ggpp;

import java.util.ArrayList;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Secuencias entre dos P
 *
 *
 */
public class PPMin {

    BioPolymer prot;
    LogLinesTool log;
    String name;
    String other;

    public PPMin(BioPolymer prot, LogLinesTool log) {
        this.prot = prot;
        this.log = log;
        other = prot instanceof PDBPolymer ? "GLY" : "G";
        name = prot instanceof PDBPolymer ? "PRO" : "P";
    }

    public ArrayList<IMonomer> buildGroup() {
        ArrayList<IMonomer> all = WindexFunctions.getAllResidues(prot);
        // null hasta encontrar la primera secuencia entre dos P
        ArrayList<IMonomer> list = null;
        ArrayList<IMonomer> temp = new ArrayList<>();

        int i = 0;
        IMonomer iMonomer;
        boolean swap = false;
        while (i < all.size() - 1) {
            iMonomer = all.get(i);
            if (iMonomer.getMonomerName().startsWith(name)) {
                i++;
                iMonomer = all.get(i);
                while (!iMonomer.getMonomerName().startsWith(name)
                        && !iMonomer.getMonomerName().startsWith(other) && i < all.size() - 1) {
                    temp.add(iMonomer);
                    i++;
                    iMonomer = all.get(i);
                }
                if (iMonomer.getMonomerName().startsWith(name)) {
                    swap = true;
                }
            }
            // Unlike PPMax, the smaller run wins and ties keep the first found. For P A B P C P
            // the runs [A, B] then [C] give [C]. Adjacent prolines give an empty run, and once
            // that is chosen no later run can be smaller, so P P A P returns an empty list.
            if (swap && (list == null || list.size() > temp.size())) {
                list = temp;
            } else if (!iMonomer.getMonomerName().startsWith(name)) {
                i++;
            }
            swap = false;
            temp = new ArrayList<>();
        }
        return list == null ? new ArrayList<>() : list;
    }
}
