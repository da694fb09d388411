/*
 * Gathers residues from the start until the first proline. It returns an empty list if a glycine
 * is reached first or no proline exists. Empty-named residues neither stop the scan nor join the
 * group.
 */
package uclv.camdbir.protdcal.descriptor.groups.ggpp;

import java.util.ArrayList;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Grupo dado por los aminoácidos anteriores a la primera P, si no hay G
 * antes de ella
 *
 *
 */
public class PMax {

    BioPolymer prot;
    LogLinesTool log;
    String name;
    String other;

    public PMax(BioPolymer prot, LogLinesTool log) {
        this.prot = prot;
        this.log = log;
        name = prot instanceof PDBPolymer ? "GLY" : "G";
        // PDB polymers use GLY and PRO, and others use G and P.
        other = prot instanceof PDBPolymer ? "PRO" : "P";
    }

    public ArrayList<IMonomer> buildGroup() {
        ArrayList<IMonomer> list = new ArrayList<>();
        ArrayList<IMonomer> aa = WindexFunctions.getAllResidues(prot);
        IMonomer iMonomer;
        boolean notFound = true;
        for (int i = 0; i < aa.size(); i++) {
            iMonomer = aa.get(i);
            if (!iMonomer.getMonomerName().isEmpty()) {
                // Because name holds the glycine prefix, this is the branch that empties the
                // group. For A C P the result is [A, C], while A G P or A C gives an empty list.
                if (iMonomer.getMonomerName().startsWith(name)) {
                    list.clear();
                    break;
                } else if (iMonomer.getMonomerName().startsWith(other)) {
                    notFound = false;
                    break;
                } else {
                    list.add(iMonomer);
                }

            }
        }
        if (notFound) {
            list.clear();
        }
        return list;
    }
}
