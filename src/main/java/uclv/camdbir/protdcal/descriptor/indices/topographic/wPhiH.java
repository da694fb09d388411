/*
 * Walks each strand in sequential order and pairs each residue i with residue i-1. The current
 * residue gets the pair weight when their torsion angle falls within a fixed range, and 0.0
 * otherwise. The angle comes from DihedralAngles.torsionAngleDegree and the weight from
 * WeightsFunctions.weightTwoResidues. Both must be present before a value is written. Only the
 * three-argument execute is implemented.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.DihedralAngles;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;

public class wPhiH extends Index {

    public wPhiH(CDKProperties cdk, IndicesParameters parameters) {
        super(cdk, parameters);
        name = "wPhiH";
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {

        Collection<String> strandNames = prot.getStrandNames();

// loops over the strands defined for the current molecule
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chain = it.next();
            PDBStrand iStrand = (PDBStrand) prot.getStrand(chain);
            ArrayList<String> residues =(ArrayList) iStrand.getMonomerNamesInSequentialOrder();
            // The first residue has no predecessor, so it gets 0.0 unconditionally, even when its
            // name or type is empty. This line is outside the try, so get(0) needs the strand to
            // hold at least one residue.
            iStrand.getMonomer(residues.get(0)).setProperty(idx, 0.0);
            for (int i = 1; i < residues.size(); i++) {
                IMonomer a1 = iStrand.getMonomer(residues.get(i));
                IMonomer a2 = iStrand.getMonomer(residues.get(i - 1));
                // If either residue of the pair lacks a name or type, the current residue gets no
                // idx property at all. The predecessor's own entry is unaffected.
                if (a1.getMonomerName().isEmpty() || a1.getMonomerType().isEmpty()
                        || a2.getMonomerName().isEmpty() || a2.getMonomerType().isEmpty()) {
                    continue;  //aminoacid properties
                }
                try {
                    // The polymer cast sits inside the try, so a polymer that is not a PDBPolymer
                    // stores the missing value for this residue.
                    double value = new DihedralAngles().torsionAngleDegree(a1, a2, false, (PDBPolymer) prot, log);
                    double w = WeightsFunctions.weightTwoResidues(a1, a2, weight, cdk);
                    if (value != Environment.missingValue && w != Environment.missingValue) {
                        // torsion angle within [-87, -27] degrees takes the pair weight
                        if (value >= -87 && value <= -27) {
                            a1.setProperty(idx, w);
                        } else {
                            a1.setProperty(idx, 0.0);
                        }
                    } else {
                        a1.setProperty(idx, Environment.missingValue);
                    }
                } catch (Exception e) {
                    a1.setProperty(idx, Environment.missingValue);
                }
            }
        }
    }
}
