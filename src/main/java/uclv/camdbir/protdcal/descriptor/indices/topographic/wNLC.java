/*
 * Stores the IndexTools.NLC value for each named residue of each strand under the caller's key
 * idx. Each strand's residues are walked in sequential order, and NLC receives the full ordered
 * list so the residue's neighbours in the chain are reachable. Values are stored as returned, with
 * no denominator for the strand. Only the three-argument execute is implemented. The other
 * overloads throw UnsupportedOperationException.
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

public class wNLC extends Index {

    public wNLC(CDKProperties cdk, IndicesParameters parameters) {
        super(cdk, parameters);
        name = "wNLC";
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

        // Reassigned before every use, so its initial 0 is never stored.
        double value = 0;
        Collection<String> strandNames = prot.getStrandNames();
// loops over the strands defined for the current molecule
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chain = it.next();
            PDBStrand strand = (PDBStrand) prot.getStrand(chain);
            Collection<String> monomerNames = strand.getMonomerNamesInSequentialOrder();
            for (Iterator<String> it1 = monomerNames.iterator(); it1.hasNext();) {
                String aaname = it1.next();
                IMonomer iMonomer = strand.getMonomer(aaname);

                // A residue without a type or name gets no idx property. A residue whose
                // calculation throws gets the missing value. The two cases can be told apart by
                // whether the key is present.
                if (!iMonomer.getMonomerType().isEmpty() && !iMonomer.getMonomerName().isEmpty()) {  //aminoacid properties
                    try {
                        value = IndexTools.NLC((IPDBMonomer) iMonomer, (ArrayList) monomerNames, strand, weight, parameters, cdk);
                        iMonomer.setProperty(idx, value);
                    } catch (Exception e) {
                        iMonomer.setProperty(idx, Environment.missingValue);
                    }
                }
            }
        }
    }
}
