/*
 * Divides a per-residue IndexTools.FLC value by a denominator for the whole strand from
 * IndexTools.FLCden, and stores the ratio under the caller's key idx. The denominator is computed
 * once per strand from the sequential residue list, the weight, the parameters and cdk. It is then
 * reused for each residue of that strand. Only the three-argument execute is implemented.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;

public class wFLC extends Index {

    public wFLC(CDKProperties cdk, IndicesParameters parameters) {
        super(cdk, parameters);
        name = "wFLC";
    }

    @Override
    public void execute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {

        double value = 0;
        double FLCden = 0;
        Collection<String> strandNames = prot.getStrandNames();

// loops over the strands defined for the current molecule
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chain = it.next();
            PDBStrand iStrand = (PDBStrand) prot.getStrand(chain);
            Collection<String> residues = iStrand.getMonomerNamesInSequentialOrder();

            // Sits outside the try, so an exception here is not caught and leaves execute before
            // any residue of this strand is written.
            FLCden = IndexTools.FLCden((ArrayList) residues, iStrand, weight, parameters, cdk);

            for (Iterator it1 = residues.iterator(); it1.hasNext();) {
                String aaname = (String) it1.next();
                IMonomer iMonomer = iStrand.getMonomer(aaname);

                if (!iMonomer.getMonomerName().isEmpty() && !iMonomer.getMonomerType().isEmpty()) {  //aminoacid properties
                    // Here both a zero and a missing denominator mark every qualifying residue as
                    // missing, so FLC is never called and no division by zero occurs. This differs
                    // from wCO and wCTP, which store 0 when the denominator is zero.
                    if (FLCden == Environment.missingValue || FLCden == 0) {
                        iMonomer.setProperty(idx, Environment.missingValue);
                        continue;
                    }
                    try {
                        value = IndexTools.FLC((IPDBMonomer) iMonomer, (ArrayList) residues, iStrand, weight, parameters, cdk);
                        // For example, an FLC value of 4 over a denominator of 8 stores 0.5.
                        iMonomer.setProperty(idx, value / FLCden);
                    } catch (Exception e) {
                        iMonomer.setProperty(idx, Environment.missingValue);
                    }
                }
            }
        }
    }
}
