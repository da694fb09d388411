/*
 * Combines three whole-protein quantities into one linear score of logarithms. The first is a sum
 * of per-residue lnFD values. The second is a free-energy sum from DGconf plus the reduced DGcp of
 * FunctionsTools. The third is the residue count. Residues with an empty name or type add nothing
 * to the lnFD sum, and neither do lnFD values equal to Environment.missingValue, while the count
 * uses every monomer of the polymer. The BioPolymer overload only throws.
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
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class lnKF extends FunctionModel {

    public lnKF(IndicesParameters parameters,CDKProperties cdk, LogLinesTool log){
       super(parameters, cdk, log);
    }

    
    @Override
    public double compute(PDBPolymer prot) {
       double lnFD = 0.0;
        double result = 0.0;
        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chainID = it.next();
            final PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
            Collection<String> monomerNames = iStrand.getMonomerNames();
            // Names come from getMonomerNames rather than in sequential order; only a sum is kept,
            // so order does not change it.
            for (Iterator<String> it1 = monomerNames.iterator(); it1.hasNext();) {
                String res = it1.next();
                IMonomer temp = iStrand.getMonomer(res);
                if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) {
                    continue;
                }
                double value = IndexTools.lnFD_formula((IPDBMonomer) temp, iStrand);
                if (value != Environment.missingValue) {
                    lnFD += value;
                }
            }
        }
        double sumDG = new DGconf(parameters, cdk, log).compute(prot)
                + FunctionsTools.DGcp_red(prot, cdk);
        double length = prot.getMonomerCount();
        // Math.log gives NaN for a negative sumDG and negative infinity for zero, and a zero
        // length also makes the lnFD term below divide by zero.
        result += 6.760049 * Math.log(sumDG);
        result -= 13.313397 * Math.log(length);
        result += 416.917875 * lnFD / length;
        return result + 29.669854;
    }

    @Override
    public double compute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
