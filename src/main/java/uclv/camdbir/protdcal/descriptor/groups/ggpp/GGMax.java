/*
 * Finds the longest stretch of residues lying strictly between two glycines with no glycine or
 * proline inside, in one pass over the list from WindexFunctions.getAllResidues. The bounding
 * glycines are not part of the result.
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
 * terminen en G y que no contienen a P en el interior
 *
 *
 */
public class GGMax {

    BioPolymer prot;
    LogLinesTool log;
    String name;
    String other;

    public GGMax(BioPolymer prot, LogLinesTool log) {
        this.prot = prot;
        this.log = log;
        // PDB polymers are matched on the name prefixes GLY and PRO, and any other polymer on G
        // and P.
        name = prot instanceof PDBPolymer ? "GLY" : "G";
        other = prot instanceof PDBPolymer ? "PRO" : "P";
    }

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
                if (iMonomer.getMonomerName().startsWith(name)) {
                    swap = true;
                }
            }
            // Only a run closed by a glycine counts, and it must be strictly larger to replace the
            // current one, so ties keep the first. For G A C G D G the runs are [A, C] and [D],
            // giving [A, C].
            if (swap && (list.size() < temp.size())) {
                list = temp;
            }
            // A closing glycine stays at i so that it opens the next run. A proline or other stop
            // residue is stepped past.
            if (!iMonomer.getMonomerName().startsWith(name)) {
                i++;
            }
            swap = false;
            temp = new ArrayList<>();
        }
        return list;
    }
}
