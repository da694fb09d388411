/*
 * Walks the residue list backward, gathering residues until a proline closes the group. A glycine
 * reached first, or the lack of any proline, empties the result, and empty-named residues are
 * ignored.
 */
package uclv.camdbir.protdcal.descriptor.groups.ggpp;

import java.util.ArrayList;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Grupo dado por los aminoácidos posteriores a la última P, si no hay G
 * después de ella. Se recorre desde el C-terminal hacia el N-terminal.
 *
 *
 */
public class LastPMax {

    BioPolymer prot;
    LogLinesTool log;
    String name;
    String other;

    public LastPMax(BioPolymer prot, LogLinesTool log) {
        this.prot = prot;
        this.log = log;
        name = prot instanceof PDBPolymer ? "GLY" : "G";
        other = prot instanceof PDBPolymer ? "PRO" : "P";
    }

    public ArrayList<IMonomer> buildGroup() {
        ArrayList<IMonomer> list = new ArrayList<>();
        ArrayList<IMonomer> aa = WindexFunctions.getAllResidues(prot);
        IMonomer iMonomer;
        boolean notFound = true;
        for (int i = aa.size() - 1; i >= 0; i--) {
            iMonomer = aa.get(i);
            if (!iMonomer.getMonomerName().isEmpty()) {
                // The tests use name for glycine and other for proline, so the two roles are
                // swapped relative to LastGMax while the fields keep the same values.
                if (iMonomer.getMonomerName().startsWith(name)) {
                    list.clear();
                    break;
                } else if (iMonomer.getMonomerName().startsWith(other)) {
                    notFound = false;
                    break;
                } else {
                    // Order is reversed: A P C D gives [D, C], while A P G D gives an empty list.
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
