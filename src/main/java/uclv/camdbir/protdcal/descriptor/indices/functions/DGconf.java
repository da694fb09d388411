/*
 * Sums DescriptorTools.EffectiveLengthChange over every residue that has a non-empty name and
 * type, in every strand, passing the residue, all strands and the residue's own strand name, then
 * scales the sum by -5.15456. DGf builds one of these and adds its result into its own total.
 */
package uclv.camdbir.protdcal.descriptor.indices.functions;

import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class DGconf extends FunctionModel {

    public DGconf(IndicesParameters parameters, CDKProperties cdk, LogLinesTool log) {
        super(parameters, cdk, log);
    }

    @Override
    public double compute(PDBPolymer prot) {
        double result = 0;
        Collection chainids = prot.getStrandNames();
        Iterator<String> it = chainids.iterator();
        while (it.hasNext()) {
            String chainID = it.next();
            PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
            // Uses getMonomerNames rather than sequential order; the result is a sum, so the
            // visiting order only affects floating-point rounding.
            Collection residues = iStrand.getMonomerNames();
            Iterator<String> it1 = residues.iterator();
            while (it1.hasNext()) {
                String aa = it1.next();
                IMonomer temp = iStrand.getMonomer(aa);
                if (!temp.getMonomerName().isEmpty() && !temp.getMonomerType().isEmpty()) {
                    IPDBMonomer iMonomer = (IPDBMonomer) temp;
                    double value = DescriptorTools.EffectiveLengthChange(iMonomer, prot.getStrands(), iStrand.getStrandName());
                    // Values equal to Environment.missingValue are left out instead of being
                    // added.
                    if (value != Environment.missingValue) {
                        result += value;
                    }
                }
            }
        }
        // Example: residue values 1.0 and 2.0 give a result of 3.0 and a return of -15.46368.
        return -5.15456 * result;
    }

    @Override
    public double compute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
