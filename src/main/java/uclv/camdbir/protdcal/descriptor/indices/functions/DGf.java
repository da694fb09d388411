/*
 * Extends the DGcp calculation with a water part. For each residue with a non-empty name and type
 * it sums the same DGcp_formula_faster, DGMissedHbond_aa and Ca squared-distance terms as DGcp,
 * plus the two entries of DGwat_formula_relaxed_faster. It then forms the DGcp total and builds a
 * DGconf with the same parameters, cdk and log. It adds the DGconf result to the WF1- and
 * WF2-weighted water terms and returns WF7 times the first part plus WF3 times the second.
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

public class DGf extends FunctionModel {

    public DGf(IndicesParameters parameters, CDKProperties cdk, LogLinesTool log) {
        super(parameters, cdk, log);
    }

    @Override
    public double compute(PDBPolymer prot) {
        double DGcp_LJ = 0;
        double DGcp_elect = 0;
        double DGhN = 0;
        double DGhO = 0;
        double RG2 = 0;
        double DGw_shell = 0;
        double DGw_anp = 0;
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

                    // Entry 0 goes to DGw_shell and entry 1 to DGw_anp; at the end they are
                    // weighted by WF2 and WF1 respectively.
                    arr = FunctionsTools.DGwat_formula_relaxed_faster((IPDBMonomer) aa, prot);
                    DGw_shell += arr[0];
                    DGw_anp += arr[1];

                    PDBAtom atom = ResidueUtility.getAtomByType("Ca", aa);
                    RG2 += FunctionsTools.R_squared_faster(atom, midp);
                }
            }
        }
        double dgh = DGhN + DGhO;
        RG2 /= midp[3];
        double DGcp = parameters.getWF4() * DGcp_LJ + parameters.getWF5() * DGcp_elect / RG2 + IndicesParameters.getWF6() * FunctionsTools.sumDGtor(prot, log) + dgh;
        // DGconf.compute walks every strand and residue of the protein again, so this method
        // visits each residue twice.
        double DDGwc = new DGconf(parameters, cdk, log).compute(prot) + parameters.getWF1() * DGw_anp + parameters.getWF2() * DGw_shell;
        // Here the WF7 scaling is applied at the return rather than to DGcp itself; with the
        // default WF3 of -0.080165, the DDGwc part counts against the total.
        return IndicesParameters.getWF7() * DGcp + parameters.getWF3() * DDGwc;
    }

    @Override
    public double compute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
