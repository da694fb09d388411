/*
 * Finds the longest stretch strictly between a proline and the next glycine, with no proline or
 * glycine inside, scanning WindexFunctions.getAllResidues once. The bounding residues are left
 * out.
 */
package uclv.camdbir.protdcal.descriptor.groups.ggpp;

import java.util.ArrayList;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Grupo dado por la secuencia más larga de aminoácidos que comiencen por P y
 * terminen en G y que no contienen a G en el interior
 *
 *
 */
public class PGMax {

    BioPolymer prot;
    LogLinesTool log;
    String name;
    String other;

    public PGMax(BioPolymer prot, LogLinesTool log) {
        this.prot = prot;
        this.log = log;
        // Here name holds the proline prefix and other the glycine prefix, the reverse of GPMax.
        other = prot instanceof PDBPolymer ? "GLY" : "G";
        name = prot instanceof PDBPolymer ? "PRO" : "P";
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
                while (!iMonomer.getMonomerName().startsWith(other)
                        && !iMonomer.getMonomerName().startsWith(name) && i < all.size() - 1) {
                    temp.add(all.get(i));
                    i++;
                    iMonomer = all.get(i);
                }
                // A run ended by another proline is dropped, and that proline stays at i to open
                // the next run.
                if (iMonomer.getMonomerName().startsWith(other)) {
                    swap = true;
                }
            }
            // Ties keep the first run. For P A G P B C G the candidates are [A] and [B, C], so [B,
            // C] is returned. P G gives an empty run that changes nothing.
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
