/*
 * Gives each named residue the product of its own weight, from WeightsFunctions.weightResidue, and
 * the result of IndexTools.MissedHbond evaluated against the whole polymer. Residues are reached
 * through getMonomerNames, and no denominator for the strand is used. So each value depends only
 * on that residue, the weighting and the polymer. Results go under the caller's key idx. Only the
 * three-argument execute is implemented.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;

public class wDHBd extends Index {

    public wDHBd(CDKProperties cdk, IndicesParameters parameters) {
        super(cdk, parameters);
        name = "wDHBd";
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
            IStrand strand = prot.getStrand(chain);
            Collection<String> monomerNames = strand.getMonomerNames();
            for (Iterator<String> it1 = monomerNames.iterator(); it1.hasNext();) {
                String aaname = it1.next();
                IMonomer iMonomer = strand.getMonomer(aaname);

                if (!iMonomer.getMonomerName().isEmpty() && !iMonomer.getMonomerType().isEmpty()) {//aminoacid properties
                    try {

                        double w = WeightsFunctions.weightResidue(iMonomer, weight, cdk);
                        // The polymer is cast to PDBPolymer inside the try. A polymer of another
                        // type therefore stores the missing value for each residue instead of
                        // throwing out of execute.
                        double missingBond = IndexTools.MissedHbond((IPDBMonomer) iMonomer, (PDBPolymer) prot);
                        // For example, a weight of 0.5 and a MissedHbond result of 2 store 1.0. A
                        // zero from either factor stores 0.
                        double value = w * missingBond;
                        iMonomer.setProperty(idx, value);
                    } catch (Exception e) {
                        iMonomer.setProperty(idx, Environment.missingValue);
                    }
                }
            }
        }
    }
}
