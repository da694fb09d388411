/*
 * Totals FunctionsTools.DGMissedHbond_aa over a protein: for each strand it walks the residues in
 * sequential order, skips any residue with an empty name or type, and adds the two entries
 * returned for each remaining residue. Only the PDBPolymer overload computes anything; the
 * BioPolymer one throws.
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

public class DGHBond extends FunctionModel {

    public DGHBond(IndicesParameters parameters, CDKProperties cdk, LogLinesTool log) {
        super(parameters, cdk, log);
    }

    @Override
    public double compute(PDBPolymer prot) {
        double resultN = 0;
        double resultO = 0;
        Collection chainids = prot.getStrandNames();
        Iterator<String> it = chainids.iterator();
        while (it.hasNext()) {
            String chainID = it.next();
            PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
            Collection residues = iStrand.getMonomerNamesInSequentialOrder();
            Iterator it1 = residues.iterator();
            while (it1.hasNext()) {
                String aa = (String) it1.next();
                IMonomer temp = iStrand.getMonomer(aa);
                if (!temp.getMonomerName().isEmpty() && !temp.getMonomerType().isEmpty()) {
                    double[] resultNO = FunctionsTools.DGMissedHbond_aa(((IPDBMonomer) temp), prot);
                    resultN += resultNO[0];
                    resultO += resultNO[1];
                }
            }
        }
        // The two entries are kept apart in the loop, but only their sum is returned; for example,
        // totals of 1.5 and 2.0 give 3.5.
        return resultN + resultO;
    }

    /**
     * Java picks the overload by the argument's compile-time type, so a PDBPolymer held in a
     * BioPolymer variable lands here and throws.
     */
    @Override
    public double compute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
