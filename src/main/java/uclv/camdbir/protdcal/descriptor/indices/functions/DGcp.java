/*
 * Combines four per-residue sums into one weighted value. It first computes a midpoint array for
 * the protein. Then, for each residue with a non-empty name and type, it adds the two entries of
 * DGcp_formula_faster, the two of DGMissedHbond_aa, and the R_squared_faster value of the
 * residue's Ca atom against that midpoint. The result mixes these with sumDGtor using the weights
 * WF4 to WF7, which are static and shared by every IndicesParameters.
 */
package uclv.camdbir.protdcal.descriptor.indices.functions;

import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.properties.ResidueUtility;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class DGcp extends FunctionModel {

    public DGcp(IndicesParameters parameters, CDKProperties cdk, LogLinesTool log) {
        super(parameters, cdk, log);
    }

    @Override
    public double compute(PDBPolymer prot) {
        double DGcp_LJ = 0;
        double DGcp_elect = 0;
        double DGhN = 0;
        double DGhO = 0;
        double R2 = 0;
        // Computed once before the loop; each residue's squared distance is taken against it, and
        // its fourth entry later divides the R2 sum.
        double[] midp = FunctionsTools.MidPoint_faster(prot);
        Collection chainids = prot.getStrandNames();
        Iterator<String> it = chainids.iterator();
        while (it.hasNext()) {
            String chainID = it.next();
            PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
            Collection residues = iStrand.getMonomerNames();
            Iterator<String> it1 = residues.iterator();
            while (it1.hasNext()) {
                String res = it1.next();
                IMonomer aa = iStrand.getMonomer(res);
                if (!aa.getMonomerName().isEmpty() && !aa.getMonomerType().isEmpty()) {
                    double[] arr = FunctionsTools.DGcp_formula_faster((IPDBMonomer) aa, iStrand, prot, cdk);
                    DGcp_LJ += arr[0];
                    DGcp_elect += arr[1];

                    arr = FunctionsTools.DGMissedHbond_aa((IPDBMonomer) aa, prot);
                    DGhN += arr[0];
                    DGhO += arr[1];
                    PDBAtom atom = ResidueUtility.getAtomByType("Ca", aa);
                    R2 += FunctionsTools.R_squared_faster(atom, midp);
                }
            }
        }
        double dgh = DGhN + DGhO;
        // Example: an R2 total of 200 with midp[3] = 50 gives 4; a zero result would make the
        // electrostatic term infinite or NaN under double arithmetic.
        R2 /= midp[3];
        // By operator precedence only the WF5 electrostatic term is divided by R2; the
        // hydrogen-bond sum dgh enters unweighted before the WF7 scaling below.
        double DGcp1 = parameters.getWF4() * DGcp_LJ + parameters.getWF5() * DGcp_elect / R2 + IndicesParameters.getWF6() * FunctionsTools.sumDGtor(prot, log) + dgh;
        DGcp1 = IndicesParameters.getWF7() * DGcp1;
        return DGcp1;
    }

    @Override
    public double compute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
