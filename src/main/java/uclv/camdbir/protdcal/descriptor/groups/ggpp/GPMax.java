/*
 * Finds the longest stretch strictly between a glycine and the next proline, with no glycine
 * inside, in one pass over WindexFunctions.getAllResidues. Neither bounding residue is returned.
 */
package uclv.camdbir.protdcal.descriptor.groups.ggpp;

import java.util.ArrayList;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Grupo dado por la secuencia más larga de aminoácidos que comiencen por G y
 * terminen en P y que no contienen a G en el interior
 *
 *
 */
public class GPMax {

    BioPolymer prot;
    LogLinesTool log;
    String name;
    String other;

    public GPMax(BioPolymer prot, LogLinesTool log) {
        this.prot = prot;
        this.log = log;
        name = prot instanceof PDBPolymer ? "GLY" : "G";
        other = prot instanceof PDBPolymer ? "PRO" : "P";
    }

    /**
     * Replaces the polymer that later buildGroup calls read.
     */
    public void setProt(BioPolymer prot) {
        this.prot = prot;
    }

    public ArrayList<IMonomer> buildGroup() {
        ArrayList<IMonomer> list = new ArrayList<>();
        ArrayList<IMonomer> temp = new ArrayList<>();
        ArrayList<IMonomer> all = WindexFunctions.getAllResidues(prot);
        int i = 0;
        IMonomer iMonomer;
        boolean swap = false;
        // The loop stops one before the end, so a glycine in the last position never opens a run,
        // and an empty or single-residue polymer yields an empty list.
        while (i < all.size() - 1) {
            iMonomer = all.get(i);
            if (iMonomer.getMonomerName().startsWith(name)) {
                i++;
                iMonomer = all.get(i);
                while (!iMonomer.getMonomerName().startsWith(other)
                        && !iMonomer.getMonomerName().startsWith(name) && i < all.size() - 1) {
                    temp.add(all.get(i));
                    i++;
                    iMonomer = all.get(i);
                }
                // A run closed by another glycine is not kept. That glycine stays at i and starts
                // a new run.
                if (iMonomer.getMonomerName().startsWith(other)) {
                    swap = true;
                }
            }
            // Ties keep the first run found. For G A P G B C P the candidates are [A] and [B, C],
            // so [B, C] is returned.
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
