/*
 * Totals a per-residue water term over a PDB polymer and weights it. compute walks each strand and
 * its residues in sequential order, adding the two parts from
 * FunctionsTools.DGwat_formula_relaxed_faster: a water-shell part, set only for residues with
 * water molecules, and a non-polar area loss part. Gscore weights the same two sums first; the
 * BioPolymer overload only throws.
 */
package uclv.camdbir.protdcal.descriptor.indices.functions;

import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class DGwat extends FunctionModel {

    public DGwat(IndicesParameters parameters, CDKProperties cdk, LogLinesTool log) {
        super(parameters , cdk , log);
    }

    
    @Override
    public double compute(PDBPolymer prot) {
        double value1 = 0.0;
        double value2 = 0.0;
        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chainID = it.next();
            final PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
            Collection<String> list = iStrand.getMonomerNamesInSequentialOrder();
            Iterator<String> it1 = list.iterator();
            while (it1.hasNext()) {
                String res = it1.next();
                IMonomer temp = iStrand.getMonomer(res);
                // Residues with an empty name or type add to neither sum; every other one must be
                // a PDB monomer for the cast below.
                if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) {
                    continue;
                }
                IPDBMonomer iMonomer = (IPDBMonomer) temp;
                double[] arr = FunctionsTools.DGwat_formula_relaxed_faster(iMonomer, prot);
                value1 += arr[0];
                value2 += arr[1];
            }
        }
                         
        // Example: totals 2.0 and 3.0 with WF2 = 0.5 and WF1 = 1.0 give 0.5*2.0 + 1.0*3.0 = 4.0.
        return parameters.getWF2() * value1 + parameters.getWF1() * value2;
    }

    @Override
    public double compute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
