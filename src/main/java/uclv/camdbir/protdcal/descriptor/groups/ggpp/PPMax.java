/*
 * Finds the longest stretch strictly between two prolines with no glycine or proline inside, in
 * one pass over WindexFunctions.getAllResidues. The bounding prolines are not included.
 */
package uclv.camdbir.protdcal.descriptor.groups.ggpp;

import java.util.ArrayList;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Grupo dado por la secuencia más larga de aminoácidos que comiencen y
 * terminen en P y que no contienen a G en el interior
 *
 *
 */
public class PPMax {

    BioPolymer prot;
    LogLinesTool log;
    String name;
    String other;

    public PPMax(BioPolymer prot, LogLinesTool log) {
        this.prot = prot;
        this.log = log;
        other = prot instanceof PDBPolymer ? "GLY" : "G";
        name = prot instanceof PDBPolymer ? "PRO" : "P";
    }

    public ArrayList<IMonomer> buildGroup() {
        ArrayList<IMonomer> list = new ArrayList<>();
        ArrayList<IMonomer> temp = new ArrayList<>();
        ArrayList<IMonomer> all = WindexFunctions.getAllResidues(prot);
        int i = 0;
        IMonomer iMonomer;
        boolean swap = false;
        // Stopping one short of the end means a proline in the last position opens no run, and
        // fewer than two residues give an empty list.
        while (i < all.size() - 1) {
            iMonomer = all.get(i);
            if (iMonomer.getMonomerName().startsWith(name)) {
                i++;
                iMonomer = all.get(i);
                while (!iMonomer.getMonomerName().startsWith(name)
                        && !iMonomer.getMonomerName().startsWith(other) && i < all.size() - 1) {
                    temp.add(all.get(i));
                    i++;
                    iMonomer = all.get(i);
                }
                // A run ended by a glycine is discarded, and that glycine is stepped past below,
                // so only a proline can open the next run.
                if (iMonomer.getMonomerName().startsWith(name)) {
                    swap = true;
                }
            }
            // Ties keep the first run, since replacement needs a strictly larger size. For P A B P
            // C P the runs are [A, B] and [C], giving [A, B].
            if (swap && (list.size() < temp.size())) {
                list = temp;
            }
            if (!iMonomer.getMonomerName().startsWith(name)) {
                i++;
            } 
            swap = false;
            temp = new ArrayList<>();
        }
        return list;
    }
}
